package eu.talrirex.android.steam.states.game.puzzle.grid;

import android.os.SystemClock;

import eu.talrirex.android.g2d.core2.Context;
import eu.talrirex.android.g2d.core2.G2DView;
import eu.talrirex.android.g2d.scene2.Node;
import eu.talrirex.android.g2d.scene2.NodeController;
import eu.talrirex.android.g2d.scene2.Planar;
import eu.talrirex.android.steam.states.game.common.StatedObject;
import eu.talrirex.android.steam.states.game.puzzle.Puzzle;
import eu.talrirex.android.steam.states.game.puzzle.PuzzleManager;
import eu.talrirex.android.steam.states.game.puzzle.brick.BrickConstants;

/**
 * Moves the grid root node left to follow a brick scroll and switches grid sprites on puzzle state
 * changes; it expects setPuzzleManager, setGridNodeManager and setGridRootNode to be called before
 * the first update.
 */
public class GridNodeController extends NodeController {

	private int TRANSLATE_X_TICKS;

	private PuzzleManager puzzleManager;
	private GridNodeManager gridNodeManager;
	private Node gridRootNode;

	private final StatedObject.StateListener puzzleManagerStateListener = new StatedObject.StateListener();

	private float gridPosX;
	private float locationY;
	private int currentTick;
	private float stepXPerUpdate;
	private boolean doScroll = false;
	private long mUpdateTime;
	private int mTickTime;

	public GridNodeController() {
		// The loop tick length is read once here and used as the divisor in getInterpolation.
		mTickTime = Context.getInstance().getEngine().getLoopTickLengh();
	}

	@Override
	public void update(Planar node, long updateTime) {
		// Stored so onBeforeDraw can tell how far into the current tick it is drawing.
		mUpdateTime = updateTime;

		/* scroll the whole grid to undo the scroll step after bricks scroll */
		if (currentTick < TRANSLATE_X_TICKS) {
			currentTick++;

			if (currentTick == TRANSLATE_X_TICKS) {
				/*
				 * when scroll finished reset the grid node to its exact
				 * position
				 */
				gridRootNode.setTranslation(gridPosX, locationY);
				doScroll = false;
			}
		}

		/* check state changes of the PuzzleManager */
		if (puzzleManagerStateListener.isStateChanged()) {
			int puzzleState = puzzleManagerStateListener.getState();

			switch (puzzleState) {
			case Puzzle.STATE_ANIMATION_PUZZLE_INITIALIZE:

				gridNodeManager.hideInnerSprites();
				gridNodeManager.hideOffscreenSprites();

				break;

			case Puzzle.STATE_ANIMATION_PUZZLE_SOLVED:

				gridNodeManager.showInnerSprites();
				gridNodeManager.showOffscreenSprites();

				// FIXME extract bricks scroll sppeed
				int delay = puzzleManager.getCurrPuzzle().getColsTotal() * 3;
				// With 8 columns the scroll lasts 24 ticks.
				scrollLeft(delay);

				break;

			}
		}
	}

	@Override
	public void onBeforeDraw(Planar node, G2DView view) {
		if (doScroll) {
			/* smooth out the scroll */
			float currentInterpolationValue = getInterpolation();
			// The offset is stepXPerUpdate * (currentTick + interpolation): a step of 10 at tick 3
			// with interpolation 0.5 gives 35, so the node is drawn at gridPosX - 35.
			float posXNext = stepXPerUpdate * currentTick + stepXPerUpdate
					* currentInterpolationValue;
			float x = gridPosX - posXNext;
			gridRootNode.setTranslation(x, locationY);
		}
	}

	@Override
	public void onAfterDraw(Planar node, G2DView view) {

	}

	public void setPuzzleManager(PuzzleManager puzzleManager) {
		this.puzzleManager = puzzleManager;
		puzzleManagerStateListener.setStatedObject(puzzleManager);
	}

	public void setGridNodeManager(GridNodeManager gridNodeManager) {
		this.gridNodeManager = gridNodeManager;
	}

	public GridNodeManager getGridNodeManager() {
		return gridNodeManager;
	}

	public void setGridRootNode(Node gridRootNode) {
		this.gridRootNode = gridRootNode;
	}

	/*
	 * this function will scroll the GridNode to the left emulating the brick
	 * selection move
	 */
	private void scrollLeft(int delayInTicks) {
		TRANSLATE_X_TICKS = delayInTicks;

		// The end-of-scroll snap in update returns the node to this captured start position, which
		// a scroll still running keeps.
		if (!doScroll) {
			gridPosX = gridRootNode.getTranslationX();
			locationY = gridRootNode.getTranslationY();
		}

		// The distance spans colsTotal - 1 bricks. With 8 columns and 24 ticks, each tick moves
		// 7/24 of a brick.
		float puzzleWidth = (puzzleManager.getCurrPuzzle().getColsTotal() - 1)
				* BrickConstants.BRICK_SIZE;
		stepXPerUpdate = puzzleWidth / TRANSLATE_X_TICKS;

		doScroll = true;
		// Resetting the counter restarts the tick count in update, so a scroll that starts mid-way
		// begins again from the captured position.
		currentTick = 0;
	}

	/**
	 * Returns the fraction of a loop tick that has passed since the last update. A 40 ms tick with
	 * 20 ms elapsed gives 0.5.
	 */
	private float getInterpolation() {
		long currentTime = SystemClock.uptimeMillis();
		float interpolation = ((float) (currentTime - mUpdateTime) / (float) mTickTime);
		// don't let it go below 0
		if (interpolation < 0) {
			interpolation = 0;
		}
		// upper limit - cannot exceed 1.4 ticks
		if (interpolation > 1.4f) {
			interpolation = 1.4f;
		}
		return interpolation;
	}
}
