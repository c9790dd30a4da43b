/*
 * Mirrors a puzzle top to bottom in place. apply runs no allow check. It calls invertBricks, which
 * throws on any listed monster brick and otherwise swaps the fill-up and fill-down abilities. It
 * then swaps each top-half cell with the cell in the same column of the mirrored row, leaving
 * pairs that involve a start or finish brick alone.
 */
package eu.talrirex.android.steam.states.game.puzzle.reader.modifier;

import eu.talrirex.android.steam.states.game.puzzle.Puzzle;
import eu.talrirex.android.steam.states.game.puzzle.brick.BrickConstants;
import eu.talrirex.android.steam.states.game.puzzle.brick.type.IBrick;

public class VerticalPuzzleInverter implements IPuzzleModifier {

    private static final String LOG_TAG = VerticalPuzzleInverter.class.getSimpleName();

    @Override
    public void apply(Puzzle puzzle) {
        int rows = puzzle.getRowsTotal();
        int cols = puzzle.getColsTotal();
        // With an odd row count the middle row is never visited and stays in place.
        int halfRow = rows / 2;
        IBrick[] bricks = puzzle.getBricks();
        int totalBricks = bricks.length;

        invertBricks(bricks);

        int rowOffset, topBrickNb, btmBrickNb;
        IBrick brickTop, brickBottom;
        for (int r = 0; r < halfRow; ++r) {
            for (int c = 0; c < cols; ++c) {
                topBrickNb = (rowOffset = (r * cols)) + c;
                // Counts back from the end of the array, so it relies on bricks.length being rows
                // times cols; for 4 rows of 3, r 1 and c 1 give top 4 and bottom 12 - 6 + 1 = 7,
                // which is row 2, column 1.
                btmBrickNb = totalBricks - (rowOffset + cols) + c;

                brickTop = bricks[topBrickNb];
                brickBottom = bricks[btmBrickNb];

                // If either brick is a start or finish brick, neither one moves.
                if (brickTop.getType() != BrickConstants.BRICK_START &&
                        brickTop.getType() != BrickConstants.BRICK_FINISH &&
                        brickBottom.getType() != BrickConstants.BRICK_START &&
                        brickBottom.getType() != BrickConstants.BRICK_FINISH) {
                    // Swap cells
                    bricks[topBrickNb] = brickBottom;
                    bricks[btmBrickNb] = brickTop;
                }
            }
        }
    }

    /**
     * Change all vertical ability bricks to their opposite direction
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
                case BrickConstants.BRICK_MONSTER_TOP_CENTER:
                case BrickConstants.BRICK_MONSTER_TOP_RIGHT:
                case BrickConstants.BRICK_MONSTER_BTM_RIGHT:
                case BrickConstants.BRICK_MONSTER_BTM_CENTER:
                case BrickConstants.BRICK_MONSTER_BTM_LEFT:
                case BrickConstants.BRICK_MONSTER_VERT_TOP:
                case BrickConstants.BRICK_MONSTER_VERT_BTM:
                    throw new IllegalArgumentException("Monster bricks invert isn't implemented!");
            }
        }
        for (int i = 0; i < size; i++) {
            brick = bricks[i];
            // Types 10 and 11 swap with each other.
            switch (brick.getType()) {
                case BrickConstants.BRICK_FILL_UP:
                    brick.changePrimaryAbility(BrickConstants.BRICK_FILL_DOWN);
                    break;
                case BrickConstants.BRICK_FILL_DOWN:
                    brick.changePrimaryAbility(BrickConstants.BRICK_FILL_UP);
                    break;
            }
        }
    }
}
