// Stand-in for ObjectJ, which no registry serves: only what this plugin and its start call.
package oj.project;

import java.util.ArrayList;
import java.util.List;

import oj.OJ;

/** The project's cells; those of one image stay together, in image order. */
public class CellsOJ {
    private final List<CellOJ> cells = new ArrayList<CellOJ>();

    /** Adds the cell after the last cell of its image or of any image linked before it. */
    public void addCell(CellOJ cell) {
        ImagesOJ images = OJ.getData().getImages();
        int at = 0;
        while (at < cells.size() && images.indexOf(cells.get(at).getImageName()) <= images.indexOf(cell.getImageName()))
            at++;
        cells.add(at, cell);
    }

    public int getCellsCount() {
        return cells.size();
    }

    /** The cell at this index, or null outside the list. */
    public CellOJ getCellByIndex(int index) {
        return index >= 0 && index < cells.size() ? cells.get(index) : null;
    }

    public void removeCellByIndex(int index) {
        cells.remove(index);
    }
}
