/*
 * A snapshot of one robot at one tick: position, absolute heading, velocity, energy, time and
 * field size, with geometry helpers. It is built either from our own robot or from a scan. For a
 * scan, the target's position is projected from ours along our heading plus the scan bearing, out
 * to the scan distance. The constructor copies the given position, so later changes to the source
 * point don't alter the snapshot.
 */
package lorvirex.robot;

import java.awt.geom.Point2D;

import lorvirex.util.RoboUtils;
import lorvirex.wave.Wave;

import robocode.ScannedRobotEvent;
import robocode.util.Utils;

public class RobotInfo
{
	private Point2D position;
	private double absHeading;
	private double velocity;
	private double energy;
	private long time;
	private double battleFieldWidth;
	private double battleFieldHeight;
	
	public RobotInfo( Point2D position, double absHeading, double velocity, double energy, long time, double battleFieldWidth, double battleFieldHeight )
	{
		this.position = (Point2D)position.clone();
		this.absHeading = absHeading;
		this.velocity = velocity;
		this.energy = energy;
		this.time = time;
		this.battleFieldWidth = battleFieldWidth;
		this.battleFieldHeight = battleFieldHeight;
	}
	
	public RobotInfo(ModularRobot robot)
	{
		this(robot.getPosition(),
			 robot.getHeadingRadians(),
			 robot.getVelocity(),
			 robot.getEnergy(),
			 robot.getTime(),
			 robot.getBattleFieldWidth(),
			 robot.getBattleFieldHeight());
	}
	
	/**
	 * Absolute bearing is our heading plus the relative bearing. The snapshot is stamped one tick
	 * before the event's time.
	 */
	public RobotInfo(ScannedRobotEvent event, ModularRobot robot)
	{
		this( RoboUtils.projectPoint(robot.getPosition(),
									robot.getHeadingRadians() + event.getBearingRadians(),
									event.getDistance()),
			  event.getHeadingRadians(),
			  event.getVelocity(),
			  event.getEnergy(),
			  event.getTime() - 1,
			  robot.getBattleFieldWidth(),
			  robot.getBattleFieldHeight() );
	}
	
	public Point2D getPosition()
	{
		return position;
	}
	
	public double getHeadingRadians()
	{
		return absHeading;
	}
	
	public double getHeadingDegrees()
	{
		// Converts radians to degrees, so π gives 180.
		return 180.0 * (getHeadingRadians() / Math.PI);
	}
	
	public double getVelocity()
	{
		return velocity;
	}
	
	public double getEnergy()
	{
		return energy;
	}

	public long getTime() {
		return time;
	}
	
	public double getBattleFieldWidth() {
		return battleFieldWidth;
	}

	public double getBattleFieldHeight() {
		return battleFieldHeight;
	}
	
	/**
	 * relativeAngle is measured from this robot's heading and is normalized to 0..2π before
	 * projecting.
	 */
	public Point2D projectPoint( double relativeAngle, double distance)
	{
		return RoboUtils.projectPoint( getPosition(), Utils.normalAbsoluteAngle( getHeadingRadians() + relativeAngle ), distance );
	}
	
	public double absoluteAngle( Point2D point )
	{
		return RoboUtils.projectAbsoluteAngle( getPosition(), point );
	}

	public double absoluteAngle( RobotInfo info )
	{
		return absoluteAngle( info.getPosition() );
	}
	
	public double distance( Point2D point )
	{
		return point.distance( getPosition() );
	}

	public double distance( RobotInfo info )
	{
		return distance( info.getPosition() );
	}
	
	/**
	 * Works out which way info circles around this robot. It takes info's heading minus the angle
	 * from info to this robot, and multiplies that by info's velocity. Reversing flips the sign,
	 * and a zero product counts as Counterclockwise.
	 */
	public Wave.ClockDirection clockDirection( RobotInfo info )
	{
		return Utils.normalRelativeAngle( info.getHeadingRadians() - info.absoluteAngle( this ) ) * info.getVelocity() >= 0
			? Wave.ClockDirection.Counterclockwise : Wave.ClockDirection.Clockwise;
	}
	
	/**
	 * Builds the copy through the main constructor, which copies the position again.
	 */
	public Object clone() throws CloneNotSupportedException
	{
		return new RobotInfo( getPosition(), getHeadingRadians(), getVelocity(), getEnergy(), getTime(), getBattleFieldWidth(), getBattleFieldHeight() );
	}
}
