package eu.talrirex.android.steam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import eu.talrirex.android.g2d.core2.Context;
import eu.talrirex.android.host.GameHost;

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
    assertTrue(host.waitForState("Main Menu State", 20));
    host.waitFor(1);
  }

  @After
  public void close() {
    if (!host.activity().isDestroyed()) {
      host.close();
    }
  }

  /** J3, J7-J10, J30: option values are shown, saved, applied at once and read back after a restart. */
  @Test
  public void optionsAreSavedAppliedAndReadBack() {
    tap("Options");
    assertTrue(host.texts().containsAll(Arrays.asList("Audio", "Controls", "Reset progress", "Back")));
    tap("Audio");
    assertTrue(music());
    tap("Sound: On");
    tap("Music: On");
    assertEquals(Arrays.asList("Sound: Off", "Music: Off", "Back"), host.texts());
    assertFalse(music());
    assertFalse(Context.getInstance().getSound().getSoundsManager().getSoundOptions().isSoundsEnabled());
    host.controller().pause();
    host.controller().resume();
    host.waitFor(0.5);
    assertFalse("music turned off must stay off after a pause and resume", music());
    tap("Back");
    tap("Controls");
    tap("Shake to reset: On");
    tap("Controls: Joystick");
    assertEquals(Arrays.asList("Shake to reset: Off", "Controls: Touch", "Back"), host.texts());
    host.key("BACK");
    host.waitFor(1.2);
    host.key("BACK");
    host.waitFor(1.2);
    assertTrue(host.texts().contains("Play"));
    SharedPreferences options = RuntimeEnvironment.getApplication().getSharedPreferences("Options", 0);
    for (String key : new String[] {"SoundIsOn", "MusicIsOn", "ResetOnShakeIsOn", "PlayerControl"}) {
      assertFalse(key, options.getBoolean(key, true));
    }

    host.close();
    host.open();
    assertTrue(host.waitForState("Main Menu State", 20));
    host.waitFor(1);
    assertFalse(music());
    tap("Options");
    tap("Controls");
    assertEquals(Arrays.asList("Shake to reset: Off", "Controls: Touch", "Back"), host.texts());
    tap("Back");
    tap("Audio");
    assertEquals(Arrays.asList("Sound: Off", "Music: Off", "Back"), host.texts());
    tap("Music: Off");
    assertTrue("music turned on starts at once", music());
    assertTrue(options.getBoolean("MusicIsOn", false));
  }

  private boolean music() {
    return Context.getInstance().getSound().getMusicPlayer().isPlaying();
  }

  /** Taps the centre of a visible text and lets the menus slide. */
  private void tap(String text) {
    List<String> screen = host.screen();
    for (String line : screen) {
      if (line.startsWith("text ") && line.endsWith(" '" + text + "'")) {
        String[] w = line.split(" ");
        host.touch(Float.parseFloat(w[1]), Float.parseFloat(w[2]));
        host.waitFor(1.2);
        return;
      }
    }
    throw new AssertionError("no text '" + text + "' on " + screen);
  }
}
