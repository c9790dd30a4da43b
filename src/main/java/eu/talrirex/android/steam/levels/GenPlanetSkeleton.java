/*
 * Builds a one-level planet from a single hand-written Level block, using game puzzles with the
 * tutorial pack's titles and its first intro dialog. Blocks fill levels[] through levelCounter,
 * and a final check rejects the pack if the number of blocks differs from sTotalLevels. Resources
 * are read in static initializers, so Context must hold an activity before this class loads.
 */
package eu.talrirex.android.steam.levels;

import android.content.res.Resources;

import eu.talrirex.android.g2d.core2.Context;
import eu.talrirex.android.g2d.core2.G2DException;
import eu.talrirex.android.steam.R;
import eu.talrirex.android.steam.states.game.puzzle.reader.filter.PuzzlesCountFilter;
import eu.talrirex.android.steam.states.game.puzzle.reader.filter.PuzzlesCountFilter.Filter;

/**
 * 
 * Separate class to create planet packages
 *
 */
class GenPlanetSkeleton {

    private static final boolean sAvailableInLite = false;

    private static final int sTotalLevels = 1;

    private static final int sStore = R.raw.puzzles_game;
    
    private static final Resources sRes = Context.getInstance().getActivity().getResources();
    /**
     * Shares levelsPackTutorial, so the planet takes title 0 and the level takes title 1.
     */
    private static final String sTitles[] = sRes.getStringArray(R.array.levelsPackTutorial);

    static Planet generatePlanet(final int index) {
        int levelCounter = 0;
        Level levels[] = new Level[sTotalLevels];
        Planet planet = new Planet(sTitles[0], index, sStore, sAvailableInLite);


        // Basic help
            Level level = new Level(sTitles[levelCounter + 1], 100, Level.DIFF_VERY_EASY);
            // Difficulty is passed as Level.DIFF_VERY_EASY; a single filter and help dialogs off.
            level.setPuzzlesSize(4, 4);
            level.setInitialTime(30);
            level.setExtraTime(10);
            level.setShowHelpDialogs(false);
            level.setPuzzlesCountFilter(new PuzzlesCountFilter(
                                new Filter(0, 8)
                                ));
            level.setInstructions(new String[][] {
                sRes.getStringArray(R.array.dialogIntro1_1)
                });
            levels[levelCounter++] = level;
        // Fewer blocks than sTotalLevels would leave null slots and throw here; more blocks fail
        // earlier with an array index error.
        if (sTotalLevels != levelCounter) {
            throw new G2DException("Not all levels in Pack are defined");
        }
        planet.setLevels(levels);

        return planet;
    }
}
