package eu.talrirex.android.addons.scene.drawables;

import android.os.SystemClock;

import eu.talrirex.android.g2d.core2.G2DView;
import eu.talrirex.android.g2d.scene2.shapes.Text;
import eu.talrirex.android.g2d.texture.Font2;

/**
 * Simple frame counter.
 * <p/>
 * The FPS value is averaged over a fixed number of drawn frames and
 * shown near the top right corner of the screen.
 */
public class FPSCounter extends Text {


//----------------------------------------------------------------------------------------------------------------------   Constants

    private static final String LOG_TAG = FPSCounter.class.getSimpleName();

    private static final int FONT_SIZE = 5;

    /**
     * Text that will be appended to the FPS value. As complementary value the chars space
     * will be provided for therein calculation.
     */
    private static final String FPS_APPEND_TEXT = " fps";


//----------------------------------------------------------------------------------------------------------------------   Members

    private final int FRAMES_TO_AVG = 10;
    /**
     * Counts frames drawn since the current measurement started. It is reset to 0 after every
     * FRAMES_TO_AVG frames.
     */
    private int countFrames = 0;
    private int _fps;
    private long startTime = 0;
    private boolean _initialized;
    final char[] _chars;
    private final StringBuilder _fpsTextBuilder;


//----------------------------------------------------------------------------------------------------------------------   Life cycle

    public FPSCounter(Font2 font) {
        // construct: digits_X_digits + text_appended_view
        super(font, FONT_SIZE, 0.0f, 2 + FPS_APPEND_TEXT.length());

        // Holds up to three digits plus " fps", which is 7 chars. A four-digit value would not
        // fit, and getChars would throw IndexOutOfBoundsException.
        this._chars = new char[FPS_APPEND_TEXT.length() + 2 + 1]; /* + 1 --> a 3rd digit */
        this._fpsTextBuilder = new StringBuilder(FPS_APPEND_TEXT.length() + 2 + 1);
    }


//----------------------------------------------------------------------------------------------------------------------   Methods, protected

    @Override
    public void onBeforeDraw(G2DView g2dView) {
        // Base drawing preparation runs before the counter updates its own text.
        super.onBeforeDraw(g2dView);

        if (!this._initialized) {
            this.initialize(g2dView);
        }

        // payload
        if (this.countFrames == 0) {
            // start measure
            this.startTime = SystemClock.uptimeMillis();
        }

        this.countFrames++;

        if (this.countFrames == FRAMES_TO_AVG) {
            // stop measure
            this.countFrames = 0;
            // For example, 10 frames measured over 250 ms gives 10 * 1000 / 250 = 40 fps.
            int newFPS = (int) (FRAMES_TO_AVG * 1000 / (float) (SystemClock.uptimeMillis() - this.startTime));

            // The text is rebuilt only when the value changes, so a steady frame rate costs no
            // text update.
            if (newFPS != this._fps) {
                    this._fps = newFPS;
                this.setFpsText();
            }
        }
    }


//----------------------------------------------------------------------------------------------------------------------   Methods, private

    /**
     * @param g2dView Instance of requesting View.
     */
    private void initialize(G2DView g2dView) {

        float w = g2dView.getScreen().getWidth();
        float h = g2dView.getScreen().getHeight();

        // Anchored at 95% of the width and 5% of the height. For example, an 800x480 screen gives
        // (760, 24).
        this.setTranslation(w * 0.95f, h * 0.05f);
        this.setAlign(ALIGN_RIGHT); // right aligned
        // Shows "0 fps" until the first measurement of FRAMES_TO_AVG frames completes.
        this.setFpsText(); // initial text appending

        this._initialized = true;
    }


    /**
     * Reuses the pre-sized builder and char array, so updates allocate no new text buffers.
     */
    private void setFpsText() {

        // step 1: build full text
        this._fpsTextBuilder.setLength(0); // --> clear
        this._fpsTextBuilder.append(this._fps).append(FPS_APPEND_TEXT);
        final int length = this._fpsTextBuilder.length();

        // step 2: copy into internal data structure
        this._fpsTextBuilder.getChars(0, length, this._chars, 0);

        // step 3: apply changes
        this.setText(this._chars, length);
    }


}
