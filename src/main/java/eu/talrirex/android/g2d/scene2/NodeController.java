/*
 * Base for behaviour attached to a node: it keeps an enabled flag and an owner reference given
 * through setOwner. Subclasses implement three callbacks that receive the node typed as T: a
 * per-frame update with the elapsed time, and hooks just before and after drawing.
 */
package eu.talrirex.android.g2d.scene2;

import eu.talrirex.android.g2d.core2.G2DView;

public abstract class NodeController<T extends Planar> {

	private boolean _isEnabled = true;
	protected Planar _owner;

	// PUBLIC
	// ////////////////////////

	public boolean isEnabled() {
		return this._isEnabled;
	}

	public void setEnabled(final boolean isEnabled) {
		this._isEnabled = isEnabled;
	}

	// ABSTRACTS
	// //////////////////////////////////////////

	public abstract void update(final T spatial, final long timePassed);

	public abstract void onBeforeDraw(final T spatial, final G2DView gameView);

	public abstract void onAfterDraw(final T spatial, final G2DView gameView);

	// GET/SET
	// ////////////////////////////

	public Planar getOwner() {
		return this._owner;
	}

	public void setOwner(final Planar node) {
		this._owner = node;
	}

}
