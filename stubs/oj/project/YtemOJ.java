// Stand-in for ObjectJ, which no registry serves: only what this plugin and its start call.
package oj.project;

/** A marked item: its type's name, its slice and its locations. */
public class YtemOJ {
    private final String ytemDef;
    private final int stackIndex;
    private final LocationOJ[] locations;

    public YtemOJ(String ytemDef, int stackIndex, LocationOJ... locations) {
        this.ytemDef = ytemDef;
        this.stackIndex = stackIndex;
        this.locations = locations;
    }

    public String getYtemDef() {
        return ytemDef;
    }

    public int getStackIndex() {
        return stackIndex;
    }

    public LocationOJ getLocation(int index) {
        return locations[index];
    }
}
