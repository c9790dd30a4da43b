/*
 * Base scene node for backgrounds; subclasses implement slide to scroll horizontally by a length
 * over a given time.
 */
package eu.talrirex.android.steam.gfx.backgrounds;

import eu.talrirex.android.g2d.scene2.Node;

public abstract class Background extends Node {

	protected Background(String name) {
		super(name, 10);
		setLoadIdentity(true);
	}

	public abstract void slide(float slideLength, long time);
}
