package eu.talrirex.android.addons.menu;

/**
 * A menu listener interface for handle the "show" response of a menu
 * @param <T> The type of menu
 */
public interface OnShowMenuListener<T extends Menu> {

    /**
     * Called by AbstractSimpleMenu.show before the menu becomes visible.
     */
    void onShow(T menu);
}
