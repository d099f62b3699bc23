/*
 * Pushes the robot away from a fixed point. On each status event, if the robot lies inside the
 * given angular sector around the point and within the maximum distance, a destination is set
 * straight away from the point. The closer the robot is, the larger the push.
 */
package lorvirex.robot.strategy;

import java.awt.geom.Point2D;

import lorvirex.robot.RobotInfo;
import lorvirex.util.RoboUtils;

import robocode.StatusEvent;
import robocode.util.Utils;

public class RepulsorPointModule extends AttractorPointModule
{
	private double absStartAngle;
	private double absExtentAngle;
	private double maxRepulsionDistance;
	
	public RepulsorPointModule(Point2D location, double absStartAngle, double absExtentAngle, double maxRepulsionDistance)
	{
		super(location);
		this.absStartAngle = absStartAngle;
		this.absExtentAngle = absExtentAngle;
		this.maxRepulsionDistance = maxRepulsionDistance;
	}
	
	public RepulsorPointModule(Point2D location, double maxRepulsionDistance)
	{
		// The full-circle default sector leaves distance as the only test.
		this(location, 0, 2 * Math.PI, maxRepulsionDistance);
	}
	
	public double getAbsoluteStartAngle()
	{
		return this.absStartAngle;
	}
	
	public double getAbsoluteExtentAngle()
	{
		return this.absExtentAngle;
	}
	
	public double getMaxRepulsionDistance()
	{
		return this.maxRepulsionDistance;
	}
	
	@Override
	public void onStatus(StatusEvent event)
	{
		RobotInfo myInfo = new RobotInfo(this.getRobot());
		double absBearing = RoboUtils.projectAbsoluteAngle(this.getLocation(), myInfo.getPosition());
		// Bearing from the point to the robot, measured from the sector start and wrapped into
		// zero to two pi so the sector test works across the wrap. For example, a start of 1.5 pi
		// and a bearing of 0.25 pi give 0.75 pi.
		double bearing = Utils.normalAbsoluteAngle(absBearing - this.getAbsoluteStartAngle());
		
		if(bearing > this.getAbsoluteExtentAngle())
		{
			return;
		}
		
		double distance = myInfo.distance(this.getLocation());
		
		if(distance > this.getMaxRepulsionDistance())
		{
			return;
		}
		
		// Projects along the point-to-robot direction by twice the gap left to the maximum. For
		// example, a maximum of 100 and a distance of 30 give 140.
		Point2D attractor = RoboUtils.projectPoint(myInfo, absBearing, 2 * (this.getMaxRepulsionDistance() - distance));
		this.getRobot().setDestination(attractor);
	}
}
