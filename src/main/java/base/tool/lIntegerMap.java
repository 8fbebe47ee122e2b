/*
 * Maps int keys to objects using two parallel growable vectors, where a key and its object share
 * one index. Every lookup is a linear scan of skey, and the map's methods, except copyInto, are
 * synchronized on the map.
 */
package base.tool;

public class lIntegerMap {
	public lIntegerVector skey;
	public lVector object;

	public lIntegerMap() {
		skey = new lIntegerVector();
		object = new lVector();
	}

	public lIntegerMap(int defaultSize) {
		skey = new lIntegerVector(defaultSize);
		object = new lVector(defaultSize);
	}

	public synchronized void free() {
		skey.removeAllElements();
		object.removeAllElements();
		skey = null;
		object = null;
	}

	public synchronized void clear() {
		skey.removeAllElements();
		object.removeAllElements();
	}

	public synchronized void refresh() {
		skey.refresh();
		object.refresh();
	}

	// 获得条目数量
	public synchronized int getCount() {
		return skey.size();
	}

	public synchronized int getKey(int index) {
		return skey.elementAt(index);
	}
	// 获得索引
	protected synchronized int getIndex(int key) {
		return skey.indexOf(key);
	}

	/**
	 * Keeps keys unique: a key already present is refused and false is returned.
	 */
	public synchronized boolean append(int key, Object obj) {
		int v = getIndex(key);
		if (v < 0) {
			skey.addElement(key);
			object.addElement(obj);
			return true;
		}
		return false;
	}

	/**
	 * Renames a key in place, leaving its object and position unchanged.
	 */
	public synchronized void changeKey(int skey, int newKey) {
		int v = getIndex(skey);
		if (v >= 0) {
			this.skey.setElementAt(newKey, v);
		}
	}

	public synchronized Object getObject(int key) {
		int v = getIndex(key);
		return ((v < 0) ? null : object.elementAt(v));
	}

	public synchronized Object getObjectAt(int v) {
		return object.elementAt(v);
	}

	public synchronized void removeObject(int skey) {
		int v = getIndex(skey);
		if (v != -1) {
			this.skey.removeElementAt(v);
			this.object.removeElementAt(v);
		}
	}

	public synchronized void removeObjectAt(int index) {
		skey.removeElementAt(index);
		object.removeElementAt(index);
	}

	/**
	 * The vectors clamp the index, so out-of-range values put the entry at the start or the end.
	 */
	public synchronized boolean insert(int index, int key, Object obj) {
		int v = getIndex(key);
		if (v >= 0) {
			return false;
		}

		skey.insertElementAt(key, index);
		object.insertElementAt(obj, index);
		return true;
	}

	/**
	 * Returns the replaced object, or null when the key was new and has been appended.
	 */
	public synchronized Object update(int key, Object obj) {
		int i = getIndex(key);
		if (i < 0) {
			// 添加新元素
			append(key, obj);
			return null;
		}
		return object.setElementAt(obj, i);
	}

	/**
	 * The target's arrays must already hold count entries, since nothing is resized before
	 * copying.
	 */
	public void copyInto(lIntegerMap vec) {
		skey.copyInto(vec.skey);
		object.copyInto(vec.object);
	}
}
