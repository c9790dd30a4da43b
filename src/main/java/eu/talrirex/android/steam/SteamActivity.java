/*
 * Android activity that gives the engine a single MainGame and its options: a black background and
 * 16 fps, which MainGame uses to size its loading transition.
 */
package eu.talrirex.android.steam;

import eu.talrirex.android.g2d.core2.G2DActivity;
import eu.talrirex.android.g2d.core2.G2DOptions;
import eu.talrirex.android.g2d.game.Game;

public class SteamActivity extends G2DActivity {
    
    private G2DOptions mOptions = new G2DOptions();
    private MainGame mMainGame = new MainGame();

	@Override
	protected Game getGame() {
		return mMainGame; 
	}

	@Override
	protected G2DOptions getGameOptions() {
        mOptions.setBackgroundColor(0f, 0f, 0f);
	    mOptions.setFps(16); /* Max draw speed */
		return mOptions;
	}
}
