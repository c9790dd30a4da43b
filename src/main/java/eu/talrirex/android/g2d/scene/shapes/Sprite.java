/*
 * Builds a textured quad centered on (x, y) as an indexed triangle mesh whose interleaved vertices
 * carry position and texture coordinates. The UV rectangle comes from an atlas fragment or covers
 * the whole texture. setTextureCoords rewrites only the UV floats of the existing buffer, so the
 * sprite can switch atlas regions without rebuilding its geometry.
 */
package eu.talrirex.android.g2d.scene.shapes;

import eu.talrirex.android.g2d.texture.TextureAtlas;
import eu.talrirex.android.g2d.util.BufferUtils;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class Sprite extends TriMesh {
	private float _height;
	private float _width;
	private float _x;
	private float _y;

	public Sprite(String name, float x, float y, float width, float height) {
		// The null selects the fragment constructor, so the sprite maps the full 0..1 texture.
		this(name, null, x, y, width, height);
	}

	public Sprite(String name, TextureAtlas atlas, String fragmentName, float x, float y, float width, float height) {
		super(name);
		// getFragment may return null here. That null falls through to the full-texture mapping,
		// whereas setTextureCoords(atlas, name) throws on it.
		final TextureAtlas.Fragment frag = atlas.getFragment(fragmentName);
		constructSprite(frag, x, y, width, height);
	}
	
	public Sprite(String name, TextureAtlas.Fragment texFragment, float x, float y, float width, float height) {
		super(name);
		constructSprite(texFragment, x, y, width, height);
	}

	protected void constructSprite(TextureAtlas.Fragment texFragment, float x, float y, float width, float height) {
		this._x = x;
		this._y = y;
		this._width = width;
		this._height = height;

		final float halfWidth = _width / 2;
		final float halfHeight = _height / 2;

		final float u1;
		final float v1;
		final float u2;
		final float v2;
		
		if (texFragment != null) {
			u1 = texFragment.u1;
			v1 = texFragment.v1;
			u2 = texFragment.u2;
			v2 = texFragment.v2;
		} else {
			u1 = v1 = 0;
			u2 = v2 = 1;
		}
		
		// The top edge uses v1 and the bottom edge uses v2, so v grows downward on screen. A
		// fragment with u 0.5..1 and v 0..0.5 maps its top-left corner to UV (0.5, 0).
		fillBuffers(_x - halfWidth, _y + halfHeight, _x + halfWidth, _y - halfHeight, u1, v1, u2, v2);
		setVertexRenderMode(RENDER_MODE_INDEX);
	}

	protected void fillBuffers(float x1, float y1, float x2, float y2, float u1, float v1, float u2, float v2) {

		// Four vertices of five floats each (x, y, z, u, v) make 20. The vertex order and triangle
		// indices match Rect.
		final FloatBuffer vertex = BufferUtils.createFloatBuffer(20);
		fillVertice(vertex, x1, y1);
		fillTex(vertex, u1, v1);
		
		fillVertice(vertex, x1, y2);
		fillTex(vertex, u1, v2);
		
		fillVertice(vertex, x2, y1);
		fillTex(vertex, u2, v1);
		
		fillVertice(vertex, x2, y2);
		fillTex(vertex, u2, v2);
		vertex.rewind();

		final ShortBuffer index = BufferUtils.createShortBuffer(6);
		index.put((short)0);
		index.put((short)1);
		index.put((short)2);
		index.put((short)2);
		index.put((short)1);
		index.put((short)3);
		index.rewind();

		setVertexData(vertex, 4, index, 6, false, true);
	}

	private void fillVertice(FloatBuffer vertexBuffer, float x, float y) {
		vertexBuffer.put(x).put(y).put(0);
	}
	private void fillTex(FloatBuffer vertexBuffer, float u, float v) {
		vertexBuffer.put(u).put(v);
	}

	public void setTextureCoords(float u1, float v1, float u2, float v2) {
		for (int i = 0; i < 4; ++i) {
			// Skips the three position floats: vertex 2 starts its UV at 2*5+3 = 13.
			_vertexBuffer.position(i * (3 + 2) + 3);
			switch (i) {
			case 0:
				fillTex(_vertexBuffer, u1, v1);
				break;
			case 1:
				fillTex(_vertexBuffer, u1, v2);
				break;
			case 2:
				fillTex(_vertexBuffer, u2, v1);
				break;
			case 3:
				fillTex(_vertexBuffer, u2, v2);
				break;
			}
			_vertexBuffer.rewind();
			// This runs inside the loop, so the buffer is rewound and resubmitted after each of
			// the four vertices.
			setVertexData(_vertexBuffer, 4, false, true);
		}
	}
	public void setTextureCoords(TextureAtlas.Fragment texFragment) {
		setTextureCoords(texFragment.u1, texFragment.v1, texFragment.u2, texFragment.v2);
	}
	public void setTextureCoords(TextureAtlas atlas, String fragmentName) {
		TextureAtlas.Fragment frag = atlas.getFragment(fragmentName);
		if (frag == null) throw new NullPointerException("Texture fragment with name [" + fragmentName + "] not found.");
		setTextureCoords(frag);
	}
	
	
	
	public float getWidth() {
		return _width;
	}

	public float getHeight() {
		return _height;
	}

	@Override
	public String toString() {
		return "Sprite{x=" + _x + " y=" + _y + " width=" + _width + " height=" + _height + "}";
	}
}
