/*
 * Builds and tears down the scene for the level-results screen, using data read from a
 * StatisticsModel. onInitResources must load the statistics pack before onInitGraphics reads
 * atlases from it. onInitGraphics adds a cloud background and a dialog whose frame holds a title
 * and a group of hidden rows; StatsLinesAppearControl reveals those rows one at a time, and any
 * earned stamps are attached to their rows so they appear with them. A touch while rows are still
 * appearing reveals the rest at once. Closing the dialog asks the model to leave the state, and
 * release runs in reverse through onReleaseGraphics and onReleaseResources.
 */
package eu.talrirex.android.steam.states.statistics;

import android.content.res.Resources;

import eu.talrirex.android.g2d.core2.Context;
import eu.talrirex.android.g2d.core2.G2DView;
import eu.talrirex.android.g2d.input.InputTouch;
import eu.talrirex.android.g2d.resource.ResourceManager;
import eu.talrirex.android.g2d.scene2.Node;
import eu.talrirex.android.g2d.scene2.NodeController;
import eu.talrirex.android.g2d.scene2.Planar;
import eu.talrirex.android.g2d.scene2.render.BlendRenderConfig;
import eu.talrirex.android.g2d.scene2.render.ColorRenderConfig;
import eu.talrirex.android.g2d.scene2.render.TextureRenderConfig;
import eu.talrirex.android.g2d.scene2.shapes.Sprite;
import eu.talrirex.android.g2d.scene2.shapes.Text;
import eu.talrirex.android.g2d.texture.Font2;
import eu.talrirex.android.g2d.texture.TextureAtlas2;
import eu.talrirex.android.steam.MainGame;
import eu.talrirex.android.steam.R;
import eu.talrirex.android.steam.gfx.backgrounds.back1.Background1;
import eu.talrirex.android.steam.gfx.controllers.AbstractPlanarController;
import eu.talrirex.android.steam.gfx.controllers.PlanarTransitionsController;
import eu.talrirex.android.steam.levels.Level;
import eu.talrirex.android.steam.levels.Planet;
import eu.talrirex.android.steam.levels.PlanetManager;
import eu.talrirex.android.steam.resources.Res;
import eu.talrirex.android.steam.shapes.Dialog;
import eu.talrirex.android.steam.shapes.DialogFrame;
import eu.talrirex.android.steam.shapes.MultilineText;
import eu.talrirex.android.steam.states.game.puzzle.observer.StatisticsObserver;
import eu.talrirex.android.steam.states.game.puzzle.timer.Timer;

public class StatisticsGraphics {

    private final static float FONT_SIZE_BIG = 12f;
    private final static float FONT_SIZE_SMALL = 9f;
    private static final float STAMP_HEIGHT = 13f;
    private static final float STAMP_ROTATE = 10f;
    private final static float STAR_SIZE = 8f;
    private final static float STAR_SPACING = 1f;

    /**
     * These are resolved once, when the class loads, from the Context singleton's activity, so
     * that activity must already be set by then.
     */
    private static final Resources sRes = Context.getInstance().getActivity().getResources();

    private final static String TXT_STATISTICS = sRes.getString(R.string.statsTitle);
    private final static String TXT_PUZZLES_SOLVED = sRes.getString(R.string.statsPuzzlesSolved);
    private final static String TXT_STARS_LEFT = sRes.getString(R.string.statsStarsLeft);
    private final static String TXT_TIME_SPENT = sRes.getString(R.string.statsTimeSpent);
    private final static String TXT_NEXT_PUZZLE_UNLOCKED = sRes.getString(R.string.statsNextPuzzleUnlocked);
    private final static String TXT_PLANET_COMPLETED = sRes.getString(R.string.statsPlanetCompleted);
    private final static String TXT_PLANET_UNLOCKED = sRes.getString(R.string.statsPlanetUnlocked);
    private final static String TXT_TAP_TO_CONTINUE = sRes.getString(R.string.statsContinue);

    private final StatisticsModel mModel;

    public StatisticsGraphics(StatisticsModel model) {
        mModel = model;
    }

    public void onInitResources(ResourceManager res) {
        res.addAndLoad(Res.PACK_GFX_STATISTICS);
    }

    public void onInitGraphics(final G2DView view, Node rootNode) {
        final Font2 font = Res.font.GAME_FONT.getContent();

        final Background1 bg = getBackground();
        rootNode.addChild(bg).setRenderConfig(new TextureRenderConfig(Res.atlas.GAME_BACKGROUND.getContent()));

        final Dialog dialog = getStatsDialog(font, view);
        rootNode.addChild(dialog);
        // The dialog is then set to scale 0 so it stays collapsed until the transition listener
        // below scales it up.
        dialog.show(0, 300, 300);
        dialog.setScale(0);

        rootNode.setRenderConfig(new TextureRenderConfig(font.getTexture()));
        rootNode.setRenderConfig(new BlendRenderConfig().setEnabled(true));
        // This runs after both root configs are set, so it applies them together.
        rootNode.updateRenderConfigs();
    }

    private Dialog getStatsDialog(Font2 font, G2DView view) {
        final float screenWidth = view.getScreen().getWidth();
        final float screenHeight = view.getScreen().getHeight();
        final float frameWidth = screenWidth * 0.9f;
        final float frameHeight = screenHeight * 0.85f;

        final TextureAtlas2 statsAtlas = Res.atlas.STATS_ELEMENTS.getContent();

        // The model's statistics must be set before this is called, or the read of the level below
        // fails on null.
        final StatisticsObserver.LevelStatistics stats = mModel.getLevelStatistics();
        final PlanetManager planetManager = ((MainGame) Context.getInstance().getGame()).getPlanetManager();
        final Planet planet = planetManager.getActivePlanet();
        final Level level = stats.getLevel();

        final Timer timer = stats.getTimer();
        final int starsLeft = stats.getStarsNow();
        final boolean isPlanetCompleted = planet.isAllLevelsSolved();
        final boolean isMoreLevelsLocked = stats.isIsMoreLevelsLocked();
        // The stamp rules are: all clear when every puzzle of the level is solved, all stars when
        // exactly 3 stars remain (the same 3 that createStars draws), and best time taken from the
        // statistics.
        final boolean isStampAllClear = stats.getPuzzlesSolved() == level.getPuzzlesCount();
        final boolean isStampBestTime = stats.isNewBestTime();
        final boolean isStampAllStars = starsLeft == 3;
        // A planet counts as newly unlocked only if a next planet exists and the active planet's
        // locked flag differs from its value before this level.
        final boolean showNextPlanetUnlockedText = planetManager.getNextPlanet() != null && planet.isLocked() != stats.isPlanetLockedBefore();

        final Text txtStatistics = new Text(font, FONT_SIZE_BIG, 1f / 10f, TXT_STATISTICS);
        final String strPuzzlesSolved = stats.getPuzzlesSolved() + " of " + level.getPuzzlesCount();
        final String strTotalMoves = Integer.toString(stats.getTotalPlayerMoves());
        final String strTimeSpent = getFormattedTime(timer);
        final Text txtTapToContinue = new Text(font, FONT_SIZE_SMALL, 1f / 10f, TXT_TAP_TO_CONTINUE);
        txtTapToContinue.setAlign(Text.ALIGN_RIGHT);
        String txtNextPuzzle = "";
        // Priority runs planet unlocked, then planet completed, then more levels unlocked. If none
        // applies the string stays empty and no message row is added.
        if (showNextPlanetUnlockedText) {
            txtNextPuzzle = TXT_PLANET_UNLOCKED;
        } else if (isPlanetCompleted) {
            txtNextPuzzle = TXT_PLANET_COMPLETED;
        } else if (isMoreLevelsLocked) {
            txtNextPuzzle = TXT_NEXT_PUZZLE_UNLOCKED;
        }

        DialogFrame frame = new DialogFrame(Res.atlas.GAME_ELEMENTS.getContent().getFragment("frame_gradient"), frameWidth, frameHeight, 5f);
        // Shifting left by half the text length centers the title. Its top sits at frameHeight / 2
        // - 12 + 2.
        frame.addPlanar(txtStatistics, 0).setTranslation(txtStatistics.getTextLengthX() / -2, frameHeight / 2 - FONT_SIZE_BIG + 2);

        // Starting at -1 makes the first ++ind give row 0. Row y is 21 - 10 * ind, so the rows sit
        // at 21, 11, 1 and then -9 for the message.
        int ind = -1;
        final float ITEM_OFFSET_X = 0f;
        final float ITEM_OFFSET_Y = 21f;
        final float LINE_SPACE = -10f;
        final float VALUE_OFFSET_X = 7f;

        final ColorRenderConfig green = new ColorRenderConfig(230f / 255f, 245f / 255f, 1f, 1f);
        final ColorRenderConfig red = new ColorRenderConfig(1f, 194f / 255f, 107f / 255f, 1f);

        // lines shown one after another
        Node appearingN = new Node("AppearingLines", 10);
        // solved puzzles
        Node puzzlesN = new Node("PuzzlesSolved", 3);
        // Rows start hidden. StatsLinesAppearControl shows the children of appearingN in the order
        // they are added: puzzles, stars, time, the optional message, then tap to continue.
        puzzlesN.setVisible(false);
        // Labels are right-aligned at x 0 and their values start at x 7, so the two columns meet
        // in the middle.
        puzzlesN.addChild(createText(TXT_PUZZLES_SOLVED, font, green, false, ITEM_OFFSET_X, ITEM_OFFSET_Y + LINE_SPACE * ++ind));
        puzzlesN.addChild(createText(strPuzzlesSolved, font, null, true, VALUE_OFFSET_X, ITEM_OFFSET_Y + LINE_SPACE * ind));
        // stars
        Node starsN = new Node("StarsLeft", 3);
        starsN.setVisible(false);
        starsN.addChild(createText(TXT_STARS_LEFT, font, green, false, ITEM_OFFSET_X, ITEM_OFFSET_Y + LINE_SPACE * ++ind));
        starsN.addChild(createStars(statsAtlas, starsLeft, VALUE_OFFSET_X, ITEM_OFFSET_Y + LINE_SPACE * ind));
        // total time
        Node timeN = new Node("TotalTime", 3);
        timeN.setVisible(false);
        timeN.addChild(createText(TXT_TIME_SPENT, font, green, false, ITEM_OFFSET_X, ITEM_OFFSET_Y + LINE_SPACE * ++ind));
        timeN.addChild(createText(strTimeSpent, font, null, true, VALUE_OFFSET_X, ITEM_OFFSET_Y + LINE_SPACE * ind));

        appearingN.addChild(puzzlesN);
        appearingN.addChild(starsN);
        appearingN.addChild(timeN);

        // more levels unlocked
        if (txtNextPuzzle.length() > 0) {
            // The message uses the red config only when more levels were locked and the level is
            // not cleared; otherwise no color is applied.
            final ColorRenderConfig config = (isMoreLevelsLocked && !level.isCleared()) ? red : null;
            final Text t = createText(txtNextPuzzle, font, config, false, ITEM_OFFSET_X, ITEM_OFFSET_Y + LINE_SPACE * ++ind);
            // Center alignment replaces the right alignment that createText set.
            t.setAlign(Text.ALIGN_CENTER);
            t.setVisible(false);
            appearingN.addChild(t);
        } else {
            // Keeping ind in step even without a message keeps the stamp row at the same height
            // either way.
            ++ind;
        }

        // ind is now 4, so the stamps' y is 21 - 40 - 4 = -23.
        final float STAMP_OFFSET_Y = ITEM_OFFSET_Y + LINE_SPACE * ++ind - STAR_SIZE / 2;

        if (isStampAllClear) {
            // Each stamp is a child of its row node, so it becomes visible with that row and its
            // StampControl animates then. The x positions -frameWidth / 4, 0 and frameWidth / 4
            // place up to three stamps side by side.
            puzzlesN.addChild(createStamp(statsAtlas, "stamp_ac", -frameWidth / 4, STAMP_OFFSET_Y));
        }

        if (isStampAllStars) {
            starsN.addChild(createStamp(statsAtlas, "stamp_as", 0, STAMP_OFFSET_Y));
        }

        if (isStampBestTime) {
            timeN.addChild(createStamp(statsAtlas, "stamp_bt", frameWidth / 4, STAMP_OFFSET_Y));
        }

        // Right-aligned 5 units inside the frame's right edge and placed just above its bottom.
        txtTapToContinue.setTranslation(frameWidth / 2 - 5f, -frameHeight / 2 + FONT_SIZE_SMALL - 3f);
        final PlanarTransitionsController.ColorRGBA colorFrom = new PlanarTransitionsController.ColorRGBA(1f, 1f, 1f, 1f);
        final PlanarTransitionsController.ColorRGBA colorTo = new PlanarTransitionsController.ColorRGBA(0.3f, 0.3f, 0.3f, 0.3f);
        // Fades from full white to 0.3 and back again, 600 ms each way.
        doLoopedFade(txtTapToContinue, colorFrom, colorTo, 600);
        // Hidden here and revealed last, because it is the final child added to appearingN.
        txtTapToContinue.setVisible(false);
        appearingN.addChild(txtTapToContinue);
        final StatsLinesAppearControl appearControl = new StatsLinesAppearControl();
        appearingN.addController(appearControl);

        frame.addChild(appearingN);
        frame.updateRenderConfigs();

        // The anonymous subclass captures appearControl so that touches can cut the reveal short.
        final Dialog dialog = new Dialog((MultilineText) null, frame, 8f) {
            @Override
            public boolean processTouchEvent(InputTouch input) {
                boolean result;
                // While lines are still appearing, pressing a touch reveals all remaining lines
                // and is consumed. After the control disables itself, touches go to the normal
                // Dialog handling.
                if (appearControl.isEnabled() && isActive() && input.p1.action == InputTouch.ACTION_PRESSED) {
                    appearControl.forceShow();
                    result = true;
                } else {
                    result = super.processTouchEvent(input);
                }
                return result;
            }
        };
        // Centers the dialog on the screen.
        dialog.setTranslation(screenWidth / 2, screenHeight / 2);

        Dialog.DialogActionsListener dialogAction = new Dialog.DialogActionsListener() {
            @Override
            public void onExit(Dialog dialog) {
                // This only sets a flag; the actual state change happens on the model's next
                // update, which StatisticsState.update drives.
                mModel.goToNextState();
            }

            @Override
            public void onHide() {
                Res.sounds.MENU_CLICK.play();
            }
        };

        dialog.setDialogActionListener(dialogAction);
        dialog.setTransitionListener(new Dialog.TransitionListener() {

            @Override
            public void onTransition(float interpolation, Dialog dialog) {
                // As interpolation goes from 0 to 1 the dialog grows and makes one full turn; at
                // 0.5 it is half size and rotated 180 degrees.
                dialog.setScale(interpolation);
                dialog.setRotate(360f * interpolation);
            }
        });
        return dialog;
    }

    /**
     * Draws three star sprites, where the first starsLeft use the filled fragment and the rest use
     * the empty one. A value of 3 or more fills all three, and 0 or less leaves all empty.
     */
    private Node createStars(TextureAtlas2 statsAtlas, int starsLeft, float offsetX, float offsetY) {
        final TextureAtlas2.Fragment sf = statsAtlas.getFragment("star_f");
        final TextureAtlas2.Fragment se = statsAtlas.getFragment("star_e");
        // One controller is shared by all three stars. It reads only the clock, so they rotate in
        // unison.
        final NodeController<Sprite> starControl = new StarsRotateControl();
        final Node stars = new Node("stars", 3);
        for (int i = 0; i < 3; ++i) {
            final Sprite star = new Sprite("Star" + i, (i < starsLeft) ? sf : se, 0, 0, STAR_SIZE, STAR_SIZE);
            // With size 8 and spacing 1 the stars sit at x 0, 9 and 18.
            star.setTranslationX(i * (STAR_SIZE + STAR_SPACING));
            star.addController(starControl);
            stars.addChild(star);
        }
        stars.setTranslation(4f + offsetX, 1f + offsetY);
        stars.setRenderConfig(new TextureRenderConfig(statsAtlas));
        return stars;
    }

    /**
     * When left is true the text keeps the font's default alignment. A null color leaves the text
     * with whatever color config it inherits.
     */
    private Text createText(String string, Font2 font, ColorRenderConfig color, boolean left, float offsetX, float offsetY) {
        final Text text = new Text(font, FONT_SIZE_SMALL, 1f / 20f, string);
        if (!left) {
            text.setAlign(Text.ALIGN_RIGHT);
        }
        text.setTranslation(offsetX, offsetY);
        if (color != null) {
            text.setRenderConfig(color);
        }
        return text;
    }

    private Sprite createStamp(TextureAtlas2 atlas, String fragmentName, float offX, float offY) {
        final TextureAtlas2.Fragment frag = atlas.getFragment(fragmentName);
        // The width follows the fragment's aspect ratio at a fixed height of 13; for example, a
        // ratio of 2 gives a 26 by 13 stamp.
        final Sprite stamp = new Sprite(fragmentName, frag, 0, 0, frag.getRatio() * STAMP_HEIGHT, STAMP_HEIGHT);
        stamp.setTranslation(offX, offY);
        // Every stamp is tilted by 10 degrees.
        stamp.setRotate(STAMP_ROTATE);
        stamp.setRenderConfig(new TextureRenderConfig(atlas));
        stamp.addController(new StampControl());
        return stamp;
    }

    private Background1 getBackground() {
        final TextureAtlas2 gameBackgroundAtlas = Res.atlas.GAME_BACKGROUND.getContent();
        return new Background1(gameBackgroundAtlas.getFragment("back"),
                new TextureAtlas2.Fragment[]{
                        gameBackgroundAtlas.getFragment("cloud_1"),
                        gameBackgroundAtlas.getFragment("cloud_1"),
                        gameBackgroundAtlas.getFragment("cloud_2"),
                        gameBackgroundAtlas.getFragment("cloud_2"),
                        gameBackgroundAtlas.getFragment("cloud_2")},
                new TextureAtlas2.Fragment[]{
                        gameBackgroundAtlas.getFragment("wind_1"),
                        gameBackgroundAtlas.getFragment("wind_2")
                },
                70, -5);
    }

    /**
     * Two controllers share one ColorRenderConfig, and when either finishes it starts the other,
     * so the text fades down and up endlessly. The loop begins with the fade down.
     */
    private void doLoopedFade(final Text text, final PlanarTransitionsController.ColorRGBA colorFrom, final PlanarTransitionsController.ColorRGBA colorTo, final int time) {
        final ColorRenderConfig colorRenderConfig = new ColorRenderConfig(colorFrom.getR(), colorFrom.getG(), colorFrom.getB(), colorFrom.getAlpha());
        final PlanarTransitionsController fadeDown = getColorFadeController(text, colorRenderConfig, colorFrom, colorTo);
        final PlanarTransitionsController fadeUp = getColorFadeController(text, colorRenderConfig, colorTo, colorFrom);
        // The shared config is attached to the text so that both transitions change the color it
        // is drawn with.
        text.setRenderConfig(colorRenderConfig);
        fadeDown.setOnTransitionFisnishListener(new AbstractPlanarController.OnTransitionFisnishListener() {
            @Override
            public void onFinish(Planar planar) {
                fadeUp.start(time);
            }
        });
        fadeUp.setOnTransitionFisnishListener(new AbstractPlanarController.OnTransitionFisnishListener() {
            @Override
            public void onFinish(Planar planar) {
                fadeDown.start(time);
            }
        });
        fadeDown.start(time);
    }

    private PlanarTransitionsController getColorFadeController(Text text, ColorRenderConfig colorRenderConfig, PlanarTransitionsController.ColorRGBA colorFrom, PlanarTransitionsController.ColorRGBA colorTo) {
        final PlanarTransitionsController controller = new PlanarTransitionsController(text);
        controller.addTransitions(new PlanarTransitionsController.ColorTransition(colorFrom, colorTo, colorRenderConfig));
        return controller;
    }

    /**
     * Converts timer ticks to text, leaving out minutes when there are none. With 60 ticks per
     * second and 4530 ticks: 75 s total, so 1 m and 15 s, and the leftover 30 ticks give 500 ms,
     * producing "1m 15s 500ms".
     */
    private String getFormattedTime(Timer timer) {
        final StringBuilder sb = new StringBuilder();
        final int ticksTotal = timer.getTicksTotal();
        final int ticksPerSecond = timer.getTicksPerSecond();
        final int totalSecs = ticksTotal / ticksPerSecond;
        final int mins = totalSecs / 60;
        final int secs = totalSecs % 60;
        // Milliseconds are not zero-padded, so 5 ms prints as "5ms".
        final int ms = (ticksTotal % ticksPerSecond) * 1000 / ticksPerSecond;
        if (mins > 0) {
            sb.append(mins).append("m ");
        }
        sb.append(secs).append("s ");
        sb.append(ms).append("ms");
        return sb.toString();
    }

    public void onReleaseGraphics(final Node stateNode, final G2DView view) {
        // Queued through the view's GL action queue. Nodes are released first, while they are
        // still attached, and removed afterwards.
        view.queueGlAction(new Runnable() {
            @Override
            public void run() {
                stateNode.release(view);
                stateNode.removeAllChilds();
            }
        });
    }

    /**
     * Releases the pack that onInitResources loaded.
     */
    public void onReleaseResources(ResourceManager res) {
        res.release(Res.PACK_GFX_STATISTICS);
    }
}
