/*
 * Controls 2D texturing as the texture slot: when enabled, apply turns on GL_TEXTURE_2D and the
 * texture-coordinate client array and binds the held Texture2 by its id; when disabled it turns
 * both off.
 */
package eu.talrirex.android.g2d.scene2.render;

import eu.talrirex.android.g2d.texture.Texture2;

import javax.microedition.khronos.opengles.GL10;

public class TextureRenderConfig extends RenderConfig {

	@SuppressWarnings("unused")
	private static final String LOG_TAG = TextureRenderConfig.class.getSimpleName();

	@SuppressWarnings("unused")
	private static int _alreadyBindedTextureId = -1;
	
	private Texture2 _texture;
	
	public TextureRenderConfig() {
		_enabled = false;
	}
	
	public TextureRenderConfig(Texture2 texture) {
		setTexture(texture);
		_enabled = true;
	}
	
	@Override
	public void apply(GL10 gl) {
		if (_enabled) {
			gl.glEnable(GL10.GL_TEXTURE_2D);
			gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
			
			// With no texture held, texturing is still enabled but nothing is bound, so the
			// texture already bound in GL stays in use.
			if (_texture != null) {
				// Bind the texture
				int newTextureId = _texture.getId();
				gl.glBindTexture(GL10.GL_TEXTURE_2D, newTextureId);
	        }
		} else {
			gl.glDisable(GL10.GL_TEXTURE_2D);
			gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		}
	}
	
	public TextureRenderConfig setTexture(Texture2 texture) {
		this._texture = texture;
		// Re-applied even when this config is already the current one.
		_forceApply = true;
		return this;
	}

	@Override
	public int getType() {
		return RenderConfig.RC_TEXTURE;
	}
	

}
