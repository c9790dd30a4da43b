package eu.talrirex.android.g2d.texture.reader.atlas;

import android.content.Context;

import eu.talrirex.android.g2d.core2.G2DException;
import eu.talrirex.android.g2d.texture.TextureAtlas2;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Reads an atlas descriptor, a raw text resource with one fragment a line: {@code name x y w h},
 * in pixels of the image, origin top-left. Blank lines are skipped. Use setResource, readData,
 * closeResource for each atlas.
 */
public class TextureAtlasReader2 {
    private final Context mContext;
    private BufferedReader mReader;

    public TextureAtlasReader2(Context context) {
        mContext = context;
    }

    public void setResource(int rawId) {
        mReader = new BufferedReader(new InputStreamReader(mContext.getResources().openRawResource(rawId)));
    }

    public void readData(TextureAtlas2 atlas) {
        String[] f;
        while ((f = readFragment()) != null)
            atlas.createFragment(f[0], Short.parseShort(f[1]), Short.parseShort(f[2]),
                    Short.parseShort(f[3]), Short.parseShort(f[4]));
    }

    /**
     * @return The next fragment line split into name, x, y, w, h, or null at the end.
     */
    String[] readFragment() {
        try {
            String line;
            while ((line = mReader.readLine()) != null) {
                line = line.trim();
                if (line.length() != 0)
                    return line.split("\\s+");
            }
            return null;
        } catch (IOException e) {
            throw new G2DException(e);
        }
    }

    public void closeResource() {
        try {
            mReader.close();
        } catch (IOException e) {
            throw new G2DException(e);
        }
        mReader = null;
    }
}
