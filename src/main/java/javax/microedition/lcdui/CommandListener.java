package javax.microedition.lcdui;

/**
 * commandAction reports a command chosen; commandRetrun reports a selected CmdButton command
 * tapped again, which releases it.
 */
public interface CommandListener {
	public void commandAction(Command c, Displayable d);

	public void commandRetrun(Command c, Displayable d);
}
