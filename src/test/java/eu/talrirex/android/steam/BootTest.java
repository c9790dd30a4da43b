package eu.talrirex.android.steam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import eu.talrirex.android.g2d.core2.G2DLocks;
import eu.talrirex.android.host.GameHost;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * J1: the start passes the logo and the title, loads, reaches the main menu with its music; destroying stops the
 * engine, also in the middle of a state change.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class BootTest {

  @Test
  public void bootsToTheMainMenuAndStopsWithTheActivity() {
    ByteArrayOutputStream log = new ByteArrayOutputStream();
    GameHost host = new GameHost(new PrintStream(log, true));
    host.waitFor(0.5);
    assertTrue(host.screen().toString(), host.screen().toString().contains("openg_logo"));
    host.waitFor(2.5);
    assertTrue(host.screen().toString(), host.screen().toString().contains("screen_title"));
    assertTrue(host.waitForState("Main Menu State", 20));
    host.waitFor(1);
    assertTrue(log.toString(), log.toString().contains("state Bootstrap state\nstate Main Menu State"));
    assertTrue(host.texts().toString(), host.texts().containsAll(Arrays.asList("Play", "Options", "About", "Quit")));
    assertTrue(eu.talrirex.android.g2d.core2.Context.getInstance().getSound().getMusicPlayer().isPlaying());

    // Closed while the About change plays its fade-out (as AboutMenuAction starts it); should the engine never
    // stop, the watchdog ends the wait after 15 s and the test fails.
    MainGame game = (MainGame) eu.talrirex.android.g2d.core2.Context.getInstance().getGame();
    game.changeState(game.getAboutState(), game.getFadeOutTransition(), game.getFadeInTransition());
    host.waitFor(0.1);
    G2DLocks locks = eu.talrirex.android.g2d.core2.Context.getInstance().getLocks();
    AtomicBoolean hung = new AtomicBoolean();
    Thread watchdog = new Thread(() -> {
      try {
        Thread.sleep(15000);
        hung.set(true);
        locks.setEngineReady(false);
      } catch (InterruptedException e) {
        // closed in time
      }
    });
    watchdog.start();
    host.close();
    watchdog.interrupt();
    assertFalse("the engine did not stop", hung.get());
    host.waitFor(0.5);
    assertEquals(0, Thread.getAllStackTraces().keySet().stream()
        .filter(t -> t.isAlive() && t.getName().matches("(GameEngine|GameLoop|Loader)Thread.*")).count());
    assertFalse(eu.talrirex.android.g2d.core2.Context.isReady());
  }
}
