/*
 * Tracks how many active bricks of each color remain in the current puzzle and which colors the
 * player has reached. onActiveBrickChanged recounts from the puzzle's bricks and moves to
 * STATE_STEP_ON_BRICK. Leaving a cleared puzzle records a solve and may add timer extra time,
 * while reload and after-load clear colors and counts. Both arrays are indexed by color 0..3 and
 * read by BricksTotalNodeController. setPuzzles must come before the first brick event, and
 * setTimer before a cleared puzzle is left with positive extra time.
 */
package eu.talrirex.android.steam.states.game.puzzle.observer;

import eu.talrirex.android.steam.states.game.common.StatedObject;
import eu.talrirex.android.steam.states.game.puzzle.Puzzle;
import eu.talrirex.android.steam.states.game.puzzle.brick.BrickConstants;
import eu.talrirex.android.steam.states.game.puzzle.brick.type.IBrick;
import eu.talrirex.android.steam.states.game.puzzle.timer.Timer;

public class BricksTotalObserver extends StatedObject implements IBrickObserver {
	
	private static final String LOG_TAG = BricksTotalObserver.class.getSimpleName(); 
	
	protected Puzzle [] puzzles;
	
	private Timer timer;

	/**
	 * Color of the last colored brick stepped on; a color becomes active the first time a brick's
	 * color differs from this.
	 */
	private int lastColor;
	private int totalPuzzlesCleared = 0;
	private int extraTime;
	
    private byte[] bricksToClear = new byte[4];
	/**
	 * getActiveColors returns this array itself, so callers see later updates.
	 */
	private boolean[] activeColors = new boolean[4];
	
	private IBrick activeBrick;

	public final static int STATE_PAUSED          = 0;
	public final static int STATE_PUZZLE_SOLVED   = 1;
	public final static int STATE_PUZZLE_RELOAD   = 2;
	public final static int STATE_STEP_ON_BRICK   = 3;

	public BricksTotalObserver() {
		// start paused
		super(STATE_PAUSED);
		initialize();
	}
	
	@Override
	public void initialize() {
		resetActiveColors();
		resetBricksToClear();
	}

	private void resetActiveColors() {
		// reset last color (4 = no color) so the first colored brick is detected as a change
		lastColor = BrickConstants.COLOR_NONE;
		activeColors[0] = false;
		activeColors[1] = false;
		activeColors[2] = false;
		activeColors[3] = false;
		
	}

	private void resetBricksToClear() {
        bricksToClear[0] = 0;
        bricksToClear[1] = 0;
        bricksToClear[2] = 0;
        bricksToClear[3] = 0;
	}

	/**
	 * Example: standing on a color-1 brick in a puzzle with three active color-1 bricks, the loop
	 * counts 3 and the final step lowers it to 2. Colorless bricks are never counted.
	 */
	private void calculateBricksToClear(int puzzleId) {
		resetBricksToClear();

		int nowColor = activeBrick.getColor();

        // color has changed?
		if(nowColor != BrickConstants.COLOR_NONE && lastColor != nowColor) {
			lastColor = nowColor;
			colorChanged();
        }

		IBrick[] bricks = getPuzzle(puzzleId).getBricks();
		int totalBricks = bricks.length;
		for(int i = 0; i < totalBricks; i++) {
			IBrick brickXY = bricks[i];
			int color = brickXY.getColor();
			boolean active = brickXY.isActive();
			if(active && color != BrickConstants.COLOR_NONE)
				bricksToClear[color]++;
        }
        
		// if current color is active, remove current brick
		if(nowColor != BrickConstants.COLOR_NONE && bricksToClear[nowColor] > 0) {
			 bricksToClear[nowColor]--;
		}

	}

	private void colorChanged() {
		activeColors[lastColor] = true;
	}
	
	/**
	 * Sums only the counts of active colors, so a puzzle with no active color yet, or with active
	 * colors all at 0, reports cleared.
	 */
	public boolean isCurrentPuzzleCleared() {
        int bricksToClearTotal = 0;
		int size = activeColors.length;
		for (int i = 0; i < size; i++) {
			if (activeColors[i]) {
				bricksToClearTotal += bricksToClear[i];
			}
		}
        return bricksToClearTotal == 0;
	}

	public boolean[] getActiveColors() {
		return activeColors;
	}
	
	public int getBrickToClear(int color){
		return bricksToClear[color];
	}
	
	public int getTotalPuzzlesSolved() {
		// Adds one for the current puzzle when it is cleared, on top of the puzzles counted by
		// onBeforeLoadNextPuzzle.
		return totalPuzzlesCleared + (isCurrentPuzzleCleared() ? 1 : 0);
	}

	@Override
	public void onActiveBrickChanged(int puzzleId, IBrick brick) {
		// A home brick (type 0) with a linked brick is replaced by the linked
		// brick, which is the real home brick.
		boolean hasHomeBrickWorkaround = brick.getType() == 0
				&& brick.getLinkedBrick() != null;
		// The link is cleared after use, so the same home brick is redirected only once.
		if (hasHomeBrickWorkaround) {
			activeBrick = brick.getLinkedBrick();
			brick.setLinkedBrick(null);
		} else {
			activeBrick = brick;
		}
		calculateBricksToClear(puzzleId);
		// Adds one back to the linked brick's color, offsetting the decrement that
		// calculateBricksToClear applies to the active brick's color.
		if (hasHomeBrickWorkaround) {
			bricksToClear[activeBrick.getColor()]++;
		}
		changeState(STATE_STEP_ON_BRICK);
	}

	@Override
	public void onBeforeLoadNextPuzzle(int puzzleId) {
        changeState(STATE_PUZZLE_SOLVED);
        // Extra time is added only for a cleared puzzle and a positive setting.
        if(isCurrentPuzzleCleared()) {
			totalPuzzlesCleared++;
			if(extraTime > 0) {
				timer.addExtraTime(extraTime);
			}
		}
	}
	
	@Override
	public void onAfterLoadNextPuzzle(int puzzleId) {
		// Clears counts and colors without a state change, so the counters keep the reset done on
		// STATE_PUZZLE_SOLVED.
		initialize();
	}	
	
	@Override
	public void onPuzzleReload(int puzzleId) {
		// Clears first, so the controller reads zero counts when it handles STATE_PUZZLE_RELOAD.
		initialize();
		changeState(STATE_PUZZLE_RELOAD);	
    }

	public void setTimer(Timer timer) {
		this.timer = timer;
	}

	public void setPuzzles(Puzzle [] puzzles) {
		// A new puzzle set restarts the solved count.
		this.totalPuzzlesCleared = 0;
		this.puzzles = puzzles;
	}

	public Puzzle getPuzzle(int puzzleId) {
		return puzzles[puzzleId];
	}

	public void setExtraTime(int extraTime) {
		this.extraTime = extraTime;
	}
}
