package eu.talrirex.android.g2d.scene2.render;

import eu.talrirex.android.g2d.core2.Context;
import eu.talrirex.android.g2d.core2.G2DView;

/**
 * Picks one config per slot and pushes it to GL. It only touches GL when the chosen config changes
 * or asks to be forced.
 */
public class GameRendererConfigManager {

	/**
	 * The view is read once, when the class is loaded, so the Context must already hold its view
	 * before this class is first used.
	 */
	private static final G2DView sView = Context.getInstance().getView();
	
	/**
	 * Fallback configs, used when neither an override config
	 * nor the given config is set for a slot.
	 */
	public static RenderConfig[] defaultRenderConfigs;
	
	static {
		// The arrays are indexed by the RC_* slot constants. Their length must be RC_TOTAL_COUNT,
		// so a new slot needs that count raised.
		defaultRenderConfigs = new RenderConfig[RenderConfig.RC_TOTAL_COUNT];
		resetDefaultConfigs();
	}
	
	/**
	 * Configs currently applied. 
	 * The manager will keep track and avoid changing GL State
	 * if same config is already applied.
	 */
	public static RenderConfig[] currentRenderConfigs = new RenderConfig[RenderConfig.RC_TOTAL_COUNT];
	/**
	 * A non-null entry wins over both the configs passed to applyConfigs and the defaults, until
	 * it is cleared.
	 */
	public static RenderConfig[] overrideRenderConfigs = new RenderConfig[RenderConfig.RC_TOTAL_COUNT];
	
	private static void resetDefaultConfigs() {
		defaultRenderConfigs[RenderConfig.RC_BLEND] = new BlendRenderConfig();
		defaultRenderConfigs[RenderConfig.RC_TEXTURE] = new TextureRenderConfig();
		defaultRenderConfigs[RenderConfig.RC_COLOR] = new ColorRenderConfig();
	}
		
	public static void clearOverrideRenderConfigs() {
		final int size = RenderConfig.RC_TOTAL_COUNT;
		for (int i=0; i<size; i++) {
			overrideRenderConfigs[i] = null;
		}
	}
	
	/**
	 * renderConfigs must have at least RC_TOTAL_COUNT entries, and null entries fall back to the
	 * defaults. The order of precedence is override, then the given config, then the default.
	 */
	public static void applyConfigs(RenderConfig[] renderConfigs) {
		
		final int size = RenderConfig.RC_TOTAL_COUNT;
		for (int i=0; i<size; i++) {
				
			RenderConfig config = null;
			
			// Get according override / scene / default config
			config = overrideRenderConfigs[i];
			if (config == null) {
				config = renderConfigs[i];
			}
			if (config == null) {
				config = defaultRenderConfigs[i];
			}
			// Apply if forced or different from current
			if (config.getForceApply() || config != currentRenderConfigs[i]) {
				// The flag is cleared before apply and the config is stored as current. A
				// _forceApplyAlways config is still re-applied on every pass, because
				// getForceApply ORs in that flag.
				config.setForceApply(false);
				currentRenderConfigs[i] = config;
				config.apply(sView.getGl());
			}
		}
	}	
}
