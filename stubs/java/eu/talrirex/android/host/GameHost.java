package eu.talrirex.android.host;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.util.SparseArray;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import eu.talrirex.android.g2d.core2.G2DView;
import eu.talrirex.android.g2d.game.State;
import eu.talrirex.android.g2d.resource.TextureAtlasResource;
import eu.talrirex.android.g2d.scene2.Node;
import eu.talrirex.android.g2d.scene2.Planar;
import eu.talrirex.android.g2d.scene2.render.RenderConfig;
import eu.talrirex.android.g2d.scene2.shapes.Sprite;
import eu.talrirex.android.g2d.scene2.shapes.SpriteAnimated;
import eu.talrirex.android.g2d.scene2.shapes.Text;
import eu.talrirex.android.g2d.texture.Texture2;
import eu.talrirex.android.g2d.texture.TextureAtlas2;
import eu.talrirex.android.steam.SteamActivity;

import java.io.PrintStream;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.InvalidStateBehavior;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

/**
 * The host's part on Robolectric, for the start and the tests: opens SteamActivity on an 800x480 landscape
 * screen with the stand-ins, relays the user's taps, drags, two-finger holds, keys and shakes, keeps the main
 * thread going in real time, prints each state change and, on request, the screen's texts and sprites in scene
 * units.
 */
public class GameHost {
  private final PrintStream out;
  private ActivityController<SteamActivity> controller;
  private String state = "";

  public GameHost(PrintStream out) {
    this.out = out;
    // The host plays every music data source as a minute-long track.
    ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
    // As on a device, a call in a state that does not allow it throws IllegalStateException or reports an error.
    ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(InvalidStateBehavior.EMULATE));
    shadowOf((SensorManager) org.robolectric.RuntimeEnvironment.getApplication()
        .getSystemService(Context.SENSOR_SERVICE)).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
    open();
  }

  /** Opens the app, as its launcher icon does. */
  public void open() {
    controller = Robolectric.buildActivity(SteamActivity.class).setup();
  }

  /** Closes the app: pause, stop and destroy; the render threads end after it, as transitions run on them. */
  public void close() {
    controller.pause().stop().destroy();
    ShadowGpu.reset();
  }

  public SteamActivity activity() {
    return controller.get();
  }

  public ActivityController<SteamActivity> controller() {
    return controller;
  }

  /** The engine's current state's name. */
  public String state() {
    eu.talrirex.android.g2d.core2.Context context = eu.talrirex.android.g2d.core2.Context.getInstance();
    State current = context.getEngine() == null ? null : context.getEngine().getState();
    return current == null ? "" : current.getName();
  }

  /** Lets the game run for the given real time, running the main thread's work and printing state changes. */
  public void waitFor(double seconds) {
    long end = SystemClock.uptimeMillis() + (long) (seconds * 1000);
    do {
      shadowOf(Looper.getMainLooper()).idle();
      String now = state();
      if (!now.equals(state) && !now.isEmpty()) {
        state = now;
        out.println("state " + now);
      }
      SystemClock.sleep(5);
    } while (SystemClock.uptimeMillis() < end);
  }

  /** Waits up to the given time for a state of that name; true once it is there. */
  public boolean waitForState(String name, double seconds) {
    for (int i = 0; i < seconds * 10 && !state().equals(name); i++) {
      waitFor(0.1);
    }
    return state().equals(name);
  }

  /** Touches the screen at the points given (scene units), pressing at the first and lifting at the last. */
  public void touch(float... points) {
    long down = SystemClock.uptimeMillis();
    for (int i = 0; i < points.length; i += 2) {
      send(down, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, points[i], points[i + 1]);
      if (i == points.length - 2) {
        send(down, MotionEvent.ACTION_UP, points[i], points[i + 1]);
      }
    }
  }

  /**
   * Two fingers, as one thumb holds the joystick and the other presses a button: the first presses at X1 Y1, moves
   * to X2 Y2 and stays down, a second presses and lifts at BX BY, then the first lifts (scene units).
   */
  public void hold(float x1, float y1, float x2, float y2, float bx, float by) {
    long down = SystemClock.uptimeMillis();
    int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
    send(down, MotionEvent.ACTION_DOWN, x1, y1);
    send(down, MotionEvent.ACTION_MOVE, x2, y2);
    send(down, MotionEvent.ACTION_POINTER_DOWN | second, x2, y2, bx, by);
    send(down, MotionEvent.ACTION_POINTER_UP | second, x2, y2, bx, by);
    send(down, MotionEvent.ACTION_UP, x2, y2);
  }

  /** Dispatches one touch event to the game's surface with a finger at each point given, then lets the game run. */
  private void send(long down, int action, float... points) {
    View surface = ((ViewGroup) activity().findViewById(android.R.id.content)).getChildAt(0);
    G2DView.Screen screen = eu.talrirex.android.g2d.core2.Context.getInstance().getView().getScreen();
    int count = points.length / 2;
    MotionEvent.PointerProperties[] fingers = new MotionEvent.PointerProperties[count];
    MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[count];
    for (int i = 0; i < count; i++) {
      fingers[i] = new MotionEvent.PointerProperties();
      fingers[i].id = i;
      fingers[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
      at[i] = new MotionEvent.PointerCoords();
      at[i].x = points[i * 2] * surface.getWidth() / screen.getWidth();
      at[i].y = surface.getHeight() - points[i * 2 + 1] * surface.getHeight() / screen.getHeight();
      at[i].pressure = 1;
      at[i].size = 1;
    }
    surface.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, count, fingers, at, 0, 0, 1, 1,
        0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0));
    waitFor(0.07);
  }

  /** Presses and releases a key by its name without KEYCODE_ (BACK, MENU, DPAD_LEFT, SPACE...). */
  public void key(String name) {
    int code = KeyEvent.keyCodeFromString("KEYCODE_" + name.toUpperCase(Locale.ROOT));
    activity().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
    waitFor(0.07);
    activity().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
    waitFor(0.07);
  }

  /** Shakes the device: a few strong swings of the accelerometer. */
  public void shake() {
    SensorManager sensors = (SensorManager) activity().getSystemService(Context.SENSOR_SERVICE);
    for (int i = 0; i < 6; i++) {
      Sensor sensor = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
      float swing = i % 2 == 0 ? 40f : 0f; // a swing, then the device at rest
      SensorEvent event = SensorEventBuilder.newBuilder(sensor, new float[] {swing, 0f, SensorManager.GRAVITY_EARTH})
          .setTimestamp(SystemClock.uptimeMillis() * 1000000L).build();
      shadowOf(sensors).sendSensorEventToListeners(event);
      waitFor(0.1);
    }
  }

  /** The visible texts and sprites, one a line: "text X Y 'words'" or "sprite X Y fragment", in scene units. */
  public List<String> screen() {
    List<String> lines = new ArrayList<>();
    G2DView view = eu.talrirex.android.g2d.core2.Context.getInstance().getView();
    list(view.getSceneRoot(), new float[] {1, 0, 0, 1, 0, 0}, atlases(), lines);
    return lines;
  }

  /** The screen's texts alone. */
  public List<String> texts() {
    List<String> texts = new ArrayList<>();
    for (String line : screen()) {
      if (line.startsWith("text ")) {
        texts.add(line.substring(line.indexOf('\'') + 1, line.length() - 1));
      }
    }
    return texts;
  }

  private void list(Planar node, float[] parent, List<TextureAtlas2> atlases, List<String> lines) {
    if (node == null || !node.isVisible()) {
      return;
    }
    float[] m = transform(parent, node);
    if (node instanceof Text) {
      char[] chars = ReflectionHelpers.getField(node, "_chars");
      int count = ReflectionHelpers.getField(node, "_arrayCharsCount");
      Text text = (Text) node;
      float[] at = apply(m, text.getTextLengthX() / 2, text.getFontSize() / 2);
      lines.add(String.format(Locale.ROOT, "text %.1f %.1f '%s'", at[0], at[1], new String(chars, 0, count)));
    } else if (node instanceof Sprite || node instanceof SpriteAnimated) {
      FloatBuffer vertex = ((eu.talrirex.android.g2d.scene2.Shape) node).getVertexBuffer();
      float[] at = apply(m, (vertex.get(0) + vertex.get(15)) / 2, (vertex.get(1) + vertex.get(16)) / 2);
      RenderConfig config = node.getRenderConfig(RenderConfig.RC_TEXTURE);
      Texture2 texture = config == null ? null : ReflectionHelpers.getField(config, "_texture");
      lines.add(String.format(Locale.ROOT, "sprite %.1f %.1f %s", at[0], at[1],
          fragment(atlases, texture, vertex.get(3), vertex.get(4), vertex.get(18), vertex.get(19))));
    } else if (node instanceof Node) {
      Object[] children = ((Node) node).getChildsArray();
      for (int i = 0; children != null && i < ((Node) node).getTotalChilds(); i++) {
        list((Planar) children[i], m, atlases, lines);
      }
    }
  }

  /** The parent's 2D affine matrix {a, b, c, d, tx, ty} times the node's translate, rotate and scale. */
  private static float[] transform(float[] p, Planar node) {
    if (node.isLoadIdentity()) {
      p = new float[] {1, 0, 0, 1, 0, 0};
    }
    double r = Math.toRadians(node.getRotate());
    float cos = (float) Math.cos(r);
    float sin = (float) Math.sin(r);
    eu.talrirex.android.g2d.util.math.Vector2f scale = ReflectionHelpers.getField(node, "_localScale");
    float[] t = apply(p, node.getTranslationX(), node.getTranslationY());
    return new float[] {
        (p[0] * cos + p[2] * sin) * scale.x, (p[1] * cos + p[3] * sin) * scale.x,
        (-p[0] * sin + p[2] * cos) * scale.y, (-p[1] * sin + p[3] * cos) * scale.y, t[0], t[1]};
  }

  private static float[] apply(float[] m, float x, float y) {
    return new float[] {m[0] * x + m[2] * y + m[4], m[1] * x + m[3] * y + m[5]};
  }

  private static String fragment(List<TextureAtlas2> atlases, Texture2 texture, float u1, float v1, float u2, float v2) {
    for (TextureAtlas2 atlas : atlases) {
      if (atlas != texture) {
        continue;
      }
      Map<String, TextureAtlas2.Fragment> fragments = ReflectionHelpers.getField(atlas, "mFragments");
      for (TextureAtlas2.Fragment f : fragments.values()) {
        if (inside(Math.min(u1, u2), f.u1, f.u2) && inside(Math.max(u1, u2), f.u1, f.u2)
            && inside(Math.min(v1, v2), f.v1, f.v2) && inside(Math.max(v1, v2), f.v1, f.v2)) {
          return f.name;
        }
      }
    }
    return texture == null || texture.getResourceId() == 0 ? "-" : org.robolectric.RuntimeEnvironment.getApplication().getResources()
        .getResourceEntryName(texture.getResourceId());
  }

  private static boolean inside(float value, float a, float b) {
    return value >= Math.min(a, b) - 0.0001f && value <= Math.max(a, b) + 0.0001f;
  }

  private static List<TextureAtlas2> atlases() {
    List<TextureAtlas2> atlases = new ArrayList<>();
    SparseArray<?> store = ReflectionHelpers.getField(
        eu.talrirex.android.g2d.core2.Context.getInstance().getResourceManager(), "_resourceStore");
    for (int i = 0; i < store.size(); i++) {
      if (store.valueAt(i) instanceof TextureAtlasResource && ((TextureAtlasResource) store.valueAt(i)).isLoaded()) {
        atlases.add(((TextureAtlasResource) store.valueAt(i)).getContent());
      }
    }
    return atlases;
  }
}
