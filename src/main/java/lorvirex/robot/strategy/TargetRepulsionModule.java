package lorvirex.robot.strategy;

import lorvirex.robot.RobotInfo;

import robocode.ScannedRobotEvent;
import robocode.StatusEvent;

/**
 * When enemy is nearby, repulsor will keep this robot at a distance (as chosen).
 * The distance is the max distance where the repulsion starts to take on.
 * Note: Although repulsors use location object, this module provides its very
 * own location.
 */
public class TargetRepulsionModule extends RepulsorPointModule {

    public TargetRepulsionModule(double maxDistance) {
        // The point starts as null and is set on each scan.
        super(null, maxDistance);
    }

    @Override
    public void onStatus(StatusEvent e) {
        // Nothing is repelled until a robot has been scanned, since the repulsion point comes only
        // from scans.
        if (getLocation() == null) {
            return;
        }

        super.onStatus(e);
    }

    @Override
    public void onScannedRobot(ScannedRobotEvent event) {
        RobotInfo targetInfo = new RobotInfo(event, getRobot());
        // Each scan moves the repulsion point to the most recently scanned robot.
        setLocation(targetInfo.getPosition());
    }
}
