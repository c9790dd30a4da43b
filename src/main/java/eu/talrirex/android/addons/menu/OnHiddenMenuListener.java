package eu.talrirex.android.addons.menu;

/**
 * A menu listener interface for handle the "hidden" response of a menu
 * @param <T> The type of menu
 */
public interface OnHiddenMenuListener<T extends Menu> {

    /**
     * Receives the menu once it has changed to hidden mode.
     */
    void onHidden(T menu);
}
