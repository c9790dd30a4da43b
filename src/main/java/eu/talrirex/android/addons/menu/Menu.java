package eu.talrirex.android.addons.menu;

import eu.talrirex.android.g2d.input.InputListener;
import eu.talrirex.android.g2d.scene2.Node;
import eu.talrirex.android.g2d.util.FixedList;

/**
 * A menu base class.
 *
 * @param <T> Menu options implementation type that was added to the menu
 */
public abstract class Menu<T extends MenuOption> extends Node implements InputListener {
    protected OnHiddenMenuListener _listenerOnHidden;
    protected OnVisibleMenuListener _listenerOnVisible;

    /**
     * _state starts at 0, so a new menu begins in STATE_DISABLED.
     */
    public static int STATE_DISABLED = 0;
    public static int STATE_ACTIVE = 1;
    public static int STATE_TRASIT_IN = 2;
    public static int STATE_TRASIT_OUT = 3;

    /**
     * volatile so a state written on one thread is visible to readers on another without locking.
     */
    protected volatile int _state;

    //Maximum number of menu options
    private final int _maxOptions;

    //Child menu options
    protected FixedList<T> options;

    /**
     * Defaults to 0 until setPriority is called.
     */
    private int mPriority;

    /**
     * Creates a Menu with {@code maxChilds = 5}
     * Child nodes has priority over the parent
     *
     * @param name The menu name
     */
    protected Menu(String name) {
        this(name, 5);
    }

    /**
     * Creates a Menu with {@code name = null}
     * Child nodes has priority over the parent
     *
     * @param maxChilds Maximum number of menu options
     */
    protected Menu(int maxChilds) {
        this(null, maxChilds);
    }

    /**
     * Creates a Menu
     * Child nodes have priority over the parent
     *
     * @param name The menu name
     * @param maxChilds Maximum number of menu options
     */
    protected Menu(String name, int maxChilds) {
        // The node's child capacity is maxChilds + 10, while options are kept in their own list
        // capped at exactly maxChilds.
        super(name, maxChilds + 10);
        _maxOptions = maxChilds;
        options = new FixedList<T>(_maxOptions);
        // Menus start hidden; show() makes them visible.
        setVisible(false);
    }

    /**
     * Adds a menu option
     *
     * @param option A menu option
     */
    @SuppressWarnings("unchecked")
    public Menu addMenuOption(T option) {

        // Checked before anything changes, so a rejected option is never linked to this menu.
        if(options.size() == _maxOptions){
            throw new ArrayIndexOutOfBoundsException("Can not add new menu option. Max options "+_maxOptions);
        }

        // The option gets its back-reference before it is stored.
        option.setMenu(this);

        options.add(option);

        return this;
    }

    /**
     * Returns the state of this Menu
     *
     * @return An integer representing the state
     */
    public int getState() {
        return _state;
    }

    /**
     * Sets the state of this menu
     *
     * @param state An integer representing the state
     */
    public void setState(int state) {
        _state = state;
    }

    /**
     * Shows a menu
     * Show menu using visibility
     */
    public abstract void show();

    /**
     * Hides a menu
     * Hide menu using visibility
     */
    public abstract void hide();

    /**
     * Returns a listener that handle the menu has changed to hided mode
     *
     * @return
     */
    public OnHiddenMenuListener getOnHiddenListener() {
        return _listenerOnHidden;
    }

    /**
     * Sets the listener for handle the menu has changed to hided mode
     *
     * @param listenerOnHidden
     */
    public void setOnHiddenListener(OnHiddenMenuListener listenerOnHidden) {
        _listenerOnHidden = listenerOnHidden;
    }

    /**
     * Returns a listener that handle the menu has changed to visible mode
     *
     * @return
     */
    public OnVisibleMenuListener getOnVisibleListener() {
        return _listenerOnVisible;
    }

    /**
     * Sets the listener for handle the menu has changed to visible mode
     *
     * @param listenerOnVisible
     */
    public void setOnVisibleListener(OnVisibleMenuListener listenerOnVisible) {
        _listenerOnVisible = listenerOnVisible;
    }

    /**
     * Returns a menu option in specified {@code index} (0 to {@code maxOptions})
     *
     * @param index An index of the option in the list
     * @return A menu option
     * @throws ArrayIndexOutOfBoundsException
     */
    public T getMenuOption(int index){

        // Only the upper bound is checked here; negative indexes go straight to FixedList.get. The
        // message reports the maximum, not the current count.
        if(index >= options.size()) {
            throw new ArrayIndexOutOfBoundsException("Option index ["+index+"]out of bounds. Total options "+_maxOptions);
        }

        return options.get(index);
    }

    @Override
    public int getPriority() {
        return mPriority;
    }

    public void setPriority(int priority) {
        mPriority = priority;
    }

    @Override
    public String toString() {
        return "Menu{" +
                getName()+
                " _state=" + _state +
                '}';
    }
}
