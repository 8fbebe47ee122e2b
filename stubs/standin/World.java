/*
 * Part of the stand-in game server (see GameServer): the three small maps it builds itself, the
 * NPC on them (the monsters are Fight's), and the data the client asks for (map files, sprite files,
 * placeholder images as solid colours). Formats follow the client's readers (work.map.Map,
 * work.map.Tile, base.draw.ISpriteEx, work.api.ImagePointer).
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class World {
	/** Cells within this Chebyshev distance of the player are in view (Pet.validDistance <= 12). */
	static final int VIEW = 12;

	/** Tile kinds; the module image id of each is 101 + kind. */
	static final int GRASS = 0, ROCK = 1, PORTAL = 2;
	private static final int[] TILE_COLOUR = { 0x4C9A3C, 0x707070, 0x3C64DC };

	static final class Portal {
		final int id, x, y, toMap, toX, toY;

		Portal(int id, int x, int y, int toMap, int toX, int toY) {
			this.id = id;
			this.x = x;
			this.y = y;
			this.toMap = toMap;
			this.toX = toX;
			this.toY = toY;
		}
	}

	/** An NPC record; a monster is an NPC record with a monster type, life and level. */
	static final class Npc {
		final int id, look, type, x, y, monsterType, life, level;
		final String name;

		Npc(int id, int look, int type, String name, int x, int y, int monsterType, int life, int level) {
			this.id = id;
			this.look = look;
			this.type = type;
			this.name = name;
			this.x = x;
			this.y = y;
			this.monsterType = monsterType;
			this.life = life;
			this.level = level;
		}
	}

	static final class GameMap {
		final int id, doc, version = 1;
		/** MapEx.m_Type; 256 is one of the special maps the world map is refused on. */
		int type;
		final String name;
		final int cols, rows, startX, startY;
		final byte[][] cells;
		final List<Portal> portals = new ArrayList<>();
		final List<Npc> npcs = new ArrayList<>();

		GameMap(int id, String name, int cols, int rows, int startX, int startY) {
			this.id = id;
			this.doc = id;
			this.name = name;
			this.cols = cols;
			this.rows = rows;
			this.startX = startX;
			this.startY = startY;
			cells = new byte[rows][cols];
			for (int y = 0; y < rows; y++) {
				for (int x = 0; x < cols; x++) {
					cells[y][x] = (byte) (x == 0 || y == 0 || x == cols - 1 || y == rows - 1 ? ROCK : GRASS);
				}
			}
		}

		void rocks(int x, int y, int w, int h) {
			for (int j = y; j < y + h; j++) {
				for (int i = x; i < x + w; i++) {
					cells[j][i] = ROCK;
				}
			}
		}

		void portal(Portal p) {
			portals.add(p);
			cells[p.y][p.x] = PORTAL;
		}

		boolean blocked(int x, int y) {
			return x < 0 || y < 0 || x >= cols || y >= rows || cells[y][x] == ROCK;
		}
	}

	final List<GameMap> maps = new ArrayList<>();

	World() {
		GameMap town = new GameMap(1001, "清风镇", 40, 36, 5, 5);
		town.rocks(8, 14, 4, 3);
		town.rocks(16, 4, 2, 6);
		town.rocks(13, 13, 3, 3); // a walled well: its middle cell (14,14) has no way in
		town.cells[14][14] = GRASS;
		town.portal(new Portal(1, 37, 18, 1002, 3, 10));
		town.npcs.add(new Npc(20001, 710101, 2, "村长", 10, 8, 0, 0, 30));
		town.npcs.add(new Npc(Goods.STORAGE_NPC, 710102, 2, "仓库管理员", 7, 6, 0, 0, 30));
		town.npcs.add(new Npc(Goods.SHOP_NPC, 710103, 2, "杂货商", 3, 7, 0, 0, 30));
		town.npcs.add(new Npc(Goods.BUYBACK_NPC, 710102, 2, "回购商", 9, 6, 0, 0, 30));
		town.npcs.add(new Npc(Goods.EXCHANGE_NPC, 710103, 2, "兑换商", 12, 6, 0, 0, 30));
		town.npcs.add(new Npc(Stall.MARKET_NPC, 710101, 2, "集市商人", 5, 8, 0, 0, 30));
		town.npcs.add(new Npc(Goods.SMITH_NPC, 710101, 2, "铁匠", 3, 10, 0, 0, 30));
		town.npcs.add(new Npc(Craft.GEM_NPC, 710102, 2, "宝石匠", 5, 10, 0, 0, 30));
		town.npcs.add(new Npc(Craft.CRAFT_NPC, 710103, 2, "工匠", 7, 10, 0, 0, 30));
		town.npcs.add(new Npc(Craft.FORGE_NPC, 710101, 2, "锻造师", 9, 10, 0, 0, 30));
		town.npcs.add(new Npc(Craft.SETTER_NPC, 710102, 2, "镶嵌师", 11, 10, 0, 0, 30));
		town.npcs.add(new Npc(Craft.GIFT_NPC, 710103, 2, "礼官", 13, 10, 0, 0, 30));
		town.npcs.add(new Npc(Pets.TAMER_NPC, 710101, 2, "驭兽师", 15, 10, 0, 0, 30));
		maps.add(town);
		GameMap valley = new GameMap(1002, "落霞谷", 30, 30, 3, 10);
		valley.rocks(10, 5, 3, 8);
		valley.type = 256;
		valley.portal(new Portal(1, 1, 10, 1001, 34, 18));
		valley.portal(new Portal(2, 3, 1, 1003, 3, 17));
		maps.add(valley);
		GameMap field = new GameMap(1003, "古战场", 20, 20, 3, 17);
		field.type = 0x40000000; // MapEx.MAPTYPE_BATTLEGROUND: Back there offers 战场信息
		field.portal(new Portal(1, 3, 18, 1002, 3, 2));
		maps.add(field);
	}

	GameMap map(int id) {
		for (GameMap m : maps) {
			if (m.id == id) {
				return m;
			}
		}
		return null;
	}

	/** Map file (Map.loadMapFile): rows, cols, a tile index per cell, the block bits, the mirror bits. */
	static byte[] mapFile(GameMap m) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bos);
		out.writeShort(m.rows);
		out.writeShort(m.cols);
		for (int y = 0; y < m.rows; y++) {
			out.write(m.cells[y]);
		}
		// MapEx.isBlock reads a set bit as blocked: bit i%8 of byte i/8, i = x + cols*y.
		byte[] block = new byte[(m.cols * m.rows + 7) / 8];
		for (int y = 0; y < m.rows; y++) {
			for (int x = 0; x < m.cols; x++) {
				if (m.cells[y][x] == ROCK) {
					int i = x + m.cols * y;
					block[i >> 3] |= 1 << (i % 8);
				}
			}
		}
		out.write(block);
		out.write(new byte[block.length]);
		return zip("map", bos.toByteArray());
	}

	/** Tile file (Map.loadTileFile): one 20x20 module and one single-frame tile per kind. */
	static byte[] tileFile() throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bos);
		out.writeShort(TILE_COLOUR.length);
		for (int k = 0; k < TILE_COLOUR.length; k++) {
			out.writeInt(101 + k);
			out.writeInt(0);
			out.writeInt(0);
			out.writeInt(20);
			out.writeInt(20);
		}
		out.writeShort(TILE_COLOUR.length);
		for (int k = 0; k < TILE_COLOUR.length; k++) {
			out.writeByte(0); // a frame tile
			out.writeShort(0); // ground, height 0
			out.writeByte(0);
			out.writeByte(0);
			out.writeShort(1);
			out.writeShort(k); // module k at 0,0 untransformed
			out.writeShort(0);
			out.writeShort(0);
			out.writeShort(0);
		}
		return zip("ref", bos.toByteArray());
	}

	/** The tile images, packed one after another in png file 0. */
	static byte[] tilePngFile() throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		for (int colour : TILE_COLOUR) {
			bos.write(packedImage(20, 20, colour));
		}
		return bos.toByteArray();
	}

	/** Image index: 2 bytes the client drops, then per image int id, byte file, short offset. */
	static byte[] tileImageIndex() throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bos);
		out.writeShort(TILE_COLOUR.length * 7);
		int offset = 0;
		for (int k = 0; k < TILE_COLOUR.length; k++) {
			out.writeInt(101 + k);
			out.writeByte(0);
			out.writeShort(offset);
			offset += packedImage(20, 20, TILE_COLOUR[k]).length;
		}
		return zip("imgo", bos.toByteArray());
	}

	/** Colour of a sprite by the kind of its look: pet, NPC, monster, item on the ground, anything else. */
	static int spriteColour(int look) {
		if (look / 10000 == 75) {
			return 0x30B0B0; // a pet (Pets)
		}
		switch (look / 100000) {
		case 7:
			return 0xE0C040;
		case 3:
		case 4:
			return 0xC83232;
		case 9:
			return 0xF0F0F0; // an item on the ground (Fight's drops)
		default:
			return 0x9050C0;
		}
	}

	static int spriteImageId(int look) {
		return look * 10;
	}

	/**
	 * Sprite file (ISpriteEx) zipped behind the 2 bytes the client drops: one image slot, one
	 * module covering the image, one frame drawing it above the object's feet, one action.
	 */
	static byte[] spriteFile(int look) throws IOException {
		int w = 24, h = 40;
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bos);
		out.writeByte(1); // image slots
		out.writeByte(1); // modules, little-endian
		out.writeByte(0);
		out.writeByte(1); // frames
		out.writeByte(1); // actions
		out.writeByte(5); // frame block size, little-endian
		out.writeByte(0);
		out.writeInt(spriteImageId(look));
		out.write(new byte[] { 0, 0, 0, (byte) w, (byte) h });
		out.write(new byte[] { 1, 0, 0, (byte) -(w / 2), (byte) -h });
		out.writeByte(1); // steps
		out.writeInt(11); // action id
		out.write(new byte[] { 0, 0 });
		byte[] dat = bos.toByteArray();
		byte[] file = new byte[dat.length + 2];
		file[0] = (byte) (dat.length - 1);
		file[1] = (byte) ((dat.length - 1) >> 8);
		System.arraycopy(dat, 0, file, 2, dat.length);
		return zip("dat", file);
	}

	static byte[] spriteImage(int look) throws IOException {
		return packedImage(24, 40, spriteColour(look));
	}

	/**
	 * Packed image record (ImagePointer.getImageData): a 25-byte head, then the zlib data of an
	 * RGB image and the IDAT CRC.
	 */
	static byte[] packedImage(int w, int h, int rgb) throws IOException {
		byte[] raw = new byte[h * (1 + 3 * w)];
		for (int y = 0, p = 0; y < h; y++) {
			raw[p++] = 0;
			for (int x = 0; x < w; x++) {
				raw[p++] = (byte) (rgb >> 16);
				raw[p++] = (byte) (rgb >> 8);
				raw[p++] = (byte) rgb;
			}
		}
		Deflater deflater = new Deflater();
		deflater.setInput(raw);
		deflater.finish();
		ByteArrayOutputStream z = new ByteArrayOutputStream();
		byte[] chunk = new byte[1024];
		while (!deflater.finished()) {
			z.write(chunk, 0, deflater.deflate(chunk));
		}
		deflater.end();
		byte[] idat = z.toByteArray();

		ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
		DataOutputStream hd = new DataOutputStream(ihdr);
		hd.writeBytes("IHDR");
		hd.writeInt(w);
		hd.writeInt(h);
		hd.write(new byte[] { 8, 2, 0, 0, 0 });

		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bos);
		out.writeShort(w);
		out.writeShort(h);
		out.writeByte(8); // bit depth
		out.writeByte(0xFF); // no transparent index
		out.writeInt(0); // PLTE crc
		out.writeInt(0); // tRNS crc
		out.writeInt(crc(ihdr.toByteArray()));
		out.writeShort(0); // palette bytes
		out.writeShort(idat.length + 4);
		out.writeByte(2); // RGB
		out.writeByte(0); // no PLTE
		out.writeByte(0); // no tRNS
		out.write(idat);
		byte[] typed = new byte[idat.length + 4];
		System.arraycopy("IDAT".getBytes(StandardCharsets.US_ASCII), 0, typed, 0, 4);
		System.arraycopy(idat, 0, typed, 4, idat.length);
		out.writeInt(crc(typed));
		return bos.toByteArray();
	}

	private static int crc(byte[] b) {
		CRC32 c = new CRC32();
		c.update(b);
		return (int) c.getValue();
	}

	/** A one-entry zip archive, stored. */
	static byte[] zip(String name, byte[] data) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try (ZipOutputStream zos = new ZipOutputStream(bos)) {
			ZipEntry e = new ZipEntry(name);
			e.setMethod(ZipEntry.STORED);
			e.setSize(data.length);
			e.setCompressedSize(data.length);
			CRC32 c = new CRC32();
			c.update(data);
			e.setCrc(c.getValue());
			zos.putNextEntry(e);
			zos.write(data);
			zos.closeEntry();
		}
		return bos.toByteArray();
	}
}
