/*
 * A menu option that shows one line of text and reacts to touches inside a rectangle. Constructors
 * store the font, size, alignment and text. On the first draw, initialiseGraphics builds the Text
 * shape from them, adds it as a child and fixes the touch rectangle from the option's translation
 * at that moment. processTouch then tests points against that rectangle to drive hover, hover-out
 * and click callbacks.
 */
package eu.talrirex.android.steam.menu.simple;

import eu.talrirex.android.addons.menu.MenuOption;
import eu.talrirex.android.g2d.core2.G2DView;
import eu.talrirex.android.g2d.input.InputTouch;
import eu.talrirex.android.g2d.scene2.shapes.Text;
import eu.talrirex.android.g2d.texture.Font2;

public class TextMenuOption extends MenuOption {
    Text _textShape;
    float _boundX1, _boundX2, _boundY1, _boundY2;
    private boolean _initialised;

    String _text;
    Font2 _font;
    float _size;

    int _align, _maxTextLength;

    public TextMenuOption(String name, int maxTextLength, Font2 font, float size, int align, float width, float height, float topBorder, float bottomBorder) {
        // The superclass gets a prefixed name, while _text keeps the bare name as the text to
        // display.
        super("MenuOption: " + name, width, height, topBorder, 0, bottomBorder, 0);
        _text = name;
        _maxTextLength = maxTextLength;
        _font = font;
        _size = size;
        _align = align;
    }

    public TextMenuOption(String name, Font2 font, float size, int align, float width, float height, float topBorder, float bottomBorder) {
        // The maximum text length defaults to the length of the name itself.
        this(name, name.length(), font, size, align, width, height, topBorder, bottomBorder);
    }

    public TextMenuOption(String name, float width, float height, float topBorder, float bottomBorder) {
        // No font is given here, so setFont must be called before the first draw or
        // initialiseGraphics throws.
        this(name, null, 0, 0, width, height, topBorder, bottomBorder);
    }

    public void setFont(Font2 font, float size, int align) {
        // Allowed only before graphics exist; after that the shape already uses the old font, and
        // this call throws.
        checkInitialised();
        _font = font;
        _size = size;
        _align = align;
    }

    public void setText(String text) {
        this._text = text;
        // Before initialisation only _text is stored; initialiseGraphics later builds the shape
        // from it.
        if(_initialised) {
            _textShape.setText(this._text);
        }
    }

    @Override
    public void onBeforeDraw(G2DView view) {
        if(!_initialised) {
            initialiseGraphics();
        }
        super.onBeforeDraw(view);
    }

    public void initialiseGraphics() {
        checkInitialised();

        if(_font == null) {
            throw new IllegalStateException("Font not set");
        }

        _textShape = new Text(_font, _size, 0, _text, _maxTextLength);
        _textShape.setAlign(_align);

        addChild(_textShape, true);
        calculateBounds();
        _initialised = true;
    }

    /**
     * The rectangle is _width by _height, centred on the translation at initialisation, and does
     * not follow later moves. For example, translation (0, -15), width 100 and height 20 give x
     * from -50 to 50 and y from -25 to -5.
     */
    void calculateBounds() {
        float x = this.getTranslationX();
        float y = this.getTranslationY();
        _boundX1 = x - _width/2;
        _boundX2 = _width/2 + x;
        _boundY1 = y - _height / 2;
        _boundY2 = _height / 2 + y;
    }

    private void checkInitialised() {
        if(_initialised) {
            throw new IllegalStateException("Menu option's graphics is already initialised.");
        }
    }

    @Override
    public void processTouch(int action, float x, float y) {
        if(x >= _boundX1 && x <= _boundX2 && y>=_boundY1 && y<=_boundY2) {
            // actions 1 and 2 hover the option, action 3 clicks it
            switch (action) {
                case InputTouch.ACTION_PRESSED:
                case InputTouch.ACTION_MOVED:
                    // The hover listener fires only on the change from not hovered to hovered, not
                    // on every move.
                    if(!_hovered && _onHoverListener!=null) {
                        _onHoverListener.onHover(this);
                    }
                    _hovered = true;
                    break;
                case InputTouch.ACTION_RELEASED:
                    // A release inside the rectangle clicks and clears the hover state without
                    // calling the hover-out listener.
                    click();
                    _hovered = false;
            }

        } else {
            // The hover-out listener fires only when the point leaves while the option was
            // hovered.
            if(_hovered && _onHoverOutListener != null) {
                _onHoverOutListener.onHoverOut(this);
            }
            _hovered = false;
        }
    }

    @Override
    public void onDraw(G2DView view) {
        super.onDraw(view);
    }
}
