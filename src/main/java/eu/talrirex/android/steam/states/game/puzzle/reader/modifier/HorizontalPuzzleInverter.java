/*
 * Mirrors a puzzle left to right in place, but only when it has no filler bricks and no home, lock
 * or guest bricks. apply first asks isAllowedToInvert. It then calls invertBricks, which turns
 * right-filling bricks into left-filling ones and the reverse. Only after that does it swap each
 * cell with its mirror cell in the same row. Start and finish bricks keep their cells, and any
 * listed monster brick makes invertBricks throw.
 */
package eu.talrirex.android.steam.states.game.puzzle.reader.modifier;

import eu.talrirex.android.steam.states.game.puzzle.Puzzle;
import eu.talrirex.android.steam.states.game.puzzle.brick.BrickConstants;
import eu.talrirex.android.steam.states.game.puzzle.brick.type.IBrick;

public class HorizontalPuzzleInverter implements IPuzzleModifier {

    private static final String LOG_TAG = HorizontalPuzzleInverter.class.getSimpleName();

    @Override
    public void apply(Puzzle puzzle) {
        boolean allowed = isAllowedToInvert(puzzle);
        if (allowed) {
            int rows = puzzle.getRowsTotal();
            int cols = puzzle.getColsTotal();
            // For an odd width the middle column is never visited and stays in place; with 5
            // columns halfCol is 2, so columns 0 and 1 swap with columns 4 and 3.
            int halfCol = cols / 2;
            IBrick[] bricks = puzzle.getBricks();

            // Directions are flipped before cells move. For a listed type this throws before any
            // brick is changed.
            invertBricks(bricks);

            int leftBrickNb, rightBrickNb;
            IBrick brickLeft, brickRight;
            for (int r = 0; r < rows; ++r) {
                for (int c = 0; c < halfCol; ++c) {
                    leftBrickNb = (r * cols) + c;
                    // Mirror index within the same row: for cols 5, r 1 and c 1, leftBrickNb is 6
                    // and rightBrickNb is 6 + 5 - 2 - 1 = 8.
                    rightBrickNb = (leftBrickNb + cols) - (c * 2) - 1;

                    brickLeft = bricks[leftBrickNb];
                    brickRight = bricks[rightBrickNb];

                    // The pair is skipped whenever either side is a start or finish brick, so
                    // those bricks and their would-be partners both keep their cells.
                    if (brickLeft.getType() != BrickConstants.BRICK_START &&
                            brickLeft.getType() != BrickConstants.BRICK_FINISH &&
                            brickRight.getType() != BrickConstants.BRICK_START &&
                            brickRight.getType() != BrickConstants.BRICK_FINISH) {
                        // Swap cells
                        bricks[leftBrickNb] = brickRight;
                        bricks[rightBrickNb] = brickLeft;
                    }
                }
            }
        }
    }

    /**
     * Change all horizontal ability bricks to their opposite direction
     *
     * @param bricks target array of bricks
     */
    private void invertBricks(IBrick[] bricks) {
        int size = bricks.length;
        IBrick brick;
        // The listed types are looked for first, so a puzzle holding one is left unchanged.
        for (int i = 0; i < size; i++) {
            switch (bricks[i].getType()) {
                case BrickConstants.BRICK_MONSTER_TOP_LEFT:
                case BrickConstants.BRICK_MONSTER_TOP_RIGHT:
                case BrickConstants.BRICK_MONSTER_MID_RIGHT:
                case BrickConstants.BRICK_MONSTER_MID_LEFT:
                case BrickConstants.BRICK_MONSTER_BTM_RIGHT:
                case BrickConstants.BRICK_MONSTER_BTM_LEFT:
                case BrickConstants.BRICK_MONSTER_HOR_LEFT:
                case BrickConstants.BRICK_MONSTER_HOR_RIGHT:
                    throw new IllegalArgumentException("Monster bricks invert isn't implemented!");
            }
        }
        // Only right-filling and left-filling bricks are touched, through changePrimaryAbility;
        // every brick stays in its array slot here, and the cell swap in apply moves it later.
        for (int i = 0; i < size; i++) {
            brick = bricks[i];
            switch (brick.getType()) {
                case BrickConstants.BRICK_FILL_RIGHT:
                    brick.changePrimaryAbility(BrickConstants.BRICK_FILL_LEFT);
                    break;
                case BrickConstants.BRICK_FILL_LEFT:
                    brick.changePrimaryAbility(BrickConstants.BRICK_FILL_RIGHT);
                    break;
            }
        }
    }

    /**
     * Test if all puzzle bricks allow to be horizontally inverted
     *
     * @param puzzle the puzzle to test against
     * @return boolean true if allowed, false if not
     */
    private boolean isAllowedToInvert(Puzzle puzzle) {
        IBrick[] bricks;
        boolean result = false;
        // Any filler bricks in the metadata refuse the inversion outright, without looking at the
        // bricks.
        if (puzzle.getMetadata().fillerBricks <= 0) {
            bricks = puzzle.getBricks();
            int size = bricks.length;
            result = true;
            for (int i = 0; i < size; i++) {
                // The first home, lock or guest brick ends the scan with false; an empty brick
                // array leaves the result true.
                switch (bricks[i].getType()) {
                    case BrickConstants.BRICK_HOME:
                    case BrickConstants.BRICK_LOCK:
                    case BrickConstants.BRICK_GUEST:
                        result = false;
                        break;
                }
                if (!result) {
                    break;
                }
            }
        }
        return result;
    }
}
