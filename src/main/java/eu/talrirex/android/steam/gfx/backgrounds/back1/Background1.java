/*
 * Animated background of a doubled backdrop image with drifting winds and clouds, built lazily on
 * the first draw because sizes depend on the screen. Each onBeforeDraw applies any pending slide,
 * then advances winds and clouds by the milliseconds since the last frame. slide() only records a
 * target and speed; doSlide applies it frame by frame, moving clouds and winds the other way and
 * wrapping the offset by one image width so the doubled backdrop stays on screen.
 */
package eu.talrirex.android.steam.gfx.backgrounds.back1;

import android.os.SystemClock;

import eu.talrirex.android.g2d.core2.G2DView;
import eu.talrirex.android.g2d.texture.TextureAtlas2;
import eu.talrirex.android.steam.gfx.backgrounds.Background;
import eu.talrirex.android.steam.gfx.backgrounds.BackgroundSprite;

import java.util.Arrays;

public class Background1 extends Background {

	private final TextureAtlas2.Fragment _bgTex;
	private final TextureAtlas2.Fragment[] _cloudsTex;
	private final TextureAtlas2.Fragment[] _windTex;
	private final float _cloudsSize;
	private final float _cloudsSpeed;
	private final int _cloudsCount;
	private final int _windsCount;
	private Cloud[] _clouds;
	private Wind[] _winds;
	private BackgroundSprite _bgSprite;
	private float _bgW;
	private boolean _initialised;
	/**
	 * Slide fields are volatile because slide() may run on a different thread from the draw loop.
	 */
	private volatile long _cloudLastTime;
	private volatile float _slideTo;
	private volatile float _slideDirection;
	private volatile boolean _slideActive;
	private volatile float _slideCurrent;
	private volatile long _slideLastTime;
	private volatile float _slideSpeed;

	public Background1(TextureAtlas2.Fragment bgTex, TextureAtlas2.Fragment[] cloudsTex,
			TextureAtlas2.Fragment[] windTex, float cloudSize, float cloudSpeed) {
		super("Background 1");
		_bgTex = bgTex;
		_cloudsTex = cloudsTex;
		_cloudsCount = _cloudsTex.length;
		_windTex = windTex;
		_windsCount = _windTex.length;
		_cloudsSize = cloudSize;
		_cloudsSpeed = cloudSpeed;
	}

	@Override
	public void onBeforeDraw(G2DView view) {
		if (!_initialised) {
			float ratio = _bgTex.getRatio();
			float bgH = view.getScreen().getHeight();
			_bgW = bgH * ratio;
			// Two copies of the image, each _bgW wide, so a shift of up to _bgW in either
			// direction still covers the view.
			_bgSprite = new BackgroundSprite("BG1", _bgTex, 0, 0, _bgW * 2, bgH);
			addChild(_bgSprite, true);

			_winds = new Wind[_windsCount];
			for (int i = 0; i < _windsCount; i++) {
				TextureAtlas2.Fragment tex = _windTex[i];
				// make it wider than the screen, to use up later shifting
				Wind wind = new Wind(tex, view.getScreen().getWidth() * 2,
						_cloudsSpeed / 1000);
				_winds[i] = wind;
				addChild(wind.sprite, true);
			}

			// clouds
			_clouds = new Cloud[_cloudsCount];
			for (int i = 0; i < _cloudsCount; i++) {
				TextureAtlas2.Fragment tex = _cloudsTex[i];
				Cloud cloud = new Cloud(tex, _cloudsSize, _cloudsSpeed / 1000);
				_clouds[i] = cloud;
				addChild(cloud.sprite, true);
			}
			// Clouds are sorted by scale so smaller ones come earlier in the child list.
			resortClouds();
			_cloudLastTime = SystemClock.uptimeMillis();
			_initialised = true;
		}
		if (_slideActive) {
			doSlide();
		}
		long currTime = SystemClock.uptimeMillis();
		long time = currTime - _cloudLastTime;
		_cloudLastTime = currTime;
		boolean reinit = false;
		for (int i = 0; i < _windsCount; i++) {
			Wind wind = _winds[i];
			wind.update(time);
		}
		for (int i = 0; i < _cloudsCount; i++) {
			Cloud cloud = _clouds[i];
			// Any respawned cloud gets a new scale, which may break the ordering, so a re-sort
			// follows.
			reinit |= cloud.update(time);
		}
		if (reinit) {
			resortClouds();
		}
		super.onBeforeDraw(view);
	}

	private void resortClouds() {
		Arrays.sort(_clouds, Cloud.comparator);
		for (int i = 0; i < _cloudsCount; i++) {
			Cloud cloud = _clouds[i];
			// Removing and re-adding moves each sprite to the end in sorted order.
			removeChild(cloud.sprite);
			addChild(cloud.sprite);
		}
	}

	private void doSlide() {
		long currentTime = SystemClock.uptimeMillis();
		long time = currentTime - _slideLastTime;
		// For example, slide(100, 500) gives 0.2 per ms, so a 16 ms frame moves 3.2.
		float slideAmount = _slideSpeed * time;
		_slideLastTime = currentTime;

		_slideCurrent += slideAmount;
		// Multiplying by the direction makes the overshoot test work for both signs. With target
		// 100, current 98 + 3.2 = 101.2 trims this step to 2 and ends the slide.
		if ((_slideCurrent * _slideDirection) > (_slideTo * _slideDirection)) {
			_slideActive = false;
			slideAmount -= _slideCurrent - _slideTo;
			_slideCurrent = _slideTo;
		}

		for (int i = 0; i < _cloudsCount; i++) {
			Cloud cloud = _clouds[i];
			cloud.posX -= slideAmount;
		}
		for (int i = 0; i < _windsCount; i++) {
			Wind wind = _winds[i];
			wind.posX -= slideAmount;
		}
		// Wrapping must come before applySlide so the translation stays within one image width.
		fixOverlap();
		applySlide();
	}

	private void applySlide() {
		// A negative offset would expose empty space on the left, so one more image width is
		// subtracted: current -30 with _bgW 400 gives -370.
		_bgSprite.setTranslation(-_slideCurrent
				- (_slideCurrent < 0 ? _bgW : 0), 0);

	}

	private void fixOverlap() {
		if ((_slideCurrent * _slideDirection) > _bgW) {
			// The target moves by the same amount, keeping the remaining distance unchanged.
			float correction = _bgW * _slideDirection;
			_slideCurrent -= correction;
			_slideTo -= correction;
		}
	}

	@Override
	public void slide(float slideLength, long time) {
		_slideTo = _slideCurrent + slideLength;
		_slideDirection = Math.signum(slideLength);
		// Speed is length per millisecond, matching the uptimeMillis deltas in doSlide.
		_slideSpeed = slideLength / time;
		_slideLastTime = SystemClock.uptimeMillis();
		_slideActive = true;
	}

	@Override
	public void setVisible(boolean visible) {
		// The next frame's elapsed time then counts from here, not from the last draw before the
		// change.
		_cloudLastTime = SystemClock.uptimeMillis();
		super.setVisible(visible);
	}
}
