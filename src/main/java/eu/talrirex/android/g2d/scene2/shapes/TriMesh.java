package eu.talrirex.android.g2d.scene2.shapes;

import eu.talrirex.android.g2d.core2.G2DView;
import eu.talrirex.android.g2d.scene2.G2DSceneException;
import eu.talrirex.android.g2d.scene2.Shape;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

/**
 * A shape drawn from vertex data plus an optional 16-bit index buffer. On GL11 contexts the
 * indices are uploaded to an IBO.
 */
public class TriMesh extends Shape {

	private final static String LOG_TAG = TriMesh.class.getSimpleName();

	public static final int RENDER_MODE_INDEX = 1;
	public static final int RENDER_MODE_TRIANGLE_STRIP = 2;
	public static final int RENDER_MODE_TRIANGLE_FAN = 3;

	private int _renderMode = RENDER_MODE_INDEX;
	private int _glTriMode;

	/**
	 * Set by setVertexData and consumed by the next preDraw.
	 */
	protected boolean _dirtyIndex; // index data needs to be uploaded
	protected ShortBuffer _indexBuffer;
	protected int _iboId; // IBO id
	protected int _indexSize;

	private int[] _tempHandlerBuf = new int[1]; // helper for gl buffers
												// creation/deletion

	public TriMesh(String name) {
		super(name);

		_glTriMode = getGLRenderMode(_renderMode);
	}

	public TriMesh() {
		this(null);
	}

	@Override
	public void onDraw(G2DView gameView) {
		preDraw(gameView);

		GL10 gl = gameView.getGl();
		render(gl);

		postDraw(gameView);
	}

	@Override
	protected void preDraw(G2DView gv) {
		super.preDraw(gv);

		GL10 gl = gv.getGl();

		// initialize index IBO
		if (_dirtyIndex) {
			// The upload runs before the bind below, so the IBO exists once it is bound.
			initializeIndexIBO(gv);
			setDirtyIndex(false);
		}

		// set index IBO
		if (_iboId != 0) {
			// _iboId becomes nonzero only through a GL11 upload, so this cast is reached only on
			// GL11 contexts.
			GL11 gl11 = (GL11) gl;
			gl11.glBindBuffer(GL11.GL_ELEMENT_ARRAY_BUFFER, _iboId);
		}
	}

	@Override
	protected void postDraw(G2DView gv) {
		super.postDraw(gv);

		GL10 gl = gv.getGl();

		// unbind index IBO
		if (_iboId != 0) {
			GL11 gl11 = (GL11) gl;
			// Unbinds the IBO so that client-side index pointers used by later draws are not read
			// as offsets into it.
			gl11.glBindBuffer(GL11.GL_ELEMENT_ARRAY_BUFFER, 0);
		}
	}

	/**
	 * Initialize index IBO buffer.
	 * 
	 * @param gameView
	 *            Game view.
	 * @return IBO id.
	 */
	private int initializeIndexIBO(G2DView gameView) {
		// check for indices
		if (_indexBuffer == null) {
			// Without indices, any existing IBO is deleted.
			releaseIndexIBO(gameView);
		} else if (gameView.isGL11()) {
			GL11 gl11 = (GL11) gameView.getGl();
			// The size is in bytes at 2 per short; for example, 60 indices take 120 bytes.
			int size = _indexSize * 2;

			// create or update VBO
			if (_iboId == 0) {
				gl11.glGenBuffers(1, _tempHandlerBuf, 0);
				_iboId = _tempHandlerBuf[0];
				gl11.glBindBuffer(GL11.GL_ELEMENT_ARRAY_BUFFER, _iboId);
				// NOTE: buffer data should be set with full size of the buffer
				gl11.glBufferData(GL11.GL_ELEMENT_ARRAY_BUFFER,
						_indexBuffer.limit() * 2, _indexBuffer,
						GL11.GL_STATIC_DRAW);
			} else {
				gl11.glBindBuffer(GL11.GL_ELEMENT_ARRAY_BUFFER, _iboId);
				// The store is specified again with the first _indexSize indices, so more indices
				// than the first upload fit.
				gl11.glBufferData(GL11.GL_ELEMENT_ARRAY_BUFFER, size,
						_indexBuffer, GL11.GL_STATIC_DRAW);
			}
		}

		// Stays 0 when the context is not GL11, and render then uses the client-side buffer.
		return _iboId;
	}

	/**
	 * Release any IBO.
	 * 
	 * @param gameView
	 *            Game view.
	 */
	private void releaseIndexIBO(G2DView gameView) {
		if (_iboId != 0) {
			GL11 gl11 = (GL11) gameView.getGl();
			_tempHandlerBuf[0] = _iboId;
			gl11.glDeleteBuffers(1, _tempHandlerBuf, 0);
			_iboId = 0;
		}
	}

	@Override
	public void release(G2DView view) {
		releaseIndexIBO(view);
		setDirtyIndex(true);
		super.release(view);
	};

	protected void render(GL10 gl) {
		if (_renderMode == RENDER_MODE_INDEX) {
			// With the IBO bound, the final argument 0 is a byte offset into it.
			if (_iboId != 0) {
				GL11 gl11 = (GL11) gl;
				// indices are stored as shorts
				gl11.glDrawElements(_glTriMode, _indexSize,
						GL10.GL_UNSIGNED_SHORT, 0);
			} else {
				// indices are stored as shorts
				gl.glDrawElements(_glTriMode, _indexSize,
						GL10.GL_UNSIGNED_SHORT, _indexBuffer);
			}
		} else {
			gl.glDrawArrays(_glTriMode, 0, _vertexSize);
		}
	}

	private int getGLRenderMode(int localMode) {
		int glMode;
		switch (localMode) {
		case RENDER_MODE_INDEX:
			glMode = GL10.GL_TRIANGLES;
			break;
		case RENDER_MODE_TRIANGLE_STRIP:
			glMode = GL10.GL_TRIANGLE_STRIP;
			break;
		case RENDER_MODE_TRIANGLE_FAN:
			glMode = GL10.GL_TRIANGLE_FAN;
			break;
		default:
			// Any mode other than the three constants fails at construction.
			throw new G2DSceneException(
					"Render mode is not supported.");
		}

		return glMode;
	}

	/**
	 * Sets the vertices screenSpaceCoords to the mesh with all buffers.
	 * 
	 * @param vertexBuffer
	 *            A {@link FloatBuffer}
	 * @param vertexSize
	 *            The number of vertices to draw.
	 * @param indexBuffer
	 *            A {@link ShortBuffer} with index data.
	 * @param indexSize
	 *            The number of indices to draw.
	 */
	protected void setVertexData(FloatBuffer vertexBuffer, int vertexSize,
			ShortBuffer indexBuffer, int indexSize) {
		setVertexData(vertexBuffer, vertexSize, indexBuffer, indexSize, false,
				false);
	}

	protected void setVertexData(FloatBuffer vertexBuffer, int vertexSize,
			ShortBuffer indexBuffer, int indexSize, boolean colorIncluded,
			boolean texIncluded) {
		setVertexData(vertexBuffer, vertexSize, colorIncluded, texIncluded);
		_indexBuffer = indexBuffer;
		_indexSize = indexSize;
		// Flags the indices for upload in the next preDraw.
		setDirtyIndex(true);
	}

	/**
	 * Returns the vertex render mode.
	 * 
	 * @return The render mode as integer.
	 */
	public int getVertexRenderMode() {
		return _renderMode;
	}

	/**
	 * Sets the render mode for vertexes.
	 * 
	 * @param renderMode
	 *            The render mode from pre-defined types.
	 */
	protected void setVertexRenderMode(int renderMode) {
		_renderMode = renderMode;
		_glTriMode = getGLRenderMode(renderMode);
	}

	protected boolean isDirtyIndex() {
		return _dirtyIndex;
	}

	public void setDirtyIndex(boolean dirty) {
		_dirtyIndex = dirty;
	}

}
