/*
 * Builds the five-level Infiltration planet from levelDesc through GenUtils.genLevel, using game
 * puzzles. Title 0 names the planet and titles 1 to 5 name the levels. Resources are read in
 * static initializers, so Context must hold an activity before first use.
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
class GenPlanetInfiltration {

    private static final boolean sAvailableInLite = false;

    private static final int sTotalLevels = 5;

    private static final int sStore = R.raw.puzzles_game;
    
    private static final Resources sRes = Context.getInstance().getActivity().getResources();
    private static final String sTitles[] = sRes.getStringArray(R.array.levelsPackInfiltration);

    private static final String levelDesc[] =  {
    "100 4x5 20+20 E 2VE-C 3E-C 3M-C",
    "200 4x5 20+20 E 3M-C 3H-C",
    "300 4x4 20+20 E 5H-C 5VH-C",
    "400 4x5 20+20 E 5H-CH",
    "500 5x6 40+30 E 4M-C"
    };

    /**
     * levelsPackInfiltration must hold at least six strings, and levelDesc at least five entries.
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
