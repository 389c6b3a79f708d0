// Example start for the ObjectJ stand-in: does the host's part, which ObjectJ and ImageJ do in use.
import ij.IJ;
import ij.macro.Interpreter;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import oj.OJ;
import oj.gui.tools.ToolManagerOJ;
import oj.project.CellOJ;
import oj.project.DataOJ;
import oj.project.ImageOJ;
import oj.project.YtemDefOJ;
import oj.project.YtemOJ;

/** Loads a project folder into the ObjectJ stand-in, runs the plugin through ImageJ and prints
 * every item. The folder holds the images and project.txt, one line per marked item:
 * image file, item type, x, y, slice; a line with the file alone links an image with no items.
 * The first image named is the origin. */
public class RunProject {
    public static void main(String[] args) throws IOException {
        load(args[0]);
        run();
        for (String item : items())
            System.out.println(item);
    }

    /** Opens the project in the folder as a fresh one, marking each item with the Marker tool. */
    public static void load(String folder) throws IOException {
        OJ.newProject();
        DataOJ data = OJ.getData();
        data.setDirectory(folder);
        for (String line : Files.readAllLines(Paths.get(folder, "project.txt"))) {
            String[] item = line.trim().split("\\s+");
            if (!item[0].isEmpty() && data.getImages().getImageByName(item[0]) == null)
                data.getImages().addImage(new ImageOJ(item[0]));
            if (item.length < 5)
                continue;
            if (data.getYtemDefs().getYtemDefByName(item[1]) == null)
                data.getYtemDefs().addYtemDef(new YtemDefOJ(item[1]));
            ToolManagerOJ.getInstance().selectTool("Marker");
            OJ.getMacroProcessor().switchToItem(item[1]);
            OJ.getToolStateProcessor().mousePressed(item[0], Integer.parseInt(item[4]), Double.parseDouble(item[2]), Double.parseDouble(item[3]), 0);
        }
    }

    /** Runs the plugin as ImageJ does, in batch mode so it needs no display. */
    public static void run() {
        Interpreter.batchMode = true;
        IJ.runPlugIn("solbeDor_", "");
    }

    /** Every item in the project, in cell order: image, item type, x, y, slice. */
    public static List<String> items() {
        List<String> items = new ArrayList<String>();
        CellOJ cell;
        for (int i = 0; (cell = OJ.getData().getCells().getCellByIndex(i)) != null; i++) {
            for (int j = 0; j < cell.getYtemsCount(); j++) {
                YtemOJ ytem = cell.getYtemByIndex(j);
                items.add(cell.getImageName() + " " + ytem.getYtemDef() + " " + ytem.getLocation(0).getX() + " "
                        + ytem.getLocation(0).getY() + " " + ytem.getStackIndex());
            }
        }
        return items;
    }
}
