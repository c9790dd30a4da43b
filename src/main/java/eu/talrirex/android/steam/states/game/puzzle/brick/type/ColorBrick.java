/*
 * Brick that can be entered only while active and from a brick of the same color, and that turns
 * inactive once it is left.
 */
package eu.talrirex.android.steam.states.game.puzzle.brick.type;

@Deprecated
public class ColorBrick extends AbstractBrick {

    public ColorBrick(byte brickId, byte color, boolean isSpecialBrick) {
        super(brickId, color);

        this.isSpecialBrick = isSpecialBrick;
    }

    @Override
    public boolean isAllowedToStep(AbstractBrick brickFrom) {
        // When the step comes from a brick whose id is 0 or 6, the color match is not required.
        return active
                && (brickFrom.getColor() == color
                // allowed to step to those special bricks
                || brickFrom.getBrickId() == 0
                || brickFrom.getBrickId() == 6);
    }

    @Override
    public void onStepOut(AbstractBrick nextBrick) {
        active = false;
    }
}
