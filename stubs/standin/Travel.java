/*
 * Part of the stand-in game server (see GameServer): travel. With each map it sends the route
 * list (1141) of the places the client may travel to: the map's NPCs, a few places on it and the
 * other map; 1145 (byte 0, int map or NPC, byte cell x, byte cell y) takes the role to that
 * cell of that map (of the NPC's map). The world map (window 210): 1608 (2, 210000) sends its two tile layers (1407 parts 5
 * and 6, once a session) and opens the window; 1618 (1) answers the cities' neighbours, 1608 (2,
 * 210001, 2, col, row) a city's text, 1608 (2, 210001, 1 or 0, col, row) takes the role to the
 * city (传送 and 寻路 alike: the stand-in has no roads).
 */
package standin;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import standin.Wire.Msg;
import standin.Wire.Request;

final class Travel {
	/** Tabs of the route list: NPCs, places on the map, other maps. */
	private static final int NPC = 1, PLACE = 2, AWAY = 3;

	private static final class Spot {
		final int id, tab, x, y, map;
		final String name;

		Spot(int id, String name, int tab, int x, int y, int map) {
			this.id = id;
			this.name = name;
			this.tab = tab;
			this.x = x;
			this.y = y;
			this.map = map;
		}
	}

	/** The world map: 32 columns of 20 rows; a city's marker in layer 2 is 1. */
	private static final int COLS = 32, ROWS = 20, GRASS = 10, WATER = 11, CITY = 1;

	private static final class City {
		final int col, row, map, x, y;
		final String text;

		City(int col, int row, int map, int x, int y, String text) {
			this.col = col;
			this.row = row;
			this.map = map;
			this.x = x;
			this.y = y;
			this.text = text;
		}
	}

	private static final City[] CITIES = { new City(8, 6, 1001, 5, 5, "清风镇@新手落脚之地@村长在镇北"),
			new City(20, 12, 1002, 3, 10, "落霞谷@野狼出没之地@谷口在镇东") };

	private final World world;
	/** The sessions the world map's tiles went to. */
	private final Set<Social.Peer> tilesSent = new HashSet<>();

	Travel(World world) {
		this.world = world;
	}

	/** The places of a map besides its NPCs. */
	private List<Spot> spots(World.GameMap m) {
		List<Spot> l = new ArrayList<>();
		for (World.Npc n : m.npcs) {
			l.add(new Spot(n.id, n.name, NPC, n.x, n.y, 0));
		}
		if (m.id == 1001) {
			l.add(new Spot(1, "镇东谷口", PLACE, 35, 18, 0));
			l.add(new Spot(2, "镇中老井", PLACE, 14, 12, 0));
			l.add(new Spot(3, "落霞谷", AWAY, 15, 20, 1002));
		} else if (m.id == 1002) {
			l.add(new Spot(1, "谷中空地", PLACE, 20, 20, 0));
			l.add(new Spot(2, "清风镇", AWAY, 5, 5, 1001));
		}
		return l;
	}

	/** 1141: byte n, then n rows of int id, name, byte tab, byte x, byte y, byte act, byte 0, int map, place. */
	Msg routeList(World.GameMap m) {
		List<Spot> l = spots(m);
		Msg msg = new Msg(1141).b(l.size());
		for (Spot s : l) {
			String where = (s.map == 0 ? "" : world.map(s.map).name) + "(" + s.x + "," + s.y + ")";
			msg.i(s.id).str(s.name).b(s.tab).b(s.x).b(s.y).b(s.tab == NPC ? 0 : 1).b(0).i(s.map).str(where);
		}
		return msg;
	}

	/**
	 * 1145 (0, map or NPC, x, y): the map and cell the role goes to (for an NPC, the cell beside it
	 * on its map), or null when there is no such open cell.
	 */
	int[] destination(Request r) {
		World.GameMap m = world.map(r.num(1));
		for (World.GameMap g : world.maps) {
			for (World.Npc n : g.npcs) {
				if (m == null && n.id == r.num(1)) {
					m = g;
				}
			}
		}
		if (r.num(0) != 0 || m == null || m.blocked(r.num(2), r.num(3))) {
			log("game 1145 " + r.fields + ": no such place");
			return null;
		}
		log("game 1145 travel to map " + m.id + " " + m.name + " at " + r.num(2) + "," + r.num(3));
		return new int[] { m.id, r.num(2), r.num(3) };
	}

	boolean handles(Request r) {
		return r.id == 1145 || r.id == 1618 || r.id == 1608 && r.num(0) == 2 && (r.num(1) == 210000 || r.num(1) == 210001);
	}

	/** A request handles() takes; the map and cell the role goes to, or null. */
	int[] request(Social.Peer p, Request r) throws IOException {
		if (r.id == 1145) {
			return destination(r);
		}
		if (r.id == 1618) { // 1: the neighbours, up, down, left and right, of each city
			Msg m = new Msg(1618).s(1).b(CITIES.length);
			for (City c : CITIES) {
				m.i(key(c)).i(0).i(0);
				City left = null, right = null;
				for (City o : CITIES) {
					if (o.col < c.col && (left == null || o.col > left.col)) {
						left = o;
					}
					if (o.col > c.col && (right == null || o.col < right.col)) {
						right = o;
					}
				}
				m.i(left == null ? 0 : key(left)).i(right == null ? 0 : key(right));
			}
			p.send(m);
			log("game 1618 world map neighbours -> " + CITIES.length + " cities");
			return null;
		}
		if (r.num(1) == 210000) {
			if (tilesSent.add(p)) {
				byte[] ground = new byte[COLS * ROWS], cities = new byte[COLS * ROWS];
				for (int i = 0; i < ground.length; i++) {
					ground[i] = (byte) (i / COLS >= 15 && i / COLS <= 16 ? WATER : GRASS);
				}
				for (City c : CITIES) {
					cities[c.row * COLS + c.col] = CITY;
				}
				p.send(new Msg(1407).b(51).i(0).i(1).b(5).b(0).b(1).buf(ground));
				p.send(new Msg(1407).b(51).i(0).i(1).b(6).b(0).b(1).buf(cities));
			}
			p.send(Ui.window(210));
			log("game 1608 210000 world map -> window 210");
			return null;
		}
		City c = null; // 210001: mode, col, row
		for (City o : CITIES) {
			if (o.col == r.num(3) && o.row == r.num(4)) {
				c = o;
			}
		}
		if (c == null) {
			log("game 1608 210001 " + r.fields + ": no city there");
			return null;
		}
		if (r.num(2) == 2) {
			p.send(new Msg(1618).s(2).str(c.col + "_" + c.row + "_" + c.text));
			log("game 1608 210001 city text of " + world.map(c.map).name);
			return null;
		}
		log("game 1608 210001 " + (r.num(2) == 1 ? "传送" : "寻路") + " to " + world.map(c.map).name);
		return new int[] { c.map, c.x, c.y };
	}

	private static int key(City c) {
		return c.col * 100 + c.row;
	}

	private static void log(String s) {
		System.out.println("[stand-in] " + s);
	}
}
