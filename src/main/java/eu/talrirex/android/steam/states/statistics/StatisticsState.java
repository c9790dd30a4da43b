/*
 * Connects the statistics model and graphics to the BaseState lifecycle. Resource, scene graph and
 * release callbacks go to StatisticsGraphics, and each update tick goes to StatisticsModel, which
 * is where a requested state change actually happens. The model is created first because the
 * graphics read its statistics and signal it when the dialog exits. Callers set the statistics
 * through getModel before the scene is built.
 */
package eu.talrirex.android.steam.states.statistics;

import eu.talrirex.android.g2d.core2.Context;
import eu.talrirex.android.g2d.core2.G2DView;
import eu.talrirex.android.g2d.game.BaseState;
import eu.talrirex.android.g2d.game.Game;
import eu.talrirex.android.g2d.resource.ResourceManager;
import eu.talrirex.android.g2d.scene2.Node;

public class StatisticsState extends BaseState {

    public static String NAME = "Statistics State";

    private StatisticsModel mModel;
    private StatisticsGraphics mGraphics;


    public StatisticsState() {
        mModel = new StatisticsModel();
        mGraphics = new StatisticsGraphics(mModel);
    }

    @Override
    protected void onInitResources(ResourceManager resourceManager) {
        mGraphics.onInitResources(resourceManager);
    }

    @Override
    protected void onInitModel(Game game) {

    }

    @Override
    protected void onInitSceneGraph(Node stateNode, G2DView view) {
        mGraphics.onInitGraphics(view, stateNode);
    }

    @Override
    protected void onReleaseSceneGraph(Node stateNode, G2DView view) {
        mGraphics.onReleaseGraphics(stateNode, view);
    }

    @Override
    protected void onReleaseModel(Game game) {
        // Removes every input listener registered with the engine's input manager, not just ones
        // this state added.
        Context.getInstance().getEngine().getInput().getManager().removeAllInputListeners();
    }

    @Override
    protected void onReleaseResources(ResourceManager resourceManager) {
        mGraphics.onReleaseResources(resourceManager);
    }

    @Override
    public void update(long updateTime) {
        // Runs on each tick so a pending next-state request is carried out.
        mModel.update();
    }

    @Override
    public String getName() {
        return NAME;
    }

    public StatisticsModel getModel() {
        return mModel;
    }
}
