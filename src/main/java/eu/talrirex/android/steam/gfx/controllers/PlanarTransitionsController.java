package eu.talrirex.android.steam.gfx.controllers;

import eu.talrirex.android.g2d.scene2.Planar;
import eu.talrirex.android.g2d.scene2.render.ColorRenderConfig;
import eu.talrirex.android.g2d.util.FixedList;
import eu.talrirex.android.steam.gfx.controllers.functions.IInterpolationFunction;
import eu.talrirex.android.steam.gfx.controllers.functions.LinearInterpolation;

/**
 * Class to manipulate a planar with a linear transitions based on linear interpolation.
 */
public class PlanarTransitionsController extends AbstractPlanarController {

    /**
     * The Interface defines transitions.
     */
    public interface ITransition {
        /**
         * Receives the raw elapsed fraction, 0 to 1, from AbstractPlanarController. Each
         * transition reshapes it with its own interpolation function.
         */
        public void draw(Planar planar, float interpolation);
    }

    /**
     * The Class ColorTransition.
     */
    public static class ColorTransition implements ITransition {

        private ColorRenderConfig colorRC;
        private ColorRGBA colorFrom;
        private ColorRGBA colorTo;
        private IInterpolationFunction colorInterpFunc;

        /**
         * Instantiates a new color transition.
         *
         * @param colorFrom the color from
         * @param colorTo   the color to
         * @param colorRC   the color RC
         */
        public ColorTransition(ColorRGBA colorFrom, ColorRGBA colorTo, ColorRenderConfig colorRC) {
            // The function field is still null here, so a ColorTransition built this way always
            // interpolates linearly.
            setColorTransition(colorFrom, colorTo, colorRC);
        }

        /**
         * Instantiates a new color transition.
         *
         * @param colorFrom  the color from
         * @param colorTo    the color to
         * @param colorRC    the color RenderConfig
         * @param prefInterp the color interpolation
         */
        public ColorTransition(ColorRGBA colorFrom, ColorRGBA colorTo,
                               ColorRenderConfig colorRC, IInterpolationFunction prefInterp) {
            setColorTransition(colorFrom, colorTo, colorRC, prefInterp);
        }

        /**
         * Sets the color transition.
         *
         * @param fadeFrom the new color transition start
         * @param fadeTo   the new color transition destination
         * @param crc      the new color render configuration
         */
        public void setColorTransition(ColorRGBA fadeFrom, ColorRGBA fadeTo, ColorRenderConfig crc) {
            // A later call keeps the function already chosen. Only the first call falls back to
            // linear.
            if (colorInterpFunc == null) {
                colorInterpFunc = new LinearInterpolation();
            }

            setColorTransition(fadeFrom, fadeTo, crc, colorInterpFunc);
        }

        /**
         * Sets the color transition.
         *
         * @param fadeFrom              the new color transition start
         * @param fadeTo                the new color transition destination
         * @param crc                   the new color render configuration
         * @param interpolationFunction the interpolation
         */
        public void setColorTransition(ColorRGBA fadeFrom, ColorRGBA fadeTo,
                                       ColorRenderConfig crc, IInterpolationFunction interpolationFunction) {
            // The colors are kept by reference, so changing a ColorRGBA after passing it in
            // changes this transition.
            this.colorFrom = fadeFrom;
            this.colorTo = fadeTo;
            this.colorRC = crc;
            this.colorInterpFunc = interpolationFunction;
        }

        @Override
        public void draw(Planar planar, float interpolation) {
            // The reshaped value is not clamped, so a function that overshoots pushes the color
            // outside the from and to range.
            interpolation = colorInterpFunc.getValue(interpolation);

            // Each channel is a straight lerp. Alpha going from 0 to 1 at 0.25 gives 0.25.
            float _alpha = colorFrom._alpha + ((colorTo._alpha - colorFrom._alpha) * interpolation);
            float _r = colorFrom._r + ((colorTo._r - colorFrom._r) * interpolation);
            float _g = colorFrom._g + ((colorTo._g - colorFrom._g) * interpolation);
            float _b = colorFrom._b + ((colorTo._b - colorFrom._b) * interpolation);
            colorRC.setColor(_r, _g, _b, _alpha);
        }
    }

    /**
     * The Class ScaleTransition defines a scale transition.
     */
    public static class ScaleTransition implements ITransition {

        private IInterpolationFunction scaleInterpFunc;
        private Scale2d scaleFrom;
        private Scale2d scaleTo;

        /**
         * Instantiates a new scale transition.
         *
         * @param scaleFrom the scale from
         * @param scaleTo   the scale to
         */
        public ScaleTransition(Scale2d scaleFrom, Scale2d scaleTo,
                               IInterpolationFunction pScaleInterpolation) {
            // Unlike the other transitions, a null function passed here is stored as is, and draw
            // then dereferences it.
            setScaleTransition(scaleFrom, scaleTo, pScaleInterpolation);
        }

        /**
         * Instantiates a new scale transition.
         *
         * @param scaleFrom the start scale
         * @param scaleTo   the end scale
         */
        public ScaleTransition(Scale2d scaleFrom, Scale2d scaleTo) {
            setScaleTransition(scaleFrom, scaleTo);
        }

        /**
         * Sets the scale transition.
         *
         * @param scaleFrom the new scale transition start
         * @param scaleTo   the new scale transition destination
         */
        public void setScaleTransition(Scale2d scaleFrom, Scale2d scaleTo) {
            // The function is kept across calls; linear is used only when none has been set yet.
            if (scaleInterpFunc == null) {
                scaleInterpFunc = new LinearInterpolation();
            }

            setScaleTransition(scaleFrom, scaleTo, scaleInterpFunc);
        }

        /**
         * Sets the scale transition.
         *
         * @param scaleFrom             the new scale transition start
         * @param scaleTo               the new scale transition destination
         * @param interpolationFunction the interpolation scale
         */
        public void setScaleTransition(Scale2d scaleFrom, Scale2d scaleTo,
                                       IInterpolationFunction interpolationFunction) {
            this.scaleFrom = scaleFrom;
            this.scaleTo = scaleTo;
            this.scaleInterpFunc = interpolationFunction;
        }

        @Override
        public void draw(Planar planar, float interpolation) {
            // The reshaped value drives both axes, so X and Y always move in step.
            interpolation = scaleInterpFunc.getValue(interpolation);

            // Example: a scale going from 1 to 2 on X gives 1.5 at 0.5.
            float _scaleX = scaleFrom._x + ((scaleTo._x - scaleFrom._x) * interpolation);
            float _scaleY = scaleFrom._y + ((scaleTo._y - scaleFrom._y) * interpolation);

            // These set absolute scale values, so any scale the planar had before is overwritten
            // each frame.
            planar.setScaleX(_scaleX);
            planar.setScaleY(_scaleY);
        }

    }

    /**
     * The Class RotateTransition defines a rotate transition.
     */
    public static class RotateTransition implements ITransition {

        private IInterpolationFunction rotateInterpFunc;
        private float rotateFrom;
        private float rotateTo;

        /**
         * Instantiates a new RotateTransition.
         *
         * @param rotateFrom the rotate start from
         * @param rotateTo   the rotate to
         */
        public RotateTransition(float rotateFrom, float rotateTo,
                                IInterpolationFunction rotateInterpFunc) {
            setRotateTransition(rotateFrom, rotateTo, rotateInterpFunc);
        }

        /**
         * Instantiates a new RotateTransition.
         *
         * @param rotateFrom the rotate start from
         * @param rotateTo   the rotate to
         */
        public RotateTransition(float rotateFrom, float rotateTo) {
            setRotateTransition(rotateFrom, rotateTo);
        }

        /**
         * Sets the rotate transition.
         *
         * @param rotateFrom the new rotate transition start
         * @param rotateTo   the new rotate transition destination
         */
        public void setRotateTransition(float rotateFrom, float rotateTo) {
            // Linear is the default only while no function has been set.
            if (rotateInterpFunc == null) {
                rotateInterpFunc = new LinearInterpolation();
            }

            setRotateTransition(rotateFrom, rotateTo, rotateInterpFunc);
        }

        /**
         * Sets the rotate transition.
         *
         * @param rotateFrom            the new rotate transition start
         * @param rotateTo              the new rotate transition destination
         * @param interpolationFunction the rotate interpolation
         */
        public void setRotateTransition(float rotateFrom, float rotateTo,
                                        IInterpolationFunction interpolationFunction) {
            this.rotateFrom = rotateFrom;
            this.rotateTo = rotateTo;
            this.rotateInterpFunc = interpolationFunction;
        }

        @Override
        public void draw(Planar planar, float interpolation) {
            interpolation = rotateInterpFunc.getValue(interpolation);

            // The angle is a plain lerp with no wrap-around. Going from 350 to 10 sweeps back
            // through 180 rather than taking the short way.
            float _angle = rotateFrom + ((rotateTo - rotateFrom) * interpolation);

            planar.setRotate(_angle);
        }

    }

    /**
     * The Class PositionTransition defines a position transition.
     */
    public static class PositionTransition implements ITransition {

        private IInterpolationFunction positionInterpFunc;
        private Position2d positionFrom;
        private Position2d positionTo;

        /**
         * Instantiates a new position transition.
         *
         * @param positionFrom           the position from
         * @param positionTo             the position to
         * @param pPositionInterpolation the position interpolation
         */
        public PositionTransition(Position2d positionFrom, Position2d positionTo,
                                  IInterpolationFunction pPositionInterpolation) {
            setPositionTransition(positionFrom, positionTo, pPositionInterpolation);
        }

        /**
         * Instantiates a new position transition.
         *
         * @param positionFrom the start position
         * @param positionTo   the end position
         */
        public PositionTransition(Position2d positionFrom, Position2d positionTo) {
            setPositionTransition(positionFrom, positionTo);
        }

        /**
         * Sets the position transition.
         *
         * @param positionFrom the new position transition start
         * @param positionTo   the new position transition destination
         */
        public void setPositionTransition(Position2d positionFrom, Position2d positionTo) {
            // The function is kept across calls; linear is used only when none has been set yet.
            if (positionInterpFunc == null) {
                positionInterpFunc = new LinearInterpolation();
            }

            setPositionTransition(positionFrom, positionTo, positionInterpFunc);
        }

        /**
         * Sets the position transition.
         *
         * @param positionFrom          the new position transition start
         * @param positionTo            the new position transition destination
         * @param interpolationFunction the position interpolation
         */
        public void setPositionTransition(Position2d positionFrom, Position2d positionTo,
                                          IInterpolationFunction interpolationFunction) {
            this.positionFrom = positionFrom;
            this.positionTo = positionTo;
            this.positionInterpFunc = interpolationFunction;
        }

        @Override
        public void draw(Planar planar, float interpolation) {
            interpolation = positionInterpFunc.getValue(interpolation);

            // Example: x going from 0 to 100 gives 25 at 0.25.
            float _x = positionFrom._x + ((positionTo._x - positionFrom._x) * interpolation);
            float _y = positionFrom._y + ((positionTo._y - positionFrom._y) * interpolation);

            // This sets an absolute translation every frame, replacing any other translation on
            // the planar.
            planar.setTranslation(_x, _y);
        }

    }

    /**
     * The Class ColorRGBA.
     */
    public static class ColorRGBA {
        /**
         * Fields default to opaque white, though the only constructor overwrites all four.
         */
        public float _r = 1.0f;
        public float _g = 1.0f;
        public float _b = 1.0f;
        public float _alpha = 1.0f;

        /**
         * Instantiates a new color.
         *
         * @param r     the red color
         * @param g     the green color
         * @param b     the blue color
         * @param alpha the alpha
         */
        public ColorRGBA(float r, float g, float b, float alpha) {
            _r = r;
            _g = g;
            _b = b;
            _alpha = alpha;
        }

        /**
         * Gets the rED Color
         */
        public float getR() {
            return _r;
        }

        /**
         * Sets the rED Color
         */
        public void setR(float _r) {
            this._r = _r;
        }

        /**
         * Gets the gREEN Color
         */
        public float getG() {
            return _g;
        }

        /**
         * Sets the gREEN Color
         */
        public void setG(float _g) {
            this._g = _g;
        }

        /**
         * Gets the bLUE Color
         */
        public float getB() {
            return _b;
        }

        /**
         * Sets the bLUE Color
         */
        public void setB(float _b) {
            this._b = _b;
        }

        /**
         * Gets the alpha.
         *
         * @return the alpha
         */
        public float getAlpha() {
            return this._alpha;
        }

        /**
         * Sets the alpha.
         *
         * @param pAlpha the alpha
         */
        public void setAlpha(float pAlpha) {
            this._alpha = pAlpha;
        }

        /**
         * Sets the color.
         *
         * @param pRed   the red
         * @param pGreen the green
         * @param pBlue  the blue
         * @param pAlpha the alpha
         */
        public void setColor(float pRed, float pGreen, float pBlue, float pAlpha) {
            this._r = pRed;
            this._g = pGreen;
            this._b = pBlue;
            this._alpha = pAlpha;
        }

        /**
         * Sets the RGBA component for all colors
         */
        public void setAll(float pColor) {
            // Alpha is set to the same value as the color channels.
            setColor(pColor, pColor, pColor, pColor);
        }
    }

    /**
     * The Class Scale2d.
     */
    public static class Scale2d {
        /**
         * The no-arg constructor gives the unit scale, X 1 and Y 1.
         */
        public float _x = 1.0f;
        public float _y = 1.0f;

        public Scale2d() {
        }

        /**
         * Instantiates a new scale2d.
         *
         * @param x the filling x axis
         * @param y the filling y axis
         */
        public Scale2d(float x, float y) {
            this._x = x;
            this._y = y;
        }

        /**
         * Gets the filling x axis.
         *
         * @return the x
         */
        public float getX() {
            return _x;
        }

        /**
         * Gets the filling y axis.
         *
         * @return the y
         */
        public float getY() {
            return _y;
        }

        /**
         * Sets the filling x axis.
         *
         * @param pX the filling new x axis
         */
        public void setX(float pX) {
            this._x = pX;
        }

        /**
         * Sets the filling y axis.
         *
         * @param pY the filling new y axis
         */
        public void setY(float pY) {
            this._y = pY;
        }

    }

    /**
     * The Class Position2d.
     */
    public static class Position2d {
        public float _x;
        public float _y;

        /**
         * Instantiates a new position2d.
         *
         * @param pX new x position
         * @param pY new y position
         */
        public Position2d(float pX, float pY) {
            this._x = pX;
            this._y = pY;
        }

        /**
         * Gets the x position.
         *
         * @return the x position
         */
        public float getX() {
            return _x;
        }

        /**
         * Sets the x position.
         *
         * @param pX the new x position
         */
        public void setX(float pX) {
            _x = pX;
        }

        /**
         * Gets the y position.
         *
         * @return the y position
         */
        public float getY() {
            return _y;
        }

        /**
         * Sets the y position.
         *
         * @param pY the new y position
         */
        public void setY(float pY) {
            _y = pY;
        }

    }

    /**
     * Holds at most MAX_TRANSITIONS entries and is drawn in insertion order.
     */
    private FixedList<ITransition> transitionList;
    private static final int MAX_TRANSITIONS = 5;

    /**
     * Constructor with custom planar
     *
     * @param planar
     * @param hiddenOnStart
     */
    public PlanarTransitionsController(Planar planar, boolean hiddenOnStart, boolean hideOnFinish) {
        // hideOnFinish goes to the base class, while hiddenOnStart applies only to the planar's
        // visibility at construction.
        super(planar, hideOnFinish);
        this.transitionList = new FixedList<ITransition>(MAX_TRANSITIONS);

        // Registers this controller on the planar, so the planar's draw loop calls onBeforeDraw.
        addController(planar, hiddenOnStart);
    }

    /**
     * Constructor with custom planar
     *
     * @param planar
     */
    public PlanarTransitionsController(Planar planar) {
        // Neither hides at start nor at finish, unlike the single-argument base constructor, which
        // hides on finish.
        this(planar, false, false);
    }

    protected void addController(Planar planar, boolean hiddenOnStart) {
        if (hiddenOnStart) {
            planar.setVisible(false);
        }
        planar.addController(this);
    }

    /**
     * Returns this so calls can be chained.
     */
    public PlanarTransitionsController addTransition(ITransition pTransition) {
        transitionList.add(pTransition);
        return this;
    }

    public PlanarTransitionsController addTransitions(ITransition... pTransitions) {
        int len = pTransitions.length;
        for (int i = 0; i < len; i++) {
            transitionList.add(pTransitions[i]);
        }
        return this;
    }

    public void removeTransition(ITransition pTransition) {
        transitionList.remove(pTransition);
    }

    @Override
    public void draw(Planar planar, float interpolation) {
        // Every transition is applied each frame in insertion order. A later transition on the
        // same property overwrites an earlier one.
        for (int i = 0, size = transitionList.size(); i < size; i++) {
            ITransition tran = transitionList.get(i);
            tran.draw(planar, interpolation);
        }
    }

}
