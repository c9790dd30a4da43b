/*
 * Builds a textured nine-slice rectangle as a mesh of 3x3 quads. The corner quads keep a fixed
 * size (frameBorderSize) while the edge and middle quads stretch, so a border texture does not
 * distort when resized. constructFrame works out the corner coordinates around the offset (x, y)
 * and the UV range, using the whole texture when there is no fragment. fillBuffers then writes 36
 * interleaved vertices and 54 indices and hands them to the mesh.
 */
package eu.talrirex.android.steam.shapes;

import eu.talrirex.android.g2d.scene2.shapes.TriMesh;
import eu.talrirex.android.g2d.texture.TextureAtlas2;
import eu.talrirex.android.g2d.util.BufferUtils;

import java.nio.Buffer;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class Frame extends TriMesh {

	/**
	 * Stored only so that getWidth and getHeight can report the size the frame was built with.
	 */
	private float _x, _y, _width, _height;

	/**
	 * With no fragment, the frame maps the full 0..1 texture range.
	 */
	protected Frame(String name, float x, float y, float width, float height, int texBorderWidth, int texBorderHeight, float frameBorderSize) {
		this(name, null, x, y, width, height, texBorderWidth, texBorderHeight, frameBorderSize);
	}

	public Frame(String name, TextureAtlas2 atlas, String fragmentName, float x, float y, float width, float height, int texBorderWidth, int texBorderHeight, float frameBorderSize) {
		super(name);

		TextureAtlas2.Fragment frag = atlas.getFragment(fragmentName);
		constructFrame(frag, x, y, width, height, texBorderWidth, texBorderHeight, frameBorderSize);
	}

	public Frame(String name, TextureAtlas2.Fragment texFragment, float x, float y,  float width, float height, int texBorderWidth, int texBorderHeight, float frameBorderSize) {
		super(name);

		constructFrame(texFragment, x, y, width, height, texBorderWidth, texBorderHeight, frameBorderSize);
	}

	protected void constructFrame(TextureAtlas2.Fragment texFragment, float x, float y,  float width, float height, int texBorderWidth, int texBorderHeight, float frameBorderSize) {
		_x = x;
		_y = y;
		_width = width;
		_height = height;

		float u1, v1, u2, v2, x1, y1, x2, y2;

		// The corners are centred on (x, y), with y1 at the top because positive y points up;
		// width 200, height 100 and x = 10 give left -90, right 110, top 50 and bottom -50.
		x1 = -width / 2;
		x2 = width / 2;

		y1 = height / 2;
		y2 = -height / 2;

		if (texFragment != null) {
			u1 = texFragment.u1;
			u2 = texFragment.u2;
			v1 = texFragment.v1;
			v2 = texFragment.v2;
		} else {
			u1 = v1 = 0f;
			u2 = v2 = 1f;
		}

		fillBuffers(_x + x1, _y + y1, _x + x2, _y + y2, u1, v1, u2, v2, texBorderWidth, texBorderHeight, frameBorderSize);

		setVertexRenderMode(RENDER_MODE_INDEX);
	}

	/**
	 * Rows are filled top to bottom and columns left to right, and each cell starts where the
	 * previous one ended, so neighbouring quads share edges exactly. Keep 2 * frameBorderSize no
	 * larger than the frame's width and height, so the middle row and column keep a positive size.
	 */
	protected void fillBuffers(float x1, float y1, float x2, float y2, float u1, float v1, float u2, float v2, int textureBorderWidthInPercents, int textureBorderHeightInPercents, float frameBorderSize) {
		float _u1 = 0, _u2 = 0;
		float _x1 = 0, _x2 = 0;
		float _y1 = 0, _y2 = 0;

		float _v1 = 0, _v2 = 0;

		float _texWidth = (u2 - u1);
		float _texHeight = (v2 - v1);
		// The border percentages apply to the fragment's UV span; for u from 0.2 to 0.6 and 30%,
		// each border is 0.12 wide, giving columns 0.2..0.32, 0.32..0.48 and 0.48..0.6.
		float _texBrdWidth = (textureBorderWidthInPercents * _texWidth) / 100;
		float _texBrdHeight = (textureBorderHeightInPercents * _texHeight) / 100;

		float width = x2 - x1;
		float height = y2 - y1;

		// Nine cells, each with four vertices of five floats (x, y, z, u, v), make 180 floats;
		// each cell has six indices, making 54.
		FloatBuffer vertex = BufferUtils.createFloatBuffer(4 * 9 * 5);
		ShortBuffer index = BufferUtils.createShortBuffer(9 * 6);

		short counter = 0;

		for (int j = 0; j < 3; j++) {

			switch (j) {
			case 0:
				_v1 = v1;
				_v2 = v1 + _texBrdHeight;

				_y1 = y1;
				_y2 = y1 - frameBorderSize;
				break;
			case 1:
				_v1 = _v2;
				_v2 = v2 - _texBrdHeight;

				_y1 = _y2;
				_y2 = y2 + frameBorderSize;

				break;
			case 2:
				_v1 = _v2;
				_v2 = v2;

				_y1 = _y2;
				_y2 = y2;

				break;
			default:
				break;
			}

			for (int i = 0; i < 3; i++) {
				switch (i) {
				case 0:
					_u1 = u1;
					_u2 = u1 + _texBrdWidth;

					_x1 = x1;
					_x2 = x1 + frameBorderSize;

					break;
				case 1:
					_u1 = _u2;
					_u2 = u2 - _texBrdWidth;

					_x1 = _x2;
					_x2 = x2 - frameBorderSize;

					break;
				case 2:
					_u1 = _u2;
					_u2 = u2;

					_x1 = _x2;
					_x2 = x2;

					break;
				default:
					break;
				}

				// Vertices are written top-left, bottom-left, top-right, bottom-right, and the
				// index pattern below relies on that order.
				fillVertice(vertex, _x1, _y1);
				fillTex(vertex, _u1, _v1);

				fillVertice(vertex, _x1, _y2);
				fillTex(vertex, _u1, _v2);

				fillVertice(vertex, _x2, _y1);
				fillTex(vertex, _u2, _v1);

				fillVertice(vertex, _x2, _y2);
				fillTex(vertex, _u2, _v2);

				// Two triangles, (0, 1, 2) and (2, 1, 3), cover each quad; the counter shifts them
				// by 4 for each cell.
				index.put((short) (counter + 0));
				index.put((short) (counter + 1));
				index.put((short) (counter + 2));

				index.put((short) (counter + 2));
				index.put((short) (counter + 1));
				index.put((short) (counter + 3));

				counter += 4;
			}
		}

		((Buffer) vertex).rewind();
		((Buffer) index).rewind();

		// Both buffers were rewound first so the mesh reads them from the start; the counts given
		// are 36 vertices and 54 indices.
		this.setVertexData(vertex, 9 * 4, index, 9 * 6, false, true);
	}

	private void fillVertice(FloatBuffer vertexBuffer, float x, float y) {
		vertexBuffer.put(x).put(y).put(0f);
	}

	private void fillTex(FloatBuffer vertexBuffer, float u, float v) {
		vertexBuffer.put(u).put(v);
	}

	public float getWidth() {
		return _width;

	}

	public float getHeight() {
		return _height;
	}

}
