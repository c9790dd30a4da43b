/*
 * Source of raw puzzle data: offsets, metadata, puzzle names, and bricks read by puzzle offset and
 * position.
 */
package eu.talrirex.android.steam.states.game.puzzle.reader.store;

import eu.talrirex.android.steam.states.game.puzzle.brick.type.IBrick;

public interface IPuzzleStore {

    IBrick getBrick(int puzzleOffset, int brickPos);

    char[] getPuzzleName();

    byte[] getMetadata();

    int[] getOffsets();

    byte[] getAllPuzzles();
}
