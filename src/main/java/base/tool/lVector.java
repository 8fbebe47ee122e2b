/*
 * Holds objects in a growable array, mirroring lIntegerVector, but clears vacated slots so removed
 * objects are no longer referenced.
 */
package base.tool;

// 变长队列
public class lVector {
	private int maxCount = 1;
	protected int count = 0;
	public Object[] object;

	public lVector() {
		object = new Object[maxCount];
	}

	public lVector(int defSize) {
		maxCount = defSize;
		object = new Object[maxCount];
	}

	/**
	 * Replaces the array with one of exactly maxSize slots; sizes below count are ignored.
	 */
	public synchronized void setSize(int maxSize) {
		if (maxSize < count)
			return;
		if (count > 0) {
			Object[] tmp = object;
			object = new Object[maxSize];
			System.arraycopy(tmp, 0, object, 0, count);
		} else
			object = new Object[maxSize];
		maxCount = maxSize;
	}

	public void refresh() {
		setSize(count);
	}

	public synchronized boolean addElement(Object obj) {
		try {
			// Capacity grows by one per overflow, so each append past capacity copies the array.
			if (count >= maxCount)
				setSize(maxCount + 1);
			object[count] = obj;
			count++;
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public synchronized Object setElementAt(Object obj, int index) {
		if (index < 0 || index >= count)
			return null;
		Object result = object[index];
		object[index] = obj;
		return result;
	}

	public synchronized Object elementAt(int index) {
		if (index < 0 || index >= count)
			return null;
		return object[index];
	}

	public synchronized boolean insertElementAt(Object obj, int index) {
		try {
			if (count >= maxCount)
				setSize(maxCount + 1);
			if (index < 0)
				index = 0;
			if (index > count)
				index = count;
			System.arraycopy(object, index, object, index + 1, count - index);
			object[index] = obj;
			count++;
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public synchronized int indexOf(Object obj) {
		for (int i = 0; i < count; i++) {
			// Matching uses the stored element's equals, so the first equal element wins, not only
			// the same instance.
			if (object[i].equals(obj))
				return i;
		}
		return -1;
	}

	public synchronized void removeElementAt(int index) {
		if ((index < 0) || (index >= count))
			return;
		System.arraycopy(object, index + 1, object, index, count - index - 1);
		count--;
		// The shift leaves the last element duplicated; nulling it drops that extra reference.
		object[count] = null;
	}

	public synchronized void removeElement(Object obj) {
		int index = indexOf(obj);
		if (index != -1)
			removeElementAt(index);
	}

	public synchronized void removeAllElements() {
		for (int i = 0; i < count; i++)
			object[i] = null;
		count = 0;
	}

	public int size() {
		return count;
	}

	public synchronized void copyInto(lVector vec) {
		System.arraycopy(object, 0, vec.object, 0, count);
		vec.count = count;
	}

	/**
	 * The array must have room for count elements; its slots past count keep their old values.
	 */
	public synchronized void copyInto(Object[] obstacles) {
		System.arraycopy(object, 0, obstacles, 0, count);
	}
	
	/**
	 * Returns a new array sized to count, so later changes to this vector do not show in it.
	 */
	public synchronized Object[] toArray(){
		Object[] obj = new Object[count];
		System.arraycopy(object, 0, obj, 0, count);
		return obj;
	}
}
