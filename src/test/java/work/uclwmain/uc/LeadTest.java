package work.uclwmain.uc;

import static org.junit.Assert.assertEquals;
import static work.uclwmain.uc.Moving.frames;
import static work.business.OnTheMap.key;

import java.util.Vector;

import javax.microedition.lcdui.Image;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import base.utils.MyInteger;
import standin.GameServer;
import work.api.Const;
import work.business.OnTheMap;
import work.gameobj.EntityManager;
import work.ui.CtrlManager;
import work.ui.StringList;

/** The new-player lead's markers (1037/2). */
@RunWith(J2meTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LeadTest {
	private GameServer server;

	@Before
	public void setUp() throws Exception {
		server = Moving.enter("pupil");
	}

	@After
	public void tearDown() {
		OnTheMap.leave(server);
	}

	/** The marker's pixels in the windows as drawn (the first two draws load its sprite and image). */
	private static int marks() {
		int w = MyGameCanvas.cw, h = MyGameCanvas.ch, n = 0;
		Image im = Image.createImage(w, h);
		for (int i = 0; i < 3; i++) {
			CtrlManager.getInstance().draw(im.getGraphics());
		}
		int[] px = new int[w * h];
		im.getRGB(px, 0, w, 0, 0, w, h);
		for (int p : px) {
			n += (p & 0xFFFFFF) == 0xFF4081 ? 1 : 0;
		}
		return n;
	}

	private static int step() {
		Vector lead = (Vector) EntityManager.s_NewPlayerLead.elementAt(0);
		return ((MyInteger) lead.elementAt(lead.size() - 4)).nData;
	}

	/** A new role's lead marks 玩法任务 in the main menu, then 任务 in its sub-menu; following it ends the lead. */
	@Test
	public void leadToTheQuests() throws Exception {
		frames("the lead", () -> EntityManager.s_NewPlayerLead != null && EntityManager.s_NewPlayerLead.size() == 1);
		assertEquals(0, marks());
		key(Const.KEY_VALUE[1]); // the main menu
		OnTheMap.await("the marker", () -> marks() > 100); // its sprite may take more draws to load
		key(Const.KEY_VALUE[5]);
		key(Const.KEY_VALUE[5]);
		assertEquals("玩法任务", ((StringList) GameScreen.getInstance().getCtrl(3001)).getVaildPosIndex(-1));
		key(Const.KEY_VALUE[6]);
		assertEquals(1, step());
		OnTheMap.await("the marker", () -> marks() > 100); // its sprite may take more draws to load
		for (int i = 0; i < 3; i++) {
			key(Const.KEY_VALUE[5]);
		}
		key(Const.KEY_VALUE[6]);
		assertEquals(0, EntityManager.s_NewPlayerLead.size());
		assertEquals(0, marks());
	}
}
