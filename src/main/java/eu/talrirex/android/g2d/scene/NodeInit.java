/*
 * Node whose subclass sets itself up once with the GameView, lazily on the first onBeforeDraw
 * rather than at construction.
 */
package eu.talrirex.android.g2d.scene;

import eu.talrirex.android.g2d.core.GameView;

public abstract class NodeInit extends Node {
    private boolean mInitialised;

    protected NodeInit() {
    }

    protected NodeInit(String name) {
        super(name);
    }

    protected NodeInit(int maxChilds) {
        super(maxChilds);
    }

    protected NodeInit(String name, int maxChilds) {
        super(name, maxChilds);
    }

    @Override
    public void onBeforeDraw(GameView gameView) {
        // The flag is set only after initialise returns, so if initialise throws it is retried on
        // the next draw; it runs before the controllers' onBeforeDraw.
        if (!mInitialised) {
            initialise(gameView);
            mInitialised = true;
        }
        super.onBeforeDraw(gameView);
    }

    protected abstract void initialise(GameView gameView);

}
