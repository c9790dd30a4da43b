/*
 * Color brick that also carries an item id, read back through getItemId; its stepping rules are
 * those of ColorBrick.
 */
package eu.talrirex.android.steam.states.game.puzzle.brick.type;

@Deprecated
public class ItemHoldBrick extends ColorBrick {

    private int itemId;

    public ItemHoldBrick(byte brickId, byte itemId, byte color) {
        super(brickId, color, true);

        this.itemId = itemId;
    }

    public int getItemId() {
        return itemId;
    }

}
