package eu.talrirex.android.g2d.util;

/**
 * A list whose capacity is fixed at construction; adding past it throws
 * ArrayIndexOutOfBoundsException. Elements are compared by identity.
 */
public class FixedList<T> {

	private final Object[] mArray;
	private int mSize;

	public FixedList(int capacity) {
		mArray = new Object[capacity];
	}

	public void add(T item) {
		mArray[mSize] = item;
		mSize++;
	}

	/**
	 * Inserts at index, moving the elements from index on one place back.
	 */
	public void add(int index, T item) {
		System.arraycopy(mArray, index, mArray, index + 1, mSize - index);
		mArray[index] = item;
		mSize++;
	}

	@SuppressWarnings("unchecked")
	public T get(int index) {
		return (T) mArray[index];
	}

	public int size() {
		return mSize;
	}

	/**
	 * The backing array itself: only the first size() slots hold elements, the rest are null.
	 */
	public Object[] getArray() {
		return mArray;
	}

	/**
	 * @return the removed last element, or null when the list is empty
	 */
	public T removeLast() {
		if (mSize == 0) {
			return null;
		}
		T item = get(mSize - 1);
		mSize--;
		mArray[mSize] = null;
		return item;
	}

	/**
	 * Removes the element at index, moving the later ones one place forward.
	 */
	public T remove(int index) {
		T item = get(index);
		System.arraycopy(mArray, index + 1, mArray, index, mSize - index - 1);
		mSize--;
		mArray[mSize] = null;
		return item;
	}

	/**
	 * @return true if the element was found and removed
	 */
	public boolean remove(T item) {
		int index = find(item);
		if (index == -1) {
			return false;
		}
		remove(index);
		return true;
	}

	/**
	 * @return the index of the element, or -1 if it is not in the list
	 */
	public int find(T item) {
		for (int i = 0; i < mSize; i++) {
			if (mArray[i] == item) {
				return i;
			}
		}
		return -1;
	}

	public void clear() {
		for (int i = 0; i < mSize; i++) {
			mArray[i] = null;
		}
		mSize = 0;
	}
}
