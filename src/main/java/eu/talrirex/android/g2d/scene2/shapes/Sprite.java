/*
 * Builds a textured rectangle mesh centred on (x, y): four interleaved vertices of position and
 * texture coordinates plus two indexed triangles, handed to TriMesh and drawn in index mode.
 * Texture coordinates come from an atlas fragment's u1, v1, u2 and v2, or span the whole texture
 * from 0 to 1 when no fragment is given, and can later be replaced by rewriting the u,v floats of
 * each vertex in the held buffer.
 */
package eu.talrirex.android.g2d.scene2.shapes;

import eu.talrirex.android.g2d.texture.TextureAtlas2;
import eu.talrirex.android.g2d.util.BufferUtils;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class Sprite extends TriMesh {

	
	private float _x;
	private float _y;
	private float _width;
	private float _height;
	
	/**
	 * Constructs a sprite for the entire texture.
	 */
	public Sprite(String name, float x, float y, float width, float height) {
		this(name, null, x, y, width, height);
	}
	
	/**
	 * If the lookup yields null, constructSprite falls back to the whole texture, whereas
	 * setTextureCoords(atlas, name) throws in that case.
	 */
	public Sprite(String name, TextureAtlas2 atlas, String fragmentName, float x, float y, float width, float height) {
		super(name);
		TextureAtlas2.Fragment frag = atlas.getFragment(fragmentName);
		constructSprite(frag, x, y, width, height);
	}
	
	public Sprite(String name, TextureAtlas2.Fragment texFragment, float x, float y, float width, float height) {
		super(name);
		constructSprite(texFragment, x, y, width, height);
	}
	
	protected void constructSprite(TextureAtlas2.Fragment texFragment, float x, float y, float width, float height) {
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
			u1 = v1 = 0f;
			u2 = v2 = 1f;
		}
        
        // y1 is the top edge (y plus half the height) and y2 the bottom: y=0, height=4 gives y1=2,
        // y2=-2.
        fillBuffers(_x - halfWidth, _y + halfHeight, _x + halfWidth, _y - halfHeight, u1,v1,u2,v2);

        this.setVertexRenderMode(RENDER_MODE_INDEX);
	}
	
	protected void fillBuffers(float x1, float y1, float x2, float y2, float u1, float v1, float u2, float v2) {
        // Vertices: position (x, y, z) followed by texture coords (u, v)
		FloatBuffer vertex = BufferUtils.createFloatBuffer(4 * 5);

		// Vertices go top-left, bottom-left, top-right, bottom-right, pairing u1 or u2 with the x
		// side and v1 or v2 with the y side, so v1 lands on the top edge.
		fillVertice(vertex, x1, y1);
		fillTex(vertex, u1,v1);

		fillVertice(vertex, x1, y2);
		fillTex(vertex, u1,v2);

		fillVertice(vertex, x2, y1);
		fillTex(vertex, u2,v1);

		fillVertice(vertex, x2, y2);
		fillTex(vertex, u2,v2);
		
		vertex.rewind();
		
        // Setup indices.
        ShortBuffer index = BufferUtils.createShortBuffer(6);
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
		vertexBuffer.put(x).put(y).put(0.0f);
	}
	
	private void fillTex(FloatBuffer vertexBuffer, float u, float v) {
		vertexBuffer.put(u).put(v);
	}
	
	public void setTextureCoords(float u1, float v1,  float u2, float v2) {
		
		for(int i=0; i<4; i++) {
			// Each vertex takes 5 floats with its u,v at i*5+3: vertex 3 writes floats 18 and 19.
			_vertexBuffer.position((i*5) + 3);
			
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
			this.setVertexData(_vertexBuffer, 4, false, true);
		}
		
	}
	

	public void setTextureCoords(TextureAtlas2.Fragment texFragment) {
		this.setTextureCoords(texFragment.u1, texFragment.v1, texFragment.u2, texFragment.v2);
	}
	
	public void setTextureCoords(TextureAtlas2 atlas, String fragmentName) {
		final TextureAtlas2.Fragment frag = atlas.getFragment(fragmentName);
		// An unknown name throws NullPointerException carrying that name, before any coordinates
		// change.
		if (frag == null) {
			throw new NullPointerException("Texture fragment with name ["+fragmentName+"] not found.");
		}
		this.setTextureCoords(frag);
	}
	
	
	
	public float getWidth() {
		return _width;
	}
	
	public float getHeight() {
		return _height;
	}
	
	@Override
	public String toString() {
		String str = "Sprite{" +
				"x=" + _x +" " +
				"y=" + _y +" " +
				"width=" + _width +" " +
				"height=" + _height +"}";
		return str;
	}
	
	
}
