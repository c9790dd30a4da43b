package eu.talrirex.android.steam.shapes;

import eu.talrirex.android.g2d.scene2.Node;
import eu.talrirex.android.g2d.scene2.shapes.Text;
import eu.talrirex.android.g2d.texture.TextureAtlas2;

public class FramedText extends Node {

	private final Text mText;
	private final Frame mFrame;

	public FramedText(Text text, Frame frame) {
		super("TextBackgrounded");

		mText = text;
		mFrame = frame;

		// The frame is added before the text in child order.
		addChild(mFrame);
		addChild(mText);
	}

	/**
	 * Creates UI text with optional background
	 * 
	 * @param text
	 *            Text object
	 * @param bgFragment
	 *            background fragment
	 * @param bgPaddingX
	 *            x padding from text border to background border
	 * @param bgPaddingY
	 *            y padding from text border to background border
	 * @param frameBorderSize
	 *            background border size in pixels
	 * @param atlasFrameWidth
	 *            atlas frames (on x axis) in percents
	 * @param atlasFrameHeight
	 *            atlas frames (on y axis) in percents
	 */
	public FramedText(Text text, TextureAtlas2.Fragment bgFragment, float bgPaddingX, float bgPaddingY, float frameBorderSize, int atlasFrameWidth, int atlasFrameHeight) {
		// The background is centered on the text's extent: center x is half the text length past
		// its x translation, and center y is half the font size above its y translation. Width is
		// padding times the maximum text length, plus the text length and both X paddings.
		// Example: length 100, translation 10, padding 0 and bgPaddingX 5 give a center of 60 and
		// a width of 110. Height must stay at least twice frameBorderSize.
		this(text, new Frame("Bg", bgFragment, text.getTextLengthX() / 2 + text.getTranslationX(), text.getFontSize() / 2 + text.getTranslationY(), (text.getPadding() * text.getMaxTextLength() + text.getTextLengthX()) + 2 * bgPaddingX, text.getFontSize() + 2 * bgPaddingY, atlasFrameWidth, atlasFrameHeight,
				frameBorderSize));
	}

	/**
	 * Creates UI text with optional background. Atlas frame will take 35% of
	 * texture are by width and height
	 * 
	 * @param text
	 *            Text object
	 * @param bgFragment
	 *            background fragment
	 * @param bgPaddingX
	 *            x padding from text border to background border
	 * @param bgPaddingY
	 *            y padding from text border to background border
	 * @param frameBorderSize
	 *            background border size in pixels
	 */
	public FramedText(Text text, TextureAtlas2.Fragment bgFragment, float bgPaddingX, float bgPaddingY, float frameBorderSize) {
		this(text, bgFragment, bgPaddingX, bgPaddingY, frameBorderSize, 35, 35);
	}

	/**
	 * Creates UI text with optional background. Atlas frame will take 35% of
	 * texture are by width and height. Also, background will fit text with no
	 * padding.
	 * 
	 * @param text
	 *            Text object
	 * @param backgroundFragment
	 *            background fragment
	 * @param frameBorderSize
	 *            background border size in pixels
	 */
	public FramedText(Text text, TextureAtlas2.Fragment backgroundFragment, float frameBorderSize) {
		this(text, backgroundFragment, 0, 0, frameBorderSize);
	}

	public Text getText() {
		return mText;
	}

	public Frame getFrame() {
		return mFrame;
	}
}
