// Stand-in for ObjectJ, which no registry serves: only what this plugin and its start call.
package oj.project;

import java.util.LinkedHashMap;
import java.util.Map;

/** The project's item types, by name. */
public class YtemDefsOJ {
    private final Map<String, YtemDefOJ> ytemDefs = new LinkedHashMap<String, YtemDefOJ>();

    public void addYtemDef(YtemDefOJ ytemDef) {
        ytemDefs.put(ytemDef.getYtemDefName(), ytemDef);
    }

    /** The item type of this name, or null. */
    public YtemDefOJ getYtemDefByName(String name) {
        return ytemDefs.get(name);
    }
}
