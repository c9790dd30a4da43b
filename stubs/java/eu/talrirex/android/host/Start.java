package eu.talrirex.android.host;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.InputStreamReader;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The start on the Robolectric host: runs SteamActivity and reads the user's actions, one a line, from the file
 * given or standard input: tap X Y, drag X1 Y1 X2 Y2 ..., hold X1 Y1 X2 Y2 BX BY, key NAME, shake, pause, resume,
 * restart, wait SECONDS, screen, quit. Scene units: origin bottom-left, screen height 100.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class Start {
  public static void main(String[] args) {
    // Robolectric loads this class again in its sandbox, so the file goes there as a property.
    if (args.length > 0) {
      System.setProperty("start.input", args[0]);
    }
    Result result = new JUnitCore().run(Start.class);
    result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
    System.exit(result.wasSuccessful() ? 0 : 1);
  }

  @Test
  public void run() throws Exception {
    GameHost host = new GameHost(System.out);
    String input = System.getProperty("start.input");
    BufferedReader reader = new BufferedReader(input == null ? new InputStreamReader(System.in) : new FileReader(input));
    for (String line; (line = reader.readLine()) != null; ) {
      String[] w = line.trim().split("\\s+");
      switch (w[0]) {
        case "tap":
        case "drag":
          float[] points = new float[w.length - 1];
          for (int i = 1; i < w.length; i++) {
            points[i - 1] = Float.parseFloat(w[i]);
          }
          host.touch(points);
          break;
        case "hold":
          host.hold(Float.parseFloat(w[1]), Float.parseFloat(w[2]), Float.parseFloat(w[3]), Float.parseFloat(w[4]),
              Float.parseFloat(w[5]), Float.parseFloat(w[6]));
          break;
        case "key": host.key(w[1]); break;
        case "shake": host.shake(); break;
        case "pause": host.controller().pause(); break;
        case "resume": host.controller().resume(); break;
        case "restart": host.close(); host.open(); break;
        case "wait": host.waitFor(Double.parseDouble(w[1])); break;
        case "screen": System.out.println("screen"); host.screen().forEach(System.out::println); break;
        case "quit": host.close(); return;
        default: if (!w[0].isEmpty()) System.out.println("unknown action: " + line);
      }
      host.waitFor(0.05);
      if (host.activity().isFinishing()) {
        System.out.println("finished");
        host.close();
        return;
      }
    }
    host.close();
  }
}
