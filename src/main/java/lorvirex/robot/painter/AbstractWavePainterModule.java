/*
 * Draws a wave as three outlines in one colour: the fired bullet's path along the absolute fire
 * angle, a circle at the bullet's current position, and a pie-shaped front spanning the max escape
 * angle on both sides. Subclasses call onPaintWave from their own onPaint and add to it, and the
 * distance drawn comes from the robot's current time.
 */
package lorvirex.robot.painter;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Arc2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;

import lorvirex.util.RoboUtils;
import lorvirex.wave.Wave;

import robocode.util.Utils;

/**
 * A basic painter module, providing wave painting functionality.
 */
public abstract class AbstractWavePainterModule extends PainterModule {
	private Color waveColor;
	
	public AbstractWavePainterModule() {
		// Default colour is light gray with alpha 64, replaceable through setWaveColor.
		setWaveColor(RoboUtils.cloneTransparentColor(Color.LIGHT_GRAY, 64));
	}
	
	public Color getWaveColor() {
		return waveColor;
	}
	
	public void setWaveColor(Color waveColor) {
		this.waveColor = waveColor;
	}
	
	/**
	 * Paints the wave.
	 */
	protected void onPaintWave(Graphics2D g, Wave wave) {
		g.setColor(getWaveColor());
		
		double waveDistance = wave.getDistanceTraveled(getRobot().getTime());
		
		// the path traveled by the bullet forming the wave
		Line2D bulletPath = new Line2D.Double(
			RoboUtils.projectPoint(wave.getShooter().getPosition(), wave.getAbsoluteFireAngle(), 35),
			RoboUtils.projectPoint(wave.getShooter().getPosition(), wave.getAbsoluteFireAngle(), 35 + Math.max(waveDistance - 35, 0))
		);
		
		// projects the bullet image (circle) on the path
		Point2D bulletPoint = RoboUtils.projectPoint(wave.getShooter().getPosition(), wave.getAbsoluteFireAngle(), waveDistance);
		Ellipse2D bulletCircle = new Ellipse2D.Double(
			bulletPoint.getX() - 10.0, 
			bulletPoint.getY() - 10.0,
			20.0,
			20.0
		);
		
		// projects the wave front
		Arc2D waveArc = new Arc2D.Double(
			wave.getShooter().getPosition().getX() - waveDistance, 
			wave.getShooter().getPosition().getY() - waveDistance,
			2 * waveDistance,
			2 * waveDistance, 
			360.0 * Utils.normalAbsoluteAngle(wave.getAbsoluteFireAngle() - wave.getMaxEscapeAngle() - Math.PI / 2) / (2 * Math.PI), 	
			360.0 * Utils.normalAbsoluteAngle(2 * wave.getMaxEscapeAngle()) / (2 * Math.PI),
			Arc2D.PIE
		);
		
		g.draw(bulletPath);
		g.draw(waveArc);
		g.draw(bulletCircle);
	}
}
