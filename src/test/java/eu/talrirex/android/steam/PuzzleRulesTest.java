package eu.talrirex.android.steam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import eu.talrirex.android.g2d.core2.Context;
import eu.talrirex.android.host.GameHost;
import eu.talrirex.android.steam.states.game.common.StatedObject;
import eu.talrirex.android.steam.states.game.player.Player;
import eu.talrirex.android.steam.states.game.puzzle.Puzzle;
import eu.talrirex.android.steam.states.game.puzzle.PuzzleManager;
import eu.talrirex.android.steam.states.game.puzzle.brick.BrickFactory;
import eu.talrirex.android.steam.states.game.puzzle.brick.type.IBrick;
import eu.talrirex.android.steam.states.game.puzzle.observer.BricksTotalObserver;
import eu.talrirex.android.steam.states.game.puzzle.observer.ObserverAggregator;
import eu.talrirex.android.steam.states.game.puzzle.reader.PuzzleMetadata;
import eu.talrirex.android.steam.states.game.puzzle.reader.PuzzleReader;
import eu.talrirex.android.steam.states.game.puzzle.reader.modifier.HorizontalPuzzleInverter;
import eu.talrirex.android.steam.states.game.puzzle.reader.modifier.VerticalPuzzleInverter;
import eu.talrirex.android.steam.states.game.puzzle.reader.store.FilePuzzleStore;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The puzzle rules the game rests on, through the game's own Puzzle, PuzzleManager, bricks and observers (the
 * engine runs for the sounds the bricks play), and every stored puzzle solvable by them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class PuzzleRulesTest {
  private GameHost host;

  @Before
  public void boot() {
    host = new GameHost(new PrintStream(new java.io.ByteArrayOutputStream()));
    assertTrue(host.waitForState("Main Menu State", 20));
  }

  @After
  public void close() {
    host.close();
  }

  /**
   * Rows of cells: S start, F finish, . hole, r g b y colour bricks; specials T teleport (linked in pairs), H home,
   * G guest, &gt; &lt; ^ v fillers, each followed by its colour; C chameleon.
   */
  private static Puzzle grid(String... rows) {
    List<IBrick> bricks = new ArrayList<>();
    IBrick teleport = null;
    for (String row : rows) {
      for (String cell : row.split(" ")) {
        char k = cell.charAt(0);
        int type = "SF".indexOf(k) >= 0 ? "SF".indexOf(k) : k == '.' ? -1 : "rgby".indexOf(k) >= 0 ? 2 : "   H GCT><^v".indexOf(k);
        byte colour = (byte) (type == 2 ? "rgby".indexOf(k) : cell.length() > 1 ? "rgby".indexOf(cell.charAt(1)) : 4);
        IBrick brick = BrickFactory.getBrick((byte) type, colour);
        if (type == 7) {
          if (teleport != null) {
            teleport.setLinkedBrick(brick);
            brick.setLinkedBrick(teleport);
          }
          teleport = teleport == null ? brick : null;
        }
        bricks.add(brick);
      }
    }
    return Route.puzzle(rows.length, bricks.toArray(new IBrick[0]));
  }

  private static void tick(Puzzle p, PuzzleManager manager) {
    try {
      Thread.sleep(2); // the state listeners tell changes apart by their time
    } catch (InterruptedException e) {
      throw new AssertionError(e);
    }
    if (manager == null) {
      p.update();
    } else {
      manager.update();
    }
  }

  private static void settle(Puzzle p, PuzzleManager manager) {
    for (int i = 0; i < 60 && p.getLoopCounter() > 0; i++) {
      tick(p, manager);
    }
  }

  private static Puzzle start(Puzzle p, int row) {
    p.initialize(row);
    settle(p, null);
    return p;
  }

  /** The player's move as the game makes it: allowed by the puzzle, then walked (or jumped) and stepped in. */
  private static boolean move(Puzzle p, PuzzleManager manager, int dRow, int dCol) {
    if (!p.isAllowedToStep(dCol, dRow, p.getActiveBrick())) {
      return false;
    }
    Player player = new Player();
    player.setStepX(dCol);
    player.setStepY(dRow);
    player.changeState(Player.STATE_MOVING, 7);
    p.onPlayerMoved(player);
    settle(p, manager);
    tick(p, manager);
    return true;
  }

  private static boolean move(Puzzle p, int dRow, int dCol) {
    return move(p, null, dRow, dCol);
  }

  private static String at(Puzzle p) {
    return p.getActiveBrick().getRow() + "," + p.getActiveBrick().getCol();
  }

  @Test
  public void movesJumpsColoursAndSpecialBricks() {
    Puzzle p = start(grid("S r . r g F", "S b b . . F"), 0);
    assertTrue("start fits any colour", move(p, 0, 1));
    assertFalse("a hole", move(p, 0, 1));
    assertFalse("down to another colour", move(p, 1, 0));
    assertFalse("back onto the start", move(p, 0, -1));
    assertTrue("a jump over the hole to the same colour", move(p, 0, 2));
    assertEquals("0,3", at(p));
    assertFalse("the brick left behind vanishes", p.getBrick(0, 1).isActive());
    assertTrue("the start brick stays", p.getBrick(0, 0).isActive());
    assertFalse("another colour", move(p, 0, 1));
    assertFalse("not onto a brick gone", move(p, 0, -2));
    p = start(grid("S r . r g F", "S b b . . F"), 1);
    assertTrue("along the start column", move(p, -1, 0));
    assertEquals("0,0", at(p));
    assertTrue(move(p, 1, 0) && move(p, 0, 1) && move(p, 0, 1));
    assertFalse("stuck: no walk or jump left", p.isNextMoveAvailable());

    // Teleport: the player lands on the linked teleport; the one stepped on vanishes.
    p = start(grid("S Tr . r F", "S . . Tb F"), 0);
    assertTrue(move(p, 0, 1));
    assertEquals("1,3", at(p));
    assertFalse(p.getBrick(0, 1).isActive());
    assertTrue(p.getBrick(1, 3).isActive());
    assertFalse("the landing teleport's colour rules", move(p, -1, 0));
    assertTrue(p.isAllowedToStep(1, 0, p.getActiveBrick()));
    // Home: back to the start brick of its row, the home brick gone.
    p = start(grid("S r Hr g F", "S g g g F"), 0);
    assertTrue(move(p, 0, 1) && move(p, 0, 1));
    assertEquals("0,0", at(p));
    assertFalse(p.getBrick(0, 2).isActive());
    assertTrue(move(p, 1, 0) && move(p, 0, 1));
    // Guest: entered from any colour; then its own colour counts.
    p = start(grid("S r Gb b r F"), 0);
    assertTrue(move(p, 0, 1) && move(p, 0, 1));
    assertTrue(move(p, 0, 1));
    assertFalse(move(p, 0, 1));
    // Chameleon: any colour on and off.
    p = start(grid("S r C b F"), 0);
    assertTrue(move(p, 0, 1) && move(p, 0, 1) && move(p, 0, 1));
    assertFalse(p.getBrick(0, 2).isActive());
    // Fillers recolour up to the edge or an active brick of their colour or of none; holes become bricks.
    p = start(grid("S >r g . r y F"), 0);
    assertTrue(move(p, 0, 1));
    assertEquals(0, p.getBrick(0, 2).getColor());
    assertTrue(p.getBrick(0, 3).isActive());
    assertEquals(0, p.getBrick(0, 3).getColor());
    assertEquals(3, p.getBrick(0, 5).getColor());
    assertTrue(move(p, 0, 1) && move(p, 0, 1) && move(p, 0, 1));
    p = start(grid("S r r . y F", "S y y ^y y F", "S y y vy y F", "S y y y g F"), 1);
    assertTrue(move(p, 0, 1) && move(p, 0, 1) && move(p, 0, 1));
    assertEquals(3, p.getBrick(0, 3).getColor());
    assertTrue(p.getBrick(0, 3).isActive());
  }

  /** Wires a puzzle to a PuzzleManager and a BricksTotalObserver as CosmosModel does, and starts it. */
  private static PuzzleManager managed(Puzzle p, BricksTotalObserver observer) {
    PuzzleManager manager = new PuzzleManager();
    ObserverAggregator aggregator = new ObserverAggregator();
    aggregator.addObserver(observer);
    observer.setPuzzles(new Puzzle[] {p});
    manager.setPuzzles(new Puzzle[] {p});
    manager.setObserverAggregator(aggregator);
    manager.initialize(null);
    settle(p, manager);
    tick(p, manager);
    return manager;
  }

  @Test
  public void clearingAndResetWhenStuck() {
    BricksTotalObserver observer = new BricksTotalObserver();
    Puzzle p = grid("S r r y F", "S r . y F", "S b . y F");
    PuzzleManager manager = managed(p, observer);
    assertEquals("0,1 is the start row of 3", "1,0", at(p));
    assertTrue(move(p, manager, 0, 1) && move(p, manager, -1, 0));
    assertFalse("a red brick is left", observer.isCurrentPuzzleCleared());
    assertTrue(move(p, manager, 0, 1));
    assertEquals(0, observer.getBrickToClear(0));
    assertTrue("every red brick gone, yellow never stood on", observer.isCurrentPuzzleCleared());
    // No move left from the lone blue brick: the puzzle reloads, every brick back, the player on the start column.
    observer = new BricksTotalObserver();
    p = grid("S r r y F", "S b . y F", "S . . y F");
    manager = managed(p, observer);
    assertTrue(move(p, manager, 0, 1));
    assertEquals(Puzzle.STATE_RELOADED, manager.getState());
    assertEquals("1,0", at(p));
    assertTrue(p.getBrick(1, 1).isActive());

    // The state listeners these rules are wired by see every change, also two within one millisecond.
    StatedObject.StateListener listener = new StatedObject.StateListener(p);
    for (int i = 0; i < 5; i++) {
      assertTrue("change " + i, listener.isStateChanged());
      p.changeState(Puzzle.STATE_RELOADED);
    }
  }

  /** Every puzzle of both stores, also mirrored as the reader's inverters may turn it, has a cleared route. */
  @Test
  public void everyStoredPuzzleIsSolvable() {
    android.app.Activity activity = Context.getInstance().getActivity();
    for (int store : new int[] {R.raw.puzzles_tutorial, R.raw.puzzles_game}) {
      for (int variant = 0; variant < 4; variant++) {
        FilePuzzleStore puzzles = new FilePuzzleStore(activity, store);
        PuzzleReader reader = new PuzzleReader(puzzles);
        int[] offsets = puzzles.getOffsets();
        byte[] meta = puzzles.getMetadata();
        for (int i = 0; i < offsets.length; i += 2) {
          PuzzleMetadata metadata = new PuzzleMetadata(offsets[i], offsets[i + 1],
              i + 2 < offsets.length ? offsets[i + 3] : meta.length, meta);
          Puzzle p = new Puzzle();
          p.loadBricks(reader, metadata);
          if ((variant & 1) != 0) {
            new VerticalPuzzleInverter().apply(p);
          }
          if ((variant & 2) != 0) {
            new HorizontalPuzzleInverter().apply(p);
          }
          p = Route.puzzle(metadata.rows, p.getBricks());
          int row = (int) Math.ceil(metadata.rows / 2.0) - 1;
          assertNotNull(store + " puzzle " + i / 2 + " variant " + variant,
              Route.find(p, p.getBrick(row, 0), true));
        }
        puzzles.closeResource();
      }
    }
  }
}
