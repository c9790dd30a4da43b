/*
 * Creates a statistics frame sized to the current puzzle and reveals it when the model enters
 * STATE_STATISTICS. The constructor reads the puzzle manager's current puzzle, so one must exist
 * when the controller is built. Other states leave the frame as it is, and nothing here hides it
 * again.
 */
package eu.talrirex.android.steam.states.game.puzzle.observer;

import eu.talrirex.android.g2d.core.GameView;
import eu.talrirex.android.g2d.scene.NodeController;
import eu.talrirex.android.g2d.scene.Planar;
import eu.talrirex.android.steam.states.game.CosmosModel;
import eu.talrirex.android.steam.states.game.common.StatedObject;
import eu.talrirex.android.steam.states.game.puzzle.Puzzle;

public class StatisticsNodeController extends NodeController {

	private StatedObject.StateListener mCosmosModelListener = new StatedObject.StateListener();
	
	/**
	 * Built once in the constructor; update only ever shows it.
	 */
	private StatisticsFrame mStatisticsFrame;
	
	public StatisticsNodeController(CosmosModel cosmosModel, float statisticsFrameBorderSize){
		Puzzle currPuzzle = cosmosModel.getPuzzleManager().getCurrPuzzle();
		mStatisticsFrame = new StatisticsFrame(currPuzzle.getRowsTotal(), currPuzzle.getColsTotal(), statisticsFrameBorderSize);
		mCosmosModelListener.setStatedObject(cosmosModel);
	}
	
	@Override
	public void update(Planar planar) {
		if (mCosmosModelListener.isStateChanged()) {
			switch (mCosmosModelListener.getState()) {
			// level cleared
			case CosmosModel.STATE_STATISTICS:
				mStatisticsFrame.show();
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onBeforeDraw(Planar planar, GameView gameView) {}
	@Override
	public void onAfterDraw(Planar planar, GameView gameView) {}
	
	public StatisticsFrame getStatisticsFrame(){
		return mStatisticsFrame;
	}

}
