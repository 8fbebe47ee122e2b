/*
 * Callbacks that BaseCanvas drives: paint with a Graphics, showNotify and hideNotify on window
 * focus changes, key events by key code and pointer events by coordinates.
 */
package javax.microedition.lcdui;

public abstract class ActionEventLister {
	protected abstract void paint(Graphics graphics);
	protected abstract void showNotify();
	protected abstract void hideNotify();
	protected abstract void keyRepeated(int keyCode);
	protected abstract void keyPressed(int keyCode);
	protected abstract void keyReleased(int keyCode);
	protected abstract void pointerReleased(int x,int y);
	protected abstract void pointerPressed(int x,int y);
	protected abstract void pointerDragged(int x,int y);
    
}
