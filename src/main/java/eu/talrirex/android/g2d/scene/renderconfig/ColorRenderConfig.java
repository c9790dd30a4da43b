/*
 * Holds a constant vertex color that apply sets with glColor4f, and resets the color to opaque
 * white (all components 1) when disabled. Every setter marks the config for forced reapplication,
 * so a changed color reaches GL even while this object is already current.
 */
package eu.talrirex.android.g2d.scene.renderconfig;

public class ColorRenderConfig extends GLRenderConfig {
	private static String LOG_TAG = ColorRenderConfig.class.getSimpleName();
	private static float _defaultValue = 1;
	private float _r = 1;
	private float _g = 1;
	private float _b = 1;
	private float _alpha = 1;

	/**
	 * Starts disabled and flagged, so the next apply writes the white default.
	 */
	public ColorRenderConfig() {
		_enabled = false;
		_forceApply = true;
	}

	public ColorRenderConfig(float r, float g, float b, float alpha) {
		_r = r;
		_g = g;
		_b = b;
		_alpha = alpha;
		
		_enabled = true;
	}

	@Override
	public void apply() {
		if (_enabled) {
			_gl.glColor4f(_r, _g, _b, _alpha);
		} else {
			_gl.glColor4f(_defaultValue, _defaultValue, _defaultValue, _defaultValue);
		}
	}

	@Override
	public int getType() {
		return RC_COLOR;
	}

	public float getR() {
		return _r;
	}

	public ColorRenderConfig setR(float r) {
		this._r = r;
		_forceApply = true;
		return this;
	}

	public float getG() {
		return _g;
	}

	public ColorRenderConfig setG(float g) {
		this._g = g;
		_forceApply = true;
		return this;
	}

	public float getB() {
		return _b;
	}

	public ColorRenderConfig setB(float b) {
		this._b = b;
		_forceApply = true;
		return this;
	}

	public float getAlpha() {
		return _alpha;
	}

	public ColorRenderConfig setAlpha(float alpha) {
		this._alpha = alpha;
		_forceApply = true;
		return this;
	}

	public ColorRenderConfig setColor(float r, float g, float b, float alpha) {
		this._r = r;
		this._g = g;
		this._b = b;
		this._alpha = alpha;
		_forceApply = true;
		return this;
	}

	/**
	 * Sets all four channels to one value; setAll(0.5f) gives half-grey at half opacity.
	 */
	public ColorRenderConfig setAll(float value) {
		return setColor(value, value, value, value);
	}
}
