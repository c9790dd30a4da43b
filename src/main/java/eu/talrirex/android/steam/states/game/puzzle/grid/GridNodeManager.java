/*
 * Builds and holds four brick-sized grids laid out in one horizontal row: an outer-left grid, the
 * inner grid sized to the puzzle, an outer-right grid and an offscreen grid past the right edge.
 * createGrid must run before any show or hide call, since those calls work on the grids it
 * creates. The hide and show calls for the inner grid go through fade controllers, which must be
 * set beforehand. The offscreen grid is only toggled visible or hidden.
 */
package eu.talrirex.android.steam.states.game.puzzle.grid;

import eu.talrirex.android.g2d.texture.TextureAtlas2;
import eu.talrirex.android.steam.gfx.controllers.FadeController;
import eu.talrirex.android.steam.shapes.Grid;

public class GridNodeManager {

	@SuppressWarnings("unused")
	private static final String LOG_TAG = GridNodeManager.class.getSimpleName();
	
	private Grid outherLeftGrid;
	private Grid outherRightGrid;
	private Grid innerGrid;
	private Grid offscreenGrid;
	
	private FadeController fadeDownRenderController;
	private FadeController fadeUpRenderController;
	
	private long timeToFadeDown;
	private long timeToFadeUp;
	
	public GridNodeManager() {
		super();
	}

	public void createGrid(float screenWidth, int puzzleRows, int puzzleCols, float brickSize,
			TextureAtlas2.Fragment texture) {
		// The column count is rounded up to an even number so the outer columns split evenly, e.g.
		// width 800 with brick 64 gives ceil(12.5)=13, then 14.
		int totalGridCols = (int) Math.ceil(screenWidth / brickSize);
		if (totalGridCols % 2 != 0) {
			totalGridCols++;
		}

		// Each side gets half the columns the puzzle leaves free, e.g. (14 - 6) / 2 = 4.
		int totalOutherCols = (int) Math.ceil((float) (totalGridCols - puzzleCols) / 2f);

		float posY;
		float leftGridPosX;
		float innerGridPosX;
		float rightGridPosX;
		float offscreenGridPosX;

		// With 5 rows and brick 64 this gives -2.5*64 + 32 = -128.
		posY = (float) puzzleRows / -2f * brickSize + brickSize / 2f;

		// Each next x adds half the widths of both neighbours. With 4 outer columns, 6 puzzle
		// columns and brick 64, left = -160, inner = 160, right = 480 and offscreen = 800.
		leftGridPosX = (float) totalOutherCols * -1 / 2f * brickSize - brickSize/2f;
		innerGridPosX = leftGridPosX + (float) totalOutherCols * brickSize / 2f + (float) puzzleCols * brickSize / 2f;
		rightGridPosX = innerGridPosX + (float) puzzleCols * brickSize / 2f + (float) totalOutherCols * brickSize / 2f;
		offscreenGridPosX = rightGridPosX + (float) totalOutherCols * brickSize / 2f + (float) puzzleCols * brickSize / 2f;

		outherLeftGrid = new Grid("OutherLeftGrid", texture, brickSize, brickSize, puzzleRows, totalOutherCols);
		outherLeftGrid.setTranslation(leftGridPosX, posY);

		outherRightGrid = new Grid("OutherRightGrid", texture, brickSize, brickSize, puzzleRows, totalOutherCols);
		outherRightGrid.setTranslation(rightGridPosX, posY);

		innerGrid = new Grid("InnerGrid", texture, brickSize, brickSize, puzzleRows, puzzleCols);
		innerGrid.setTranslation(innerGridPosX, posY);

		offscreenGrid = new Grid("OffscreenGrid", texture, brickSize, brickSize, puzzleRows, puzzleCols);
		offscreenGrid.setTranslation(offscreenGridPosX, posY);

		/*hide the inner and offscreen grids for now*/
		innerGrid.setVisible(false);
		offscreenGrid.setVisible(false);
	}
	
	public void hideInnerSprites(){
		// Throws if setFadeDownRenderController has not been called, because the controller field
		// is still null.
		fadeDownRenderController.fade(timeToFadeDown, innerGrid);
	}
	
	public void showInnerSprites(){
		// Needs setFadeUpRenderController to have been called first.
		fadeUpRenderController.fade(timeToFadeUp, innerGrid);
	}
	
	public void hideOffscreenSprites(){
		offscreenGrid.setVisible(false);
	}
	
	public void showOffscreenSprites(){
		offscreenGrid.setVisible(true);
	}

	public Grid getInnerGrid() {
		return innerGrid;
	}

	public Grid getOutherLeftGrid() {
		return outherLeftGrid;
	}

	public Grid getOutherRightGrid() {
		return outherRightGrid;
	}

	public Grid getOffscreenGrid() {
		return offscreenGrid;
	}
	
	public void setFadeUpRenderController(FadeController fadeController, long fadeTimeMillis){
		this.fadeUpRenderController = fadeController;
		this.timeToFadeUp = fadeTimeMillis;
	}
	
	public void setFadeDownRenderController(FadeController fadeContoller, long fadeTimeMillis){
		this.fadeDownRenderController = fadeContoller;
		this.timeToFadeDown = fadeTimeMillis;
	}
}
