/*
 * Builds a flat colored quad centered on (x, y) as an indexed triangle mesh whose interleaved
 * vertices carry position and RGBA color. setColor rewrites the color floats in place and
 * resubmits the buffer to the mesh.
 */
package eu.talrirex.android.g2d.scene.shapes;

import eu.talrirex.android.g2d.core.GameView;
import eu.talrirex.android.g2d.util.BufferUtils;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class Rect extends TriMesh {
	private float _x;
	private float _y;
	private float _width;
	private float _height;
	private float _r;
	private float _g;
	private float _b;
	private float _a;

	public Rect(float x, float y, float width, float height) {
		this(null, x, y, width, height);
	}

	public Rect(String name, float x, float y, float width, float height) {
		this(name, x, y, width, height, 1, 1, 1, 1);
	}

	public Rect(String name, float x, float y, float width, float height, float r, float g, float b, float alpha) {
		super(name);
		_x = x;
		_y = y;
		_width = width;
		_height = height;
		_r = r;
		_g = g;
		_b = b;
		_a = alpha;

		// Corners come from the center: x=10, y=20, width=4, height=6 gives left 8, top 23, right
		// 12, bottom 17.
		final float halfWidth = _width / 2;
		final float halfHeight = _height / 2;
		fillBuffers(_x - halfWidth, _y + halfHeight, _x + halfWidth, _y - halfHeight, r, g, b, alpha);
		setVertexRenderMode(RENDER_MODE_INDEX);
	}

	private void fillBuffers(float x1, float y1, float x2, float y2, float r, float g, float b, float a) {

		// Four vertices of seven floats each (x, y, z, r, g, b, a) make 28. The vertex order is
		// top-left, bottom-left, top-right, bottom-right.
		final FloatBuffer vertex = BufferUtils.createFloatBuffer(28);
		vertex.put(x1).put(y1).put(0).put(r).put(g).put(b).put(a);
		vertex.put(x1).put(y2).put(0).put(r).put(g).put(b).put(a);
		vertex.put(x2).put(y1).put(0).put(r).put(g).put(b).put(a);
		vertex.put(x2).put(y2).put(0).put(r).put(g).put(b).put(a);
		vertex.rewind();

		final ShortBuffer index = BufferUtils.createShortBuffer(6);
		// Triangles 0-1-2 and 2-1-3 share the diagonal from vertex 1 to vertex 2 and together
		// cover the quad.
		index.put((short)0).put((short)1).put((short)2);
		index.put((short)2).put((short)1).put((short)3);
		index.rewind();

		setVertexData(vertex, 4, index, 6, true, false);
	}

	public void setColor(float r, float g, float b, float a) {
		// Each per-vertex call resubmits the whole buffer, so this makes four submissions.
		for (int i = 0; i < 4; ++i) {
			setColor(i, r, g, b, a);
		}

		this._r = r;
		this._g = g;
		this._b = b;
		this._a = a;
	}

	public void setColor(int vercleNo, float r, float g, float b, float a) {
		// each vertex holds 3 position floats followed by 4 color floats
		final int newPos = vercleNo*7+3;
		_vertexBuffer.position(newPos);
		_vertexBuffer.put(r).put(g).put(b).put(a);
		// Rewinding makes the buffer handed back start at vertex 0.
		_vertexBuffer.rewind();
		setVertexData(_vertexBuffer, _vertexSize, true, false);
	}

	@Override
	public void onDraw(GameView gameView) {
		super.onDraw(gameView);
	}

}
