package lorvirex.robot.strategy;

import lorvirex.robot.ModularRobot;
import lorvirex.robot.event.IBasicEvents3;

import robocode.robotinterfaces.IAdvancedEvents;

/**
 * As well as handling robot events, is able to get and set its robot.
 */
public interface Strategist extends IBasicEvents3, IAdvancedEvents
{
    /**
     * A null robot means detached. MetaStrategist.remove sets it to null.
     */
    public ModularRobot getRobot();
    public void setRobot(ModularRobot robot);
}
