/*
 * Callback interface that hands an entered string to its implementer.
 */
package javax.microedition.lcdui;

public interface InputListener {
    public void input(String str);

}
