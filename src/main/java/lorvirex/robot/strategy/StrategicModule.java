/*
 * Gives strategy modules a base that stores the robot they belong to and answers each Strategist
 * callback with an empty body. A subclass that calls getRobot inside a handler depends on setRobot
 * having run first, since until then it gets null.
 */
package lorvirex.robot.strategy;

import lorvirex.robot.ModularRobot;
import lorvirex.robot.event.BulletFiredEvent;
import lorvirex.robot.event.DestinationChangedEvent;

import robocode.BattleEndedEvent;
import robocode.BulletHitBulletEvent;
import robocode.BulletHitEvent;
import robocode.BulletMissedEvent;
import robocode.CustomEvent;
import robocode.DeathEvent;
import robocode.HitByBulletEvent;
import robocode.HitRobotEvent;
import robocode.HitWallEvent;
import robocode.RobotDeathEvent;
import robocode.ScannedRobotEvent;
import robocode.SkippedTurnEvent;
import robocode.StatusEvent;
import robocode.WinEvent;

/**
 * A basic strategist module; every handler does nothing, so a module overrides only what it needs.
 */
public class StrategicModule implements Strategist
{
    /**
     * Null until a robot is set, and set back to null by MetaStrategist.remove.
     */
    private ModularRobot robot;
    
    public ModularRobot getRobot()
    {
        return this.robot;
    }
    
    /**
     * Overwrites with no check, so a second call points the module at another robot, and passing
     * null detaches it.
     */
    public void setRobot(ModularRobot robot)
    {
        this.robot = robot;
    }
    
    @Override
    public void onBattleEnded(BattleEndedEvent event) {}
    
    @Override
    public void onBulletFired(BulletFiredEvent event) {}
    
    @Override
    public void onBulletHit(BulletHitEvent event) {}
    
    @Override
    public void onBulletHitBullet(BulletHitBulletEvent event) {}
    
    @Override
    public void onBulletMissed(BulletMissedEvent event) {}
    
    @Override
    public void onDeath(DeathEvent event) {}
    
    @Override
    public void onHitByBullet(HitByBulletEvent event) {}
    
    @Override
    public void onHitRobot(HitRobotEvent event) {}
    
    @Override
    public void onHitWall(HitWallEvent event) {}
    
    @Override
    public void onRobotDeath(RobotDeathEvent event) {}
    
    /**
     * A subclass overriding only this one, or only onStatus as the Attractor in
     * MovementModulesTest does, keeps these empty bodies for every other event.
     */
    @Override
    public void onScannedRobot(ScannedRobotEvent event) {}
    
    @Override
    public void onStatus(StatusEvent event) {}
    
    @Override
    public void onWin(WinEvent event) {}
    
    /**
     * This is the project's own event, not a Robocode one; the anonymous module in
     * MovementModulesTest overrides it to record each destination set on the robot.
     */
    @Override
    public void onDestinationChanged(DestinationChangedEvent event) {}
    
    @Override
    public void onCustomEvent(CustomEvent event) {}
    
    @Override
    public void onSkippedTurn(SkippedTurnEvent event) {}
}
