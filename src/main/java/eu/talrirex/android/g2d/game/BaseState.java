/*
 * A state base that drives six subclass hooks in a fixed order around one node it owns.
 * onInitialise sets up resources, then the model, then fills the node and inserts it at index 0 of
 * the view's scene root, and finally switches the view to continuous rendering. onRelease detaches
 * and releases the scene graph first, then releases resources before the model.
 */
package eu.talrirex.android.g2d.game;

import eu.talrirex.android.g2d.core2.Context;
import eu.talrirex.android.g2d.core2.ContextAware;
import eu.talrirex.android.g2d.core2.G2DLocks;
import eu.talrirex.android.g2d.core2.G2DView;
import eu.talrirex.android.g2d.resource.ResourceManager;
import eu.talrirex.android.g2d.scene2.Node;

public abstract class BaseState extends ContextAware implements State {

    /**
     * Taken from the runtime class, so the name and the node label are those of the concrete
     * subclass.
     */
    public final String mStateName = getClass().getSimpleName();
    private final Node mNode;

    protected abstract void onInitResources(ResourceManager res);

    protected abstract void onInitModel(Game game);

    protected abstract void onInitSceneGraph(Node stateNode, G2DView view);

    protected abstract void onReleaseSceneGraph(Node stateNode, G2DView view);

    protected abstract void onReleaseModel(Game game);

    protected abstract void onReleaseResources(ResourceManager res);

    public BaseState() {
        this(100);
    }

    public BaseState(int maxChilds) {
        mNode = new Node(mStateName + " node", maxChilds);
    }


    @Override
    public String getName() {
        return mStateName;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onInitialise(Context context) {
        onInitResources(getResourceManager());
        onInitModel(getGame());

        G2DLocks locks = getContext().getLocks();

        try {
            // The scene update lock is held across building and attaching the node, and the
            // finally releases it even when a hook throws.
            locks.acquireSceneUpdateLock();
            onInitSceneGraph(mNode, getView());
            getView().getSceneRoot().addChild(0, mNode);
            mNode.updateRenderConfigs();
        } finally {
            locks.releaseSceneUpdateLock();
        }

        getView().setContinuouslyRender(true);
    }

    @Override
    public void onRelease(Context context) {
        G2DLocks locks = getContext().getLocks();

        try {
            // Detaching happens under the same lock before the subclass releases the subgraph.
            locks.acquireSceneUpdateLock();
            getView().getSceneRoot().removeChild(mNode);
            onReleaseSceneGraph(mNode, context.getView());
        } finally {
            locks.releaseSceneUpdateLock();
        }

        onReleaseResources(getResourceManager());
        onReleaseModel(getGame());
    }

}
