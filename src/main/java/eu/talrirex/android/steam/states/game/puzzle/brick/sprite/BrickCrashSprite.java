/*
 * A sprite of the given size that shows the "broken" fragment from the game-elements atlas and
 * keeps no state of its own.
 */
package eu.talrirex.android.steam.states.game.puzzle.brick.sprite;

import eu.talrirex.android.g2d.scene2.shapes.Sprite;
import eu.talrirex.android.steam.resources.Res;

public class BrickCrashSprite extends Sprite {
    public BrickCrashSprite(float width, float height) {
        super("BrickCrashSprite", Res.atlas.GAME_ELEMENTS.getContent(), "broken",0 , 0, width, height);
    }
}
