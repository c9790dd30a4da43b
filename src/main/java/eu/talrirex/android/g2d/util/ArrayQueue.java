package eu.talrirex.android.g2d.util;

/**
 * A first-in first-out queue on a ring buffer, which grows by a fixed increment when full.
 */
public class ArrayQueue<T> {

	private Object[] mArray;
	private final int mIncrement;
	private int mHead;
	private int mSize;

	/**
	 * Grows by its initial capacity when full.
	 */
	public ArrayQueue(int capacity) {
		this(capacity, capacity);
	}

	public ArrayQueue(int capacity, int increment) {
		mArray = new Object[capacity];
		mIncrement = increment;
	}

	public void add(T item) {
		if (mSize == mArray.length) {
			Object[] array = new Object[mArray.length + mIncrement];
			for (int i = 0; i < mSize; i++) {
				array[i] = mArray[(mHead + i) % mArray.length];
			}
			mArray = array;
			mHead = 0;
		}
		mArray[(mHead + mSize) % mArray.length] = item;
		mSize++;
	}

	/**
	 * @return the oldest element, removed from the queue, or null when the queue is empty
	 */
	@SuppressWarnings("unchecked")
	public T poll() {
		if (mSize == 0) {
			return null;
		}
		T item = (T) mArray[mHead];
		mArray[mHead] = null;
		mHead = (mHead + 1) % mArray.length;
		mSize--;
		return item;
	}

	public int size() {
		return mSize;
	}
}
