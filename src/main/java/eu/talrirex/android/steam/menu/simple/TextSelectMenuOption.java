/*
 * A text option that cycles through a fixed list of values on each click and shows the name
 * followed by the current value. The constructor builds every full label up front. click advances
 * the index and wraps around, and onBeforeDraw pushes the matching label into the text before the
 * parent's first-draw initialisation runs.
 */
package eu.talrirex.android.steam.menu.simple;

import eu.talrirex.android.g2d.core2.G2DView;
import eu.talrirex.android.g2d.texture.Font2;

public class TextSelectMenuOption extends TextMenuOption {

    protected int _selectedIndex = 0;
    /**
     * Holds the index last shown. Starting at -1 matches no valid index, so the first draw always
     * sets the label.
     */
    private int _currentSelected = -1;
    protected String[] _options, _optionsFull;
    protected int _optionsCount;

    public TextSelectMenuOption(String name, String[] options, Font2 font, float size, int align, float width, float height, float topBorder, float bottomBorder) {
        super(name, font, size, align, width, height, topBorder, bottomBorder);
        _options = options;
        _optionsCount = options.length;
        _optionsFull = new String[_optionsCount];
        for (int i=0; i<_optionsCount; i++) {
            _optionsFull[i] = name + options[i];
            // The maximum length is raised to fit the longest label. For example, the name "Sound:
            // " with options "On" and "Off" gives labels of 9 and 10 characters, so it becomes 10.
            if(_maxTextLength < _optionsFull[i].length()) {
                _maxTextLength = _optionsFull[i].length();
            }
        }
    }

    public TextSelectMenuOption(String name, String[] options, float width, float height, float topBorder, float bottomBorder) {
        this(name, options, null, 0, 0, width, height, topBorder, bottomBorder);
    }

    public TextSelectMenuOption(String name, String[] options, String defaultOption, float width, float height, float topBorder, float bottomBorder) {
        this(name, options, null, 0, 0, width, height, topBorder, bottomBorder);
        // A null or unknown default leaves the index at 0.
        this.setSelectedIndex(defaultOption);
    }

    @Override
    public void click() {
        // With three values, index 2 wraps to 0; any lower index goes up by one.
        if(_selectedIndex+1 >= this._optionsCount) {
            _selectedIndex = 0;
        }
        else {
            _selectedIndex++;
        }
        super.click();
    }

    public int getSelectedIndex() {
        return _selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this._selectedIndex = selectedIndex;
    }

    public void setSelectedIndex(String option) {
        if(option == null) return;

        for(int i=0; i<this._optionsCount; i++) {
            // Matching uses the bare option values, not the prefixed labels; the first match wins.
            if (this._options[i].equals(option)) {
                this._selectedIndex = i;
                return;
            }
        }
    }

    public String getSelectedValue() {
        return _options[_selectedIndex];
    }

    @Override
    public void onBeforeDraw(G2DView view) {
        if(_currentSelected != _selectedIndex) {
            _currentSelected = _selectedIndex;
            // This runs before super.onBeforeDraw, so on the first frame the label is stored
            // before the Text shape is created from it.
            this.setText(_optionsFull[_selectedIndex]);
        }
        super.onBeforeDraw(view);
    }
}
