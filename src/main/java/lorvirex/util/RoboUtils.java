package lorvirex.util;

import java.awt.Color;
import java.awt.Shape;
import java.awt.geom.Path2D;
import java.awt.geom.Point2D;

import lorvirex.robot.RobotInfo;

import robocode.util.Utils;

public class RoboUtils {

    /**
     * Calculates the angle from two points in Absolute reference system (0 deg points north)
     */
    public static double projectAbsoluteAngle(Point2D source, Point2D target) {
        // Arguments to atan2 are dx, dy in that order, so 0 points north (+y) and angles grow
        // clockwise, as in Robocode; the result is in [0, 2π).
        return Utils.normalAbsoluteAngle(Math.atan2(target.getX() - source.getX(), target.getY() - source.getY()));
    }

    /**
     * Calculates the angle from two points in Absolute reference system (0 deg points north)
     */
    public static double projectAbsoluteAngle(RobotInfo source, RobotInfo target) {
        return projectAbsoluteAngle(source.getPosition(), target.getPosition());
    }

    /**
     * Projects a point from source point at given angle and distance
     */
    public static Point2D projectPoint(Point2D source, double absoluteBearing, double distance) {
        // Sine is used for x and cosine for y to match the north-zero, clockwise angle convention.
        return new Point2D.Double(
                source.getX() + Math.sin(absoluteBearing) * distance,
                source.getY() + Math.cos(absoluteBearing) * distance);
    }

    /**
     * Projects a point from source point at given angle and distance
     */
    public static Point2D projectPoint(RobotInfo source, double absoluteBearing, double distance) {
        return projectPoint(source.getPosition(), absoluteBearing, distance);
    }

    /**
     * Does a weighted average between previous value (with oldWeight) and currentValue (with newWeight)
     */
    public static double weightedAverage(double oldValue, double newValue, double oldWeight, double newWeight) {
        // If both weights are zero the result is NaN.
        return (oldValue * oldWeight + newValue * newWeight) / (oldWeight + newWeight);
    }

    /**
     * Limits the value to min and max
     */
    public static double limit(double min, double value, double max) {
        // Assumes min <= max; otherwise max is returned.
        return Math.max(min, Math.min(value, max));
    }
    /**
     * Composes a transparent color out of color supplied, with the given alpha channel
     *
     * @param color
     * @param alpha 0-255
     */
    public static Color cloneTransparentColor(Color color, int alpha) {
        return new Color(color.getRed(), color.getGreen(), color.getBlue(), alpha);
    }

    /**
     * Creates mixed color computed as average of red, green, blue and alpha channel
     * averages weighted with providen weight.
     *
     * @param c1 first color
     * @param c2 second color
     * @param weight 0 gives c1, 1 gives c2
     */
    public static Color createMixedColor(Color c1, Color c2, double weight) {
        // Each channel is interpolated, then clamped to 0..255 and truncated, so weights outside
        // [0, 1] still make a valid color.
        return new Color(
                (int) RoboUtils.limit(0, c2.getRed() * weight + c1.getRed() * (1 - weight), 255),
                (int) RoboUtils.limit(0, c2.getGreen() * weight + c1.getGreen() * (1 - weight), 255),
                (int) RoboUtils.limit(0, c2.getBlue() * weight + c1.getBlue() * (1 - weight), 255),
                (int) RoboUtils.limit(0, c2.getAlpha() * weight + c1.getAlpha() * (1 - weight), 255)
        );
    }

    /**
     * Creates a shape that can be used in graphics2d to draw a sprite
     * @param robot to create robot for
     */
    public static Shape createRobotSprite(RobotInfo robot) {
        double heading = robot.getHeadingRadians();
        // 17.5 is half the width of the triangle drawn; the head lies that far ahead of the centre
        // and the rear that far behind.
        Point2D head = robot.projectPoint(0, 17.5);
        Point2D rear = robot.projectPoint(Math.PI, 17.5);
        // The rear corners lie two thirds of 17.5 to each side of the rear point, at right angles
        // to the heading.
        Point2D left = RoboUtils.projectPoint(rear, Utils.normalAbsoluteAngle(heading - Math.PI / 2), 2d * 17.5 / 3d);
        Point2D right = RoboUtils.projectPoint(rear, Utils.normalAbsoluteAngle(heading + Math.PI / 2), 2d * 17.5 / 3d);

        Path2D sprite = new Path2D.Double();
        sprite.moveTo(head.getX(), head.getY());
        sprite.lineTo(left.getX(), left.getY());
        sprite.lineTo(right.getX(), right.getY());
        sprite.closePath();

        return sprite;
    }

}
