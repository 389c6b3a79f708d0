// Stand-in for ObjectJ, which no registry serves: only what this plugin and its start call.
package oj.processor;

/** Macro commands. */
public class MacroProcessorOJ {
    /** The item type that the next marker gets. */
    String itemName;

    public void switchToItem(String ytemDefName) {
        itemName = ytemDefName;
    }
}
