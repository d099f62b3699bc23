/*
 * Pushes the robot away from one side of a line segment on each status event. It probes from the
 * robot toward the segment along the segment's normal, as far as the maximum distance. Only if
 * that probe crosses the segment is a destination set along the normal away from it, and the
 * closer the robot is, the farther that destination lies.
 */
package lorvirex.robot.strategy;

import java.awt.geom.Line2D;
import java.awt.geom.Point2D;

import lorvirex.robot.RobotInfo;
import lorvirex.util.RoboUtils;

import robocode.StatusEvent;
import robocode.util.Utils;

public class RepulsorSectionModule extends StrategicModule
{
    private Line2D section;
    private double maxRepulsionDistance;
    
    public RepulsorSectionModule(Line2D section, double maxRepulsionDistance)
    {
        this.section = section;
        this.maxRepulsionDistance = maxRepulsionDistance;
    }
    
    public Line2D getSection()
    {
        return this.section;
    }
    
    public double getMaxRepulsionDistance()
    {
        return this.maxRepulsionDistance;
    }
    
    @Override
    public void onStatus(StatusEvent event)
    {
        RobotInfo myInfo = new RobotInfo(this.getRobot());
        
        // A quarter turn added to the direction from P1 to P2 picks the side that is pushed. A
        // robot on the other side probes away from the segment and is left alone.
        double absRepulsionAngle =
        Utils.normalAbsoluteAngle(RoboUtils.projectAbsoluteAngle(this.getSection().getP1(), this.getSection().getP2()) + Math.PI / 2);
        
        double absInvRepulsionAngle = Utils.normalAbsoluteAngle(absRepulsionAngle + Math.PI);
        
        Point2D towardSectionPoint = RoboUtils.projectPoint(myInfo, absInvRepulsionAngle, this.getMaxRepulsionDistance());
        Line2D towardSectionLine = new Line2D.Double(myInfo.getPosition(), towardSectionPoint);
        
        // No crossing means the robot is beyond the maximum distance, past the segment's ends, or
        // on the unprotected side.
        if(!towardSectionLine.intersectsLine(this.getSection()))
        {
            return;
        }
        
        // ptLineDist measures to the infinite line, which here equals the distance to the segment
        // because the perpendicular probe has already crossed it.
        double distance = this.getSection().ptLineDist(myInfo.getPosition());
        
        // For example, a maximum of 80 and a distance of 20 move the destination 120 along the
        // normal.
        Point2D attractor = RoboUtils.projectPoint(myInfo, absRepulsionAngle, 2 * (this.getMaxRepulsionDistance() - distance));
        this.getRobot().setDestination(attractor);
    }
}
