/*
 * A cloud sprite that drifts horizontally and respawns at its entry edge with a fresh random
 * modifier once it has moved fully off screen. The modifier mod, in 0.5 to 1.5, sets scale,
 * brightness and the cube of speed. update advances it by speed times elapsed ms and reports a
 * respawn so the owner can re-sort.
 */
package eu.talrirex.android.steam.gfx.backgrounds.back1;

import eu.talrirex.android.g2d.core2.Context;
import eu.talrirex.android.g2d.core2.G2DView;
import eu.talrirex.android.g2d.scene2.render.ColorRenderConfig;
import eu.talrirex.android.g2d.scene2.shapes.Sprite;
import eu.talrirex.android.g2d.texture.TextureAtlas2;
import eu.talrirex.android.g2d.util.RandomUtils;

import java.util.Comparator;

public class Cloud {

	private static float MOD_MIN = 0.5f;
	private static float MOD_MAX = 1.5f;

	static final Comparator<Cloud> comparator = new CloudComparator();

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
	float posSpeed;
	float mod;
	float size;

	public Cloud(TextureAtlas2.Fragment tex, float width, float speed) {
		this.tex = tex;
		this.width = width;
		float ratio = tex.getRatio();
		this.height = width / ratio;
		this.speed = speed;
		G2DView view = Context.getInstance().getView();
		_vW = view.getScreen().getWidth();
		_vH = view.getScreen().getHeight();

		sprite = new Sprite("Cloud", tex, 0f, 0f, width, height);
		crc = new ColorRenderConfig(1f, 1f, 1f, 1f);
		sprite.setRenderConfig(crc);
		init();
		// Replaces the edge position chosen by init, so the first clouds start scattered across
		// the screen.
		posX = RandomUtils.nextFloat(0, _vW);
	}
	
	private void init(){
		mod = RandomUtils.nextFloat(MOD_MIN, MOD_MAX);
		size = width * mod;
		if (speed < 0) {
			posX = _vW + (size / 2);
		} else {
			posX = -(size / 2);
		}
		// Cubing exaggerates the spread: mod 0.5 gives 0.125 times the speed, 1.5 gives 3.375
		// times.
		posSpeed = speed * mod * mod * mod;
		posY = RandomUtils.nextFloat(_vH * 0.2f, _vH * 0.9f);
		// Brightness runs from 0.7 at mod 0.5 to 1.0 at mod 1.5, so smaller clouds look dimmer.
		crc.setAll(0.55f + (mod * 0.3f));
		sprite.setScale(mod);
	}

	boolean update(long time) {
		boolean reinit = false;
		posX += posSpeed * time;
		float hS = size /2;
		// Respawn once posX is more than half the scaled size past either screen edge.
		if (posX > _vW + hS|| posX < -hS) {
			init();
			reinit = true;
		}
		sprite.setTranslation(posX, posY);
		return reinit;
	}

	static class CloudComparator implements Comparator<Cloud> {
		@Override
		public int compare(Cloud a, Cloud b) {
			// The difference is scaled by 100 and truncated, so mods within 0.01 compare as equal;
			// the order is by ascending mod.
			return (int) ((a.mod - b.mod) * 100);
		}
	}
}
