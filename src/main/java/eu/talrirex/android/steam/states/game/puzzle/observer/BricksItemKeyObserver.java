/*
 * Declares a public class with no fields or methods of its own.
 */
package eu.talrirex.android.steam.states.game.puzzle.observer;

public class BricksItemKeyObserver {

}
