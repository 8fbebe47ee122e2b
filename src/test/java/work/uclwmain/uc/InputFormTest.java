/*
 * Shows the text input form over a freshly built activity and checks that its view replaces the
 * canvas as the content's first child. The field must hold the start text "ab". OK must pass the
 * edited text and the second argument to the listener's processInput, after which the canvas view
 * is back.
 */
package work.uclwmain.uc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;
import static work.business.OnTheMap.find;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;

import java.lang.reflect.Proxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import work.api.ApiEventListener;
import work.highwnd.InputForm;

@RunWith(J2meTestRunner.class)
public class InputFormTest {

	@Test
	public void theTextFormShowsATextFieldAndHandsTheTypedTextBack() {
		MyMidlet m = Robolectric.buildActivity(MyMidlet.class).setup().get();
		ViewGroup content = m.findViewById(android.R.id.content);
		final String[] got = new String[1];
		// Only a processInput call with two arguments is recorded, as first/second joined by "/",
		// and answered true; any other call returns null.
		ApiEventListener listener = (ApiEventListener) Proxy.newProxyInstance(
				getClass().getClassLoader(), new Class<?>[] { ApiEventListener.class }, (p, method, a) -> {
					if (method.getName().equals("processInput") && a.length == 2) {
						got[0] = a[0] + "/" + a[1];
						return true;
					}
					return null;
				});

		// The expected "abc/1" later combines the typed text with 1 as processInput's second
		// argument.
		InputForm.displayable("名字", 8, 1, "ab", listener);
		// Idling runs the view swap posted to the main looper before child 0 is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertSame(InputForm.inputForm.getView(), content.getChildAt(0));
		EditText field = (EditText) find(content, EditText.class);
		assertEquals("ab", field.getText().toString());
		field.setText("abc");
		GridView commands = (GridView) find(content, GridView.class);
		commands.performItemClick(null, 0, 0); // OK
		// Idling again lets the form hand the text back and restore the canvas view before both
		// asserts.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("abc/1", got[0]);
		assertSame(MyGameCanvas.getInstance().getView(), content.getChildAt(0));
	}
}
