/*
 * Checks the movement modules on a TestRobot by setting inputs through the peer answers and
 * reading getDestination or the recorded peer calls. The gravity test fires its per-turn Condition
 * by hand to see the children's destinations blended by weight. The other tests call onStatus or
 * deliver a scan, then check one destination, or null where the module must not act.
 */
package lorvirex.robot.strategy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import lorvirex.robot.TestRobot;
import lorvirex.robot.event.DestinationChangedEvent;

import robocode.Condition;
import robocode.CustomEvent;
import robocode.RadarTurnCompleteCondition;
import robocode.ScannedRobotEvent;
import robocode.StatusEvent;

public class MovementModulesTest
{
	private static void assertPoint(double x, double y, Point2D point)
	{
		assertEquals(x, point.getX(), 1e-9);
		assertEquals(y, point.getY(), 1e-9);
	}
	
	/**
	 * A child that sets one fixed destination on each status event, so the blend can be checked
	 * against known points.
	 */
	private static class Attractor extends StrategicModule
	{
		private Point2D point;
		
		Attractor(double x, double y)
		{
			point = new Point2D.Double(x, y);
		}
		
		@Override
		public void onStatus(StatusEvent event)
		{
			getRobot().setDestination(point);
		}
	}
	
	@Test
	public void gravityBlendsItsChildrensDestinationsByWeightEachTurn()
	{
		TestRobot robot = new TestRobot(400, 300, 0);
		GravityMovementModule gravity = new GravityMovementModule();
		robot.addStrategist(gravity);
		gravity.add(new Attractor(500, 300), 1.0);
		gravity.add(new Attractor(400, 400), 3.0);
		// Adding gravity registered its turn Condition with the peer; the test keeps it to fire
		// later.
		Condition turn = (Condition)robot.calls.get("addCustomEvent")[0];
		
		gravity.onStatus(null);
		gravity.onCustomEvent(new CustomEvent(new RadarTurnCompleteCondition(robot)));
		// Neither a status event nor a custom event from another condition moves the robot.
		assertNull(robot.calls.get("setMove"));
		
		gravity.onCustomEvent(new CustomEvent(turn));
		// Weights 1 and 3 over a total of 4: (500 + 3 × 400) / 4 = 425 and (300 + 3 × 400) / 4 =
		// 375.
		assertPoint(425, 375, robot.getDestination());
		assertEquals(2, gravity.getGravityForces().size());
		// From (400, 300) facing north, the blend lies 25 east and 75 north.
		assertEquals(Math.atan2(25, 75), robot.lastCall("setTurnBody"), 1e-9);
		
		// A turn with no destinations keeps the robot where it is.
		gravity.onCustomEvent(new CustomEvent(turn));
		assertPoint(400, 300, robot.getDestination());
	}
	
	@Test
	public void targetDistanceSetsPointsBesideTheLineFromTheTargetAtTheDistance()
	{
		final List<Point2D> destinations = new ArrayList<Point2D>();
		TestRobot robot = new TestRobot(400, 100, 0);
		robot.addStrategist(new TargetDistanceModule(200));
		robot.addStrategist(new StrategicModule()
		{
			@Override
			public void onDestinationChanged(DestinationChangedEvent event)
			{
				destinations.add(event.getDestination());
			}
		});
		
		// The target stands 300 north.
		robot.onScannedRobot(new ScannedRobotEvent("duck", 100, 0, 300, 0, 0, false));
		
		// Both points are 200 from the target at (400, 400), π/8 either side of the line to the
		// robot: about 76.5 across, y about 215.2.
		double offset = 200 * Math.sin(Math.PI / 8);
		double y = 400 - 200 * Math.cos(Math.PI / 8);
		assertPoint(400 + offset, y, destinations.get(0));
		assertPoint(400 - offset, y, destinations.get(1));
	}
	
	@Test
	public void targetRepulsionPushesAwayFromTheLastScannedTargetWithinRange()
	{
		TestRobot robot = new TestRobot(400, 300, 0);
		TargetRepulsionModule module = new TargetRepulsionModule(150);
		robot.addStrategist(module);
		
		module.onStatus(null);
		assertNull(robot.getDestination());
		
		robot.onScannedRobot(new ScannedRobotEvent("duck", 100, 0, 100, 0, 0, false));
		module.onStatus(null);
		// The duck, 100 north at (400, 400), is within 150; the push lands 100 on the far side of
		// the robot.
		assertPoint(400, 200, robot.getDestination());
	}
	
	@Test
	public void repulsorPointActsOnlyInsideItsSectorAndRange()
	{
		TestRobot robot = new TestRobot(60, 80, 0);
		// The corner at the origin, over the quarter from north to east.
		RepulsorPointModule module = new RepulsorPointModule(new Point2D.Double(0, 0), 0, Math.PI / 2, 150);
		robot.addStrategist(module);
		
		module.onStatus(null);
		// At (60, 80) the robot is 100 from the corner, inside the quarter, and is pushed to twice
		// its offset.
		assertPoint(120, 160, robot.getDestination());
		
		robot.setDestination(null);
		robot.answers.put("getX", 120.0);
		robot.answers.put("getY", 160.0);
		module.onStatus(null);
		// At (120, 160) the robot is 200 away, beyond 150.
		assertNull(robot.getDestination());
		
		module.setLocation(new Point2D.Double(100, 100));
		robot.answers.put("getX", 40.0);
		robot.answers.put("getY", 100.0);
		module.onStatus(null);
		// The robot at (40, 100) is due west of the moved corner, outside the north-to-east
		// quarter.
		assertNull(robot.getDestination());
	}
	
	@Test
	public void repulsorSectionPushesOnlyFromItsProtectedSide()
	{
		TestRobot robot = new TestRobot(400, 350, 0);
		// Running west, the section protects its north side.
		RepulsorSectionModule module = new RepulsorSectionModule(new Line2D.Double(600, 300, 200, 300), 80);
		robot.addStrategist(module);
		
		module.onStatus(null);
		// The robot is 50 north of the line, within 80, and is sent 60 further north.
		assertPoint(400, 410, robot.getDestination());
		
		robot.setDestination(null);
		robot.answers.put("getY", 250.0);
		module.onStatus(null);
		// At y 250 the robot is on the unguarded south side.
		assertNull(robot.getDestination());
	}
}
