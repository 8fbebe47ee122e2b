package work.business;

import static org.junit.Assert.assertEquals;
import static work.business.OnTheMap.await;
import static work.business.OnTheMap.cellMenu;
import static work.business.OnTheMap.choose;
import static work.business.OnTheMap.item;
import static work.business.OnTheMap.key;
import static work.business.OnTheMap.pick;
import static work.business.OnTheMap.press;
import static work.business.OnTheMap.top;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import standin.GameServer;
import work.api.Const;
import work.gameobj.EntityManager;
import work.uclwmain.uc.GameScreen;
import work.uclwmain.uc.J2meTestRunner;
import work.ui.Button;
import work.ui.CtrlManager;
import work.ui.Edit;
import work.ui.Grid;
import work.ui.OnCustomScreen;

/**
 * Mail: 发信 opens window 235, its 发送 uploads the edits and mails the other player, whose
 * answer shows as unread mail; 收信 lists it in window 104, and 收取附件 puts its attachment, a horn, in
 * the bag; using the horn opens window 151, whose # calls out. 删除邮件 deletes a mail.
 */
@RunWith(J2meTestRunner.class)
public class MailTest {
	private GameServer server;

	@Before
	public void setUp() throws Exception {
		server = OnTheMap.enter("mail", "信使");
	}

	@After
	public void tearDown() {
		OnTheMap.leave(server);
	}

	@Test
	public void aMailToTheOtherPlayerIsAnsweredListedInWindow104AndItsAttachmentTaken() throws Exception {
		GameScreen gs = GameScreen.getInstance();
		choose(gs, "发信");
		await("window 235", () -> CtrlManager.getInstance().QueryCustomScreen(235) != null);
		OnCustomScreen write = top();
		((Edit) write.getCtrl(235001)).setEditString("小青");
		((Edit) write.getCtrl(235002)).setEditString("你好");
		write.setFocusedId(235060);
		key(Const.KEY_VALUE[6]);
		await("the answer", () -> BusinessOne.getBusiness().m_unMail == 1);
		CtrlManager.getInstance().closeCtrl(235);
		int bag = EntityManager.itemDB.size();
		choose(gs, Const.button_str[113]); // 收信
		await("window 104", () -> CtrlManager.getInstance().QueryCustomScreen(104) != null
				&& ((Grid) top().getCtrl(104003)).getGridObj(0) != null);
		OnCustomScreen box = top();
		Grid list = (Grid) box.getCtrl(104003);
		assertEquals(4, BusinessTwo.getBusiness().m_mailctrl.size());
		assertEquals("小青", ((Button) list.getGridObj(0)).getText());
		assertEquals("小喇叭", ((Button) list.getGridObj(2)).getText());
		assertEquals(0, BusinessOne.getBusiness().m_unMail);
		cellMenu(box, 104003, 2);
		pick(0, Const.other_str[202]); // 收取附件
		await("the attachment", () -> EntityManager.itemDB.size() == bag + 1);
		await("the empty mailbox", () -> list.getGridObj(0) == null);
		assertEquals(0, BusinessTwo.getBusiness().m_mailctrl.size());
		CtrlManager.getInstance().closeCtrl(104);

		// the horn: using it opens window 151, whose # calls out to everyone
		gs.shortCutWndAction(1);
		cellMenu(CtrlManager.getInstance().QueryCustomScreen(5), 5005, item("小喇叭").place);
		pick(0, "使用");
		OnCustomScreen horn = top();
		assertEquals(151, horn.id / 1000);
		((Edit) horn.getCtrl(151005)).setEditString("有人组队吗");
		press(horn, Const.KEY_VALUE[8]);
		await("the call", () -> GameScreen.m_msgText != null && GameScreen.m_msgText.getString().contains("有人组队吗"));
		CtrlManager.getInstance().closeCtrl(151);

		// 删除邮件: a mail to oneself, deleted after its question (event 104002, 1500/3)
		choose(gs, "发信");
		await("window 235", () -> CtrlManager.getInstance().QueryCustomScreen(235) != null);
		((Edit) top().getCtrl(235001)).setEditString("信使");
		top().setFocusedId(235060);
		key(Const.KEY_VALUE[6]);
		await("the own mail", () -> BusinessOne.getBusiness().m_unMail == 1);
		CtrlManager.getInstance().closeCtrl(235);
		choose(gs, Const.button_str[113]);
		await("the mail", () -> CtrlManager.getInstance().QueryCustomScreen(104) != null
				&& ((Grid) top().getCtrl(104003)).getGridObj(0) != null);
		cellMenu(top(), 104003, 1);
		pick(0, Const.other_str[203]); // 删除邮件
		key(Const.KEY_VALUE[6]); // the question's OK
		await("the deleted mail", () -> BusinessTwo.getBusiness().m_mailctrl.size() == 0);
	}
}
