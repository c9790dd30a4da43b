/*
 * Holds up to MAX_MODIFIERS other modifiers. On apply it runs each one in the order added, with an
 * independent coin flip for each, so any subset may run, including none.
 */
package eu.talrirex.android.steam.states.game.puzzle.reader.modifier;

import eu.talrirex.android.g2d.util.FixedList;
import eu.talrirex.android.g2d.util.RandomUtils;
import eu.talrirex.android.steam.states.game.puzzle.Puzzle;

public class RandomPuzzleModifier implements IPuzzleModifier {

    private static final String LOG_TAG = RandomPuzzleModifier.class.getSimpleName();
    private final int MAX_MODIFIERS = 3;
    private final FixedList<IPuzzleModifier> modifiers;


    public RandomPuzzleModifier() {
        modifiers = new FixedList<>(MAX_MODIFIERS);
    }

    @Override
    public void apply(Puzzle puzzle) {
        int size = modifiers.size();
        boolean apply;
        for (int i = 0; i < size; i++) {
            apply = RandomUtils.nextBoolean();
            if (apply) {
                modifiers.get(i).apply(puzzle);
            }
        }
    }

    /**
     * Returns this so several modifiers can be added in one chained expression.
     */
    public RandomPuzzleModifier addModifier(IPuzzleModifier modifier) {
        modifiers.add(modifier);
        return this;
    }
}
