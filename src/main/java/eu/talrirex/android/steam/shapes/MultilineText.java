/*
 * Stacks one left-aligned Text child per input string inside a single node, centred vertically on
 * the node's origin, with each row one font size times the line spacing below the one before. The
 * constructor sets all positions once and keeps the Text objects, and the two measuring methods
 * read back from that stored array.
 */
package eu.talrirex.android.steam.shapes;

import eu.talrirex.android.g2d.scene2.Node;
import eu.talrirex.android.g2d.scene2.shapes.Text;
import eu.talrirex.android.g2d.texture.Font2;

public class MultilineText extends Node {

    // -------------------------------------------------------------------------
    // Attributes
    // -------------------------------------------------------------------------

    protected final Text[] mTexts;
    protected final float mLineSpacing;

    // -------------------------------------------------------------------------
    // Constructor
    // -------------------------------------------------------------------------

    public MultilineText(String[] texts, Font2 font, float fontSize, float fontSpacing,
                         float lineSpacing) {
        super("MultilineText", texts.length);
        final int size = texts.length;
        // The block spans one row per string, and posY starts half a row below the block's top
        // edge, so the rows are centred on y=0; for 3 lines at fontSize 6 and spacing 1, the
        // height is 18, and the rows land at 6, 0 and -6.
        float textsHeight = size * fontSize * lineSpacing;
        float posY = (textsHeight / 2.0f) - (fontSize / 2.0f);
        mTexts = new Text[size];
        mLineSpacing = lineSpacing;

        for (int i = 0; i < size; ++i) {
            Text text = new Text(font, fontSize, fontSpacing, texts[i]);
            text.setAlign(Text.ALIGN_LEFT);
            text.setTranslation(text.getTranslationX(), posY);

            // The step uses the Text's own reported font size, so the layout follows whatever size
            // the Text settled on.
            posY -= text.getFontSize() * lineSpacing;
            mTexts[i] = text;
            addChild(text);
        }
    }

    /**
     * A spacing of 1.0 places the rows exactly one font size apart.
     */
    public MultilineText(String[] texts, Font2 font, float fontSize, float fontSpacing) {
        this(texts, font, fontSize, fontSpacing, 1.0f);
    }

    // -------------------------------------------------------------------------
    // Public methods
    // -------------------------------------------------------------------------

    public Text[] getTexts() {
        return mTexts;
    }

    /**
     * Returns the widest line's length, or 0 when there are no lines.
     */
    public float getMaxTextLengthX() {
        float maxLen = 0;
        final int size = mTexts.length;
        for (int i = 0; i < size; ++i) {
            float len = mTexts[i].getMaxTextLength();

            if (len > maxLen) {
                maxLen = len;
            }
        }

        return maxLen;
    }

    /**
     * Adds up the per-line steps; when every line keeps the font size it was given, this equals
     * the textsHeight the constructor used for centring.
     */
    public float getTextsHeight() {
        float height = 0;
        final int size = mTexts.length;
        for (int i = 0; i < size; ++i) {
            height += mTexts[i].getFontSize() * mLineSpacing;
        }

        return height;
    }
}
