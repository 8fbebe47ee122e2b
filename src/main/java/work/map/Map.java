/*
 * Keeps a tile map and scrolls it through an off-screen image that wraps around in both
 * directions. The constructor reads the tile sheet and then the map grid, and only then sizes the
 * buffer and fills it, because init needs rows, cols and the tiles. scroll clamps the offset and
 * calls updateBuffer, which redraws one column or row at a time into the slot the view has just
 * left. darwMap copies the wrapped buffer to the screen in four pieces. Object tiles are not
 * painted: drawTile records them in mapTile, and tempv drops entries that lie outside the window
 * around the user.
 */
package work.map;

import base.math.ZipMe;
import base.tool.Utils;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import work.gameobj.EntityManager;
import work.gameobj.User;
import work.uclwmain.uc.MyGameCanvas;

public class Map {
	/**
	 * Object tiles, one per map cell, recorded by drawTile and pruned by tempv.
	 */
	public Vector mapTile = new Vector();
	public Vector temp_mapTile = new Vector();
	/**
	 * Optional trailing records of the map data, three bytes each.
	 */
	public byte[][] rootBuf;
	public int mapOffx;
	public int mapOffy;
	private Image carBuffer;
	private Graphics carGp;
	/**
	 * Map-pixel position of the buffer's origin, moved one tile at a time by updateBuffer.
	 */
	private int carx;
	private int cary;
	public int carWidth;
	public int carHeight;
	/**
	 * Largest scroll offsets: map size in pixels minus the rounded screen size.
	 */
	public int bufW;
	public int bufH;
	/**
	 * Equals the cell value that every drawing loop skips as an empty cell.
	 */
	public static final short MAX_TILE_IDX = 255;
	/**
	 * Static, so each Map that loads a tile file replaces the array for all instances.
	 */
	public static Tile[] tile;
	public int[][] module;
	/**
	 * One bit per cell in row-major order; a clear bit means the cell is blocked.
	 */
	public byte[] blockData;
	/**
	 * One bit per cell; a set bit paints the tile with turn 2.
	 */
	public byte[] trData;
	public byte[][] mapArray;
	protected int rows;
	protected int cols;
	private int titleSize;
	/**
	 * Two tiles of slack that let the view move before the buffer must scroll.
	 */
	private int buffSize;
	public int carTitleWidthNum;
	public int carTitleHeightNum;
	public int scrWidth;
	public int scrHeight;
	/**
	 * This class never assigns screen_x or screen_y, so they stay 0 here.
	 */
	public int screen_x;
	public int screen_y;

	public Map(int scrW, int scrH, int titleSize, byte[] tile, byte[] map,
			boolean flag) {
		loadTileFile(tile, flag);
		loadMapFile(map, flag);
		init(scrW, scrH, titleSize);
		this.mapOffy = 0;
		this.mapOffx = 0;
	}

	/**
	 * Rounds the screen up to a multiple of 20: 250 becomes 260. With titleSize 20 the buffer is
	 * then 40 + 260 = 300 pixels wide, or 15 tiles. titleSize must be positive, or the sizing
	 * loops never end.
	 */
	public void init(int scrW, int scrH, int titleSize) {
		int tempw = scrW / 20 * 20;
		if (scrW % 20 != 0) {
			tempw += 20;
		}
		scrWidth = tempw;
		int temph = scrH / 20 * 20;
		if (scrH % 20 != 0) {
			temph += 20;
		}
		scrHeight = temph;
		this.titleSize = titleSize;
		this.buffSize = (titleSize * 2);
		int temp = 0;
		while (temp < scrWidth) {
			temp += titleSize;
		}
		this.carWidth = (buffSize + temp);
		temp = 0;
		while (temp < scrHeight) {
			temp += titleSize;
		}
		this.carHeight = (buffSize + temp);
		this.carTitleWidthNum = (this.carWidth / titleSize);
		this.carTitleHeightNum = (this.carHeight / titleSize);
		this.carBuffer = Image.createImage(this.carWidth, this.carHeight);
		this.carGp = this.carBuffer.getGraphics();
		this.bufW = (cols * titleSize - scrWidth);
		this.bufH = (rows * titleSize - scrHeight);
		// Fills the buffer from map cell (0,0), which matches carx and cary both starting at 0.
		initBuffer(0, 0);
	}

	private void initBuffer(int c, int r) {
		int sCol = Math.max(c, 0);
		// Six extra columns and rows beyond the buffer's tile count, clamped to the map edge.
		int eCol = Math.min(sCol + this.carTitleWidthNum + 6, cols);

		int sRow = Math.max(r, 0);
		int eRow = Math.min(sRow + this.carTitleHeightNum + 6, rows);
		for (int i = sRow; i < eRow; i++) {
			for (int j = sCol; j < eCol; j++) {
				int index = getMapIndex(i, j);
				if (index == 255) {
					continue;
				}
				int tx = j * 20 - this.screen_x;
				int ty = i * 20 - this.screen_y;
				drawTile(this.carGp, index, j, i, tx, ty, 0, 0);
			}
		}
	}

	/**
	 * The offset modulo the buffer size locates the wrapped seam. For example, carWidth 300 and
	 * mapOffx 350 give tempx 50 and rightWidth 250, so 250 pixels come from x 50 and the other
	 * scrWidth - 250 from x 0. drawRegion skips any piece of zero or negative size.
	 */
	public void darwMap(Graphics g, int x, int y) {
		int tempx = this.mapOffx % this.carWidth;
		int tempy = this.mapOffy % this.carHeight;
		int rightWidth = this.carWidth - tempx;
		int rightHeight = this.carHeight - tempy;
		drawRegion(g, this.carBuffer, tempx, tempy, rightWidth, rightHeight, 0,
				x, y, 0);
		drawRegion(g, this.carBuffer, 0, tempy, this.scrWidth - rightWidth,
				rightHeight, 0, x + rightWidth, y, 0);
		drawRegion(g, this.carBuffer, tempx, 0, rightWidth, this.scrHeight
				- rightHeight, 0, x, y + rightHeight, 0);
		drawRegion(g, this.carBuffer, 0, 0, this.scrWidth - rightWidth,
				this.scrHeight - rightHeight, 0, x + rightWidth, y
						+ rightHeight, 0);
	}

	public void scroolTo(int mx, int my,User role) {
		int zero = 0;
		int px = EntityManager.s_pUser.x;
		int py = EntityManager.s_pUser.y;
		int tx = MyGameCanvas.cw / 2;
		int ty = MyGameCanvas.ch / 2;
		if (tx < 0) {
			tx = 0;
		}
		if (px >= tx) {
			this.mapOffx = (px - tx);
		}
		if (ty < 0) {
			ty = 0;
		}
		if (py >= ty) {
			this.mapOffy = (py - ty);
		}
		// Centres the camera on the role's tile, for example 30 * 20 - 120 = 480, and clamps it at
		// zero only. These assignments replace the offsets computed above from s_pUser.
		mapOffx = role.m_ucmapX*titleSize-(MyGameCanvas.cw>>1);
		mapOffx = mapOffx < 0?0:mapOffx;
		mapOffy = role.m_ucmapY*titleSize-((MyGameCanvas.ch-100)>>1);
		mapOffy = role.m_ucmapY*titleSize-(MyGameCanvas.ch>>1);
		mapOffy = mapOffy<0?zero:mapOffy;
		int len = this.scrWidth / this.titleSize;
		if (this.scrHeight / this.titleSize > len) {
			len = this.scrHeight / this.titleSize;
		}
		for (int n = 0; n < len + 10; n++) {
		}
		MapEx.getInstance().updateUserMap();
	}

	public void scroll(int x, int y) {
		this.mapOffx = x;
		this.mapOffy = y;
		if (this.mapOffx < 0) {
			this.mapOffx = 0;
		}
		if (this.mapOffy < 0) {
			this.mapOffy = 0;
		}
		if (this.mapOffx > this.bufW) {
			this.mapOffx = this.bufW;
		}
		if (this.mapOffy > this.bufH) {
			this.mapOffy = this.bufH;
		}
		 updateBuffer(this.mapOffx, this.mapOffy);
	}

	/**
	 * For each tile step, draws the column or row that enters the view into the buffer slot that
	 * is leaving it. Moving right draws map column (carx + carWidth) / titleSize into slot carx %
	 * carWidth and then advances carx. Moving left steps carx back first, so the new left column
	 * lands in its own slot.
	 */
	public void updateBuffer(int x, int y) {
		tempv();
		int steps = 0;
		int index = 0;
		// The view may run buffSize pixels past carx before a column is recycled.
		while (x > this.carx + this.buffSize) {
			steps++;
			int indexMapLastX = getIndexBuffLastX();
			if (indexMapLastX >= cols) {
				break;
			}
			copyBufferX(indexMapLastX, getIndexCarY(), getTitleHeight(),
					getBufferCarX(), getBufferCarY(), 1);
			this.carx += this.titleSize;
		}
		while (x < this.carx) {
			steps++;
			this.carx -= this.titleSize;
			copyBufferX(getIndexCarX(), getIndexCarY(), getTitleHeight(),
					getBufferCarX(), getBufferCarY(), 3);
		}
		while (y > this.cary + this.buffSize) {
			steps++;
			int indexMapLastY = getIndexBuffLastY();
			if (indexMapLastY < rows) {
				copyBufferY(getIndexCarX(), indexMapLastY, getTitelWidth(),
						getBufferCarX(), getBufferCarY());
				this.cary += this.titleSize;
			}
			// Once the last map row is reached, cary no longer advances, so this cap of 41 passes
			// is what ends the loop.
			if (++index > 40) {
				break;
			}
		}
		while (y < this.cary) {
			steps++;
			this.cary -= this.titleSize;
			copyBufferY(getIndexCarX(), getIndexCarY(), getTitelWidth(),
					getBufferCarX(), getBufferCarY());
		}
	}

	public Graphics getGraphics() {
		return this.carGp;
	}

	public Image getImage() {
		return this.carBuffer;
	}

	private void drawRegion(Graphics g, Image img, int x_src, int y_src,
			int width, int height, int transform, int x_dest, int y_dest,
			int anchor) {
		// Width and height are capped at the screen size before the copy.
		if ((width <= 0) || (height <= 0)) {
			return;
		}
		Utils.drawRegion(img, g, x_dest, y_dest,
				width > this.scrWidth ? this.scrWidth : width,
				height > this.scrHeight ? this.scrHeight : height, x_src, y_src);
	}

	/**
	 * Clears a strip 20 pixels wide at the destination slot, then draws the cells around the
	 * target column, offset so that cell (indexMapx, indexMapy) lands at (destx, desty). The clip
	 * keeps only the pixels of neighbouring cells that fall inside the strip.
	 */
	private void copyBufferX(int indexMapx, int indexMapy, int titleHeight,
			int destx, int desty, int dir) {
		
		Utils.setClip(carGp, destx, desty, 20, scrHeight + 40);
		carGp.setColor(0);
		carGp.fillRect(destx, desty, 20, scrHeight + 40);
		int count = 0;
		int lmove = 6;
		int rmove = 6;
		int umovey = 5;
		int dmovey = 5;
		Tile tile = null;
		int startx = destx - indexMapx * 20;
		int starty = desty - indexMapy * 20;
		int sCol = Math.max(indexMapx - lmove, 0);
		int eCol = Math.min(indexMapx + rmove, this.cols);
		int sRow = Math.max(indexMapy - umovey, 0);
		int eRow = Math.min(indexMapy + titleHeight + dmovey, this.rows);
		int i = sRow;
		for (; i < eRow; i++) {
			for (int j = sCol; j < eCol; j++) {
				int index = getMapIndex(i, j);
				if (index == 255) {
					continue;
				}
				tile = this.tile[index];
				int tx = j * 20;
				int ty = i * 20;
				if (drawTile(carGp, index, j, i, tx + startx, ty + starty,
						indexMapx, indexMapy)) {
					count++;
				}
			}
		}
		// The column wraps when fewer than carTitleHeightNum rows remain below its slot. With
		// carHeight 300 and cary 200, titleHeight is 5, so the remaining 10 rows, 200 pixels, are
		// drawn from buffer y 0, starting with map row indexMapy + 5.
		if (titleHeight < carTitleHeightNum) {
			int vh = (carTitleHeightNum - titleHeight) * 20;
			Utils.setClip(carGp, destx, 0, 20, vh);
			carGp.setColor(0);
			carGp.fillRect(destx, 0, 20, vh);
			startx = destx - indexMapx * 20;
			starty = 0 - (indexMapy + titleHeight) * 20;
			sCol = Math.max(indexMapx - lmove, 0);
			eCol = Math.min(indexMapx + rmove, this.cols);
			sRow = Math.max(indexMapy - umovey, 0);
			eRow = Math.min(carTitleHeightNum + indexMapy + dmovey, this.rows);
			count = 0;
			for (i = sRow; i < eRow; i++) {
				for (int j = sCol; j < eCol; j++) {
					int index = getMapIndex(i, j);
					if (index == 255) {
						continue;
					}
					tile = this.tile[index];
					int tx = j * 20;
					int ty = i * 20;
					if (drawTile(carGp, index, j, i, tx + startx, ty + starty,
							indexMapx, indexMapy)) {
						count++;
					}
				}
			}
			Utils.setClip(this.carGp);
		}
	}

	/**
	 * Does for a row strip what copyBufferX does for a column. It draws rows indexMapy - 5 to + 4
	 * and wraps the part past the buffer's right edge to x 0.
	 */
	private void copyBufferY(int indexMapx, int indexMapy, int titleWidth,
			int destx, int desty) {
		Graphics g = this.carGp;
		Utils.setClip(g, destx, desty, this.scrWidth + 40, 20);
		g.setColor(0);
		g.fillRect(destx, desty, this.scrWidth + 40, 20);
		int count = 0;
		int startx = destx - indexMapx * 20;
		int starty = desty - indexMapy * 20;
		int umove = 6;
		int dmove = 6;
		int sCol = Math.max(indexMapx - umove, 0);
		int eCol = Math.min(indexMapx + titleWidth + dmove, this.cols);
		int sRow = Math.max(indexMapy - 5, 0);
		int eRow = Math.min(indexMapy + 5, this.rows);
		int i = sRow;
		for (; i < eRow; i++) {
			for (int j = sCol; j < eCol; j++) {
				int index = getMapIndex(i, j);
				if (index == 255) {
					continue;
				}
				int tx = j * 20;
				int ty = i * 20;
				if (drawTile(g, index, j, i, tx + startx, ty + starty, indexMapx,
						indexMapy)) {
					count++;
				}
			}
		}
		if (titleWidth < this.carTitleWidthNum) {
			int vw = (carTitleWidthNum - titleWidth) * 20;
			Utils.setClip(g, 0, desty, vw, 20);
			g.setColor(0);
			g.fillRect(0, desty, vw, 20);
			startx = 0 - (indexMapx + titleWidth) * 20;
			starty = desty - indexMapy * 20;
			sCol = Math.max(indexMapx - umove, 0);
			eCol = Math.min(carTitleWidthNum + indexMapx + dmove, this.cols);
			sRow = Math.max(indexMapy - 5, 0);
			eRow = Math.min(indexMapy + 5, this.rows);
			count = 0;
			for (i = sRow; i < eRow; i++) {
				for (int j = sCol; j < eCol; j++) {
					int index = getMapIndex(i, j);
					if (index == 255) {
						continue;
					}
					int tx = j * 20;
					int ty = i * 20;
					count++;
					if (drawTile(g, index, j, i, tx + startx, ty + starty,
							indexMapx, indexMapy)) {
						count++;
					}
				}
			}
			Utils.setClip(g);
		}
	}

	private int getIndexCarX() {
		return this.carx / this.titleSize;
	}

	private int getIndexCarY() {
		return this.cary / this.titleSize;
	}

	private int getBufferCarX() {
		return this.carx % this.carWidth;
	}

	private int getBufferCarY() {
		return this.cary % this.carHeight;
	}

	/**
	 * First map column or row just beyond the far edge of the buffer.
	 */
	private int getIndexBuffLastX() {
		return (this.carx + this.carWidth) / this.titleSize;
	}

	private int getIndexBuffLastY() {
		return (this.cary + this.carHeight) / this.titleSize;
	}

	/**
	 * Tile rows between the current slot and the bottom of the buffer, before the strip wraps.
	 */
	private int getTitleHeight() {
		int value = this.carHeight - this.cary % this.carHeight;
		return value / this.titleSize;
	}

	private int getTitelWidth() {
		int value = this.carWidth - this.carx % this.carWidth;
		return value / this.titleSize;
	}

	public int getMapWidth() {
		return this.cols * this.titleSize;
	}

	public int getMapHeight() {
		return this.rows * this.titleSize;
	}

	/**
	 * The unpacked data holds a short module count, five ints per module, a short tile count, and
	 * then each tile's data. Tile.initData returns the position after its tile. Progress is
	 * reported as i * 100 / tileSize, for example 25 of 50 gives 50.
	 */
	private void loadTileFile(byte[] data, boolean flag) {
		ZipMe zip = new ZipMe(data);
		byte[] dat = zip.get();
		int pos = 0;
		int moduleSize = Utils.readshort(dat, pos);
		pos += 2;
		this.module = new int[moduleSize][5];
		for (int i = 0; i < moduleSize; i++) {
			this.module[i][0] = Utils.readInt(dat, pos);
			pos += 4;
			this.module[i][1] = Utils.readInt(dat, pos);
			pos += 4;
			this.module[i][2] = Utils.readInt(dat, pos);
			pos += 4;
			this.module[i][3] = Utils.readInt(dat, pos);
			pos += 4;
			this.module[i][4] = Utils.readInt(dat, pos);
			pos += 4;
		}
		int tileSize = Utils.readshort(dat, pos);
		pos += 2;
		this.tile = new Tile[tileSize];
		for (int i = 0; i < this.tile.length; i++) {
			this.tile[i] = new Tile(i, this.module, flag);
			pos = this.tile[i].initData(dat, pos, i);
			if (MyGameCanvas.loadPercent <= 98) {
				int percent = i * 100 / tileSize;
				MyGameCanvas.getInstance().renderPercent(i == 0 ? 0 : percent);
			}
		}
	}

	/**
	 * After the unpacked row and column shorts come rows * cols cell bytes, then the block bitset,
	 * then the turn bitset, each (cells + 7) / 8 bytes long, so 130 cells use 17 bytes. This must
	 * run after loadTileFile, because the last loop reads module.
	 */
	public void loadMapFile(byte[] data, boolean isf) {
		ZipMe zip = new ZipMe(data);
		byte[] dat = zip.get();
		byte[] dat1 = (byte[]) null;
		int pos = 0;
		int row = Utils.readshort(dat, pos);
		this.rows = row;
		pos += 2;
		int col = Utils.readshort(dat, pos);
		this.cols = col;
		pos += 2;
		this.mapArray = new byte[row][col];
		int index = 0;
		for (int r = 0; r < row; r++) {
			for (int c = 0; c < col; c++) {
				this.mapArray[r][c] = dat[pos];
				pos++;
				index++;
			}
		}
		this.blockData = new byte[(col * row + 7) / 8];
		for (int i = 0; i < this.blockData.length; i++) {
			this.blockData[i] = dat[pos];
			pos++;
		}
		this.trData = new byte[(col * row + 7) / 8];
		for (int i = 0; i < this.trData.length; i++) {
			this.trData[i] = dat[(pos++)];
		}
		// The root section is optional. It is a short count followed by that many 3-byte records.
		// If reading the count throws, rootBuf stays null.
		if (pos < dat.length) {
			short len = 0;
			boolean isRoot = true;
			try {
				len = Utils.readshort(dat, pos);
				pos += 2;
			} catch (Exception e) {
				isRoot = false;
				System.out.println(e.getMessage());
			}
			if (isRoot) {
				this.rootBuf = new byte[len][3];
				for (int i = 0; i < len; i++) {
					for (int r = 0; r < 3; r++) {
						this.rootBuf[i][r] = dat[pos];
						pos++;
					}
				}
			}
		}
		for (int i = 0; i < this.module.length; i++) {
			Utils.getMapImage(this.module[i][0], isf);
		}
	}

	/**
	 * Returns true only for a painted tile, and records object tiles instead of painting them. The
	 * turn bit for cell (5,2) with 13 columns is idx 31: byte 3, checked against
	 * Tile.s_sBinDataIndex[7].
	 */
	private boolean drawTile(Graphics g, int index, int idxMapx, int idxMapy,
			int tx, int ty, int initx, int inity) {
		Tile tile = this.tile[index];
		boolean painted = false;
		if (tile == null) {
			System.out.println("tile index:" + index + " is null!");
		} else if (tile.isObject()) {
			boolean bInsert = true;
			for(int i=0;i<mapTile.size();i++){
				Tile mt = (Tile)mapTile.elementAt(i);
				if(mt.m_ucmapX==idxMapx && mt.m_ucmapY==idxMapy){
					bInsert=false;
					break;
				}
			}
			// The scan above means a cell is recorded at most once, however often it is redrawn.
			if(bInsert){
				Tile mt = new Tile(idxMapx, idxMapy,tile);
				mapTile.addElement(mt);
			}
		} else {
			int nTurn = 0;
			int idx = idxMapx + this.cols * idxMapy;
			if ((this.trData[(idx >> 3)] & Tile.s_sBinDataIndex[(idx % 8)]) != 0) {
				nTurn = 2;
			}
			tile.paint(g, tx, ty, nTurn);
			painted = true;
		}
		return painted;
	}

	/**
	 * The inverted test means a clear bit marks the cell as blocked. Coordinates are not checked
	 * against cols and rows, so callers must pass cells inside the map.
	 */
	public boolean isBlock(int mapX, int mapY) {
		boolean blocked = false;
		if (this.blockData == null) {
			return blocked;
		}
		int idx = mapX + this.cols * mapY;
		if ((this.blockData[(idx >> 3)] & Tile.s_sBinDataIndex[(idx % 8)]) == 0) {
			blocked = true;
		}
		return blocked;
	}

	/**
	 * Outlines every passable cell in red with both diagonals, shifted by screen_x and screen_y.
	 */
	public void drawBlockRect(Graphics g) {
		for (int i = 0; i < this.mapArray.length; i++) {
			for (int j = 0; j < this.mapArray[0].length; j++) {
				if (!isBlock(j, i)) {
					int x = j * 20 -this.screen_x;
					int y = i * 20 -this.screen_y;
					g.setColor(16711680);
					g.drawRect(x, y, 20, 20);
					g.drawLine(x, y, x + 20, y + 20);
					g.drawLine(x + 20, y, x, y + 20);
				}
			}
		}
	}

	/**
	 * The bounds are inclusive, so with 13 columns x may run from 0 to 260.
	 */
	public boolean contains(int tx, int ty) {
		int mw = this.cols * 20;
		int mh = this.rows * 20;
		return (tx >= 0) && (ty >= 0) && (tx <= mw) && (ty <= mh);
	}

	public boolean contains(User role) {
		return contains(role.x, role.y);
	}

	public int getRows() {
		return this.rows;
	}

	public void setRows(int rows) {
		this.rows = rows;
	}

	public int getCols() {
		return this.cols;
	}

	public void setCols(int cols) {
		this.cols = cols;
	}

	/**
	 * Masks the signed byte, so a stored -1 reads as 255, the empty cell.
	 */
	public int getMapIndex(int i, int j) {
		return this.mapArray[i][j] & 0xFF;
	}
	/**
	 * Keeps only those mapTile entries inside a tile window around the user. The window starts 5
	 * columns and 6 rows back from the camera's top-left tile. For example, user x 700 with cw 240
	 * gives camera 580, start column 24 and end column 24 + 15 + 5 = 44, inclusive and clamped to
	 * the map.
	 */
	public void tempv() {
		int startx = 0;
		int starty = 0;
		int mx = EntityManager.s_pUser.x - (MyGameCanvas.cw >> 1);
		if (mx > bufW) {
			mx = bufW;
		}
		int my = EntityManager.s_pUser.y - (MyGameCanvas.ch >> 1);
		if (my > bufH) {
			my = bufH;
		}
		startx = mx / 20 - 5;
		starty = my / 20 - 6;
		if (startx < 0) {
			startx = 0;
		}
		if (starty < 0) {
			starty = 0;
		}
		int endx = startx + this.carTitleWidthNum + 5;
		int endy = starty + this.carTitleHeightNum + 6;
		if (endx > getCols()) {
			endx = getCols();
		}
		if (endy > getRows()) {
			endy = getRows();
		}
		// temp_mapTile is scratch space, so filtering never removes from mapTile while iterating
		// it.
		temp_mapTile.removeAllElements();
		for (int k = 0; k < mapTile.size(); k++) {
			Tile tile = (Tile) mapTile.elementAt(k);
			if(tile.m_ucmapX>=startx && tile.m_ucmapY>=starty && tile.m_ucmapX<=endx && tile.m_ucmapY<=endy){
				temp_mapTile.addElement(tile);
			}
		}
		mapTile.removeAllElements();
		for (int i = 0; i < temp_mapTile.size(); i++) {
			mapTile.addElement(temp_mapTile.elementAt(i));
		}
	}
}
