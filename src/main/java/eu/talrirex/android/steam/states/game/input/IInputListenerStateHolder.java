/*
 * Input source polled by InputControllerStateAggregator for key states and per-frame updates.
 */
package eu.talrirex.android.steam.states.game.input;

public interface IInputListenerStateHolder
{
    boolean isKeyDown(int keyCode);

    void update();
}
