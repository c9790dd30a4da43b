/*
 * Builds one scene node per puzzle, keeps them in an array indexed by puzzle ID, and starts
 * fade-in or fade-out transitions on a chosen node. createAllPuzzles must run before any per-ID
 * call, and each fade setter must run before its matching show call, because the array and both
 * controllers start out null.
 */
package eu.talrirex.android.steam.states.game.puzzle;

import eu.talrirex.android.steam.gfx.controllers.FadeController;
import eu.talrirex.android.steam.resources.Res;
import eu.talrirex.android.steam.states.game.puzzle.brick.BrickConstants;
import eu.talrirex.android.steam.states.game.puzzle.brick.sprite.BrickNode;

/**
 * Управляет сценами всех полей
 */
public class PuzzleNodeManager {

    /**
     * The order matches the Puzzle array given to createAllPuzzles, so index i holds the node
     * built from puzzles[i]; the field is null until that method runs.
     */
    private PuzzleNode[] puzzleNodes;

    // переходы сцен (затухание)
    private FadeController fadeUpController;
    /**
     * This duration is passed to the fade-up controller on every call, and setFadeUpController
     * stores it together with the controller.
     */
    private long           timeToFadeUp;

    private FadeController fadeDownController;
    private long           timeToFadeDown;

    /**
     * Создаёт все сцены полей
     *
     * @param puzzles массив полей
     */
    public void createAllPuzzles(Puzzle[] puzzles) {
        final int totalPuzzles = puzzles.length;

        puzzleNodes = new PuzzleNode[totalPuzzles];
        for (int i = 0; i < totalPuzzles; i++) {
            PuzzleNode node = new PuzzleNode(puzzles[i]);
            node.setVisible(false);
            puzzleNodes[i] = node;
        }

        // Only the finish bricks of the last puzzle switch to the "finish2" atlas fragment; an
        // empty puzzles array fails here because the index becomes -1.
        remapFinishBricks(puzzleNodes[totalPuzzles - 1]);
    }

    private void remapFinishBricks(PuzzleNode lastPuzzleNode) {
        final BrickNode[] brickNodes = lastPuzzleNode.getBrickNodes();

        for (BrickNode brickNode : brickNodes) {
            if (brickNode.getBrick().getType() == BrickConstants.BRICK_FINISH) {
                brickNode.getAbilitySprite().setTextureCoords(Res.atlas.GAME_ELEMENTS.getContent().getFragment("finish2"));
            }
        }
    }

    public void redrawBricks(int puzzleId) {
        // puzzleId indexes the node array directly, so it must lie between 0 and the puzzle count
        // minus one.
        puzzleNodes[puzzleId].redraw();
    }

    // --------- TRANSITIONS -------------

    public void showFadeUpTransition(int puzzleId) {
        fadeUpController.fade(timeToFadeUp, getPuzzleNode(puzzleId));
    }

    public void showFadeDownTransition(int puzzleId) {
        fadeDownController.fade(timeToFadeDown, getPuzzleNode(puzzleId));
    }

    // --------- GET -----------


    public PuzzleNode[] getPuzzleNodes() {
        return puzzleNodes;
    }

    /**
     * Получить одну сцену поля
     *
     * @param puzzleId ID поля
     * @return сцена
     */
    public PuzzleNode getPuzzleNode(int puzzleId) {
        return puzzleNodes[puzzleId];
    }


    // ---------- SET -----------

    public void setFadeUpController(FadeController fadeUpController, long timeToFadeUp) {
        this.fadeUpController = fadeUpController;
        this.timeToFadeUp = timeToFadeUp;
    }

    public void setFadeDownController(FadeController fadeDownController, long timeToFadeDown) {
        this.fadeDownController = fadeDownController;
        this.timeToFadeDown = timeToFadeDown;
    }
}
