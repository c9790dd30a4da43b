/*
 * Base for configs that issue GL calls. The constructor fetches the engine's GL handle and throws
 * NullPointerException if there is none, so such configs can be created only once the GL surface
 * is ready.
 */
package eu.talrirex.android.g2d.scene.renderconfig;

import eu.talrirex.android.g2d.core.GameEngine;

import javax.microedition.khronos.opengles.GL10;

public abstract class GLRenderConfig extends RenderConfig {
	protected GL10 _gl;

	protected GLRenderConfig() {
		_gl = GameEngine.getInstance().getView().getGL();
		if (_gl == null)
			throw new NullPointerException("GL not ready yet");
	}
}
