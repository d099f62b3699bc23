package lorvirex.robot.strategy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.geom.Point2D;

import org.junit.Test;

import lorvirex.data.DataSegmentWave;
import lorvirex.data.DataSegmentation;
import lorvirex.data.extrapolation.SquareRootExtrapolator;
import lorvirex.mega.TargetingDataModule;
import lorvirex.robot.RobotInfo;
import lorvirex.robot.TestRobot;

import robocode.Bullet;
import robocode.HitByBulletEvent;
import robocode.ScannedRobotEvent;

public class WaveSurfingModuleTest
{
	/**
	 * Zero here means no hit was logged on any segment.
	 */
	private static double sum(DataSegmentation.DataQueryResult data)
	{
		double sum = 0;
		for(int i = 0; i < data.getSegments(); i++)
		{
			sum += data.getValueAt(i);
		}
		return sum;
	}
	
	@Test
	public void anEnemyEnergyDropMakesAWaveFromItsPosition()
	{
		TestRobot robot = new TestRobot(400, 100, 0);
		HistoryTrackingModule history = new HistoryTrackingModule(10);
		TargetingDataModule data = new TargetingDataModule(new FirePowerManagementModule(new HitCountModule(), 1, 2, 3, 10), history);
		WaveSurfingModule surfing = new WaveSurfingModule(data, history);
		robot.addStrategist(history);
		robot.addStrategist(data);
		robot.addStrategist(surfing);
		
		// The drop of 10 is more than any bullet power, so it makes no wave.
		for(double energy : new double[] { 100, 100, 98, 88 })
		{
			robot.onScannedRobot(new ScannedRobotEvent("duck", energy, 0, 300, 0, 0, false));
		}
		
		assertEquals(1, surfing.getWaves().size());
		assertEquals(2, surfing.getWaves().get(0).getFirePower(), 1e-9);
		// We sit at (400, 100) facing heading 0, so the enemy 300 straight ahead is at (400, 400).
		assertEquals(new Point2D.Double(400, 400), surfing.getWaves().get(0).getShooter().getPosition());
	}
	
	private static DataSegmentWave wave(WaveSurfingModule surfing, long time)
	{
		RobotInfo shooter = new RobotInfo(new Point2D.Double(400, 400), 0, 0, 100, time, 800, 600);
		RobotInfo target = new RobotInfo(new Point2D.Double(400, 100), Math.PI / 2, 8, 100, time, 800, 600);
		// Power 3 gives bullet speed 20 - 3 * 3 = 11, over 41 segments.
		DataSegmentWave wave = new DataSegmentWave(shooter, target, 3, new DataSegmentation.DataQueryResult(41), new SquareRootExtrapolator(41, 0.4, 4, 7));
		surfing.getWaves().add(wave);
		return wave;
	}
	
	@Test
	public void aHitIsLoggedOnTheWaveNearestTheBullet()
	{
		TestRobot robot = new TestRobot(400, 100, 0);
		robot.answers.put("getTime", 30L);
		WaveSurfingModule surfing = new WaveSurfingModule(null, null);
		robot.addStrategist(surfing);
		// At turn 30 the first wave has run 330 and the second 110; the bullet is 320 out.
		DataSegmentWave first = wave(surfing, 0);
		DataSegmentWave second = wave(surfing, 20);
		
		// The bullet at (400, 80) is 320 from the shooter: 10 short of the first front and 210
		// past the second.
		surfing.onHitByBullet(new HitByBulletEvent(0, new Bullet(Math.PI, 400, 80, 3, "duck", "me", false, 1)));
		
		// Only the nearest wave is logged and dropped; the other stays valid and empty.
		assertFalse(first.isValid());
		assertTrue(sum(first.getDataSegment()) > 0);
		assertTrue(second.isValid());
		assertEquals(0, sum(second.getDataSegment()), 0);
	}
	
	@Test
	public void theSafeSegmentIsTheLeastDangerousOneReached()
	{
		// Walking out from segment 3, the left side stops at the very dangerous segment 1 once
		// the fairly safe segment 2 is known, so segment 0 is never reached.
		double[] danger = { 0.0, 1.0, 0.1, 0.6, 0.5, 0.4, 0.3 };
		DataSegmentation.DataQueryResult data = new DataSegmentation.DataQueryResult(danger.length);
		for(int i = 0; i < danger.length; i++)
		{
			data.setValueAt(i, danger[i]);
		}
		
		// Segment 0 is the least dangerous overall, so the result is not a plain minimum over 0 to
		// 6.
		assertEquals(2, new WaveSurfingModule(null, null).findSafeIndex(data, 0, 6, 3));
	}
}
