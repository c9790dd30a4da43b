/*
 * Input listener at priority 0 that ignores touch events and, when the back key is pressed,
 * finishes the activity held by the shared Context and reports the key as consumed.
 */
package eu.talrirex.android.g2d.input.listeners;

import eu.talrirex.android.g2d.core2.Context;
import eu.talrirex.android.g2d.input.BaseInputListener;
import eu.talrirex.android.g2d.input.InputKey;
import eu.talrirex.android.g2d.input.InputTouch;

public class CloseAppOnBackBnt extends BaseInputListener {

    public CloseAppOnBackBnt() {
        setPriority(0);
    }

    @Override
    public boolean processTouchEvent(InputTouch input) {
        return false;
    }

    @Override
    public boolean processKeyEvent(InputKey input) {
        if(input.pressedBack()) {
            Context.getInstance().getActivity().finish();
            return true;
        } else {
            return false;
        }
    }

}
