/*
 * Wraps GL blending as the blend slot of the render config set: when enabled, apply turns on
 * GL_BLEND and sets the source and destination factors, otherwise it turns blending off. The
 * default instance is disabled, with factors GL_ONE and GL_ONE_MINUS_SRC_ALPHA.
 */
package eu.talrirex.android.g2d.scene2.render;

import javax.microedition.khronos.opengles.GL10;

public class BlendRenderConfig extends RenderConfig {

	@SuppressWarnings("unused")
	private static String LOG_TAG = BlendRenderConfig.class.getSimpleName();
	
	public static int FUNC_ONE = GL10.GL_ONE;
	public static int FUNC_ZERO = GL10.GL_ZERO;
	public static int FUNC_SRC_ALPHA = GL10.GL_SRC_ALPHA;
	public static int FUNC_ONE_MINUS_SRC_ALPHA = GL10.GL_ONE_MINUS_SRC_ALPHA;
	
	private int _srcFunc;
	private int _destFunc;

	
	public BlendRenderConfig() {
		_enabled = false;
		_srcFunc = GL10.GL_ONE;
		_destFunc = GL10.GL_ONE_MINUS_SRC_ALPHA;
	}
	
	/**
	 * Passing factors here also enables blending.
	 */
	public BlendRenderConfig(int srcFunc, int destFunc) {
		this.setFunctions(srcFunc, destFunc);
		this._enabled = true;
	}
	
	
	@Override
	public void apply(GL10 gl) {
 		if (this._enabled) {
			gl.glEnable(GL10.GL_BLEND);
            gl.glBlendFunc(_srcFunc, _destFunc);
		} else {
			gl.glDisable(GL10.GL_BLEND);
		}
	}

	@Override
	public int getType() {
		return RC_BLEND;
	}
	
	
	/**
	 * Sets the force flag so the manager pushes the new factors even when this instance is already
	 * current.
	 */
	public BlendRenderConfig setFunctions(int srcFunc, int destFunc) {
		this._srcFunc = srcFunc;
		this._destFunc = destFunc;
		this._forceApply = true;
		return this;
	}

}
