/*
 * Holds a mutable image coordinate. The fitting code only reads points through the getters and
 * builds new ones, so it never calls these setters.
 */
package solbeDor.resources;

/** A point on an image: x and y in pixels, z the stack index. */
public class Point {
    private double x;
    private double y;
    private double z;

    public Point(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public void setX(double x) {
        this.x = x;
    }

    public void setY(double y) {
        this.y = y;
    }

    public void setZ(double z) {
        this.z = z;
    }

    /** Gives the point as "x, y, z". */
    public String print() {
        // Concatenation prints doubles in Java's form, so whole numbers keep a trailing .0, as in
        // 7.0, 7.0, 1.0.
        return x + ", " + y + ", " + z;
    }
}
