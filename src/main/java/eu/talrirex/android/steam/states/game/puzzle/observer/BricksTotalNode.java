/*
 * Draws one counter: a square brick sprite with a centered number on top, shown only while the
 * number is nonzero. Both reset and redrawText end in onTextChanged, which passes the shared char
 * buffer to the Text child and sets visibility. redrawText rebuilds the digits only when the count
 * differs from the stored one. It always moves the node to the slot given by its second argument.
 */
package eu.talrirex.android.steam.states.game.puzzle.observer;

import eu.talrirex.android.g2d.scene2.Node;
import eu.talrirex.android.g2d.scene2.shapes.Sprite;
import eu.talrirex.android.g2d.scene2.shapes.Text;
import eu.talrirex.android.g2d.texture.Font2;
import eu.talrirex.android.g2d.texture.TextureAtlas2;

public class BricksTotalNode extends Node {

	/**
	 * Counts must stay within 0..99, because getChars into this two-char array throws for a
	 * three-digit number.
	 */
	private final int MAX_TEXT_LENGTH = 2;
	private final char[] BRICKS_TO_CLEAR = new char[MAX_TEXT_LENGTH];
	private final StringBuilder sb = new StringBuilder(MAX_TEXT_LENGTH);

	private final float PADDING = 1;

	private final Text text;

	private final float BRICK_SIZE;
	private int totalBricks = 0;

	public BricksTotalNode(
			TextureAtlas2.Fragment brickTexture, float brickSideSize,
			Font2 font, float height) {

		this.BRICK_SIZE = brickSideSize;

		Sprite background = new Sprite("BricksToClear", brickTexture, 0, 0,
				brickSideSize, brickSideSize);

		text = new Text(font, height, 0, 2);
		text.setAlign(Text.ALIGN_CENTER);

		this.addChild(background);
		this.addChild(text);

		// totalBricks is already 0 here, but this call still sets empty text and hides the node.
		reset();

	}

	public void reset() {
		totalBricks = 0;
		onTextChanged();
	}

	public void redrawText(int totalBricks, int nextBrickCount) {
		if (totalBricks != this.totalBricks) {
			sb.setLength(0);
			// A zero count leaves the builder empty, so the text is blank and onTextChanged hides
			// the node.
			if (totalBricks > 0) {
				sb.append(totalBricks);
			}
			sb.getChars(0, sb.length(), BRICKS_TO_CLEAR, 0);
			this.totalBricks = totalBricks;
			onTextChanged();
		}
		// Slots are one brick plus PADDING apart. With brickSideSize 32 and nextBrickCount 2, the
		// node moves to x = 66 and keeps its y.
		this.setTranslation(nextBrickCount * (BRICK_SIZE + PADDING),
				this.getTranslationY());
	}

	private void onTextChanged() {
		text.setText(BRICKS_TO_CLEAR, sb.length());
		setVisible(totalBricks != 0);
	}

}
