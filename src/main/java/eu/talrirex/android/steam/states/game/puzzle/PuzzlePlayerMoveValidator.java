package eu.talrirex.android.steam.states.game.puzzle;

import eu.talrirex.android.steam.states.game.player.validators.PlayerMoveValidator;

/**
 * Валидатор перемещений игрока
 */
public class PuzzlePlayerMoveValidator extends PlayerMoveValidator {

    private final PuzzleManager puzzleManager;

    /**
     * Ctor
     * @param puzzleManager менеджер полей
     */
    public PuzzlePlayerMoveValidator(PuzzleManager puzzleManager) {
        this.puzzleManager = puzzleManager;
    }

    /**
     * Можно ли выполнить перемещение игрока в определённом направлении
     * @param mdx смещение по X
     * @param mdy смещение по Y
     * @return разрешено ли перемещение
     */
    @Override
    public boolean isAllowedToMove(int mdx, int mdy) {
        Puzzle currPuzzle = puzzleManager.getCurrPuzzle();
        // Reads the current puzzle on every call, so the answer follows whichever puzzle is
        // current at that moment, checked against its active brick.
        return currPuzzle.isAllowedToStep(mdx, mdy, currPuzzle.getActiveBrick());
    }
}
