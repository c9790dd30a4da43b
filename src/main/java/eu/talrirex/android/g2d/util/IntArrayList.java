package eu.talrirex.android.g2d.util;

import java.util.Arrays;
import java.util.Random;

/**
 * A growable list of primitive ints.
 */
public class IntArrayList {

	private int[] mData;
	private int mSize;

	public IntArrayList(int capacity) {
		mData = new int[capacity];
	}

	public void add(int value) {
		if (mSize == mData.length) {
			mData = Arrays.copyOf(mData, mData.length * 2 + 1);
		}
		mData[mSize] = value;
		mSize++;
	}

	public int get(int index) {
		return mData[index];
	}

	public int size() {
		return mSize;
	}

	/**
	 * Empties the list without clearing the backing array.
	 */
	public void resetQuick() {
		mSize = 0;
	}

	/**
	 * Sorts the elements in ascending order.
	 */
	public void sort() {
		Arrays.sort(mData, 0, mSize);
	}

	/**
	 * Removes the element at index, moving the later ones one place forward.
	 *
	 * @return the removed value
	 */
	public int removeAt(int index) {
		int value = mData[index];
		System.arraycopy(mData, index + 1, mData, index, mSize - index - 1);
		mSize--;
		return value;
	}

	/**
	 * Fisher-Yates shuffle of the elements.
	 */
	public void shuffle(Random random) {
		for (int i = mSize - 1; i > 0; i--) {
			int j = random.nextInt(i + 1);
			int value = mData[i];
			mData[i] = mData[j];
			mData[j] = value;
		}
	}
}
