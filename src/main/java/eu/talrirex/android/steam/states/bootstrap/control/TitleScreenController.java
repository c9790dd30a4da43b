/*
 * Shows the title node for a fixed span: startScreen makes the owner visible and starts the timed
 * run, onStart fades it in with the given controller, and onStop tells the optional listener.
 */
package eu.talrirex.android.steam.states.bootstrap.control;

import eu.talrirex.android.addons.scene.controllers.DrawControllerTimeBased;
import eu.talrirex.android.steam.gfx.controllers.FadeController;

/**
 * Title Screen Controller.
 */
public class TitleScreenController extends DrawControllerTimeBased{

	private static final long TIME_TITLE = 3000;
	private static final long FADE_TIME = 400;
	private FadeController mFadeIn;
	private Listener mListener;
	
	public TitleScreenController(FadeController fadeIn){
		mFadeIn = fadeIn;
	}
	
	public void startScreen(){
		start(TIME_TITLE);
		getOwner().setVisible(true);
	}

	@Override
	public void onStart(){
		mFadeIn.fade(FADE_TIME);
	}
	
	@Override
	public void onStop(){
		// The listener is optional, so a stop with none set passes silently.
		if (mListener != null){
			mListener.onStop();
		}
	}

	public void setListener(Listener listener){
		mListener = listener;
	}
	
	public interface Listener{
		public void onStop();
	}
}
