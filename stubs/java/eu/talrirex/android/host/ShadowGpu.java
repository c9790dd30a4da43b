package eu.talrirex.android.host;

import android.opengl.GLSurfaceView;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowGLSurfaceView;

/**
 * Stand-in for the GPU driver on the Robolectric host, where EGL cannot run: each GLSurfaceView gets a render
 * thread that calls its Renderer (surface created, changed with the view's size, a frame every 16 ms and the
 * queued events), handing it a GL10/GL11 that gives out texture ids and otherwise does nothing.
 */
@Implements(GLSurfaceView.class)
public class ShadowGpu extends ShadowGLSurfaceView {
  private static final List<RenderThread> THREADS = new CopyOnWriteArrayList<>();

  @RealObject private GLSurfaceView view;
  private RenderThread thread;

  @Implementation
  protected void setRenderer(GLSurfaceView.Renderer renderer) {
    thread = new RenderThread(view, renderer);
    THREADS.add(thread);
    thread.start();
  }

  @Implementation
  protected void setRenderMode(int renderMode) {
    thread.continuous = renderMode == GLSurfaceView.RENDERMODE_CONTINUOUSLY;
  }

  @Implementation
  protected void requestRender() {
    thread.requested = true;
  }

  @Implementation
  protected void queueEvent(Runnable event) {
    thread.events.add(event);
  }

  /** Stops every render thread; the host calls it when a run ends. */
  @Resetter
  public static void reset() {
    ShadowGLSurfaceView.reset();
    for (RenderThread t : THREADS) {
      t.done = true;
      try {
        t.join(2000);
      } catch (InterruptedException e) {
        Thread.currentThread().interrupt();
      }
    }
    THREADS.clear();
  }

  /** A GL that gives out texture ids from 1 on and answers every other call with 0, false or null. */
  static GL10 newGl() {
    int[] next = {1};
    return (GL10) Proxy.newProxyInstance(GL11.class.getClassLoader(), new Class<?>[] {GL10.class, GL11.class},
        (proxy, method, args) -> {
          if (method.getName().equals("glGenTextures")) {
            int[] ids = (int[]) args[1];
            for (int i = 0; i < (Integer) args[0]; i++) {
              ids[(Integer) args[2] + i] = next[0]++;
            }
          }
          Class<?> type = method.getReturnType();
          return type == boolean.class ? Boolean.FALSE : type.isPrimitive() && type != void.class ? 0 : null;
        });
  }

  private static class RenderThread extends Thread {
    final Queue<Runnable> events = new ConcurrentLinkedQueue<>();
    final GLSurfaceView view;
    final GLSurfaceView.Renderer renderer;
    volatile boolean continuous = true;
    volatile boolean requested = true;
    volatile boolean done;

    RenderThread(GLSurfaceView view, GLSurfaceView.Renderer renderer) {
      super("StubGLThread");
      setDaemon(true);
      this.view = view;
      this.renderer = renderer;
    }

    @Override
    public void run() {
      GL10 gl = newGl();
      while (!done && (!view.isAttachedToWindow() || view.getWidth() == 0)) {
        pause();
      }
      if (done) {
        return;
      }
      renderer.onSurfaceCreated(gl, null);
      renderer.onSurfaceChanged(gl, view.getWidth(), view.getHeight());
      while (!done && view.isAttachedToWindow()) {
        for (Runnable event; (event = events.poll()) != null; ) {
          event.run();
        }
        if (continuous || requested) {
          requested = false;
          renderer.onDrawFrame(gl);
        }
        pause();
      }
    }

    private void pause() {
      try {
        Thread.sleep(16);
      } catch (InterruptedException e) {
        done = true;
      }
    }
  }
}
