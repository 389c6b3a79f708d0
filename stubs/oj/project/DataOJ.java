// Stand-in for ObjectJ, which no registry serves: only what this plugin and its start call.
package oj.project;

import java.io.File;

/** A project: its folder, linked images, cells and item types. */
public class DataOJ {
    private String directory = "";
    private final ImagesOJ images = new ImagesOJ();
    private final CellsOJ cells = new CellsOJ();
    private final YtemDefsOJ ytemDefs = new YtemDefsOJ();

    /** The project folder, ending with the path separator. */
    public String getDirectory() {
        return directory;
    }

    public void setDirectory(String directory) {
        this.directory = directory.endsWith(File.separator) ? directory : directory + File.separator;
    }

    public ImagesOJ getImages() {
        return images;
    }

    public CellsOJ getCells() {
        return cells;
    }

    public YtemDefsOJ getYtemDefs() {
        return ytemDefs;
    }
}
