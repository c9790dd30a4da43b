/*
 * Builds a centered, initially hidden Text node that shares the fade's color config and attaches
 * this controller to it, so that fading also shows the text.
 */
package eu.talrirex.android.steam.gfx.controllers;

import eu.talrirex.android.g2d.scene2.render.ColorRenderConfig;
import eu.talrirex.android.g2d.scene2.shapes.Text;
import eu.talrirex.android.g2d.texture.Font2;

public class TextFadeController extends FadeController {
    
	private Text root;
	
	public TextFadeController(ColorRenderConfig crc,Font2 font,
		  float fontSize, float padding, String text, float from, float to) {
		
		// Only channels above zero in the config's current color are faded; for example, (1, 0, 0)
		// fades only red.
		super(crc, from, to,(crc.getR() > 0),(crc.getG() > 0),(crc.getB() > 0));
		
		createText(font, fontSize, padding, text);
	}

	private void createText(Font2 font,float fontSize,float padding,String text) {
		root = new Text(font,fontSize,padding,text,text.length());
        root.setAlign(Text.ALIGN_CENTER);
        root.setRenderConfig(getColorRenderConfig());
        root.setVisible(false);
        
        root.addController(this);
    }
	
	public Text getRootNode() {
		return root;
	}
}
