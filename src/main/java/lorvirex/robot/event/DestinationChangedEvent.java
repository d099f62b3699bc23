/*
 * Robocode event carrying a copy of a new destination point, so later changes to the caller's
 * point leave it unchanged.
 */
package lorvirex.robot.event;

import java.awt.geom.Point2D;

import robocode.Event;

public class DestinationChangedEvent extends Event {
	private static final long serialVersionUID = 6173515422442174828L;
	
	private Point2D destination;
	
	public DestinationChangedEvent(Point2D destination) {
		// A null destination stays null; the returned point is the internal copy.
		this.destination = (destination != null) ? (Point2D)destination.clone() : null;
	}
	
	/*
	 * TODO: shouldn't this be transient/not serialized?
	 */
	public Point2D getDestination() {
		return destination;
	}
}
