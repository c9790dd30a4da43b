/*
 * Mirrors a BricksTotalObserver's per-color counts onto an array of BricksTotalNode counters,
 * indexed by color, each time update runs. A state listener bound to the observer drives the work.
 * Stepping on a brick redraws the counters for active colors, a solved or reloaded puzzle resets
 * every counter, and pausing does nothing. The node array must have at least as many entries as
 * the observer's color array.
 */
package eu.talrirex.android.steam.states.game.puzzle.observer;

import eu.talrirex.android.g2d.core2.G2DView;
import eu.talrirex.android.g2d.scene2.Node;
import eu.talrirex.android.g2d.scene2.NodeController;
import eu.talrirex.android.g2d.scene2.Planar;
import eu.talrirex.android.steam.states.game.common.StatedObject;

public class BricksTotalNodeController extends NodeController {
	
	@SuppressWarnings("unused")
	private static final String LOG_TAG = BricksTotalNodeController.class.getSimpleName();  

	private BricksTotalObserver bricksTotalObserver;
	private BricksTotalNode[] bricksTotalNodes;
	
	/**
	 * Bound to the observer in the constructor, so update reads the observer's state through it.
	 */
	private StatedObject.StateListener puzzleStateListener = new StatedObject.StateListener();
	
	public BricksTotalNodeController(BricksTotalObserver bricksTotalObserver, BricksTotalNode[] bricksTotalNodes){
		this.bricksTotalObserver = bricksTotalObserver;
		this.bricksTotalNodes = bricksTotalNodes;
		this.puzzleStateListener.setStatedObject(bricksTotalObserver);
	}
	
	private void redrawText() {
		boolean[] activeColors = bricksTotalObserver.getActiveColors();
		int size = activeColors.length;
		int counter = 0;
		// counter advances only for active colors, so visible nodes fill consecutive slots. With
		// colors 1 and 3 active, node 1 goes to slot 0 and node 3 to slot 1. Nodes of inactive
		// colors keep their last text and position.
		for (int i = 0; i < size; i++) {
			if (activeColors[i]) {
				int brickToClear = bricksTotalObserver.getBrickToClear(i);
				BricksTotalNode node = bricksTotalNodes[i];
				node.redrawText(brickToClear, counter++);
			}
		}
	}

	private void resetText() {
		// Resets every node up to the color array's length, active or not, which hides all of
		// them.
		int size = bricksTotalObserver.getActiveColors().length;
		for (int i = 0; i < size; i++) {
			bricksTotalNodes[i].reset();
		}
	}

	@Override
	public void update(Planar planar, long millis) {
		// Work happens only when the listener reports a state change.
		if(puzzleStateListener.isStateChanged()) {
			switch (puzzleStateListener.getState()) {
			case BricksTotalObserver.STATE_PAUSED:
				break;
			case BricksTotalObserver.STATE_PUZZLE_SOLVED:
			case BricksTotalObserver.STATE_PUZZLE_RELOAD:
				resetText();
				break;
			case BricksTotalObserver.STATE_STEP_ON_BRICK:
				redrawText();
				break;
			}
		}
	}
	
	@Override
	public void onBeforeDraw(Planar planar, G2DView gameView) {}
	@Override
	public void onAfterDraw(Planar planar, G2DView gameView) {}
	
	public Node[] getBricksToClearNodes(){
		return bricksTotalNodes;
	}
	
}
