/*
 * Records, for each config type, which config was last applied to GL, and applies a new one only
 * when the instance changes or is flagged. The static initializer builds the default configs,
 * which read the GL handle when constructed, so this class must first be touched after GL is
 * ready.
 */
package eu.talrirex.android.g2d.scene.renderconfig;

public class GameRendererConfigManager {
	public static RenderConfig[] defaultRenderConfigs = new RenderConfig[RenderConfig.RC_TOTAL_COUNT];
	public static RenderConfig[] currentRenderConfigs = new RenderConfig[RenderConfig.RC_TOTAL_COUNT];
	public static RenderConfig[] overrideRenderConfigs = new RenderConfig[RenderConfig.RC_TOTAL_COUNT];

	static {
		resetDefaultConfigs();
	}

	private static void resetDefaultConfigs() {
		defaultRenderConfigs[RenderConfig.RC_BLEND] = new BlendRenderConfig();
		defaultRenderConfigs[RenderConfig.RC_TEXTURE] = new TextureRenderConfig();
		defaultRenderConfigs[RenderConfig.RC_COLOR] = new ColorRenderConfig();
	}

	public static void clearOverrideRenderConfigs() {
		final int size = RenderConfig.RC_TOTAL_COUNT;
		for (int i = 0; i < size; ++i) {
			overrideRenderConfigs[i] = null;
		}
	}

	/**
	 * For each type, an override wins over the passed config, which wins over the default.
	 * renderConfigs must have at least RC_TOTAL_COUNT slots, and null slots are allowed.
	 */
	public static void applyConfigs(RenderConfig[] renderConfigs) {
		final int size = RenderConfig.RC_TOTAL_COUNT;
		for (int i = 0; i < size; ++i) {
			RenderConfig config = overrideRenderConfigs[i];
			if (config == null)
				config = renderConfigs[i];

			if (config == null) {
				config = defaultRenderConfigs[i];
			}

			// Configs are compared by identity, so an unchanged and unflagged instance is skipped;
			// a config altered without setting the flag keeps its old GL state.
			if (config.getForceApply() || config != currentRenderConfigs[i]) {
				config.setForceApply(false);
				currentRenderConfigs[i] = config;
				config.apply();
			}
		}
	}
}
