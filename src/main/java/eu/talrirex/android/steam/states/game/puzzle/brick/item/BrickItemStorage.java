/*
 * Holds up to MAX_ITEMS item-holding bricks in a fixed-capacity list. It enters
 * STATE_ITEM_LIST_CHANGED after every add, every remove and every clear of a non-empty list.
 */
package eu.talrirex.android.steam.states.game.puzzle.brick.item;

import eu.talrirex.android.g2d.util.FixedList;
import eu.talrirex.android.steam.states.game.common.StatedObject;
import eu.talrirex.android.steam.states.game.puzzle.brick.type.ItemHoldBrick;

public class BrickItemStorage extends StatedObject {

	public final static int MAX_ITEMS = 10;

	public final static int STATE_INIT = 0;
	public final static int STATE_ITEM_LIST_CHANGED = 1;

	private final FixedList<ItemHoldBrick> items = new FixedList<ItemHoldBrick>(MAX_ITEMS);

	public BrickItemStorage() {
		super(STATE_INIT);
	}

	public void addItem(ItemHoldBrick item) {
		items.add(item);
		changeState(STATE_ITEM_LIST_CHANGED);
	}

	public void removeItem(int i) {
		items.remove(i);
		changeState(STATE_ITEM_LIST_CHANGED);
	}

	public void removeAllItems(){
		// Clearing a list that is already empty changes no state.
		if(items.size() > 0){
			items.clear();
			changeState(STATE_ITEM_LIST_CHANGED);
		}
	}
	
	/**
	 * Returns the index of the first item with this id, or -1 when none matches.
	 */
	public int findByItemId(int itemId) {
		final int size = items.size();
		for (int i = 0; i < size; i++) {
			final ItemHoldBrick brick = items.get(i);
			if (brick.getItemId() == itemId) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Returns the live list, not a copy, so changes made through it fire no state change.
	 */
	public FixedList<ItemHoldBrick> getItems() {
		return items;
	}

	public ItemHoldBrick getItem(int i){
		return items.get(i);
	}
}
