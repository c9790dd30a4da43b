/*
 * Builds a flat textured mesh of two quads side by side, each showing the whole atlas fragment, so
 * the image appears twice across the given width. constructSprite works out the corners and the
 * midpoint, and fillBuffers writes the interleaved vertex and index buffers and hands them to the
 * mesh.
 */
package eu.talrirex.android.steam.gfx.backgrounds;

import eu.talrirex.android.g2d.scene2.shapes.TriMesh;
import eu.talrirex.android.g2d.texture.TextureAtlas2;
import eu.talrirex.android.g2d.util.BufferUtils;

import java.nio.FloatBuffer;

public class BackgroundSprite extends TriMesh {

	public BackgroundSprite(String name, TextureAtlas2.Fragment texFragment, float x,
			float y, float width, float height) {
		super(name);
		constructSprite(texFragment, x, y, width, height);
	}

	protected void constructSprite(TextureAtlas2.Fragment texFragment, float x, float y,
			float width, float height) {
		float halfWidth = width / 2;
		float u1 = texFragment.u1;
		float v1 = texFragment.v1;
		float u2 = texFragment.u2;
		float v2 = texFragment.v2;
		fillBuffers(x, y, x + width, y + height, x + halfWidth, u1, v1, u2, v2);
		setVertexRenderMode(RENDER_MODE_INDEX);
	}

	protected void fillBuffers(float x1, float y1, float x2, float y2,
			float xC, float u1, float v1, float u2, float v2) {
		// Eight vertices of five floats each: x, y, z, then u, v.
		_vertexBuffer = BufferUtils.createFloatBuffer(8 * 5);
		// quad 1
		fillQuad(_vertexBuffer, x1, y2, u1, v1); // 0
		fillQuad(_vertexBuffer, x1, y1, u1, v2); // 1
		fillQuad(_vertexBuffer, xC, y2, u2, v1); // 2
		fillQuad(_vertexBuffer, xC, y1, u2, v2); // 3
		// quad 2
		fillQuad(_vertexBuffer, xC, y2, u1, v1); // 4
		fillQuad(_vertexBuffer, xC, y1, u1, v2); // 5
		fillQuad(_vertexBuffer, x2, y2, u2, v1); // 6
		fillQuad(_vertexBuffer, x2, y1, u2, v2); // 7
		_vertexBuffer.rewind();

		// Two triangles per quad, three indices each, twelve in all, with the same winding in both
		// quads.
		_indexBuffer = BufferUtils.createShortBuffer(3 * 2 * 2);
		_indexBuffer.put((short) 0).put((short) 1).put((short) 2);
		_indexBuffer.put((short) 2).put((short) 1).put((short) 3);
		_indexBuffer.put((short) 4).put((short) 5).put((short) 6);
		_indexBuffer.put((short) 6).put((short) 5).put((short) 7);
		_indexBuffer.rewind();

		setVertexData(_vertexBuffer, 8, _indexBuffer, 12, false, true);
	}

	private void fillQuad(FloatBuffer buffer, float x, float y, float u, float v) {
		// z is always 0, keeping every vertex in the 2D plane.
		buffer.put(x).put(y).put(0);
		buffer.put(u).put(v);
	}
}
