package eu.talrirex.android.g2d.scene2.shapes;

import eu.talrirex.android.g2d.core2.G2DView;
import eu.talrirex.android.g2d.scene2.Planar;
import eu.talrirex.android.g2d.texture.Font2;
import eu.talrirex.android.g2d.texture.FontMappings;
import eu.talrirex.android.g2d.util.BufferUtils;
import eu.talrirex.android.g2d.util.math.Vector2f;

import java.nio.Buffer;
import java.nio.FloatBuffer;

/**
 * Draws a string as one textured quad per char that the font defines. The vertex and index buffers
 * are sized once, for maxTextLength chars.
 */
public class Text extends TriMesh {

	public static final int ALIGN_LEFT = 1;
	public static final int ALIGN_RIGHT = 2;
	public static final int ALIGN_CENTER = 3;

	private final Font2 mFont;

	private final float _size;
	private final int _maxTextLength;

	private int _align = ALIGN_LEFT;
	private float _padding = 0f;
	private float _textLengthX;
	private Vector2f _transText = new Vector2f(Vector2f.ZERO);
	private Vector2f _transLocal = new Vector2f(Vector2f.ZERO);

	private int _drawCharsCount;
	private boolean _buffersInited;
	private final char[] _chars;
	private int _arrayCharsCount;

	/**
	 * Constructor: creates an empty Text field.
	 * 
	 * @param font
	 *            A Font2
	 * @param size
	 *            Size.
	 * @param padding
	 *            Extra spacing between characters.
	 * @param maxTextLength
	 *            Maximal text length.
	 */
	public Text(Font2 font, float size, float padding, int maxTextLength) {
		mFont = font;
		_size = size;
		_padding = padding;
		_maxTextLength = maxTextLength;
		// This fixed capacity makes setText throw for text longer than maxTextLength.
		_chars = new char[maxTextLength];
	}

	public Text(Font2 font, float size, float padding, String text,
			int maxTextLength) {
		this(font, size, padding, maxTextLength);
		setText(text);
	}

	public Text(Font2 font, float size, float padding, char[] chars,
			int maxTextLength) {
		this(font, size, padding, maxTextLength);
		setText(chars, chars.length);
	}

	/**
	 * Constructor: creates {@link Text} object.
	 * 
	 * @param font
	 *            A Font2
	 * @param size
	 *            Font size.
	 * @param padding
	 *            Extra spacing between characters.
	 * @param text
	 *            Text.
	 */
	public Text(Font2 font, float size, float padding, String text) {
		// The capacity equals this text's length, so later setText calls must not pass anything
		// longer.
		this(font, size, padding, text, text.length());
	}

	/**
	 * Constructor: creates {@link Text} object.
	 * 
	 * @param font
	 *            A Font2
	 * @param size
	 *            Font size.
	 * @param text
	 *            Text.
	 */
	public Text(Font2 font, float size, String text) {
		this(font, size, 0f, text, text.length());
	}

	/**
	 * Sets new text.
	 * 
	 * @param text
	 *            The text to set.
	 */
	public void setText(String text) {

		text.getChars(0, text.length(), _chars, 0);
		setText(_chars, text.length());
	}

	public void setText(char[] textChars, int charCount) {
		_arrayCharsCount = charCount;
		System.arraycopy(textChars, 0, _chars, 0, charCount);
		// Order matters: this sets _textLengthX, and calculateOffset reads it for alignment.
		calculateVertexAndTex();
		calculateOffset();

	}

	private void calculateVertexAndTex() {
		float pointer = 0f;// X pointer
		float tempPointer;

		// Starts at the full count and drops by one for each char the font doesn't define. Skipped
		// chars leave no quad, so the written quads stay packed at the start of the buffer.
		_drawCharsCount = _arrayCharsCount;
		_textLengthX = 0f;

		if (!_buffersInited) {
			initBuffers();
		}

		float x1, x2, y1, y2;
		float u1, u2, v1, v2;

		((Buffer) _vertexBuffer).rewind();
		for (int i = 0; i < _arrayCharsCount; i++) {
			// get the current char
			char oneChar = _chars[i];

			// get the definition of the current letter
			FontMappings.CharDef charDef = mFont.getCharDefinition(oneChar);

			if (charDef == null) {
				_drawCharsCount--;
			} else {
				// get the (optional) kerning
				float kerning = 0f;
				// Kerning pairs each char with the previous char in the array, even if that char
				// was skipped.
				if (i > 0)
					kerning = mFont.getKerning((short) _chars[i - 1],
							(short) _chars[i]);

				// adjust draw pointer position according to kerning
				pointer += kerning * _size;

				// calculate the destination quad of the current char
				tempPointer = pointer + charDef.xoffset * _size;

				x1 = tempPointer;
				tempPointer += charDef.width * _size;
				x2 = tempPointer;
				// Example: xadvance 0.5, padding 0.1, size 20 moves the pointer by 12.
				pointer += (charDef.xadvance + _padding) * _size;

				// Glyph metrics are in units of size, with yoffset measured down from a top at 1.
				// Example: yoffset 0.2, height 0.5, size 20 gives y2 = 16 (top) and y1 = 6
				// (bottom).
				y2 = (1f - charDef.yoffset) * _size;
				y1 = (1f - charDef.yoffset - charDef.height) * _size;

				// Holds the pointer after the last drawn char, so it includes that char's padding.
				_textLengthX = pointer;

				// get texture UVs
				u1 = charDef.u1;
				v1 = charDef.v1;
				u2 = charDef.u2;
				v2 = charDef.v2;

				// The vertex order is top-left, bottom-left, top-right, bottom-right. The index
				// pattern 0,1,2 / 2,1,3 depends on it.
				fillQuad(_vertexBuffer, x1, y2, u1, v1);
				fillQuad(_vertexBuffer, x1, y1, u1, v2);
				fillQuad(_vertexBuffer, x2, y2, u2, v1);
				fillQuad(_vertexBuffer, x2, y1, u2, v2);

			}
		}

		// Only drawn chars count: 4 vertices and 6 indices each.
		setVertexData(_vertexBuffer, _drawCharsCount * 4, _indexBuffer,
				_drawCharsCount * 6, false, true);

	}

	/**
	 * Writes 5 floats per vertex (x, y, z = 0, u, v), the stride that initBuffers sizes for.
	 */
	private void fillQuad(FloatBuffer buffer, float x, float y, float u, float v) {

		buffer.put(x).put(y).put(0);
		buffer.put(u).put(v);
	}

	private void calculateOffset() {
		// Shifts the text down by half its size, so the translation y is its vertical centre.
		_transText.y = -_size / 2;

		if (_align == ALIGN_LEFT)
			_transText.x = 0;
		else if (_align == ALIGN_CENTER)
			_transText.x = -_textLengthX / 2;
		else if (_align == ALIGN_RIGHT)
			_transText.x = -_textLengthX;

		// Reapplies the caller's stored translation so that the new offset takes effect.
		setTranslation(_transLocal);
	}

	/**
	 * Returns text length in x
	 * 
	 * @return the _textLengthX
	 */
	public float getTextLengthX() {
		return _textLengthX;
	}

	/**
	 * The caller's position is kept apart from the alignment offset, and the base class receives
	 * their sum.
	 */
	@Override
	public Planar setTranslation(float x, float y) {
		_transLocal.x = x;
		_transLocal.y = y;

		return super.setTranslation(_transLocal.x + _transText.x,
				_transLocal.y + _transText.y);
	}

	@Override
	public Planar setTranslation(Vector2f translate) {
		return setTranslation(translate.x, translate.y);
	}

	public void setAlign(int align) {
		_align = align;
		calculateOffset();
	}

	private void initBuffers() {
		// Example: maxTextLength 10 gives 200 floats and 60 shorts.
		int vertexSize = _maxTextLength * 4 * 5;// 4 vertices per char, 5
												// floats each (x, y, z, u, v)
		int indexSize = _maxTextLength * 6;

		_vertexBuffer = BufferUtils.createFloatBuffer(vertexSize);
		_indexBuffer = BufferUtils.createShortBuffer(indexSize);

		// Indices cover every slot, are written once and never change; the drawn count alone
		// limits them. GL reads them as unsigned shorts, so the highest index, 4 * maxTextLength -
		// 1, must stay at or below 65535.
		for (int i = 0; i < _maxTextLength; i++) {
			int add = i * 4;
			_indexBuffer.put((short) (add + 0));
			_indexBuffer.put((short) (add + 1));
			_indexBuffer.put((short) (add + 2));
			_indexBuffer.put((short) (add + 2));
			_indexBuffer.put((short) (add + 1));
			_indexBuffer.put((short) (add + 3));
		}

		((Buffer) _indexBuffer).rewind();

		_buffersInited = true;

	}

	@Override
	public void onDraw(G2DView gameView) {
		// Nothing is drawn when no char had a definition, for example for empty text.
		if (_drawCharsCount != 0)
			super.onDraw(gameView);
	}

	/**
	 * @return the _size
	 */
	public float getFontSize() {
		return _size;
	}

	/**
	 * @return the padding
	 */
	public float getPadding() {
		return _padding;
	}

	/**
	 * @return the _maxTextLength
	 */
	public int getMaxTextLength() {
		return _maxTextLength;
	}

	/**
	 * @return the _align
	 */
	public int getAlign() {
		return _align;
	}

}
