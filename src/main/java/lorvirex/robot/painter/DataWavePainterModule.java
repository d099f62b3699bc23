/*
 * Draws each data wave in the shared list, using the base wave drawing plus two additions. It adds
 * the bullet path and a square along the wave's best fire angle. It also adds a ring of dots just
 * inside the wave front, one per data segment. Each dot's colour blends from the lowest-value
 * colour to the highest-value colour by that segment's value. The list is read on every paint, so
 * waves added or removed elsewhere show up on the next frame.
 */
package lorvirex.robot.painter;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.List;

import lorvirex.data.DataSegmentWave;
import lorvirex.data.DataSegmentation;
import lorvirex.util.RoboUtils;
import lorvirex.wave.Wave;

import robocode.util.Utils;

/**
 * Visualization for data waves (lorvirex.data.DataSegmentWave)
 */
public class DataWavePainterModule extends AbstractWavePainterModule {
	private List<DataSegmentWave> waves;
	
	private Color lowestValueColor;
	private Color highestValueColor;
	
	public DataWavePainterModule(List<DataSegmentWave> waves) {
		this.waves = waves;
		
		// Both endpoint colours use alpha 192, so overlapping dots stay partly see-through.
		setLowestValueColor(RoboUtils.cloneTransparentColor(Color.BLUE, 192));
		setHighestValueColor(RoboUtils.cloneTransparentColor(Color.YELLOW, 192));
	}
	
	public Color getLowestValueColor() {
		return lowestValueColor;
	}
	
	public void setLowestValueColor(Color lowestValueColor) {
		this.lowestValueColor = lowestValueColor;
	}
	
	public Color getHighestValueColor() {
		return highestValueColor;
	}
	
	public void setHighestValueColor(Color highestValueColor) {
		this.highestValueColor = highestValueColor;
	}
	
	public void onPaint(Graphics2D g) {
		for(DataSegmentWave wave : waves) {
			onPaintDataWave(g, wave);
		}
	}
	
	/**
	 * Paints the data wave.
	 */
	protected void onPaintDataWave(Graphics2D g, DataSegmentWave wave) {
		onPaintWave(g, wave);
		
		double waveDistance = wave.getDistanceTraveled(getRobot().getTime());
		
		// paints the bullet traveling down the best angle
		Line2D bulletPath = new Line2D.Double(
			RoboUtils.projectPoint(wave.getShooter().getPosition(), wave.getAbsoluteBestFireAngle(), 35),
			RoboUtils.projectPoint(wave.getShooter().getPosition(), wave.getAbsoluteBestFireAngle(), 35 + Math.max(waveDistance - 35, 0))
		);
		
		Point2D bulletPoint = RoboUtils.projectPoint(wave.getShooter().getPosition(), wave.getAbsoluteBestFireAngle(), waveDistance);
		Rectangle2D bulletRect = new Rectangle2D.Double(
			bulletPoint.getX() - 10.0, 
			bulletPoint.getY() - 10.0, 
			20.0,
			20.0
		);
		
		g.draw(bulletPath);
		g.draw(bulletRect);
		
		DataSegmentation.DataQueryResult dataSegment = wave.getDataSegment();
		
		// paints the points in data segment
		for(int i = 0; i < dataSegment.getSegments(); i++) {
			// Each segment index becomes a guess factor. That factor, together with the wave's
			// direction and fire power, gives an angle offset from the fire angle. So each dot
			// marks the direction that segment stands for.
			double guessFactor = Wave.calculateGuessFactor(dataSegment.getSegments(), i);
			double absFireAngle = Utils.normalAbsoluteAngle(wave.getAbsoluteFireAngle() + Wave.calculateFireAngleOffset(wave.getDirection(), guessFactor, wave.getFirePower()));
			
			// Dots are placed 8 units behind the front so that their 4-unit radius stays inside
			// the drawn arc.
			Point2D point = RoboUtils.projectPoint(wave.getShooter(), absFireAngle, waveDistance - 8.0);
			
			Ellipse2D circle = new Ellipse2D.Double(
				point.getX() - 4.0,
				point.getY() - 4.0,
				8.0,
				8.0
			);
				
			g.setColor(RoboUtils.createMixedColor(getLowestValueColor(), getHighestValueColor(), dataSegment.getValueAt(i)));
			g.fill(circle);
		}
	}
}
