package eu.talrirex.android.steam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.media.SoundPool;

import eu.talrirex.android.host.GameHost;
import eu.talrirex.android.steam.states.game.CosmosModel;
import eu.talrirex.android.steam.states.game.CosmosState;
import eu.talrirex.android.steam.states.game.player.Player;
import eu.talrirex.android.steam.states.game.puzzle.Puzzle;
import eu.talrirex.android.steam.states.game.puzzle.brick.type.IBrick;
import eu.talrirex.android.steam.resources.Res;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSoundPool;

/** J16-J26: playing the first tutorial level from the menu with keys and the joystick, to FAILED; reset; menu. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi", shadows = GameJobsTest.Streams.class)
public class GameJobsTest {
  private GameHost host;

  /** SoundPool as on a device: each play() starts a stream of its own id, and stop() is told which. */
  @Implements(SoundPool.class)
  public static class Streams extends ShadowSoundPool {
    static Streams last;
    static final List<Integer> stopped = new ArrayList<>();
    private int next = 100;

    @Implementation
    protected int _play(int sound, float left, float right, int priority, int loop, float rate, int player) {
      last = this;
      super._play(sound, left, right, priority, loop, rate, player);
      return next++;
    }

    @Implementation
    protected void stop(int stream) {
      stopped.add(stream);
    }
  }

  @Before
  public void startTheFirstTutorialLevel() {
    host = new GameHost(new PrintStream(new java.io.ByteArrayOutputStream()));
    assertTrue(host.waitForState("Main Menu State", 20));
    host.waitFor(1);
    Route.start(host);
    host.waitFor(3);
  }

  @After
  public void close() {
    host.close();
  }

  /** The top panel's bricks-left counters on the screen: its texts of digits alone. */
  private long counters() {
    return host.texts().stream().filter(t -> t.matches("\\d+")).count();
  }

  private CosmosModel model() {
    return Route.game().getCosmosModel();
  }

  @Test
  public void keysJoystickTimerAndHelpThenFailedSavesNothing() {
    // J17: intro pages, one tap each, then 1-2-3-GO; J16: the level's puzzles are loaded.
    Set<String> seen = new java.util.HashSet<>();
    for (int i = 0; i < 4; i++) {
      seen.addAll(host.texts());
      host.touch(80, 50);
      host.waitFor(0.6);
    }
    assertTrue(seen.toString(), seen.contains("Hi, I am Rinky!") && seen.contains("Good luck!"));
    for (int i = 0; i < 20 && !seen.contains("text_go"); i++) {
      host.screen().forEach(line -> seen.add(line.substring(line.lastIndexOf(' ') + 1)));
      host.waitFor(0.2);
    }
    assertTrue(seen.toString(), seen.contains("text_2") && seen.contains("text_go"));
    assertEquals(6, model().getPuzzleManager().getTotalPuzzles());
    assertTrue(host.texts().contains("1/6"));
    host.waitFor(1.5);

    // J19: the joystick walks from the start along its column; a key jump moves two bricks, and so does, from the
    // start again, the joystick's button pressed by a second finger while the first holds the joystick to the right.
    Puzzle puzzle = model().getPuzzleManager().getCurrPuzzle();
    int row = puzzle.getActiveBrick().getRow();
    int target = row == 0 ? 1 : row - 1;
    host.touch(100, 50, 100, 80, 100, 80);
    host.waitFor(1);
    assertEquals(target, puzzle.getActiveBrick().getRow());
    Puzzle copy = Route.copy(puzzle);
    for (String jump : new String[] {"key", "button"}) {
      for (int r = 0; r < puzzle.getRowsTotal(); r++) {
        if (copy.getBrick(r, 2).isActive() && Route.moves(copy, copy.getBrick(r, 2))) {
          while (puzzle.getActiveBrick().getRow() != r) {
            host.key(puzzle.getActiveBrick().getRow() < r ? "DPAD_DOWN" : "DPAD_UP");
            host.waitFor(0.8);
          }
          break;
        }
      }
      if (jump.equals("key")) {
        host.key("SPACE");
        host.key("DPAD_RIGHT");
      } else {
        host.hold(60, 50, 90, 50, 147.7f, 19);
      }
      host.waitFor(1);
      assertEquals(jump, 2, puzzle.getActiveBrick().getCol());
      if (jump.equals("key")) {
        Route.tap(host, "reset");
        host.waitFor(2);
      }
    }
    // J21: the top panel shows the bricks left of the colour stood on.
    IBrick at = puzzle.getActiveBrick();
    assertTrue(host.texts().toString(), host.texts().contains(
        String.valueOf(model().getBricksTotalObserver().getBrickToClear(at.getColor()))));

    // SoundFX.stop ends the walking stream when a jump cuts in (Player.forceJump).
    int walking = Res.sounds.PLAYER_MOVE.getContent().play();
    new Player().forceJump(2, 0, 11);
    assertTrue(Streams.stopped.toString(), Streams.stopped.contains(walking));

    // J23: a dead end: "you are stuck" and the puzzle starts again.
    Route.tap(host, "reset");
    host.waitFor(2);
    Puzzle p = Route.copy(puzzle);
    at = p.getBrick(puzzle.getActiveBrick().getRow(), 0);
    for (int[] m : Route.find(p, at, Route.STUCK)) {
      Route.step(host, false, at.getRow() + m[0], at.getCol() + m[1], m);
      at = p.getBrick(at.getRow() + m[0], at.getCol() + m[1]);
    }
    host.waitFor(0.5);
    assertTrue(host.texts().toString(), host.texts().contains("Oh no, you are stuck!"));
    host.touch(80, 50);
    host.waitFor(0.5);
    host.touch(80, 50);
    host.waitFor(2);
    assertEquals(0, puzzle.getActiveBrick().getCol());

    // J22, J23: the clock runs out: a help dialog, a star lost, the clock starts again.
    for (int i = 0; i < 40 && !host.texts().contains("Time is up!"); i++) {
      if (host.screen().toString().contains("rinky")) {
        host.touch(80, 50); // "you are stuck" after the jump
      }
      host.waitFor(1);
    }
    assertTrue(host.texts().contains("Time is up!"));
    assertEquals(2, model().getStarsObserver().getStarsCounter());
    host.waitFor(0.5); // a dialog takes taps once it has opened
    host.touch(80, 50);
    host.waitFor(0.5);
    host.touch(80, 50);
    host.waitFor(0.5);
    int ticks = model().getTimer().getTicksTotal();
    host.waitFor(1);
    assertTrue(model().getTimer().getTicksTotal() > ticks);
    Route.tap(host, "reset");

    // J26: straight to the finish each time: stars lost, help, FAILED once, back to the menu, nothing saved.
    seen.addAll(Route.play(host, false, false));
    assertTrue(seen.toString(), seen.toString().contains("text_failed"));
    assertTrue(seen.toString(), seen.toString().contains("'You made it to the'"));
    assertTrue(host.waitForState("Main Menu State", 5));
    assertEquals(1, Streams.last.getResourcePlaybacks(R.raw.sound_journey_failed).size());
    assertTrue(host.activity().getSharedPreferences("Planets", Context.MODE_PRIVATE).getAll().isEmpty());
    host.waitFor(1.5);
    assertTrue(host.texts().toString(), host.texts().contains("Puzzles solved: 0 of 6"));
  }

  @Test
  public void resetByLinkMenuAndShakeAndTheInGameMenu() {
    Set<String> seen = new java.util.HashSet<>();
    for (int i = 0; i < 4; i++) {
      host.touch(80, 50);
      host.waitFor(0.6);
    }
    host.waitFor(3);
    Puzzle puzzle = model().getPuzzleManager().getCurrPuzzle();
    // J24: after a step into the board, the "reset" link, a shake and the menu's "Reset puzzle" each
    // put the player back on the start column with every brick back, and clear the bricks-left counters (J21).
    String[] resets = {"link", "shake", "menu"};
    int last = 4;
    for (String reset : resets) {
      Puzzle p = Route.copy(puzzle);
      IBrick at = p.getBrick(puzzle.getActiveBrick().getRow(), 0);
      // A first step onto a colour other than the one stood on before the last reset, where there is one.
      IBrick to = null;
      for (IBrick b : p.getBricks()) {
        if (b.getCol() > 0 && b.getCol() < 3 && b.getColor() != 4 && b.isAllowedToStep(at) && Route.moves(p, b)
            && (to == null || to.getColor() == last)) {
          to = b;
        }
      }
      while (at.getRow() != to.getRow()) {
        int[] m = {Integer.signum(to.getRow() - at.getRow()), 0};
        at = p.getBrick(at.getRow() + m[0], 0);
        Route.step(host, false, at.getRow(), 0, m);
      }
      Route.step(host, false, to.getRow(), to.getCol(), new int[] {0, to.getCol()});
      last = to.getColor();
      assertTrue(reset, puzzle.getActiveBrick().getCol() > 0);
      assertEquals(reset + host.texts(), 1, counters());
      if (reset.equals("link")) {
        Route.tap(host, "reset");
      } else if (reset.equals("shake")) {
        host.shake();
      } else {
        // J25: the "menu" link opens Continue / Reset puzzle / To main menu / Exit game.
        Route.tap(host, "menu");
        host.waitFor(1.5);
        seen.addAll(host.texts());
        Route.tap(host, "Reset puzzle");
      }
      host.waitFor(2.5);
      assertEquals(reset, 0, puzzle.getActiveBrick().getCol());
      assertEquals(reset + host.texts(), 0, counters());
      for (IBrick b : puzzle.getBricks()) {
        assertTrue(reset, b.isActive() || b.getColor() == 4);
      }
    }
    assertTrue(seen.toString(), seen.containsAll(java.util.Arrays.asList("Continue", "Reset puzzle", "To main menu", "Exit game")));
    // Back opens the menu and pauses the clock; Continue goes on.
    host.key("BACK");
    host.waitFor(1.5);
    int ticks = model().getTimer().getTicksTotal();
    host.waitFor(1);
    assertEquals(ticks, model().getTimer().getTicksTotal());
    Route.tap(host, "Continue");
    host.waitFor(1.5);
    assertTrue(model().getTimer().getTicksTotal() > ticks);
    assertTrue(model().isActive());
    // The Menu key opens it too: To main menu, then Exit game from a new game finishes the activity.
    host.key("MENU");
    host.waitFor(1.5);
    Route.tap(host, "To main menu");
    assertTrue(host.waitForState("Main Menu State", 5));
    host.waitFor(1.5);
    Route.start(host);
    host.waitFor(3);
    host.key("BACK");
    host.waitFor(1.5);
    Route.tap(host, "Exit game");
    host.waitFor(1);
    assertTrue(host.activity().isFinishing());
  }
}
