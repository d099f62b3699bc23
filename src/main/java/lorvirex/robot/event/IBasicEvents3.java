package lorvirex.robot.event;

import robocode.robotinterfaces.IBasicEvents2;

/**
 * Robocode IBasicEvents extended for all ModularRobot events.
 */
public interface IBasicEvents3 extends IBasicEvents2 {
	/**
	 * Extra callbacks beyond the stock Robocode events, for fired bullets and destination changes.
	 */
	public void onBulletFired(BulletFiredEvent event);
	public void onDestinationChanged(DestinationChangedEvent event);
}
