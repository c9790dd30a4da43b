/*
 * Base type for one slot of GL render state; getType() gives the index into arrays of
 * RC_TOTAL_COUNT entries. GameRendererConfigManager applies a config when getForceApply() is true
 * or it is not the object already in that slot, and clears the one-shot flag before calling apply.
 */
package eu.talrirex.android.g2d.scene2.render;

import javax.microedition.khronos.opengles.GL10;

public abstract class RenderConfig {

	
	public static final int INHERIT_DEFAULT = 1;
	public static final int INHERIT_FROM_PARENT = 2;
	
	/**
	 * Do not care about "inheriting"; let active config as-is 
	 */
	public static final int INHERIT_KEEP_OLD = 0;
	
	/**
	 * Inherit from config unless current config is null.
	 */
	public static final int INHERIT_KEEP_OLD_UNLESS_NULL = 1;
	
	
	/**
	 * Slot indices 0 to 2, each below RC_TOTAL_COUNT.
	 */
	public static final int RC_BLEND = 0;
	public static final int RC_TEXTURE = 1;
	public static final int RC_COLOR = 2;
	public static final int RC_TOTAL_COUNT = 3;
	
	protected boolean _forceApply;
	protected boolean _forceApplyAlways;
	
	protected boolean _enabled = false;

	public boolean isEnabled() {
		return _enabled;
	}

	public RenderConfig setEnabled(boolean enabled) {
		this._enabled = enabled;
		_forceApply = true;
		return this;
	}

	public void setForceApply(boolean force) {
		this._forceApply = force;
	}
	
	/**
	 * True when either flag is set; setForceApply(false) clears only the one-shot flag.
	 */
	public boolean getForceApply() {
		return this._forceApply || this._forceApplyAlways;
	}
	
	public abstract void apply(GL10 gl);
	public abstract int getType(); 
	
}
