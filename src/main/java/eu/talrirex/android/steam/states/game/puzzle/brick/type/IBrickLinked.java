/*
 * Lets a brick be pointed at another brick so that bricks can form a chain.
 */
package eu.talrirex.android.steam.states.game.puzzle.brick.type;

public interface IBrickLinked {
    public void setLinkedBrick(IBrick linkedBrick);
}
