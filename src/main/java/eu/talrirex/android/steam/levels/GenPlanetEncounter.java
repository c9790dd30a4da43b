/*
 * Builds the Encounter planet from a table of level description strings. Title 0 names the planet,
 * and each of the 12 entries in levelDesc becomes a level through GenUtils.genLevel, paired with
 * the next title. Resources are read in static initializers, so Context must hold an activity
 * before this class is first used. Puzzles come from the game store, and the planet is not
 * available in lite.
 */
package eu.talrirex.android.steam.levels;

import android.content.res.Resources;

import eu.talrirex.android.g2d.core2.Context;
import eu.talrirex.android.steam.R;

/**
 * 
 * Separate class to create planet packages
 *
 */
class GenPlanetEncounter {

    private static final boolean sAvailableInLite = false;

    private static final int sTotalLevels = 12;

    private static final int sStore = R.raw.puzzles_game;
    
    private static final Resources sRes = Context.getInstance().getActivity().getResources();
    private static final String sTitles[] = sRes.getStringArray(R.array.levelsPackEncounter);

    private static final String levelDesc[] =  {
    "100 4x5 20+20 E 2VE 3E 5M",
    "200 4x5 20+20 E 3M 7H",
    "300 5x6 20+20 E 5E 5M",
    "400 4x4 20+20 E 5H 5VH",
    "500 4x4 20+20 E 5H 5VH",
    "600 5x6 20+20 E 5M 5H",
    "700 4x5 20+20 E 5H-H 5VH-H",
    "800 4x5 20+20 E 2VE-T 3E-T 5M-T",
    "900 4x5 20+20 E 5M-T 3H-T",
    "1000 4x4 20+20 E 5H-T 5VH-T",
    "1100 4x5 20+20 E 5H-TH",
    "1200 5x6 40+30 E 4M-T"
    };

    /**
     * levelsPackEncounter needs at least 13 strings: the planet title plus 12 level titles.
     * levelDesc[i] pairs with sTitles[i + 1].
     */
    static Planet generatePlanet(final int index) {
        Level levels[] = new Level[sTotalLevels];
        Planet planet = new Planet(sTitles[0], index, sStore, sAvailableInLite);

        for (int i=0; i<sTotalLevels; i++) {
            levels[i] = GenUtils.genLevel(sTitles[i + 1], levelDesc[i]);
        }
        planet.setLevels(levels);

        return planet;
    }
}
