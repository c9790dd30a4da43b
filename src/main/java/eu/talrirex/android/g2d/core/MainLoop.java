package eu.talrirex.android.g2d.core;

import android.os.SystemClock;
import android.util.Log;

import eu.talrirex.android.g2d.input.InputManager;

import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Zaidimo pagrindinis ciklas, kas intervala paleidineja logikos metoda
 *
 */
public class MainLoop extends Thread {

    private static final String LOG_TAG = MainLoop.class.getSimpleName();

    /**
     * Logikos atnaujinimu skaicius per sekunde
     */
    public final static int TICKS_PER_SECOND = 16;

    /**
     * Vieno logikos zingsnio trukme milisekundemis
     */
    public final static int TICK_LENGTH_TIME = 1000 / TICKS_PER_SECOND;

    /**
     * Kiek pagr. ciklu giju paleista, debug'inimui
     */
    private static int mainLoopCount = 0;

    /**
     * Ar main loop dar sukasi ratu
     */
    private volatile boolean isMainLoopActive = false;

    /**
     * Kito logikos zingsnio laikas
     */
    private long _nextGameTick = SystemClock.uptimeMillis();

    private final GameView _view;

    private final Game _game;

    private final ReentrantReadWriteLock.WriteLock _writeLockOnModel;

    public MainLoop(Game game, GameView view,
            Synchronization synchronization) {
        _view = view;
        _game = game;
        _writeLockOnModel = synchronization.getLockOnModel().writeLock();

        _view.setTickLength(TICK_LENGTH_TIME);

        // The counter is static and only used for thread names and logging.
        setName("Game Main Loop" + (++mainLoopCount));

        setPriority(MAX_PRIORITY);
    }

    @Override
    public void run() {

        Log.d(LOG_TAG, "Main Loop is started: " + mainLoopCount);

        // Set inside run, so isMainLoopActive() is false between start() and here.
        isMainLoopActive = true;
        InputManager inputManager = _game.getInputManager();

        while (isMainLoopActive) {
            // The next tick is measured from now, not from the previous tick. So this only repeats
            // when a tick itself took longer than 62 ms.
            while (SystemClock.uptimeMillis() > _nextGameTick) {
                _nextGameTick = SystemClock.uptimeMillis() + TICK_LENGTH_TIME;

                if (inputManager != null) {
                    inputManager.processInput();
                }
                
                // TODO rebuild scene somehow

                _game.updateGame();

                // Animate nodes, render thread can not read the model meanwhile
                _writeLockOnModel.lock();
                _view.setTickTime(_nextGameTick);
                
                _view.getRootNode().update();
                _writeLockOnModel.unlock();
            }

            // It took us less than our desired update delta, so we can sleep
            // until the next tick
            long timeToWait = _nextGameTick - SystemClock.uptimeMillis();
            if (timeToWait > 0) {
                try {
                    // An interrupt only ends the sleep early; the loop exits only via setStop.
                    sleep(timeToWait);
                } catch (InterruptedException ie) {
                    // nuo interrupt () ant sleep() patenka cia
                }
            }
        }

        // Input is released on the loop thread after the last tick.
        if (inputManager != null) {
            inputManager.releaseInput();
        }

        Log.d(LOG_TAG, "Main Loop finished.");
    }
    
    /**
     * Volatile flag; the loop exits after its current tick or sleep, up to about 62 ms later.
     */
    public void setStop() {
        isMainLoopActive = false;
    }

    public boolean isMainLoopActive() {
        return isMainLoopActive;
    }
}
