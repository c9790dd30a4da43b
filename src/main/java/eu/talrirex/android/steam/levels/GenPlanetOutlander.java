/*
 * Builds the ten-level Outlander planet from levelDesc through GenUtils.genLevel, using game
 * puzzles, and marks it unavailable in lite. Title 0 names the planet and description i takes
 * title i + 1. Resources are read in static initializers, so Context must hold an activity before
 * this class is first used.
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
class GenPlanetOutlander {

    private static final boolean sAvailableInLite = false;

    private static final int sTotalLevels = 10;

    private static final int sStore = R.raw.puzzles_game;
    
    private static final Resources sRes = Context.getInstance().getActivity().getResources();
    private static final String sTitles[] = sRes.getStringArray(R.array.levelsPackOutlander);

    private static final String levelDesc[] =  {
    "100 4x5 20+20 E 2VE-G 3E-G 5M-G",
    "200 4x5 20+20 E 5M-G 3H-G",
    "300 4x4 20+20 E 5H-G 5VH-G",
    "400 4x5 20+20 E 5H-GH",
    "500 5x6 40+30 E 4M-G",
    "600 4x5 20+20 E 2VE-F 3E-F 5M-F",
    "700 4x5 20+20 E 5M-F 3H-F",
    "800 4x4 20+20 E 5H-F 5VH-F",
    "900 4x5 20+20 E 5H-FH",
    "1000 5x6 40+30 E 4M-F"
    };

    /**
     * levelsPackOutlander must hold at least 11 strings, and levelDesc at least 10 entries.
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
