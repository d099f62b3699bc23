package lorvirex.wave;

import java.awt.geom.Point2D;

import lorvirex.robot.RobotInfo;
import lorvirex.util.RoboUtils;

import robocode.Rules;
import robocode.util.Utils;

/**
 * The wave of one bullet, spreading from the shooter's position at the shooter's turn.
 */
public abstract class Wave
{
	/**
	 * Clockwise is the shooter's bearing to the target growing.
	 */
	public enum ClockDirection
	{
		/**
		 * The factor multiplies angles measured along the target's motion to give signed offsets
		 * from the head-on angle.
		 */
		Clockwise(1),
		Counterclockwise(-1);
		
		private int factor;
		
		private ClockDirection(int factor)
		{
			this.factor = factor;
		}
		
		public int getFactor()
		{
			return factor;
		}
	}
	
	private RobotInfo shooter;
	private RobotInfo target;
	private double firePower;
	private boolean valid;
	
	public Wave(RobotInfo shooter, RobotInfo target, double firePower)
	{
		this.shooter = shooter;
		this.target = target;
		this.firePower = firePower;
		// A wave starts valid. The gun marks it invalid when its bullet hits, and drops it on the
		// next scan.
		this.valid = true;
	}
	
	public RobotInfo getShooter()
	{
		return shooter;
	}
	
	public RobotInfo getTarget()
	{
		return target;
	}
	
	public double getFirePower()
	{
		return firePower;
	}
	
	public ClockDirection getDirection()
	{
		return getShooter().clockDirection(getTarget());
	}
	
	/**
	 * Head-on, from the shooter to the target.
	 */
	public double getAbsoluteFireAngle()
	{
		return getShooter().absoluteAngle(getTarget());
	}
	
	public double getMaxEscapeAngle()
	{
		return maxEscapeAngle(getFirePower());
	}
	
	public double getDistanceTraveled(long time)
	{
		// The distance is measured from the shooter's time. At power 1 the speed is 17, so at turn
		// 20 the wave has run 340. An earlier time gives a negative distance.
		return Rules.getBulletSpeed(getFirePower()) * (time - getShooter().getTime());
	}
	
	public boolean isValid()
	{
		return valid;
	}
	
	public void setValid(boolean valid)
	{
		this.valid = valid;
	}
	
	/**
	 * Whether the wave front has reached the robot at the robot's time.
	 */
	public boolean isTargetHit(RobotInfo info)
	{
		// With ">=", the turn the front reaches the robot's centre counts as a hit.
		return getDistanceTraveled(info.getTime()) >= getShooter().distance(info);
	}
	
	public double absoluteShooterAngle(RobotInfo info)
	{
		return getShooter().absoluteAngle(info);
	}
	
	public abstract void logTargetHit(RobotInfo info, double weight);
	
	/**
	 * Where the surfer would be when the wave reaches it, driving at full speed around the shooter
	 * in the given direction, kept inside the battlefield.
	 */
	public RobotInfo getInterceptionInfo(RobotInfo surfer, ClockDirection direction)
	{
		Point2D position = surfer.getPosition();
		double heading = surfer.getHeadingRadians();
		long time = surfer.getTime();
		
		// The loop moves one turn per step. Each step is 8 along the tangent, which adds less than
		// 8 to the distance from the shooter.
		while(getDistanceTraveled(time) < getShooter().distance(position))
		{
			// The heading is perpendicular to the bearing from the shooter: clockwise adds π/2 and
			// counterclockwise subtracts it.
			heading = Utils.normalAbsoluteAngle(getShooter().absoluteAngle(position) + direction.getFactor() * Math.PI / 2);
			position = RoboUtils.projectPoint(position, heading, Rules.MAX_VELOCITY);
			// 18 is half a robot's width, the closest its centre comes to a wall.
			position.setLocation(
				RoboUtils.limit(18, position.getX(), surfer.getBattleFieldWidth() - 18),
				RoboUtils.limit(18, position.getY(), surfer.getBattleFieldHeight() - 18));
			++time;
		}
		
		// Velocity is assumed to be full speed, as in the simulation above.
		return new RobotInfo(position, heading, Rules.MAX_VELOCITY, surfer.getEnergy(), time, surfer.getBattleFieldWidth(), surfer.getBattleFieldHeight());
	}
	
	/**
	 * The guess factor of a segment, from -1 for the first to 1 for the last; the middle one is 0.
	 */
	public static double calculateGuessFactor(int segments, int index)
	{
		// This needs at least 2 segments. With 41 segments, index 0 gives -1, index 20 gives 0 and
		// index 40 gives 1.
		return 2.0 * index / (segments - 1) - 1;
	}
	
	public static double calculateFireAngleOffset(ClockDirection direction, double guessFactor, double firePower)
	{
		// At power 2 the max escape angle is asin(8/14), about 0.608. Guess factor 0.5 clockwise
		// gives about +0.304.
		return direction.getFactor() * guessFactor * maxEscapeAngle(firePower);
	}
	
	private static double maxEscapeAngle(double firePower)
	{
		// Power 2 gives a bullet speed of 14, so this is asin(8/14).
		return Math.asin(Rules.MAX_VELOCITY / Rules.getBulletSpeed(firePower));
	}
}
