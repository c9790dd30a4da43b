package eu.talrirex.android.steam.gfx.controllers.functions;

/**
 * Linear (no) interpolation function
 *
 */
public class LinearInterpolation implements IInterpolationFunction {

    /** @see IInterpolationFunction#getValue(float) */
    @Override
    public float getValue(float p) {
        // Identity mapping: the result always equals p.
        return p;
    }

}
