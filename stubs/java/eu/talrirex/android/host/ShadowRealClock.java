package eu.talrirex.android.host;

import android.os.SystemClock;

import java.time.Duration;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * Stand-in for the device clock on the Robolectric host: a daemon thread moves Robolectric's clock on with real
 * time, and SystemClock.sleep really sleeps, so the engine runs at its own pace instead of a clock that stands
 * still until the main looper idles.
 */
@Implements(value = SystemClock.class, isInAndroidSdk = false)
public class ShadowRealClock extends ShadowPausedSystemClock {
  static {
    Thread clock = new Thread(() -> {
      for (long last = System.nanoTime(); ; ) {
        try {
          Thread.sleep(1);
        } catch (InterruptedException e) {
          return;
        }
        long now = System.nanoTime();
        ShadowSystemClock.advanceBy(Duration.ofNanos(now - last));
        last = now;
      }
    }, "StubClock");
    clock.setDaemon(true);
    clock.start();
  }

  @Implementation
  protected static void sleep(long ms) {
    try {
      Thread.sleep(ms);
    } catch (InterruptedException e) {
      Thread.currentThread().interrupt();
    }
  }
}
