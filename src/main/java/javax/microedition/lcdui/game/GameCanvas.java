package javax.microedition.lcdui.game;

import android.view.KeyEvent;
import android.view.View;

import javax.microedition.lcdui.ActionEventLister;
import javax.microedition.lcdui.BaseCanvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ImageFactory;

/**
 * A J2ME GameCanvas shown through a BaseCanvas, which holds the off-screen buffer and copies it to
 * the screen on flushGraphics. The BaseCanvas reports Android key codes; they reach keyPressed and
 * keyReleased as J2ME codes (arrows -1..-4, fire -5, soft keys -6/-7, '0'..'9', '*', '#').
 * The size is the full screen's, known before the view is laid out.
 */
public abstract class GameCanvas extends ActionEventLister implements Displayable {
	private final BaseCanvas canvas;
	/** The buffer that getGraphics draws on and paint shows. */
	private final Image buffer;
	private String title;

	protected GameCanvas(boolean suppressKeyEvents) {
		canvas = new BaseCanvas();
		canvas.setFocusableInTouchMode(true);
		buffer = canvas.getGraphics().getImage();
		canvas.AddActionEventLister(new ActionEventLister() {
			protected void paint(Graphics g) {
				GameCanvas.this.paint(g);
			}

			protected void showNotify() {
				GameCanvas.this.showNotify();
			}

			protected void hideNotify() {
				GameCanvas.this.hideNotify();
			}

			protected void keyRepeated(int keyCode) {
				GameCanvas.this.keyRepeated(toJ2meKey(keyCode));
			}

			protected void keyPressed(int keyCode) {
				GameCanvas.this.keyPressed(toJ2meKey(keyCode));
			}

			protected void keyReleased(int keyCode) {
				GameCanvas.this.keyReleased(toJ2meKey(keyCode));
			}

			protected void pointerReleased(int x, int y) {
				GameCanvas.this.pointerReleased(x, y);
			}

			protected void pointerPressed(int x, int y) {
				GameCanvas.this.pointerPressed(x, y);
			}

			protected void pointerDragged(int x, int y) {
				GameCanvas.this.pointerDragged(x, y);
			}
		});
	}

	/** The J2ME key code for an Android one; keys with no J2ME meaning pass unchanged. */
	static int toJ2meKey(int keyCode) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_UP:
			return -1;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			return -2;
		case KeyEvent.KEYCODE_DPAD_LEFT:
			return -3;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			return -4;
		case KeyEvent.KEYCODE_DPAD_CENTER:
		case KeyEvent.KEYCODE_ENTER:
			return -5;
		case KeyEvent.KEYCODE_SOFT_LEFT:
		case KeyEvent.KEYCODE_MENU:
			return -6;
		case KeyEvent.KEYCODE_SOFT_RIGHT:
			return -7;
		case KeyEvent.KEYCODE_STAR:
			return '*';
		case KeyEvent.KEYCODE_POUND:
			return '#';
		default:
			if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
				return '0' + keyCode - KeyEvent.KEYCODE_0;
			}
			return keyCode;
		}
	}

	public void setFullScreenMode(boolean mode) {
		canvas.setFullScreenMode(mode);
	}

	/** A new Graphics on the off-screen buffer. */
	protected Graphics getGraphics() {
		return buffer.getGraphics();
	}

	public void flushGraphics() {
		canvas.flushGraphics();
	}

	public int getWidth() {
		return ImageFactory.getImageFactory().getWidth();
	}

	public int getHeight() {
		return ImageFactory.getImageFactory().getHeigth();
	}

	/** Shows the off-screen buffer. */
	protected void paint(Graphics g) {
		g.drawImage(buffer, 0, 0, Graphics.TOP | Graphics.LEFT);
	}

	protected void showNotify() {
	}

	protected void hideNotify() {
	}

	protected void keyPressed(int keyCode) {
	}

	protected void keyReleased(int keyCode) {
	}

	protected void keyRepeated(int keyCode) {
	}

	protected void pointerPressed(int x, int y) {
	}

	protected void pointerReleased(int x, int y) {
	}

	protected void pointerDragged(int x, int y) {
	}

	public View getView() {
		return canvas;
	}

	public void setWidth(int w) {
	}

	public void setHeight(int h) {
	}

	public void inint() {
	}

	public void setTitle(String s) {
		title = s;
	}

	public String getTitle() {
		return title;
	}

	/** A game canvas shows no commands. */
	public void addCommand(Command cmd) {
	}

	public void removeCommand(Command cmd) {
	}

	public void setCommandListener(CommandListener l) {
	}
}
