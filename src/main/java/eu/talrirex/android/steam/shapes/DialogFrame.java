/*
 * Node that holds a nine-slice Frame as its first child and places further planars left-aligned
 * inside it.
 */
package eu.talrirex.android.steam.shapes;

import eu.talrirex.android.g2d.scene2.Node;
import eu.talrirex.android.g2d.scene2.Planar;
import eu.talrirex.android.g2d.texture.TextureAtlas2;

public class DialogFrame extends Node {

    protected final Frame mFrame;

    /**
     * The Frame is centred on the origin, and 30% of the fragment's texture is used for each
     * border in both directions.
     */
    public DialogFrame(TextureAtlas2.Fragment fragment, float width, float height, float frameBorderSize) {
        this(new Frame("Frame", fragment, 0, 0, width, height, 30, 30, frameBorderSize));
    }

    public DialogFrame(Frame frame) {
        super("DialogFrame");
        this.mFrame = frame;
        addChild(frame);
    }

    public Frame getFrame() {
        return mFrame;
    }

    public Planar addPlanar(Planar planar, float paddingLeft) {
        addChild(planar);

        // The planar is vertically centred, and its left edge is padding units inside the frame's
        // left edge.
        planar.setTranslation(mFrame.getWidth() / -2 + paddingLeft, 0f);
        return planar;
    }

}
