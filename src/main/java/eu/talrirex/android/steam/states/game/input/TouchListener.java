/*
 * Maps touches inside a rectangular grid to row and column indices and reports them to a Listener.
 * initialize must run first: it sets the grid's corner at p1, the cell size and the callback. Rows
 * grow downward in y from p1y, and columns grow rightward from p1x. A press always fires, while a
 * move fires only when it enters a cell other than the last one reported.
 */
package eu.talrirex.android.steam.states.game.input;

import eu.talrirex.android.g2d.input.InputKey;
import eu.talrirex.android.g2d.input.InputListener;
import eu.talrirex.android.g2d.input.InputTouch;

public class TouchListener implements InputListener {


	public interface Listener {
		void onClickCell(int row, int col);
	}

	private float mPosX1;
	private float mPosX2;
	private float mPosY1;
	private float mPosY2;
	private float mCellSize;
	private int mLastSelectedRow;
	private int mLastSelectedCol;
	private Listener mListener;
	private int mPriority = 10;

	public TouchListener() {

	}

	public void initialize(float p1x, float p1y, int rows, int cols, float cellSize, Listener listener) {
		mCellSize = cellSize;
		mPosX1 = p1x;
		mPosY1 = p1y;
		// The right edge lies cols cells past p1x, and the bottom edge lies rows cells below p1y.
		mPosX2 = cols * mCellSize + p1x;
		mPosY2 = p1y - rows * mCellSize;
		mListener = listener;
		// No cell is selected yet, so a first move into any cell fires.
		mLastSelectedRow = -1;
	}

	@Override
	public boolean processKeyEvent(InputKey input) {
		return false;
	}

	@Override
	public boolean processTouchEvent(InputTouch input) {
		int action = input.p1.action;
		// action 1 = pressed, 2 = moved
		if (action == InputTouch.ACTION_PRESSED || action == InputTouch.ACTION_MOVED) {
			float x = input.p1.x;
			float y = input.p1.y;
			// The left and top edges are inclusive, and the right and bottom edges are exclusive.
			// So truncation below never yields row == rows or col == cols.
			if (x >= mPosX1 && x < mPosX2 && y <= mPosY1 && y > mPosY2) {

				// For example, with p1y=100, cellSize=20 and y=55, row is (100-55)/20 = 2.25,
				// truncated to 2.
				int row = (int) ((mPosY1 - y) / mCellSize);
				int col = (int) ((x - mPosX1) / mCellSize);
				if (action == InputTouch.ACTION_MOVED) {
					// Moving within the same cell does not fire again; a press always fires.
					if (mLastSelectedRow == row && mLastSelectedCol == col) {
						return false;
					}
				}
				mLastSelectedRow = row;
				mLastSelectedCol = col;
				mListener.onClickCell(row, col);
				// true marks the touch as handled. Touches outside the grid, and actions other
				// than press and move, return false.
				return true;
			} else {
				return false;
			}
		}
		return false;
	}

	@Override
	public int getPriority() {
		return mPriority;
	}

	public void setPriority(int priority) {
		mPriority = priority;
	}
}
