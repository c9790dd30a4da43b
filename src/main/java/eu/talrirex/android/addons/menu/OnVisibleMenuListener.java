package eu.talrirex.android.addons.menu;

/**
 * A menu listener interface for handle the "visible" response of a menu
 * @param <T> The type of menu
 */
public interface OnVisibleMenuListener<T extends Menu> {

    /**
     * Receives the menu once it has changed to visible mode.
     */
    void onVisible(T menu);
}
