/*
 * Prints the puzzle's brick colors to standard output as a bordered text grid, one row per puzzle
 * row, then prints the metadata. The puzzle itself is not changed.
 */
package eu.talrirex.android.steam.states.game.puzzle.reader.modifier;

import eu.talrirex.android.steam.states.game.puzzle.Puzzle;
import eu.talrirex.android.steam.states.game.puzzle.brick.type.IBrick;

public class PuzzleDebugModifier implements IPuzzleModifier {

    @Override
    public void apply(Puzzle puzzle) {
        StringBuffer output = new StringBuffer();
        IBrick[] bricks = puzzle.getBricks();
        int cols = puzzle.getColsTotal();
        int rows = puzzle.getRowsTotal();

        for (int r = 0; r < rows; r++) {
            output.append("\n ");
            for (int c = 0; c < cols; c++) {
                output.append("+----");
            }
            output.append("+\n ");
            for (int c = 0; c < cols; c++) {
                // Bricks are stored row by row, so cell (r, c) is at r * cols + c; each cell is
                // four characters wide to line up with the "+----" border.
                output.append(String.format("|%3d ", bricks[(r * cols) + c].getColor()));
            }
            output.append("|");
        }
        output.append("\n ");
        for (int c = 0; c < puzzle.getColsTotal(); c++) {
            output.append("+----");
        }
        output.append("+");
        System.out.println(output);
        puzzle.getMetadata().printMetadata();
    }
}
