package eu.talrirex.android.g2d.input;

/**
 * A touch event in scene units (origin bottom-left). p1 is the first pointer, p2 the second one of
 * a multi-touch gesture; while there is no second pointer p2.action is {@link #ACTION_RELEASED}.
 */
public class InputTouch {
    public static final int ACTION_PRESSED = 1;
    public static final int ACTION_MOVED = 2;
    /** Released or cancelled. */
    public static final int ACTION_RELEASED = 3;

    public static class Pointer {
        public float x;
        public float y;
        public int action;
    }

    public final Pointer p1 = new Pointer();
    public final Pointer p2 = new Pointer();
}
