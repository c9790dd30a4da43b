/*
 * Returns from the about screen to the main menu, with fade-out and fade-in transitions, when the
 * back key goes down or the first pointer is pressed; a tap also plays the menu click sound. Each
 * handler returns true only for the event it acts on, and leaves all others unhandled.
 */
package eu.talrirex.android.steam.states.about.actions;

import android.view.KeyEvent;

import eu.talrirex.android.g2d.core2.Context;
import eu.talrirex.android.g2d.input.BaseInputListener;
import eu.talrirex.android.g2d.input.InputKey;
import eu.talrirex.android.g2d.input.InputTouch;
import eu.talrirex.android.steam.MainGame;
import eu.talrirex.android.steam.resources.Res;

public class BackOnInputAction extends BaseInputListener {

    @Override
    public boolean processKeyEvent(InputKey input) {
        boolean handled = false;

        // Listens for back button presses
        if (input.action == InputKey.ACTION_DOWN && input.keyCode == KeyEvent.KEYCODE_BACK) {
            // Only the key press reaches here, so one press changes state once.
            goBack();
            handled = true;
        }

        return handled;
    }

    @Override
    public boolean processTouchEvent(InputTouch input) {
        boolean handled = false;

        // Listens for tap events
        if (input.p1.action == InputTouch.ACTION_PRESSED) {
            goBack();
            Res.sounds.MENU_CLICK.play();
            handled = true;
        }

        return handled;
    }

    private void goBack() {
        // The cast requires the game held by Context to be a MainGame.
        MainGame game = (MainGame) Context.getInstance().getGame();
        Context.getInstance().getEngine().changeState(game.getMainMenuState(),
                game.getFadeOutTransition(), game.getFadeInTransition());
    }

}
