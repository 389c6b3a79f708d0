// Stand-in for ObjectJ, which no registry serves: only what this plugin and its start call.
package oj.project;

/** A location on an image, in pixels. */
public class LocationOJ {
    private final double x;
    private final double y;

    public LocationOJ(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }
}
