package work.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static work.business.OnTheMap.await;
import static work.business.OnTheMap.press;
import static work.business.OnTheMap.top;
import static work.business.OnTheMap.type;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import javax.microedition.lcdui.Graphics;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import standin.GameServer;
import work.api.Const;
import work.gameobj.EntityManager;
import work.uclwmain.uc.GameScreen;
import work.uclwmain.uc.J2meTestRunner;
import work.uclwmain.uc.MyGameCanvas;
import work.ui.OnCustomScreen;
import work.ui.TextEx;

/** Window 22: the other player's private answer waits, the message icon opens it in window 22, # replies. */
@RunWith(J2meTestRunner.class)
public class PrivateChatTest {
	private GameServer server;

	@Before
	public void setUp() throws Exception {
		server = OnTheMap.enter("whisper", "知音");
	}

	@After
	public void tearDown() {
		OnTheMap.leave(server);
	}

	@Test
	public void aPrivateAnswerShowsInWindow22AndIsAnswered() throws Exception {
		GameScreen gs = GameScreen.getInstance();
		// a private word to 小青, as the chat sends it; its answer waits unread
		CmdProcessor.sendTalkPacket(2001, "你好", "小青", EntityManager.s_pUser.getName());
		await("the answer", () -> BusinessOne.getBusiness().getMonogmyMsgCont() == 1);
		gs.pointerReleased(MyGameCanvas.cw - 25, 30); // the message icon: the pending finish gift is taken first
		gs.pointerReleased(MyGameCanvas.cw - 25, 30); // then the message
		OnCustomScreen cs = top();
		assertEquals(22, cs.id / 1000);
		TextEx lines = (TextEx) cs.getCtrl(22003);
		// the window takes its partner's messages as it is drawn
		Graphics g = new Graphics(new Canvas(Bitmap.createBitmap(MyGameCanvas.cw, MyGameCanvas.ch, Bitmap.Config.ARGB_8888)));
		cs.draw(g);
		assertTrue(lines.getString().contains("收到：你好"));
		assertEquals(0, BusinessOne.getBusiness().getMonogmyMsgCont());
		press(cs, Const.KEY_VALUE[6]);
		type("再见");
		press(cs, Const.KEY_VALUE[8]);
		await("the next answer", () -> {
			cs.draw(g);
			return lines.getString().contains("收到：再见");
		});
		assertEquals("小青", cs.getVarAt(0).toString()); // the partner
	}
}
