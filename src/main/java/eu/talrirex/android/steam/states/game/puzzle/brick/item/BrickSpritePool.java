/*
 * Pre-builds MAX_ITEMS key sprites, matching the storage capacity, under a single node, and hands
 * out the first hidden one on request. initialize must run before getKeySprite, which returns null
 * while the node has no children or every sprite is visible.
 */
package eu.talrirex.android.steam.states.game.puzzle.brick.item;

import eu.talrirex.android.g2d.scene2.Node;
import eu.talrirex.android.g2d.scene2.Planar;
import eu.talrirex.android.g2d.texture.TextureAtlas2;

public class BrickSpritePool {

	private final Node itemKeySprites = new Node();

	/**
	 * Lists the item nodes; the key node is its only entry.
	 */
	private final Node[] itemsNodes = {itemKeySprites};

	public void initialize(TextureAtlas2 ta) {
		constructSprites("ItemKey", ta.getFragment("item_key"), itemKeySprites);
	}

	private void constructSprites(String spriteName, TextureAtlas2.Fragment fragment, Node node) {
		for (int i = 0; i < BrickItemStorage.MAX_ITEMS; i++) {
			node.addChild(new BrickItemSprite(spriteName, fragment, 0, 0, 8, 8));
		}
	}

	public BrickItemSprite getKeySprite() {
		Object[] planars = itemKeySprites.getChildsArray();
		for (int i = 0, size = planars.length; i < size; i++) {
			final Planar planar = (Planar) planars[i];
			if (!planar.isVisible()) {
				return (BrickItemSprite) planars[i];
			}
		}
		return null;
	}

	public Node[] getItemsNodes() {
		return itemsNodes;
	}
}
