/*
 * Color brick that accepts a step from any brick while active, ignoring both color and id.
 */
package eu.talrirex.android.steam.states.game.puzzle.brick.type;

@Deprecated
public class GuestBrick extends ColorBrick {

    public GuestBrick(byte brickId, byte color) {
        super(brickId, color, true);
    }

    @Override
    public boolean isAllowedToStep(AbstractBrick brickFrom) {
        return isActive();
    }
}
