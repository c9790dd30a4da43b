/*
 * Menu entry that draws a planet's name as centred text, built once, and records the text width.
 * The package-visible selected flag is read and written by the owning menu to track which option
 * is chosen.
 */
package eu.talrirex.android.steam.menu.planets;

import eu.talrirex.android.addons.menu.MenuOption;
import eu.talrirex.android.g2d.core2.G2DView;
import eu.talrirex.android.g2d.scene2.shapes.Text;
import eu.talrirex.android.g2d.texture.Font2;

/**
 * Menu option showing the name of a planet.
 */
public class PlanetMenuOption extends MenuOption {

    private boolean _initialised;
    float _textWidth;
    Font2 _font;
    /**
     * Set and cleared by PlanetsMenu to mark the chosen option.
     */
    boolean selected;
    String _text;
    float _size;

    /**
     * Constructor.
     *
     * @param name Name of the node
     */
    public PlanetMenuOption(String name, float width, float height, Font2 font, float size) {
        super(name, width, height);
        _text = name;
        _font = font;
        _size = size;
    }

    @Override public void onBeforeDraw(G2DView v) {

        // PlanetsMenu may already have called initialiseGraphics directly; this guard keeps it
        // from running twice and throwing.
        if (!_initialised) {
            initialiseGraphics(v);
        }

        super.onBeforeDraw(v);
    }

    public void initialiseGraphics(G2DView v) {

        if (_initialised) {
            throw new IllegalStateException("Menu option's graphics is already initialised.");
        }

        // Title:
        Text planetName = new Text(_font, _size, _text);
        planetName.setAlign(Text.ALIGN_CENTER);
        addChild(planetName, true);
        // Stays 0 until the graphics are built.
        _textWidth = planetName.getTextLengthX();

        _initialised = true;
    }

    public float getTextWidth() {
        return _textWidth;
    }

    /**
     * Touches on the option are ignored; arrow input is handled by the menu.
     */
    @Override public void processTouch(int t, float x, float y) {}
}
