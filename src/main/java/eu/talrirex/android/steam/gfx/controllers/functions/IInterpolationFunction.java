/*
 * Contract that maps a float progress value to an interpolated float.
 */
package eu.talrirex.android.steam.gfx.controllers.functions;

/**
 * Interpolate given value
 *
 */
public interface IInterpolationFunction {

    public float getValue(float p);

}
