/*
 * Builds a strip of command buttons inside a LinearLayout: inti inflates a layout chosen by
 * resource name and finds its GridView and inner container, and addCommand, removeCommand and
 * clearcmd keep the command list that updatugallery measures and binds to the grid through an
 * ImageAdapter. A tap on a grid cell toggles the matching Command's isSelect flag. It reports the
 * change to the CommandListener through commandAction or commandRetrun. Setters such as
 * setHorizontalScroll, setNumColumns and setSelecdimg only take effect in a later inti or
 * updatugallery call, and inti must run before any command is added.
 */
package javax.microedition.lcdui;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import javax.microedition.midlet.MIDlet;

public class CmdButton extends LinearLayout implements Displayable {
	/**
	 * Created on the first addCommand call, so it stays null until then; getCmdSize reports 0 in
	 * that state.
	 */
	private ArrayList<Command> commands;
	/**
	 * 命令区
	 */
	ImageAdapter adapter;
	private LinearLayout cmdlingid;
	private GridView gallery = null;
	/**
	 * -1 means no fixed count: updatugallery then uses one column per command when horizontal, or
	 * a single column when vertical.
	 */
	private int numColumns = -1;
	private boolean isHorizontalScroll = true;
	/**
	 * Item spacing in dp; -1 adds no spacing to the horizontal width sum and leaves the grid's
	 * horizontal spacing unset in vertical mode.
	 */
	private int jianju = -1;
	/**
	 * Vertical spacing in dp, applied only when the strip is vertical.
	 */
	private int hjianju = 5;
	/**
	 * When true, a command cannot be selected while any other command is still selected.
	 */
	private boolean ischeackfouse = false;
	/**
	 * Drawable resource name used for the grid selector; empty or null keeps the default selector.
	 */
	private String selecdimg = "";
	private CommandListener cmdListener;

	public CmdButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public int getNumColumns() {
		return numColumns;
	}

	public void setNumColumns(int numColumns) {
		this.numColumns = numColumns;
	}

	public int getCmdSize() {
		if (commands != null) {
			return commands.size();
		}
		return 0;
	}

	public boolean isHorizontalScroll() {
		return isHorizontalScroll;
	}

	public void setHorizontalScroll(boolean isHorizontalScroll) {
		this.isHorizontalScroll = isHorizontalScroll;
	}

	public boolean isIscheackfouse() {
		return ischeackfouse;
	}

	public void setIscheackfouse(boolean ischeackfouse) {
		this.ischeackfouse = ischeackfouse;
	}

	public String getSelecdimg() {
		return selecdimg;
	}

	public void setSelecdimg(String selecdimg) {
		this.selecdimg = selecdimg;
	}

	public int getHjianju() {
		return hjianju;
	}

	public void setHjianju(int hjianju) {
		this.hjianju = hjianju;
	}

	public CommandListener getCmdListener() {
		return cmdListener;
	}

	public void setCmdListener(CommandListener cmdListener) {
		this.cmdListener = cmdListener;
	}

	public void notifyDataSetChangedcmd() {
		if(adapter != null){
		adapter.notifyDataSetChanged();}
	}

	/**
	 * Must run before addCommand, removeCommand or clearcmd, because those reach gallery or
	 * cmdlingid through updatugallery and would hit null fields otherwise.
	 */
	public void inti() {
		int ftid = 0;
		int galleryid = 0;
		int cmdlingidi = 0;
		// 加载xml布局
		setFocusable(true);
		// Layout and view ids are resolved by name in the app's own package; if a lookup throws,
		// the ids stay 0 and the inflate below receives 0.
		try {
			ApplicationInfo appInfo = ImageFactory.getImageFactory()
					.getContext().getApplicationInfo();
			if (isHorizontalScroll) {
				ftid = ImageFactory.getImageFactory().getContext()
						.getResources()
						.getIdentifier(Concst.cmdbutto01, "layout", // 修改成自己的包名
								appInfo.packageName);
			} else {
				ftid = ImageFactory.getImageFactory().getContext()
						.getResources()
						.getIdentifier(Concst.cmdbutto02, "layout", // 修改成自己的包名
								appInfo.packageName);
			}

			galleryid = ImageFactory
					.getImageFactory()
					.getContext()
					.getResources()
					.getIdentifier(Concst.gallery2, "id", // 修改成自己的包名
							appInfo.packageName);
			cmdlingidi = ImageFactory
					.getImageFactory()
					.getContext()
					.getResources()
					.getIdentifier(Concst.cmdlingid1, "id", // 修改成自己的包名
							appInfo.packageName);
		} catch (Exception e) {
		}
		this.setVerticalScrollBarEnabled(false);
		this.setHorizontalScrollBarEnabled(false);
		this.setGravity(Gravity.CENTER);
		LinearLayout ft = (LinearLayout) LayoutInflater.from(
				ImageFactory.getImageFactory().getContext()).inflate(ftid, null);
		gallery = (GridView) ft.findViewById(galleryid);

		gallery.setVerticalScrollBarEnabled(false);
		gallery.setVerticalFadingEdgeEnabled(false);
		cmdlingid = (LinearLayout) ft.findViewById(cmdlingidi);
		// The vertical layout only turns the inner container vertical; the grid's column count is
		// set later in updatugallery.
		if (!isHorizontalScroll) {
			cmdlingid.setOrientation(LinearLayout.VERTICAL);
		}
		gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int select,
					long arg3) {
				// An unselected command reacts only if isIsuser is true; a selected one is always
				// deselected and reported through commandRetrun.
				if (!commands.get(select).isSelect) {
					if (commands.get(select).isIsuser()) {
						int flage = 0;
						// Scans the whole list for another selected command; finding one sets
						// flage and blocks this selection.
						if (ischeackfouse) {
							for (int i = 0; i < commands.size(); i++) {
								if (commands.get(i).isSelect) {
									flage = 1;
									break;
								}
							}
						}
						if (flage == 0) {
							adapter.changeStatus(select);
							if (cmdListener != null) {
								cmdListener.commandAction(commands.get(select),
										CmdButton.this);
							}
							adapter.notifyDataSetChanged();
						}
					}

				} else {
					if (cmdListener != null) {
						cmdListener.commandRetrun(commands.get(select),
								CmdButton.this);
					}
					commands.get(select).isSelect = false;
					adapter.notifyDataSetChanged();
				}
			}
		});

		addView(ft, new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT));
	};

	@Override
	public void setWidth(int w) {

	}

	@Override
	public void setHeight(int h) {

	}

	@Override
	public void setTitle(String NewTitle) {

	}

	@Override
	public void addCommand(Command cmd) {
		// Commands added before the first add go into a new list, so later adds and removes see a
		// non-null list.
		if (commands == null) {
			commands = new ArrayList<Command>();
		}
		if (cmd != null) {
			int flage = 0;
			// A command whose label matches an existing one is not added, but the grid is still
			// rebuilt.
			for (int i = 0; i < commands.size(); i++) {
				if (cmd.getLabel().equals(commands.get(i).getLabel())) {
					flage = 1;
				}
			}
			if (flage == 0)
				commands.add(cmd);
			updatugallery();
		}
	}

	@Override
	public void removeCommand(Command cmd) {
		if (commands != null && cmd != null) {
			for (int i = 0; i < commands.size(); i++) {
				if (cmd.getLabel().equals(commands.get(i).getLabel())) {
					Command cmd1 = commands.get(i);
					commands.remove(i);
					if (cmd1.getImg() != null) {
						Image img = cmd1.getImg();
						img.clear();
					}
				}

			}
			updatugallery();
		}
	}

	public int getJianju() {
		return jianju;
	}

	public void setJianju(int jianju) {
		this.jianju = jianju;
	}

	@Override
	public void setCommandListener(CommandListener l) {
		this.cmdListener = l;
	}

	@Override
	public View getView() {
		return this;
	}

	@Override
	public void inint() {

	}

	@Override
	public String getTitle() {
		return null;
	}

	/**
	 * Frees every command image, swallowing any failure, then detaches the adapter so the grid
	 * shows nothing.
	 */
	public void clearcmd() {
		if (commands != null) {
			while (commands.size() > 0) {
				Command cmd1 = commands.get(0);
				commands.remove(0);
				if (cmd1.getImg() != null) {
					try {
						Image img = cmd1.getImg();
						img.clear();
					} catch (Exception e) {
					}

				}
			}
			commands.clear();
			gallery.setAdapter(null);
		}

	}

	/**
	 * Measures each command to find the widest and tallest cell, sizes the container and grid from
	 * that, then builds a new adapter over the same list and picks the column count.
	 */
	public void updatugallery() {
		System.out.println("this.cmdv.size()" + commands.size());
		int countew = 0;
		int w = 0;
		int h = 0;
		for (int i = 0; i < commands.size(); i++) {
			System.out.println("ii" + i);
			int w1 = 0, w2 = 0, h1 = 0;
			// View type 0 is label only, 1 is image above label, 2 is image only; any other type
			// measures as 0 by 0.
			switch (commands.get(i).getViewtype()) {
			case 0:
				w1 = Font.getDefaultFont()
						.stringWidth(commands.get(i).getLabel());
				h1 = Font.getDefaultFont().getHeight();
				break;
			case 1:
				w1 = Font.getDefaultFont()
						.stringWidth(commands.get(i).getLabel());
				if (commands.get(i).getImg() != null) {
					w2 = commands.get(i).getImg().getWidth();
				}
				// For type 1 the cell takes the wider of label and image, and its height stacks
				// font height and image height.
				if (w1 <= w2) {
					w1 = w2;
				}
				h1 = Font.getDefaultFont().getHeight();
				if (commands.get(i).getImg() != null) {
					h1 += commands.get(i).getImg().getHeight();
				}
				break;
			case 2:
				if (commands.get(i).getImg() != null) {
					if (commands.get(i).getImg() != null) {
						w1 = commands.get(i).getImg().getWidth();
					}
					h1 = commands.get(i).getImg().getHeight();
				}
				break;
			}
			countew += w1;
			if (w1 >= w) {
				w = w1;
				System.out.println("w" + w);
			}
			if (h1 > h) {
				h = h1;
			}
		}
		if (isHorizontalScroll) {
			if (commands.size() * w <= ImageFactory.getImageFactory().getWidth()) {
				System.out.println("fdefdfjdfjdjfj");
				// Width is count times widest cell, plus count times spacing, plus one more cell;
				// for example 3 commands, w 60 and jianju -1 give 3*60 + 3*0 + 60 = 240 pixels.
				cmdlingid.setLayoutParams(new FrameLayout.LayoutParams(commands.size() * w
						+ commands.size()
						* MIDlet.dip2px(ImageFactory.getImageFactory()
								.getContext(), jianju == -1 ? 0 : jianju) + w,
						FrameLayout.LayoutParams.WRAP_CONTENT));

			} else {
				cmdlingid.setLayoutParams(new FrameLayout.LayoutParams(commands.size() * w
						+ commands.size()
						* MIDlet.dip2px(ImageFactory.getImageFactory()
								.getContext(), jianju == -1 ? 0 : jianju) + w,
						FrameLayout.LayoutParams.WRAP_CONTENT));
			}
		} else {
			cmdlingid.setLayoutParams(new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
		}

		// Any failure to find or decode the selector drawable is ignored and the previous selector
		// stays.
		if (selecdimg != null && !selecdimg.equals("")) {
			ApplicationInfo appInfo;
			try {
				appInfo = ImageFactory.getImageFactory().getContext()
						.getApplicationInfo();
				int selecdimgid = ImageFactory
						.getImageFactory()
						.getContext()
						.getResources()
						.getIdentifier(selecdimg, "drawable", // 修改成自己的包名
								appInfo.packageName);
				gallery.setSelector(new BitmapDrawable(
						Image.createImageID(selecdimgid).getBitmap()));
			} catch (Exception e) {

			}
		}
		// Horizontal columns are w pixels plus 5 dp and stretch their spacing; vertical columns
		// pass w through dip2px as if it were dp.
		if (isHorizontalScroll) {
			gallery.setColumnWidth(w + MIDlet.dip2px(ImageFactory
					.getImageFactory().getContext(), 5));
			gallery.setStretchMode(GridView.STRETCH_SPACING);
		} else {
			gallery.setColumnWidth(MIDlet.dip2px(ImageFactory
					.getImageFactory().getContext(), w));
			gallery.setVerticalSpacing(MIDlet.dip2px(ImageFactory
					.getImageFactory().getContext(), hjianju));
			if (jianju != -1) {
				gallery.setHorizontalSpacing(MIDlet
						.dip2px(ImageFactory.getImageFactory().getContext(),
								jianju));
			}
		}
		adapter = new ImageAdapter(commands, 40);
		gallery.setAdapter(adapter);
		// A numColumns other than -1 overrides the default column count in both orientations.
		if (isHorizontalScroll) {
			if (this.numColumns == -1) {
				gallery.setNumColumns(commands.size());
			} else
				gallery.setNumColumns(numColumns);
		} else {
			if (this.numColumns == -1) {
				gallery.setNumColumns(1);
			} else
				gallery.setNumColumns(numColumns);
		}
	}

}
