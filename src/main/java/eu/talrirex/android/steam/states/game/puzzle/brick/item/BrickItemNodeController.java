/*
 * An empty class: it declares no fields, constructors or methods.
 */
package eu.talrirex.android.steam.states.game.puzzle.brick.item;

public class BrickItemNodeController {
}
