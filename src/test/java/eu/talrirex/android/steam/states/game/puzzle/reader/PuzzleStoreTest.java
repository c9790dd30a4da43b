/*
 * Checks that a PuzzleReader over a FilePuzzleStore returns, for each level of each planet in both
 * editions, exactly as many puzzles as the level asks for, each sized to the level. It then builds
 * a level by hand to check what a count filter selects, and that asking for more puzzles than the
 * store holds throws IllegalStateException. The GameHost is started first because reading needs
 * its activity.
 */
package eu.talrirex.android.steam.states.game.puzzle.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import eu.talrirex.android.host.GameHost;
import eu.talrirex.android.steam.levels.Level;
import eu.talrirex.android.steam.levels.Planet;
import eu.talrirex.android.steam.levels.PlanetFactory;
import eu.talrirex.android.steam.resources.Res;
import eu.talrirex.android.steam.states.game.puzzle.Puzzle;
import eu.talrirex.android.steam.states.game.puzzle.reader.filter.PuzzlesCountFilter;
import eu.talrirex.android.steam.states.game.puzzle.reader.filter.PuzzlesCountFilter.Filter;
import eu.talrirex.android.steam.states.game.puzzle.reader.store.FilePuzzleStore;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** J16: each level of each planet loads the puzzles its count filters ask for from the real puzzle stores. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class PuzzleStoreTest {

  @Test
  public void everyLevelLoadsItsPuzzlesAndCountFiltersTakeOnlyWhatTheyAskFor() {
    GameHost host = new GameHost(new PrintStream(new ByteArrayOutputStream()));
    // The app must reach the main menu before any store is read, so the activity and its resources
    // are ready.
    assertTrue(host.waitForState("Main Menu State", 20));
    int[][] editions = {Res.params.PLANETS_LITE, Res.params.PLANETS_FULL};
    for (int[] planets : editions) {
      for (int planetId : planets) {
        Planet planet = PlanetFactory.createPlanet(planetId);
        for (Level level : planet.getLevels()) {
          Puzzle[] puzzles = read(host, planet.getResourceId(), level);
          assertEquals(planet.getName() + " " + level.getName(), level.getPuzzlesCount(), puzzles.length);
          for (Puzzle puzzle : puzzles) {
            assertEquals(level.getSizeRows(), puzzle.getRowsTotal());
            // A level of 4 columns, for example, expects puzzles of 6 columns.
            assertEquals(level.getSizeColumns() + 2, puzzle.getColsTotal());
          }
        }
      }
    }

    Level teleports = new Level("teleports", 1, 1);
    teleports.setPuzzlesSize(4, 4);
    // Whatever this filter selects, every puzzle read with it must have difficulty 1, at least one
    // teleport brick and no home brick.
    teleports.setPuzzlesCountFilter(new PuzzlesCountFilter(new Filter(1, 3, false, false, false, true, false)));
    for (Puzzle puzzle : read(host, Res.params.PUZZLES_GAME_STORE, teleports)) {
      assertEquals(1, puzzle.getMetadata().difficulty);
      assertTrue(puzzle.getMetadata().teleportBricks > 0 && puzzle.getMetadata().homeBricks == 0);
    }
    // The second filter asks for 500 puzzles, more than the game store holds.
    teleports.setPuzzlesCountFilter(new PuzzlesCountFilter(new Filter(1, 3), new Filter(1, 500)));
    try {
      read(host, Res.params.PUZZLES_GAME_STORE, teleports);
      fail("a count filter asking for more puzzles than the store holds must throw");
    } catch (IllegalStateException expected) {
    }
    host.close();
  }

  private static Puzzle[] read(GameHost host, int store, Level level) {
    // The whole level goes to the reader, so the level's size and count filter decide what comes
    // back.
    return new PuzzleReader(new FilePuzzleStore(host.activity(), store)).getPuzzles(level);
  }
}
