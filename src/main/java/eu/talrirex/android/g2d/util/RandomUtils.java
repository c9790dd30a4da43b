package eu.talrirex.android.g2d.util;

import java.util.Random;

/**
 * Shared random numbers.
 */
public class RandomUtils {

	public static final Random randomizer = new Random();

	/**
	 * @return a value in [0, n)
	 */
	public static int nextInt(int n) {
		return randomizer.nextInt(n);
	}

	/**
	 * @return a value in [min, max)
	 */
	public static float nextFloat(float min, float max) {
		return min + randomizer.nextFloat() * (max - min);
	}

	/**
	 * @return a value in [-1, 1)
	 */
	public static float nextFloatAroundZero() {
		return randomizer.nextFloat() * 2f - 1f;
	}

	public static boolean nextBoolean() {
		return randomizer.nextBoolean();
	}
}
