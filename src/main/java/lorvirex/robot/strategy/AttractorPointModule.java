package lorvirex.robot.strategy;

import java.awt.geom.Point2D;

/**
 * A module holding a point on the battlefield. The location may be null until it is known.
 */
public class AttractorPointModule extends StrategicModule
{
	/**
	 * The point is held as given, so a caller changing it afterwards moves this module's point.
	 */
	private Point2D location;
	
	public AttractorPointModule(Point2D location)
	{
		this.location = location;
	}
	
	public Point2D getLocation()
	{
		return this.location;
	}
	
	public void setLocation(Point2D location)
	{
		this.location = location;
	}
}
