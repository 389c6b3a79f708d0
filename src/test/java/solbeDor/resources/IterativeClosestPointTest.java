/*
 * Checks the fit against a known motion. The destination is the origin's landmarks turned 5
 * degrees and shifted by (3, -2, 1), and passes are chained until the error drops below 1e-6,
 * within 5000 passes. The kept motions must then move an unrelated point as the known motion does,
 * while no given point changes.
 */
package solbeDor.resources;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class IterativeClosestPointTest {
    private static final double COS = Math.cos(Math.toRadians(5)), SIN = Math.sin(Math.toRadians(5));

    /** Rotates by 5 degrees and shifts by (3, -2, 1). */
    private static Point moved(Point p) {
        return new Point(COS * p.getX() - SIN * p.getY() + 3, SIN * p.getX() + COS * p.getY() - 2, p.getZ() + 1);
    }

    private static String print(List<Point> points) {
        String printed = "";
        for (Point p : points)
            printed += p.print() + "; ";
        return printed;
    }

    @Test
    public void fitsLandmarksMovedByARotationAndShiftAndLeavesTheGivenPoints() {
        List<Point> origin = Arrays.asList(new Point(12, 10, 1), new Point(50, 14, 1), new Point(44, 52, 2), new Point(16, 46, 1));
        List<Point> destination = new ArrayList<Point>();
        for (Point p : origin)
            destination.add(moved(p));

        Point other = new Point(30, 20, 3);
        // Printed coordinates of every given point, compared at the end to show that none was
        // changed.
        String before = print(origin) + print(destination) + other.print();

        IterativeClosestPoint icp = new IterativeClosestPoint(destination);
        List<Point> landmarks = new ArrayList<Point>(origin);
        int passes = 0;
        // getError starts at Double.MAX_VALUE, so at least one pass runs; the pass cap ends a fit
        // that never gets that close.
        while (icp.getError() >= 0.000001 && passes < 5000) {
            icp.runAlgorithm(landmarks);
            landmarks = new ArrayList<Point>(icp.getLatestTrans());
            passes++;
        }
        assertTrue(icp.getError() < 0.000001);

        Point placed = icp.applyAllTransformations(Arrays.asList(other)).get(0);
        Point expected = moved(other);
        assertEquals(expected.getX(), placed.getX(), 1e-6);
        assertEquals(expected.getY(), placed.getY(), 1e-6);
        // z is only shifted, by a mean of whole differences that comes to exactly 1 and then 0, so
        // it must come out exact, hence the far tighter bound.
        assertEquals(expected.getZ(), placed.getZ(), 1e-9);

        assertEquals(before, print(origin) + print(destination) + other.print());
    }
}
