package eu.talrirex.android.steam.gfx.controllers;

import eu.talrirex.android.g2d.scene2.Node;
import eu.talrirex.android.g2d.scene2.Planar;

/**
 * Class to manipulate several planars with a linear transitions based
 * on linear interpolation.
 *
 */
public class PlanarsTransitionsController extends PlanarTransitionsController {

	/**
	 * Planars are played one after another, each getting an equal share of the total duration.
	 */
	private final Planar[] planars;
	private final Node planarsNode;
	private int planarIdx;
	private long timePerPlanar;
	
	public PlanarsTransitionsController(Planar[] pplanars) {
		this(pplanars, false, false);
	}

	public PlanarsTransitionsController(Planar[] pplanars, boolean hiddenOnStart,
                                        boolean hideOnFinish) {
		// The array must be non-empty. The first planar is registered by the superclass
		// constructor.
		super(pplanars[0], hiddenOnStart, hideOnFinish);
		
		// Instantiates the scene node
		int len = pplanars.length;
		planarsNode = new Node("PlanarsNode", len);
		
		// Adds the first planar as is
		planarsNode.addChild(pplanars[0]);
		
		// Hide the planars node
		if (hiddenOnStart) {
			planarsNode.setVisible(false);
		}
		
		// Add controllers managing the transition to all planars
		for (int i=1; i < len; i++) {
			Planar planar = pplanars[i];
			// This same controller is registered on every further planar. It animates only the
			// current one, held in _planar.
			addController(planar,hiddenOnStart);
			planarsNode.addChild(planar);
		}
		
		// The caller's array is kept by reference, not copied.
		this.planars = pplanars;
	}
	
	@Override
	public void start(long time, long delayBeforeStart) {
		
		// Initialize controllers
		this.planarIdx = 0;
		// Integer division splits the time, so 1000 ms over 3 planars gives 333 ms each and the
		// remainder is dropped.
		this.timePerPlanar = time / planars.length;
		
		// Show the planars node
		planarsNode.setVisible(true);
		
		// Show the first planar
		showNextPlanar(delayBeforeStart);
	}
	
	// Active the transition to the next planar
	private void showNextPlanar(long delayBeforeStart) {
		// After the last planar nothing restarts, and the controller stays disabled.
		if (planarIdx < planars.length) {
			
             // Set the planar
			setPlanar(planars[planarIdx++]);
			
			// Active the transition
			super.start(timePerPlanar, delayBeforeStart);
            
		} else {
			
			// Hide planars node if option enabled
			if (hideOnFinish) {
				planarsNode.setVisible(false);
			}
		}
	}
	
	@Override
	public void onTransitionFisnish(Planar planar) {
		// Chains to the next planar with no delay, so delayBeforeStart applies only to the first
		// one.
		super.onTransitionFisnish(planar);
		
		// Show the next planar
		showNextPlanar(0);
	}
	
	/**
	 * Returns the planars' scene node.
	 * 
	 * @return the planars' scene node.
	 */
	public Node getPlanarsNode() {
		return planarsNode;
	}
}
