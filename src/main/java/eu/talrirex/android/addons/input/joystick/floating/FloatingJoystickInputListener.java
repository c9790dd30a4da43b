package eu.talrirex.android.addons.input.joystick.floating;

import android.util.FloatMath;

import eu.talrirex.android.g2d.core2.Context;
import eu.talrirex.android.g2d.core2.G2DView;
import eu.talrirex.android.g2d.input.BaseInputListener;
import eu.talrirex.android.g2d.input.InputKey;
import eu.talrirex.android.g2d.input.InputTouch;

/**
 * Joystick input listener
 */
public class FloatingJoystickInputListener extends BaseInputListener {

    /**
     * Read every frame by the draw-side controllers to decide their state.
     */
    volatile boolean active;
    float posX;
    float posY;
    float knobX;
    float knobY;
    float valueY;
    float valueX;
    boolean btn1Down;
    private final float _areaX;
    private final float _areaY;
    private final float _areaX2;
    private final float _areaY2;
    private float _radius;
    private float _radiusSqr;
    float _thresholdRadiusSqr;
    final boolean mIsBtnActive;
    private final float mBtn1AreaX;
    private final float mBtn1AreaX2;
    private final float mBtn1AreaY;
    private final float mBtn1AreaY2;

    /**
     * @param size           The size, which defines the inner active round area.
     * @param areaX          The x of the left bottom point of the recognition area
     * @param areaY          The y of the left bottom point of the recognition area
     * @param areaWidth      The width enlarges the recognition area to the x,
     * @param areaHeight     The height enlarges the recognition area to the y
     * @param inputThreshold The threshold sets the minimum fraction of the radius
     */
    public FloatingJoystickInputListener(float size, float areaX, float areaY, float areaWidth, float areaHeight, float inputThreshold, boolean isBtnActive) {
        _radius = size / 2;
        _radiusSqr = _radius * _radius;
        _areaX = areaX;
        _areaY = areaY;
        _areaX2 = areaX + areaWidth;
        _areaY2 = areaY + areaHeight;
        // Kept squared so comparisons need no square root. For example, size 100 and threshold 0.2
        // give radius 50, threshold radius 10 and 100 here.
        _thresholdRadiusSqr = inputThreshold * inputThreshold * _radiusSqr;

        mIsBtnActive = isBtnActive;
        if (mIsBtnActive) {
            G2DView view = Context.getInstance().getView();
            final float screenWidth = view.getScreen().getWidth();
            final float screenHeight = view.getScreen().getHeight();
            final float mBtnSize = size * 0.70f;

            // The button touch area is a square in the same corner. It spans from fromBorder to
            // the screen edges and uses the full button size instead of half. For example, 800x480
            // with size 100 gives 24 + 70 = 94, so x runs 706..800 and y runs 0..94.
            final float fromBorder = 0.05f * (screenWidth > screenHeight ? screenHeight : screenWidth) + mBtnSize;
            mBtn1AreaX = screenWidth - fromBorder;
            mBtn1AreaX2 = screenWidth;
            mBtn1AreaY = 0;
            mBtn1AreaY2 = fromBorder;
        }
        else {
            mBtn1AreaX = 0;
            mBtn1AreaX2 = 0;
            mBtn1AreaY = 0;
            mBtn1AreaY2 = 0;
        }
    }

    @Override
    public boolean processKeyEvent(InputKey input) {
        return false;
    }

    @Override
    public boolean processTouchEvent(InputTouch input) {
        float inpX = input.p1.x;
        float inpY = input.p1.y;
        final boolean outOfArea =
                inpX < _areaX
                        || inpX > _areaX2
                        || inpY < _areaY
                        || inpY > _areaY2;

        // Any touch outside the area or a release deactivates the joystick and zeroes both axes.
        if (outOfArea || input.p1.action == InputTouch.ACTION_RELEASED) {
            // Touch started outside of the recognition area or finished.
            // Joystick is not active.
            active = false;
            valueX = 0;
            valueY = 0;
        }
        else {
            // Touch started inside the recognition area.
            if (!active) {
                // Joystick is not active, so this starts a new touches.
                // Setting the center of the joystick circle.
                posX = inpX;
                // The first touch inside the area becomes the joystick centre, with the knob at
                // rest.
                posY = inpY;
                knobY = 0;
                knobX = 0;
                active = true;
            }
            // Joystick is active.
            float absInputX = inpX - posX;
            float absInputY = inpY - posY;
            float fullLengthSqr = absInputX * absInputX + absInputY * absInputY;
            float fullLength;
            float diff;
            // Dragging past the radius pulls the centre after the finger so the knob stays on the
            // rim. With radius 50 and the finger 80 to the right, diff is 0.375, the centre moves
            // 30 and the knob sits at 50.
            if (fullLengthSqr > _radiusSqr) {
                fullLength = FloatMath.sqrt(fullLengthSqr);
                diff = (fullLength - _radius) / fullLength;
                posX += absInputX * diff;
                posY += absInputY * diff;
                knobX = (1f - diff) * absInputX;
                knobY = (1f - diff) * absInputY;
            }
            else {
                knobX = absInputX;
                knobY = absInputY;
            }
            // Inside the threshold the axes read zero; otherwise they stay within -1..1 because
            // the knob never passes the radius.
            if (fullLengthSqr >= _thresholdRadiusSqr) {
                valueX = knobX / _radius;
                valueY = knobY / _radius;
            }
            else {
                valueX = 0;
                valueY = 0;
            }
        }
        if (mIsBtnActive) {
            // Recomputed on every event from the second pointer, and only true while the joystick
            // is active.
            btn1Down = false;
            if (active) {
                float inpX2 = input.p2.x;
                float inpY2 = input.p2.y;
                final int action = input.p2.action;

                btn1Down = (action == InputTouch.ACTION_PRESSED || action == InputTouch.ACTION_MOVED) &&
                        inpX2 >= mBtn1AreaX &&
                        inpX2 <= mBtn1AreaX2 &&
                        inpY2 >= mBtn1AreaY &&
                        inpY2 <= mBtn1AreaY2;
            }
        }
        // Never consumes the event, so other listeners still receive it.
        return false;
    }

    public float getXAxis() {
        return valueX;
    }

    public float getYAxis() {
        return valueY;
    }

    public boolean isButton1Down() {
        return btn1Down;
    }

    public void reset() {
        active = false;
        valueX = 0;
        valueY = 0;
        btn1Down = false;
    }
}
