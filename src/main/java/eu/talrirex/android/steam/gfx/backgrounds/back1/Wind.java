/*
 * A faint horizontal streak sprite that moves at a fixed speed and, once it has passed fully
 * beyond either screen edge, resets to its entry edge at a new random height. It keeps one scale
 * and tint throughout and only its position changes per update.
 */
package eu.talrirex.android.steam.gfx.backgrounds.back1;

import eu.talrirex.android.g2d.core2.Context;
import eu.talrirex.android.g2d.core2.G2DView;
import eu.talrirex.android.g2d.scene2.render.ColorRenderConfig;
import eu.talrirex.android.g2d.scene2.shapes.Sprite;
import eu.talrirex.android.g2d.texture.TextureAtlas2;
import eu.talrirex.android.g2d.util.RandomUtils;

public class Wind {

	private static float OPACITY = 0.2f;

	final TextureAtlas2.Fragment tex;

	final float width;
	final float height;
	final float speed;

	// window related
	private final float _vW;
	private final float _vH;

	// sprite related
	final ColorRenderConfig crc;
	final Sprite sprite;
	float posX;
	float posY;

	public Wind(TextureAtlas2.Fragment tex, float width, float speed) {
		this.tex = tex;
		this.width = width;
		float ratio = tex.getRatio();
		this.height = width / ratio;
		// Each wind gets its own speed within 20% either way of the one given.
		this.speed = RandomUtils.nextFloat(0.8f, 1.2f) * speed;
		G2DView view = Context.getInstance().getView();
		_vW = view.getScreen().getWidth();
		_vH = view.getScreen().getHeight();

		sprite = new Sprite("Wind", tex, 0f, 0f, width, height);
		// All four colour components are 0.2, which keeps the streak faint.
		crc = new ColorRenderConfig(OPACITY, OPACITY, OPACITY, OPACITY);
		sprite.setRenderConfig(crc);
		init();
		// The start position is random within half a width either side of the screen centre
		// instead of at an edge.
		posX = RandomUtils.nextFloat(0, width) - (width / 2) + (_vW / 2);
	}

	private void init() {
		if (speed < 0) {
			posX = _vW + (width / 2);
		} else {
			posX = -(width / 2);
		}
		// Winds use a band from 5% to 70% of screen height.
		posY = RandomUtils.nextFloat(_vH * 0.05f, _vH * 0.7f);
	}

	boolean update(long time) {
		boolean reinit = false;
		posX += speed * time;
		float hS = width / 2;
		// The margin is half the full width, since winds are not scaled.
		if (posX > _vW + hS || posX < -hS) {
			init();
			reinit = true;
		}
		sprite.setTranslation(posX, posY);
		return reinit;
	}
}
