// Stand-in for ObjectJ, which no registry serves: only what this plugin and its start call.
package oj.gui.tools;

import oj.OJ;
import oj.processor.state.CreateCellStateOJ;

/** Selects ObjectJ's tools; the stand-in has only the Marker tool. */
public class ToolManagerOJ {
    private static final ToolManagerOJ instance = new ToolManagerOJ();

    public static ToolManagerOJ getInstance() {
        return instance;
    }

    public void selectTool(String toolName) {
        if (toolName.equals("Marker"))
            OJ.getToolStateProcessor().setToolStateObject(new CreateCellStateOJ());
    }
}
