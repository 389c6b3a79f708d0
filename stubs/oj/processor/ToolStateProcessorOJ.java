// Stand-in for ObjectJ, which no registry serves: only what this plugin and its start call.
package oj.processor;

import oj.OJ;
import oj.processor.state.CreateCellStateOJ;
import oj.project.CellOJ;
import oj.project.LocationOJ;
import oj.project.YtemOJ;

/** Passes mouse actions on images to the selected tool. */
public class ToolStateProcessorOJ {
    private Object toolState;

    public Object getToolStateObject() {
        return toolState;
    }

    public void setToolStateObject(Object toolState) {
        this.toolState = toolState;
    }

    /** With the Marker tool, adds a new cell on the image holding one item of the chosen type at
     * (x, y) on the given slice. */
    public void mousePressed(String imageName, int stackIndex, double x, double y, int flags) {
        if (toolState instanceof CreateCellStateOJ) {
            CellOJ cell = new CellOJ(imageName);
            cell.add(new YtemOJ(OJ.getMacroProcessor().itemName, stackIndex, new LocationOJ(x, y)));
            OJ.getData().getCells().addCell(cell);
        }
    }
}
