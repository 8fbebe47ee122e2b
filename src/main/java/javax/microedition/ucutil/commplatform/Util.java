package javax.microedition.ucutil.commplatform;

import javax.microedition.midlet.MIDlet;

import cn.uc.gamesdk.UCGameSDK;

import work.business.Business;
import work.uclwmain.uc.MyGameCanvas;
import work.uclwmain.uc.MyMidlet;
import work.ui.CtrlManager;

// UC平台接口：登录、充值、用户中心
public class Util {
	public static void initSDK() {
		UCGameSDK.defaultSDK().init(MyMidlet.m_Midlet);
	}

	/**
	 * UC sign-in. Signed in, the login screen (109 or 900) gives way to window 10 and the server
	 * list is asked for; the sid goes out later in 1091 (Business.creatRoleMenuComand). Cancelled,
	 * window 900 offers signing in again, account login or the main menu (Business.ucswitchEx).
	 */
	public static void Login(MIDlet midlet) {
		UCGameSDK.defaultSDK().login(midlet, new UCGameSDK.LoginListener() {
			public void onLogin(String sid) {
				CtrlManager.getInstance().openCtrl(10);
				CtrlManager.getInstance().closeCtrl(109);
				CtrlManager.getInstance().closeCtrl(900);
				Business.getBusiness().LoginServer(true, null);
			}

			public void onCancel() {
				CtrlManager.getInstance().openCtrl(900);
				CtrlManager.getInstance().closeCtrl(109);
				// ucswitchEx and returnMainMenu hold input while signing in
				MyGameCanvas.setConnectNowTime(false, false);
			}
		});
	}

	// 用户中心；GameScreen打开前挡住输入，关闭后放开
	public static void openUserinfo() {
		UCGameSDK.defaultSDK().enterUserCenter(new Runnable() {
			public void run() {
				MyGameCanvas.setConnectNowTime(false, false);
			}
		});
	}

	// 充值，结果告诉玩家
	public static void recharge(int id, String name, int level) {
		UCGameSDK.defaultSDK().pay(id, name, level, new UCGameSDK.PayListener() {
			public void onPayResult(boolean paid) {
				CtrlManager.getInstance().MessageBox(paid ? "充值成功" : "未支付，充值没有完成", 2000);
			}
		});
	}
}
