/*
 * Runs body-look updates for map objects on a lazily created background thread. updatemapobjpbod
 * appends one entry to each of four parallel queues and ensures the worker is running. run takes
 * the head of readtype every 40 ms and dispatches it, and the thread exits once the queue is found
 * empty under the lock that start also holds. setNpcimgdata and setimg register ImagePointers in
 * the shared sendimageDatabase and record which look uses each one.
 */
package work.api;

import base.draw.ISpriteEx;
import base.tool.lIntegerMap;
import base.tool.lIntegerVector;

import java.util.Vector;

import work.gameobj.EntityManager;
import work.gameobj.MapObject;

public class ImgReadRunn implements Runnable {

	static ImgReadRunn imgrun;
	/**
	 * A null value means no worker is running. run loops while it is non-null and clears it itself
	 * before stopping.
	 */
	static Thread imgr = null;
	private lIntegerVector look = new lIntegerVector();
	private lIntegerVector type = new lIntegerVector();
	private Vector mapobj = new Vector();
	private lIntegerVector version = new lIntegerVector();
	/**
	 * These tables are keyed by look and read by setNpcimgdata, according to the queued type.
	 */
	private lIntegerMap pngdata = new lIntegerMap();
	private lIntegerMap imgindex = new lIntegerMap();
	private lIntegerMap isobj = new lIntegerMap();
	private lIntegerMap imgo = new lIntegerMap();
	private lIntegerVector nullimgpag = new lIntegerVector();
	private lIntegerVector readtype = new lIntegerVector();
	public lIntegerVector c_png = new lIntegerVector();
	public lIntegerVector c_look = new lIntegerVector();

	public static ImgReadRunn getImgReadRunn() {
		if (imgrun == null) {
			imgrun = new ImgReadRunn();
		}
		return imgrun;
	}

	public synchronized void start() {
		if (imgr == null) {
			imgr = new Thread(this);
			imgr.start();
		}
	}

	public void updatemapobjpbod(int _look, int v, MapObject pobj) {
		// Looks in the 7529 family are skipped once the shared NPC base body exists. For example,
		// 752901 / 100 = 7529.
		if ((_look / 100) == 7529 && EntityManager.npcbasemode != null) {
			return;
		}
		// c_look, mapobj, version and readtype must stay equal in length and order, because each
		// entry is consumed from the head of all of them together.
		c_look.addElement(_look);
		this.mapobj.addElement(pobj);
		this.version.addElement(v);
		// Code 2 selects updatapbod in run.
		readtype.addElement(2);
		start();
	}

	public boolean isrun = false;
	public boolean c_pngrun = false;

	public void run() {
		while (imgr != null) {
			try {
				long time = System.currentTimeMillis();
				if (readtype.size() > 0) {
					int type = readtype.elementAt(0);
					switch (type) {
					case 2:
						updatapbod();
						break;
					}
					readtype.removeElementAt(0);
					Thread.sleep(40l);
				} else {
					// Re-checking under the lock that start holds keeps an entry added just after
					// the outer check from being left unprocessed. Either this loop sees it, or
					// start sees imgr as null and launches a new thread.
					synchronized (this) {
						if (readtype.size() == 0) {
							imgr = null;
							return;
						}
					}
				}
			} catch (Exception e) {
				// Dropping the head keeps a failing entry from being retried forever.
				readtype.removeElementAt(0);
			}
		}
		// The empty-queue exit returns above, so these clears run only when imgr is set to null
		// elsewhere.
		pngdata.clear();
		imgindex.clear();
		imgo.clear();
	}

	/**
	 * Loads the queued look and version into a fresh MapObject. If body data arrived, it copies
	 * that body into the target but restores the target's own lookfct. A look such as 752900 also
	 * becomes the shared NPC base, with lookfct 7529.
	 */
	private void updatapbod() {
		try {
			int look = c_look.elementAt(0);
			MapObject obj = (MapObject) mapobj.elementAt(0);
			MapObject obj1 = new MapObject();
			int mversion = version.elementAt(0);
			int look1 = obj.pBody.lookfct;
			obj1.initlook(look, mversion);
			if (obj1.pBody.m_szBufDat != null) {
				obj.updatebody(obj1.pBody);
				obj.pBody.lookfct = look1;
				if ((look / 100) == 7529) {
					EntityManager.npcbasemode = obj1.pBody;
					EntityManager.npcbasemode.lookfct = 7529;
				}
			}
			// The heads are removed on both the success and failure paths so the three queues stay
			// aligned.
			c_look.removeElementAt(0);
			mapobj.removeElementAt(0);
			version.removeElementAt(0);
		} catch (Exception e) {
			c_look.removeElementAt(0);
			mapobj.removeElementAt(0);
			version.removeElementAt(0);
		}
	}

	/**
	 * Consumes the head of the look and type queues. Type 1 reads PNG data and an index table for
	 * that look, and type 0 reads imgo data. The sprite is then handed to setimg.
	 */
	public void setNpcimgdata() {

		try {
			byte[][] _pngdata = null;
			int[] _imgindex = null;
			byte[] _imgo = null;
			int lookf = look.elementAt(0);
			int ptype = type.elementAt(0);
			if (ptype == 1) {
				_pngdata = (byte[][]) pngdata.getObject(lookf);
				_imgindex = (int[]) imgindex.getObject(lookf);
			}
			if (ptype == 0) {
				_imgo = (byte[]) imgo.getObject(lookf);
			}
			ISpriteEx pobj = (ISpriteEx) isobj.getObject(lookf);
			setimg(_imgindex, ptype, _pngdata, lookf, _imgo, pobj);
			look.removeElementAt(0);
			type.removeElementAt(0);
		} catch (Exception e) {
			look.removeElementAt(0);
			type.removeElementAt(0);
		}
	}

	/**
	 * For each non-zero id, reuses the cached ImagePointer or creates and registers one. Either
	 * way it adds look to imguse and refreshes calltime. A null id array returns before istimg is
	 * set.
	 */
	public static void setimg(int[] m_pImgFlag, int type, byte[][] pngData,
			int look, byte[] imgoData, ISpriteEx obj) {
		if (m_pImgFlag == null) {
			return;
		}
		int size = m_pImgFlag.length;

		for (int i = 0; i < size; i++) {

			int tID = m_pImgFlag[i];
			if (tID != 0) {
				// Holding the shared database's lock makes the lookup-then-add step atomic for any
				// thread that synchronizes on it.
				synchronized (ImagePointer.sendimageDatabase) {
					ImagePointer img = (ImagePointer) ImagePointer.sendimageDatabase
							.get(tID);
					if (img == null) {
						// Type 0 builds a role image from the PNG bytes plus imgoData, and type 1
						// builds a plain image. An id whose position lies beyond pngData is left
						// uncreated.
						if (type == 0) {
							if (i < pngData.length)
								img = ImagePointer.createRoleImage(tID,
										pngData[i], imgoData);
						} else if (type == 1) {
							if (i < pngData.length)
								img = ImagePointer
										.createImage(tID, pngData[i]);
						}

						if (img != null) {
							img.imguse.addElement(look);
							ImagePointer.sendimageDatabase.add(tID, img);
							img.calltime = System.currentTimeMillis();
						}

					} else {
						img.imguse.addElement(look);
						img.calltime = System.currentTimeMillis();
					}

				}

			}

		}
		// Marks the sprite as having had its images set.
		obj.istimg = true;

	}

}
