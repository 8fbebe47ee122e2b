/*
 * Shows a text-input dialog and hands the entered text to an InputListener when the positive
 * button is pressed; cancelling closes it without a callback.
 */
package javax.microedition.lcdui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

public class BaseDialog implements DialogInterface.OnClickListener{
	private static final int DIALOG_SEARCH = 0x00000100;
	private static final String TAG = "BaseDialog";
	private InputListener listner;
	EditText text;
	/**
	 * Each call builds its own instance, which holds the listener and text field and serves as the
	 * positive button's click handler; aConstain is applied as Android input-type flags.
	 */
	public static void showDialog(String title,String aValue,int amaxlength,int aConstain,String okname,String cancelname,InputListener listner){
		BaseDialog dialong = new BaseDialog();
		dialong.listner = listner; 
		dialong.text = new EditText(ImageFactory.getImageFactory().getContext());
	    dialong.text.setTextSize(amaxlength);
	    dialong.text.setInputType(aConstain);
		new AlertDialog.Builder(ImageFactory.getImageFactory().getContext()).setTitle(title).setView(dialong.text).setPositiveButton(okname,
				dialong).setNegativeButton(cancelname, null).show();
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		if(listner!=null)
			listner.input(text.getText().toString());
	}
}
