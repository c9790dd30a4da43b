/*
 * Shows, moves or hides the brick selection grid in response to state changes of the shared touch
 * input. On each frame update it asks its listener whether the input's state has changed, and only
 * then redraws the selected range or hides the grid; the draw hooks do nothing.
 */
package eu.talrirex.android.steam.states.game.puzzle.brick;

import eu.talrirex.android.g2d.core2.G2DView;
import eu.talrirex.android.g2d.scene2.NodeController;
import eu.talrirex.android.g2d.scene2.Planar;
import eu.talrirex.android.steam.resources.Res;
import eu.talrirex.android.steam.shapes.Grid;
import eu.talrirex.android.steam.states.game.common.StatedObject;
import eu.talrirex.android.steam.states.game.input.StatedBufferedInput;

/**
 * Контроллер выделения кирпичей
 */
public class BrickSelectionController extends NodeController {

    private final StatedObject.StateListener mBrickSelectionListener =
            new StatedObject.StateListener();

    private final Grid mGrid;
    private final StatedBufferedInput mBricksTouched;

    /**
     * Конструктор
     */
    public BrickSelectionController(final Grid grid,
                                    final StatedBufferedInput bricksTouched) {
        super();

        mGrid = grid;
        mBricksTouched = bricksTouched;

        // Binds the listener to the input, so isStateChanged reports changes of that object's
        // state.
        mBrickSelectionListener.setStatedObject(bricksTouched);

        mGrid.setVisible(false);
    }


    /**
     * Обновляет месторасположение грида для выделения в соответствии с выделением кирпичей
     *
     * @param parent    родительский узел
     * @param frameTime свойства для кадра сцены
     */
    @Override
    public void update(final Planar parent, final long frameTime) {
        // Frames without a state change leave the grid as it is.
        if (mBrickSelectionListener.isStateChanged()) {
            final int state = mBrickSelectionListener.getState();
            switch (state) {
                case StatedBufferedInput.STATE_BRICK_SELECTED:
                    onBrickSelectionChanged();
                    break;

                case StatedBufferedInput.STATE_PUZZLE_LOADED:
                    mGrid.setVisible(false);
                    break;

                // Unlike a normal selection, a refused move also plays a sound before the range is
                // redrawn.
                case StatedBufferedInput.STATE_NO_MORE_MOVES: // попытка перемещения в неразрешённую сторону
                    Res.sounds.PLAYER_CANT_MOVE.play();
                    onBrickSelectionChanged();
                    break;

                case StatedBufferedInput.STATE_SELECTION_HIDE:
                    mGrid.setVisible(false);
                    break;

                default:
                    break;
            }
        }
    }


    private void onBrickSelectionChanged() {
        final int brickFrom = mBricksTouched.getCurrBrickNo();
        final int brickTo = mBricksTouched.getLastBrickNo();
        // The range runs from the current to the last touched index inclusive, hence brickTo + 1
        // as the exclusive end; for example, 2 and 5 draw elements 2 to 5, which is four cells. A
        // current index of -1 or a reversed range hides the grid.
        if (brickFrom <= brickTo && brickFrom != -1) {
            mGrid.showCells(
                    mBricksTouched.getSelectedBricks(),
                    brickFrom,
                    brickTo + 1
            );
        } else {
            mGrid.setVisible(false);
        }
    }


    @Override
    public void onBeforeDraw(final Planar parent, final G2DView view) {
    }


    @Override
    public void onAfterDraw(final Planar parent, final G2DView view) {
    }


    public Grid getGrid() {
        return mGrid;
    }

}
