/*
 * Turns 2D texturing and the texture coordinate array on or off together, and when enabled binds
 * the held texture's id.
 */
package eu.talrirex.android.g2d.scene.renderconfig;

import eu.talrirex.android.g2d.texture.Texture;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

public class TextureRenderConfig extends GLRenderConfig {
	private static final String LOG_TAG = TextureRenderConfig.class.getSimpleName();
	private static int _alreadyBindedTextureId = -1;
	private Texture _texture;

	public TextureRenderConfig() {
		_enabled = false;
	}

	public TextureRenderConfig(Texture texture) {
		setTexture(texture);
		_enabled = true;
	}

	@Override
	public void apply() {
		if (_enabled) {
			_gl.glEnable(GL10.GL_TEXTURE_2D);
			_gl.glEnableClientState(GL11.GL_TEXTURE_COORD_ARRAY);
			// With no texture set, texturing is enabled but whatever texture is already bound
			// stays in use.
			if (_texture != null) {
				final int newTextureId = _texture.getId();
				_gl.glBindTexture(GL10.GL_TEXTURE_2D, newTextureId);
			}
		} else {
			_gl.glDisable(GL10.GL_TEXTURE_2D);
			_gl.glDisableClientState(GL11.GL_TEXTURE_COORD_ARRAY);
		}
	}

	/**
	 * Unlike the other setters, this does not set the force flag, so a texture swapped on the
	 * already current instance is bound only when something else triggers apply.
	 */
	public TextureRenderConfig setTexture(Texture texture) {
		_texture = texture;
		return this;
	}

	@Override
	public int getType() {
		return RC_TEXTURE;
	}
}
