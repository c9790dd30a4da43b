package eu.talrirex.android.g2d;

/**
 *
 * Aplikacijos runinimo modo konfigravimo klase
 *
 */
public class Mode {

	/**
	 * Developers mode. If true, then debug is enabled. If false, then release
	 */
	public static final boolean DEV_MODE		= false;

	/**
	 * Komandu log.d kvietimas, del labiau zemo lygio OpenGL operaciju
	 */
	public static final boolean DEV_LOG_GL		= false;

	/**
	 * Ar kviesti glGetError() kvietimus tarp OpenGL funkciju
	 */
	public static final boolean DEV_CHECK_GL_ERR = false;
}
