/*
 * Paint event listener bound to a ModularRobot set through setRobot.
 */
package lorvirex.robot.painter;

import lorvirex.robot.ModularRobot;

import robocode.robotinterfaces.IPaintEvents;

/**
 * Basic painter.
 */
public interface Painter extends IPaintEvents {
	public ModularRobot getRobot();
	public void setRobot(ModularRobot robot);
}
