/*
 * Abstract node that defers graphics setup until just before its first draw, when initGraphics
 * runs once with the view. Normal pre-draw handling continues after it.
 */
package eu.talrirex.android.steam.shapes;

import eu.talrirex.android.g2d.core2.G2DView;
import eu.talrirex.android.g2d.scene2.Node;

public abstract class GraphicsNode extends Node {

	/**
	 * False until the first onBeforeDraw call; a subclass that sets it back to false gets
	 * initGraphics called again before the next draw.
	 */
	protected boolean _initialised;

	protected GraphicsNode() {
		super();
	}

	protected GraphicsNode(String name) {
		super(name);
	}

	protected GraphicsNode(int maxChilds) {
		super(maxChilds);
	}

	protected GraphicsNode(String name, int maxChilds) {
		super(name, maxChilds);
	}

	@Override
	public void onBeforeDraw(G2DView view) {
		// Setup runs before super.onBeforeDraw, so it is finished before the rest of the node's
		// pre-draw work.
		if (!_initialised) {
			this.initialise(view);
			_initialised = true;
		}

		super.onBeforeDraw(view);
	}

	private void initialise(G2DView view) {
		this.initGraphics(view);
		this._initialised = true;
	}

	/**
	 * Called before first drawing call
	 */
	public abstract void initGraphics(G2DView view);

}
