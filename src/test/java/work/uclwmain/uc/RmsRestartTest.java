/*
 * Saves a plain record and a map record under one activity, destroys that activity, then reads
 * both back under a new one. A missing plain record reads as null. A missing map record id also
 * reads as null and deletes that map's whole store.
 */
package work.uclwmain.uc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import base.tool.Utils;
import base.utils.RMS;

import java.util.Arrays;

import javax.microedition.rms.RecordStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

@RunWith(J2meTestRunner.class)
public class RmsRestartTest {

	@Test
	public void recordsOutliveAnActivityRestartAndMissingOnesReadAsNull() throws Exception {
		ActivityController<MyMidlet> first = Robolectric.buildActivity(MyMidlet.class).setup();
		assertTrue(RMS.saveRecord("LW_test", 1, new byte[] { 1, 2, 3 }));
		// The store name is the model type, "MA" and map 7, the map that getMapDataRMS(7, …)
		// reads.
		String map = Utils.sys_modeltype + "MA" + 7;
		assertTrue(RMS.saveRecord(map, 1, new byte[] { 9 }));
		// Full teardown, so the reads below come after a real restart.
		first.pause().stop().destroy();

		Robolectric.buildActivity(MyMidlet.class).setup();
		assertArrayEquals(new byte[] { 1, 2, 3 }, RMS.getRecord("LW_test"));
		assertNull(RMS.getRecord("LW_none"));
		// A missing record id is an error, on which the map's store is dropped.
		assertEquals(9, RMS.getMapDataRMS(7, 1)[0]);
		assertNull(RMS.getMapDataRMS(7, 2));
		// Only record 1 was saved, so asking for record 2 dropped the store.
		assertFalse(Arrays.asList(RecordStore.listRecordStores()).contains(map));
	}
}
