/*
 * Callback that receives the panel once its hide transition has finished.
 */
package eu.talrirex.android.steam.menu.levels.panel;

public interface OnHiddenPanelListener<T extends Panel> {

    void onHidden(T panel);
}
