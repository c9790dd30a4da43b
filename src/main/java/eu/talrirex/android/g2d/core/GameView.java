package eu.talrirex.android.g2d.core;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.opengl.GLSurfaceView;
import android.opengl.GLU;
import android.os.SystemClock;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import eu.talrirex.android.g2d.core.render.GameRenderer;
import eu.talrirex.android.g2d.core.render.GameSurfaceView;
import eu.talrirex.android.g2d.resource.ResourceManager;
import eu.talrirex.android.g2d.scene.RootNode;
import eu.talrirex.android.g2d.texture.TextureLoaderOld;
import eu.talrirex.android.g2d.texture.TextureManager;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.locks.ReentrantLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

/**
 * Zaidimo vaizdas
 * 
 */
public class GameView {

	private static final String LOG_TAG = GameView.class.getSimpleName();

	private Activity _context;
	private GameRenderer _renderer;
	private GLSurfaceView _surfaceView;

	private float _width;
	private float _height;

	private GL10 _gl;
	/**
	 * True when the GL object also implements GL11.
	 */
	public boolean isGL11;

	private TextureLoaderOld _textureLoader;
	private TextureManager mTextureManager;

	private boolean _ready = false;

	private boolean _initialized = false;

	/**
	 * Render proceso gija
	 */
	private Thread _renderThread;

	/**
	 * Jeigu renderinimo giju reikia leisti tik tam tikru veiksmu gijoje
	 */
	private final ArrayBlockingQueue<Runnable> _actionsQueue = new ArrayBlockingQueue<Runnable>(
			50);

	/**
	 * Variklio sinchronizacijos objektas
	 */
	private final Synchronization _synchronizations;
	
	/**
	 * Pasiekiama per sinchronizacijos
	 */
	private final ReentrantLock _lock;
	private final ReentrantReadWriteLock.ReadLock _readLockOnModel;
	
	private final ResourceManager _resources;
	
	/**
	 * Viso ekrano sceno grafas
	 */
	private RootNode _rootNode;
	
	/**
	 * Paskutinis ekrano irasimo laikas (Apytikriai kada atnaujinta)
	 * 
	 * Naudojama vienodai tiek logikai, tiek renderinimui
	 */
	private long _tickTime;

	/**
	 * Ekrano atnaujinimu intervalas
	 */
	private long _tickLength;

	/**
	 * Interpoliacijos zingsnis
	 */
	private float _interpolation;

	private int _widthPixels;
	private int _heightPixels;

	public GameView(Game game, GameEngine engine) {

		_synchronizations = engine.getSynchronization();
		
		_lock = _synchronizations.getLockOnView();
		_readLockOnModel = _synchronizations.getLockOnModel().readLock();
		
		_resources = engine.getResources();
		
		// view
		_context = engine.getContext();

		// window settings
		GameEngineOptions config = engine.getGameOptions();
		// Window features must be requested before setContentView below, or Android throws.
		if (config.isTitleBar() == false) {
			_context.requestWindowFeature(Window.FEATURE_NO_TITLE);
		}
		if (config.isFullScreen() == true) {
			_context.getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}

		if (config.getScreenOrientation() == GameEngineOptions.OPT_SCREEN_ORIENTATION_LANDSCAPE) {
			_context.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else if (config.getScreenOrientation() == GameEngineOptions.OPT_SCREEN_ORIENTATION_PORTRAIT) {
			_context.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else {
			throw new G2DException("Unsupported screen orientation");
		}

		_surfaceView = new GameSurfaceView(_context);

		// no depth buffer
		_surfaceView.setEGLConfigChooser(false);

		// Render action
		_renderer = new GameRenderer(game, this);
		// setRenderer must precede any setRenderMode call, including the one at the end of this
		// constructor.
		_surfaceView.setRenderer(_renderer);

		_context.setContentView(_surfaceView);

		_surfaceView.setFocusable(true);

		// turetu palaikyti tik jeigu keiciasi
		setContinuouslyRender(false);
	}

	public void setContinuouslyRender(boolean alwaysRender) {
		if (alwaysRender) {
			_surfaceView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
		} else {
			_surfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
		}
	}

	public boolean isReady() {
		return _ready;
	}

	/**
	 * Nustato reiksme, kad vaizdas yra pasiruoses
	 * 
	 * @param ready
	 */
	public void setReady(boolean ready) {
		// The flag is set and waiters are signalled under the view lock, so start() cannot miss it
		// between its check and its await. Only true signals.
		_lock.lock();
		_ready = ready;
		if (ready) {
			_synchronizations._condViewIsReady.signalAll();
		}
		_lock.unlock();
	}

	public boolean isInitialized() {
		return _initialized;
	}

	/**
	 * Signals either the initialized or the uninitialized condition, matching the new value.
	 */
	void setInitialized(boolean initialized) {
		_lock.lock();
		_initialized = initialized;
		if (initialized) {
			_synchronizations._condViewIsInitialized.signalAll();
		} else {
			_synchronizations._condViewIsUninitialized.signalAll();
		}
		_lock.unlock();
	}

	public void setGl(GL10 gl) {
		_gl = gl;
		isGL11 = _gl instanceof GL11;
	}

	public void initScreen(final float width, final float height,
			final int wPixels, final int hPixels) {
		_width = width;
		_height = height;
		
		_widthPixels = wPixels;
		_heightPixels = hPixels;
	}

	/**
	 * @return renderer
	 */
	public GameRenderer getRenderer() {
		return _renderer;
	}

	public float getWidth() {
		return _width;
	}

	public float getHeight() {
		return _height;
	}

	public int getWidthPixels() {
		return _widthPixels;
	}

	public int getHeightPixels() {
		return _heightPixels;
	}
	
	/**
	 * Sio metodo pagrindinis tikslas tai sugeneruoti ir išsiusti renderinimui
	 * komandas.
	 * 
	 * ATS. Metodas nūskanuoja scenų grafą, pasitelkiant simple recursive
	 * strategija.
	 * 
	 * Su injected Node.draw()
	 */
	public void draw() {

		// The model read lock keeps MainLoop from updating nodes or tick time during the frame.
		_readLockOnModel.lock();
		try {

			calculateInterpolation();
				
			// run some actions on render thread
			while(_actionsQueue.isEmpty() == false) {
				try {
					Runnable r = _actionsQueue.take();
					r.run();
				} catch (InterruptedException e) {
					//thread was interrupted
					Log.w(LOG_TAG, "Got Interrupted Exception", e);
				}
			}
		
			// Nothing is drawn until a root node exists, or after the engine is destroyed.
			if(_rootNode != null && GameEngine.isGameEngineCreated()){
				// Draw al nodes ROOT node is always visible
				try {
					_lock.lock();
				
					_rootNode.draw(this);
				
				} finally {
					// turi garantuoti galutini unlock
					_lock.unlock();
				}
			}
		
		} finally {
			// Released even when an action or a draw throws, so writers are not blocked.
			_readLockOnModel.unlock();
		}
	}

	public void requestDraw() {
		_surfaceView.requestRender();
	}

	public void queueEvent(Runnable r) {
		_surfaceView.queueEvent(r);
	}

	public GL10 getGL() {
		return _gl;
	}

	/**
	 * Ar turi galimybe naudoti GL11
	 * 
	 * @return
	 */
	public boolean isGL11() {
		return isGL11;
	}

	public void onResume() {
		_surfaceView.onResume();
	}

	public void onPause() {
		_surfaceView.onPause();
	}

	public GLSurfaceView getSurfaceView() {
		return _surfaceView;
	}
	
	public TextureManager getTextureManager() {
		// Built once with the GL set at the first call. A later setGl does not reach the cached
		// manager.
		if (mTextureManager == null) {
			mTextureManager = new TextureManager(_context, _gl);
		}
		return mTextureManager;
	}
	
	/**
	 * Visi resursai saugomi su galimybe juos keisti
	 * 
	 * @return
	 */
	public ResourceManager getResources(){
		return _resources;
	}

	public RootNode getRootNode() {
		if (_rootNode == null) {
			_rootNode = new RootNode();
		}
		return _rootNode;
	}
	
	public void setRootNode(RootNode rootNode) {
		_rootNode = rootNode;
	}

	public void setTickTime(long time) {
		_tickTime = time;
	}

	public void setTickLength(long tickLength) {
		_tickLength = tickLength;
	}

	/**
	 * tickTime is the next tick time (tick start plus tick length), so the value is the elapsed
	 * fraction of a tick. Example: length 62, tick at 1000, tickTime 1062; at 1031,
	 * (1031-1062+62)/62 = 0.5. Clamped to 0..1.4.
	 */
	private void calculateInterpolation() {
		long currentTime = SystemClock.uptimeMillis();
		_interpolation = (float) (currentTime - _tickTime + _tickLength)
				/ _tickLength;
		if (_interpolation < 0) {
			_interpolation = 0;
		}

		if (_interpolation > 1.4f) {
			_interpolation = 1.4f;
		}
	}

	public float getInterpolation() {
		return _interpolation;
	}

	/**
	 * Patikrina ar vykdoma render thread, jeigu ne - i sarasa
	 * @param r
	 * @return ar vykdoma uztduotis ?
	 * 	true - sustatyta i sarasa vykdymui, false vtkoma iskarto, nes esama render gijoje
	 */
	public boolean runOnRenderThread(Runnable r) {
		if (r == null) {
			throw new NullPointerException("Runnable can not be null");
		}

		// Until setRenderThread is called, _renderThread is null and every task is queued.
		if (Thread.currentThread() != _renderThread) {
			try {
				// The queue holds 50 tasks; put blocks when it is full until draw() drains it. If
				// interrupted, the task is dropped but true is still returned.
				_actionsQueue.put(r);
			} catch (InterruptedException e) {
				//thread was interrupted
				Log.w(LOG_TAG, "Got Interrupted Exception", e);
			}
			return true;
		} else {
			r.run();
			return false;
		}
	}

	public void setRenderThread(Thread t) {
		_renderThread = t;
	}


	/**
	 * 
	 * @param gl
	 * @param tag
	 * @param msg
	 */
	public static void checkGLError(GL10 gl, String tag, String msg) {
		// Only logs, never throws.
		int err = gl.glGetError();
		if (err != GL11.GL_NO_ERROR) {
			Log.e(tag, "Got OpenGL Error [func: " + msg + "]: code=" + err
					+ " msg=" + GLU.gluErrorString(err));
		}
	}
}
