package eu.talrirex.android.addons.menu;

/**
 * Show and hide only notify listeners and set transit states; nothing here moves the menu on to
 * STATE_ACTIVE or STATE_DISABLED.
 */
public abstract class AbstractSimpleMenu<T extends MenuOption> extends Menu<T> {

    protected OnShowMenuListener _listenerOnShow;

    protected OnHideMenuListener _listenerOnHide;

    /*
     *
     * Creates SimpleMenu.
     *
     * @param name The menu name
     * @param maxOptions Maximum number of menu options for this menus
     */
    public AbstractSimpleMenu(String name, int maxOptions) {
        super(name, maxOptions);
        setLoadIdentity(true);
    }

    /**
     * Shows a menu
     */
    @Override
    @SuppressWarnings("unchecked")
    public void show() {
        // Skipped only when already active, so a show during a transit notifies the listener
        // again. The listener runs before visibility and state change.
        if (getState() != STATE_ACTIVE) {
            if (_listenerOnShow != null) {
                _listenerOnShow.onShow(this);
            }
            setVisible(true);
            setState(STATE_TRASIT_IN);
        }
    }

    /**
     * Hides a menu
     */
    @Override
    @SuppressWarnings("unchecked")
    public void hide() {
        // Visibility is not cleared here; the menu stays visible while in STATE_TRASIT_OUT.
        if (getState() != STATE_DISABLED) {
            if (_listenerOnHide != null) {
                _listenerOnHide.onHide(this);
            }
            setState(STATE_TRASIT_OUT);
        }
    }

    /**
     * Returns the listener that handle the "show" respond
     *
     * @return
     */
    public OnShowMenuListener getOnShowListener() {
        return _listenerOnShow;
    }

    /**
     * Sets the listener for handle the show menu respond
     *
     * @param listenerOnShow
     */
    public void setOnShowListener(OnShowMenuListener listenerOnShow) {
        _listenerOnShow = listenerOnShow;
    }

    /**
     * Returns the listener that handle the "hide" respond
     *
     * @return
     */
    public OnHideMenuListener getOnHideListener() {
        return _listenerOnHide;
    }

    /**
     * Sets the listener for handle the hide menu respond
     *
     * @param listenerOnHide
     */
    public void setOnHideListener(OnHideMenuListener listenerOnHide) {
        _listenerOnHide = listenerOnHide;
    }
}
