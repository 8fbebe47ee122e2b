/*
 * Checks two bag actions from the map. Using the sword moves it from the bag grid to the equipment
 * grid once the server answers. Dropping a valuable item first opens a confirm window and only its
 * OK removes the item. The game entry comes from the WithTheBag base class.
 */
package work.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static work.business.OnTheMap.cellMenu;
import static work.business.OnTheMap.item;
import static work.business.OnTheMap.key;
import static work.business.OnTheMap.pick;

import org.junit.Test;

import work.api.Const;
import work.gameobj.EntityManager;
import work.gameobj.ItemEx;
import work.uclwmain.uc.GameScreen;
import work.ui.CtrlManager;
import work.ui.CustomScreen;
import work.ui.Grid;
import work.ui.TextEx;

/** The bag from standing on the map, against the stand-in's goods. */
public class ItemsTest extends WithTheBag {
	/** Use puts the sword on; dropping a valuable item asks first, and OK drops it. */
	@Test
	public void putOnAWeaponAndDropAValuableItem() throws Exception {
		// Shortcut 1 opens the bag, which is then looked up as window 5.
		GameScreen.getInstance().shortCutWndAction(1);
		CustomScreen bag = CtrlManager.getInstance().QueryCustomScreen(5);
		ItemEx sword = item("青铜剑");
		// Cells of bag grid 5005 are indexed by the item's place.
		assertNotNull(((Grid) bag.getCtrl(5005)).getGridObj(sword.place));
		cellMenu(bag, 5005, sword.place);
		pick(0, "使用");
		// Equipping waits on the server's answer, so messages are pumped until equipUserDB holds
		// the same ItemEx object.
		OnTheMap.await("the sword worn", () -> EntityManager.equipUserDB.contains(sword));
		assertNull(item("青铜剑"));
		assertEquals(1, sword.ucPosition);
		assertNotNull(((Grid) bag.getCtrl(5002)).getGridObj(1));
		assertNull(((Grid) bag.getCtrl(5005)).getGridObj(sword.place));

		cellMenu(bag, 5005, item("祖传玉佩").place);
		pick(0, "丢弃");
		// Window 1 is the question; the item stays in the bag until it is answered.
		CustomScreen ask = CtrlManager.getInstance().QueryCustomScreen(1);
		assertTrue(((TextEx) ask.getCtrl(1001)).getString().contains("祖传玉佩"));
		assertNotNull(item("祖传玉佩"));
		ask.setFocusedId(1004);
		// The drop takes effect without an await, so it is checked right away.
		key(Const.KEY_VALUE[6]);
		assertNull(item("祖传玉佩"));
	}
}
