/*
 * Adds a "locked" notice to a levels menu and turns off its click and key handling. After the base
 * menu builds its graphics, two copies of the same two-line notice are added as children, drawn a
 * little apart from each other. The second copy is given a solid red colour config.
 */
package eu.talrirex.android.steam.menu.levels;

import eu.talrirex.android.g2d.core2.Context;
import eu.talrirex.android.g2d.core2.G2DView;
import eu.talrirex.android.g2d.input.InputKey;
import eu.talrirex.android.g2d.input.InputTouch;
import eu.talrirex.android.g2d.scene2.Node;
import eu.talrirex.android.g2d.scene2.render.ColorRenderConfig;
import eu.talrirex.android.g2d.scene2.render.TextureRenderConfig;
import eu.talrirex.android.g2d.scene2.shapes.Text;
import eu.talrirex.android.g2d.texture.Font2;
import eu.talrirex.android.steam.R;
import eu.talrirex.android.steam.lite.BuyFullNode;
import eu.talrirex.android.steam.resources.Res;

public class LevelsMenuLocked extends LevelsMenu {

    private BuyFullNode mBuy;

    public LevelsMenuLocked(String name, int maxOptions, int itemsInRow) {
        super(name, maxOptions, itemsInRow);
    }

    @Override
    public void initialiseGraphics(G2DView view) {
        super.initialiseGraphics(view);

        // create locked texts
        String textStr1 = Context.getInstance().getActivity().getString(R.string.lite_ver_locked_planet);
        String textStr2 = Context.getInstance().getActivity().getString(R.string.lite_ver_full_ver_comming);

        Font2 font1 = Res.font.DEFAULT.getContent();
        // Two separate node trees are built because one node can hang under only one parent.
        Node lockTW = createLockTexts(font1, textStr1, textStr2);
        Node lockTR = createLockTexts(font1, textStr1, textStr2);

        // The font texture config is shared by both copies instead of being created twice.
        final TextureRenderConfig trc = new TextureRenderConfig(font1.getTexture());
        lockTW.setRenderConfig(trc);
        lockTR.setRenderConfig(trc);

        // lockTR is then given an opaque red colour config (1, 0, 0, 1), set after the shared
        // texture config.
        lockTR.setRenderConfig(new ColorRenderConfig(1f, 0f, 0f, 1f));

        // The copies differ by 0.5 in both x and y (lockTW at -13.5/0.5, lockTR at -13/0).
        lockTW.setTranslationY(-13.5f);
        lockTW.setTranslationX(0.5f);
        lockTR.setTranslationY(-13);

        // keep views for the level menu
        addChild(lockTW);
        addChild(lockTR);

        // register render config
        updateRenderConfigs();
    }

    /**
     * The body is left empty so that selecting an entry does nothing.
     */
    @Override
    public void clickSelected() {
    }

    /**
     * Builds one copy of the two-line notice. The Node capacity of 2 matches the two Text children
     * exactly. The second line sits 17 units below the first.
     */
    private Node createLockTexts(Font2 font, String str1, String str2) {
        final Node lockTexts = new Node(2);

        Text lockText1 = new Text(font, 10f, 0.05f, str1);
        Text lockText2 = new Text(font, 10f, 0.05f, str2);

        lockText1.setAlign(3);
        lockText2.setAlign(3);

        lockText2.setTranslationY(-17f);

        lockTexts.addChild(lockText1);
        lockTexts.addChild(lockText2);

        return lockTexts;
    }
    
    @Override
    public boolean processKeyEvent(InputKey input) {
        return false;
    }
    
    @Override
    public boolean processTouchEvent(InputTouch input) {
    	if(mBuy != null){
    		mBuy.setOffset(mBuy.getTranslationX()+getTranslationX(), mBuy.getTranslationY()+getTranslationY());
    		mBuy.processTouchEvent(input);
    	}
    	
    	return false;
    }
}
