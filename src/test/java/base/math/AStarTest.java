/*
 * Builds a small grid map in the server's byte layout, zips it, installs it as the current map
 * before each test, and checks A* path search and neighbour lookup against it. The path test walks
 * the returned nodes and checks that each step moves one cell, lands on a free cell, never cuts a
 * blocked corner, and passes (4,5). The other tests expect null for a too-small limit, a blocked
 * target and a walled-off map, and count the free neighbours.
 */
package base.math;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import work.map.Map;
import work.map.MapEx;
import work.business.BusinessOneTest;
import work.uclwmain.uc.J2meTestRunner;

@RunWith(J2meTestRunner.class)
public class AStarTest {
	// '#' blocked; the wall at x 4 is open only through row 5
	private static final String[] GRID = {
			"..........",
			".####.....",
			"....#.....",
			"....#.....",
			"....#.....",
			".........." };

	private static byte[] zip(byte[] data) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ZipOutputStream z = new ZipOutputStream(out);
		z.putNextEntry(new ZipEntry("d"));
		z.write(data);
		z.close();
		return out.toByteArray();
	}

	/** The map as the server sends it: rows, cols, a tile byte a cell, block bits, turn bits. */
	private static void load(String[] grid) throws Exception {
		// bits is the byte count for one bit per cell, rounded up: 6 rows by 10 columns is 60
		// cells, so (60+7)/8 = 8 bytes.
		int rows = grid.length, cols = grid[0].length(), bits = (rows * cols + 7) / 8;
		ByteArrayOutputStream map = new ByteArrayOutputStream();
		// Rows and columns each go out as two bytes with a zero high byte, so neither can exceed
		// 255.
		map.write(new byte[] { 0, (byte) rows, 0, (byte) cols });
		// One tile byte per cell, all 255.
		for (int i = 0; i < rows * cols; i++)
			map.write(255);
		byte[] block = new byte[bits];
		for (int y = 0; y < rows; y++)
			for (int x = 0; x < cols; x++)
				if (grid[y].charAt(x) == '#')
					block[(y * cols + x) >> 3] |= 1 << ((y * cols + x) % 8);
		// Cell y*cols+x sets bit index%8 of byte index>>3, low bit first; for example (4,1) is
		// index 14, so byte 1, bit 6.
		map.write(block);
		// The turn bits are all zero.
		map.write(new byte[bits]);
		byte[] tiles = { 0, 0, 0, 0 }; // no modules, no tiles
		// Replaces the singleton's map, so every AStar call that follows searches this grid.
		MapEx.getInstance().map = new Map(240, 320, 20, zip(tiles), zip(map.toByteArray()), true);
	}

	@Before
	public void setUp() throws Exception {
		// MapEx loads its marker sprite from the app's assets
		Robolectric.buildActivity(BusinessOneTest.Shell.class).create();
		// Reloaded before each test, because noPathOrTooFarGivesNull swaps in another grid.
		load(GRID);
	}

	@Test
	public void pathGoesAroundTheWallInAdjacentFreeSteps() {
		Vector path = AStar.getInstance().find(new Node(0, 3), new Node(8, 3), 4096);
		assertNotNull(path);
		Node first = (Node) path.firstElement(), last = (Node) path.lastElement();
		assertEquals(0, first.x);
		assertEquals(3, first.y);
		assertEquals(8, last.x);
		assertEquals(3, last.y);
		MapEx map = MapEx.getInstance();
		boolean row5 = false;
		for (int i = 1; i < path.size(); i++) {
			Node a = (Node) path.elementAt(i - 1), b = (Node) path.elementAt(i);
			// A distance of exactly 1 allows only the eight neighbouring cells, with no standing
			// still and no jumps.
			assertEquals(1, Math.max(Math.abs(b.x - a.x), Math.abs(b.y - a.y)));
			assertFalse(map.isBlock(b.x, b.y));
			// a diagonal step never cuts a blocked corner
			assertFalse(map.isBlock(b.x, a.y) || map.isBlock(a.x, b.y));
			row5 |= b.x == 4 && b.y == 5;
		}
		// One such route is (0,3),(1,4),(2,5),(3,5),(4,5),(5,5),(6,4),(7,3),(8,3); the steps into
		// and out of (4,5) are straight because (4,4) is blocked.
		assertTrue(row5);
		// with diagonal steps, 8 across (2 down and back up on the way) take 8 steps
		assertEquals(9, path.size());
	}

	@Test
	public void noPathOrTooFarGivesNull() throws Exception {
		// A limit of 5 is too small for the eight-step route.
		assertNull(AStar.getInstance().find(new Node(0, 3), new Node(8, 3), 5));
		// (4,3) is itself a wall cell.
		assertNull(AStar.getInstance().find(new Node(0, 3), new Node(4, 3), 4096));
		load(new String[] { "..#..", "..#..", "..#.." });
		// Column 2 is blocked in every row, so there is no way from left to right.
		assertNull(AStar.getInstance().find(new Node(0, 0), new Node(4, 0), 4096));
	}

	@Test
	public void neighborsOfABlockedCellAreItsFreeOnes() {
		// Around blocked (4,2), the cells (3,1), (4,1) and (4,3) are walls, leaving 5. Corner
		// (0,0) has three neighbours on the map, and (1,1) is blocked, which leaves 2.
		Vector free = AStar.getInstance().getNeighbors(new Node(4, 2));
		assertEquals(5, free.size());
		for (int i = 0; i < free.size(); i++) {
			Node n = (Node) free.elementAt(i);
			assertFalse(MapEx.getInstance().isBlock(n.x, n.y));
		}
		// off the map counts as blocked
		assertEquals(2, AStar.getInstance().getNeighbors(new Node(0, 0)).size());
	}
}
