package eu.talrirex.android.steam.states.game.puzzle.brick;

import eu.talrirex.android.g2d.texture.TextureAtlas2;
import eu.talrirex.android.steam.shapes.Grid;

import java.nio.Buffer;

/**
 * Грид для выделения кирпичей
 */
public class BrickSelectionGrid extends Grid {

    private final TextureAtlas2.Fragment mTexLastBrickFragment;


    /**
     * Конструктор выделения кадра
     *
     * @param texSelBrickFragment    фрагмент текстуры кадра выделения
     * @param texLastBrickFragment   фрагмент текстуры кадра для выделения последнего кадра
     * @param cellWidth              ширина ячейки
     * @param cellHeight             высота ячейки
     * @param rows                   количество строк
     * @param cols                   количество колонок
     */
    public BrickSelectionGrid(final String name,
                              final TextureAtlas2.Fragment texSelBrickFragment,
                              final TextureAtlas2.Fragment texLastBrickFragment,
                              final float cellWidth,
                              final float cellHeight,
                              final int rows, final int cols) {
        super(name, texSelBrickFragment, cellWidth, cellHeight, rows, cols, 0f);
        mTexLastBrickFragment = texLastBrickFragment;
    }


    @Override
    public void showCells(final int[] ids, final int arrElementFrom, final int arrElementTo) {
        // All cells except the last use the regular selection fragment.
        createUVCoords(mTexFragment);

        final int cellCount = arrElementTo - arrElementFrom;
        // Each cell takes 4 vertices and 6 indices. For example, 3 cells use 12 vertices and 18
        // indices.
        final int vc = 4 * cellCount;
        final int ic = 6 * cellCount;
        int cellId;
        int row, col;
        // Stops one short of the end because the last cell is drawn with a different fragment.
        // Callers must pass at least one cell, otherwise ids[arrElementTo - 1] reads outside the
        // range.
        for (int i = arrElementFrom; i < arrElementTo - 1; ++i) {
            cellId = ids[i];
            // Ids are row-major. For example, id 7 with 5 columns gives row 1, column 2.
            row = cellId / mCols;
            col = cellId % mCols;
            createCell(row, col);
        }

        // последняя ячейка рисуется отдельным фрагментом
        createUVCoords(mTexLastBrickFragment);
        cellId = ids[arrElementTo - 1];
        row = cellId / mCols;
        col = cellId % mCols;
        createCell(row, col);


        ((Buffer) mVertex).rewind();
        setVertexData(mVertex,
                vc, _indexBuffer, ic, false, true);
        setVertexRenderMode(RENDER_MODE_INDEX);

        if (!_isVisible) {
            setVisible(true);
        }
    }
}
