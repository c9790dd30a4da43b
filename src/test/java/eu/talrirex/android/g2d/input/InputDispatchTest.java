/*
 * Key events dispatched to an attached SurfaceView are only queued until processInput runs. Then
 * each key goes to the listeners in descending priority until one consumes it. Each test listener
 * logs what it hears and returns a fixed answer, so the log shows both the order and where
 * dispatch stopped.
 */
package eu.talrirex.android.g2d.input;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.SurfaceView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Keys from the surface reach the listeners on processInput, by descending priority, until one consumes them. */
@RunWith(RobolectricTestRunner.class)
public class InputDispatchTest {
  private final List<String> heard = new ArrayList<>();

  /**
   * Logs name:action:keyCode for each key and returns consumes; touch events are never consumed.
   */
  private BaseInputListener listener(final String name, int priority, final boolean consumes) {
    BaseInputListener listener = new BaseInputListener() {
      @Override
      public boolean processKeyEvent(InputKey key) {
        heard.add(name + ":" + key.action + ":" + key.keyCode);
        return consumes;
      }

      @Override
      public boolean processTouchEvent(InputTouch touch) {
        return false;
      }
    };
    listener.setPriority(priority);
    return listener;
  }

  @Test
  public void dispatchesByPriorityUntilConsumedAndDropsWhatIsNotActive() {
    SurfaceView surface = new SurfaceView(RuntimeEnvironment.getApplication());
    DefaultInputManager manager = new DefaultInputManager(new DefaultAndroidInputController(true, false));
    manager.attach(surface);
    manager.addInputListener(listener("close", 0, true));
    manager.addInputListener(listener("menu", 10, true));
    manager.addInputListener(listener("link", 15, false));

    // The BACK down returns true and the DPAD_LEFT up returns false, yet no listener has heard
    // anything, since keys wait in the queue.
    assertTrue(surface.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
    assertFalse(surface.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_LEFT)));
    assertTrue(heard.isEmpty());
    manager.processInput();
    // link (15) goes first and does not consume; menu (10) consumes, so close (0) never hears
    // either key. Actions show as 1 for down and 2 for up, and 4 and 21 are the BACK and DPAD_LEFT
    // key codes.
    assertEquals("[link:1:4, menu:1:4, link:2:21, menu:2:21]", heard.toString());

    heard.clear();
    // A SPACE queued before releaseInput, and another dispatched while the manager is inactive,
    // must both be gone when processInput runs again.
    surface.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SPACE));
    manager.releaseInput();
    manager.setActive(false);
    surface.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SPACE));
    manager.setActive(true);
    manager.processInput();
    assertTrue(heard.isEmpty());
  }
}
