// Stand-in for ObjectJ, which no registry serves: only what this plugin and its start call.
package oj.project;

import ij.ImagePlus;
import ij.WindowManager;
import oj.OJ;

/** An image file linked to the project. */
public class ImageOJ {
    private final String filename;

    public ImageOJ(String filename) {
        this.filename = filename;
    }

    public String getFilename() {
        return filename;
    }

    /** Index of this image's first cell in the project's cell list, or -1 when it has none. */
    public int getFirstCell() {
        CellsOJ cells = OJ.getData().getCells();
        for (int i = 0; i < cells.getCellsCount(); i++)
            if (cells.getCellByIndex(i).getImageName().equals(filename))
                return i;
        return -1;
    }

    /** Index of this image's last cell in the project's cell list, or -1 when it has none. */
    public int getLastCell() {
        CellsOJ cells = OJ.getData().getCells();
        for (int i = cells.getCellsCount() - 1; i >= 0; i--)
            if (cells.getCellByIndex(i).getImageName().equals(filename))
                return i;
        return -1;
    }

    /** The open image titled with this file name, or null. */
    public ImagePlus getImagePlus() {
        return WindowManager.getImage(filename);
    }
}
