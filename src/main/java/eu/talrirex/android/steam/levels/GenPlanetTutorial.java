/*
 * Builds the fixed tutorial planet: a Planet whose name is the first entry of a string-array
 * resource, holding nine hand-configured levels whose titles are the following entries of the same
 * array. Each level gets a grid size, a starting time, a time bonus and a help-dialog switch. It
 * also gets a PuzzlesCountFilter saying how many puzzles of which difficulty and brick type to
 * draw, and instruction dialogs read from array resources. The levels are stored in order into one
 * array, which is handed to the planet with setLevels before the planet is returned.
 */
package eu.talrirex.android.steam.levels;

import android.content.res.Resources;

import eu.talrirex.android.g2d.core2.Context;
import eu.talrirex.android.steam.R;
import eu.talrirex.android.steam.states.game.puzzle.reader.filter.PuzzlesCountFilter;

class GenPlanetTutorial {

    private static final boolean sAvailableInLite = false;
    /**
     * Resolved once, when the class is first initialized, so Context must already hold an activity
     * by then; sTitles below reads through this field and has the same requirement.
     */
    private static final Resources sRes = Context.getInstance().getActivity().getResources();
    /**
     * Raw resource id handed to the Planet constructor as its levels resource.
     */
    private static final int sStore = R.raw.puzzles_tutorial;
    /**
     * Index 0 is the planet name and indices 1 to 9 are the level titles, so the array needs at
     * least ten entries or a title lookup below fails with ArrayIndexOutOfBoundsException.
     */
    private static final String[] sTitles = sRes.getStringArray(R.array.levelsPackTutorial);

    /**
     * Size of the level array; it must equal the number of levels stored below, otherwise trailing
     * slots stay null or a store runs past the end.
     */
    private static final int sTotalLevels = 9;

    /**
     * The id argument only goes to the Planet; the level ids 100 to 900 are fixed here whatever
     * planet id is passed.
     */
    static Planet generatePlanet(int id) {

        Planet p = new Planet(sTitles[0], id, sStore, false);
        // Pre-incremented before each title lookup, so level k reads sTitles[k] and is stored at
        // index k - 1; for example, the first level reads sTitles[1] and goes into level[0].
        int levelNo = 0;

        Level level[] = new Level[sTotalLevels];

        /**
         * LEVEL 1
         */

        Level l1 = new Level(sTitles[++levelNo], 100, Level.DIFF_VERY_EASY);

        l1.setPuzzlesSize(4, 4);
        l1.setInitialTime(30);
        l1.setExtraTime(10);
        l1.setShowHelpDialogs(true);

        // Filter arguments follow the order GenUtils passes, difficulty then puzzle count, so this
        // asks for three puzzles of difficulty 0 (DIFF_VERY_EASY) and three of difficulty 1
        // (DIFF_EASY).
        PuzzlesCountFilter filter = new PuzzlesCountFilter(
                new PuzzlesCountFilter.Filter(0, 3),
                new PuzzlesCountFilter.Filter(1, 3)
                                                          );

        // setPuzzlesCountFilter also copies the filter's total into the level's puzzle count, so
        // it must receive a non-null filter.
        l1.setPuzzlesCountFilter(filter);
        // Four dialog arrays here, against exactly one for each of the later eight levels.
        l1.setInstructions(new String[][] {
                sRes.getStringArray(R.array.dialogIntro1_1),
                sRes.getStringArray(R.array.dialogIntro1_2),
                sRes.getStringArray(R.array.dialogIntro1_3),
                sRes.getStringArray(R.array.dialogIntro1_4)
        });

        level[levelNo - 1] = l1;

        /**
         * LEVEL 2
         */

        Level l2 = new Level(sTitles[++levelNo], 200, Level.DIFF_VERY_EASY);

        l2.setPuzzlesSize(4, 4);
        l2.setInitialTime(30);
        l2.setExtraTime(10);
        // Help dialogs are enabled only for the first two levels; from level 3 on they are
        // switched off.
        l2.setShowHelpDialogs(true);

        PuzzlesCountFilter filter2 = new PuzzlesCountFilter(
                new PuzzlesCountFilter.Filter(2, 3),
                new PuzzlesCountFilter.Filter(3, 3)
        );

        l2.setPuzzlesCountFilter(filter2);
        l2.setInstructions(new String[][] {
                sRes.getStringArray(R.array.dialogIntro2_1)
        });

        level[levelNo - 1] = l2;

        /**
         * LEVEL 3
         */

        Level l3 = new Level(sTitles[++levelNo], 300, Level.DIFF_VERY_EASY);

        l3.setPuzzlesSize(4, 4);
        l3.setInitialTime(30);
        l3.setExtraTime(8);
        l3.setShowHelpDialogs(false);

        // One puzzle of difficulty 3 (hard) followed by five of difficulty 4 (very hard), a jump
        // from the very easy and easy pairs of the first two levels.
        PuzzlesCountFilter filter3 = new PuzzlesCountFilter(
                new PuzzlesCountFilter.Filter(3, 1),
                new PuzzlesCountFilter.Filter(4, 5)
        );

        l3.setPuzzlesCountFilter(filter3);
        l3.setInstructions(new String[][] {
                sRes.getStringArray(R.array.dialogIntro3_1),
        });

        level[levelNo - 1] = l3;

        /**
         * LEVEL 4
         */

        Level l4 = new Level(sTitles[++levelNo], 400, Level.DIFF_VERY_EASY);

        l4.setPuzzlesSize(4, 4);
        l4.setInitialTime(30);
        l4.setExtraTime(8);
        l4.setShowHelpDialogs(false);

        // The seven-argument form adds brick-type flags in GenUtils' order C, F, G, T, H; only the
        // fourth (T, teleport) is set, matching the teleport entry in level 9.
        PuzzlesCountFilter filter4 = new PuzzlesCountFilter(
                new PuzzlesCountFilter.Filter(0, 3, false, false, false, true, false),
                new PuzzlesCountFilter.Filter(1, 3, false, false, false, true, false)
        );

        l4.setPuzzlesCountFilter(filter4);
        l4.setInstructions(new String[][] {
                sRes.getStringArray(R.array.dialogIntro4_1),
        });

        level[levelNo - 1] = l4;

        /**
         * LEVEL 5
         */

        Level l5 = new Level(sTitles[++levelNo], 500, Level.DIFF_VERY_EASY);

        l5.setPuzzlesSize(4, 4);
        l5.setInitialTime(30);
        l5.setExtraTime(8);
        l5.setShowHelpDialogs(false);

        // Same very easy and easy pair as level 4, but with the third flag (G) set, which the
        // level 9 notes read as guests.
        PuzzlesCountFilter filter5 = new PuzzlesCountFilter(
                new PuzzlesCountFilter.Filter(0, 3, false, false, true, false, false),
                new PuzzlesCountFilter.Filter(1, 3, false, false, true, false, false)
        );

        l5.setPuzzlesCountFilter(filter5);
        l5.setInstructions(new String[][] {
                sRes.getStringArray(R.array.dialogIntro5_1),
        });

        level[levelNo - 1] = l5;

        /**
         * LEVEL 6
         */

        Level l6 = new Level(sTitles[++levelNo], 600, Level.DIFF_VERY_EASY);

        l6.setPuzzlesSize(4, 4);
        l6.setInitialTime(30);
        l6.setExtraTime(8);
        l6.setShowHelpDialogs(false);

        // Only the fifth flag (H) is set, the home-brick letter in GenUtils' mapping.
        PuzzlesCountFilter filter6 = new PuzzlesCountFilter(
                new PuzzlesCountFilter.Filter(0, 3, false, false, false, false, true),
                new PuzzlesCountFilter.Filter(1, 3, false, false, false, false, true)
        );

        l6.setPuzzlesCountFilter(filter6);
        l6.setInstructions(new String[][] {
                sRes.getStringArray(R.array.dialogIntro6_1),
        });

        level[levelNo - 1] = l6;

        /**
         * LEVEL 7
         */

        Level l7 = new Level(sTitles[++levelNo], 700, Level.DIFF_VERY_EASY);

        l7.setPuzzlesSize(4, 4);
        l7.setInitialTime(30);
        l7.setExtraTime(8);
        l7.setShowHelpDialogs(false);

        // Only the second flag (F) is set, the filler case, as the level 9 notes also read it.
        PuzzlesCountFilter filter7 = new PuzzlesCountFilter(
                new PuzzlesCountFilter.Filter(0, 3, false, true, false, false, false),
                new PuzzlesCountFilter.Filter(1, 3, false, true, false, false, false)
        );

        l7.setPuzzlesCountFilter(filter7);
        l7.setInstructions(new String[][] {
                sRes.getStringArray(R.array.dialogIntro7_1),
        });

        level[levelNo - 1] = l7;

        /**
         * LEVEL 8
         */

        Level l8 = new Level(sTitles[++levelNo], 800, Level.DIFF_VERY_EASY);

        // The only tutorial level whose grid is not 4x4 (4 rows, 5 columns), paired with the
        // largest time bonus of the planet, 15.
        l8.setPuzzlesSize(4, 5);
        l8.setInitialTime(30);
        l8.setExtraTime(15);
        l8.setShowHelpDialogs(false);

        // Only the first flag (C, chameleon in GenUtils' letters) is set.
        PuzzlesCountFilter filter8 = new PuzzlesCountFilter(
                new PuzzlesCountFilter.Filter(0, 3, true, false, false, false, false),
                new PuzzlesCountFilter.Filter(1, 3, true, false, false, false, false)
        );

        l8.setPuzzlesCountFilter(filter8);
        l8.setInstructions(new String[][] {
                sRes.getStringArray(R.array.dialogIntro8_1),
        });

        level[levelNo - 1] = l8;

        /**
         * LEVEL 9
         */

        Level l9 = new Level(sTitles[++levelNo], 900, Level.DIFF_VERY_EASY);

        l9.setPuzzlesSize(4, 4);
        // Shortest starting time of the planet, 20 instead of 30.
        l9.setInitialTime(20);
        l9.setExtraTime(8);
        l9.setShowHelpDialogs(false);

        // Five filters whose counts add up to 12; the first three pick easy puzzles with one brick
        // flag each, and the last two carry no brick flags at all.
        PuzzlesCountFilter filter9 = new PuzzlesCountFilter(
                new PuzzlesCountFilter.Filter(1, 2, false, true, false, false, false), //two easy puzzles with fillers
                new PuzzlesCountFilter.Filter(1, 2, false, false, true, false, false), //two easy puzzles with guests
                new PuzzlesCountFilter.Filter(1, 2, false, false, false, true, false), //two easy puzzles with teleports
                new PuzzlesCountFilter.Filter(3, 2, false, false, false, false, false), //two hard puzzles
                new PuzzlesCountFilter.Filter(4, 4, false, false, false, false, false) //four very hard puzzles
        );

        l9.setPuzzlesCountFilter(filter9);
        l9.setInstructions(new String[][] {
                sRes.getStringArray(R.array.dialogIntro9_1),
        });

        level[levelNo - 1] = l9;

        // Planet's cleared and lock checks later read every slot of this array, so none may be
        // left null.
        p.setLevels(level);

        return p;

    }

}
