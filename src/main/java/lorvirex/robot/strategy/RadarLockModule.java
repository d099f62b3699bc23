package lorvirex.robot.strategy;

import lorvirex.robot.ModularRobot;
import lorvirex.robot.RobotInfo;

import robocode.ScannedRobotEvent;
import robocode.util.Utils;

public class RadarLockModule extends StrategicModule
{
	@Override
	public void onScannedRobot(ScannedRobotEvent event)
	{
		ModularRobot robot = this.getRobot();
		RobotInfo myInfo = new RobotInfo(robot);
		RobotInfo targetInfo = new RobotInfo(event, robot);
		
		// The angle the radar must turn to face the target.
		double radarTurn =
			// absolute bearing to target
			myInfo.absoluteAngle(targetInfo) -
			// subtract current radar heading to get the turn required to face the enemy
			robot.getRadarHeadingRadians();
		
		// Normalizing picks the shorter direction. Doubling overshoots past the target so the scan
		// arc crosses it again next turn. For example, 10° right requests 20°.
		robot.setTurnRadarRightRadians(Utils.normalRelativeAngle(radarTurn) * 2);
	}
}
