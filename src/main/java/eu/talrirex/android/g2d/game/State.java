/*
 * The contract of a game state: it has a name, is initialised and released with the context, and
 * is updated with the tick time.
 */
package eu.talrirex.android.g2d.game;

import eu.talrirex.android.g2d.core2.Context;

public interface State {

    public String getName();

    public void onStart();

    public void onInitialise(Context context);

    public void update(long updateTime);

    public void onRelease(Context context);
}
