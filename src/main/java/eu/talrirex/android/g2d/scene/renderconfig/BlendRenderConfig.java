/*
 * Wraps OpenGL ES 1.x blending as a render config. When enabled, apply turns on GL_BLEND with the
 * stored source and destination factors; when disabled, it turns blending off. setFunctions flags
 * the config so the manager reapplies it even while this instance is already current.
 */
package eu.talrirex.android.g2d.scene.renderconfig;

import javax.microedition.khronos.opengles.GL10;

public class BlendRenderConfig extends GLRenderConfig {
	private static String LOG_TAG = BlendRenderConfig.class.getSimpleName();
	public static int FUNC_ONE = GL10.GL_ONE;
	public static int FUNC_SRC_ALPHA = GL10.GL_SRC_ALPHA;
	public static int FUNC_ONE_MINUS_SRC_ALPHA = GL10.GL_ONE_MINUS_SRC_ALPHA;
	private int _srcFunc;
	private int _destFunc;

	/**
	 * Starts disabled, so apply turns blending off; the stored factors take effect only once
	 * setEnabled(true) is called.
	 */
	public BlendRenderConfig() {
		_enabled = false;
		_srcFunc = GL10.GL_ONE;
		_destFunc = GL10.GL_ONE_MINUS_SRC_ALPHA;
	}

	public BlendRenderConfig(int srcFunc, int destFunc) {
		setFunctions(srcFunc, destFunc);
		_enabled = true;
	}

	@Override
	public void apply() {
		if (_enabled) {
			_gl.glEnable(GL10.GL_BLEND);
			_gl.glBlendFunc(_srcFunc, _destFunc);
		} else {
			_gl.glDisable(GL10.GL_BLEND);
		}
	}

	@Override
	public int getType() {
		return RC_BLEND;
	}

	public BlendRenderConfig setFunctions(int srcFunc, int destFunc) {
		_srcFunc = srcFunc;
		_destFunc = destFunc;
		_forceApply = true;
		return this;
	}
}
