package eu.talrirex.android.addons.menu;

/**
 * A menu listener interface for handle the "hide" response of a menu
 * @param <T> The type of menu
 */
public interface OnHideMenuListener<T extends Menu> {

    /**
     * Called by AbstractSimpleMenu.hide before the state switches to transit-out.
     */
    void onHide(T menu);
}
