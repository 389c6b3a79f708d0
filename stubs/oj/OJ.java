// Stand-in for ObjectJ, which no registry serves: only what this plugin and its start call.
package oj;

import oj.processor.EventProcessorOJ;
import oj.processor.MacroProcessorOJ;
import oj.processor.ToolStateProcessorOJ;
import oj.project.DataOJ;

/** The open ObjectJ project and its processors. */
public class OJ {
    private static DataOJ data = new DataOJ();
    private static final EventProcessorOJ eventProcessor = new EventProcessorOJ();
    private static final ToolStateProcessorOJ toolStateProcessor = new ToolStateProcessorOJ();
    private static final MacroProcessorOJ macroProcessor = new MacroProcessorOJ();

    /** Starts a fresh, empty project. */
    public static void newProject() {
        data = new DataOJ();
    }

    public static DataOJ getData() {
        return data;
    }

    public static EventProcessorOJ getEventProcessor() {
        return eventProcessor;
    }

    public static ToolStateProcessorOJ getToolStateProcessor() {
        return toolStateProcessor;
    }

    public static MacroProcessorOJ getMacroProcessor() {
        return macroProcessor;
    }
}
