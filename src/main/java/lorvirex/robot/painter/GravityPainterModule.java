/*
 * Draws each force of a gravity movement module as a filled triangle, pointing from this robot
 * toward the force's attractor. It also draws a small dot on each attractor. Each triangle's
 * length is scaled by that force's share of the module's total gravity value. The robot's position
 * is captured once per paint.
 */
package lorvirex.robot.painter;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Path2D;
import java.awt.geom.Point2D;

import lorvirex.robot.RobotInfo;
import lorvirex.robot.strategy.GravityMovementModule;
import lorvirex.util.RoboUtils;

import robocode.util.Utils;

/**
 * Visualization for gravity model controlled by a gravity module (lorvirex.robot.strategy.GravityMovementModule)
 */
public class GravityPainterModule extends PainterModule {
	private GravityMovementModule gravityModule;
	
	private Color resultingVectorColor;
	private Color gravityVectorColor;
	
	public GravityPainterModule(GravityMovementModule gravityModule) {
		this.gravityModule = gravityModule;
		
		// Both colours use alpha 192; onPaint draws every force with the gravity vector colour.
		resultingVectorColor = new Color(Color.GRAY.getRed(), Color.GRAY.getGreen(), Color.GRAY.getBlue(), 192);
		gravityVectorColor = new Color(Color.LIGHT_GRAY.getRed(), Color.LIGHT_GRAY.getGreen(), Color.LIGHT_GRAY.getBlue(), 192);
	}
	
	public Color getResultingVectorColor() {
		return resultingVectorColor;
	}
	
	public void setResultingVectorColor(Color resultingVectorColor) {
		this.resultingVectorColor = resultingVectorColor;
	}
	
	public Color getGravityVectorColor() {
		return gravityVectorColor;
	}
	
	public void setGravityVectorColor(Color gravityVectorColor) {
		this.gravityVectorColor = gravityVectorColor;
	}
	
	public void onPaint(Graphics2D g) {
		RobotInfo myInfo = new RobotInfo(getRobot());
		for(GravityMovementModule.GravityForce force : gravityModule.getGravityForces()) {
			onPaintVector(g, myInfo, force, getGravityVectorColor());
		}
	}
	
	protected void onPaintVector(Graphics2D g, RobotInfo source, GravityMovementModule.GravityForce force, Color color) {
		g.setColor(color);
		
		double absAngle = source.absoluteAngle(force.getAttractor());
		// The distance is measured from 35 units out, where the triangle's base is placed.
		double distance = source.distance(force.getAttractor()) - 35.0;
			
		Point2D pos = RoboUtils.projectPoint(source, absAngle, 35.0);
		// Length is force / total times the remaining distance. At 235 apart, a force of 2 out of
		// a total of 4 gives a 100-unit triangle, and a force equal to the total reaches the
		// attractor.
		Point2D head = RoboUtils.projectPoint(pos, absAngle, force.getForce() * distance / gravityModule.calculateTotalGravityValue());
		// The base corners sit 5 units to each side, perpendicular to the direction, giving a base
		// 10 wide.
		Point2D left = RoboUtils.projectPoint(pos, Utils.normalAbsoluteAngle(absAngle - Math.PI / 2), 5);
		Point2D right = RoboUtils.projectPoint(pos, Utils.normalAbsoluteAngle(absAngle + Math.PI / 2), 5);
			
		Path2D vector = new Path2D.Double();
		vector.moveTo(head.getX(), head.getY());
		vector.lineTo(left.getX(), left.getY());
		vector.lineTo(right.getX(), right.getY());
		vector.closePath();
		
		Ellipse2D point = new Ellipse2D.Double(force.getAttractor().getX() - 2.5, force.getAttractor().getY() - 2.5, 5, 5);
		
		// Shapes are filled and then outlined in the same colour.
		g.fill(vector);
		g.fill(point);
		
		g.draw(vector);
		g.draw(point);

	}
}
