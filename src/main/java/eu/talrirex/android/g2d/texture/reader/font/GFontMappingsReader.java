package eu.talrirex.android.g2d.texture.reader.font;

import android.app.Activity;

import eu.talrirex.android.g2d.core2.G2DException;
import eu.talrirex.android.g2d.texture.FontMappings;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;

/**
 * Reads a font mapping in BMFont text form from a raw resource: a line
 * {@code common lineHeight= base= scaleW= scaleH=} before one
 * {@code char id= x= y= width= height= xoffset= yoffset= xadvance=} line a glyph, and optional
 * {@code kerning first= second= amount=} lines; other lines are skipped. Sizes are divided by
 * lineHeight, UVs by scaleW and scaleH.
 */
public class GFontMappingsReader {
    private final Activity mActivity;

    public GFontMappingsReader(Activity activity) {
        mActivity = activity;
    }

    public FontMappings readFontMappings(int rawResId) {
        final FontMappings mappings = new FontMappings();
        final HashMap<String, Integer> v = new HashMap<String, Integer>();
        float lineHeight = 1f, scaleW = 1f, scaleH = 1f;

        final BufferedReader reader = new BufferedReader(
                new InputStreamReader(mActivity.getResources().openRawResource(rawResId)));
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                final String[] tokens = line.trim().split("\\s+");
                final String tag = tokens[0];
                if (!tag.equals("common") && !tag.equals("char") && !tag.equals("kerning"))
                    continue;

                v.clear();
                for (int i = 1; i < tokens.length; i++) {
                    final int eq = tokens[i].indexOf('=');
                    v.put(tokens[i].substring(0, eq), Integer.valueOf(tokens[i].substring(eq + 1)));
                }

                if (tag.equals("common")) {
                    lineHeight = v.get("lineHeight");
                    scaleW = v.get("scaleW");
                    scaleH = v.get("scaleH");
                } else if (tag.equals("kerning")) {
                    mappings.addKerning(v.get("first"), v.get("second"), v.get("amount") / lineHeight);
                } else {
                    final FontMappings.CharDef def = new FontMappings.CharDef();
                    final int x = v.get("x"), y = v.get("y"), w = v.get("width"), h = v.get("height");
                    def.xoffset = v.get("xoffset") / lineHeight;
                    def.yoffset = v.get("yoffset") / lineHeight;
                    def.width = w / lineHeight;
                    def.height = h / lineHeight;
                    def.xadvance = v.get("xadvance") / lineHeight;
                    def.u1 = x / scaleW;
                    def.v1 = y / scaleH;
                    def.u2 = (x + w) / scaleW;
                    def.v2 = (y + h) / scaleH;
                    mappings.addCharDefinition(v.get("id"), def);
                }
            }
            reader.close();
        } catch (IOException e) {
            throw new G2DException(e);
        }
        return mappings;
    }
}
