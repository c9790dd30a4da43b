/*
 * Makes the planet menu's arrows periodically nudge inward, as a hint about which way there is
 * unfinished or reachable content. The constructor wraps the menu's current click listener, so
 * each arrow press updates the animation flags after the original listener runs. On the first draw
 * the arrows' resting x positions are read; each draw then advances a timed back-and-forth offset.
 * When a cycle ends, another is scheduled after a random pause while any arrow should animate.
 */
package eu.talrirex.android.steam.menu.planets;

import android.os.SystemClock;

import eu.talrirex.android.g2d.core2.Context;
import eu.talrirex.android.g2d.core2.G2DView;
import eu.talrirex.android.g2d.scene2.NodeController;
import eu.talrirex.android.g2d.scene2.Planar;
import eu.talrirex.android.g2d.scene2.shapes.Sprite;
import eu.talrirex.android.steam.MainGame;
import eu.talrirex.android.steam.levels.Planet;

import java.util.Random;

public class PlanetArrowsController extends NodeController {

    private final PlanetsMenu mPlanetsMenu;
    private final Planet[] mPlanets;
    private final Random random = new Random();

    private boolean mGraphicsInitialised = false;

    private Sprite mArrowLeft, mArrowRight;
    /**
     * Long.MAX_VALUE means no animation is scheduled, because the start-time check in onBeforeDraw
     * never passes.
     */
    private long mTimeFrom = Long.MAX_VALUE;
    private float mTimeLength = 400f;
    private long mTimeWaitStatic = 1000l;
    private int mTimeWaitRandom = 1500;
    private float mArrowLeftX, mArrowRightX;
    private float mTranslateX = 4f;
    private boolean mActive = false;
    private boolean mAnimateArrowLeft, mAnimateArrowRight;

    /**
     * @param planetsMenu menu whose arrows are animated
     */
    public PlanetArrowsController(PlanetsMenu planetsMenu) {
        mPlanetsMenu = planetsMenu;
        // Planet indexes here are assumed to match the menu's option indexes.
        mPlanets = ((MainGame) Context.getInstance().getGame()).getPlanetManager().getPlanets();

        // Override click listener:
        overrideClickListener(planetsMenu);

    }

    private void initialize() {
        mArrowLeft = mPlanetsMenu.getArrowLeft();
        mArrowRight = mPlanetsMenu.getArrowRight();
        mArrowLeftX = mArrowLeft.getTranslationX();
        mArrowRightX = mArrowRight.getTranslationX();
        setAnimationFlags(mPlanetsMenu.getSelectedIndex());
        mGraphicsInitialised = true;
    }

    private void overrideClickListener(PlanetsMenu planetsMenu) {
        // The listener is captured now, so it must be set on the menu before this controller is
        // built; any listener set later replaces the wrapper.
        final PlanetsMenu.OnClickListener clickListener = planetsMenu.getClickListener();
        PlanetsMenu.OnClickListener overridenListener = new PlanetsMenu.OnClickListener() {

            @Override public void onClickRightArrow(int preIndex, int nextIndex) {
                clickListener.onClickRightArrow(preIndex, nextIndex);
                setAnimationFlags(nextIndex);
            }

            @Override public void onClickLeftArrow(int preIndex, int nextIndex) {
                clickListener.onClickLeftArrow(preIndex, nextIndex);
                setAnimationFlags(nextIndex);
            }
        };
        planetsMenu.setListener(overridenListener); // Overriden
    }

    private void setAnimationFlags(int nextPlanetIdx) {
        // The left arrow animates when there is an earlier planet that is not fully solved, and
        // the right one when the newly selected planet is not locked.
        mAnimateArrowLeft = nextPlanetIdx > 0 && !mPlanets[nextPlanetIdx - 1].isAllLevelsSolved();
        mAnimateArrowRight = !mPlanets[nextPlanetIdx].isLocked();
        mActive = mAnimateArrowLeft || mAnimateArrowRight;
        // Passing 1 maps to a zero offset, putting both arrows back at rest before a new cycle is
        // scheduled.
        if (mGraphicsInitialised) {
            animateLeftArrow(1f);
            animateRightArrow(1f);
        }
        if (mActive) {
            onStartAnimation();
        }
    }

    @Override public void update(Planar n, long msElapsed) {

    }

    @Override public void onBeforeDraw(Planar n, G2DView v) {
        if (!mGraphicsInitialised) {
            // Reads the arrow sprites from the menu, so they must exist by this first draw.
            initialize();
        }
        long timeNow = SystemClock.uptimeMillis();
        if (mTimeFrom < timeNow) {
            long timeDiff = timeNow - mTimeFrom;
            // Progress over the 400 ms cycle, clamped to 1; 200 ms in gives 0.5.
            float interp = timeDiff / mTimeLength;
            if (interp >= 1f) {
                interp = 1f;
            }
            if (mAnimateArrowLeft) {
                animateLeftArrow(interp);
            }
            if (mAnimateArrowRight) {
                animateRightArrow(interp);
            }
            if (interp >= 1f) {
                onAnimationFinish();
            }
        }
    }

    @Override public void onAfterDraw(Planar n, G2DView v) {

    }

    /**
     * Starts the next cycle 1000 ms plus a random 0 to 1499 ms from now.
     */
    private void onStartAnimation() {
        long timeNow = SystemClock.uptimeMillis();
        mTimeFrom = timeNow + mTimeWaitStatic + random.nextInt(mTimeWaitRandom);
    }

    private void onAnimationFinish() {
        if (mActive) {
            onStartAnimation();
        } else {
            mTimeFrom = Long.MAX_VALUE;
        }
    }

    /**
     * Maps 0 to 0.65 onto 1 down to 0, then 0.65 to 1 back up to 1, so the offset grows to its
     * peak at 0.65 and returns; progress 0.325 gives 0.5, that is a 2-unit offset.
     */
    private float recalculateInterp(float interp) {
        if (interp <= 0.65f) {
            return 1f - (interp / 0.65f);
        } else {
            return (interp - 0.65f) / (1f - 0.65f);
        }
    }

    private void animateLeftArrow(float interp) {
        interp = recalculateInterp(interp);
        // The left arrow moves toward +x and the right arrow toward -x, so both nudge toward the
        // centre by at most 4 units.
        mArrowLeft.setTranslationX(mArrowLeftX + (mTranslateX * (1f - interp)));
    }

    private void animateRightArrow(float interp) {
        interp = recalculateInterp(interp);
        mArrowRight.setTranslationX(mArrowRightX - (mTranslateX * (1f - interp)));
    }
}
