package eu.talrirex.android.steam;

import eu.talrirex.android.g2d.core2.Context;
import eu.talrirex.android.host.GameHost;
import eu.talrirex.android.steam.states.game.CosmosState;
import eu.talrirex.android.steam.states.game.puzzle.Puzzle;
import eu.talrirex.android.steam.states.game.puzzle.brick.BrickConstants;
import eu.talrirex.android.steam.states.game.puzzle.brick.BrickFactory;
import eu.talrirex.android.steam.states.game.puzzle.brick.type.IBrick;
import eu.talrirex.android.steam.states.game.puzzle.brick.type.MutableBrick;
import eu.talrirex.android.steam.states.game.puzzle.reader.AbstractPuzzleReader;
import eu.talrirex.android.steam.states.game.puzzle.reader.PuzzleMetadata;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Finds a route through a puzzle with the game's own bricks (isAllowedToStep, onStepOut, onStepIn), and plays
 * the game's current level with it as a user does, by keys or taps.
 */
final class Route {
  static final int[][] MOVES = {{0, 1}, {1, 0}, {-1, 0}, {0, -1}, {0, 2}, {2, 0}, {-2, 0}, {0, -2}};

  /** Builds a puzzle from bricks in row-major order, with rows and cols set on each brick. */
  static Puzzle puzzle(int rows, IBrick[] bricks) {
    byte[] meta = new byte[15];
    meta[1] = (byte) rows;
    meta[2] = (byte) (bricks.length / rows);
    Puzzle puzzle = new Puzzle();
    puzzle.loadBricks(new AbstractPuzzleReader() {
      @Override public IBrick[] getBricks(PuzzleMetadata metadata) { return bricks; }
      @Override public char[] getPuzzleName(PuzzleMetadata metadata) { return null; }
      @Override public Puzzle[] getPuzzles(int limitFilter, boolean shufflePuzzle) { return null; }
    }, new PuzzleMetadata(0, 0, 15, meta));
    for (int i = 0; i < bricks.length; i++) {
      bricks[i].setRow(i / meta[2]);
      bricks[i].setCol(i % meta[2]);
    }
    return puzzle;
  }

  /** A fresh copy of a puzzle's bricks as they are now, teleports linked alike. */
  static Puzzle copy(Puzzle live) {
    IBrick[] from = live.getBricks();
    IBrick[] bricks = new IBrick[from.length];
    for (int i = 0; i < from.length; i++) {
      boolean hole = !from[i].isActive() && from[i].getType() == BrickConstants.BRICK_COLOR;
      bricks[i] = BrickFactory.getBrick(hole ? BrickConstants.BRICK_NONE : from[i].getType(), from[i].getColor());
    }
    for (int i = 0; i < from.length; i++) {
      IBrick link = from[i].getLinkedBrick();
      if (link != null && from[i].getType() == BrickConstants.BRICK_TELEPORT) {
        bricks[i].setLinkedBrick(bricks[link.getRow() * live.getColsTotal() + link.getCol()]);
      }
    }
    return puzzle(live.getRowsTotal(), bricks);
  }

  static final int ANY = 0, CLEARED = 1, UNCLEARED = 2, STUCK = 3;

  /** Moves {dRow, dCol} from the brick at to the finish, cleared or else uncleared if there is such a route. */
  static List<int[]> find(Puzzle p, IBrick at, boolean clear) {
    List<int[]> route = find(p, at, clear ? CLEARED : UNCLEARED);
    return route != null || clear ? route : find(p, at, ANY);
  }

  /**
   * Moves {dRow, dCol} from the brick at to the goal, or null: the finish (CLEARED when no active brick is left of
   * a colour stood on, as BricksTotalObserver counts: the brick the player lands on), or a brick with no move left.
   */
  static List<int[]> find(Puzzle p, IBrick at, int goal) {
    return find(p, at, 0, goal, new HashSet<>());
  }

  private static List<int[]> find(Puzzle p, IBrick at, int stood, int goal, Set<String> seen) {
    IBrick[] bricks = p.getBricks();
    StringBuilder key = new StringBuilder().append(at.getRow() * 99 + at.getCol()).append(':').append(stood);
    for (IBrick b : bricks) {
      key.append(b.isActive() ? (char) ('a' + b.getColor() * 16 + b.getType()) : '-');
    }
    if (!seen.add(key.toString())) {
      return null;
    }
    if (goal == STUCK && at.getCol() > 0 && !moves(p, at)) {
      return new ArrayList<>();
    }
    for (int[] m : MOVES) {
      int r = at.getRow() + m[0], c = at.getCol() + m[1];
      if (r < 0 || c < 0 || r >= p.getRowsTotal() || c >= p.getColsTotal() || !p.getBrick(r, c).isAllowedToStep(at)) {
        continue;
      }
      IBrick to = p.getBrick(r, c);
      Object[] saved = save(bricks);
      int type = to.getType();
      at.onStepOut(to);
      List<int[]> rest = null;
      if (type == BrickConstants.BRICK_FINISH) {
        rest = goal == ANY || goal != STUCK && cleared(bricks, stood) == (goal == CLEARED) ? new ArrayList<>() : null;
      } else {
        to.onStepIn(p);
        IBrick land = type == BrickConstants.BRICK_TELEPORT || type == BrickConstants.BRICK_HOME ? to.getLinkedBrick() : to;
        int colour = type == BrickConstants.BRICK_HOME ? to.getColor() : land.getColor();
        rest = find(p, land, colour == 4 ? stood : stood | 1 << colour, goal, seen);
      }
      restore(bricks, saved);
      if (rest != null) {
        rest.add(0, m);
        return rest;
      }
    }
    return null;
  }

  /** Whether any walk or jump is allowed from the brick at. */
  static boolean moves(Puzzle p, IBrick at) {
    for (int[] m : MOVES) {
      int r = at.getRow() + m[0], c = at.getCol() + m[1];
      if (r >= 0 && c >= 0 && r < p.getRowsTotal() && c < p.getColsTotal() && p.getBrick(r, c).isAllowedToStep(at)) {
        return true;
      }
    }
    return false;
  }

  private static boolean cleared(IBrick[] bricks, int stood) {
    for (IBrick b : bricks) {
      if (b.isActive() && b.getColor() != 4 && (stood & 1 << b.getColor()) != 0) {
        return false;
      }
    }
    return true;
  }

  private static Object[] save(IBrick[] bricks) {
    Object[] saved = new Object[bricks.length * 4];
    for (int i = 0; i < bricks.length; i++) {
      saved[i * 4] = bricks[i].getColor();
      saved[i * 4 + 1] = ((MutableBrick) bricks[i]).getAbility();
      saved[i * 4 + 2] = bricks[i].isActive();
      saved[i * 4 + 3] = bricks[i].getLinkedBrick();
    }
    return saved;
  }

  private static void restore(IBrick[] bricks, Object[] saved) {
    for (int i = 0; i < bricks.length; i++) {
      bricks[i].mutate((Byte) saved[i * 4], (eu.talrirex.android.steam.states.game.puzzle.brick.abilities.AbstractAbility) saved[i * 4 + 1]);
      bricks[i].setActive((Boolean) saved[i * 4 + 2]);
      bricks[i].setLinkedBrick((IBrick) saved[i * 4 + 3]);
    }
  }

  static CosmosState game() {
    return ((MainGame) Context.getInstance().getGame()).getGameState();
  }

  /** Taps the centre of the first visible text that reads so. */
  static void tap(GameHost host, String text) {
    for (String line : host.screen()) {
      if (line.endsWith(" '" + text + "'")) {
        String[] w = line.split(" ");
        host.touch(Float.parseFloat(w[1]), Float.parseFloat(w[2]));
        return;
      }
    }
    throw new AssertionError(text + " not in " + host.screen());
  }

  /** From the main menu or the level grid, taps Play until the selected level's game runs. */
  static void start(GameHost host) {
    for (int i = 0; i < 3 && !host.state().equals(CosmosState.STATE_NAME); i++) {
      tap(host, "Play");
      host.waitFor(1.5);
    }
    host.waitForState(CosmosState.STATE_NAME, 10);
  }

  /**
   * Plays the running level to its end as a user does: each puzzle, when it is (re)started, by keys (SPACE
   * before a jump) or by tapping each brick of the route, cleared or straight to the finish. Taps away the help
   * dialogs of tutorial levels. Returns every screen line seen on the way.
   */
  static Set<String> play(GameHost host, boolean touch, boolean clear) {
    Set<String> seen = new HashSet<>();
    long played = 0;
    while (host.waitForState(CosmosState.STATE_NAME, 0.1)) {
      Puzzle live = game().getCosmosModel().getPuzzleManager().getCurrPuzzle();
      List<String> screen = host.screen();
      seen.addAll(screen);
      int state = live.getState();
      if (screen.toString().contains("rinky")) {
        host.touch(80, 50);
      } else if ((state == Puzzle.STATE_INITED || state == Puzzle.STATE_RELOADED) && live.getStateChangeTime() != played
          && game().getCosmosModel().isActive()) {
        played = live.getStateChangeTime();
        Puzzle p = copy(live);
        IBrick at = p.getBrick(live.getActiveBrick().getRow(), live.getActiveBrick().getCol());
        for (int[] m : find(p, at, clear)) {
          step(host, touch, at.getRow() + m[0], at.getCol() + m[1], m);
          IBrick to = p.getBrick(at.getRow() + m[0], at.getCol() + m[1]);
          at = to.getType() == BrickConstants.BRICK_TELEPORT ? to.getLinkedBrick()
              : to.getType() == BrickConstants.BRICK_HOME ? p.getBrick(to.getRow(), 0) : to;
          seen.addAll(host.screen());
        }
      }
      host.waitFor(0.3);
    }
    return seen;
  }

  /** One move of a route: a tap on the brick, or its arrow key (SPACE first for a jump). */
  static void step(GameHost host, boolean touch, int row, int col, int[] m) {
    if (touch) {
      host.touch(game().getGraphics().getPuzzlePosX() + col * BrickConstants.BRICK_SIZE,
          game().getGraphics().getPuzzlePosY() - row * BrickConstants.BRICK_SIZE);
    } else {
      if (Math.abs(m[0] + m[1]) == 2) {
        host.key("SPACE");
      }
      host.key(m[1] > 0 ? "DPAD_RIGHT" : m[1] < 0 ? "DPAD_LEFT" : m[0] > 0 ? "DPAD_DOWN" : "DPAD_UP");
    }
    host.waitFor(0.9);
  }
}
