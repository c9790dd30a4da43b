/*
 * Names the tree's top node "ROOT", which getPath prints first.
 */
package eu.talrirex.android.g2d.scene2;

public class RootNode extends Node {
    public RootNode() {
        super("ROOT");
    }
}
