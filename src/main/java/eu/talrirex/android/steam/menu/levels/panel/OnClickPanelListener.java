/*
 * Callback that a panel calls with itself when it detects a click.
 */
package eu.talrirex.android.steam.menu.levels.panel;

public interface OnClickPanelListener<T extends SimplePanel> {

    void onClick(T panel);
}
