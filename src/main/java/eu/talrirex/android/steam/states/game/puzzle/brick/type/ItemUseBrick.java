/*
 * Color brick that also needs an item in storage: a step passes only if the color rules pass and
 * the storage holds this brick's item id.
 */
package eu.talrirex.android.steam.states.game.puzzle.brick.type;

import eu.talrirex.android.steam.states.game.puzzle.brick.item.BrickItemStorage;

@Deprecated
public class ItemUseBrick extends ColorBrick {

    private int itemId;

    private BrickItemStorage itemStorage;

    public ItemUseBrick(byte brickId, byte itemId, byte color) {
        super(brickId, color, true);

        this.itemId = itemId;
    }

    @Override
    public boolean isAllowedToStep(AbstractBrick brickFrom) {
        boolean allowed = super.isAllowedToStep(brickFrom);
        // setItemStorage must be called first. A lookup result of -1 refuses the step, and the
        // storage is not consulted when the color rules have already refused.
        if (allowed && itemStorage.findByItemId(itemId) == -1) {
            allowed = false;
        }
        return allowed;
    }

    public void setItemStorage(BrickItemStorage itemStorage) {
        this.itemStorage = itemStorage;
    }

    public int getItemId() {
        return itemId;
    }
}
