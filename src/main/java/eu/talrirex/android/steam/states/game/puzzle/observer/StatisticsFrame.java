/*
 * Draws a gradient frame sized from a puzzle grid; it starts hidden and show makes it visible.
 * show also raises a flag that onDraw consumes after drawing the frame, so showStats runs on the
 * first draw after each show.
 */
package eu.talrirex.android.steam.states.game.puzzle.observer;

import eu.talrirex.android.g2d.core2.G2DView;
import eu.talrirex.android.steam.resources.Res;
import eu.talrirex.android.steam.shapes.Frame;
import eu.talrirex.android.steam.states.game.puzzle.brick.BrickConstants;

public class StatisticsFrame extends Frame {

	private boolean mShowStats = false;
	
	public StatisticsFrame(int rows, int cols, int texBorderWidth, int texBorderHeight, float frameBorderSize) {
		// Width spans cols - 2 bricks and height spans all rows; 8 rows by 10 columns gives 8 by 8
		// brick sizes.
		super("StatisticsFrame", Res.atlas.GAME_ELEMENTS
				.getContent().getFragment("frame_gradient"), 0, 0,
				BrickConstants.BRICK_SIZE * (cols - 2),
				BrickConstants.BRICK_SIZE * (rows), texBorderWidth,
				texBorderHeight, frameBorderSize);
		
		setVisible(false);
	}
	
	public StatisticsFrame(int rows, int cols, float frameBorderSize) {
		// Uses 35 for both texture border width and height.
		this(rows, cols, 35, 35, frameBorderSize);
	}
	
	public void show(){
		setVisible(true);
		mShowStats = true;
	}
	
	public void hide(){
		setVisible(false);
	}
	
	private void showStats(){
	}
	
	@Override
	public void onDraw(G2DView gameView) {
		super.onDraw(gameView);
		if (mShowStats){
			showStats();
			mShowStats = false;
		}
	}

}
