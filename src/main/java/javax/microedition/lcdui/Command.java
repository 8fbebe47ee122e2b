package javax.microedition.lcdui;

/**
 * A labelled command; commands are told apart by label or identity, so the type and priority are
 * not kept. Form, CmdButton and ImageAdapter show it as a text button (view type 0)
 * with no image; isSelect marks the command last chosen in a strip.
 */
public class Command {
	public static final int BACK = 2;
	public static final int OK = 4;

	private String label;
	private Image img;
	private int viewtype = 0;
	private boolean isuser = true;
	private boolean changsrc = false;
	private String systempostion;
	public boolean isSelect = false;

	public Command(String label, int commandType, int priority) {
		this.label = label;
	}

	public String getLabel() {
		return label;
	}

	public Image getImg() {
		return img;
	}

	public int getViewtype() {
		return viewtype;
	}

	public boolean isIsuser() {
		return isuser;
	}

	public boolean isChangsrc() {
		return changsrc;
	}

	public String getSystempostion() {
		return systempostion;
	}
}
