package eu.talrirex.android.steam.states.game.input;

import eu.talrirex.android.g2d.util.FixedList;

/**
 * Aggregate input listener state holders here
 * serves to hold the states of buttons, depending if they are pressed or not
 */

public class InputControllerStateAggregator
{
    /**
     * Fixed capacity, set at construction; the default is 3.
     */
    private final FixedList<IInputListenerStateHolder> inputStateHolders;

    public InputControllerStateAggregator() {
        this(3);
    }

    public InputControllerStateAggregator(int maxInputStateHolders) {
        inputStateHolders = new FixedList<>(maxInputStateHolders);
    }


    /**
     * Adds input listener for states we want to be aggregated
     */
    public void addInputStateHolder(IInputListenerStateHolder inputStateHolder) {
        inputStateHolders.add(inputStateHolder);
    }

    public void removeAllStateHolders() {
        inputStateHolders.clear();
    }



    /**
     * True if any holder reports the key down; with no holders it is always false.
     */
    public boolean isKeyDown(int keyCode) {
        int size = inputStateHolders.size();
        for (int i = 0; i < size; i++) {
            if(inputStateHolders.get(i).isKeyDown(keyCode))
                return true;
        }
        return false;
    }

    public void update() {
        int size = inputStateHolders.size();
        for (int i = 0; i < size; i++) {
            inputStateHolders.get(i).update();
        }
    }

}
