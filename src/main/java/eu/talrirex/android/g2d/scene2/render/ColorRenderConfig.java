/*
 * Holds the GL current colour as the colour slot of the render config set; apply sets glColor4f to
 * the stored components, or resets it to opaque white (all 1.0) when disabled.
 */
package eu.talrirex.android.g2d.scene2.render;

import javax.microedition.khronos.opengles.GL10;

public class ColorRenderConfig extends RenderConfig {

	@SuppressWarnings("unused")
	private static String LOG_TAG = ColorRenderConfig.class.getSimpleName();
	
	private static float _defaultValue = 1.0f;
	
	private float _r = 1.0f;
	private float _g = 1.0f;
	private float _b = 1.0f;
	private float _alpha = 1.0f;
	
	
	public ColorRenderConfig() {
		this._enabled = false;
		
		// Always force apply since we need to reset at end
		_forceApply = true;
	}
	
	/**
	 * The force flag is not set here, so the manager applies this config only when it is not
	 * already the current one in the colour slot.
	 */
	public ColorRenderConfig(float r, float g, float b, float alpha) { 
		this._r = r;
		this._g = g;
		this._b = b;
		this._alpha = alpha;
		this._enabled = true;
	}
	
	@Override
	public void apply(GL10 gl) {
		if (_enabled) {
			gl.glColor4f(_r, _g, _b, _alpha);
		} else {
			gl.glColor4f(_defaultValue, _defaultValue, _defaultValue, _defaultValue);
		}
	}

	@Override
	public int getType() {
		return RC_COLOR;
	}

	
	public float getR() {
		return _r;
	}

	/**
	 * Each setter sets the force flag, so the manager re-applies the new value even if this
	 * instance is already current, and returns this for chaining.
	 */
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
	 * Alpha is set too: setAll(0.5f) gives (0.5, 0.5, 0.5, 0.5).
	 */
	public ColorRenderConfig setAll(float value) {
		return this.setColor(value, value, value, value);
	}
}
