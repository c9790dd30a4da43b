/*
 * Builds and shows a framed information panel for one level, with a hidden "play" button that is
 * revealed only for unlocked levels. The frame, layout offsets and button are built in
 * initialiseGraphics; the icon, texts and stars are built once, on the first onBeforeDraw, from
 * the level's lock, clear, star and best-time state. Both steps place children relative to the
 * screen-size offsets stored by initialiseGraphics. All label strings are read from Android
 * resources when the class loads.
 */
package eu.talrirex.android.steam.menu.levels.panel.impl.level;

import android.content.res.Resources;
import android.opengl.GLES20;

import eu.talrirex.android.g2d.core2.Context;
import eu.talrirex.android.g2d.core2.G2DView;
import eu.talrirex.android.g2d.scene2.Node;
import eu.talrirex.android.g2d.scene2.render.BlendRenderConfig;
import eu.talrirex.android.g2d.scene2.render.ColorRenderConfig;
import eu.talrirex.android.g2d.scene2.render.TextureRenderConfig;
import eu.talrirex.android.g2d.scene2.shapes.Sprite;
import eu.talrirex.android.g2d.scene2.shapes.Text;
import eu.talrirex.android.g2d.texture.Font2;
import eu.talrirex.android.g2d.texture.TextureAtlas2;
import eu.talrirex.android.steam.R;
import eu.talrirex.android.steam.levels.Level;
import eu.talrirex.android.steam.menu.levels.panel.SimplePanel;
import eu.talrirex.android.steam.resources.Res;
import eu.talrirex.android.steam.shapes.Frame;
import eu.talrirex.android.steam.shapes.FramedText;

/**
 * LevelPanel is a panel with information about a level.
 *
 * The panel displays the information about the selected level and gives a possibility to run a game
 * for this level.
 */
public class LevelPanel extends SimplePanel {
    /**
     * Number of star slots drawn for a cleared level; the first getStars() of them use the full
     * texture and the rest the empty one.
     */
    private static final int STARS_COUNT = 3;
    private static final float STAR_SIZE = 9;
    private static final float STAR_SPACING = 1;
    private static final float FONT_SIZE_BIG = 7;
    private static final float FONT_SIZE_MEDIUM = 6;
    private static final float FONT_SIZE_SMALL = 5;

    /**
     * Resolved in a static initialiser, so the class must not be loaded before the shared Context
     * has an activity.
     */
    private static final Resources sRes = Context.getInstance().getActivity().getResources();
    private static final String TXT_LEVEL = sRes.getString(R.string.menuLevelPanelLevel);
    private static final String TXT_DIFFICULTY = sRes.getString(R.string.menuLevelPanelDifficulty);
    private static final String TXT_PUZZLES = sRes.getString(R.string.menuLevelPanelPuzzlesSolved);
    private static final String TXT_CLEAR_AT_LEAST_PREFIX =
            sRes.getString(R.string.menuLevelPanelClearAtLeastPre);
    private static final String TXT_CLEAR_AT_LEAST_SUFFIX =
            sRes.getString(R.string.menuLevelPanelClearAtLeastPost);
    private static final String TXT_COMPLETED = sRes.getString(R.string.menuLevelPanelCompleted);
    private static final String TXT_BEST_TIME = sRes.getString(R.string.menuLevelPanelBestTime);
    private static final String TXT_CLEAR_LEVEL = sRes.getString(R.string.menuLevelPanelClearLevel);
    private static final String TXT_LOCKED = sRes.getString(R.string.menuLevelPanelLocked);

    private final Level _level;
    private final String _title;
    private Font2 _font;
    private final int mId;
    private final TextureAtlas2.Fragment mStarFullTex;
    private final TextureAtlas2.Fragment mStarEmptyTex;
    /**
     * Created hidden in initialiseGraphics and shown in onBeforeDraw only when the level is not
     * locked.
     */
    private FramedText buttonGo;

    /**
     * Graphics initialized flags.
     */
    private boolean _graphicsInitialised;
    /**
     * Drawn as a 16 by 16 sprite to the left of the text column.
     */
    private final TextureAtlas2.Fragment _icon;

    /**
     * @param id ID
     * @param title title of the panel.
     * @param icon level icon fragment.
     * @param level level.
     * @param bg background texture fragment.
     * @param starFull fragment of a gained star.
     * @param starEmpty fragment of a missing star.
     * @param font font of the texts.
     */
    public LevelPanel(int id, String title, TextureAtlas2.Fragment icon, Level level,
            TextureAtlas2.Fragment bg, TextureAtlas2.Fragment starFull, TextureAtlas2.Fragment starEmpty,
            Font2 font) {
        super(title, 10, 30, bg);

        mId = id;
        _title = title;
        _icon = icon;
        _font = font;
        _level = level;
        mStarFullTex = starFull;
        mStarEmptyTex = starEmpty;
    }

    @Override
    protected void initialiseGraphics(G2DView v) {

        float width = v.getScreen().getWidth();
        float height = v.getScreen().getHeight();

        final TextureAtlas2.Fragment frameFragment =
                Res.atlas.MENU_ELEMENTS.getContent().getFragment("frame");

        // Frame
        Frame mainFrame = new Frame("PanelFrame", frameFragment, width / 2, _height / 2 + 0.03f * height,
                width - 2 * width * 0.03f, _height, 35, 35, 5);
        // These margins match the frame's own inset, so every child placed later is measured from
        // the frame's lower-left corner.
        _offsetX = 0.03f * width;
        _offsetY = 0.03f * height;

        mainFrame.setRenderConfig(new BlendRenderConfig().setFunctions(GLES20.GL_SRC_ALPHA,
                GLES20.GL_ONE_MINUS_SRC_ALPHA).setEnabled(true));
        mainFrame.setRenderConfig(new TextureRenderConfig(Res.atlas.MENU_ELEMENTS.getContent()));

        // Add components:
        addChild(0, mainFrame);

        // GO Button
        Text playTxt = new Text(_font, 10, 0.05f,
                Context.getInstance().getActivity().getString(R.string.menuLevelPanelPlay));
        buttonGo = new FramedText(playTxt, frameFragment, 3, 2, 5);
        playTxt.setRenderConfig(new TextureRenderConfig(_font.getTexture()), true);
        playTxt.setRenderConfig(new BlendRenderConfig().setEnabled(true));
        // Right-aligns the button 2 units inside the frame's right edge, at half the frame's
        // height; for a 188-wide frame, 6 offset and a 30-wide button frame, x = 188 + 6 - 30 - 2
        // = 162.
        buttonGo.setTranslation(mainFrame.getWidth() + _offsetX - buttonGo.getFrame().getWidth() - 2,
                mainFrame.getHeight() / 2 + _offsetY);
        buttonGo.getFrame().setRenderConfig(new BlendRenderConfig().setFunctions(GLES20.GL_SRC_ALPHA,
                GLES20.GL_ONE_MINUS_SRC_ALPHA).setEnabled(true));
        buttonGo.getFrame().setRenderConfig(new TextureRenderConfig(Res.atlas.MENU_ELEMENTS.getContent()));
        buttonGo.getFrame().setRenderConfig(new ColorRenderConfig(0, 0, 0.2f, 0.3f));
        // Kept hidden here because the lock state is decided later, in onBeforeDraw.
        buttonGo.setVisible(false);
        addChild(1, buttonGo);
    }

    public Level getLevel() {
        return _level;
    }

    /**
     * Children's graphics initialised here.
     */
    @Override public void onBeforeDraw(G2DView v) {

        super.onBeforeDraw(v);

        if (!_graphicsInitialised) {
            // The text column starts 20 units from the frame edge, just right of the icon, which
            // spans x = offset + 2 to offset + 18.
            float fromLeft = _offsetX + 20;

            // Add level icon:
            Sprite icon = new Sprite("Icon", _icon, _offsetX + 2 + (16 / 2), _offsetY + 21, 16, 16);
            addChild(icon, true);

            // Base node for text
            Node base = newNode();

            // Level description
            Text levelDescTxt =
                    new Text(_font, FONT_SIZE_BIG, 0.05f, TXT_LEVEL + mId + ": " + _title);
            levelDescTxt.setAlign(Text.ALIGN_LEFT);
            levelDescTxt.setTranslation(fromLeft, _offsetY + 25);
            base.addChild(levelDescTxt);

            // Puzzles solved
            String puzzleSolvedSt =
                    new StringBuilder().append(TXT_PUZZLES).append(_level.getPuzzlesSolved()).append(" of ")
                            .append(_level.getPuzzlesCount()).toString();
            Text puzzlesSolvedTxt = new Text(_font, FONT_SIZE_SMALL, 0.05f, puzzleSolvedSt,
                    puzzleSolvedSt.length());
            puzzlesSolvedTxt.setAlign(Text.ALIGN_LEFT);
            puzzlesSolvedTxt.setTranslation(fromLeft, _offsetY + 18);
            base.addChild(puzzlesSolvedTxt);

            // Difficulty
            String[] difficultyNames = Context.getInstance().getActivity().getResources()
                    .getStringArray(R.array.levelsDifficulties);
            String difficultySt =
                    new StringBuilder().append(TXT_DIFFICULTY).append(difficultyNames[_level.getDifficulty()])
                            .toString();
            Text difficultyTxt =
                    new Text(_font, FONT_SIZE_SMALL, 0.05f, difficultySt, difficultySt.length());
            difficultyTxt.setAlign(Text.ALIGN_LEFT);
            // Shares the puzzles row, shifted 43 units right; the best-time text reuses this
            // column one row lower.
            difficultyTxt.setTranslation(fromLeft + 43f, _offsetY + 18);
            base.addChild(difficultyTxt);

            // A locked level gets no button and a lock message, so an unlocked check is not
            // reached for it.
            if (_level.isLocked()) {
                // Level locked
                buttonGo.setVisible(false);

                Text lockedDescTxt = new Text(_font, FONT_SIZE_BIG, 0.05f, TXT_LOCKED);
                lockedDescTxt.setAlign(Text.ALIGN_LEFT);
                lockedDescTxt.setTranslation(fromLeft, _offsetY + 8);
                lockedDescTxt.setRenderConfig(new ColorRenderConfig(1, 267f / 255f, 3f / 255f, 1));
                base.addChild(lockedDescTxt);
            } else {
                // Level unlocked
                buttonGo.setVisible(true);

                // Cleared levels show the best time and stars; uncleared ones show a prompt to
                // clear the level instead.
                if (_level.isCleared()) {
                    // Best time
                    Text bestTimeTxt = new Text(_font, FONT_SIZE_MEDIUM, 0.05f,
                            TXT_BEST_TIME + createBestTimeString(_level.getBestTime()));
                    bestTimeTxt.setAlign(Text.ALIGN_LEFT);
                    bestTimeTxt.setTranslation(fromLeft + 43f, _offsetY + 8);
                    base.addChild(bestTimeTxt);

                    // Number of stars
                    int starsCount = _level.getStars();
                    float starsStartX = fromLeft + 8;
                    float starsStartY = _offsetY + 10;

                    for (int i = 0; i < STARS_COUNT; i++) {

                        // With getStars() = 2, stars 1 and 2 are full and star 3 empty; a value of
                        // 3 or more fills all three, and 0 or less leaves all three empty.
                        TextureAtlas2.Fragment starTexture = i < starsCount ? mStarFullTex : mStarEmptyTex;
                        // Stars are 9 units wide and placed 10 units apart, leaving a 1-unit gap.
                        Sprite starSprite =
                                new Sprite("Star " + (i + 1), starTexture, starsStartX + i * 10, starsStartY,
                                        STAR_SIZE, STAR_SIZE);
                        // Added to the panel rather than to base, so the font texture set on base
                        // below does not replace the star textures.
                        addChild(starSprite, true);
                    }
                } else {
                    // Text - Clear the level
                    Text clearAtLeastTxt = new Text(_font, FONT_SIZE_MEDIUM, 0.05f, TXT_CLEAR_LEVEL);
                    clearAtLeastTxt.setAlign(Text.ALIGN_LEFT);
                    clearAtLeastTxt.setTranslation(fromLeft, _offsetY + 8);
                    base.addChild(clearAtLeastTxt);
                }
            }

            // Set only after every text is attached under base.
            base.setRenderConfig(new TextureRenderConfig(_font.getTexture()), true);
            base.setRenderConfig(
                    new BlendRenderConfig(BlendRenderConfig.FUNC_ONE, BlendRenderConfig.FUNC_ONE_MINUS_SRC_ALPHA),
                    true);

            // Set last, so every later draw skips the build.
            _graphicsInitialised = true;
        }
    }

    /**
     * Create the best time string
     * @param bestTime best time in milliseconds.
     * @return best time in sensible format.
     */
    private String createBestTimeString(int bestTime) {
        StringBuilder _stBuilder = new StringBuilder();
        _stBuilder.setLength(0);

        long minutes = bestTime / (1000 * 60);
        if (minutes > 0) {
            _stBuilder.append(minutes).append("m ");
        }
        long seconds = bestTime / 1000 % 60;
        _stBuilder.append(seconds).append("s ");
        long millis = bestTime % 1000;
        _stBuilder.append(millis).append("ms");
        return _stBuilder.toString();
    }
}
