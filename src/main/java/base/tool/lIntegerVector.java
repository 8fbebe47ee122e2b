/*
 * Keeps ints in a growable array; count tracks the used prefix and maxCount the capacity.
 */
package base.tool;

// Integer型变长队列
public class lIntegerVector {
	private int maxCount = 1;
	private int count = 0;
	public int[] object;

	public lIntegerVector() {
		object = new int[maxCount];
	}

	public lIntegerVector(int defSize) {
		maxCount = defSize;
		object = new int[maxCount];
	}

	/**
	 * Reallocates to exactly maxSize while keeping the used prefix; a size below count is ignored,
	 * so refresh trims spare capacity.
	 */
	public synchronized void setSize(int maxSize) {
		if (maxSize < count)
			return;
		if (count > 0) {
			int[] tmp = object;
			object = new int[maxSize];
			System.arraycopy(tmp, 0, object, 0, count);
		} else
			object = new int[maxSize];
		maxCount = maxSize;
	}

	public void refresh() {
		setSize(count);
	}

	public synchronized boolean addElement(int obj) {
		try {
			// Capacity grows one slot at a time, so each add past capacity copies the whole array.
			if (count >= maxCount)
				setSize(maxCount + 1);
			object[count] = obj;
			count++;
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public synchronized int setElementAt(int obj, int index) {
		if (index < 0 || index >= count)
			return 0;
		int result = object[index];
		object[index] = obj;
		return result;
	}

	public synchronized int elementAt(int index) {
		// An out-of-range index gives 0, which looks the same as a stored 0.
		if (index < 0 || index >= count)
			return 0;
		return object[index];
	}

	public synchronized boolean insertElementAt(int obj, int index) {
		try {
			if (count >= maxCount)
				setSize(maxCount + 1);
			if (index < 0)
				index = 0;
			if (index > count)
				index = count;
			// Shifts the tail right by one; e.g. inserting x at 1 into [a,b,c] gives [a,x,b,c].
			System.arraycopy(object, index, object, index + 1, count - index);
			object[index] = obj;
			count++;
			return true;
		} catch (Exception e) {
			System.out.println("lIntegerVector_insertElementAt" + e.toString());
			return false;
		}
	}

	public synchronized int indexOf(int i) {
		for (int j = 0; j < count; j++) {
			if (object[j] == i)
				return j;
		}
		return -1;
	}

	public synchronized void removeElementAt(int index) {
		if ((index < 0) || (index >= count))
			return;
		System.arraycopy(object, index + 1, object, index, count - index - 1);
		count--;
	}

	public synchronized void removeElement(int i) {
		int index = indexOf(i);
		if (index != -1)
			removeElementAt(index);
	}

	/**
	 * Zeroes the whole array, not only the used part, and keeps its capacity.
	 */
	public synchronized void removeAllElements() {
		count = 0;
		for (int i = 0; i < object.length; i++)
			object[i] = 0;
	}

	public int size() {
		return count;
	}

	/**
	 * The target array must hold at least count ints.
	 */
	public synchronized void copyInto(lIntegerVector vec) {
		System.arraycopy(object, 0, vec.object, 0, count);
		vec.count = count;
	}
}
