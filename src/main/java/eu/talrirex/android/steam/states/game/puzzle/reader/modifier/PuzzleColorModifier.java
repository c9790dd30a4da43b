/*
 * Rotates the colors of every colored brick in a puzzle by one random offset, so all colors shift
 * together. apply picks the offset and replaceColor applies it to each brick through
 * changePrimaryColor.
 */
package eu.talrirex.android.steam.states.game.puzzle.reader.modifier;

import eu.talrirex.android.g2d.util.RandomUtils;
import eu.talrirex.android.steam.states.game.puzzle.Puzzle;
import eu.talrirex.android.steam.states.game.puzzle.brick.BrickConstants;
import eu.talrirex.android.steam.states.game.puzzle.brick.type.IBrick;

public class PuzzleColorModifier implements IPuzzleModifier {

    private static final String LOG_TAG = PuzzleColorModifier.class.getSimpleName();

    /**
     * Set on each apply call and read by replaceColor for every brick of that puzzle.
     */
    private int colorOffset;

    @Override
    public void apply(Puzzle puzzle) {
        colorOffset = RandomUtils.nextInt(4);

        // An offset of 0 would leave every color as it is, so the brick loop is skipped.
        if (colorOffset != 0) {
            IBrick[] bricks = puzzle.getBricks();
            int totalBricks = bricks.length;

            for (int i = 0; i < totalBricks; i++) {
                replaceColor(bricks[i]);
            }
        }
    }

    private void replaceColor(IBrick brick) {
        byte color = brick.getColor();
        // Color 4 is left untouched, colors 0..3 are rotated by the offset
        if (color != BrickConstants.COLOR_NONE) {
            color += colorOffset;

            // One subtraction wraps the result back into 0..3 when both color and offset are in
            // 0..3: color 2 with offset 3 gives 5, then 1.
            if (color > 3) {
                color -= 4;
            }
            brick.changePrimaryColor(color);
        }
    }


}
