/*
 * Lays out a string as one textured quad per glyph, from the font's character definitions, kerning
 * and padding, all scaled by the size, and gives the quads to the TriMesh base for indexed
 * drawing. setText copies the characters, rebuilds the vertices and recomputes an alignment
 * offset, which setTranslation adds to the position the caller asks for. The vertex and index
 * buffers are allocated once, sized for the maximum character count, and reused by later setText
 * calls.
 */
package eu.talrirex.android.g2d.scene.shapes;

import eu.talrirex.android.g2d.core.GameView;
import eu.talrirex.android.g2d.scene.Planar;
import eu.talrirex.android.g2d.texture.Font2;
import eu.talrirex.android.g2d.texture.FontMappings;
import eu.talrirex.android.g2d.util.BufferUtils;
import eu.talrirex.android.g2d.util.math.Vector2f;

import java.nio.FloatBuffer;

public class Text extends TriMesh {

	public static final int ALIGN_LEFT = 1;
	public static final int ALIGN_RIGHT = 2;
	public static final int ALIGN_CENTER = 3;

	private final Font2 mFont;
	private final float _size;

	/**
	 * Sized to the maximum character count; a longer text throws in getChars or System.arraycopy.
	 */
	private final char[] _chars;
	private int _arrayCharsCount;
	/**
	 * Starts at the stored count and drops by one for each character without a font definition; it
	 * sets how many vertices and indices are handed on and drawn.
	 */
	private int _drawCharsCount;

	private float _textLengthX; // text length in pixels
	private final int _maxTextLength;
	private int _align = ALIGN_LEFT;
	private float _padding = 0;

	private Vector2f _transText = new Vector2f(Vector2f.ZERO);
	private Vector2f _transLocal = new Vector2f(Vector2f.ZERO);
	private boolean _buffersInited;

	public Text(final Font2 font, final float size, final float padding, final int maxCharsNum) {
		mFont = font;
		_size = size;
		_padding = padding;
		_maxTextLength = maxCharsNum;
		_chars = new char[maxCharsNum];
	}

	public Text(final Font2 font, final float size, final float padding, final String text, final int maxCapacity) {
		this(font, size, padding, maxCapacity);
		setText(text);
	}

	public Text(final Font2 font, final float size, final float padding, final char[] chars, final int maxCapacity) {
		this(font, size, padding, maxCapacity);
		setText(chars, chars.length);
	}

	public Text(final Font2 font, final float size, final float padding, final String text) {
		this(font, size, padding, text, text.length());
	}

	public Text(final Font2 font, final float size, final String text) {
		this(font, size, 0.0f, text, text.length());
	}

	public void setText(final String text) {
		text.getChars(0, text.length(), this._chars, 0);
		setText(this._chars, text.length());
	}

	public void setText(final char[] chars, final int length) {
		this._arrayCharsCount = length;
		System.arraycopy(chars, 0, this._chars, 0, length);
		calculateVertexAndTex();
		calculateOffset();
	}

	private void calculateVertexAndTex() {
		_drawCharsCount = _arrayCharsCount;

		if (!_buffersInited) {
			initBuffers();
		}

		_vertexBuffer.rewind();

		float tempPointer = 0.0f;
		float localPointer = 0.0f;

		for (int i = 0; i < _arrayCharsCount; i++) {
			final char oneChar = _chars[i];
			final FontMappings.CharDef charDef = mFont.getCharDefinition(oneChar);

			if (charDef == null) {
				_drawCharsCount--;
				continue;
			}

			tempPointer = 0.0f;
			// Kerning looks at the previous entry in _chars even if that entry had no definition
			// and was skipped.
			if (i > 0) {
				tempPointer = mFont.getKerning((short) _chars[i - 1], (short) _chars[i]);
			}
			localPointer += _size * tempPointer;

			// coordinates of verts
			tempPointer = localPointer + charDef.xoffset * _size;
			final float x1 = tempPointer;

			tempPointer += charDef.width * _size;
			final float x2 = tempPointer;

			// With size 2, padding 0.5, xoffset 1, width 5 and xadvance 6, the quad spans local+2
			// to local+12 and the pen moves on by (6+0.5)*2 = 13.
			localPointer += (charDef.xadvance + _padding) * _size;

			// y2 lies height times size above y1: yoffset 0.2 and height 0.6 at size 2 give y2 =
			// 1.6 and y1 = 0.4.
			final float y2 = (1.0f - charDef.yoffset) * _size;
			final float y1 = (1.0f - charDef.yoffset - charDef.height) * _size;

			_textLengthX = localPointer;

			// texture coordinates of edges
			final float u1 = charDef.u1;
			final float v1 = charDef.v1;
			final float u2 = charDef.u2;
			final float v2 = charDef.v2;

			// Vertex order (x1,y2), (x1,y1), (x2,y2), (x2,y1) matches the triangles 0,1,2 and
			// 2,1,3 that initBuffers writes for each quad.
			fillQuad(_vertexBuffer, x1, y2, u1, v1);
			fillQuad(_vertexBuffer, x1, y1, u1, v2);
			fillQuad(_vertexBuffer, x2, y2, u2, v1);
			fillQuad(_vertexBuffer, x2, y1, u2, v2);
		}

		setVertexData(_vertexBuffer, _drawCharsCount * 4, _indexBuffer, _drawCharsCount * 6, false, true);
	}

	private void fillQuad(final FloatBuffer buffer, final float x, final float y, final float u, final float v) {
		buffer.put(x).put(y).put(0);
		buffer.put(u).put(v);
	}

	private void calculateOffset() {
		// Shifts down by half the size, and left by none, half or all of the measured length; a
		// length of 100 centered gives x = -50. Any other align value keeps the old x.
		_transText.y = -_size / 2.0f;

		if (_align == ALIGN_LEFT) {
			_transText.x = 0;

		} else if (_align == ALIGN_CENTER) {
			_transText.x = -(_textLengthX / 2.0f);

		} else if (_align == ALIGN_RIGHT) {
			_transText.x = -_textLengthX;
		}
		// Re-applying the stored position moves the shape by the new offset without changing the
		// point the caller set.
		setTranslation(_transLocal);
	}

	public float getTextLengthX() {
		return _textLengthX;
	}

	@Override
	public Planar setTranslation(final float x, final float y) {
		_transLocal.x = x;
		_transLocal.y = y;
		return super.setTranslation(_transLocal.x + _transText.x, _transLocal.y + _transText.y);
	}

	@Override
	public Planar setTranslation(final Vector2f vec) {
		return setTranslation(vec.x, vec.y);
	}

	public void setAlign(final int align) {
		this._align = align;
		calculateOffset();
	}

	private void initBuffers() {
		final int maxVertices = _maxTextLength * 4;
		// Five floats per vertex (x, y, z, u, v) and six indices per quad: 10 characters need 200
		// floats and 60 shorts.
		final int vertexesBufferSize = maxVertices * 5;
		final int indexBufferSize = _maxTextLength * 6;

		_vertexBuffer = BufferUtils.createFloatBuffer(vertexesBufferSize);
		_indexBuffer = BufferUtils.createShortBuffer(indexBufferSize);

		for (int i = 0; i < _maxTextLength; i++) {
			final int add = i * 4;
			_indexBuffer.put((short) (add + 0));
			_indexBuffer.put((short) (add + 1));
			_indexBuffer.put((short) (add + 2));
			_indexBuffer.put((short) (add + 2));
			_indexBuffer.put((short) (add + 1));
			_indexBuffer.put((short) (add + 3));
		}
		_indexBuffer.rewind();
		_buffersInited = true;
	}

	@Override
	public void onDraw(final GameView gameView) {
		// Nothing is drawn when no character has a quad, such as for empty text.
		if (_drawCharsCount != 0) {
			super.onDraw(gameView);
		}
	}

	public float getFontSize() {
		return _size;
	}

	public float getPadding() {
		return _padding;
	}

	public int getMaxTextLength() {
		return _maxTextLength;
	}

	public int getAlign() {
		return _align;
	}
}
