/*
 * Lays out three StarNode children in a row and dims them from right to left as stars are lost.
 * mActiveStars counts the stars still full and also indexes the next one to dim. The inner
 * FakeControl, when attached and enabled, removes one star every five seconds and disables itself
 * once none remain.
 */
package eu.talrirex.android.steam.states.game.puzzle.stars;

import android.os.SystemClock;

import eu.talrirex.android.g2d.core2.G2DView;
import eu.talrirex.android.g2d.scene2.Node;
import eu.talrirex.android.g2d.scene2.NodeController;

public class StarsNode extends Node {

	private static final float STAR_SIZE = 10f;
	private static final float STAR_SPACING = 0f;

	private final StarNode[] mStars = new StarNode[3];
	private int mActiveStars;

	public StarsNode(String id) {
		super(id, 3);

		for (int n = 0; n < 3; n++) {
			StarNode sn = new StarNode("Star " + (n + 1), STAR_SIZE);
			mStars[n] = sn;
			// With size 10 and spacing 0 the stars sit at x = 0, 10 and 20.
			sn.setTranslationX(n * (STAR_SIZE + STAR_SPACING));
			addChild(sn);
		}
		mActiveStars = 3;
	}

	public int removeStar() {
		if (mActiveStars <= 0)
			throw new IllegalStateException("No active stars");
		// Pre-decrement picks the last full star: with 3 active it dims mStars[2] and returns 2.
		mStars[--mActiveStars].dim ();
		return mActiveStars;
	}
	
	public int getActiveStars() {
		return mActiveStars;
	}
	
	class FakeControl extends NodeController<StarsNode> {

		private long mStartTime;
		
		@Override
		public void update(StarsNode planar,long updateTime) {
			long now = SystemClock.uptimeMillis();
			// A zero start time marks the first update, which starts the five-second count.
			if (mStartTime == 0)
				mStartTime = now;
			long elapsed = now - mStartTime;
			if (elapsed > 5 * 1000) {
				mStartTime = now;
				int active = removeStar();
				if (active == 0)
					setEnabled(false);
			}
		}
		
		@Override
		public void onBeforeDraw(StarsNode planar,G2DView view) {}

		@Override
		public void onAfterDraw(StarsNode planar,G2DView view) {}
		
	}
	
}
