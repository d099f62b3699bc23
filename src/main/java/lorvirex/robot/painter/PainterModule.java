package lorvirex.robot.painter;

import java.awt.Graphics2D;

import lorvirex.robot.ModularRobot;

/**
 * A basic painter module; all you need is to override the onPaint() method.
 */
public class PainterModule implements Painter {
	/**
	 * Null until a robot is set, and set back to null by MetaPainter.remove.
	 */
	private ModularRobot robot;
	
	public ModularRobot getRobot() {
		return robot;
	}
	
	public void setRobot(ModularRobot robot) {
		this.robot = robot;
	}
	
	/**
	 * Draws nothing, so subclasses override only what they need.
	 */
	@Override
	public void onPaint(Graphics2D g) {}
}
