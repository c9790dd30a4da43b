package eu.talrirex.android.steam;

/**
 * Compile-time constants: other classes inline them, so changing one needs a full rebuild.
 */
public class GameMode {

	/** True for lite mode*/
	public static final boolean LITE_MODE = true;

	/** True for allow the 'buy now' button on a lite game version*/
	public static final boolean LITE_ALLOW_BUY = false;

	public static final boolean LITE_BUY_FROM_MARKET = false;

	/** True to just unlock all the levels*/
	public static final boolean LEVELS_UNLOCK = false;
}
