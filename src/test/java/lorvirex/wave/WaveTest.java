/*
 * Checks a power-3 wave: its turning direction, how far its front moves per turn, when it reaches
 * a target, how guess factors map to segment indexes and fire angles, and where a moving surfer
 * gets intercepted.
 */
package lorvirex.wave;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.geom.Point2D;

import org.junit.Test;

import lorvirex.data.DataSegmentation;
import lorvirex.robot.RobotInfo;

public class WaveTest
{
	private static RobotInfo info(double x, double y, double heading, long time)
	{
		return new RobotInfo(new Point2D.Double(x, y), heading, 8, 100, time, 800, 600);
	}
	
	private static Wave wave(RobotInfo shooter, RobotInfo target)
	{
		// The empty logTargetHit lets these tests build waves without recording anything.
		return new Wave(shooter, target, 3)
		{
			@Override
			public void logTargetHit(RobotInfo info, double weight) {}
		};
	}
	
	@Test
	public void theWaveRunsAtBulletSpeedFromTheShootersTurnAndHitsWhenItsFrontArrives()
	{
		Wave wave = wave(info(400, 100, 0, 10), info(400, 400, Math.PI / 2, 10));
		
		assertEquals(Wave.ClockDirection.Clockwise, wave.getDirection());
		// Power 3 gives a bullet speed of 11, so five turns after the turn-10 shot the front is 55
		// out.
		assertEquals(55, wave.getDistanceTraveled(15), 1e-9);
		assertFalse(wave.isTargetHit(info(400, 400, 0, 37)));
		// The target is 300 away: 27 turns cover 297 and 28 cover 308.
		assertTrue(wave.isTargetHit(info(400, 400, 0, 38)));
	}
	
	@Test
	public void guessFactorsAndSegmentsAreEachOthersInverse()
	{
		DataSegmentation.DataQueryResult data = new DataSegmentation.DataQueryResult(41);
		
		assertEquals(-1, Wave.calculateGuessFactor(41, 0), 1e-9);
		assertEquals(0, Wave.calculateGuessFactor(41, 20), 1e-9);
		for(int i = 0; i < 41; i++)
		{
			assertEquals(i, data.getIndexFor(Wave.calculateGuessFactor(41, i), -1, 1));
		}
		assertEquals(40, data.getIndexFor(1.5, -1, 1));
		// With speed 8 and bullet speed 11, the widest escape angle is asin(8/11); a guess factor
		// of 0.5 takes half of it, negated for counterclockwise.
		assertEquals(-0.5 * Math.asin(8 / 11.0), Wave.calculateFireAngleOffset(Wave.ClockDirection.Counterclockwise, 0.5, 3), 1e-9);
	}
	
	@Test
	public void theSurferIsInterceptedWhereTheWaveMeetsItInsideTheBattlefield()
	{
		// Clockwise around a shooter to the west, the surfer drives south into the bottom wall.
		Wave wave = wave(info(100, 300, 0, 0), info(770, 300, 0, 0));
		RobotInfo intercepted = wave.getInterceptionInfo(info(770, 300, 0, 0), Wave.ClockDirection.Clockwise);
		
		assertTrue(wave.isTargetHit(intercepted));
		assertTrue(wave.getDistanceTraveled(intercepted.getTime() - 1) < wave.getShooter().distance(intercepted));
		// The surfer stops 18 short of the bottom wall, just as x stays at least 18 inside the
		// 800-wide field.
		assertEquals(18, intercepted.getPosition().getY(), 1e-9);
		assertTrue(intercepted.getPosition().getX() <= 782);
	}
}
