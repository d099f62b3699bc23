/*
 * Robocode event carrying a bearing and the fired Bullet, both fixed at construction and exposed
 * through getters.
 */
package lorvirex.robot.event;

import robocode.Bullet;
import robocode.Event;

public class BulletFiredEvent extends Event {
	private static final long serialVersionUID = -3161008530197638299L;
	
	private double bearing;
	private Bullet bullet;
	
	public BulletFiredEvent(double bearing, Bullet bullet) {
		this.bearing = bearing;
		this.bullet = bullet;
	}
	
	public double getBearing() {
		return bearing;
	}
	
	public Bullet getBullet() {
		return bullet;
	}
}
