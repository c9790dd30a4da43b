/*
 * Sets up the activity's window and GL surface and renders the scene tree. initialise applies the
 * window options, creates the root node and installs the Renderer. The Renderer's onSurfaceChanged
 * builds an orthographic projection, sizes Screen, marks the view ready for the loader and then
 * blocks the render thread until the engine is ready. Each frame draws the root node under the
 * scene draw lock, which keeps drawing apart from the game loop's scene update. The GL object is
 * kept per thread, so getGl returns it only on the thread that ran onSurfaceChanged.
 */
package eu.talrirex.android.g2d.core2;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.SurfaceView;
import android.view.Window;
import android.view.WindowManager;

import eu.talrirex.android.g2d.scene2.Node;
import eu.talrirex.android.g2d.scene2.RootNode;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;


public class G2DView {
	private static final String LOG_TAG  = G2DView.class.getSimpleName();

	private static final ThreadLocal<GL10> sGlLocal = new ThreadLocal<GL10>();

	private RootNode mRootNode;
	private final G2DOptions mOptions;
	private final Screen mScreen = new Screen();
	private final Renderer mRenderer;
	private final G2DLocks mLocks;
	private GLContextListener mGLContextListener;
	private final G2DGLRegistry mGLRegistry;
	private final Surface mSurface;
	private boolean mGL11;

	public G2DView(Context context) {
		super();
		mOptions = context.getOptions();
		mLocks = context.getLocks();
		mSurface = new Surface(context);
		mRenderer = new Renderer();
		mGLRegistry = new G2DGLRegistry();
		initialise(context);
	}

	void initialise(Context context) {
		Activity activity = context.getActivity();

		// Window features and flags are applied before setContentView below, as Android requires
		// for requestWindowFeature.
		if (!mOptions.isTitleBar)
			activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
		if (mOptions.isFullScreen)
			activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Only the two option constants are accepted; any other value throws before the surface is
		// set up.
		if (mOptions.screenOrientation == G2DOptions.OPT_SCREEN_ORIENTATION_LANDSCAPE)
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		else if (mOptions.screenOrientation == G2DOptions.OPT_SCREEN_ORIENTATION_PORTRAIT)
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		else
			throw new G2DException("Unsupported screen orientation");

		mRootNode = new RootNode();
		setGLContextListener(mGLRegistry.getGLContextListener());

		mSurface.setEGLConfigChooser(false);
		mSurface.setRenderer(mRenderer);
		
		activity.setContentView(mSurface);
		mSurface.setFocusable(true);
	}

	void onResume() {
		mSurface.onResume();
	}

	void onPause() {
		mSurface.onPause();
	}

	public void setContinuouslyRender(boolean renderContinuously) {
		if (renderContinuously)
			mSurface.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
		else
			mSurface.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
	}

	
	public GL10 getGl() {
		// ThreadLocal returns null on any thread other than the one that ran onSurfaceChanged.
		return sGlLocal.get();
	}

	public Screen getScreen() {
		return mScreen;
	}

	public boolean isGL11() {
		return mGL11;
	}

	public boolean isCurrentThreadRenderer() {
		return mSurface.isRenderThread(Thread.currentThread());
	}

	public void queueGlAction(Runnable runnable) {
		mSurface.queueEvent(runnable);
	}
	
	public Node getSceneRoot() {
		return mRootNode;
	}

	private void draw() {
		mRootNode.draw(this);
	}
	
	SurfaceView getSurface() {
		return mSurface;
	}
	
	public void setGLContextListener(GLContextListener glContextListener) {
		mGLContextListener = glContextListener;
	}

	static interface GLContextListener {
		void onGLContextCreated();
		void onGLContextLost();
	}
	
	/**
	 * Size of the visible area in scene units and in pixels. It is valid from init in
	 * onSurfaceChanged until release, and every getter throws while it is not initialised.
	 */
	public class Screen {
		private boolean mInitialised;
		private float mWidth;
		private float mHeight;
		private int mWidthPixels;
		private int mHeightPixels;

		protected void init(float width, float height, int widthPixels, int heightPixels) {
			this.mWidth = width;
			this.mHeight = height;
			this.mWidthPixels = widthPixels;
			this.mHeightPixels = heightPixels;
			this.mInitialised = true;
		}

		protected void release() {
			mInitialised = false;
		}

		public float getWidth() {
			checkInit();
			return mWidth;
		}

		public float getHeight() {
			checkInit();
			return mHeight;
		}
		
		public int getWidthPixels() {
			checkInit();
			return mWidthPixels;
		}
		
		public int getHeightPixels() {
			checkInit();
			return mHeightPixels;
		}
		
		private void checkInit() {
			if (!mInitialised)
				throw new G2DException("Screen not initialised");
		}
	}
	
	class Renderer implements GLSurfaceView.Renderer { 

		Renderer() {
		}

		public void onSurfaceCreated(GL10 gl, EGLConfig config) {
            gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT,GL10.GL_FASTEST);

            gl.glClearColor(mOptions.getBackgroundColorR(), mOptions.getBackgroundColorG(), mOptions.getBackgroundColorB(), 1f);

			gl.glShadeModel(GL10.GL_SMOOTH);
			gl.glDisable(GL10.GL_LIGHTING);
			gl.glEnable(GL10.GL_DITHER);
        }

		public void onSurfaceChanged(GL10 gl, int width, int height) {
			sGlLocal.set(gl);

			gl.glDisable(GL10.GL_DEPTH_TEST);
			gl.glViewport(0, 0, width, height);
			
			gl.glMatrixMode(GL10.GL_PROJECTION);
			gl.glLoadIdentity();
			// For example, an 800 x 480 surface with a screen height of 100 gives an aspect ratio
			// of 1.667 and a scene width of about 166.7 units, so x runs from 0 to 166.7 and y
			// from 0 to 100, with the origin at the bottom left.
			float aspectRatio = (float)width / height;
			float glWidth = aspectRatio * mOptions.mScreenHeight;
			gl.glOrthof(0f, glWidth, 0f, mOptions.mScreenHeight, -100, 100);
			
			mScreen.init(glWidth, mOptions.mScreenHeight, width, height);

			mGL11 = gl instanceof GL11;


			if (mGLContextListener != null)
				mGLContextListener.onGLContextCreated();
			
			
			
			// Marking the view ready releases the loader thread, which waits for this before
			// calling the game's onStart. The render thread then blocks here until
			// setEngineReady(true).
			mLocks.setViewReady(true);

			mLocks.waitForEngineReady();
		}

		public void onDrawFrame(GL10 gl) {
			gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
			gl.glMatrixMode(GL10.GL_MODELVIEW);
			gl.glLoadIdentity();
		    gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);

			try {
				// The draw slot cannot be taken while the game loop holds the update slot, so the
				// tree is not drawn while another thread is updating it.
				mLocks.acquireSceneDrawLock();
				G2DView.this.draw();
			} finally {
				mLocks.releaseSceneDrawLock();
			}
		}

	    /**
	     * Clearing view ready makes later waitForViewReady calls block until a surface is set up
	     * again.
	     */
	    public void onSurfaceLost() {
			mLocks.setViewReady(false);
			
	    	if (mGLContextListener != null)
				mGLContextListener.onGLContextLost();
	    }
		
	}


	class Surface extends GLSurfaceView {
		
        public Surface(Context context){
			super(context.getActivity());
			setFocusable(true);
			setFocusableInTouchMode(true);
        }

	}

}
