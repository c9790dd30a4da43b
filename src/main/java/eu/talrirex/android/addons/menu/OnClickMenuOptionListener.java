package eu.talrirex.android.addons.menu;

/**
 * A menu options listener interface for handle the "click" response of a menu
 * @param <T> The type of menu options
 */
public interface OnClickMenuOptionListener<T extends MenuOption> {

    /**
     * Called with the option from MenuOption.click, on a tap or its bound key.
     */
    void onClick(T menuOption);
}
