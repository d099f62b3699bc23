/*
 * On each scan, proposes two destinations at a fixed distance from the target, turned an eighth of
 * pi to either side of the line from the target to the robot.
 */
package lorvirex.robot.strategy;

import java.awt.geom.Point2D;

import lorvirex.robot.RobotInfo;
import lorvirex.util.RoboUtils;

import robocode.ScannedRobotEvent;
import robocode.util.Utils;

public class TargetDistanceModule extends StrategicModule
{
    /**
     * Package-visible. It is the radius, around the target, on which both proposed points lie.
     */
    double distance;
    
    public TargetDistanceModule(double distance)
    {
        this.distance = distance;
    }
    
    public double getDistance()
    {
        return this.distance;
    }
    
    @Override
    public void onScannedRobot(ScannedRobotEvent event)
    {
        RobotInfo myInfo = new RobotInfo(this.getRobot());
        RobotInfo targetInfo = new RobotInfo(event, this.getRobot());
        
        double angleOffset = Math.PI / 8;
        
        Point2D left = RoboUtils.projectPoint(targetInfo, Utils.normalAbsoluteAngle(targetInfo.absoluteAngle(myInfo) - angleOffset), this.getDistance());
        Point2D right = RoboUtils.projectPoint(targetInfo, Utils.normalAbsoluteAngle(targetInfo.absoluteAngle(myInfo) + angleOffset), this.getDistance());
        
        // Both points are passed to setDestination in turn, left first and right last. Anything
        // collecting each destination sees two of them, and anything keeping only the latest keeps
        // right.
        this.getRobot().setDestination(left);
        this.getRobot().setDestination(right);
    }
}
