/*
 * Stand-in for the UC game SDK (cn.uc.gamesdk), a sign-in and billing service that can't be had
 * here. Only the members this project calls: sign-in is a plain dialog asking an account name and
 * hands back a session id made from it; payment always answers unpaid; the user centre is a plain
 * notice.
 */
package cn.uc.gamesdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

public class UCGameSDK {
	public interface LoginListener {
		void onLogin(String sid);

		void onCancel();
	}

	public interface PayListener {
		void onPayResult(boolean paid);
	}

	private static UCGameSDK sdk;

	private Activity activity;
	private String sid;

	public static UCGameSDK defaultSDK() {
		if (sdk == null)
			sdk = new UCGameSDK();
		return sdk;
	}

	// The activity the payment and user-centre views show on.
	public void init(Activity activity) {
		this.activity = activity;
	}

	// Session id of the last sign-in, null before one.
	public String getSid() {
		return sid;
	}

	public void login(final Activity host, final LoginListener listener) {
		host.runOnUiThread(new Runnable() {
			public void run() {
				final EditText name = new EditText(host);
				name.setSingleLine(true);
				new AlertDialog.Builder(host).setTitle("UC账号登录").setMessage("账号名").setView(name)
						.setCancelable(false)
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								sid = "uc_" + name.getText().toString().trim();
								listener.onLogin(sid);
							}
						}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								listener.onCancel();
							}
						}).show();
			}
		});
	}

	// No payment service here: every order is answered unpaid.
	public void pay(int roleId, String roleName, int level, PayListener listener) {
		listener.onPayResult(false);
	}

	public void enterUserCenter(final Runnable onClose) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				new AlertDialog.Builder(activity).setTitle("UC用户中心").setMessage("UC用户中心在此不可用。")
						.setCancelable(false)
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								onClose.run();
							}
						}).show();
			}
		});
	}
}
