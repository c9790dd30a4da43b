package eu.talrirex.android.steam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import eu.talrirex.android.host.GameHost;
import eu.talrirex.android.steam.states.game.CosmosState;

import java.io.PrintStream;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** J12-J15: planet pages and their arrows, level panels, playing an unlocked level, locked planets and levels. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class LevelsJobsTest {
  private GameHost host;

  /** Taps the sprite of that name whose x is on the given side of the screen's middle (or any side if 0). */
  private void tapSprite(String name, int side) {
    for (String line : host.screen()) {
      String[] w = line.split(" ");
      if (line.startsWith("sprite") && w[3].equals(name) && Math.signum(Float.parseFloat(w[1]) - 83) * side >= 0) {
        host.touch(Float.parseFloat(w[1]), Float.parseFloat(w[2]));
        host.waitFor(1.5);
        return;
      }
    }
    throw new AssertionError(name + " not in " + host.screen());
  }

  @Test
  public void planetsLevelsPanelsAndLocks() {
    host = new GameHost(new PrintStream(new java.io.ByteArrayOutputStream()));
    assertTrue(host.waitForState("Main Menu State", 20));
    host.waitFor(1);
    Route.tap(host, "Play");
    host.waitFor(1.5);
    // J13: the first level's panel: number and title, difficulty, puzzles solved, no stars yet.
    List<String> texts = host.texts();
    assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Tutorial", "Level 1: First steps",
        "Difficulty: Very easy", "Puzzles solved: 0 of 6", "Clear this level to earn stars", "Play")));
    // A locked level's panel says so and cannot be played.
    tapSprite("lvl_i03", 0);
    texts = host.texts();
    assertTrue(texts.toString(), texts.contains("Locked") && texts.get(texts.size() - 4).startsWith("Level 3: "));
    assertFalse(texts.contains("Play"));
    host.touch(142.5f, 18);
    host.waitFor(1.5);
    assertEquals("Main Menu State", host.state());

    // J12: the arrows switch planet and show its levels; J15: a planet not in lite shows its lock and takes no clicks.
    tapSprite("arrow", 1);
    assertTrue(host.texts().contains("Explorer"));
    assertTrue(host.screen().toString().contains("lvl_i12"));
    tapSprite("arrow", 1);
    texts = host.texts();
    assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Encounter", "This planet is locked", "Full version coming soon")));
    tapSprite("lvl_i01", 0);
    assertEquals(texts, host.texts());
    assertEquals("Main Menu State", host.state());
    tapSprite("arrow", -1);
    tapSprite("arrow", -1);
    assertTrue(host.texts().contains("Tutorial"));

    // J14: the panel of an unlocked level starts its game behind the loading screen.
    tapSprite("lvl_i02", 0);
    assertTrue(host.texts().toString(), host.texts().contains("Level 2: Jumping"));
    Route.tap(host, "Play");
    boolean loading = false;
    for (int i = 0; i < 30 && !loading; i++) {
      loading = host.screen().toString().contains("screen_loading");
      host.waitFor(0.05);
    }
    assertTrue(loading);
    assertTrue(host.waitForState(CosmosState.STATE_NAME, 10));
    host.waitFor(3);
    assertEquals(2, Route.game().getCosmosModel().getPuzzleManager().getLevel().getLevelNo());
  }

  @After
  public void close() {
    host.close();
  }
}
