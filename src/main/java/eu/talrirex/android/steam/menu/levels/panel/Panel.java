/*
 * Base for panels that run a four-state cycle: disabled, transit in, active, transit out. Every
 * panel starts invisible. Subclasses define how show and hide move the state. The stored hidden
 * and visible listeners are called by whatever code completes the transitions.
 */
package eu.talrirex.android.steam.menu.levels.panel;

import eu.talrirex.android.g2d.scene2.Node;

public abstract class Panel extends Node {

    /**
     * These values are the only states the transition code checks; any other value is treated as
     * neither active nor transitioning.
     */
    public static int STATE_DISABLED = 0;
    public static int STATE_ACTIVE = 1;
    public static int STATE_TRASIT_IN = 2;
    public static int STATE_TRASIT_OUT = 3;

    /**
     * Declared volatile so a state written on one thread is seen by reads on another.
     */
    protected volatile int _state;

    protected OnHiddenPanelListener _onHiddenListener;

    protected OnVisiblePanelListener _onVisibleListener;

    protected Panel(String name) {
        // A name-only panel gets room for 5 children by default.
        this(name, 5);
    }

    protected Panel(int maxChilds) {
        this(null, maxChilds);
    }

    protected Panel(String name, int maxChilds) {
        super(name, maxChilds);
        // The panel stays hidden until a show call makes it visible.
        setVisible(false);
        setLoadIdentity(true);
    }

    public abstract void show();

    public abstract void hide();

    public void setState(int state) {
        _state = state;
    }

    public int getState() {
        return _state;
    }


    public OnHiddenPanelListener getOnHiddenListener() {
        return _onHiddenListener;
    }

    public void setOnHiddenListener(OnHiddenPanelListener onHiddenListener) {
        _onHiddenListener = onHiddenListener;
    }

    public OnVisiblePanelListener getOnVisibleListener() {
        return _onVisibleListener;
    }

    public void setOnVisibleListener(OnVisiblePanelListener onVisibleListener) {
        _onVisibleListener = onVisibleListener;
    }
}
