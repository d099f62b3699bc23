/*
 * Chooses the robot's bullet power on each scan and hands it to the robot through setFirePower. A
 * target with no energy gets the minimum bullet power, and a target closer than 60 gets the
 * maximum. When the robot's own energy is below the threshold, the power is set to zero. Otherwise
 * a remembered level is used: it steps up to the middle level after good recent accuracy reported
 * by the shared HitCountModule and falls back to the minimum after poor accuracy.
 */
package lorvirex.robot.strategy;

import lorvirex.robot.ModularRobot;
import lorvirex.robot.RobotInfo;
import lorvirex.util.RoboUtils;

import robocode.Rules;
import robocode.ScannedRobotEvent;

public class FirePowerManagementModule extends StrategicModule
{
	private HitCountModule hitCountModule;
	private double minFirePower;
	private double midFirePower;
	private double maxFirePower;
	private double minEnergyLevel;
	private double firePower;
	
	public FirePowerManagementModule(HitCountModule hitCountModule, double minFirePower, double midFirePower, double maxFirePower, double minEnergyLevel)
	{
		this.hitCountModule = hitCountModule;
		this.minFirePower = minFirePower;
		this.midFirePower = midFirePower;
		this.maxFirePower = maxFirePower;
		this.minEnergyLevel = minEnergyLevel;
		// Starts at the minimum. The field changes only in the accuracy branch below and keeps its
		// value from one scan to the next.
		this.firePower = minFirePower;
	}
	
	public HitCountModule getHitCountModule()
	{
		return this.hitCountModule;
	}
	
	public double getMinFirePower()
	{
		return this.minFirePower;
	}
	
	public double getMidFirePower()
	{
		return this.midFirePower;
	}
	
	public double getMaxFirePower()
	{
		return this.maxFirePower;
	}
	
	public double getMinEnergyLevel()
	{
		return this.minEnergyLevel;
	}
	
	@Override
	public void onScannedRobot(ScannedRobotEvent event)
	{
		ModularRobot robot = this.getRobot();
		
		RobotInfo myInfo = new RobotInfo(this.getRobot());
		RobotInfo targetInfo = new RobotInfo(event, this.getRobot());
		
        if(targetInfo.getEnergy() == 0)
        {
            robot.setFirePower(Rules.MIN_BULLET_POWER);
        }
        else if(targetInfo.distance(myInfo) < 60)
        {
            robot.setFirePower(this.getMaxFirePower());
        }
		else if(robot.getEnergy() < this.getMinEnergyLevel())
		{
            robot.setFirePower(0);
		}
		else
		{
			// At least half of the last three shots hit, so step up to the middle level.
			// Otherwise, at most half of the last five hit means the minimum; with 1 of 3 but 3 of
			// 5 the previous level is kept. With no bullets both ratios are 0, so the minimum is
			// chosen.
			if(this.getHitCountModule().getLastHitRatio(3) * 100 >= 50)
			{
				this.firePower = this.getMidFirePower();
			}
			else if(this.getHitCountModule().getLastHitRatio(5) * 100 <= 50)
			{
				this.firePower = this.getMinFirePower();
			}
			
            // Bounds the remembered level below by Rules.MIN_BULLET_POWER and above by a ninth of
            // the smaller of the target's and the robot's energy. For example, own energy 27 and
            // target energy 90 cap the power at 3.
            robot.setFirePower(RoboUtils.limit(Rules.MIN_BULLET_POWER, this.firePower, Math.min(event.getEnergy() / 9, this.getRobot().getEnergy() / 9)));
		}
	}
}
