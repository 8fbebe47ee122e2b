package javax.microedition.lcdui;

import android.view.View;

/**
 * Something Display.setCurrent can show: it hands over the Android view that becomes the
 * activity's content.
 */
public interface Displayable {
	public View getView();

	public int getWidth();

	public int getHeight();

	public void setWidth(int w);

	public void setHeight(int h);

	public void inint();

	public void setTitle(String s);

	public String getTitle();

	public void addCommand(Command cmd);

	public void removeCommand(Command cmd);

	public void setCommandListener(CommandListener l);
}
