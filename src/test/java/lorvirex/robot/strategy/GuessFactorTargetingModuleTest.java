/*
 * Drives a gun through scans on a TestRobot to check that a wave is kept only when a bullet is
 * fired and is dropped once its bullet hits. The modules are added in the same order as in
 * MegaRobot, with history first and the gun last.
 */
package lorvirex.robot.strategy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

import lorvirex.mega.TargetingDataModule;
import lorvirex.robot.TestRobot;

import robocode.Bullet;
import robocode.BulletHitEvent;
import robocode.ScannedRobotEvent;

public class GuessFactorTargetingModuleTest
{
	@Test
	public void keepsAWaveOnlyForAFiredBulletAndDropsItAfterTheBulletHits()
	{
		TestRobot robot = new TestRobot(400, 100, 0);
		HistoryTrackingModule history = new HistoryTrackingModule(10);
		FirePowerManagementModule firePower = new FirePowerManagementModule(new HitCountModule(), 1, 2, 3, 10);
		GuessFactorTargetingModule gun = new GuessFactorTargetingModule(new TargetingDataModule(firePower, history));
		robot.addStrategist(history);
		robot.addStrategist(firePower);
		robot.addStrategist(gun.getDataModule());
		robot.addStrategist(gun);
		// The duck stands 300 straight ahead of the robot at (400, 100), so the gun already points
		// at it.
		ScannedRobotEvent scan = new ScannedRobotEvent("duck", 100, 0, 300, 0, 0, false);
		
		// The gun points at the target and is cool: it fires at min power.
		robot.onScannedRobot(scan);
		assertEquals(1, gun.getWaves().size());
		assertEquals(1.0, robot.lastCall("setFire"), 0);
		
		// With gun heat 0.5 no bullet is fired, so this scan must add no wave.
		robot.answers.put("getGunHeat", 0.5);
		robot.onScannedRobot(scan);
		assertEquals(1, gun.getWaves().size());
		
		// At turn 20 the wave has run 340, where the bullet hits.
		robot.answers.put("getTime", 20L);
		// The power-1 bullet at (400, 440) is 340 from the robot, which is the run 17 × 20 of a
		// power-1 wave fired at time 0, so it matches the stored wave.
		gun.onBulletHit(new BulletHitEvent("duck", 90, new Bullet(0, 400, 440, 1, "me", "duck", false, 1)));
		assertFalse(gun.getWaves().get(0).isValid());
		// The next scan removes the wave that the hit marked invalid.
		robot.onScannedRobot(scan);
		assertEquals(0, gun.getWaves().size());
	}
}
