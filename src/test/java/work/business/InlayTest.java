package work.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static work.business.OnTheMap.cellMenu;
import static work.business.OnTheMap.item;
import static work.business.OnTheMap.key;
import static work.business.OnTheMap.messageBox;
import static work.business.OnTheMap.pick;

import org.junit.Test;

import work.api.Const;
import work.ui.Button;
import work.ui.CtrlManager;
import work.ui.CustomScreen;
import work.ui.Grid;

/** The gem inlay window 17, as far as the client's code reaches. */
public class InlayTest extends WithTheBag {
	/**
	 * The gem setter's 1521/64 (kind 2931) opens window 17 laid out for inlay; 确定镶嵌 asks
	 * for the equipment, and with the 青铜剑 chosen in the bag picker, for the socket.
	 */
	@Test
	public void inlayAsksForWhatIsMissing() throws Exception {
		CustomScreen inlay = OnTheMap.talkTo("镶嵌师", 17);
		assertEquals("确定镶嵌", ((Button) inlay.getCtrl(17004)).getText());
		inlay.setFocusedId(17004);
		key(Const.KEY_VALUE[6]);
		assertTrue(messageBox().contains("请放入装备"));
		CtrlManager.getInstance().closeCtrl(50);

		cellMenu(inlay, 17001, 0);
		cellMenu(CtrlManager.getInstance().QueryCustomScreen(93), 93005,
				BusinessOne.getBusiness().m_bagScreenItemVec.indexOf(item("青铜剑")));
		pick(0, "选择");
		assertEquals("青铜剑", ((Button) ((Grid) inlay.getCtrl(17001)).getGridObj(1)).getText());
		inlay.setFocusedId(17004);
		key(Const.KEY_VALUE[6]);
		assertTrue(messageBox().contains("请选择凹槽"));
	}
}
