/*
 * Linked color brick whose whole chain switches off when the player leaves it for a brick outside
 * that chain.
 */
package eu.talrirex.android.steam.states.game.puzzle.brick.type;

@Deprecated
public class MonsterBrick extends LinkedColorBrick {
    private final static String LOG_TAG = MonsterBrick.class.getSimpleName();

    public boolean isRoot = false;

    public MonsterBrick(byte brickId, byte color) {
        super(brickId, color);
    }

    @Override
    public void onStepOut(AbstractBrick stepInBrick) {
        if (!isLinkedBrick(stepInBrick)) {
            setInactive();
        }
    }

    // TODO set root brick in puzzle instead here
    @Override
    public void setLinkedBrick(AbstractBrick linkedBrick) {
        // The target must be a non-null MonsterBrick. This brick becomes root only if its target
        // already has a link. So when A, B and C are linked starting from the tail,
        // B.setLinkedBrick(C) leaves B non-root, and A.setLinkedBrick(B) makes A root.
        if (((MonsterBrick) linkedBrick).getLinkedBrick() != null) {
            isRoot = true;
        }
        super.setLinkedBrick(linkedBrick);
    }

    private void setInactive() {
        // active is cleared before the recursive call, so walking a ring stops when it reaches a
        // brick that is already inactive.
        active = false;
        MonsterBrick linkedBrick = (MonsterBrick) getLinkedBrick();
        if (linkedBrick != null && linkedBrick.isActive()) {
            linkedBrick.setInactive();
        }
    }


    @Override
    public void setLinkedBrick(IBrick brick) {

    }
}
