/*
 * Builds one selectable item: a vertical inner layout holding a 30dp icon above a single-line
 * label, added as the only child of this LinearLayout. Padding, icons, colours, text and text size
 * come from an ItemParams, with dp values converted through DensityUtil. applySelected swaps the
 * icon, text colour and background between the normal and selected sets captured at build time.
 * setPieceWidth sizes the view as a share of the screen's shorter side.
 */
package cn.uc.gamesdk.view.item;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.uc.gamesdk.entity.view.param.ItemParams;
import cn.uc.gamesdk.view.DensityUtil;

import work.uclwmain.uc.R;

public class ItemView extends LinearLayout {
	private ImageView icon;
	private TextView label;
	/**
	 * These drawables and the two colours are read from the params once in buildLayout, so later
	 * changes to that ItemParams object do not reach this view.
	 */
	private Drawable normalDrawable;
	private Drawable selectedDrawable;
	private Drawable backgroundDrawable;
	private LinearLayout container;
	private int normalTextColor;
	private int selectedTextColor;
	private Context context;
	/**
	 * When above zero as buildLayout runs, the inner layout gets a fixed 60dp width instead of
	 * filling the parent.
	 */
	private int totalItems;

	/**
	 * These colour resource ids are reused as the view ids of the icon and the label.
	 */
	public static final int redColorId = R.color.red;
	public static final int blueColorId = R.color.blue;
	
	public LinearLayout getContainer() {
		return container;
	}

	public ItemView(Context context, ItemParams params) {
		this(context, params, 0);
	}
	/**
	 * totalItems is assigned before buildLayout, so a positive count does apply the 60dp width.
	 */
	public ItemView(Context context, ItemParams params, int totalItems) {
		super(context);
		this.context = context;
		this.totalItems = totalItems;
		buildLayout(params);
	}
	/**
	 * buildLayout runs while totalItems still holds its default 0, so the inner layout keeps the
	 * fill-parent width.
	 */
	public ItemView(Context context, ItemParams params, String param) {
		super(context);
		this.context = context;
		buildLayout(params);
		totalItems = 0;
	}

	public ItemView(Context context) {
		this(context, new ItemParams());
	}

	private void buildLayout(ItemParams params) {
		container = new LinearLayout(context);
		LayoutParams lLayoutParams = new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		// Left and right padding come from the params, while top and bottom are fixed at 3dp and
		// 1dp.
		container.setPadding(DensityUtil.dipToPx(params.getPaddingLeft()),
				DensityUtil.dipToPx(3), DensityUtil.dipToPx(params.getPaddingRight()), DensityUtil.dipToPx(1));
		lLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
		lLayoutParams.weight = 1;
		if(totalItems > 0){
				lLayoutParams.width = DensityUtil.dipToPx(60);
		}
			
		container.setLayoutParams(lLayoutParams);
		container.setOrientation(LinearLayout.VERTICAL);
		icon = new ImageView(context);

		LayoutParams imageLayoutParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		imageLayoutParams.setMargins(0, DensityUtil.dipToPx(1), 0, 0);
		imageLayoutParams.width = DensityUtil.dipToPx(30);
		imageLayoutParams.height = DensityUtil.dipToPx(30);
		imageLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;

		icon.setLayoutParams(imageLayoutParams);
		icon.setId(redColorId);

		// All three drawables are resolved here; the background one is applied only in the
		// selected state.
		normalDrawable = DensityUtil.getDrawable(params.getNormalIcon());
		selectedDrawable = DensityUtil.getDrawable(params.getSelectedIcon());
		backgroundDrawable = DensityUtil.getDrawable(params.getSelectedBackground());

		icon.setImageDrawable(normalDrawable);
		container.addView(icon);

		label = new TextView(context);
		LayoutParams textLayoutParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		textLayoutParams.gravity = Gravity.CENTER;

		normalTextColor = params.getTextColor();
		selectedTextColor = params.getSelectedTextColor();

		label.setTextColor(normalTextColor);
		label.setSingleLine(true);
		label.setText(params.getText());
		label.setLayoutParams(textLayoutParams);
		label.setTextSize(params.getTextSize());
		label.setId(blueColorId);
		container.addView(label);
		addView(container);
	}

	public ImageView getIcon() {
		return icon;
	}

	public TextView getLabel() {
		return label;
	}

	/**
	 * Passing null in the unselected branch removes any background on this view, including one a
	 * caller set.
	 */
	public void applySelected(boolean selected) {
		if (selected) {
			label.setTextColor(selectedTextColor);
			icon.setImageDrawable(selectedDrawable);
			setBackgroundDrawable(backgroundDrawable);
		} else {
			label.setTextColor(normalTextColor);
			icon.setImageDrawable(normalDrawable);
			setBackgroundDrawable(null);
		}
	}

	/**
	 * Taking the smaller side makes the result the same in either orientation, so 720x1280 and
	 * 1280x720 both give 720.
	 */
	private int getScreenShortSide(){
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.widthPixels < dm.heightPixels ? dm.widthPixels : dm.heightPixels;
	}
	
	/**
	 * A piece of zero or less is ignored; otherwise the width is the short side divided by piece
	 * with integer division, so 720 / 5 gives 144 pixels. The view must already have layout
	 * params, normally after it is added to a parent.
	 */
	public void setPieceWidth(int piece){
		if(piece > 0){
			getLayoutParams().width = getScreenShortSide() / piece;
		}
	}
}
