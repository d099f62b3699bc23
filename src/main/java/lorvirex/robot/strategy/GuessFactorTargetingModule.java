/*
 * Aims the gun on each scan using a wave built from the data module's segment and extrapolator. It
 * also keeps the waves of fired bullets to record where the target was when each one reached it. A
 * scan first updates the stored waves and then builds a new one, whose best fire angle sets the
 * gun turn. The new wave is kept only when a bullet is fired with it. A bullet hit marks the wave
 * nearest the bullet's position invalid, so that wave is dropped on the next scan without being
 * logged.
 */
package lorvirex.robot.strategy;

import java.awt.geom.Point2D;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

import lorvirex.data.DataSegmentWave;
import lorvirex.robot.ModularRobot;
import lorvirex.robot.RobotInfo;
import lorvirex.wave.Wave;

import robocode.BulletHitEvent;
import robocode.Rules;
import robocode.ScannedRobotEvent;
import robocode.util.Utils;

public class GuessFactorTargetingModule extends StrategicModule
{
	private AbstractDataModule dataModule;
	private List<DataSegmentWave> waves;
	
	public GuessFactorTargetingModule(AbstractDataModule dataModule)
	{
		this.dataModule = dataModule;
		this.waves = new LinkedList<DataSegmentWave>();
	}

	// getters
	
	public List<DataSegmentWave> getWaves()
	{
		return this.waves;
	}
	
	public AbstractDataModule getDataModule()
	{
		return this.dataModule;
	}
	
	@Override
	public void onBulletHit(BulletHitEvent event)
	{
		RobotInfo myInfo = new RobotInfo(this.getRobot());
		// getClosestWave reads only this info's distance and time, so the heading, velocity and
		// energy copied from the robot itself do not affect the match.
		RobotInfo target = new RobotInfo(
			new Point2D.Double(event.getBullet().getX(), event.getBullet().getY()),
			myInfo.getHeadingRadians(), myInfo.getVelocity(), myInfo.getEnergy(), myInfo.getTime(),
			myInfo.getBattleFieldWidth(), myInfo.getBattleFieldHeight()
		);
		DataSegmentWave wave = this.getClosestWave(target);
		
		if(wave == null)
		{
			return;
		}
		
		// The wave is only marked here; processWaves removes it on the next scan, so it is never
		// logged.
		wave.setValid(false);
	}
	
	@Override
	public void onScannedRobot(ScannedRobotEvent event)
	{
		RobotInfo myInfo = new RobotInfo(this.getRobot());
		RobotInfo targetInfo = new RobotInfo(event, this.getRobot());
		
		// Existing waves are processed before the new one is built, so a wave added during this
		// scan is first tested on the next scan.
		this.processWaves(targetInfo);
		this.fireWave(myInfo, targetInfo);
	}
	
	protected DataSegmentWave getClosestWave(RobotInfo target)
	{
		// Returns null when there are no waves. Otherwise it returns the wave whose radius is
		// nearest the target's distance from that wave's shooter.
		double distance = Double.MAX_VALUE;
		DataSegmentWave closestWave = null;
		
		for(DataSegmentWave wave : this.waves)
		{
			// Gap between the target's distance from the shooter and the wave's radius at the
			// target's time. For example, a target 310 away and a radius of 300 give 10.
			double waveDistance = Math.abs(target.distance(wave.getShooter()) - wave.getDistanceTraveled(target.getTime()));
			
			if(waveDistance < distance)
			{
				closestWave = wave;
				distance = waveDistance;
			}
		}

		return closestWave;
	}
	
	protected void processWaves(RobotInfo target)
	{
		ListIterator<DataSegmentWave> waveIt = this.waves.listIterator();
		while(waveIt.hasNext())
		{
			Wave wave = waveIt.next();
			
			// Removal goes through the iterator, which is what allows changing the list during the
			// loop.
			if(!wave.isValid())
			{
				waveIt.remove();
				continue;
			}
			
			// A wave that reaches the target is logged once with weight 1.0 and then invalidated,
			// so it is removed on the following scan.
			if(wave.isTargetHit(target))
			{
				wave.logTargetHit(target, 1.0);
				wave.setValid(false);
			}
		}
	}
	
	protected void fireWave(RobotInfo shooter, RobotInfo target)
	{
		ModularRobot robot = this.getRobot();
		// Uses the power currently set on the robot. A module that sets fire power in the same
		// scan must therefore be dispatched before this one to affect this wave.
		DataSegmentWave wave = new DataSegmentWave(shooter, target, robot.getFirePower(), this.getDataModule().getDataSegment(), this.getDataModule().getExtrapolator());
		// Gives the shortest signed gun turn, between minus pi and pi.
		double gunOffset = Utils.normalRelativeAngle(wave.getAbsoluteBestFireAngle() - robot.getGunHeadingRadians());
		
		robot.setTurnGunRightRadians(gunOffset);
		// Fires only when the gun is cool, the power is not zero and the remaining offset fits
		// within one turn's gun rotation. A power of zero, as chosen for low energy, means holding
		// fire.
		if(robot.getGunHeat() == 0 && robot.getFirePower() != 0 && Math.abs(gunOffset) <= Rules.GUN_TURN_RATE_RADIANS)
		{
			robot.setFireBullet(robot.getFirePower());
			// Only waves with a real bullet are stored, so onBulletHit matches hits against fired
			// shots only.
			this.getWaves().add(wave);
		}
	}
}
