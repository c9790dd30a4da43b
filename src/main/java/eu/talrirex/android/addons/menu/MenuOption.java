/*
 * Abstract scene node for one menu entry. It holds the entry's size and four borders, an optional
 * key code, the owning menu, and listeners for click, hover and hover-out. A click is delivered
 * through click(), which processKey calls when the bound key is pressed and which can also be
 * called directly. Touch handling is left to subclasses through processTouch. Menu.addMenuOption
 * links each option to its menu through setMenu.
 */
package eu.talrirex.android.addons.menu;

import eu.talrirex.android.g2d.input.InputKey;
import eu.talrirex.android.g2d.scene2.Node;

/**
 * An abstract menu option class
 */
public abstract class MenuOption   extends Node
{

    protected OnClickMenuOptionListener _onClickListener;
    protected OnHoverMenuOptionListener _onHoverListener;
    protected OnHoverOutMenuOptionListener _onHoverOutListener;

    protected float _width;
    protected float _height;

    protected float _topBorder;
    protected float _bottomBorder;
    protected float _leftBorder;
    protected float _rightBorder;

    /**
     * -1 means no key is bound, so processKey clicks only after setKeyCode assigns a real code.
     */
    protected int _keyCode = -1;
    protected boolean _hovered;

    protected Menu _menu;

    /**
     * The borders are taken in top, right, bottom, left order, and maxItems is passed to Node. The
     * shorter constructors pass 5 items and a null click listener, and the name-only constructor
     * also uses zero size and zero borders.
     */
    public MenuOption(String name, int maxItems, OnClickMenuOptionListener onClickListener, float width, float height, float topBorder, float rightBorder, float bottomBorder, float leftBorder) {
        super(name, maxItems);
        _onClickListener = onClickListener;
        setSize(width, height, topBorder, rightBorder, bottomBorder, leftBorder);
    }
    public MenuOption(String name, float width, float height, float topBorder, float rightBorder, float bottomBorder, float leftBorder) {
        this(name, 5, null, width, height, topBorder, rightBorder, bottomBorder, leftBorder);
    }
    public MenuOption(String name, float width, float height) {
        this(name, 5, null, width, height, 0, 0, 0, 0);
    }
    public MenuOption(String name) {
        this(name, 0f, 0f);
    }

    /**
     * Returns the listener that handle the "click" respond
     * @return
     */
    public OnClickMenuOptionListener getListener() {
        return _onClickListener;
    }

    /**
     * Sets the listener for handle the "click" response of this menu option
     * @param onClickListener
     * @return
     */
    @SuppressWarnings("unchecked")
    public MenuOption setOnClickListener(OnClickMenuOptionListener onClickListener) {
        // Returns this so setters can be chained. Passing null removes the listener, and click
        // then does nothing.
        this._onClickListener = onClickListener;
        return this;
    }

    @SuppressWarnings("unchecked")
    public MenuOption setOnHoverListener(OnHoverMenuOptionListener onHoverListener) {
        this._onHoverListener = onHoverListener;
        return this;
    }

    @SuppressWarnings("unchecked")
    public MenuOption setOnHoverOutListener(OnHoverOutMenuOptionListener onHoverOutListener) {
        this._onHoverOutListener = onHoverOutListener;
        return this;
    }

    /**
     * Subclasses receive the raw touch action and coordinates and decide for themselves whether
     * the touch hits this option.
     */
    public abstract void processTouch(int action, float x, float y);



    public float getWidth() {
        return _width;
    }

    public float getHeight() {
        return _height;
    }

    public float getTopBorder() {
        return _topBorder;
    }

    public float getBottomBorder() {
        return _bottomBorder;
    }

    public float getLeftBorder() {
        return _leftBorder;
    }

    public float getRightBorder() {
        return _rightBorder;
    }

    /**
     * Set the size of the menu option
     * @param width
     * @param height
     * @param topBorder
     * @param rightBorder
     * @param bottomBorder
     * @param leftBorder
     */
    public void setSize(float width, float height, float topBorder, float rightBorder, float bottomBorder, float leftBorder) {
        // Values are stored as given, with no check on sign or on whether borders fit inside width
        // and height.
        _width = width;
        _height = height;
        _topBorder = topBorder;
        _bottomBorder = bottomBorder;
        _rightBorder = rightBorder;
        _leftBorder = leftBorder;
    }

    public boolean isHovered() {
        return _hovered;
    }

    public Menu getMenu() {
        return _menu;
    }

    /**
     * Menu.addMenuOption calls this before storing the option in its list, so the option knows its
     * menu as soon as it is added.
     */
    protected void setMenu(Menu menu) {
        _menu = menu;
    }

    /**
     * The action must be InputKey.ACTION_DOWN, so a held key produces one click and its release
     * produces none.
     */
    public void processKey(int action, int keyCode) {
        // Fires only on key press, so holding the key gives a single click.
        if(keyCode == _keyCode && action == InputKey.ACTION_DOWN){
            click();
        }

    }

    public void click(){
        // With no click listener set, a click has no effect.
        if(_onClickListener != null  ) {
            _onClickListener.onClick(this);
        }
    }


    public void setKeyCode(int keyCode) {
        _keyCode = keyCode;
    }
}
