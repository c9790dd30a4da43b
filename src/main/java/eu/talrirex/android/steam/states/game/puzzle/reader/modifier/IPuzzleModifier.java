/*
 * Common contract for steps that change a loaded puzzle through apply.
 */
package eu.talrirex.android.steam.states.game.puzzle.reader.modifier;

import eu.talrirex.android.steam.states.game.puzzle.Puzzle;

public interface IPuzzleModifier {

    public void apply(Puzzle puzzle);
}
