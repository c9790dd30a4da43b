/*
 * Builds a mesh of rows x cols equal rectangular cells, separated by padding and centred on the
 * origin, with every cell using the same UV rectangle. The index buffer is built once for every
 * cell, and the vertex buffer is sized for every cell. showAllCells, or showCells with a chosen
 * list, writes quads from the start of the buffer and passes only the written counts to the mesh.
 */
package eu.talrirex.android.steam.shapes;

import eu.talrirex.android.g2d.scene2.shapes.TriMesh;
import eu.talrirex.android.g2d.texture.TextureAtlas2;
import eu.talrirex.android.g2d.util.BufferUtils;

import java.nio.Buffer;
import java.nio.FloatBuffer;

public class Grid extends TriMesh {

	private final float mX;
	private final float mY;

	private final float mCellWidth;
	private final float mCellHeight;

	protected final int mRows;
	protected final int mCols;

	private final float mPadding;

	protected final TextureAtlas2.Fragment mTexFragment;

	private final float mWidth;
	private final float mHeight;

	private final float mHalfWidth;
	private final float mHalfHeight;

	private float mU1, mV1, mU2, mV2;

	protected final FloatBuffer mVertex;

	public Grid(String name, TextureAtlas2.Fragment texFragment, float cellWidth, float cellHeight, int rows, int cols, float padding) {
		super(name);

		mX = 0;
		mY = 0;

		mCellWidth = cellWidth;
		mCellHeight = cellHeight;

		mRows = rows;
		mCols = cols;

		mPadding = padding;

		mTexFragment = texFragment;

		// Width counts the padding only between cells, not at the outer edges; cellWidth 32,
		// padding 4 and 5 columns give 36 * 5 - 4 = 176.
		mWidth = (cellWidth + padding) * cols - padding;
		mHeight = (cellHeight + padding) * rows - padding;

		mHalfWidth = mWidth / 2;
		mHalfHeight = mHeight / 2;

		// Four vertices of five floats for each cell; no call may write more quads than rows *
		// cols.
		mVertex = BufferUtils.createFloatBuffer(rows * 4 * cols * 5);

		initBuffers(rows * cols);
		// Without a fragment nothing is written here, so the grid shows nothing until showCells is
		// called.
		if (texFragment != null)
			showAllCells();
	}

	public Grid(String name, TextureAtlas2.Fragment texFragment, float cellWidth, float cellHeight, int rows, int cols) {
		this(name, texFragment, cellWidth, cellHeight, rows, cols, 0f);
	}

	public Grid(String name, TextureAtlas2 atlas, String fragmentName, float cellWidth, float cellHeight, int rows, int cols) {
		this(name, atlas.getFragment(fragmentName), cellWidth, cellHeight, rows, cols, 0f);
	}

	private void showAllCells() {
		createUVCoords(mTexFragment);

		int totalCells = mRows * mCols;

		int vertexCount = totalCells * 4;
		int indexCount = totalCells * 6;

		for (int row = 0; row < mRows; row++) {
			for (int col = 0; col < mCols; col++) {
				createCell(row, col);
			}
		}

		((Buffer) mVertex).rewind();

		setVertexData(mVertex, vertexCount, _indexBuffer, indexCount, false, true);
		setVertexRenderMode(RENDER_MODE_INDEX);

		if (!_isVisible) {
			setVisible(true);
		}
	}

	/**
	 * Cells are linear indices, row * cols + col, read from the range [arrElementFrom,
	 * arrElementTo); with 5 columns, cell 12 is row 2, column 2. Because each call ends with a
	 * rewind, the next call overwrites from the first quad.
	 */
	public void showCells(int[] cells, int arrElementFrom, int arrElementTo) {
		int totalCells = arrElementTo - arrElementFrom;
		int vertexCount = totalCells * 4;
		int indexCount = totalCells * 6;

		for (int i = arrElementFrom; i < arrElementTo; i++) {
			int cell = cells[i];
			int row = cell / mCols;
			int col = cell % mCols;

			createCell(row, col);
		}

		((Buffer) mVertex).rewind();
		setVertexData(mVertex, vertexCount, _indexBuffer, indexCount, false, true);

		setVertexRenderMode(RENDER_MODE_INDEX);

		if (!_isVisible) {
			setVisible(true);
		}
	}

	public void showCells(int... cells) {
		showCells(cells, 0, cells.length);
	}

	protected void createCell(int row, int col) {
		// Row 0 is at the top and column 0 at the left; with a half-width of 88, cellWidth 32 and
		// padding 4, column 2 spans x from -16 to 16.
		float y2 = mHalfHeight + mY - (mCellHeight + mPadding) * row;
		float y1 = y2 - mCellHeight;

		float x1 = mX - mHalfWidth + (mCellWidth + mPadding) * col;
		float x2 = x1 + mCellWidth;

		fillQuad(x1, y1, x2, y2);
	}

	/**
	 * Quads use the same corner order as the prebuilt indices: top-left, bottom-left, top-right,
	 * bottom-right.
	 */
	private void fillQuad(float x1, float y1, float x2, float y2) {
		mVertex.put(x1).put(y2).put(0f);
		mVertex.put(mU1).put(mV1);

		mVertex.put(x1).put(y1).put(0f);
		mVertex.put(mU1).put(mV2);

		mVertex.put(x2).put(y2).put(0f);
		mVertex.put(mU2).put(mV1);

		mVertex.put(x2).put(y1).put(0f);
		mVertex.put(mU2).put(mV2);
	}

	protected void createUVCoords(TextureAtlas2.Fragment texFragment) {
		if (texFragment != null) {
			mU1 = texFragment.u1;
			mU2 = texFragment.u2;

			mV1 = texFragment.v1;
			mV2 = texFragment.v2;
		} else {
			mU1 = mV1 = 0f;
			mU2 = mV2 = 1f;
		}
	}

	/**
	 * Each cell has the same pattern shifted by 4, so the buffer is valid for any number of cells
	 * written from the start. Because the indices are shorts, they stay in range only up to 8192
	 * cells.
	 */
	private void initBuffers(int totalCells) {
		_indexBuffer = BufferUtils.createShortBuffer(totalCells * 6);

		int add;

		for (int i = 0; i < totalCells; i++) {
			add = i * 4;

			_indexBuffer.put((short) (add + 0));
			_indexBuffer.put((short) (add + 1));
			_indexBuffer.put((short) (add + 2));

			_indexBuffer.put((short) (add + 2));
			_indexBuffer.put((short) (add + 1));
			_indexBuffer.put((short) (add + 3));
		}
		((Buffer) _indexBuffer).rewind();
	}

	public float getWidth() {
		return mWidth;
	}

	public float getHeight() {
		return mHeight;
	}
}
