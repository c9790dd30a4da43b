/*
 * On step-in, recolors the run of bricks next to the current brick to the current brick's color,
 * in the direction or pair of directions chosen by the ability type. For each direction,
 * countColorBrick first counts the run. That count is turned into an inclusive column or row
 * range, and every brick in the range is mutated. The summed count decides whether the filler
 * sound plays, and the puzzle then always enters the recolor animation state.
 */
package eu.talrirex.android.steam.states.game.puzzle.brick.abilities;

import eu.talrirex.android.steam.resources.Res;
import eu.talrirex.android.steam.states.game.puzzle.Puzzle;
import eu.talrirex.android.steam.states.game.puzzle.brick.BrickConstants;
import eu.talrirex.android.steam.states.game.puzzle.brick.type.IBrick;

public class Filler extends AbstractAbility {

	public Filler(byte mType) {
		super(mType);
	}

	@Override
	public void onStepIn(Puzzle puzzle, IBrick currBrick) {
		// A type that matches no case leaves this at zero, so no sound plays, but the recolor
		// state still follows.
		int totalBricksFilled = 0;
		switch (getType()) {
		case BrickConstants.BRICK_FILL_RIGHT:
			totalBricksFilled += fillRight(puzzle, currBrick);
			break;
		case BrickConstants.BRICK_FILL_LEFT:
			totalBricksFilled += fillLeft(puzzle, currBrick);
			break;
		case BrickConstants.BRICK_FILL_UP:
			totalBricksFilled += fillUp(puzzle, currBrick);
			break;
		case BrickConstants.BRICK_FILL_DOWN:
			totalBricksFilled += fillDown(puzzle, currBrick);
			break;
		case BrickConstants.BRICK_FILL_UPDOWN:
			totalBricksFilled += fillUp(puzzle, currBrick);
			totalBricksFilled += fillDown(puzzle, currBrick);
			break;
		case BrickConstants.BRICK_FILL_LEFTRIGHT:
			totalBricksFilled += fillRight(puzzle, currBrick);
			totalBricksFilled += fillLeft(puzzle, currBrick);
			break;
		}
		if (totalBricksFilled > 0)
			Res.sounds.BRICK_FILLER.play();
		puzzle.changeState(Puzzle.STATE_ANIMATION_PUZZLE_RECOLOR_BRICKS, Puzzle.PUZZLE_BRICK_REFILLER_CHANGE_COLOR_DELAY);
	}

	private void fillBrick(IBrick brickToFill, byte color) {
		brickToFill.mutate(color);
	}

	private int fillLeft(Puzzle puzzle, IBrick currBrick) {
		int brickCount = countColorBrick(-1, 0, puzzle, currBrick);
		// The run ends just left of the current brick: at col 5 with a count of 3, columns 2
		// through 4 are filled. A count of 0 gives from 5 and to 4, so the loop does nothing.
		int from = currBrick.getCol() - brickCount;
		int to = currBrick.getCol() - 1;
		fillHorizontal(from, to, currBrick.getRow(), puzzle, currBrick.getColor());
		return brickCount;
	}

	private int fillRight(Puzzle puzzle, IBrick currBrick) {
		int brickCount = countColorBrick(1, 0, puzzle, currBrick);
		int from = currBrick.getCol() + 1;
		// Mirror of fillLeft: at col 5 with a count of 3, columns 6 through 8 are filled.
		int to = currBrick.getCol() + brickCount;
		fillHorizontal(from, to, currBrick.getRow(), puzzle, currBrick.getColor());
		return brickCount;
	}

	private int fillUp(Puzzle puzzle, IBrick currBrick) {
		int brickCount = countColorBrick(0, -1, puzzle, currBrick);
		// Up walks toward lower row numbers, using the same range arithmetic as fillLeft.
		int from = currBrick.getRow() - brickCount;
		int to = currBrick.getRow() - 1;
		fillVertical(from, to, currBrick.getCol(), puzzle, currBrick.getColor());
		return brickCount;
	}

	private int fillDown(Puzzle puzzle, IBrick currBrick) {
		int brickCount = countColorBrick(0, 1, puzzle, currBrick);
		int from = currBrick.getRow() + 1;
		int to = currBrick.getRow() + brickCount;
		fillVertical(from, to, currBrick.getCol(), puzzle, currBrick.getColor());
		return brickCount;
	}

	/**
	 * Both bounds are inclusive, and countColorBrick has already kept them inside the board.
	 */
	private void fillHorizontal(int from, int to, int row, Puzzle puzzle, byte color) {
		for (int colNow = from; colNow <= to; colNow++) {
			fillBrick(puzzle.getBrick(row, colNow), color);
		}
	}

	private void fillVertical(int from, int to, int col, Puzzle puzzle, byte color) {
		for (int rowNow = from; rowNow <= to; rowNow++) {
			fillBrick(puzzle.getBrick(rowNow, col), color);
		}
	}

	// Counts bricks in the given direction until the board edge or an active brick of color 4 or of the current color
	private int countColorBrick(int dirX, int dirY, Puzzle puzzle, IBrick currBrick) {
		int maxCols = puzzle.getColsTotal();
		int maxRows = puzzle.getRowsTotal();
		byte currColor = currBrick.getColor();
		int colNow = currBrick.getCol();
		int rowNow = currBrick.getRow();
		int counter = 0;
		while (true) {
			colNow += dirX;
			rowNow += dirY;
			// Leaving the grid ends the run, so the counted range never reaches past an edge.
			if (colNow >= 0 && colNow < maxCols && rowNow >= 0 && rowNow < maxRows) {
				IBrick nextBrick = puzzle.getBrick(rowNow, colNow);
				byte nextColor = nextBrick.getColor();
				// Inactive bricks are counted and filled whatever their color; only an active
				// stopping brick ends the run.
				if (nextColor == BrickConstants.COLOR_NONE && nextBrick.isActive() || (nextColor == currColor && nextBrick.isActive())) {
					break;
				} else {
					counter++;
				}
			} else {
				break;
			}
		}
		return counter;
	}

}
