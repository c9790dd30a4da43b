package eu.talrirex.android.steam.states.bootstrap;

import eu.talrirex.android.g2d.scene2.Node;

/**
 * Title screen node
 */
public class TitleScreen extends Node {

    // -------------------------------------------------------------------------
    // Constructors
    // -------------------------------------------------------------------------

    public TitleScreen() {
    }
}
