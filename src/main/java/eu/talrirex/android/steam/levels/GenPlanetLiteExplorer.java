/*
 * Builds the lite edition's Explorer planet from the same 12 descriptions as GenPlanetExplorer,
 * using its own title array and marked available in lite. Each description becomes a level through
 * GenUtils.genLevel, paired with the title after the planet name. Resources are read in static
 * initializers, so Context must hold an activity before this class is first used.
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
class GenPlanetLiteExplorer {

    private static final boolean sAvailableInLite = true;

    private static final int sTotalLevels = 12;

    private static final int sStore = R.raw.puzzles_game;
    
    private static final Resources sRes = Context.getInstance().getActivity().getResources();
    private static final String sTitles[] = sRes.getStringArray(R.array.levelsPackExplorerLite);

    private static final String levelDesc[] =  {
    "100 4x4 25+8 VE 2VE 5E 7M 1H",
    "200 4x4 30+8 VE 2E 6M 5H 2VH",
    "300 4x4 30+9 VE 4VE-H 6E-H",
    "400 4x4 30+8 VE 2VE-T 3E-T 5M-T",
    "500 4x4 30+9 VE 2VE-G 3E-G 5M-G",
    "600 4x4 30+10 VE 2VE-F 3E-F 5M-F",
    "700 4x4 30+12 VE 2VE-C 4E-C 4M-C",
    "800 4x5 20+8 E 2VE 5E 5M",
    "900 4x5 25+8 E 2VE-T 2VE-H 4E-T 4E-H 3M-T",
    "1000 4x5 25+10 E 2VE-F 3E-F 5M-F",
    "1100 4x5 25+12 E 2VE-C 2VE-G 3E-C 3E-G 2M-C 2M-G",
    "1200 4x5 25+10 E 2E-T 2E-H 2E-F 2E-G 2E-C 1M-T 1M-H 1M-F 2M-G 1M-C"
    };

    /**
     * levelsPackExplorerLite must hold at least 13 strings; the planet takes title 0 and level i
     * takes title i + 1.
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
