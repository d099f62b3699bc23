package lorvirex.robot.strategy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.awt.geom.Point2D;

import org.junit.Test;

import lorvirex.robot.RobotInfo;
import lorvirex.robot.TestRobot;
import lorvirex.robot.event.BulletFiredEvent;

import robocode.Bullet;
import robocode.ScannedRobotEvent;

public class StatisticsModulesTest
{
	/**
	 * Fires one bullet per victim, oldest first; a null victim is a miss. Each hit raises a hit
	 * event as well.
	 */
	private static void fire(HitCountModule hits, String... victims)
	{
		for(String victim : victims)
		{
			hits.onBulletFired(new BulletFiredEvent(0, new Bullet(0, 0, 0, 1, "me", victim, false, 0)));
			if(victim != null)
			{
				hits.onBulletHit(null);
			}
		}
	}
	
	@Test
	public void hitCountsGiveRatiosOverAllAndTheLastShotsAndResetOnWin()
	{
		HitCountModule hits = new HitCountModule();
		// Two hits in five shots give 0.4; the last three shots hold one hit.
		fire(hits, "duck", null, "duck", null, null);
		
		assertEquals(0.4, hits.getHitRatio(), 1e-9);
		assertEquals(1, hits.getLastHitCount(3));
		assertEquals(1 / 3.0, hits.getLastHitRatio(3), 1e-9);
		// More shots than were fired count over those fired.
		assertEquals(0.4, hits.getLastHitRatio(10), 1e-9);
		
		// A win clears every shot, so both ratios fall to zero.
		hits.onWin(null);
		assertEquals(0, hits.getLastHitRatio(3), 0);
		assertEquals(0, hits.getHitRatio(), 0);
	}
	
	@Test
	public void historyKeepsTheLastEntriesAndCountsTurnsBackFromTheNewest()
	{
		HistoryTrackingModule history = new HistoryTrackingModule(3);
		for(int time = 0; time < 5; time++)
		{
			history.addHistoryEntry(new RobotInfo(new Point2D.Double(), 0, 0, 100, time, 800, 600),
				new RobotInfo(new Point2D.Double(), 0, 0, 100, 10 + time, 800, 600));
		}
		
		assertEquals(3, history.getEntries());
		assertEquals(14, history.getTargetInfo(0).getTime());
		assertEquals(2, history.getMyInfo(2).getTime());
		assertNull(history.getTargetInfo(3));
	}
	
	private static double firePower(FirePowerManagementModule module, double targetEnergy, double distance)
	{
		module.onScannedRobot(new ScannedRobotEvent("duck", targetEnergy, 0, distance, 0, 0, false));
		return module.getRobot().getFirePower();
	}
	
	@Test
	public void firePowerFollowsTargetEnergyRangeOwnEnergyAndHitRate()
	{
		TestRobot robot = new TestRobot(400, 100, 0);
		HitCountModule hits = new HitCountModule();
		FirePowerManagementModule module = new FirePowerManagementModule(hits, 1.0, 2.0, 3.0, 10.0);
		robot.addStrategist(module);
		
		// A target with no energy gets the least power, 0.1; at distance 50 it gets the full 3.0.
		assertEquals(0.1, firePower(module, 0, 300), 0);
		assertEquals(3.0, firePower(module, 50, 50), 0);
		
		// Two of the last three hit: mid power, capped at a ninth of the target's energy.
		fire(hits, null, "duck", "duck");
		assertEquals(2.0, firePower(module, 50, 300), 0);
		// With 9 energy left the cap is 9 / 9 = 1.0.
		assertEquals(1.0, firePower(module, 9, 300), 0);
		
		// One of the last three but three of the last five keep mid power; fewer hits give min.
		fire(hits, "duck", null, null);
		// Shots so far are miss, hit, hit, hit, miss, miss: one hit in the last three, three in
		// the last five.
		assertEquals(2.0, firePower(module, 50, 300), 0);
		fire(hits, (String)null);
		// One more miss leaves two hits in the last five.
		assertEquals(1.0, firePower(module, 50, 300), 0);
		
		robot.answers.put("getEnergy", 5.0);
		// With 5 energy of its own the robot fires nothing.
		assertEquals(0, firePower(module, 50, 300), 0);
	}
}
