/*
 * Base for drawable geometry stored as interleaved floats per vertex: position, then optional
 * color, then optional texture coordinates. A subclass hands its data to setVertexData, which
 * marks the buffers dirty. The next preDraw then uploads the data to a vertex buffer object when
 * GL11 is available, binds it and sets the array pointers. postDraw undoes the client states and
 * the binding that preDraw set.
 */
package eu.talrirex.android.g2d.scene;

import android.opengl.GLES11;

import eu.talrirex.android.g2d.core.GameView;
import eu.talrirex.android.g2d.scene.renderconfig.RenderConfig;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

public abstract class Shape extends Planar {

	private static final String LOG_TAG = Shape.class.getSimpleName();
	/**
	 * Zero means no VBO exists; in that case preDraw sets no array pointers and postDraw leaves
	 * the buffer binding alone.
	 */
	protected int _vboId;
	protected FloatBuffer _vertexBuffer;
    protected ShortBuffer _indexBuffer;

	/**
	 * Number of vertices, not floats; initializeVBO multiplies it by the per-vertex float count
	 * and by 4 bytes.
	 */
	protected int _vertexSize;
    protected int _indexSize;

	protected boolean _colorIncluded;
	protected boolean _texIncluded;

	/**
	 * Set by setVertexData; the next preDraw uploads the data and clears the flag.
	 */
	protected boolean _dirtyBuffers;
	/**
	 * One-slot array reused to pass buffer handles to glGenBuffers and glDeleteBuffers.
	 */
	private int[] _tempHandlerBuf = new int[1];

    public Shape(String name)
    {
    	super(name);
    }

    public Shape()
    {
        this(null);
    }

	protected void preDraw(GameView gv)
	{
		GL10 gl = gv.getGL();

        if (_dirtyBuffers)
		{
			initializeVBO(gv);
			setDirtyBuffers(false);
		}

        final int elementSize = 4;

		// Interleaved stride: 3 position floats, plus 4 color and 2 texture floats when present;
		// with both, (3+4+2)*4 = 36 bytes.
		int unitBufferSize = 3
				+ (_colorIncluded ? 4 : 0)
				+ (_texIncluded ? 2 : 0);
		unitBufferSize *= elementSize; // Float is 4 Bytes

        // The GL11 cast is reached only after initializeVBO has created a buffer, which it does
        // only when gameView.isGL11 is true.
        if (_vboId != 0)
		{
            // bind the vbo and set interleaved pointers
            GL11 gl11 = (GL11) gl;
            gl11.glBindBuffer(GLES11.GL_ARRAY_BUFFER, _vboId);
            
            gl11.glVertexPointer(3, GLES11.GL_FLOAT, unitBufferSize, 0);
            int unitOffset;
            if (_colorIncluded)
            {
            	unitOffset = elementSize * 3;
            	gl11.glColorPointer(4, GLES11.GL_FLOAT, unitBufferSize, unitOffset);
            }
          	if (_texIncluded)
          	{
          		// Texture coordinates follow position and, if present, color: offset 12 bytes
          		// without color, 12+16 = 28 bytes with it.
          		int offset = elementSize * 3;
          		if (_colorIncluded)
          			offset += elementSize * 4;
          		gl11.glTexCoordPointer(2, GLES11.GL_FLOAT, unitBufferSize, offset);
          	}
        }

		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        if (_colorIncluded)
        	gl.glEnableClientState(GL10.GL_COLOR_ARRAY);

	}

	protected void postDraw(GameView gv)
	{
		GL10 gl = gv.getGL();

		gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);

        if (_vboId != 0)
		{   
			GL11 gl11 = (GL11) gl;
			// Unbinding makes later pointer calls refer to client memory again, so shapes drawn
			// without a VBO do not read from this buffer.
			gl11.glBindBuffer(GLES11.GL_ARRAY_BUFFER, 0);
        }

        if (_colorIncluded)
        	gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
	}

	@Override
	protected void applyRenderConfig(int renderConfigType, RenderConfig renderConfig) {
        // EMPTY
    }

    public void release() {
        // EMPTY
    }

	private int initializeVBO(GameView gameView)
	{
        // Null vertex data deletes any existing VBO; without GL11 nothing is uploaded and _vboId
        // stays 0.
        if (_vertexBuffer == null) {
            releaseVBO(gameView);
        } else if (gameView.isGL11) {
            
        	int unitSize = 3
    				+ (_colorIncluded ? 4 : 0)
    				+ (_texIncluded ? 2 : 0);
        	int totalBufSizeInBytes = unitSize * 4 * _vertexSize; // Float is 4 Bytes

            GL11 gl11 = (GL11) gameView.getGL();
            
            if (_vboId == 0)
            {
            	// generate new vbo ID
            	gl11.glGenBuffers(1, _tempHandlerBuf, 0);
            	_vboId = _tempHandlerBuf[0];
            	
            	// create new vbo
            	gl11.glBindBuffer(GLES11.GL_ARRAY_BUFFER, _vboId);
            	// limit() counts floats, so times 4 gives bytes; this call fixes the buffer's
            	// allocated size.
            	gl11.glBufferData(GLES11.GL_ARRAY_BUFFER, _vertexBuffer.limit() * 4, _vertexBuffer, GLES11.GL_STATIC_DRAW);
            	
            }
            else
            {
            	// update the existing vbo
		        gl11.glBindBuffer(GLES11.GL_ARRAY_BUFFER, _vboId);
		        // Uploads unitSize*4*_vertexSize bytes, for example 4 vertices with color and
		        // texture give 9*4*4 = 144; this must fit within the size allocated when the
		        // buffer was created.
		        gl11.glBufferSubData(GLES11.GL_ARRAY_BUFFER, 0, totalBufSizeInBytes, _vertexBuffer);
            }
        }
		
		return _vboId;
	}

    private void releaseVBO(GameView gameView)
    {
        if (_vboId != 0)
        {
            GL11 gl11 = (GL11) gameView.getGL();
            _tempHandlerBuf[0] = _vboId;
            gl11.glDeleteBuffers(1, _tempHandlerBuf, 0);
            // Reset to zero so the next initializeVBO generates a fresh buffer.
            _vboId = 0;
        }
    }

	protected boolean isDirtyBuffers()
	{
		return _dirtyBuffers;
	}

	protected void setDirtyBuffers(boolean isDirty)
	{
		_dirtyBuffers = isDirty;
	}

	public FloatBuffer getVertexBuffer()
	{
		return _vertexBuffer;
	}

	public int getVertexSize()
	{
		return _vertexSize;
	}

    protected void setVertexData(FloatBuffer vertexBuffer, int vertexSize)
    {
        setVertexData(vertexBuffer, vertexSize, false, false);
    }

	protected void setVertexData(FloatBuffer vertexBuffer, int vertexSize, boolean colorIncluded, boolean texIncluded)
	{
		_vertexBuffer = vertexBuffer;
        // Rewinds so the upload reads from the first float.
        _vertexBuffer.rewind();
		_vertexSize = vertexSize;
		_colorIncluded = colorIncluded;
		_texIncluded = texIncluded;
		setDirtyBuffers(true);
	}

    public abstract void onDraw(GameView gameView);
}
