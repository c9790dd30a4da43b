/*
 * Sprite that starts hidden and is shown while bound to one item-holding brick. Hiding it through
 * hideSprite clears that binding, so getItemHoldBrick then returns null.
 */
package eu.talrirex.android.steam.states.game.puzzle.brick.item;

import eu.talrirex.android.g2d.scene2.shapes.Sprite;
import eu.talrirex.android.g2d.texture.TextureAtlas2;
import eu.talrirex.android.steam.states.game.puzzle.brick.type.ItemHoldBrick;

public class BrickItemSprite extends Sprite {

	private ItemHoldBrick itemHoldBrick;

	public BrickItemSprite(String name, TextureAtlas2.Fragment texFragment, float x, float y, float width, float height) {
		super(name, texFragment, x, y, width, height);
		// Starting hidden marks the sprite as free for BrickSpritePool.getKeySprite.
		setVisible(false);
	}

	public void showSprite(ItemHoldBrick itemHoldBrick) {
		setVisible(true);
		this.itemHoldBrick = itemHoldBrick;
	}

	public void hideSprite() {
		setVisible(false);
		this.itemHoldBrick = null;
	}

	public ItemHoldBrick getItemHoldBrick() {
		return itemHoldBrick;
	}
}
