/*
 * Builds the nine-level lite tutorial planet by hand rather than from description strings. Each
 * block creates a Level titled from the next string array entry, sets board size, initial and
 * extra time, the help-dialog flag, puzzle-count filters and instruction dialogs, then stores the
 * level in the next slot. Puzzles come from the tutorial store rather than the game store.
 * Resources are read in static initializers, so Context must hold an activity before first use.
 */
package eu.talrirex.android.steam.levels;

import android.content.res.Resources;

import eu.talrirex.android.g2d.core2.Context;
import eu.talrirex.android.steam.R;
import eu.talrirex.android.steam.states.game.puzzle.reader.filter.PuzzlesCountFilter;
import eu.talrirex.android.steam.states.game.puzzle.reader.filter.PuzzlesCountFilter.Filter;

/**
 * 
 * Separate class to create planet packages
 *
 */
class GenPlanetLiteTutorial {

    private static final boolean sAvailableInLite = true;

    /**
     * Must equal the number of level blocks below; a tenth block would overflow levels[].
     */
    private static final int sTotalLevels = 9;

    private static final int sStore = R.raw.puzzles_tutorial;
    
    private static final Resources sRes = Context.getInstance().getActivity().getResources();
    /**
     * Entry 0 is the planet title and entries 1 to 9 are level titles, so at least ten strings are
     * needed.
     */
    private static final String sTitles[] = sRes.getStringArray(R.array.levelsPackTutorialLite);

    static Planet generatePlanet(final int index) {
        // Slot index into levels[]; the title index is always one ahead because title 0 belongs to
        // the planet.
        int levelCounter = 0;
        Level levels[] = new Level[sTotalLevels];
        Planet planet = new Planet(sTitles[0], index, sStore, sAvailableInLite);


        // Basic help
            Level level = new Level(sTitles[levelCounter + 1], 100, 0);
            // First level: 4x4 board, 30 initial and 10 extra time. Help dialogs are on here and
            // in the second level only.
            level.setPuzzlesSize(4, 4);
            level.setInitialTime(30);
            level.setExtraTime(10);
            level.setShowHelpDialogs(true);
            level.setPuzzlesCountFilter(new PuzzlesCountFilter(
                                new Filter(0, 3),
                                new Filter(1, 3)
                                ));
            // Each inner array holds the strings of one dialog, in order; this is the only level
            // with four dialogs.
            level.setInstructions(new String[][] {
                sRes.getStringArray(R.array.dialogIntro1_1),
                sRes.getStringArray(R.array.dialogIntro1_2),
                sRes.getStringArray(R.array.dialogIntro1_3),
                sRes.getStringArray(R.array.dialogIntro1_4)
                });
            // Post-increment stores the level in the current slot, then advances, so the next
            // block reads the following title.
            levels[levelCounter++] = level;
        // Fast Scrolling blocks
            level = new Level(sTitles[levelCounter + 1], 200, 0);
            // Same board and times as the first level; only the filters and the single dialog
            // differ.
            level.setPuzzlesSize(4, 4);
            level.setInitialTime(30);
            level.setExtraTime(10);
            level.setShowHelpDialogs(true);
            level.setPuzzlesCountFilter(new PuzzlesCountFilter(
                                new Filter(2, 3),
                                new Filter(3, 3)
                                ));
            level.setInstructions(new String[][] {
                sRes.getStringArray(R.array.dialogIntro2_1)
                });
            levels[levelCounter++] = level;
        // Traps
            level = new Level(sTitles[levelCounter + 1], 300, 0);
            level.setPuzzlesSize(4, 4);
            level.setInitialTime(30);
            // Extra time drops to 8 from here, and help dialogs stay off for the remaining levels.
            level.setExtraTime(8);
            level.setShowHelpDialogs(false);
            level.setPuzzlesCountFilter(new PuzzlesCountFilter(
                                new Filter(3, 1),
                                new Filter(4, 5)
                                ));
            level.setInstructions(new String[][] {
                sRes.getStringArray(R.array.dialogIntro3_1)
                });
            levels[levelCounter++] = level;
        // Regular gates
            level = new Level(sTitles[levelCounter + 1], 400, 0);
            level.setPuzzlesSize(4, 4);
            level.setInitialTime(30);
            level.setExtraTime(8);
            level.setShowHelpDialogs(false);
            // From this level on, filters use the seven-argument form. Levels four to eight each
            // set exactly one flag, at positions 4, 3, 5, 2 and 1.
            level.setPuzzlesCountFilter(new PuzzlesCountFilter(
                                new Filter(0, 3,  false, false, false, true, false),
                                new Filter(1, 3,  false, false, false, true, false)
                                ));
            level.setInstructions(new String[][] {
                sRes.getStringArray(R.array.dialogIntro4_1)
                });
            levels[levelCounter++] = level;
        // Fast Horizontal gates
            level = new Level(sTitles[levelCounter + 1], 500, 0);
            level.setPuzzlesSize(4, 4);
            level.setInitialTime(30);
            level.setExtraTime(8);
            level.setShowHelpDialogs(false);
            level.setPuzzlesCountFilter(new PuzzlesCountFilter(
                                new Filter(0, 3,  false, false, true, false, false),
                                new Filter(1, 3,  false, false, true, false, false)
                                ));
            level.setInstructions(new String[][] {
                sRes.getStringArray(R.array.dialogIntro5_1)
                });
            levels[levelCounter++] = level;
        // Slow Type T gates
            level = new Level(sTitles[levelCounter + 1], 600, 0);
            level.setPuzzlesSize(4, 4);
            level.setInitialTime(30);
            level.setExtraTime(8);
            level.setShowHelpDialogs(false);
            level.setPuzzlesCountFilter(new PuzzlesCountFilter(
                                new Filter(0, 3,  false, false, false, false, true),
                                new Filter(1, 3,  false, false, false, false, true)
                                ));
            level.setInstructions(new String[][] {
                sRes.getStringArray(R.array.dialogIntro6_1)
                });
            levels[levelCounter++] = level;
        // Vertical Type T gates
            level = new Level(sTitles[levelCounter + 1], 700, 0);
            level.setPuzzlesSize(4, 4);
            level.setInitialTime(30);
            level.setExtraTime(8);
            level.setShowHelpDialogs(false);
            level.setPuzzlesCountFilter(new PuzzlesCountFilter(
                                new Filter(0, 3,  false, true, false, false, false),
                                new Filter(1, 3,  false, true, false, false, false)
                                ));
            level.setInstructions(new String[][] {
                sRes.getStringArray(R.array.dialogIntro7_1)
                });
            levels[levelCounter++] = level;
        // Easy dead ends
            level = new Level(sTitles[levelCounter + 1], 800, 0);
            // Only level with a 4x5 board, and the largest extra time, 15.
            level.setPuzzlesSize(4, 5);
            level.setInitialTime(30);
            level.setExtraTime(15);
            level.setShowHelpDialogs(false);
            level.setPuzzlesCountFilter(new PuzzlesCountFilter(
                                new Filter(0, 3,  true, false, false, false, false),
                                new Filter(1, 3,  true, false, false, false, false)
                                ));
            level.setInstructions(new String[][] {
                sRes.getStringArray(R.array.dialogIntro8_1)
                });
            levels[levelCounter++] = level;
        // Final exam
            level = new Level(sTitles[levelCounter + 1], 900, 0);
            level.setPuzzlesSize(4, 4);
            // Shortest initial time, 20, and five filters: three each set one flag, and two set
            // none.
            level.setInitialTime(20);
            level.setExtraTime(8);
            level.setShowHelpDialogs(false);
            level.setPuzzlesCountFilter(new PuzzlesCountFilter(
                                new Filter(1, 2,  false, true, false, false, false),
                                new Filter(1, 2,  false, false, true, false, false),
                                new Filter(1, 2,  false, false, false, true, false),
                                new Filter(3, 2,  false, false, false, false, false),
                                new Filter(4, 4,  false, false, false, false, false)
                                ));
            level.setInstructions(new String[][] {
                sRes.getStringArray(R.array.dialogIntro9_1)
                });
            levels[levelCounter++] = level;
        // By this point the nine blocks have filled all nine slots.
        planet.setLevels(levels);

        return planet;
    }
}
