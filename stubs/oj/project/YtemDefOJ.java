// Stand-in for ObjectJ, which no registry serves: only what this plugin and its start call.
package oj.project;

/** An item type. */
public class YtemDefOJ {
    private final String ytemDefName;

    public YtemDefOJ(String ytemDefName) {
        this.ytemDefName = ytemDefName;
    }

    public String getYtemDefName() {
        return ytemDefName;
    }
}
