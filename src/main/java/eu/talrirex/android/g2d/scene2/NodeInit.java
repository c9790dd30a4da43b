/*
 * Node base that runs initialise once, on the first onBeforeDraw and before the inherited
 * handling. The flag is set only after initialise returns, so if initialise throws, the next draw
 * calls it again.
 */
package eu.talrirex.android.g2d.scene2;

import eu.talrirex.android.g2d.core2.G2DView;

public abstract class NodeInit extends Node {

	private boolean mInitialised;

	protected NodeInit() {
		super();
	}

	protected NodeInit(String nodeName) {
		super(nodeName);
	}

	protected NodeInit(int expectedChildrenSize) {
		super(expectedChildrenSize);
	}

	protected NodeInit(String nodeName, int expectedChildrenSize) {
		super(nodeName, expectedChildrenSize);
	}

	@Override
	public void onBeforeDraw(G2DView gameView) {
		if (!mInitialised) {
			initialise(gameView);
			mInitialised = true;
		}
		super.onBeforeDraw(gameView);
	}

	abstract protected void initialise(G2DView view);
}
