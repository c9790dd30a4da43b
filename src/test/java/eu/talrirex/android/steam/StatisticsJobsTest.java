package eu.talrirex.android.steam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.MediaPlayer;

import eu.talrirex.android.g2d.sound.MusicPlayer;
import eu.talrirex.android.host.GameHost;
import eu.talrirex.android.steam.levels.Level;
import eu.talrirex.android.steam.levels.Planet;
import eu.talrirex.android.steam.levels.PlanetManager;
import eu.talrirex.android.steam.states.game.CosmosState;
import eu.talrirex.android.steam.states.game.puzzle.observer.BricksTotalObserver;
import eu.talrirex.android.steam.states.game.puzzle.observer.StatisticsObserver;
import eu.talrirex.android.steam.states.game.puzzle.stars.StarsObserver;
import eu.talrirex.android.steam.states.game.puzzle.timer.Timer;

import java.io.PrintStream;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

/** J27-J29: a solved level saves and unlocks, its statistics; the outro after the last level; the end of the game. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class StatisticsJobsTest {
  private GameHost host;

  @Before
  public void boot() {
    host = new GameHost(new PrintStream(new java.io.ByteArrayOutputStream()));
    assertTrue(host.waitForState("Main Menu State", 20));
    host.waitFor(1);
  }

  @After
  public void close() {
    if (eu.talrirex.android.g2d.core2.Context.isReady()) {
      host.close();
    }
  }

  private static MainGame game() {
    return (MainGame) eu.talrirex.android.g2d.core2.Context.getInstance().getGame();
  }

  @Test
  public void solvedLevelByTouchSavesUnlocksAndShowsItsStatistics() {
    // J10 as a user sets it: touch control. J18: the level is played by tapping each brick of its routes.
    Route.tap(host, "Options");
    host.waitFor(1.5);
    Route.tap(host, "Controls");
    host.waitFor(1.5);
    Route.tap(host, "Controls: Joystick");
    host.waitFor(1);
    Route.tap(host, "Back");
    host.waitFor(1.5);
    Route.tap(host, "Back");
    host.waitFor(1.5);
    Route.start(host);
    assertFalse(host.screen().toString().contains("joystick"));
    Set<String> seen = Route.play(host, true, true);

    // J22: a cleared puzzle adds extra time to the clock; J27: SOLVED, then the statistics.
    assertTrue(seen.toString(), seen.toString().contains("text_solved"));
    assertTrue(seen.toString(), seen.toString().matches(".*'Time: 0:(3[1-9]|[4-9]\\d)'.*"));
    assertTrue(host.waitForState("Statistics State", 5));
    Level level = game().getPlanetManager().getActivePlanet().getLevels()[0];
    assertEquals(6, level.getPuzzlesSolved());
    assertTrue(level.isCleared() && level.getBestTime() < 549999);
    assertTrue(game().getPlanetManager().getActivePlanet().getLevels()[2].isLocked() == false);
    assertEquals(level.getStars(), host.activity().getSharedPreferences("Planets", Context.MODE_PRIVATE)
        .getInt("" + game().getPlanetManager().getActivePlanet().getId() + level.getId() + "Stars", -1));

    // J28: the first tap shows every line, the message and the stamps; the next returns to the menu.
    host.waitFor(0.3);
    host.touch(80, 50);
    host.waitFor(0.5);
    List<String> texts = host.texts();
    assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Statistics", "Puzzles solved:", "6 of 6",
        "Time spent:", "Stars left:", "Next level unlocked!", "Tap to continue")));
    String screen = host.screen().toString();
    assertTrue(screen, screen.contains("stamp_ac") && screen.contains("stamp_bt"));
    assertEquals(level.getStars() == 3, screen.contains("stamp_as"));
    assertEquals(level.getStars(), host.screen().stream().filter(l -> l.endsWith(" star_f")).count());
    host.touch(80, 50);
    assertTrue(host.waitForState("Main Menu State", 5));
    // J6 and J13: back on the grid with the next level's panel; the played level's panel shows its best.
    host.waitFor(1.5);
    assertTrue(host.texts().toString(), host.texts().contains("Level 2: Jumping"));
    host.touch(47.3f, 73);
    host.waitFor(1.5);
    assertTrue(host.texts().toString(), host.texts().contains("Puzzles solved: 6 of 6")
        && host.texts().stream().anyMatch(t -> t.startsWith("Best time: ")));
  }

  @Test
  public void outroAfterTheLastLevelOfTheLastPlanetThenTheMenuAndTheEnd() {
    // J29 begins behind the lite lock: the statistics of the last level of the last planet, set up through the
    // game's own model as CosmosManager hands them over.
    PlanetManager planets = game().getPlanetManager();
    Planet last = planets.getPlanets()[planets.getPlanets().length - 1];
    assertFalse(last.isAvailableToPlay());
    planets.setActivePlanet(last);
    BricksTotalObserver bricks = new BricksTotalObserver();
    StatisticsObserver.LevelStatistics stats =
        new StatisticsObserver(bricks, new StarsObserver(bricks)).getLevelStatistics();
    stats.setLevel(last.getLevels()[last.getLevels().length - 1]);
    stats.setTimer(new Timer(16));
    stats.setStarsNow(3);
    game().getStatsState().getModel().setLevelStatistics(stats);
    eu.talrirex.android.g2d.core2.Context.getInstance().getEngine()
        .changeState(game().getStatsState(), game().getFadeOutTransition(), game().getFadeInTransition());
    assertTrue(host.waitForState("Statistics State", 5));
    host.waitFor(0.5);
    host.touch(80, 50);
    host.waitFor(0.5);
    host.touch(80, 50);
    assertTrue(host.waitForState("Outro State", 5));
    host.waitFor(2);
    assertTrue(host.texts().toString(), host.texts().contains("Outro state!"));
    host.touch(80, 50);
    assertTrue(host.waitForState("Main Menu State", 10));

    // Gap 3: the end of the game releases the engine's music player.
    MusicPlayer music = eu.talrirex.android.g2d.core2.Context.getInstance().getSound().getMusicPlayer();
    host.close();
    host.waitFor(0.5);
    MediaPlayer player = ReflectionHelpers.getField(music, "_mediaPlayer");
    assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
  }
}
