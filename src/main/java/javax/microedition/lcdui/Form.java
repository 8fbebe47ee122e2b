/*
 * Builds an Android view tree for a form screen: a root RelativeLayout with a title bar, a
 * scrollable centre area for appended items, and a bottom command bar built around a GridView. The
 * constructor stores the title and calls inint, which builds the header first because the centre
 * and bottom parts are placed against its id. Each append method adds an item's view to the centre
 * area, using layout rules keyed to the previous item's id. addCommand and removeCommand update
 * the command list, resize the bar and rebuild the grid adapter, and a tap on a grid cell is
 * passed to the CommandListener.
 */
package javax.microedition.lcdui;

import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.Message;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import javax.microedition.midlet.MIDlet;

public class Form extends Screen implements Displayable, View.OnClickListener,
		GestureDetector.OnGestureListener, View.OnTouchListener {
	private RelativeLayout mangeui;
	public static final String centerimgstr = "center";
	public static final String buttomstr = "buttom";
	private GestureDetector detector;
	private HashMap<String, Button> buttonh;
	/**
	 * Ids 1 to 3 go to the title, the scroll view and the command bar. ID_INDEX starts at 3, so
	 * the first appended view gets id 4, and after each append it holds the id of the view just
	 * added.
	 */
	private final static int ID_BTN1 = 1;
	private final static int ID_BTN2 = ID_BTN1 + 1;
	private final static int ID_BTN3 = ID_BTN2 + 1;
	private int ID_INDEX = 3;
	/**
	 * Only the StringItem append sets this, to the id it gave that item.
	 */
	private int newlingindex = 0;

	/**
	 * Commands in bar order, unique by label; grid position i shows and fires cmdv.get(i) because
	 * the adapter is built from this list.
	 */
	private ArrayList<Command> cmdv;
	private CmdButton cmdbutton;
	private LinearLayout cmdbuttonLayout;
	private RelativeLayout centerl;
	private Vector<View> views;
	private String tilie;
	private GridView gallery;
	private LinearLayout cmdlingid;
	private TableRow btnl;

	private final static int MSG_INIT = 0;
	private final static int MSG_TEXTFIELD = 1;
	private final static int MSG_STRINGITEM = 2;
	private final static int MSG_IMAGTITEM = 3;
	ImageAdapter adapter;

	private TextView tile;
	private CommandListener cmdListener;

	public Form(String tilestr) {
		this.setTitle(tilestr);
		inint();
	}

	@Override
	public int getWidth() {
		return 0;
	}

	@Override
	public int getHeight() {
		return 0;
	}

	@Override
	public void setWidth(int w) {

	}

	@Override
	public void setHeight(int h) {

	}

	@Override
	public void inint() {

		// Builds the whole tree afresh on each call; the constructor and MSG_INIT in handleMessage
		// both call it.
		mangeui = new RelativeLayout(ImageFactory.getImageFactory().getContext());
		Image ip;
		ip = Image.createImage(ImageFactory.getImageFactory().getWidth(),
				ImageFactory.getImageFactory().getHeigth());
		Graphics g = ip.getGraphics();
		g.setColor(0xffffff);
		// Begin and end colours are equal, so DrawList takes its solid-fill branch over the full
		// screen size.
		this.DrawList(g, 0, 0,
				ImageFactory.getImageFactory().getWidth(),
				ImageFactory.getImageFactory().getHeigth(), 0xffffff, 0xffffff,
				10, 10);
		mangeui
				.setBackgroundDrawable(new BitmapDrawable(ip.getBitmap()));
		mangeui.setHorizontalGravity(Gravity.FILL_VERTICAL);
		mangeui.setGravity(Gravity.CENTER_HORIZONTAL);
		mangeui.setFocusable(true);
		// Order matters: initcenter places the scroll view BELOW id 1 and intitbottom aligns to id
		// 1, so the title must exist first.
		inttop(tilie);
		initcenter();
		intitbottom();

	}

	public void intitbottom() {

		try {
			cmdbuttonLayout = new LinearLayout(ImageFactory.getImageFactory().getContext());
			cmdbuttonLayout.setOrientation(LinearLayout.HORIZONTAL);
			Image ip2;
			ip2 = Image.createImage(ImageFactory.getImageFactory()
					.getWidth(), 50);
			Graphics g2 = ip2.getGraphics();
			g2.LinearGradient(0, 0,
					ImageFactory.getImageFactory().getWidth(), 50, 0x2D679A,
					0xADCDDC, Shader.TileMode.MIRROR);
			g2.fillRoundRect(0, 0,
					ImageFactory.getImageFactory().getWidth(), 50, 5, 5);

			// Resources are looked up by name in the app's own package. If any lookup throws, the
			// remaining ids stay 0 and no background is set.
			int resID = 0;
			int ftid = 0;
			int galleryid = 0;
			int cmdlingidi=0;
			try {
				ApplicationInfo appInfo = ImageFactory.getImageFactory().getContext()
						.getApplicationInfo();
				resID = ImageFactory.getImageFactory().getContext().getResources()
						.getIdentifier("systembuttom", "drawable",
								appInfo.packageName);
				ftid = ImageFactory.getImageFactory().getContext().getResources()
						.getIdentifier("cmdbuttonmian", "layout",
								appInfo.packageName);
				galleryid = ImageFactory.getImageFactory().getContext().getResources()
						.getIdentifier("gallery", "id", appInfo.packageName);
               cmdlingidi= ImageFactory.getImageFactory().getContext().getResources()
						.getIdentifier("cmdlingid", "id", appInfo.packageName);
				cmdbuttonLayout.setBackgroundResource(resID);
			} catch (Exception e) {

			}

			RelativeLayout.LayoutParams lp3 = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT, MIDlet
							.dip2px(ImageFactory.getImageFactory().getContext(), 35));
			lp3.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			// Left edge is tied to the title view (id 1), which spans the full width.
			lp3.addRule(RelativeLayout.ALIGN_LEFT, ID_BTN1);
			cmdbuttonLayout.setLayoutParams(lp3);
			cmdbuttonLayout.setVerticalScrollBarEnabled(false);
			cmdbuttonLayout.setHorizontalScrollBarEnabled(false);
			cmdbuttonLayout.setId(ID_BTN3);
			LinearLayout ft = (LinearLayout) LayoutInflater.from(
					ImageFactory.getImageFactory().getContext()).inflate(ftid,
					null);
			// gallery and cmdlingid come from the inflated layout, and addCommand and
			// removeCommand use both of them.
			gallery = (GridView) ft.findViewById(galleryid);
			cmdlingid=(LinearLayout)ft.findViewById(cmdlingidi);
			gallery.setVerticalScrollBarEnabled(false);
			gallery.setVerticalFadingEdgeEnabled(false);
			gallery
					.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> arg0, View arg1,
								int select, long arg3) {
							// select is the grid position, and it also indexes cmdv because the
							// adapter wraps that list in the same order.
							adapter.changeStatus(select);
							adapter.notifyDataSetChanged();
							if (cmdListener != null) {
								cmdListener.commandAction(cmdv.get(select),
										Form.this);
							}
						}
					});
			System.out.println("vvvvvvvvvvvvveeeeeeeee");

			
			cmdbuttonLayout.addView(ft, new RelativeLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					MIDlet.dip2px(ImageFactory.getImageFactory().getContext(), 35)));
			System.out.println("vvvvvvvvvvvvv");
			// lp3 keeps the bar pinned to the parent bottom at a height of 35 dip.
			mangeui.addView(cmdbuttonLayout, lp3);
			System.out.println("eeeeeeeeeeeeeeeeeeeeeeee");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void inttop(String tilestr) {

		tile = new TextView(ImageFactory.getImageFactory().getContext());
		tile.setText(tilestr);
		int flage = 0;
		int resID = 0;
		// The drawn fallback below runs only when this block throws, not when the name simply
		// fails to resolve.
		try {
			ApplicationInfo appInfo = ImageFactory.getImageFactory().getContext()
					.getApplicationInfo();
			String packageName = appInfo.packageName;
			resID = ImageFactory.getImageFactory().getContext().getResources()
					.getIdentifier("systemtop", "drawable", 
							appInfo.packageName);
			tile.setBackgroundResource(resID);
		} catch (Exception e) {
			flage = 1;
		}

		if (flage == 1) {
			Image ip2;
			ip2 = Image.createImage(ImageFactory.getImageFactory()
					.getWidth(), 40);

			Graphics g2 = ip2.getGraphics();

			// Two-colour vertical gradient across a 40-pixel strip, drawn by DrawList's
			// interpolation branch.
			this.DrawList(g2, 0, 0,
					ImageFactory.getImageFactory().getWidth(), 40, 0x5B9AB9,
					0xACCBDB, 10, 10);
			tile
					.setBackgroundDrawable(new BitmapDrawable(ip2
							.getBitmap()));
		}

		Font f = Font.getFont(0, 0, 30);
		tile.setTypeface(f.getTypeface());
		tile.setTextSize(20);
		tile.setGravity(Gravity.CENTER);
		tile.setTextColor(Color.WHITE);
		tile.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, 40));
		// Id 1 is the anchor for the centre area's BELOW rule and the bar's ALIGN_LEFT rule.
		tile.setId(ID_BTN1);
		RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		lp1.addRule(RelativeLayout.CENTER_HORIZONTAL);
		mangeui.addView(tile, lp1);
	}

	private void initcenter() {
		centerl = new RelativeLayout(ImageFactory.getImageFactory().getContext());
		centerl.setFocusable(true);
		int flage = 0;
		try {
			ApplicationInfo appInfo = ImageFactory.getImageFactory().getContext()
					.getApplicationInfo();
			String packageName = appInfo.packageName;
			int resID = ImageFactory.getImageFactory().getContext().getResources()
					.getIdentifier("systemcenter", "drawable", 
							appInfo.packageName);
			centerl.setBackgroundResource(resID);
		} catch (Exception e) {
			flage = 1;
		}
		if (flage == 1) {

			Image ip1;
			// The fallback image is screen height minus 80, leaving room for the 40-pixel title
			// strip and the bottom bar.
			ip1 = Image.createImage(ImageFactory.getImageFactory()
					.getWidth(), ImageFactory.getImageFactory().getHeigth() - 80);
			Graphics g1 = ip1.getGraphics();
			g1.setColor(-1);
			g1.fillRect(0, 0, ImageFactory.getImageFactory()
					.getWidth(), ImageFactory.getImageFactory().getHeigth() - 80- 5);
			g1.setColor(0x2d679a);
			g1.LinearGradient(0, 0,
					ImageFactory.getImageFactory().getWidth(), ImageFactory
							.getImageFactory().getHeigth()
							- 80 - 5, 0x2d679a, 0xadcddc, Shader.TileMode.MIRROR);
			g1.drawRoundRect(0, 0,
					ImageFactory.getImageFactory().getWidth(), ImageFactory
							.getImageFactory().getHeigth()
							- 80 - 5, 5, 5);
			centerl.setBackgroundDrawable(new BitmapDrawable(ip1
					.getBitmap()));
		}
		// Height is screen height minus 80, placed under the title and centred across the width.
		RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				ImageFactory.getImageFactory()
						.getHeigth()
						- 80);
		lp2.addRule(RelativeLayout.BELOW, ID_BTN1);
		lp2.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// centerl sits inside a ScrollView, so appended items taller than the area scroll instead
		// of being cut off.
		ScrollView sro = new ScrollView(
				ImageFactory.getImageFactory().getContext());
		RelativeLayout.LayoutParams lp3 = new RelativeLayout.LayoutParams(
				ImageFactory.getImageFactory().getWidth(),
				ImageFactory.getImageFactory().getHeigth() - 80);
		centerl.setLayoutParams(lp3);
		sro.addView(centerl);
		sro.setLayoutParams(lp2);
		sro.setId(ID_BTN2);
		// Touches reaching the root are taken by onTouch, which reports every one as consumed.
		this.mangeui.setOnTouchListener(this);
		mangeui.addView(sro, lp2);

	}



	public void DrawList(Graphics graphics, int x, int y, int w, int h,
			int colorBegin, int colorEnd, int xj, int yj) {
		// With equal colours the area is filled solid. Otherwise a rounded base is filled, then
		// one-pixel rows are drawn from colorBegin to colorEnd, top to bottom.
		if (colorBegin == colorEnd) {
			graphics.setColor(colorBegin);
			graphics.fillRect(x, y, w, h);
			graphics.fillRoundRect(x, y, w, h, xj, yj);
		} else {
			graphics.setColor(colorBegin);
			graphics.fillRoundRect(x, y, w, h, xj, yj);
			int r0, r1, g0, g1, b0, b1, r, g, b, F;

			r0 = (colorBegin >> 16) & 0xFF; // 起始颜色的R,G,B分量
			r1 = (colorEnd >> 16) & 0xFF;
			g0 = (colorBegin >> 8) & 0xFF;
			g1 = (colorEnd >> 8) & 0xFF;
			b0 = colorBegin & 0xFF;
			b1 = colorEnd & 0xFF;

			for (int i = 0; i < h; i++) {
				// Fixed-point ratio i/h scaled by 65536. For example, with h=40 and i=10, F=16384;
				// a red channel going from 0 to 200 gives 0+((200*16384)>>16)=50.
				F = (i << 16) / h; // 放大2^16倍，取整数来计算。
				// 根据起始颜色分量、结束颜色分量、梯度系数插值
				r = r0 + (((r1 - r0) * F) >> 16);
				g = g0 + (((g1 - g0) * F) >> 16);
				b = b0 + (((b1 - b0) * F) >> 16);

				graphics.setColor((r << 16) | (g << 8) | b); // 设置当前绘制的颜色
				// Each row is a rectangle of height 1 at row y+i, so h rows cover the area top to
				// bottom.
				graphics.drawRect(x, y + i, w, 1);
			}

		}
	}

	public void append(final TextField l) {
		l.inti();
		RelativeLayout.LayoutParams lp = (android.widget.RelativeLayout.LayoutParams) l
				.getView().getLayoutParams();
		// ID_INDEX still 3 means nothing has been appended yet, so the view is pinned to the top
		// of the centre area.
		if (ID_INDEX == 3) {
			lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);

		} else {
			// The tests are bit masks and can add several rules at once. For example, layout 0xb
			// also passes the 3 and 9 tests, so it gets BELOW, ALIGN_PARENT_LEFT, ALIGN_BOTTOM and
			// RIGHT_OF, all relative to the previous view.
			if ((l.getLayout() & 0xd) == 0xd) {
				lp.addRule(RelativeLayout.CENTER_IN_PARENT);
			}
			if ((l.getLayout() & 3) == 3) {

				lp.addRule(RelativeLayout.BELOW, this.ID_INDEX);
				lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			}
			if ((l.getLayout() & 9) == 9) {
				lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			}
			if ((l.getLayout() & 0xb) == 0xb) {

				lp.addRule(RelativeLayout.ALIGN_BOTTOM, ID_INDEX);
				lp.addRule(RelativeLayout.RIGHT_OF, ID_INDEX);
			}

		}
		l.setFormlister(this);
		l.commitPendingInteraction();
		// The increment comes after the rules are set, so they refer to the previous view's id and
		// the new view takes the next number.
		ID_INDEX++;
		l.getView().setId(ID_INDEX);
		this.centerl.addView(l.getView(), lp);

	}

	public void append(final ImageItem item) {
		// invalidate runs before the layout params are read, and the code then casts those params
		// to RelativeLayout.LayoutParams.
		item.invalidate();
		RelativeLayout.LayoutParams lp = (android.widget.RelativeLayout.LayoutParams) item
				.getView().getLayoutParams();
		if (ID_INDEX == 3) {
			lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			ID_INDEX++;
			item.getView().setId(ID_INDEX);
			this.centerl.addView(item.getView(), lp);

		} else {
			// Unlike the other appends, this compares the exact value, so only 3 or 11 add rules.
			// Any other value leaves the params as they are.
			switch (item.getLayout()) {
			case 3:
				lp.addRule(RelativeLayout.BELOW, this.ID_INDEX);
				lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				System.out.println("this.ID_INDEXp" + this.ID_INDEX);
				break;

			case 11:
				System.out.println("this.ID_INDEX" + this.ID_INDEX);
				lp.addRule(RelativeLayout.ALIGN_BOTTOM, ID_INDEX);
				lp.addRule(RelativeLayout.RIGHT_OF, ID_INDEX);
				break;

			default:
				break;
			}
			ID_INDEX++;
			item.getView().setId(ID_INDEX);
			this.centerl.addView(item.getView(), lp);
		}

	}

	public void append(final StringItem itm) {

		// No init call is made here, so the item's view must already carry RelativeLayout params.
		RelativeLayout.LayoutParams lp = (android.widget.RelativeLayout.LayoutParams) itm
				.getView().getLayoutParams();
		if (ID_INDEX == 3) {
			lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);

		} else {
			if ((itm.getLayout() & 0xd) == 0xd) {
				lp.addRule(RelativeLayout.CENTER_IN_PARENT);
			}
			if ((itm.getLayout() & 3) == 3) {
				lp.addRule(RelativeLayout.BELOW, this.ID_INDEX);
				lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			}
			if ((itm.getLayout() & 9) == 9) {
				lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			}
			if ((itm.getLayout() & 0xb) == 0xb) {

				lp.addRule(RelativeLayout.ALIGN_BOTTOM, ID_INDEX);
				lp.addRule(RelativeLayout.RIGHT_OF, ID_INDEX);
			}
			// Any value with bit 8 set is pinned to the parent bottom, and values containing 0xa
			// are also pinned to the top.
			if ((itm.getLayout() & 8) == 8) {

				lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

			}
			if ((itm.getLayout() & 0xa) == 0xa) {

				lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);

			}

		}

		ID_INDEX++;
		itm.getView().setId(ID_INDEX);
		// Records the id given to this string item.
		newlingindex = ID_INDEX;
		this.centerl.addView(itm.getView(), lp);

	}

	@Override
	public void addCommand(Command cmd) {
		if (cmdv == null) {
			cmdv = new ArrayList<Command>();
		}

		if (cmd != null) {
			int flage = 0;
			int w = 0;
			int countew = 0;
			// A command whose label matches one already present is not added again, but the bar is
			// still re-measured and the adapter rebuilt.
			for (int i = 0; i < cmdv.size(); i++) {
				if (cmd.getLabel().equals(cmdv.get(i).getLabel())) {
					flage = 1;
				}
			}
			if (flage == 0) {
				cmdv.add(cmd);
			}
			System.out.println("this.cmdv.size()" + cmdv.size());

			// w ends as the widest label width in default-font pixels; countew sums the widths.
			for (int i = 0; i < cmdv.size(); i++) {
				System.out.println("ii" + i);
				int w1 = Font.getDefaultFont().stringWidth(cmdv.get(i).getLabel());
				countew += w1;
				if (w1 >=w) {
					w = w1;
					System.out.println("w" + w);
				}

			}
			if(cmdv.size()*w<=ImageFactory.getImageFactory().getWidth()) {
				System.out.println("fdefdfjdfjdjfj");
				// Row width is count*w + count*dip(40) + w. With 3 commands, a widest label of 60
				// and dip(40) giving 80, that is 180+240+60=480.
				cmdlingid.setLayoutParams(new FrameLayout.LayoutParams(cmdv.size()*w+cmdv.size()*MIDlet.dip2px(ImageFactory.getImageFactory().getContext(), 40)+w, RelativeLayout.LayoutParams.WRAP_CONTENT));
			}else {
				cmdlingid.setLayoutParams(new FrameLayout.LayoutParams(cmdv.size()*w+cmdv.size()*MIDlet.dip2px(ImageFactory.getImageFactory().getContext(), 40)+w, RelativeLayout.LayoutParams.WRAP_CONTENT));
			}


			
			 // Each column gets the widest label plus 40 dip, so every cell is as wide as the
			 // widest label plus that margin.
			 gallery.setColumnWidth(w+MIDlet.dip2px(ImageFactory.getImageFactory().getContext(),40));
			 gallery.setStretchMode(GridView.STRETCH_SPACING_UNIFORM);
		}
		// The adapter is rebuilt even when cmd is null, and the column count is set to the list
		// size so all commands sit in one row.
		adapter = new ImageAdapter(cmdv, 40);
		gallery.setAdapter(adapter);
		gallery.setNumColumns(cmdv.size());
	}



	@Override
	public String getTitle() {
		return tile != null ? tile.getText().toString() : null;
	}

	@Override
	public View getView() {
		return mangeui;
	}

	@Override
	public void removeCommand(Command cmd) {
		if (cmdv != null) {
			if (cmd != null) {
				// Matching is by label, as in addCommand. Each removed command's image, if any, is
				// cleared.
				for(int i=0;i<cmdv.size();i++) {
					if(cmd.getLabel().equals(cmdv.get(i).getLabel())){
						Command cmd1=cmdv.get(i);
						cmdv.remove(i);
						if (cmd1.getImg()!= null) {
							Image img=cmd1.getImg();
							img.clear();
							
						}
					}
				}
				int w = 0;
				int countew = 0;
				System.out.println("this.cmdv.size()" + cmdv.size());

				for (int i = 0; i < cmdv.size(); i++) {
					System.out.println("ii" + i);
					int w1 = Font.getDefaultFont().stringWidth(cmdv.get(i).getLabel());
					countew += w1;
					if (w1 >=w) {
						w = w1;
						System.out.println("w" + w);
					}

				}
				if(cmdv.size()*w<=ImageFactory.getImageFactory().getWidth()) {
					System.out.println("fdefdfjdfjdjfj");
					cmdlingid.setLayoutParams(new FrameLayout.LayoutParams(cmdv.size()*w+cmdv.size()*MIDlet.dip2px(ImageFactory.getImageFactory().getContext(), 40)+w, RelativeLayout.LayoutParams.WRAP_CONTENT));
				}else {
					cmdlingid.setLayoutParams(new FrameLayout.LayoutParams(cmdv.size()*w+cmdv.size()*MIDlet.dip2px(ImageFactory.getImageFactory().getContext(), 40)+w, RelativeLayout.LayoutParams.WRAP_CONTENT));
				}


				
				 gallery.setColumnWidth(w+MIDlet.dip2px(ImageFactory.getImageFactory().getContext(),40));
				 gallery.setStretchMode(GridView.STRETCH_SPACING_UNIFORM);
			}
			// Rebuilding the adapter and the column count after removal keeps grid positions
			// aligned with cmdv indexes for the click handler.
			adapter = new ImageAdapter(cmdv, 40);
			gallery.setAdapter(adapter);
			gallery.setNumColumns(cmdv.size());
		}
	}

	@Override
	public void setCommandListener(CommandListener l) {
		this.cmdListener = l;
	}

	/**
	 * Before inint builds the header only the string is stored; inttop then shows it.
	 */
	@Override
	public void setTitle(String s) {
		this.tilie = s;
		if (tile != null) {
			tile.setText(s);
		}
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public boolean onDown(MotionEvent arg0) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		System.out.println("eventppp" + velocityX + "velocityY" + velocityY);

		return false;
	}

	@Override
	public void onLongPress(MotionEvent arg0) {

	}

	@Override
	public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2,
			float arg3) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent arg0) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent arg0) {
		return false;
	}

	@Override
	public boolean onTouch(View v, MotionEvent ev) {
			return true;
	}
	@Override
	public void handleMessage(Message msg) {
		// Only MSG_INIT is acted on; it rebuilds the view tree through inint. Other message codes
		// are ignored.
		switch (msg.what) {
		case MSG_INIT:
			this.inint();
			break;

		default:
			break;
		}
	}
}
