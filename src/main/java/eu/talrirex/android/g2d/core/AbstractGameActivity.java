/*
 * Base activity that ties the Android lifecycle to one shared GameEngine. onCreate prepares a
 * dim-screen wake lock and reads the package version name. onResume reuses a surviving engine or
 * builds one from the subclass's getGame() and getGameEngineOptions(), then resumes it and takes
 * the wake lock. onPause pauses and destroys the engine, finishes the activity and lets the lock
 * go.
 */
package eu.talrirex.android.g2d.core;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;

/**
 * Vieta, nuo kurios prasideda zaidimas
 *
 */
public abstract class AbstractGameActivity extends Activity {

	private static final String LOG_TAG = AbstractGameActivity.class
			.getSimpleName();

	private PowerManager.WakeLock mWakeLock = null;

	private GameEngine _engine;

	/**
	 * Zaidimo versija
	 */
	private String _version;

	/**
	 * Returning null makes GameEngine.createEngine use default GameEngineOptions; subclasses
	 * override this to change them.
	 */
	protected GameEngineOptions getGameEngineOptions() {
		return null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// power
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		mWakeLock = pm
				.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "G2D Lock");

		_version = extractVersion();
	}

	@Override
	protected void onPause() {
		// destroy clears the static engine, so a later createEngine call does not throw "already
		// exists".
		_engine.onPause();
		_engine.destroy();
		_engine = null;
		finish();

		// Releasing only when held avoids releasing a lock that onResume never acquired.
		if (mWakeLock.isHeld()) {
			mWakeLock.release();
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();

		Game gameInstance = getGame();

		// createEngine throws while a static engine exists, so a surviving one is reused instead.
		if (_engine == null) {
			if (GameEngine.isGameEngineCreated()) {

				_engine = GameEngine.getInstance();
				Log.e(LOG_TAG, "GameEngine jau sukurtas !!!!!!");

			} else {

				_engine = GameEngine.createEngine(gameInstance,
						getGameEngineOptions(), this);
			}
		}

		_engine.onResume();

		mWakeLock.acquire();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	protected abstract Game getGame();

	public String getVersion() {
		return _version;
	}

	/**
	 * Falls back to "undef" when the package manager cannot find this package.
	 */
	private String extractVersion() {
		// version
		String version = "undef";
		try {
			PackageInfo pi = getPackageManager().getPackageInfo(
					getPackageName(), 0);
			version = pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return version;
	}
}
