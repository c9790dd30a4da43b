/*
 * Lays out LevelMenuOption items in centred rows of mItemsInRow and routes touches to them. Layout
 * happens once, on the first draw while the menu is transiting in, active or transiting out. It
 * positions each option, builds that option's graphics and groups the options under RowNode
 * children. processTouchEvent later uses the rows' menu-local bounding boxes to find the row hit
 * and pass the touch to that row's options. Key input is ignored, and deselect and clickSelected
 * act on the options' selected flags.
 */
package eu.talrirex.android.steam.menu.levels;

import eu.talrirex.android.addons.menu.AbstractSimpleMenu;
import eu.talrirex.android.addons.menu.MenuOption;
import eu.talrirex.android.g2d.core2.G2DView;
import eu.talrirex.android.g2d.input.InputKey;
import eu.talrirex.android.g2d.input.InputTouch;
import eu.talrirex.android.g2d.scene2.Node;
import eu.talrirex.android.g2d.util.FixedList;

public class LevelsMenu extends AbstractSimpleMenu<LevelMenuOption> {

    private FixedList<RowNode> _rows = new FixedList<>(5);
    protected final int mItemsInRow;
    protected boolean mGraphicsInitialised;
    /**
     * Read only during layout, so it must be set before the menu is first drawn in a visible
     * state.
     */
    protected float mOffsetY;

    public LevelsMenu(String name, int maxOptions, int itemsInRow) {
        super(name, maxOptions);
        this.mItemsInRow = itemsInRow;
    }

    @Override
    public void onBeforeDraw(G2DView view) {
        int state = this.getState();
        if (!mGraphicsInitialised && (state == STATE_TRASIT_IN || state == STATE_ACTIVE || state == STATE_TRASIT_OUT)) {
            initialiseGraphics(view);
        }
        super.onBeforeDraw(view);
    }

    public void initialiseGraphics(G2DView view) {
        if (mGraphicsInitialised) {
            throw new IllegalStateException("Menu graphics already initialised.");
        }

        int size = options.size();
        // A first row is created even with no options; it is then added as a child but never to
        // _rows, so it receives no touches.
        RowNode rowNode = createRowNode(0);
        float rowWidth = 0;
        float maxRowHeight = 0;
        float columnHeight = 0;
        // i is 1-based, so i % mItemsInRow == 0 marks the last option of a row.
        for (int i = 1; i <= size; i++) {
            MenuOption option = options.get(i - 1);
            float optionWidth = option.getLeftBorder() + option.getWidth() + option.getRightBorder();
            float optionHeight = option.getTopBorder() + option.getHeight() + option.getBottomBorder();

            if (optionHeight > maxRowHeight) {
                maxRowHeight = optionHeight;
            }

            // Options are centred in their slot, e.g. widths of 20 each put the centres at 10, 30
            // and 50.
            option.setTranslation(optionWidth / 2 + rowWidth, 0);
            rowWidth += optionWidth;

            ((LevelMenuOption) option).initialiseGraphics(view);
            rowNode.addChild(option, true);

            // Worked case: 3 per row and 5 options of 20 by 30 with zero borders. Row 0 holds
            // options 0 to 2, is 60 wide and is translated to (-30, -15); row 1 starts at index 3,
            // is 40 wide and is translated to (-20, -45).
            if (i % mItemsInRow == 0 || i == size) {
                float transY = maxRowHeight / 2 + columnHeight;
                rowNode.setTranslation(-rowWidth / 2, -transY);
                rowNode.setSizeAndCalcBounds(rowWidth, maxRowHeight);
                this._rows.add(rowNode);

                // A new row starts only if options remain, so maxRowHeight still holds the last
                // row's height for the menu translation below.
                if (i != size) {
                    columnHeight += maxRowHeight;
                    rowWidth = 0;
                    maxRowHeight = 0;
                    rowNode = createRowNode(i);
                }
            }
        }

        // Offsets the grid from the screen centre by half its total height plus mOffsetY; two
        // 30-high rows give height/2 + 30 + mOffsetY, and no options give just height/2 +
        // mOffsetY.
        this.setTranslation(0, view.getScreen().getHeight() / 2f + (columnHeight + maxRowHeight) / 2 + mOffsetY);
        mGraphicsInitialised = true;
    }

    private RowNode createRowNode(int index) {
        RowNode newRN = new RowNode(index, mItemsInRow);
        this.addChild(newRN);
        return newRN;
    }

    @Override
    public boolean processKeyEvent(InputKey input) {
        return false;
    }

    @Override
    public boolean processTouchEvent(InputTouch input) {
        int state = this.getState();
        // Touches count only while the menu is fully active, not during transitions.
        if (state == STATE_ACTIVE) {
            int size = _rows.size();
            for (int i = 0; i < size; i++) {
                RowNode rn = _rows.get(i);
                float x = input.p1.x;
                float y = input.p1.y;

                float mx = this.getTranslationX();
                float my = this.getTranslationY();

                // Row bounds are menu-local, so the menu's translation is added before comparing
                // them with the touch.
                float b0x = rn._b0x + mx;
                float b1x = rn._b1x + mx;
                float b0y = rn._b0y + my;
                float b1y = rn._b1y + my;

                if (b0x <= x && b1x >= x && b0y <= y && b1y >= y) {
                    int optSize = options.size();
                    // The row covers mItemsInRow options from _fromIndex, clipped at the option
                    // count.
                    int toIndex = optSize > rn._fromIndex + mItemsInRow ? rn._fromIndex + mItemsInRow : optSize;
                    for (int j = rn._fromIndex; j < toIndex; j++) {
                        MenuOption option = options.get(j);
                        // Coordinates are made relative to the row's b0x/b0y corner, which matches
                        // the bounds each option computes.
                        option.processTouch(input.p1.action, input.p1.x - b0x, input.p1.y - b0y);
                    }
                }
            }
        }

        // Returns false in every case, including after a hit.
        return false;
    }

    public void setOffsetY(float offsetY) {
        mOffsetY = offsetY;
    }

    public void deselect() {
        int size = options.size();
        for (int i = 0; i < size; i++) {
            options.get(i).setSelected(false);
        }
    }

    public void clickSelected() {
        int size = options.size();
        for (int i = 0; i < size; i++) {
            LevelMenuOption opt = options.get(i);
            if (opt.isSelected()) {
                // Only the first selected option is clicked.
                opt.click();
                break;
            }
        }
    }

    private class RowNode extends Node {

        private float _b0x, _b0y, _b1x, _b1y;
        private float _w;
        private float _h;
        private int _fromIndex;

        private RowNode(int fromIndex, int maxChilds) {
            super(maxChilds);
            this._fromIndex = fromIndex;
        }

        private void setSizeAndCalcBounds(float width, float height) {
            this._w = width;
            this._h = height;

            // Called after the row's translation is set, so the box runs from the translation to
            // translation plus width in x, and spans half the height on either side of the
            // translation in y.
            this._b0x = getTranslationX();
            this._b0y = getTranslationY() - _h / 2;
            this._b1x = _b0x + _w;
            this._b1y = _b0y + _h;
        }
    }
}
