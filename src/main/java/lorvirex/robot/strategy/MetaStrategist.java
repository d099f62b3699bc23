/*
 * Acts as one strategist that forwards each robot event to an ordered list of child strategists,
 * so several modules can share one robot. Children are called in the order they were added. While
 * each child handles an event, the active field names it, which lets subclasses tell which child
 * caused an event raised during that handling. Adding a child hands it this module's current
 * robot, and removing one gives it a null robot.
 */
package lorvirex.robot.strategy;

import java.util.LinkedList;
import java.util.List;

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

public class MetaStrategist extends StrategicModule
{
    /**
     * Kept in insertion order, and dispatch follows this order. A module that writes shared robot
     * state must come before the modules that read that state for the same event.
     */
    private List<Strategist> strategists;
    /**
     * Points at the child being called during a dispatch loop and is null between events.
     */
    private Strategist active;
    
    public MetaStrategist()
    {
        super();
        this.strategists = new LinkedList<Strategist>();
    }
    
    public boolean add(Strategist strategist)
    {
        // Duplicates are found with equals; a rejected child keeps its robot unchanged.
        if(this.strategists.contains(strategist))
        {
            return false;
        }
        
        // The robot is assigned before the child joins the list.
        strategist.setRobot(this.getRobot());
        this.strategists.add(strategist);
        
        return true;
    }
    
    public boolean remove(Strategist strategist)
    {
        // Returns false for a child that was not present, without touching its robot.
        if(!this.strategists.remove(strategist))
        {
            return false;
        }
            
        strategist.setRobot(null);
        
        return true;
    }
    
    /**
     * Returns the list itself. Changing it directly skips the robot assignment that add and remove
     * perform.
     */
    public List<Strategist> getStrategists()
    {
        return this.strategists;
    }
    
    /**
     * Read from code reached inside a child's handler, for example by a subclass receiving an
     * event that the child raised, to attribute the event to that child.
     */
    public Strategist getActive()
    {
        return this.active;
    }
    
    @Override
    public void onBattleEnded(BattleEndedEvent event)
    {
        // Children must not be added or removed from within a handler dispatched here. The
        // for-each over the LinkedList would then fail with ConcurrentModificationException.
        for(Strategist strategist : this.strategists)
        {
            // Set before the call so that code reached from inside the child's handler sees this
            // child through getActive.
            this.active = strategist;
            strategist.onBattleEnded(event);
        }
        
        // Reset once every child has run. If a handler throws, the loop stops and active still
        // names that child.
        this.active = null;
    }
    
    @Override
    public void onBulletFired(BulletFiredEvent event)
    {
        for(Strategist strategist : this.strategists)
        {
            this.active = strategist;
            strategist.onBulletFired(event);
        }
        
        this.active = null;
    }
    
    @Override
    public void onBulletHit(BulletHitEvent event)
    {
        for(Strategist strategist : this.strategists)
        {
            this.active = strategist;
            strategist.onBulletHit(event);
        }
        
        this.active = null;
    }
    
    @Override
    public void onBulletHitBullet(BulletHitBulletEvent event)
    {
        for(Strategist strategist : this.strategists)
        {
            this.active = strategist;
            strategist.onBulletHitBullet(event);
        }
        
        this.active = null;
    }
    
    @Override
    public void onBulletMissed(BulletMissedEvent event)
    {
        for(Strategist strategist : this.strategists)
        {
            this.active = strategist;
            strategist.onBulletMissed(event);
        }
        
        this.active = null;
    }
    
    @Override
    public void onDeath(DeathEvent event)
    {
        for(Strategist strategist : this.strategists)
        {
            this.active = strategist;
            // Death is forwarded like any other event, letting children such as HitCountModule
            // reset their state.
            strategist.onDeath(event);
        }
        
        this.active = null;
    }
    
    @Override
    public void onHitByBullet(HitByBulletEvent event)
    {
        for(Strategist strategist : this.strategists)
        {
            this.active = strategist;
            strategist.onHitByBullet(event);
        }
        
        this.active = null;
    }
    
    @Override
    public void onHitRobot(HitRobotEvent event)
    {
        for(Strategist strategist : this.strategists)
        {
            this.active = strategist;
            strategist.onHitRobot(event);
        }
        
        this.active = null;
    }
    
    @Override
    public void onHitWall(HitWallEvent event)
    {
        for(Strategist strategist : this.strategists)
        {
            this.active = strategist;
            strategist.onHitWall(event);
        }
        
        this.active = null;
    }
    
    @Override
    public void onRobotDeath(RobotDeathEvent event)
    {
        for(Strategist strategist : this.strategists)
        {
            this.active = strategist;
            strategist.onRobotDeath(event);
        }
        
        this.active = null;
    }
    
    @Override
    public void onScannedRobot(ScannedRobotEvent event)
    {
        for(Strategist strategist : this.strategists)
        {
            this.active = strategist;
            // Every child receives the same event object. For example, with a fire-power module
            // added before a targeting module, the targeting module reads the power chosen during
            // this scan.
            strategist.onScannedRobot(event);
        }
        
        this.active = null;
    }
    
    @Override
    public void onStatus(StatusEvent event)
    {
        for(Strategist strategist : this.strategists)
        {
            this.active = strategist;
            strategist.onStatus(event);
        }
        
        this.active = null;
    }
    
    @Override
    public void onWin(WinEvent event)
    {
        for(Strategist strategist : this.strategists)
        {
            this.active = strategist;
            strategist.onWin(event);
        }
        
        this.active = null;
    }

    @Override
    public void onDestinationChanged(DestinationChangedEvent event)
    {
        for(Strategist strategist : this.strategists)
        {
            this.active = strategist;
            // A child may itself be a MetaStrategist, and its own active field is set
            // independently of this one.
            strategist.onDestinationChanged(event);
        }
        
        this.active = null;
    }

    @Override
    public void onCustomEvent(CustomEvent event)
    {
        for(Strategist strategist : this.strategists)
        {
            this.active = strategist;
            // Every child receives every custom event, so each one must filter by its own
            // condition, as GravityMovementModule does.
            strategist.onCustomEvent(event);
        }
        
        this.active = null;
    }
    
    @Override
    public void onSkippedTurn(SkippedTurnEvent event)
    {
        for(Strategist strategist : this.strategists)
        {
            this.active = strategist;
            strategist.onSkippedTurn(event);
        }
        
        this.active = null;
    }
}
