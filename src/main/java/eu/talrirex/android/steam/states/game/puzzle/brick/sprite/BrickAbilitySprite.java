/*
 * Draws the ability icon layered over a puzzle brick and keeps it moving with a looping animation
 * chosen from the brick's type when the sprite is built. The constructor picks one of the inner
 * animation classes and maps the icon texture from the game-elements atlas. Each onDraw then
 * renders the sprite and lets the animation set scale, rotation or translation for the current
 * time. redraw only switches visibility from the brick's active state and type: a BRICK_COLOR
 * brick hides the icon, and other types show it. Types without a case get no animation.
 */
package eu.talrirex.android.steam.states.game.puzzle.brick.sprite;

import android.os.SystemClock;
import android.util.FloatMath;

import eu.talrirex.android.g2d.core2.G2DView;
import eu.talrirex.android.g2d.scene2.shapes.Sprite;
import eu.talrirex.android.g2d.texture.TextureAtlas2;
import eu.talrirex.android.g2d.util.RandomUtils;
import eu.talrirex.android.steam.resources.Res;
import eu.talrirex.android.steam.states.game.puzzle.brick.BrickConstants;
import eu.talrirex.android.steam.states.game.puzzle.brick.type.IBrick;

public class BrickAbilitySprite extends Sprite {

    /**
     * Base cycle length in milliseconds. The other durations are multiples of it; for example, the
     * filler cycle is 1000 * 1.2 = 1200 ms and the home swing period is 10000 ms.
     */
    private static final int ANIM_TELEPORT_LEN = 1000;
    private static final int ANIM_TELEPORT_ROTATE_LEN = ANIM_TELEPORT_LEN * 4;
    private static final int ANIM_FILLER_LEN = (int) (ANIM_TELEPORT_LEN * 1.2F);
    private static final int ANIM_HOME_SWING_LEN = ANIM_TELEPORT_LEN * 10;
    private static final float ANIM_HOME_SWING_DEGREE = 15.0f;
    private static final int ANIM_HOME_LEN = ANIM_TELEPORT_LEN * 3;
    private static final int ANIM_GUEST_LEN = ANIM_TELEPORT_LEN * 2;

    private final IBrick mBrick;
    /**
     * Starts at -127 so that a first type other than that value always triggers the atlas lookup
     * in remapTextureCoords.
     */
    private byte mLastType = -127;
    /**
     * Stays null for types the constructor's switch does not list, and onDraw then skips
     * animating.
     */
    private AbstractAnimation mAnimation;

    public BrickAbilitySprite(IBrick brick, float width, float height) {
        super("AbilityBrick", 0.0f, 0.0f, width, height);
        this.mBrick = brick;

        byte brickType = brick.getType();
        switch (brickType) {
            case BrickConstants.BRICK_HOME:
                // Home bricks pulse between scale 0.8 and about 1.0, taking 3000 ms per leg, while
                // tilting up to 15 degrees either way on a 10000 ms period.
                mAnimation = new SwingScaleAnimation(0.8f, 0.2f, ANIM_HOME_LEN, ANIM_HOME_SWING_LEN, ANIM_HOME_SWING_DEGREE);
                break;
            case BrickConstants.BRICK_GUEST:
                mAnimation = new ScaleAnimation(0.7f, 0.3f, ANIM_GUEST_LEN);
                break;
            case BrickConstants.BRICK_TELEPORT:
                mAnimation = new RotateScaleAnimation(0.6f, 0.3f, ANIM_TELEPORT_LEN, ANIM_TELEPORT_ROTATE_LEN);
                break;
            case BrickConstants.BRICK_FILL_RIGHT:
                // Left 0.7 plus right 1.7 gives a travel of 2.4, which MOVEMENT_FAST_RIGHT negates
                // inside MoveXAnimation.
                mAnimation = new MoveXAnimation(0.7f, 1.7f, ANIM_FILLER_LEN, MoveXAnimation.MOVEMENT_FAST_RIGHT);
                break;
            case BrickConstants.BRICK_FILL_LEFT:
                mAnimation = new MoveXAnimation(0.7f, 0.7f, ANIM_FILLER_LEN, MoveXAnimation.MOVEMENT_FAST_LEFT);
                break;
            case BrickConstants.BRICK_FILL_UP:
                mAnimation = new MoveYAnimation(0.7f, 0.7f, ANIM_FILLER_LEN, MoveYAnimation.MOVEMENT_FAST_UP);
                break;
            case BrickConstants.BRICK_FILL_DOWN:
                mAnimation = new MoveYAnimation(1.0f, 0.7f, ANIM_FILLER_LEN, MoveYAnimation.MOVEMENT_FAST_DOWN);
                break;
            case BrickConstants.BRICK_FILL_UPDOWN:
                mAnimation = new MoveYAnimation(0.7f, 0.7f, ANIM_FILLER_LEN, MoveYAnimation.MOVEMENT_SMOOTH);
                break;
            case BrickConstants.BRICK_FILL_LEFTRIGHT:
                mAnimation = new MoveXAnimation(0.7f, 0.7f, ANIM_FILLER_LEN, MoveXAnimation.MOVEMENT_SMOOTH);
                break;
        }
        // The texture is mapped only here. redraw does not remap, so the icon keeps the fragment
        // of the type seen at construction.
        remapTextureCoords(brickType);
    }

    public void redraw(){
        boolean isActivte = mBrick.isActive();
        byte brickType = mBrick.getType();

        // An inactive brick leaves the current visibility unchanged.
        if (isActivte) {
            if (brickType!=  BrickConstants.BRICK_COLOR) {
                if(!_isVisible)
                   setVisible(true);
            } else
                setVisible(false);
        }
    }

    private void remapTextureCoords(byte brickType) {
        if (mLastType != brickType) {
            if (brickType != BrickConstants.BRICK_COLOR) {
                mLastType = brickType;
                setTextureCoords(getAbilityFragment(brickType));
            }
        }
    }

    private TextureAtlas2.Fragment getAbilityFragment(byte type) {
        return Res.atlas.GAME_ELEMENTS.getContent().getFragment(BrickConstants.getBrickAbilityName(type));
    }

    @Override
    public void onDraw(G2DView gameView) {
        super.onDraw(gameView);
        if (mAnimation != null)
            mAnimation.onDraw();
    }

    /**
     * Turns uptime into a repeating 0 to 1 progress value and passes it to showAnimation on every
     * frame; subclasses turn that value into transforms.
     */
    private abstract class AbstractAnimation {

        private final float mAnimLength;
        /**
         * Start of the current cycle in uptime milliseconds. It begins at 0, so the first onDraw
         * sees a progress far above 1 and starts the first cycle at once.
         */
        private long mTimeFrom;
        private boolean mOddEvent;

        protected AbstractAnimation(int animLength) {
            mAnimLength = animLength;
        }

        public void onDraw() {
            long currentTime = SystemClock.uptimeMillis();
            float progress = (float) (currentTime - mTimeFrom) / mAnimLength;
            // When a cycle overruns, progress is forced to exactly 0.0 and the clock restarts, and
            // subclasses rely on that exact zero to detect a new cycle. For example, with a 1200
            // ms length, 1300 ms elapsed gives 1.08, so that frame shows progress 0.
            boolean reset = progress > 1.0f;
            if (reset) {
                progress = 0.0f;
                mTimeFrom = SystemClock.uptimeMillis();
                mOddEvent = !mOddEvent;
            }
            showAnimation(progress);
        }

        public abstract void showAnimation(float interpolation);

        /**
         * Ease-out over a quarter sine: 1.6 is close to pi/2, so 0 maps to 0, 0.5 to about 0.72
         * and 1 to about 1.0.
         */
        public float calcInterpSin1(float interpolation) {
            return (float) Math.sin(interpolation * 1.6d);
        }

        /**
         * S-shaped ease. The input is shifted to -0.5..0.5 and scaled to about -1.6..1.6, so the
         * result runs from about 0 to about 1, and 0.5 gives exactly 0.5.
         */
        public float calcInterpSin2(float interpolation) {
            return (((float) Math.sin((interpolation - 0.5d) * 3.2d)) + 1.0f) / 2.0f;
        }
    }

    /**
     * Sets the scale to mSizeStatic plus mSizeDynamic times the ease-out value. With the flow type
     * on, every other cycle runs backwards, so the size grows and then shrinks.
     */
    private class ScaleAnimation extends AbstractAnimation {

        private float mSizeStatic;
        private float mSizeDynamic;
        private boolean mFlowType;
        /**
         * Starts true so that the toggle on the first cycle's zero frame makes that cycle run
         * forward.
         */
        private boolean mOddEvent = true;

        private ScaleAnimation(float sizeStatic, float sizeDynamic, int animLength, boolean flowType) {
            super(animLength);
            this.mSizeStatic = sizeStatic;
            this.mSizeDynamic = sizeDynamic;
            this.mFlowType = flowType;
        }

        private ScaleAnimation(float sizeStatic, float sizeDynamic, int animLength) {
            this(sizeStatic, sizeDynamic, animLength, true);
        }

        @Override
        public void showAnimation(float interpolation) {
            if (mFlowType && interpolation == 0.0f)
                mOddEvent = !mOddEvent;
            // Example for guest bricks (0.7, 0.3): a forward cycle at progress 0.5 gives 0.7 + 0.3
            // * 0.72, about 0.92, and the reversed cycle runs the same values back down.
            interpolation = mOddEvent ? (1.0f - interpolation) : interpolation;
            setScale(mSizeStatic + (mSizeDynamic * calcInterpSin1(interpolation)));
        }
    }

    /**
     * Adds a continuous full turn on top of the pulsing scale, on its own period independent of
     * the scale cycle.
     */
    private class RotateScaleAnimation extends ScaleAnimation {

        private final int mRotateDur;
        private final int mOffset;

        private RotateScaleAnimation(float sizeStatic, float sizeDynamic, int scaleDuration, int rotateDuration) {
            super(sizeStatic, sizeDynamic, scaleDuration);
            mRotateDur = rotateDuration;
            // A random phase keeps bricks created together from rotating in step.
            mOffset = RandomUtils.nextInt(rotateDuration);
        }

        @Override
        public void showAnimation(float interpolation) {
            super.showAnimation(interpolation);
            long time = SystemClock.uptimeMillis();
            // Example: with a 4000 ms period, (offset + time) mod 4000 = 1000 gives 0.25, which is
            // a 90 degree turn.
            float interp = (float) ((mOffset + time) % mRotateDur) / (float) mRotateDur;
            setRotate(interp * 360.0f);
        }
    }

    /**
     * Adds a back-and-forth tilt on top of the pulsing scale, with a random phase like the
     * rotating variant.
     */
    private class SwingScaleAnimation extends ScaleAnimation {

        private final int mSwingDur;
        private final float mSwingDegree;
        private final int mOffset;

        private SwingScaleAnimation(float sizeStatic, float sizeDynamic, int scaleDuration, int swingDuration, float swingDegree) {
            super(sizeStatic, sizeDynamic, scaleDuration);
            mSwingDur = swingDuration;
            mSwingDegree = swingDegree;
            mOffset = RandomUtils.nextInt(swingDuration);
        }

        @Override
        public void showAnimation(float interpolation) {
            super.showAnimation(interpolation);
            long time = (SystemClock.uptimeMillis() + mOffset) % mSwingDur;
            // One full sine per period: 2500 ms into a 10000 ms period gives sin(pi/2) = 1, a 15
            // degree tilt, and 7500 ms gives -15 degrees.
            float offset = (FloatMath.sin((float) time / (float) mSwingDur * 2 * (float) Math.PI));
            setRotate(mSwingDegree * offset);
        }
    }

    /**
     * Slides the sprite along X with the S-shaped ease. Smooth movement goes back and forth
     * between the two ends, while the fast types move one way each cycle and jump back to the
     * start when the cycle restarts.
     */
    private class MoveXAnimation extends AbstractAnimation {

        public static final int MOVEMENT_SMOOTH = 1;
        public static final int MOVEMENT_FAST_RIGHT = 2;
        public static final int MOVEMENT_FAST_LEFT = 3;
        private final float mWidth;
        private final int mMovementType;
        private final float mX;
        private boolean mOddEvent;

        private MoveXAnimation(float left, float right, int animLength, int movementType) {
            super(animLength);
            this.mMovementType = movementType;
            // The distance is the sum of both extents, negated for MOVEMENT_FAST_RIGHT so that
            // travel runs towards smaller X. For example, left 0.7 and right 1.7 give -2.4.
            this.mWidth = (left + right) * (movementType == MOVEMENT_FAST_RIGHT ? -1 : 1);
            // The start point is half the distance back from the translation read at construction,
            // so the path is centred on it. With -2.4, the sprite runs from start + 1.2 to start -
            // 1.2.
            mX = getTranslationX() - (mWidth / 2.0f);
        }

        @Override
        public void showAnimation(float interpolation) {
            if (mMovementType == MOVEMENT_SMOOTH) {
                // This flag starts false, so the first smooth cycle is reversed and begins at the
                // far end of the path.
                if (interpolation == 0.0f)
                    mOddEvent = !mOddEvent;
                interpolation = mOddEvent ? (1.0f - interpolation) : interpolation;
            }
            setTranslationX(mX + (mWidth * calcInterpSin2(interpolation)));
        }
    }

    /**
     * Moves along Y in the same way as MoveXAnimation, with MOVEMENT_FAST_UP negating the
     * distance.
     */
    private class MoveYAnimation extends AbstractAnimation {

        public static final int MOVEMENT_SMOOTH = 1;
        public static final int MOVEMENT_FAST_UP = 2;
        public static final int MOVEMENT_FAST_DOWN = 3;
        private final float mHeight;
        private final int mMovementType;
        private final float mY;
        private boolean mOddEvent;

        private MoveYAnimation(float up, float down, int animLength, int movementType) {
            super(animLength);
            mMovementType = movementType;
            mHeight = (up + down) * (movementType == MOVEMENT_FAST_UP ? -1 : 1);
            // For fill-down bricks (up 1.0, down 0.7), the distance is 1.7 and the path runs from
            // start - 0.85 to start + 0.85.
            mY = getTranslationY() - (mHeight / 2.0f);
        }

        @Override
        public void showAnimation(float interpolation) {
            if (mMovementType == MOVEMENT_SMOOTH) {
                if (interpolation == 0.0f)
                    mOddEvent = !mOddEvent;
                interpolation = mOddEvent ? (1.0f - interpolation) : interpolation;
            }

            setTranslationY(mY + (mHeight * calcInterpSin2(interpolation)));
        }
    }
}
