/*
 * Shows the current puzzle's name and difficulty as one line of semi-transparent text,
 * horizontally centred at 95% of the screen height. A StateListener attached to the PuzzleManager
 * is checked on every update. When it reports a change to Puzzle.STATE_INITED, the label is
 * rebuilt from getCurrPuzzle(). The string is built in a reused StringBuilder and copied into a
 * fixed char array before it goes to setText.
 */
package eu.talrirex.android.steam.states.game.util;

import eu.talrirex.android.g2d.core2.Context;
import eu.talrirex.android.g2d.core2.G2DView;
import eu.talrirex.android.g2d.scene2.render.ColorRenderConfig;
import eu.talrirex.android.g2d.scene2.shapes.Text;
import eu.talrirex.android.g2d.texture.Font2;
import eu.talrirex.android.steam.states.game.common.StatedObject;
import eu.talrirex.android.steam.states.game.puzzle.Puzzle;
import eu.talrirex.android.steam.states.game.puzzle.PuzzleManager;

public class LevelInfo extends Text {
    /**
     * Sets both the Text capacity passed to super and the size of mChars. The whole label,
     * brackets and comma included, has to fit in these 30 chars for getChars to copy it.
     */
    private static final int MAX_TEXT_LEN = 30;
    private static final int FONT_SIZE = 8;

    private final PuzzleManager mPuzzleManager;
    private final StringBuilder mSB = new StringBuilder();
    private final StatedObject.StateListener mStateListener = new StatedObject.StateListener();
    private final char[] mChars = new char[MAX_TEXT_LEN];

    public LevelInfo(Font2 font, PuzzleManager puzzleManager) {
        super(font, FONT_SIZE, 0, MAX_TEXT_LEN);
        mPuzzleManager = puzzleManager;
        mStateListener.setStatedObject(mPuzzleManager);

        G2DView g2DView = Context.getInstance().getView();
        float screenWidth = g2DView.getScreen().getWidth();
        float screenHeight = g2DView.getScreen().getHeight();
        // On an 800x480 screen this puts the text anchor at (400, 456), and ALIGN_CENTER then
        // centres the text on that x.
        setTranslation(0.5f * screenWidth, 0.95f * screenHeight);
        setAlign(ALIGN_CENTER);

        // semi-transparent black text:
        setRenderConfig(new ColorRenderConfig(0,0,0,0.4f));
    }

    /**
     * Maps difficulty 0 to 5 onto short codes, e.g. 3 gives "H". Any other value gives "Unknown!".
     */
    private String getDiffStr(int difficulty) {
        String diff;
        switch(difficulty) {
            case 0:
                diff = "VE";
                break;
            case 1:
                diff = "E";
                break;
            case 2:
                diff = "M";
                break;
            case 3:
                diff = "H";
                break;
            case 4:
                diff = "VH";
                break;
            case 5:
                diff = "EX";
                break;
            default:
                diff = "Unknown!";
        }
        return diff;
    }

    private void setLevelInfoText() {
        Puzzle puzzle = mPuzzleManager.getCurrPuzzle();
        String diff = getDiffStr(puzzle.getMetadata().difficulty);
        mSB.setLength(0);
        // For a puzzle named "P1" with difficulty 2 this builds "(P1, M)", so len is 7 and only
        // the first 7 chars of mChars are passed on.
        mSB.append("(").append(puzzle.getName()).append(", ").append(diff).append(")");
        final int len = mSB.length();
        mSB.getChars(0, len, mChars, 0);
        setText(mChars, len);
    }

    @Override
    public void update(long updateTime) {
        super.update(updateTime);
        // Only a change to STATE_INITED rebuilds the label. Other states leave the last text in
        // place.
        if(mStateListener.isStateChanged()) {
            int state = mStateListener.getState();
            switch(state) {
                case Puzzle.STATE_INITED:
                    setLevelInfoText();
                    break;
            }
        }
    }
}
