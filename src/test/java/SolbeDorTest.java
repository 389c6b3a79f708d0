/*
 * End-to-end tests of the solbeDor_ plugin. Each test writes 8-bit TIFFs and a project.txt into a
 * JUnit temporary folder; RunProject then loads them into a new ObjectJ project, runs the plugin
 * through ImageJ and lists every item as "image type x y slice". The first test checks that other
 * images' items become the origin's items moved by the fit of their landmarks. The second checks
 * that moved items are held inside a smaller destination.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ij.IJ;
import ij.ImagePlus;
import ij.ImageStack;
import ij.io.FileSaver;
import ij.macro.Interpreter;
import ij.process.ByteProcessor;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Runs the plugin as ImageJ does, on projects written to a temporary folder. */
public class SolbeDorTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Writes an 8-bit time series, one slice a frame, with every pixel 100. */
    private void image(String name, int width, int height, int frames) {
        ImageStack stack = new ImageStack(width, height);
        for (int t = 0; t < frames; t++) {
            ByteProcessor slice = new ByteProcessor(width, height);
            slice.add(100);
            stack.addSlice(slice);
        }
        ImagePlus image = new ImagePlus(name, stack);
        image.setDimensions(1, 1, frames);
        new FileSaver(image).saveAsTiff(new File(folder.getRoot(), name).getPath());
    }

    /** Writes the project's items, runs the plugin on the project and gives every item after. */
    private List<String> run(List<String> project) throws IOException {
        Files.write(new File(folder.getRoot(), "project.txt").toPath(), project);
        RunProject.load(folder.getRoot().getPath());
        RunProject.run();
        return RunProject.items();
    }

    /** (x, y) turned by deg degrees and shifted by (dx, dy), to a tenth of a pixel. */
    private static String moved(double[] p, double deg, double dx, double dy) {
        // Turns about (0, 0), not the image centre. (12, 10) by 4 degrees with shift (3, -2) gives
        // 11.97 - 0.70 + 3 = 14.27 and 0.84 + 9.98 - 2 = 8.81, printed as "14.3 8.8".
        double cos = Math.cos(Math.toRadians(deg)), sin = Math.sin(Math.toRadians(deg));
        return Math.round((cos * p[0] - sin * p[1] + dx) * 10) / 10.0 + " " + Math.round((sin * p[0] + cos * p[1] + dy) * 10) / 10.0;
    }

    /** Asserts that an item of the expected image, type and slice lies within half a pixel of it. */
    private static void assertNear(List<String> items, String expected) {
        String[] want = expected.split(" ");
        boolean found = false;
        for (String item : items) {
            String[] have = item.split(" ");
            // Image, type and slice must match as text, and x and y must each lie strictly within
            // 0.5. Because |= keeps any earlier hit, one matching item anywhere in the list is
            // enough.
            found |= have[0].equals(want[0]) && have[1].equals(want[1]) && have[4].equals(want[4])
                    && Math.abs(Double.parseDouble(have[2]) - Double.parseDouble(want[2])) < 0.5
                    && Math.abs(Double.parseDouble(have[3]) - Double.parseDouble(want[3])) < 0.5;
        }
        assertTrue(expected + " in " + items, found);
    }

    @Test
    public void replacesEachDestinationsItemsWithTheOriginsMovedByItsFit() throws IOException {
        String[] destinations = {"B.tif", "C.tif"};
        // B's landmarks are typed in lower case and C's like the origin's; the assertions want
        // both back as Landmark.
        String[] landmarkTypes = {"landmark", "Landmark"};
        double[][] motions = {{4, 3, -2}, {-3, -2, 4}};
        double[][] landmarks = {{12, 10}, {50, 14}, {44, 52}, {16, 46}};
        double[][] nuclei = {{30, 30}, {20, 25}};
        List<String> project = new ArrayList<String>();
        image("A.tif", 64, 64, 1);
        for (double[] p : landmarks)
            project.add("A.tif Landmark " + p[0] + " " + p[1] + " 1");
        for (double[] p : nuclei)
            project.add("A.tif Nucleus " + p[0] + " " + p[1] + " 1");
        // D.tif has no items, E.tif no file, and B.tif one landmark more than A.tif
        image("D.tif", 64, 64, 1);
        project.add("D.tif");
        for (int d = 0; d < destinations.length; d++) {
            image(destinations[d], 64, 64, 1);
            // The count below wants exactly 4 landmarks and 2 nuclei on each destination, so this
            // nucleus and B's extra landmark cannot remain beside them.
            project.add(destinations[d] + " Nucleus 7.0 7.0 1");
            for (double[] p : landmarks)
                project.add(destinations[d] + " " + landmarkTypes[d] + " " + moved(p, motions[d][0], motions[d][1], motions[d][2]) + " 1");
        }
        project.add("B.tif landmark 32.0 32.0 1");
        project.add("E.tif Nucleus 7.0 7.0 1");

        // C.tif is open already, with unsaved changes
        Interpreter.batchMode = true;
        ImagePlus open = IJ.openImage(new File(folder.getRoot(), "C.tif").getPath());
        open.show();
        open.changes = true;
        List<String> items = run(project);
        // Running must leave the open image's unsaved-changes flag set.
        assertTrue(open.changes);
        open.close();
        for (int d = 0; d < destinations.length; d++) {
            int count = 0;
            for (String item : items)
                count += item.startsWith(destinations[d] + " ") ? 1 : 0;
            assertEquals(landmarks.length + nuclei.length, count);
            for (double[] p : landmarks)
                assertTrue(items.contains(destinations[d] + " Landmark " + moved(p, motions[d][0], motions[d][1], motions[d][2]) + " 1"));
            for (double[] p : nuclei)
                assertNear(items, destinations[d] + " Nucleus " + moved(p, motions[d][0], motions[d][1], motions[d][2]) + " 1");
        }
        assertTrue(items.contains("E.tif Nucleus 7.0 7.0 1"));
    }

    @Test
    public void clampsItemsMovedOffTheDestinationToItsSizeAndSlices() throws IOException {
        image("A.tif", 64, 64, 4);
        image("B.tif", 50, 40, 2);
        List<String> project = new ArrayList<String>();
        // B's landmarks are A's shifted by (10, 5) and one slice down (2 to 1), with no turn, so
        // the fit is that pure shift.
        for (double[] p : new double[][] {{5, 5}, {30, 4}, {25, 28}, {6, 25}}) {
            project.add("A.tif Landmark " + p[0] + " " + p[1] + " 2");
            project.add("B.tif Landmark " + (p[0] + 10) + " " + (p[1] + 5) + " 1");
        }
        project.add("A.tif Nucleus 45.0 20.0 4");
        project.add("A.tif Nucleus 20.0 38.0 1");

        List<String> items = run(project);
        // (45, 20) on slice 4 moves to (55, 25) on slice 3, past B's 50 columns and 2 slices, so x
        // is held at 49 and the slice at 2.
        assertNear(items, "B.tif Nucleus 49.0 25.0 2");
        // (20, 38) on slice 1 moves to (30, 43) on slice 0, so y is held at 39, the last of 40
        // rows, and the slice at 1.
        assertNear(items, "B.tif Nucleus 30.0 39.0 1");
    }
}
