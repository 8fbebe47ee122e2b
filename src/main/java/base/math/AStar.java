package base.math;

import java.util.HashMap;
import java.util.PriorityQueue;
import java.util.Vector;

import work.map.MapEx;

// A*寻路：在当前地图的格子上找路，阻挡由MapEx.isBlock决定
public class AStar {
	/**
	 * Eight-way search over map cells. A straight step costs 10 and a diagonal one 14. A diagonal
	 * step is taken only when both straight cells beside it are free, because a diagonal walk
	 * (MapObject.move, keys 10000-10003) moves along x first and so passes through the cell beside
	 * the corner.
	 */
	private static AStar instance;

	private static final int[][] DIRS = { { 0, -1 }, { 0, 1 }, { -1, 0 }, { 1, 0 },
			{ -1, -1 }, { 1, -1 }, { -1, 1 }, { 1, 1 } };

	private static class Cell {
		int x, y, g;
		Cell parent;
		boolean closed;

		Cell(int x, int y) {
			this.x = x;
			this.y = y;
		}
	}

	// 待展开的格子及其估值；格子找到更短的路时再入队一次，旧的一项出队时已是closed
	private static class Open implements Comparable<Open> {
		Cell cell;
		int f;

		Open(Cell cell, int f) {
			this.cell = cell;
			this.f = f;
		}

		public int compareTo(Open o) {
			return f - o.f;
		}
	}

	public static AStar getInstance() {
		if (instance == null)
			instance = new AStar();
		return instance;
	}

	private static long key(int x, int y) {
		return ((long) x << 32) | (y & 0xffffffffL);
	}

	private static int estimate(int x, int y, Node end) {
		int dx = Math.abs(x - end.x);
		int dy = Math.abs(y - end.y);
		return 10 * Math.max(dx, dy) + 4 * Math.min(dx, dy);
	}

	/**
	 * The path from start to end, both included, each element a Node one cell (straight or
	 * diagonal) from the one before. Null when the end is blocked or cannot be reached, or when
	 * more than limit cells are expanded before it is.
	 */
	public Vector find(Node start, Node end, int limit) {
		MapEx map = MapEx.getInstance();
		if (map.isBlock(end.x, end.y))
			return null;
		HashMap<Long, Cell> cells = new HashMap<Long, Cell>();
		PriorityQueue<Open> open = new PriorityQueue<Open>();
		Cell first = new Cell(start.x, start.y);
		cells.put(key(start.x, start.y), first);
		open.add(new Open(first, estimate(start.x, start.y, end)));
		int expanded = 0;
		while (!open.isEmpty()) {
			Cell cur = open.poll().cell;
			if (cur.closed)
				continue;
			if (cur.x == end.x && cur.y == end.y) {
				Vector path = new Vector();
				for (Cell c = cur; c != null; c = c.parent) {
					path.insertElementAt(new Node(c.x, c.y), 0);
				}
				return path;
			}
			cur.closed = true;
			if (++expanded > limit)
				return null;
			for (int i = 0; i < DIRS.length; i++) {
				int dx = DIRS[i][0];
				int dy = DIRS[i][1];
				int nx = cur.x + dx;
				int ny = cur.y + dy;
				if (map.isBlock(nx, ny))
					continue;
				int cost = 10;
				if (dx != 0 && dy != 0) {
					if (map.isBlock(cur.x + dx, cur.y) || map.isBlock(cur.x, cur.y + dy))
						continue;
					cost = 14;
				}
				int g = cur.g + cost;
				long k = key(nx, ny);
				Cell next = cells.get(k);
				if (next == null) {
					next = new Cell(nx, ny);
					cells.put(k, next);
				} else if (next.closed || g >= next.g) {
					continue;
				}
				next.g = g;
				next.parent = cur;
				open.add(new Open(next, g + estimate(nx, ny, end)));
			}
		}
		return null;
	}

	// 格子周围八个方向上不阻挡的格子
	public Vector getNeighbors(Node cell) {
		MapEx map = MapEx.getInstance();
		Vector result = new Vector();
		for (int i = 0; i < DIRS.length; i++) {
			int nx = cell.x + DIRS[i][0];
			int ny = cell.y + DIRS[i][1];
			if (!map.isBlock(nx, ny))
				result.addElement(new Node(nx, ny));
		}
		return result;
	}
}
