package eu.talrirex.android.g2d.scene2.shapes;

import android.os.SystemClock;

import eu.talrirex.android.g2d.core2.G2DView;
import eu.talrirex.android.g2d.scene2.G2DSceneException;
import eu.talrirex.android.g2d.texture.TextureAtlas2;
import eu.talrirex.android.g2d.util.BufferUtils;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * A quad that shows one cell of a rows × cols sprite sheet at a time. The displayed cell is chosen
 * by shifting the texture matrix, not by rewriting UVs.
 */
public class SpriteAnimated extends TriMesh {

	private static final String LOG_TAG = SpriteAnimated.class.getSimpleName();
	
	private float _x;
	private float _y;
	
	protected float _width;
	protected float _height;
	private float _frameWidth;
	private float _frameHeight;
	protected int _rows;
	protected int _cols;
	
	//Current frame that is displayed
	private int _currentFrame = 0;
	//Total number of frames available
	private int _framesTotal;
	//Running animation
	private Animation _animation;
	
	public SpriteAnimated(String name, TextureAtlas2.Fragment texFragment, float x, float y, float width, 
			float height, int rows, int cols, int frames) {
		super(name);
		constructSprite(texFragment, x, y, width, height, rows, cols);
		_framesTotal = frames;
	}
	
	
	public SpriteAnimated(String name, TextureAtlas2 atlas, String fragmentName, 
			float x, float y, float width, float height, int rows, int cols, int frames) {
		super(name);
		final TextureAtlas2.Fragment frag = atlas.getFragment(fragmentName);
		constructSprite(frag, x, y, width, height, rows, cols);
		_framesTotal = frames;
	}
	
	/*
	 * Constructor with just rows and cols (no frames number defined).
	 * Then total number of frames is equal to rows * cols
	 */
	public SpriteAnimated(String name, float x, float y, float width, 
			float height, int rows, int cols) {
		// Here every grid cell counts as a frame; for example, 3 rows × 4 cols gives 12 frames.
		this(name, null, x, y, width, height, rows, cols, rows * cols);
    }
	
	/*
	 * Constructor with rows, cols and frames number defined.
	 */
	public SpriteAnimated(String name, float x, float y, float width, 
			float height, int rows, int cols, int frames) {
		this(name, null, x, y, width, height, rows, cols, frames);
	}
		
	/**
	 * rows and cols must be at least 1, because they divide the UV span.
	 */
	protected void constructSprite(TextureAtlas2.Fragment texFragment, float x, float y, float width, float height, int rows, int cols) {
		if (rows < 1 || cols < 1)  {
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
			u1 = v1 = 0f;
			u2 = v2 = 1f;
		}
		
		// Each frame's size is measured in UV units. For example, u from 0 to 1 with 4 cols gives
		// _frameWidth = 0.25.
		_frameWidth = (u2 - u1)/this._cols;
		_frameHeight = (v2 - v1)/this._rows;
        
        // The quad is mapped to frame 0 only, the top-left cell. Other frames are reached through
        // the texture-matrix translation.
        u2 = u1 + _frameWidth;
        v2 = v1 + _frameHeight;
        
        fillBuffers(_x - halfWidth, _y + halfHeight, _x + halfWidth, _y - halfHeight, u1,v1,u2,v2);

        this.setVertexRenderMode(RENDER_MODE_INDEX);
	}
	
	protected void fillBuffers(float x1, float y1, float x2, float y2, float u1, float v1, float u2, float v2) {
        // Vertices: position (x, y, z) followed by texture coords (u, v)
		FloatBuffer vertex = BufferUtils.createFloatBuffer(4 * 5);
		vertex.put(x1).put(y1).put(0.0f).put(u1).put(v1);
		vertex.put(x1).put(y2).put(0.0f).put(u1).put(v2);
		vertex.put(x2).put(y1).put(0.0f).put(u2).put(v1);
		vertex.put(x2).put(y2).put(0.0f).put(u2).put(v2);
		vertex.rewind();
		
        // Setup indices.
        ShortBuffer index = BufferUtils.createShortBuffer(6);
        index.put((short)0).put((short)1).put((short)2);
        index.put((short)2).put((short)1).put((short)3);
        index.rewind();

        setVertexData(vertex, 4, index, 6, false, true);
 	}
	
	@Override
	public void onBeforeDraw(G2DView view) {
		super.onBeforeDraw(view);
		
		// Without a running animation, _currentFrame keeps its last value, whether that was set
		// directly or held from a finished animation.
		if (_animation != null && _animation._isAnimating) {
			final long _now = SystemClock.uptimeMillis();
			_currentFrame = _animation.getFrame(_now);
		}
		
		//Enabling the MATRIX_TEXTURE and pushing texture matrix to GL engine
		//allows animation with frames.
		if (_currentFrame != 0) {
			final GL10 gl = view.getGl();
			gl.glMatrixMode(GL10.GL_TEXTURE);
			gl.glPushMatrix();
			translateToFrame(gl, _currentFrame);
			
			gl.glMatrixMode(GL10.GL_MODELVIEW);
		}
	}
	
	/*
	 * Translates the texture matrix to correct position to display
	 * requested frame on sprite.
	 */
	protected void translateToFrame(GL10 gl, int frame) {
		int col = frame % _cols;
		int row = frame / _cols;
		gl.glTranslatef(col * _frameWidth, row * _frameHeight, 0);
	}
	
	@Override
	public void onAfterDraw(G2DView view) {
		if (_currentFrame != 0) {
			final GL10 gl = view.getGl();
			gl.glMatrixMode(GL10.GL_TEXTURE);
			gl.glPopMatrix();
			
			gl.glMatrixMode(GL10.GL_MODELVIEW);
		}
		super.onAfterDraw(view);
	}
	
	public void stop() {
		if (_animation != null) {
			_animation.stop();
		}
	}
	
	/**
	 * Starting resets the animation's start time to now, so handing in an animation that was
	 * already running restarts it.
	 */
	public void animate(Animation animation) {
		_animation = animation;
		_animation.start();
	}
	
	/**
	 * frame must be in 0 to _framesTotal-1.
	 */
	public void setCurrentFrame(int frame) {
		if (frame >= _framesTotal || frame < 0) {
			throw new IndexOutOfBoundsException("There is only " + _framesTotal + " frames available. "
					+ "You can not set frame " + frame + ".");
		}
		_currentFrame = frame;
	}
	
	/**
	 * Both ends are inclusive, and the sequence runs backwards when frameFrom > frameTo. For
	 * example, 5 to 2 gives [5, 4, 3, 2] over animationTime ms.
	 */
	public Animation createAnimation(int frameFrom, int frameTo, int animationTime, boolean repeat) {
		if (frameFrom >= _framesTotal || frameTo >= _framesTotal) {
			throw new IndexOutOfBoundsException("There is only " + _framesTotal + " frames available. "
					+ "You can not set frame " + frameTo + ".");
		}
		if (frameFrom < 0 || frameTo < 0) {
			throw new IndexOutOfBoundsException("You can not set frame number less than 0.");
		}
		
		int inc;
		if (frameFrom <= frameTo) {
			inc = 1;
		} else {
			inc = -1;
		}
	
		int totalFrames = Math.abs(frameTo - frameFrom) + 1;
		int[] frames = new int[totalFrames];
		// The loop stops at frameTo + inc, which is one step past frameTo in either direction, so
		// exactly totalFrames slots are filled.
		for (int i = frameFrom, j = 0; i != frameTo + inc; i += inc, j++) {
			frames[j] = i;
		}
		
		return createAnimation(frames, animationTime, repeat);
	}
	

	
	public Animation createAnimation(final int[] frames, int animationTime, boolean repeat) {
		if (frames == null || frames.length == 0) {
			throw new G2DSceneException("Frames can not be empty");
		}
			
		return new Animation(animationTime, repeat) {

			//Specific frames that will be played in animation
			protected int[] _frames = frames;
			
		    @Override
			public int getFrame(long time) {
		    	int totalFrames = frames.length;
		    	int frame;
		    	long diff = time - _startTime;
		    	
		    	//If the time between current time and start time is higher than 
		    	//play time and we do not repeat animation then we stop
		    	if (diff < 0 || (diff >= _playTime && !_repeat)) {
					stop();
					frame = _frames[totalFrames - 1];
				} else {
					//Counting frame that is displayed depending on time.
					//It depends on time and defined frames number.
					long currTime = diff % _playTime;
					// The frames share playTime evenly. For example, with 4 frames, _playTime =
					// 1000 and currTime = 600, the index is 2. Because currTime < _playTime, the
					// index stays below totalFrames.
					int frameInd = (int) ((float) totalFrames * currTime / _playTime);
					frame = frames[frameInd];
				}
		    	
		        return frame;
		    }
		};
	}
	
	/**
	 * Animation describes which frames of sprite must be displayed at particular time (miliseconds),
	 * total animation playing time and repetition flag.
	 */
	public abstract class Animation {
	
		protected long _playTime;
	    protected boolean _repeat;
	    protected long _startTime;
	    protected boolean _isAnimating;
	
	    protected Animation(long playTime, boolean repeat) {
	    	setPlayTime(playTime);
	    	_repeat = repeat;
	    }
	    
	    public boolean isAnimating() {
	    	return _isAnimating;
	    }
	    
	    public void setPlayTime(long playTime) {
	    	_playTime = playTime;
	    }
	    
	    public void setStartTime(long _startTime) {
			this._startTime = _startTime;
		}
	    
	    public long getPlayTime() {
	    	return _playTime;
	    }
	    
	    public long getStartTime() {
	    	return _startTime;
	    }
	    
	    public void start() {
	    	_startTime = SystemClock.uptimeMillis();
	    	_isAnimating = true;
	    }
	    
	    public void stop() {
	    	_isAnimating = false;
	    }
	    
	    public abstract int getFrame(long time);
	}
	
	/**
	 * Class for combining few animations into chain. 
	 */
	public class AnimationChain extends Animation {
		//Array of animations in chain.
		protected Animation[] _animations;
		protected Animation _currAnimation;
		protected int _aniInd;

	    /**
	     * The chain's own play time and repeat flag are placeholders until playNextAnimation
	     * copies them from the current member.
	     */
	    public AnimationChain(Animation... animations) {
	    	super(0, false);
	    	
	    	if (animations == null || animations.length == 0) {
				throw new G2DSceneException("Animation chain can not be empty");
			}
			
	    	_animations = animations;
	    }

		/**
		 * When the current member stops, the next one is started, restarting its clock. The frame
		 * returned is still the one from the member that just finished.
		 */
		@Override
		public int getFrame(long time) {
			 int frame = _currAnimation.getFrame(time);
			 if (!_currAnimation.isAnimating()) {
				 playNextAnimation();
			 }
			 
			 return frame;
		}
		
	    /**
	     * The chain's own start time and running flag are set inside playNextAnimation, through
	     * super.start.
	     */
	    @Override
	    public void start() {
	    	_aniInd = 0;
	    	playNextAnimation();
	    }
	    
	    //Shifts index of current animation and plays it.
	    //It also adjusts time properties of animation.
	    private void playNextAnimation() {
	    	if (_aniInd < _animations.length) {
		    	_currAnimation = _animations[_aniInd];
		    	_currAnimation.start();
		    	copyFrom(_currAnimation);
		    	super.start();
	    	} else {
	    		stop();
	    	}
	    	_aniInd++;
	    }
	    
	    //Basing on playable animation adjust some time related properties 
	    //to take it into account to calculations.
	    private void copyFrom(Animation animation) {
	    	_playTime = animation._playTime;
	    	_repeat = animation._repeat;
	    }
	    
	    /**
	     * 
	     * @return total number of animations in chain.
	     */
	    public int getTotalAnimations() {
	    	return _animations == null ? 0 : _animations.length;
	    }
	    
	    /**
	     * 
	     * @param index Index of Animation in chain. Starts from <code>0</code>.
	     * @return Animation associated with passed index parameter.
	     */
	    public Animation getAnimation(int index) {
	    	if (index >= _animations.length) {
				throw new IndexOutOfBoundsException("There are only " + _animations.length + " animations available. "
						+ "You can not get animation " + index + ".");
			}
	    	
	    	return _animations[index];
	    }
	    
	}

}
