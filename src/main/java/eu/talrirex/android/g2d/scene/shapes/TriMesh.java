/*
 * Draws a triangle mesh from vertex data held by the Shape base plus an optional index buffer,
 * either as indexed triangles or as a strip or fan over the vertices in order. setVertexData
 * stores the indices and marks them dirty. The next onDraw runs preDraw, which uploads them to a
 * GL11 element buffer when the view supports it. render then issues the draw call, and postDraw
 * unbinds the buffer. Without GL11 the indices are read from the client-side ShortBuffer on every
 * draw.
 */
package eu.talrirex.android.g2d.scene.shapes;

import eu.talrirex.android.g2d.core.GameView;
import eu.talrirex.android.g2d.scene.G2DSceneException;
import eu.talrirex.android.g2d.scene.Shape;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

public class TriMesh extends Shape {
	@SuppressWarnings("unused")
	private static final String LOG_TAG = TriMesh.class.getSimpleName();

	// Render modes
	public static final int RENDER_MODE_INDEX = 1;
	public static final int RENDER_MODE_TRIANGLE_STRIP = 2;
	public static final int RENDER_MODE_TRIANGLE_FAN = 3;

	protected ShortBuffer _indexBuffer;
	protected int _indexSize;

	private int _renderMode = RENDER_MODE_INDEX;
	protected int _iboId;

	/**
	 * One-element array, reused for the handle that glGenBuffers writes and glDeleteBuffers reads.
	 */
	private int[] _tempHandlerBuf = new int[1];
	/**
	 * Must follow the initialiser of _renderMode, which it reads; setVertexRenderMode keeps the
	 * two in step.
	 */
	private int _glTriMode = getGLRenderMode(_renderMode);

	protected boolean _dirtyIndex;

	public TriMesh(final String nodeName) {
		super(nodeName);
	}

	public TriMesh() {
		this(null);
	}

	@Override
	public void onDraw(final GameView gameView) {
		preDraw(gameView);
		final GL10 gl = gameView.getGL();
		render(gl);
		postDraw(gameView);
	}

	@Override
	protected void preDraw(final GameView gv) {
		super.preDraw(gv);
		final GL10 gl = gv.getGL();

		if (_dirtyIndex) {
			initializeIndexIBO(gv);
			setDirtyIndex(false);
		}

		if (_iboId != 0) {
			final GL11 gl11 = (GL11) gl;
			gl11.glBindBuffer(GL11.GL_ELEMENT_ARRAY_BUFFER, _iboId);
		}
	}

	@Override
	protected void postDraw(final GameView gv) {
		super.postDraw(gv);
		final GL10 gl = gv.getGL();

		// Unbinding sends element reads back to client memory, so a later mesh drawing from its
		// own ShortBuffer is not read as offsets into this buffer.
		if (_iboId != 0) {
			final GL11 gl11 = (GL11) gl;
			gl11.glBindBuffer(GL11.GL_ELEMENT_ARRAY_BUFFER, 0);
		}
	}

	private int initializeIndexIBO(final GameView gameView) {
		// A null index buffer deletes any existing buffer object and leaves _iboId at 0.
		if (_indexBuffer == null) {
			releaseIndexIBO(gameView);

		} else if (gameView.isGL11) {
			final GL11 gl11 = (GL11) gameView.getGL();
			final int allSize = _indexSize * 2;

			if (_iboId == 0) {
				gl11.glGenBuffers(1, _tempHandlerBuf, 0);
				_iboId = _tempHandlerBuf[0];
				gl11.glBindBuffer(GL11.GL_ELEMENT_ARRAY_BUFFER, _iboId);
				// The first upload allocates the whole buffer at limit times 2 bytes. Later
				// uploads rewrite only _indexSize*2 bytes from offset 0, so the index count must
				// stay within that first size. For Text with 10 characters that is 120 bytes at
				// first, then 36 bytes for 3 drawn characters.
				gl11.glBufferData(GL11.GL_ELEMENT_ARRAY_BUFFER, _indexBuffer.limit() * (Short.SIZE >> 3), _indexBuffer,
						GL11.GL_STATIC_DRAW);

			} else {
				gl11.glBindBuffer(GL11.GL_ELEMENT_ARRAY_BUFFER, _iboId);
				gl11.glBufferSubData(GL11.GL_ELEMENT_ARRAY_BUFFER, 0, allSize, _indexBuffer);
			}

		}
		return _iboId;
	}

	private void releaseIndexIBO(final GameView gameView) {
		if (_iboId != 0) {
			final GL11 gl11 = (GL11) gameView.getGL();
			_tempHandlerBuf[0] = _iboId;
			gl11.glDeleteBuffers(1, _tempHandlerBuf, 0);
			_iboId = 0;
		}
	}

	protected void render(final GL10 gl) {
		if (_renderMode == RENDER_MODE_INDEX) {
			if (_iboId != 0) {
				final GL11 gl11 = (GL11) gl;
				// With an element buffer bound, the last argument is a byte offset into it, here
				// 0, rather than a pointer.
				gl11.glDrawElements(_glTriMode, _indexSize, GL10.GL_UNSIGNED_SHORT, 0);
			} else {
				gl.glDrawElements(_glTriMode, _indexSize, GL10.GL_UNSIGNED_SHORT, _indexBuffer);
			}
		} else {
			// Strip and fan modes ignore the index buffer and draw _vertexSize vertices in order.
			gl.glDrawArrays(_glTriMode, 0, _vertexSize);
		}
	}

	private int getGLRenderMode(final int localMode) {
		final int result;

		switch (localMode) {
			case RENDER_MODE_INDEX:
				result = GL10.GL_TRIANGLES;
				break;
			case RENDER_MODE_TRIANGLE_STRIP:
				result = GL10.GL_TRIANGLE_STRIP;
				break;
			case RENDER_MODE_TRIANGLE_FAN:
				result = GL10.GL_TRIANGLE_FAN;
				break;
			default:
				throw new G2DSceneException("Render mode is not supported.");
		}
		return result;
	}

	protected void setVertexData(final FloatBuffer vertexBuffer, final int vertexSize, final ShortBuffer indexBuffer,
			final int indexSize) {
		this.setVertexData(vertexBuffer, vertexSize, indexBuffer, indexSize, false, false);
	}

	protected void setVertexData(final FloatBuffer vertexBuffer, final int vertexSize, final ShortBuffer indexBuffer,
			final int indexSize, final boolean colorIncluded, final boolean texIncluded) {
		this.setVertexData(vertexBuffer, vertexSize, colorIncluded, texIncluded);
		this._indexBuffer = indexBuffer;
		this._indexSize = indexSize;
		setDirtyIndex(true);
	}

	// GET/SET
	// ///////////////////////////////

	public int getVertexRenderMode() {
		return _renderMode;
	}

	protected void setVertexRenderMode(final int renderMode) {
		this._renderMode = renderMode;
		this._glTriMode = getGLRenderMode(renderMode);
	}

	protected boolean isDirtyIndex() {
		return _dirtyIndex;
	}

	public void setDirtyIndex(final boolean dirtyIndex) {
		this._dirtyIndex = dirtyIndex;
	}

}
