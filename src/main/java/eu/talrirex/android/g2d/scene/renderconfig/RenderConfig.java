/*
 * Abstract state object indexed by an RC_ type constant. Subclasses push their state to GL in
 * apply, and the force-apply flags tell the manager to reapply even when the same instance is
 * already current.
 */
package eu.talrirex.android.g2d.scene.renderconfig;

import eu.talrirex.android.g2d.core.GameView;

/** base class for render config. */
public abstract class RenderConfig {
	public static final int INHERIT_KEEP_OLD = 0;
	public static final int INHERIT_KEEP_OLD_UNLESS_NULL = 1;
	public static final int INHERIT_DEFAULT = 1;
	public static final int INHERIT_FROM_PARENT = 2;

	public static final int RC_BLEND = 0;
	public static final int RC_TEXTURE = 1;
	public static final int RC_COLOR = 2;

	public static final int RC_TOTAL_COUNT = 3;

	protected boolean _enabled = false;
	protected boolean _forceApply;
	protected boolean _forceApplyAlways;

	public boolean isEnabled() {
		return _enabled;
	}

	/**
	 * Toggling enabled sets the flag, so the manager reapplies the config on its next pass.
	 */
	public RenderConfig setEnabled(boolean enabled) {
		this._enabled = enabled;
		_forceApply = true;
		return this;
	}

	@Deprecated
	public void onBeforeRender(GameView gameView) {
	}

	@Deprecated
	public void onAfterRender(GameView gameView) {
	}

	public abstract void apply();

	public void setForceApply(boolean force) {
		this._forceApply = force;
	}

	/**
	 * Returns true if either flag is set. The manager clears only _forceApply after applying, so
	 * _forceApplyAlways keeps a config reapplied on every pass.
	 */
	public boolean getForceApply() {
		return _forceApply || _forceApplyAlways;
	}

	public abstract int getType();
}
