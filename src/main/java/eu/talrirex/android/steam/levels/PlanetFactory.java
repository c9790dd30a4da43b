/*
 * Maps the string resource id of a level pack to its Planet. Most ids are handed to the matching
 * generator together with a fixed planet id, while the test pack is built locally with one level.
 * Any id not listed throws IllegalArgumentException.
 */
package eu.talrirex.android.steam.levels;

import android.content.res.Resources;

import eu.talrirex.android.g2d.core2.Context;
import eu.talrirex.android.steam.R;
import eu.talrirex.android.steam.states.game.puzzle.reader.filter.PuzzlesCountFilter;

public class PlanetFactory {

    /**
     * Read when the class is first initialized, so Context must already hold an activity by then.
     */
    private static final Resources sRes = Context.getInstance().getActivity().getResources();

    public static Planet createPlanet(int planetResId) {
        Planet p;

        // Planet ids are fixed per pack: 0 to 40 in steps of 10 for the full packs, 9900 and 9910
        // for the lite packs, and 9999 for the test pack.
        switch (planetResId) {
            case R.string.levelsPackTest:
                p = getTestPlanet(sRes.getString(R.string.levelsPackTest), 9999, R.raw.puzzles_game);
                break;

            case R.string.levelsPackTutorialLite:
                p = GenPlanetLiteTutorial.generatePlanet(9900);
                break;

            case R.string.levelsPackExplorerLite:
                p = GenPlanetLiteExplorer.generatePlanet(9910);
                break;

            case R.string.levelsPackTutorial:
                p = GenPlanetTutorial.generatePlanet(0);
                break;

            case R.string.levelsPackExplorer:
                p = GenPlanetExplorer.generatePlanet(10);
                break;

            case R.string.levelsPackEncounter:
                p = GenPlanetEncounter.generatePlanet(20);
                break;

            case R.string.levelsPackOutlander:
                p = GenPlanetOutlander.generatePlanet(30);
                break;

            case R.string.levelsPackInfiltration:
                p = GenPlanetInfiltration.generatePlanet(40);
                break;

            default:
                throw new IllegalArgumentException("Unknown planet: " + planetResId);
        }

        return p;
    }

    private static Planet getTestPlanet(String planetName, int planetId, int resourceId) {

        final int levelsCount = 1;

        // Marked available in the lite build, unlike the tutorial planet, which its generator
        // builds with false.
        Planet p = new Planet(planetName, planetId, resourceId, true);

        Level l[] = new Level[levelsCount];

        for (int i = 0; i < levelsCount; i++) {
            // Title and level id come from the loop index, so the single level is 'Test it! [0]'
            // with id 0.
            Level l1 = new Level("Test it! [" + i + "]", i, Level.DIFF_EXTREME);

            l1.setPuzzlesSize(5, 6);

            l1.setInitialTime(300);
            l1.setExtraTime(15);
            l1.setShowHelpDialogs(true);

            // Read with the three-argument order GenUtils uses, each entry asks for eight puzzles
            // of difficulty 5 (DIFF_EXTREME) with the special flag set.
            PuzzlesCountFilter filter = new PuzzlesCountFilter(
                    new PuzzlesCountFilter.Filter(5, 8, true),
                    new PuzzlesCountFilter.Filter(5, 8, true)
            );
            l1.setPuzzlesCountFilter(filter);
            l[i] = l1;
        }

        p.setLevels(l);

        return p;
    }

}
