package eu.talrirex.android.addons.menu;

/**
 * A menu options listener interface for handle the "hover out" response of a menu
 * @param <T> The type of menu options
 */
public interface OnHoverOutMenuOptionListener<T extends MenuOption> {

    /**
     * Receives the option when hover ends; stored by setOnHoverOutListener.
     */
    void onHoverOut(T menuOption);
}
