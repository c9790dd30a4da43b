package eu.talrirex.android.g2d.core;

import android.os.AsyncTask;
import android.util.Log;
import android.view.SurfaceView;

import eu.talrirex.android.g2d.core.render.GameRenderer;
import eu.talrirex.android.g2d.input.InputManager;
import eu.talrirex.android.g2d.resource.ResourceManager;

/**
 * Zaidimo klase
 * 
 */
public class GameEngine {

	/**
	 * Uses GameRenderer's name as the tag, so these logs share the renderer's tag.
	 */
	private static final String LOG_TAG = GameRenderer.class.getSimpleName();

	private final AbstractGameActivity _context;

	private final Game _game;

	private final GameEngineOptions _gameEngineOptions;

	private final GameView _view;

	private final Synchronization _synchronizations;

	private MainLoop _mainLoop;
	
	private final ResourceManager _resources;

	/**
	 * Privati instnacija
	 */
	private static GameEngine _gameEngine = null;

	/**
	 * Metodas, kuris sukuria Game Engine
	 * 
	 * @param game
	 *            Zaidimas
	 *
	 * @param context
	 *            Activity
	 * @return Game Engine
	 */
	public static GameEngine createEngine(Game game,
			AbstractGameActivity context) {
		return createEngine(game, null, context);
	}

	/**
	 * Metodas, kuris sukuria Game Engine
	 * 
	 * @param game
	 *            Zaidimas
	 * @param gameOptions
	 *            konfiguracijos
	 * @param context
	 *            Activity
	 * @return Game Engine
	 */
	public static GameEngine createEngine(Game game,
			GameEngineOptions gameOptions, AbstractGameActivity context) {

		// Only one engine can exist at a time; destroy() clears the slot so a new one can be
		// created.
		if (null != _gameEngine) {
			throw new G2DException("Game Engine already exists.");
		}

		GameEngineOptions options;

		if (gameOptions == null) {
			options = new GameEngineOptions();
		} else {
			options = gameOptions;
		}

		// The static slot is set only after the constructor returns. GameView is built inside the
		// constructor and reaches the engine through the passed reference, not getInstance().
		_gameEngine = new GameEngine(game, options, context);

		return _gameEngine;
	}

	/**
	 * The main loop is stopped only if it is running. The static instance is always cleared, even
	 * when stop() is skipped.
	 */
	public void destroy() {
		// TODO thread (main loop) sugriuvimas
		
		if (isMainLoopActive()) {
			stop();
		}
		
		_gameEngine = null;
	}

	/**
	 * Konstruktorius
	 * 
	 * @param game
	 *            Zaidimas
	 * @param gameEngineOptions
	 *            nustatymai
	 * @param context
	 *            Activity
	 */
	protected GameEngine(Game game, GameEngineOptions gameEngineOptions,
			AbstractGameActivity context) {

		Log.d(LOG_TAG, "createGame: Started");

		_context = context;
		_game = game;

		// config
		_gameEngineOptions = gameEngineOptions.lock();

		// GameView reads the synchronization, resources and options from this engine, so these
		// must be assigned before the view is built.
		_synchronizations = new Synchronization();
		
		_resources = new ResourceManager();
		
		// GameView
		_view = new GameView(_game, this);

		Log.d(LOG_TAG, "createGame: Finished");
	}

	public static boolean isGameEngineCreated() {
		return null != _gameEngine;
	}

	public GameEngineOptions getGameOptions() {
		return _gameEngineOptions;
	}

	/**
	 * Game Engine paleidinejimas pradedant default principu: GLSurfaceView
	 * neisukasi amzinai, o Paint tik tada kai reikia:
	 * requestRender();
	 */
	public void start() {
		Log.d(LOG_TAG, "--> Starting Game Engine <--");

		// grafikos neveda, kol neturi pradinio paveiksliuko
		_view.setContinuouslyRender(false);
		
		new AsyncTask() {
			@Override
			protected Object doInBackground(Object... params) {
				// init game (thread)
				_game.onStart();

				_synchronizations._lockOnView.lock();
				try {
					if (_view.isReady() == false) {
						Log.d(LOG_TAG, "BG: View is not Ready. Waiting");
						_synchronizations._condViewIsReady.awaitUninterruptibly();
					}
				} finally {
					_synchronizations._lockOnView.unlock();
				}
				Log.d(LOG_TAG, "BG: View is Ready.");

				return null;
			}

			@Override
			protected void onPostExecute(Object result) {
				super.onPostExecute(result);

				// now view is Ready, so graphics initialization is possible.
				Log.d(LOG_TAG, "FG: View is Ready. Putting on queue onInitGraphics()");
				// onInitGraphics runs on the GL thread under the view lock. setInitialized(true)
				// signals the condition that startMainLoop waits on.
				_view.queueEvent(new Runnable() {
					@Override
					public void run() {
						Log.d(LOG_TAG, "From GL Thread::_game.getGraphics().onInitGraphics(_view)");
						_synchronizations._lockOnView.lock();
						try {
							
							_game.getGraphics().onInitGraphics(_view);
							_view.setInitialized(true);
							_view.setContinuouslyRender(true);
						} finally {
							_synchronizations._lockOnView.unlock();
						}
					}
				});

				
				// Asks for one frame while the render mode is still when-dirty.
				_view.requestDraw();
				
				// the main loop waits until the graphics are initialized
				startMainLoop();
			}
		}.execute();
	}

	/**
	 * Waits in the background until graphics are initialized, then attaches input and starts the
	 * loop thread from the UI thread.
	 */
	private void startMainLoop() {
		Log.d(LOG_TAG, "Starting Main Loop Thread");

		new AsyncTask() {
			@Override
			protected Object doInBackground(Object... params) {
				// init main loop
				_synchronizations._lockOnView.lock();
				try {
					if (_view.isInitialized() == false) {
						Log.d(LOG_TAG, "BG: View graphics is not Initialized. Waiting.");
						_synchronizations._condViewIsInitialized.awaitUninterruptibly();
					}
				} finally {
					_synchronizations._lockOnView.unlock();
				}
				Log.d(LOG_TAG, "BG: View graphics is Initialized.");

				return null;
			}

			@Override
			protected void onPostExecute(Object result) {
				super.onPostExecute(result);
				
				Log.d(LOG_TAG, "FG: View graphics is Initialized.");

				// now all graphics are ready to use, so you can start the game logic
				SurfaceView surfaceView = _view.getSurfaceView();
				InputManager inputManager = _game.getInputManager();
				// A null input manager means no input listeners are attached.
				if (inputManager != null) {
					inputManager.attach(surfaceView);
				}

				surfaceView.requestFocus();

				// A new MainLoop thread is created on every start; a Thread object cannot be
				// started twice.
				_mainLoop = new MainLoop(_game, _view, _synchronizations);

				System.gc();

				Log.d(LOG_TAG, "Thread(_mainLoop).start()");
				_mainLoop.start();
			}
		}.execute();
	}

	/**
	 * Order: detach input and flag the loop to stop, then call onFinish, then queue the graphics
	 * release. setStop does not wait for the loop thread to exit.
	 */
	public void stop() {
		stopMainLoop();
			
		_game.onFinish();
		
		releaseGraphics();
	}
	
	public void releaseGraphics() {
		Log.d(LOG_TAG, "FG: Putting on queue graphics release");
		_view.queueEvent(new Runnable() {
			@Override
			public void run() {
				// Continuous rendering stops before release. setInitialized(false) signals the
				// uninitialized condition.
				_view.setContinuouslyRender(false);
				_synchronizations._lockOnView.lock();
				try {
					Log.d(LOG_TAG, "From GL Thread::_game.getGraphics().onReleaseGraphics(_view);");
					_game.getGraphics().onReleaseGraphics(_view);
					
					_view.setInitialized(false);
				} finally {
					_synchronizations._lockOnView.unlock();
				}
			}
		});

	}
	
	public void stopMainLoop() {
		
		Log.d(LOG_TAG, "FG: Removing input listeners");
		InputManager inputManager = _game.getInputManager();
		if (inputManager != null) {
			inputManager.detach(_view.getSurfaceView());
		}
		
		Log.d(LOG_TAG, "FG: Stopping Main Loop");
		// _mainLoop is null if the engine is stopped before graphics were ever initialized.
		if (_mainLoop != null) {
			_mainLoop.setStop();
		}
	}

	public boolean isMainLoopActive() {
		return (_mainLoop != null && _mainLoop.isMainLoopActive());
	}

	public GameView getView() {
		if (_view == null) {
			throw new G2DException("GameView is not created.");
		}
		
		return _view;
	}

	public AbstractGameActivity getContext() {
		return _context;
	}

	public static GameEngine getInstance() {
		if (_gameEngine == null) {
			throw new G2DException("Game Engine not created.");
		}
		return _gameEngine;
	}

	/**
	 * Nerekomenduojama naudoti, nebent units testas
	 * 
	 * @param r
	 *            vykdomas uztduotis
	 * @return ar vykdoma uztduotis ? true - sustatyta i sarasa vykdymui, false
	 *         vtkoma iskarto, nes esama render gijoje
	 */
	public boolean runOnRenderThread(Runnable r) {
		// On the render thread the task runs at once; elsewhere it is queued until the next
		// draw().
		return _view.runOnRenderThread(r);
	}

	public Game getGame() {
		return _game;
	}
	
	public Synchronization getSynchronization() {
		return _synchronizations;
	}
	
	/**
	 * The surface resumes first, then start() queues work on its GL thread.
	 */
	public void onResume() {		
		_view.onResume();
		
		start();
		
	}
	
	/**
	 * The surface is paused before stop() queues the graphics release.
	 */
	public void onPause() {
		_view.onPause();
		
		stop();		
	}
	
	public ResourceManager getResources() {
		return _resources;
	}
}
