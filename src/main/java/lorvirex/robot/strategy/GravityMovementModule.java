/*
 * Blends the destinations proposed by its child strategists into one weighted movement target.
 * Each DestinationChangedEvent that arrives while a child is being dispatched is stored with that
 * child's weight from add. A custom event whose condition always tests true is registered with the
 * robot. In its handler, the forces collected since the last run become the current ones, a point
 * is built from the robot's position toward each attractor by that weight's share of the distance,
 * and the robot is sent there.
 */
package lorvirex.robot.strategy;

import java.awt.geom.Point2D;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import lorvirex.robot.ModularRobot;
import lorvirex.robot.RobotInfo;
import lorvirex.robot.event.DestinationChangedEvent;
import lorvirex.util.RoboUtils;

import robocode.Condition;
import robocode.CustomEvent;

public class GravityMovementModule extends MetaStrategist
{
	/**
	 * Pairs a proposed destination with the weight of the child that proposed it.
	 */
	public class GravityForce
	{
		private Point2D attractor;
		private double force;
		
		public GravityForce(Point2D attractor, double force)
		{
			this.attractor = attractor;
			this.force = force;
		}
		
		public Point2D getAttractor()
		{
			return this.attractor;
		}
		
		public double getForce()
		{
			return this.force;
		}
	}
	
	/**
	 * Weight per child, stored by add and dropped by remove. It is looked up for the active child
	 * whenever a destination arrives.
	 */
	private Map<Strategist, Double> gravityValues;
	private List<GravityForce> gravityForces;
	/**
	 * Collects destinations until the custom event fires; gravityForces then holds that batch
	 * until the next swap.
	 */
	private List<GravityForce> currentTurnForces;
	private Condition turnCondition;
	
	public GravityMovementModule()
	{
		super();
		this.gravityValues = new HashMap<Strategist, Double>();
		this.gravityForces = new LinkedList<GravityForce>();
		this.currentTurnForces = new LinkedList<GravityForce>();
		// Registered with the robot in setRobot so that onCustomEvent keeps firing. The handler
		// recognises its own event by comparing against this exact instance.
		this.turnCondition = new Condition()
		{
			@Override public boolean test()
			{
				return true; // we don't care about the conditions
			}
		};
	}
	
	public List<GravityForce> getGravityForces()
	{
		return this.gravityForces;
	}
	
	public double calculateTotalGravityValue()
	{
		double totalGravityValue = 0.0;
		
		for(GravityForce force : this.getGravityForces())
		{
			totalGravityValue += force.getForce();
		}
		
		return totalGravityValue;
	}
	
	/**
	 * A duplicate rejected by the parent returns false and leaves the stored weight unchanged.
	 * Otherwise the child gets the robot and its weight.
	 */
	public boolean add(Strategist strategist, double gravityForce)
	{
		if(!super.add(strategist))
		{
			return false;
		}
		this.gravityValues.put(strategist, gravityForce);
		return true;
	}
	
	@Override
	public void setRobot(ModularRobot robot)
	{
		// When detaching, the condition is removed from the current robot before the reference is
		// cleared. When attaching, it is registered with the new robot first.
		if(robot == null && this.getRobot() != null)
		{
			this.getRobot().removeCustomEvent(this.turnCondition);
			super.setRobot(robot);
		}
		else
		{
			if(robot != null)
			{
				robot.addCustomEvent(this.turnCondition);
			}
			super.setRobot(robot);
		}
	}
	
	@Override
	public boolean add(Strategist strategist)
	{
		// Children added without a weight get 1.0. Because every add passes through the
		// two-argument version, every child has a weight.
		return this.add(strategist, 1.0);
	}
	
	@Override
	public boolean remove(Strategist strategist)
	{
		if(!super.remove(strategist))
		{
			return false;
		}
		this.gravityValues.remove(strategist);
		return true;
	}
	
	@Override
	public void onCustomEvent(CustomEvent event)
	{
		// Other custom events are ignored here and, since the parent's dispatch is not called,
		// never reach the children.
		if(!event.getCondition().equals(this.turnCondition))
		{
			return;
		}
		
		RobotInfo myInfo = new RobotInfo(this.getRobot());
		Point2D dest = myInfo.getPosition();
		// This turn's forces move into getGravityForces, which the total and the blend below are
		// taken over; the next turn starts empty.
		this.gravityForces.clear();
		this.gravityForces.addAll(this.currentTurnForces);
		this.currentTurnForces.clear();
		double totalGravityValue = this.calculateTotalGravityValue();
		
		for(GravityForce force : this.getGravityForces())
		{
			Point2D attractor = force.getAttractor();
			double absAngle = myInfo.absoluteAngle(attractor);
			// Both angle and distance are measured from the robot, not from the running dest. Each
			// step therefore adds that attractor's offset scaled by weight over total; for
			// example, weights 1 and 3 give steps of a quarter and three quarters of their
			// distances.
			double distance = myInfo.distance(attractor);
			
			// find vector representing the attraction point
			dest = RoboUtils.projectPoint(dest, absAngle, force.getForce() * distance / totalGravityValue);
		}
		
		// With no forces collected the loop is skipped and the robot is sent to its own position.
		this.getRobot().setDestination(dest);
		this.getRobot().moveToDestination();
	}
	
	@Override
	public void onDestinationChanged(DestinationChangedEvent event)
	{
		// Destinations raised outside a child's dispatch have no child whose weight could be
		// attached, so they are dropped.
		if(this.getActive() == null)
		{
			return;
		}
		
			
		this.currentTurnForces.add(new GravityForce(event.getDestination(), this.gravityValues.get(this.getActive())));
	}
}
