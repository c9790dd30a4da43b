package eu.talrirex.android.g2d.input;

/**
 * Input listener with a settable priority (10 unless set).
 */
public abstract class BaseInputListener implements InputListener {

    private int mPriority = 10;

    @Override
    public int getPriority() {
        return mPriority;
    }

    /**
     * Set before adding the listener to the manager; the order is fixed when it is added.
     */
    public void setPriority(int priority) {
        mPriority = priority;
    }
}
