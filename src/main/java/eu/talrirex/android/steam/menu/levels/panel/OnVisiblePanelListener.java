/*
 * Callback that receives the panel once its show transition has finished.
 */
package eu.talrirex.android.steam.menu.levels.panel;

public interface OnVisiblePanelListener<T extends Panel> {

    void onVisible(T panel);
}
