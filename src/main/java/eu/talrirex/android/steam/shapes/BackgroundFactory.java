/*
 * Builds a background sprite as tall as the screen, with its width taken from the texture
 * fragment's ratio but never narrower than the screen, and lines its right edge up with the
 * screen's right edge.
 */
package eu.talrirex.android.steam.shapes;

import eu.talrirex.android.g2d.core2.Context;
import eu.talrirex.android.g2d.core2.G2DView;
import eu.talrirex.android.g2d.scene2.shapes.Sprite;
import eu.talrirex.android.g2d.texture.TextureAtlas2;

public class BackgroundFactory {

	public static Sprite createBackground(String name, TextureAtlas2.Fragment texFragment) {
		G2DView view = Context.getInstance().getView();

		float w = view.getScreen().getWidth();
		float h = view.getScreen().getHeight();

		float pw = h * texFragment.getRatio();
		if (pw < w) {
			pw = w;
		}

		// Subtracting half the width from the screen width puts the sprite's right edge on the
		// screen edge, so any extra width is cropped on the left; for an 800x480 screen and ratio
		// 2, pw is 960, the centre is 320 and the sprite spans -160..800.
		float centerX = w - pw / 2;

		return new Sprite(name, texFragment, centerX, h / 2, pw, h);
	}

}
