package eu.talrirex.android.addons.menu;

/**
 * A menu options listener interface for handle the "hover" response of a menu
 * @param <T> The type of menu options
 */
public interface OnHoverMenuOptionListener<T extends MenuOption> {

    /**
     * Receives the hovered menu option; stored by MenuOption.setOnHoverListener.
     */
    void onHover(T menuOption);

}
