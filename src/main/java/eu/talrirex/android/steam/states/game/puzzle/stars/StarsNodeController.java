/*
 * Keeps the star display in step with a StarsObserver by polling it on every update. When the
 * observer's counter differs from the cached one, it dims one star and plays a sound, as long as
 * at least one star is still full.
 */
package eu.talrirex.android.steam.states.game.puzzle.stars;

import eu.talrirex.android.g2d.core2.G2DView;
import eu.talrirex.android.g2d.scene2.NodeController;
import eu.talrirex.android.g2d.scene2.Planar;
import eu.talrirex.android.steam.resources.Res;

public class StarsNodeController extends NodeController {

	/** Nodes used by this controller (state) */
	private final StarsNode mStarsNode;
	private final StarsObserver mStarsObserver;
	
	/** controller (state) variables */
	private int mStarsCounter;

	public StarsNodeController(StarsNode starsNode,StarsObserver starsObserver) {
		mStarsNode = starsNode;
		mStarsObserver = starsObserver;
		// Seeded from the node, so the display starts in sync only if the observer holds the same
		// count.
		mStarsCounter = starsNode.getActiveStars(); 
	}

	@Override
	public void update(Planar planar,long updateTime) {

		if (mStarsCounter != mStarsObserver.getStarsCounter()) {
			mStarsCounter = mStarsObserver.getStarsCounter();
			// update display
			// not last
			if (mStarsNode.getActiveStars()>0) {
				// Only one star is dimmed for each change seen, even if the counter fell by more
				// than one between updates.
				mStarsNode.removeStar();
				Res.sounds.CLOCK_TIME_UP.play();
			}
		}
		
		
	}
	
	
	@Override
	public void onBeforeDraw(Planar planar,G2DView view) {}

	@Override
	public void onAfterDraw(Planar planar,G2DView view) {}
	
}
