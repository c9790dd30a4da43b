/*
 * Shows the logo node for a fixed span; startScreen makes the owner visible and starts the timed
 * run, and when the controller stops it starts the shared fade controller so the next screen can
 * fade.
 */
package eu.talrirex.android.steam.states.bootstrap.control;

import eu.talrirex.android.addons.scene.controllers.DrawControllerTimeBased;
import eu.talrirex.android.steam.gfx.controllers.FadeController;

/**
 * Logo Screen Controller.
 */
public class LogoScreenController extends DrawControllerTimeBased{

	private static final long TIME_LOGO = 2000;
	private static final long FADE_TIME = 500;

	private FadeController mFadeControl;
	
	public LogoScreenController(FadeController fadeControl){
		mFadeControl = fadeControl;
	}
	
	public void startScreen(){
		start(TIME_LOGO);
		getOwner().setVisible(true);
	}

	@Override
	public void onStart(){
		
	}
	
	@Override
	public void onStop(){
		mFadeControl.fade(FADE_TIME);
	}
}
