// Stand-in for ObjectJ, which no registry serves: only what this plugin and its start call.
package oj.project;

import java.util.ArrayList;
import java.util.List;

/** A cell: the items marked together on one image. */
public class CellOJ {
    private final String imageName;
    private final List<YtemOJ> ytems = new ArrayList<YtemOJ>();

    public CellOJ(String imageName) {
        this.imageName = imageName;
    }

    public String getImageName() {
        return imageName;
    }

    public void add(YtemOJ ytem) {
        ytems.add(ytem);
    }

    public int getYtemsCount() {
        return ytems.size();
    }

    public YtemOJ getYtemByIndex(int index) {
        return ytems.get(index);
    }
}
