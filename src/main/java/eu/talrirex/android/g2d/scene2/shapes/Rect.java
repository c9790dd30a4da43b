/*
 * Builds a flat coloured rectangle mesh centred on (x, y): four interleaved vertices of position
 * and RGBA colour plus two indexed triangles, handed to TriMesh through setVertexData and drawn in
 * index mode. The colour can be changed later by rewriting the colour floats of each vertex in the
 * held vertex buffer.
 */
package eu.talrirex.android.g2d.scene2.shapes;

import eu.talrirex.android.g2d.core2.G2DView;
import eu.talrirex.android.g2d.util.BufferUtils;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class Rect extends TriMesh {

	
	private float mX;
    private float mY;
    private float mWidth;
    private float mHeight;
	
    private float _r;
    private float _g;
    private float _b;
    private float _a;
      
    
    public Rect(float x, float y, float width, float height) {
	  this(null, x, y, width, height);
    }
	
	public Rect(String name, float x, float y, float width, float height) {
		this(name, x, y, width, height, 1.0f, 1.0f, 1.0f, 1.0f);
	}
	
	public Rect(String name, float x, float y, float width, float height, float r, float g, float b, float alpha) {
		super(name);
		
		this.mX = x;
		this.mY = y;
        this.mWidth = width;
        this.mHeight = height;
        this._r = r;
        this._g = g;
        this._b = b;
        this._a = alpha;
        
        final float halfWidth = mWidth / 2;
        final float halfHeight = mHeight / 2;
        
        // Corners are passed as left/top then right/bottom: x=10, width=4 gives x1=8, x2=12; y=5,
        // height=2 gives y1=6, y2=4.
        fillBuffers(mX - halfWidth, mY + halfHeight, mX + halfWidth, mY - halfHeight, r, g, b, alpha);
        
        this.setVertexRenderMode(RENDER_MODE_INDEX);
	}
	
	private void fillBuffers(float x1, float y1, float x2, float y2, float r, float g, float b, float a) {
		
        // Vertices: position (x, y, z) followed by color (r, g, b, a)
		FloatBuffer vertex = BufferUtils.createFloatBuffer(4 * 7);
	
        // Each vertex takes 7 floats, so the four of them fill the 28-float buffer.
        vertex.put(x1).put(y1).put(0.0f).put(r).put(g).put(b).put(a);
		vertex.put(x1).put(y2).put(0.0f).put(r).put(g).put(b).put(a);
		vertex.put(x2).put(y1).put(0.0f).put(r).put(g).put(b).put(a);
		vertex.put(x2).put(y2).put(0.0f).put(r).put(g).put(b).put(a);
		vertex.rewind();
		
		// Indices
		ShortBuffer index = BufferUtils.createShortBuffer(3 * 2);
		// Vertex order is top-left, bottom-left, top-right, bottom-right; triangles (0,1,2) and
		// (2,1,3) share the 1-2 diagonal and together cover the quad.
		index.put((short)0).put((short)1).put((short)2);
		index.put((short)2).put((short)1).put((short)3);
		index.rewind();
		
		// Set data
		setVertexData(vertex, 4, index, 6, true, false);
 	}
	
	public void setColor(float r, float g, float b, float a) {
		for (int i=0; i<4; i++) {
			this.setColor(i, r, g, b, a);
		}
		this._r = r;
		this._g = g;
		this._b = b;
		this._a = a;
	}
	
	public void setColor(int vercleNo, float r, float g, float b, float a) {
		// Update color
		final int newPos = (vercleNo*7) + 3; // Color component
		this._vertexBuffer.position(newPos);
		this._vertexBuffer.put(r).put(g).put(b).put(a);
		this._vertexBuffer.rewind();
		this.setVertexData(_vertexBuffer, _vertexSize, true, false);
	}
	
	@Override
	public void onDraw(G2DView gameView) {
		super.onDraw(gameView);
	}
	
	@Override
	public String toString() {
		return super.toString() + " | PARAMS:mX=" + mX + ", mY="
				+ mY + ", mWidth=" + mWidth + ", mHeight=" + mHeight + ", _r="
				+ _r + ", _g=" + _g + ", _b=" + _b + ", _a=" + _a;
	}
}
