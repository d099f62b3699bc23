/*
 * Holds a list of painters, each linked to the container's robot, and paints them in insertion
 * order. While each one paints, getActive returns it.
 */
package lorvirex.robot.painter;

import java.awt.Graphics2D;
import java.util.LinkedList;
import java.util.List;

/**
 * A container for PainterModules (or other Painters)
 */
public class MetaPainter extends PainterModule {
	private List<Painter> painters = new LinkedList<Painter>();
	private Painter active;
	
	public boolean add(Painter painter) {
		if(painters.contains(painter)) {
			return false;
		}
		// Children get the robot the container holds at add time; a later change to the
		// container's robot does not reach them.
		painter.setRobot(getRobot());
		painters.add(painter);
		return true;
	}
	
	public boolean remove(Painter painter) {
		if(!painters.remove(painter)) {
			return false;
		}
		painter.setRobot(null);
		return true;
	}
	
	public Painter getActive() {
		return active;
	}
	
	public void onPaint(Graphics2D g) {
		for(Painter painter : painters) {
			active = painter;
			painter.onPaint(g);
		}
		// Cleared after the loop, so getActive is null outside painting.
		active = null;
	}		
}
