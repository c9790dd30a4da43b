/*
 * Draws one cell of a sprite sheet laid out as rows by cols on a textured quad, and animates it by
 * shifting the texture matrix instead of rewriting UVs. The quad's UVs cover only the first cell.
 * onBeforeDraw picks the current frame, taking it from a running Animation if there is one, and
 * translates the texture matrix to that cell; onAfterDraw pops that matrix. Animation turns
 * elapsed uptime into a frame from a list, and AnimationChain plays several animations in
 * sequence.
 */
package eu.talrirex.android.g2d.scene.shapes;

import android.os.SystemClock;

import eu.talrirex.android.g2d.core.GameView;
import eu.talrirex.android.g2d.scene.G2DSceneException;
import eu.talrirex.android.g2d.texture.TextureAtlas;
import eu.talrirex.android.g2d.util.BufferUtils;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

public class SpriteAnimated extends TriMesh {
	private static final String LOG_TAG = SpriteAnimated.class.getSimpleName();
	private Animation _animation;
	private int _currentFrame = 0;
	protected int _cols;
	protected int _rows;
	private int _framesTotal;

	private float _frameWidth;
	protected float _height;
	private float _frameHeight;
	private float _x;
	private float _y;
	protected float _width;
	
	public SpriteAnimated(String name, TextureAtlas.Fragment texFragment, float x, float y, float width, float height, int rows, int cols, int frames) {
		super(name);
		constructSprite(texFragment, x, y, width, height, rows, cols) ;
		// The frame count may be less than rows*cols, for a sheet with empty trailing cells. It
		// bounds setCurrentFrame and createAnimation.
		_framesTotal = frames;
	}
	
	public SpriteAnimated(String name, TextureAtlas atlas, String fragmentName, float x, float y, float width, float height, int rows, int cols, int frames) {
		super(name);
		final TextureAtlas.Fragment frag = atlas.getFragment(fragmentName);
		constructSprite(frag, x, y, width, height, rows, cols);
		_framesTotal = frames;
	}
	
	public SpriteAnimated(String name, float x, float y, float width, float height, int rows, int cols) {
		this(name, null, x, y, width, height, rows, cols, rows * cols);
	}
	
	public SpriteAnimated(String name, float x, float y, float width, float height, int rows, int cols, int frames) {
		this(name, null, x, y, width, height, rows, cols, frames);
	}
	

	protected void constructSprite(TextureAtlas.Fragment texFragment, float x, float y, float width, float height, int rows, int cols) {
		if (rows < 1 || cols < 1) {
			throw new G2DSceneException("Rows and Cols values must be >0");
		}

		this._x = x;
		this._y = y;
		this._width = width;
		this._height = height;
		this._cols = cols;
		this._rows = rows;

		final float halfWidth = _width / 2;
		final float halfHeight = _height / 2;

		final float u1;
		final float v1;
		float u2;
		float v2;
		
		if (texFragment != null) {
			u1 = texFragment.u1;
			v1 = texFragment.v1;
			u2 = texFragment.u2;
			v2 = texFragment.v2;
		} else {
			u1 = v1 = 0;
			u2 = v2 = 1;
		}
		
		// Cell size in UV units: a fragment spanning u 0..1 with cols=4 gives frameWidth 0.25, so
		// u2 becomes 0.25 and the quad shows only cell 0.
		_frameWidth = (u2 - u1) / _cols;
		_frameHeight = (v2 - v1) / _rows;
		u2 = u1 + _frameWidth;
		v2 = v1 + _frameHeight;
		
		fillBuffers(_x - halfWidth, _y + halfHeight, _x + halfWidth, _y - halfHeight, u1, v1, u2, v2);
		setVertexRenderMode(RENDER_MODE_INDEX);
	}

	protected void fillBuffers(float x1, float y1, float x2, float y2, float u1, float v1, float u2, float v2) {

		final FloatBuffer vertex = BufferUtils.createFloatBuffer(20);
		vertex.put(x1).put(y1).put(0).put(u1).put(v1);
		vertex.put(x1).put(y2).put(0).put(u1).put(v2);
		vertex.put(x2).put(y1).put(0).put(u2).put(v1);
		vertex.put(x2).put(y2).put(0).put(u2).put(v2);
		vertex.rewind();

		final ShortBuffer index = BufferUtils.createShortBuffer(6);
		index.put((short)0).put((short)1).put((short)2);
		index.put((short)2).put((short)1).put((short)3);
		index.rewind();

		setVertexData(vertex, 4, index, 6, false, true);
	}

	@Override
	public void onBeforeDraw(GameView gameView) {
		super.onBeforeDraw(gameView);
		if (_animation != null && _animation._isAnimating) {
			final long _now = SystemClock.uptimeMillis();
			_currentFrame = _animation.getFrame(_now);
		}

		// Frame 0 needs no shift, so nothing is pushed. onAfterDraw pops under the same test, so
		// _currentFrame must not change between the two calls or the texture matrix stack is left
		// unbalanced.
		if (_currentFrame != 0) {
			final GL10 gl = gameView.getGL();
			gl.glMatrixMode(GL10.GL_TEXTURE);
			gl.glPushMatrix();

			translateToFrame(gl, _currentFrame);
			gl.glMatrixMode(GL10.GL_MODELVIEW);
		}
	}
	/**
	 * Frames run row by row: with cols=4, frame 5 is col 1, row 1, which translates by one cell
	 * width and one cell height.
	 */
	protected void translateToFrame(GL10 gl, final int frame) {
		final int col = frame % _cols;
		final int row = frame / _cols;

		gl.glTranslatef(_frameWidth * col, _frameHeight * row, 0);
	}
	
	@Override
	public void onAfterDraw(GameView gameView) {
		if (_currentFrame != 0) {
			final GL10 gl = gameView.getGL();
			gl.glMatrixMode(GL10.GL_TEXTURE);
			gl.glPopMatrix();
			gl.glMatrixMode(GL10.GL_MODELVIEW);
		}

		super.onAfterDraw(gameView);
	}

	public void stop() {
		if (_animation != null)
			_animation.stop();
	}

	/**
	 * Starting records the current uptime as time zero; the animation passed in must not be null.
	 */
	public void animate(Animation animation) {
		_animation = animation;
		_animation.start();
	}

	/**
	 * A frame set here holds only while no animation is running, because onBeforeDraw replaces it
	 * from the animation on each draw.
	 */
	public void setCurrentFrame(int frame) {
		if (frame >= _framesTotal || frame < 0) {
			throw new IndexOutOfBoundsException("There is only " + _framesTotal + " frames available. You can not set frame " + frame + ".");
		}
		_currentFrame = frame;
	}

	public Animation createAnimation(int frameFrom, int frameTo, int animationTime, boolean repeat) {
		if (frameFrom >= _framesTotal || frameTo >= _framesTotal) {
			throw new IndexOutOfBoundsException("There is only " + _framesTotal + " frames available. You can not set frame " + frameTo + ".");
		}

		if (frameFrom < 0 || frameTo < 0) {
			throw new IndexOutOfBoundsException("You can not set frame number less than 0.");
		}

		// Steps toward frameTo in either direction: going from 5 to 2 gives inc -1 and four
		// entries {5, 4, 3, 2}, and the loop stops at frameTo+inc = 1.
		int inc;
		if (frameFrom <= frameTo) {
			inc = 1;
		} else {
			inc = -1;
		}

		final int totalFrames = Math.abs(frameTo - frameFrom)+1;
		final int[] frames = new int[totalFrames];

		int j = 0;
		for (int i = frameFrom; i != frameTo+inc; i += inc) {
			frames[j] = i;
			++j;
		}

		return createAnimation(frames, animationTime, repeat);
	}


	public Animation createAnimation(final int[] frames, int animationTime, boolean repeat) {
		if (frames == null || frames.length == 0) {
			throw new G2DSceneException("Frames can not be empty");
		}

		return new Animation(animationTime, repeat) {
			protected int[] _frames = frames;	
			
			@Override
			public int getFrame(long time) {
				int i;
				final int totalFrames = frames.length;
				
				long diff = time - _startTime;
				// Within playTime, or at any time when repeating, elapsed time maps linearly onto
				// the list. With 4 frames, playTime 1000 and diff 620, 4*620/1000 = 2.48 gives
				// index 2; with repeat on, diff 1620 wraps to 620 and gives the same index.
				if (diff >= 0 && (diff < _playTime || _repeat)) {
					diff %= _playTime;
					final int frameInd = (int)((float)totalFrames * (float)diff / _playTime);
					i = frames[frameInd];
				} else {
					stop();
					i = _frames[totalFrames-1];
				}
				return i;
			}
		};
	}
	
	/**
	 * AnimationChain is an inner (non-static) class, so instances are made through a sprite, as in
	 * sprite.new AnimationChain(a, b). The chain mirrors the playTime and repeat of the animation
	 * now playing. It must be started before getFrame is called, because only start sets
	 * _currAnimation.
	 */
	public class AnimationChain extends Animation {
		protected Animation[] _animations;
		protected Animation _currAnimation;
		protected int _aniInd;
		
		public AnimationChain(Animation ... animations) {
			super(0, false);
			
			if (animations == null || animations.length == 0) {
				throw new G2DSceneException("Animation chain can not be empty");
			}
			
			_animations = animations;
		}

		@Override
		public int getFrame(long time) {
			// The frame comes from the current animation before the switch, so the call that finds
			// it finished still returns its last frame, and the next animation starts on the
			// following draw.
			final int frame = _currAnimation.getFrame(time);
			if (!_currAnimation.isAnimating()) {
				playNextAnimation();
			}
			
			return frame;
		}
		
		@Override
		public void start() {
			_aniInd = 0;
			playNextAnimation();
		}

		/**
		 * Once the index passes the last animation, the chain stops itself, which ends polling
		 * from onBeforeDraw.
		 */
		private void playNextAnimation() {
			if (_aniInd < _animations.length) {
				_currAnimation = _animations[_aniInd];
				_currAnimation.start();
				copyFrom(_currAnimation);
				// Restarting the chain's own clock marks it animating, so onBeforeDraw keeps
				// polling it.
				super.start();
			} else {
				stop();
			}
			++_aniInd;
		}
		private void copyFrom(Animation animation) {
			this._playTime = animation._playTime;
			this._repeat = animation._repeat;
		}

		public int getTotalAnimations() {
			return _animations == null ? 0 : _animations.length;
		}

		public Animation getAnimation(int index) {
			if (index >= _animations.length) {
				throw new IndexOutOfBoundsException("There are only " + _animations.length + " animations available. You can not get animation " + index + ".");
			}
			return _animations[index];
		}
	}

	public abstract class Animation {
		/**
		 * Play time and start time are in milliseconds of SystemClock.uptimeMillis.
		 */
		protected long _playTime;

		protected long _startTime;
		protected boolean _isAnimating;
		protected boolean _repeat;
		
		protected Animation(long playTime, boolean repeat) {
			setPlayTime(playTime);
			this._repeat = repeat;
		}

		public boolean isAnimating() {
			return _isAnimating;
		}

		public void setPlayTime(long playTime) {
			this._playTime = playTime;
		}

		@Deprecated
		public void setStartTime(long startTime) {
			this._startTime = startTime;
		}

		public long getPlayTime() {
			return _playTime;
		}
		public long getStartTime() {
			return _startTime;
		}

		public void start() {
			this._startTime = SystemClock.uptimeMillis();
			_isAnimating = true;
		}

		public void stop() {
			_isAnimating = false;
		}

		public abstract int getFrame(long time);
	}
}
