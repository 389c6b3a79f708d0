/*
 * A caller chains passes, running each on getLatestTrans of the one before until getError is small
 * enough. Each pass appends its motion, so applyAllTransformations, replaying them in pass order,
 * maps an original point to where the chain took it. The destination list is held, not copied, so
 * later changes to it reach later passes.
 */
package solbeDor.resources;

import java.util.ArrayList;
import java.util.List;

/** Iterative closest point fitting onto a fixed set of destination points. Each pass finds the
 * least-squares rigid motion (a rotation in the x, y plane and a shift in x, y and z) that takes
 * the source points onto their nearest destination points, and keeps it. The given points are
 * never changed. */
public class IterativeClosestPoint {
    private List<Point> destination;
    /** The kept motions, in pass order, each {cos, sin, shift x, shift y, shift z}. */
    private List<double[]> transformations = new ArrayList<double[]>();
    private List<Point> latestTrans = new ArrayList<Point>();
    /**
     * Starts at Double.MAX_VALUE so that a loop which runs while the error is too large makes at
     * least one pass.
     */
    private double error = Double.MAX_VALUE;

    public IterativeClosestPoint(List<Point> destination) {
        this.destination = destination;
    }

    /** Mean squared distance of the last pass's moved points from their matches. */
    public double getError() {
        return error;
    }

    /** The source points of the last pass, moved by its motion, in the same order. */
    public List<Point> getLatestTrans() {
        return latestTrans;
    }

    /** Runs one pass on the source points. */
    public void runAlgorithm(List<Point> source) {
        int n = source.size();
        List<Point> matches = new ArrayList<Point>();
        double sx = 0, sy = 0, dx = 0, dy = 0, dz = 0;
        // Nearest by squared 3-D distance, so the slice counts too. Strict < keeps the first of
        // equally near points, and several source points may share one match.
        for (Point p : source) {
            // with no destination points, each point is its own match and nothing moves
            Point nearest = p;
            double nearestDistance = Double.MAX_VALUE;
            for (Point q : destination) {
                double distance = squaredDistance(p, q);
                if (distance < nearestDistance) {
                    nearest = q;
                    nearestDistance = distance;
                }
            }
            matches.add(nearest);
            sx += p.getX();
            sy += p.getY();
            dx += nearest.getX();
            dy += nearest.getY();
            // summed per pair, so whole slice shifts stay whole
            dz += nearest.getZ() - p.getZ();
        }
        sx /= n;
        sy /= n;
        dx /= n;
        dy /= n;

        // the rotation angle that best lines up the centred pairs
        double dot = 0, cross = 0;
        for (int i = 0; i < n; i++) {
            double ax = source.get(i).getX() - sx, ay = source.get(i).getY() - sy;
            double bx = matches.get(i).getX() - dx, by = matches.get(i).getY() - dy;
            dot += ax * bx + ay * by;
            cross += ax * by - ay * bx;
        }
        // Turns the centred source offsets onto the match offsets as closely as least squares
        // allows. For example, sources (1, 0) and (-1, 0) matched to (0, 1) and (0, -1) give dot
        // 0, cross 2 and a 90 degree turn.
        double angle = Math.atan2(cross, dot);
        double cos = Math.cos(angle), sin = Math.sin(angle);
        // The shift takes the turned source centroid onto the match centroid. Centroids (10, 0)
        // and (0, 10) with a 90 degree turn give 0 - (0*10 - 1*0) = 0 and 10 - (1*10 + 0*0) = 0,
        // since the turn alone lands it.
        double[] motion = {cos, sin, dx - (cos * sx - sin * sy), dy - (sin * sx + cos * sy), dz / n};
        transformations.add(motion);

        // A new list rather than a cleared one, so a list handed out earlier keeps its own pass's
        // points.
        latestTrans = new ArrayList<Point>();
        error = 0;
        for (int i = 0; i < n; i++) {
            Point moved = move(source.get(i), motion);
            latestTrans.add(moved);
            error += squaredDistance(moved, matches.get(i));
        }
        error /= n;
    }

    /** Gives new points: each given point moved by every kept motion in turn. */
    public List<Point> applyAllTransformations(List<Point> points) {
        List<Point> moved = new ArrayList<Point>();
        for (Point p : points) {
            for (double[] motion : transformations)
                p = move(p, motion);
            moved.add(p);
        }
        return moved;
    }

    /**
     * Turns (x, y) about (0, 0) by the stored cos and sin, then adds the shift; z is only shifted.
     */
    private static Point move(Point p, double[] m) {
        return new Point(m[0] * p.getX() - m[1] * p.getY() + m[2], m[1] * p.getX() + m[0] * p.getY() + m[3], p.getZ() + m[4]);
    }

    private static double squaredDistance(Point a, Point b) {
        double x = a.getX() - b.getX(), y = a.getY() - b.getY(), z = a.getZ() - b.getZ();
        return x * x + y * y + z * z;
    }
}
