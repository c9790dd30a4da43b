/*
 * Each test boots the game to its main menu and drives it as a user would: it taps texts found in
 * the host's screen dump, sends keys, then checks what is shown, the music player, stored
 * SharedPreferences and the loaded level data. The host is closed after each test.
 */
package eu.talrirex.android.steam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import eu.talrirex.android.g2d.core2.Context;
import eu.talrirex.android.host.GameHost;
import eu.talrirex.android.steam.levels.Level;
import eu.talrirex.android.steam.levels.Planet;

import java.io.PrintStream;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The menu jobs J2-J11 and J30, driven from the start by taps on the menu texts and keys. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class MenuJobsTest {
  private GameHost host;

  @Before
  public void boot() {
    host = new GameHost(new PrintStream(System.out, true));
    // Waits up to 20 s for the main menu, then lets one more second pass before the first tap.
    assertTrue(host.waitForState("Main Menu State", 20));
    host.waitFor(1);
  }

  @After
  public void close() {
    host.close();
  }

  /**
   * J3, J7-J11, J30: option values are shown, applied at once (music also after a pause and resume), saved and read
   * back after a restart with the saved progress; reset "no" keeps the progress, "yes" clears it and reloads the
   * menu; J5 Back on the main menu finishes.
   */
  @Test
  public void optionsAndProgressAreReadBackAndReset() {
    tap("Options");
    assertTrue(host.texts().containsAll(Arrays.asList("Audio", "Controls", "Reset progress", "Back")));
    tap("Audio");
    assertTrue(music());
    tap("Sound: On");
    tap("Music: On");
    assertEquals(Arrays.asList("Sound: Off", "Music: Off", "Back"), host.texts());
    assertFalse(music());
    assertFalse(Context.getInstance().getSound().getSoundsManager().getSoundOptions().isSoundsEnabled());
    // A pause and resume of the controller must not restart music that the option turned off.
    host.controller().pause();
    host.controller().resume();
    host.waitFor(0.5);
    assertFalse("music turned off must stay off after a pause and resume", music());
    tap("Music: Off");
    assertTrue("and turned on again after it, plays", music());
    tap("Music: On");
    tap("Back");
    tap("Controls");
    tap("Shake to reset: On");
    tap("Controls: Joystick");
    assertEquals(Arrays.asList("Shake to reset: Off", "Controls: Touch", "Back"), host.texts());
    // Each key is read with a default of true, so each assertion passes only when false was
    // actually stored.
    SharedPreferences options = RuntimeEnvironment.getApplication().getSharedPreferences("Options", 0);
    for (String key : new String[] {"SoundIsOn", "MusicIsOn", "ResetOnShakeIsOn", "PlayerControl"}) {
      assertFalse(key, options.getBoolean(key, true));
    }
    // Gives level 1 of the first planet 2 stars, 6 solved puzzles and a best time of 61000, then
    // saves it, so the restart below has progress to read back.
    Planet planet = game().getPlanetManager().getPlanets()[0];
    Level level = planet.getLevels()[0];
    level.setStars(2);
    level.setPuzzlesSolved(6);
    level.setBestTime(61000);
    game().getGamePreferences().saveLevelPrefs(planet, level);

    // Closing and reopening the host restarts the game, which must load the options and level
    // progress from storage.
    host.close();
    host.open();
    assertTrue(host.waitForState("Main Menu State", 20));
    host.waitFor(1);
    assertFalse(music());
    Level[] levels = game().getPlanetManager().getPlanets()[0].getLevels();
    // With level 1 saved as above, level 3 (index 2) is expected to be unlocked after the restart.
    assertEquals(Arrays.asList(2, 6, 61000, false), Arrays.asList(levels[0].getStars(), levels[0].getPuzzlesSolved(),
        levels[0].getBestTime(), levels[2].isLocked()));
    tap("Options");
    tap("Controls");
    assertEquals(Arrays.asList("Shake to reset: Off", "Controls: Touch", "Back"), host.texts());
    tap("Back");
    tap("Audio");
    assertEquals(Arrays.asList("Sound: Off", "Music: Off", "Back"), host.texts());
    tap("Music: Off");
    assertTrue("music turned on starts at once", music());
    assertTrue(options.getBoolean("MusicIsOn", false));
    tap("Back");

    tap("Reset progress");
    assertEquals(Arrays.asList("reset game progress?", "yes", "no"), host.texts());
    tap("no");
    assertTrue(host.texts().contains("Reset progress"));
    assertTrue(levels[0].isCleared());
    tap("Reset progress");
    tap("yes");
    host.waitFor(2);
    assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("Planets", 0).getAll().isEmpty());
    // levels still holds the Level objects read after the restart, so the reset must change them
    // in place: level 1 is no longer cleared, has 0 solved puzzles, and level 3 is locked again.
    assertEquals(Arrays.asList(false, 0, true), Arrays.asList(levels[0].isCleared(), levels[0].getPuzzlesSolved(),
        levels[2].isLocked()));
    assertEquals(Arrays.asList("Play", "Options", "About", "Quit"), host.texts());
    tap("Play");
    host.waitFor(1.5);
    assertTrue(host.texts().toString(), host.texts().contains("Puzzles solved: 0 of 6"));
    // The first Back leaves the planet page; the second, on the main menu, finishes the activity.
    host.key("BACK");
    host.waitFor(1.2);
    host.key("BACK");
    host.waitFor(1);
    assertTrue(host.activity().isFinishing());
  }

  /** J2, J6, J4, J5: Play shows the planet page and its grid and returns there from a level; About; Quit. */
  @Test
  public void playAboutAndQuit() {
    tap("Play");
    host.waitFor(1.5);
    assertTrue(host.texts().toString(), host.texts().containsAll(Arrays.asList("Tutorial", "back", "Level 1: First steps")));
    // A touch at (140, 18) on the planet page is expected to start the level, whose state is named
    // Steam City v0.5.
    host.touch(140, 18);
    assertTrue(host.waitForState("Steam City v0.5", 10));
    host.waitFor(5);
    host.key("BACK");
    host.waitFor(1.5);
    // After Back in the level, a touch at (83, 42.5) is expected to lead back to the main menu
    // with the planet grid open again.
    host.touch(83, 42.5f);
    assertTrue(host.waitForState("Main Menu State", 10));
    host.waitFor(2);
    assertTrue("the grid reopens", host.texts().containsAll(Arrays.asList("Tutorial", "back")));
    host.key("BACK");
    host.waitFor(1.2);

    tap("About");
    assertTrue(host.waitForState("About state", 5));
    host.waitFor(1);
    assertTrue(host.texts().containsAll(Arrays.asList("Cosmos Bricks Lite", "Version 1.0")));
    host.touch(80, 50);
    assertTrue(host.waitForState("Main Menu State", 5));
    host.waitFor(1.5);
    tap("About");
    assertTrue(host.waitForState("About state", 5));
    host.key("BACK");
    assertTrue(host.waitForState("Main Menu State", 5));
    host.waitFor(1.5);
    assertEquals(Arrays.asList("Play", "Options", "About", "Quit"), host.texts());
    tap("Quit");
    assertTrue(host.activity().isFinishing());
  }

  private static MainGame game() {
    return (MainGame) Context.getInstance().getGame();
  }

  private static boolean music() {
    return Context.getInstance().getSound().getMusicPlayer().isPlaying();
  }

  /** Taps the centre of a visible text and lets the menus slide. */
  private void tap(String text) {
    // Text lines read text x y 'label', so the label is matched only at the end of the line, and
    // fields 1 and 2 give the touch point even when the label has spaces.
    List<String> screen = host.screen();
    for (String line : screen) {
      if (line.startsWith("text ") && line.endsWith(" '" + text + "'")) {
        String[] w = line.split(" ");
        host.touch(Float.parseFloat(w[1]), Float.parseFloat(w[2]));
        // 1.2 s lets a menu finish sliding before the next tap.
        host.waitFor(1.2);
        return;
      }
    }
    throw new AssertionError("no text '" + text + "' on " + screen);
  }
}
