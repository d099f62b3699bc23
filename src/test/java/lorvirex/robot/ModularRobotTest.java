package lorvirex.robot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import lorvirex.robot.event.BulletFiredEvent;
import lorvirex.robot.event.DestinationChangedEvent;
import lorvirex.robot.strategy.MetaStrategist;
import lorvirex.robot.strategy.StrategicModule;

import robocode.Bullet;
import robocode.WinEvent;

public class ModularRobotTest
{
	private final List<Object> seen = new ArrayList<Object>();
	
	private class Recorder extends StrategicModule
	{
		private MetaStrategist parent;
		
		Recorder(MetaStrategist parent)
		{
			this.parent = parent;
		}
		
		@Override
		public void onWin(WinEvent event)
		{
			// This records which child the meta strategist reports as active while this one is
			// dispatched.
			seen.add(parent.getActive());
		}
		
		@Override
		public void onBulletFired(BulletFiredEvent event)
		{
			seen.add(event);
		}
		
		@Override
		public void onDestinationChanged(DestinationChangedEvent event)
		{
			seen.add(event);
		}
	}
	
	@Test
	public void metaStrategistDispatchesInOrderWithTheActiveChildAndDetachesOnRemove()
	{
		// The robot stands at (100, 100) facing north.
		TestRobot robot = new TestRobot(100, 100, 0);
		MetaStrategist meta = new MetaStrategist();
		meta.setRobot(robot);
		Recorder first = new Recorder(meta);
		Recorder second = new Recorder(meta);
		
		assertTrue(meta.add(first));
		assertTrue(meta.add(second));
		// Adding the same module again returns false, and it is still dispatched once.
		assertFalse(meta.add(first));
		assertSame(robot, first.getRobot());
		
		meta.onWin(null);
		assertEquals(Arrays.<Object>asList(first, second), seen);
		// The active child is cleared once dispatch is over.
		assertNull(meta.getActive());
		
		assertTrue(meta.remove(first));
		assertFalse(meta.remove(first));
		// Removing a module also sets its robot back to null.
		assertNull(first.getRobot());
		meta.onWin(null);
		assertEquals(Arrays.<Object>asList(first, second, second), seen);
	}
	
	@Test
	public void raisesBulletFiredOnlyForAFiredBulletAndDestinationChangedForEachDestination()
	{
		TestRobot robot = new TestRobot(100, 100, 0.5);
		robot.answers.put("getGunHeading", 1.5);
		// The parent is never read here, since onWin is not raised.
		robot.addStrategist(new Recorder(null));
		
		// The peer answers null, as the engine does for a hot gun.
		assertNull(robot.setFireBullet(3));
		// A null bullet raises no BulletFiredEvent.
		assertTrue(seen.isEmpty());
		
		Bullet bullet = new Bullet(0, 100, 100, 3, "me", null, true, 1);
		robot.answers.put("setFire", bullet);
		robot.setFireBullet(3);
		Point2D destination = new Point2D.Double(200, 300);
		robot.setDestination(destination);
		// Changing the caller's point afterwards must not reach the event or the stored
		// destination.
		destination.setLocation(0, 0);
		
		assertEquals(2, seen.size());
		assertSame(bullet, ((BulletFiredEvent)seen.get(0)).getBullet());
		// The gun's bearing from the body heading.
		assertEquals(1.0, ((BulletFiredEvent)seen.get(0)).getBearing(), 1e-9);
		assertEquals(new Point2D.Double(200, 300), ((DestinationChangedEvent)seen.get(1)).getDestination());
		assertEquals(new Point2D.Double(200, 300), robot.getDestination());
	}
	
	@Test
	public void movesToTheDestinationTurningTheShortWayAndBackingUp()
	{
		// Heading north, a destination 45 degrees to the right is driven to ahead.
		TestRobot robot = new TestRobot(100, 100, 0);
		robot.setDestination(new Point2D.Double(200, 200));
		robot.moveToDestination();
		assertEquals(Math.PI / 4, robot.lastCall("setTurnBody"), 1e-9);
		// The distance is the diagonal from (100, 100) to (200, 200).
		assertEquals(100 * Math.sqrt(2), robot.lastCall("setMove"), 1e-9);
		
		// 135 degrees to the left: the rear turns 45 degrees right to face it, and the robot backs up.
		robot.setDestination(new Point2D.Double(0, 0));
		robot.moveToDestination();
		// From (100, 100) the destination (0, 0) lies at bearing -135 degrees. Turning π/4 brings
		// the rear onto it.
		assertEquals(Math.PI / 4, robot.lastCall("setTurnBody"), 1e-9);
		// A negative move of the same distance drives the robot backwards.
		assertEquals(-100 * Math.sqrt(2), robot.lastCall("setMove"), 1e-9);
	}
}
