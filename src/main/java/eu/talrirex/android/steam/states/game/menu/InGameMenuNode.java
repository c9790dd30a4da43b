package eu.talrirex.android.steam.states.game.menu;

import android.view.KeyEvent;

import eu.talrirex.android.addons.menu.Menu;
import eu.talrirex.android.addons.menu.MenuOption;
import eu.talrirex.android.addons.menu.OnClickMenuOptionListener;
import eu.talrirex.android.addons.menu.OnHiddenMenuListener;
import eu.talrirex.android.addons.menu.OnVisibleMenuListener;
import eu.talrirex.android.g2d.core2.Context;
import eu.talrirex.android.g2d.core2.G2DInput;
import eu.talrirex.android.g2d.core2.G2DView;
import eu.talrirex.android.g2d.input.InputKey;
import eu.talrirex.android.g2d.input.InputListener;
import eu.talrirex.android.g2d.input.InputTouch;
import eu.talrirex.android.g2d.scene2.render.BlendRenderConfig;
import eu.talrirex.android.g2d.scene2.render.ColorRenderConfig;
import eu.talrirex.android.g2d.scene2.render.TextureRenderConfig;
import eu.talrirex.android.g2d.scene2.shapes.Sprite;
import eu.talrirex.android.g2d.texture.Font2;
import eu.talrirex.android.g2d.texture.Texture2;
import eu.talrirex.android.g2d.texture.TextureAtlas2;
import eu.talrirex.android.steam.gfx.controllers.RipScreenToTexController;
import eu.talrirex.android.steam.menu.builder.MenuBuilder;
import eu.talrirex.android.steam.menu.builder.MenuOptionParam;
import eu.talrirex.android.steam.shapes.GraphicsNode;
import eu.talrirex.android.steam.states.game.CosmosModel;
import eu.talrirex.android.steam.states.menu.listeners.MenuOnClickListenerForSound;

/**
 * Pause menu overlay. A back or menu key press requests a rip from the rip controller, and when
 * onRiped fires, the node becomes visible, notifies OnActivate and shows the menu over a
 * full-screen sprite textured with the controller's texture. The menu is added as an input
 * listener when it becomes visible and removed when it is hidden. Hiding also makes the node
 * invisible and reports OnContinue. The options continue, reload the current puzzle, go to the
 * main menu, or close the app.
 */
public class InGameMenuNode extends GraphicsNode implements InputListener {
	public interface Listener {
		void OnMainMenu();

		void OnContinue();

		void OnActivate();
	}

	private final ColorRenderConfig _crc = new ColorRenderConfig(1.0f, 1.0f, 1.0f, 1f);
	Menu _menu;
	RipScreenToTexController _ripScreenController;
	TextureAtlas2 _mTextureAtlas;
	private final G2DInput mInput;
	private Listener _listener;
	private int mPriority = 10;
	Font2 _font;
	private String _hoverTexName;
	private final CosmosModel _cosmosModel;

	public InGameMenuNode(CosmosModel cosmosModel, TextureAtlas2 menuAtlas, String hoverTexName, Font2 font) {
		super("Exit Menu screen", 3);
		mInput = Context.getInstance().getEngine().getInput();
		// The node starts hidden. The onRiped callback below is the only place in this class that
		// makes it visible again.
		this.setVisible(false);
		_mTextureAtlas = menuAtlas;
		_hoverTexName = hoverTexName;
		_font = font;
		_cosmosModel = cosmosModel;
		_ripScreenController = new RipScreenToTexController(256, 256);
		_ripScreenController.setListener(new RipScreenToTexController.RipListener() {
			@Override
			public void onRiped(Texture2 texture) {
				InGameMenuNode.this.setVisible(true);
				if (_listener != null) {
					_listener.OnActivate();
				}
				if (_menu != null) {
					_menu.show();
				}

			}
		});
	}

	/**
	 * This only requests a rip. Visibility, OnActivate and the menu all follow later from onRiped.
	 */
	public void show() {
		_ripScreenController.setRip(true);
	}

	@Override
	public void initGraphics(G2DView view) {
		float w = view.getScreen().getWidth();
		float h = view.getScreen().getHeight();

		// Full-screen sprite centered on the screen with a negative height, textured with the rip
		// texture and blended. It is tinted by _crc, which getColorRenderConfig exposes so that
		// callers can change the tint.
		Sprite bg = new Sprite("BG", w / 2f, h / 2f, w, -h);
		bg.setRenderConfig(new TextureRenderConfig(_ripScreenController.getTexture()));
		bg.setRenderConfig(new BlendRenderConfig().setEnabled(true));
		bg.setRenderConfig(_crc);
		addChild(bg);

		setRenderConfig(new TextureRenderConfig(_mTextureAtlas));
		composeMenu(view, w, h);
	}


	private void composeMenu(G2DView view, float w, float h) {
		TextureAtlas2.Fragment selectHoverTex = _mTextureAtlas.getFragment(_hoverTexName);
		MenuBuilder menuBuilder = new MenuBuilder(MenuBuilder.MENU_WIDTH, MenuBuilder.MENU_HEIGHT, _font, MenuBuilder.MENU_FONT_SIZE, selectHoverTex);
		MenuOptionParam[] menuItems = new MenuOptionParam[]{
				new MenuOptionParam().setText("Continue").setOnClick(new MenuOnClickListenerForSound(
						new OnClickMenuOptionListener() {
							@Override
							public void onClick(MenuOption parent) {
								_menu.hide();
							}
						}
				)),
				new MenuOptionParam().setText("Reset puzzle").setOnClick(new MenuOnClickListenerForSound(
						new OnClickMenuOptionListener() {
							@Override
							public void onClick(MenuOption parent) {
								// Like Continue, this hides the menu, so OnContinue still arrives
								// through the hidden listener. The current puzzle is then reloaded
								// with false.
								_menu.hide();
								// reset current puzzle
								_cosmosModel.getPuzzleManager().getCurrPuzzle().reloadPuzzle(false);
							}
						}
				)),

				new MenuOptionParam().setText("To main menu").setOnClick(new MenuOnClickListenerForSound(
						new OnClickMenuOptionListener() {
							@Override
							public void onClick(final MenuOption parent) {

								// This option never calls hide. It only removes the menu from
								// input directly, so OnContinue is not sent from this path.
								mInput.getManager().removeInputListener(parent.getMenu());
								if (_listener != null) {
									_listener.OnMainMenu();
								}

							}
						}
				)),
				new MenuOptionParam().setText("Exit game").setOnClick(new MenuOnClickListenerForSound(new CloseAppMenuAction()))
		};

		_menu = menuBuilder.buildMenu("InGame Menu", menuItems, w / 2f, 0f, this);
		// Undoes what showing set up: it removes the menu from input, hides the node, and tells
		// the listener play resumes.
		_menu.setOnHiddenListener(new OnHiddenMenuListener() {
			@Override
			public void onHidden(Menu menu) {
				mInput.getManager().removeInputListener(menu);
				InGameMenuNode.this.setVisible(false);
				if (_listener != null) {
					_listener.OnContinue();
				}
			}
		});

		_menu.setOnVisibleListener(new OnVisibleMenuListener() {
			@Override
			public void onVisible(Menu menu) {
				// This pairs with the removal in onHidden, so the menu receives input only between
				// show and hide.
				mInput.getManager().addInputListener(_menu);
			}
		});

		_menu.show();

	}


	@Override
	public void release(G2DView view) {
		_ripScreenController.release();
		this.setVisible(false);
		super.release(view);
	}

	public RipScreenToTexController getRipScreenController() {
		return _ripScreenController;
	}

	public void setListener(Listener listener) {
		_listener = listener;
	}

	public ColorRenderConfig getColorRenderConfig() {
		return _crc;
	}

	public Menu getMenu() {
		return _menu;
	}


	@Override
	public boolean processKeyEvent(InputKey input) {
		// back (4) or menu (82) key pressed down
		if ((input.keyCode == KeyEvent.KEYCODE_BACK || input.keyCode == KeyEvent.KEYCODE_MENU) && input.action == InputKey.ACTION_DOWN) {
			if (!isVisible()) {
				if (_ripScreenController.isRip() == false) {
					this.show();
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public boolean processTouchEvent(InputTouch input) {
		return false;
	}

	@Override
	public int getPriority() {
		return mPriority;
	}

	public void setPriority(int priority) {
		mPriority = priority;
	}
}
