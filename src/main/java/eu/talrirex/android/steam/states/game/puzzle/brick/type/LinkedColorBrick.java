/*
 * Color brick that holds a link to another brick, so bricks can form a chain or ring that can be
 * walked to test membership.
 */
package eu.talrirex.android.steam.states.game.puzzle.brick.type;

@Deprecated
public abstract class LinkedColorBrick extends ColorBrick implements IBrickLinked {
    private AbstractBrick linkedBrick;

    protected LinkedColorBrick(byte brickId, byte color) {
        super(brickId, color, true);
    }

    public AbstractBrick getLinkedBrick() {
        return linkedBrick;
    }

    public void setLinkedBrick(AbstractBrick linkedBrick) {
        this.linkedBrick = linkedBrick;
    }

    /**
     * Follows the links from this brick's target until it reaches null, a brick that is not
     * linked, or this brick again. For example, in the ring A to B to C to A, A.isLinkedBrick(C)
     * visits B, then C, and returns true. A.isLinkedBrick(A) stops on returning to A and returns
     * false.
     */
    public boolean isLinkedBrick(AbstractBrick stepInBrick) {
        if (stepInBrick instanceof LinkedColorBrick) {
            AbstractBrick brick = linkedBrick;
            while (brick != null && !brick.equals(this)) {
                if (brick.equals(stepInBrick)) {
                    return true;
                }
                if (brick instanceof LinkedColorBrick) {
                    brick = ((LinkedColorBrick) brick).getLinkedBrick();
                } else {
                    break;
                }
            }
        }
        return false;
    }

}
