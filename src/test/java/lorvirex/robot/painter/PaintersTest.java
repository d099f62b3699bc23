/*
 * Checks that each painter draws nothing until it has something to show, and draws once it does.
 * It paints a TestRobot at (400, 100) facing north onto a transparent 800 by 600 image and counts
 * the pixels that are not transparent. Each test wires its own modules onto the shared robot,
 * feeds it a scan or a wave, then compares the pixel counts.
 */
package lorvirex.robot.painter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import lorvirex.data.DataSegmentWave;
import lorvirex.data.DataSegmentation;
import lorvirex.data.extrapolation.SquareRootExtrapolator;
import lorvirex.mega.TargetingDataModule;
import lorvirex.robot.RobotInfo;
import lorvirex.robot.TestRobot;
import lorvirex.robot.strategy.FirePowerManagementModule;
import lorvirex.robot.strategy.GravityMovementModule;
import lorvirex.robot.strategy.HistoryTrackingModule;
import lorvirex.robot.strategy.HitCountModule;
import lorvirex.robot.strategy.TargetDistanceModule;

import robocode.Condition;
import robocode.CustomEvent;
import robocode.ScannedRobotEvent;

public class PaintersTest
{
	private final TestRobot robot = new TestRobot(400, 100, 0);
	
	/**
	 * Paints the robot's painters onto an empty battlefield image and counts the pixels drawn.
	 */
	private int paintedPixels()
	{
		// TYPE_INT_ARGB starts every pixel at 0, fully transparent, so any nonzero pixel was drawn
		// by a painter.
		BufferedImage image = new BufferedImage(800, 600, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = image.createGraphics();
		robot.onPaint(g);
		g.dispose();
		int pixels = 0;
		for(int x = 0; x < image.getWidth(); x++)
		{
			for(int y = 0; y < image.getHeight(); y++)
			{
				pixels += image.getRGB(x, y) != 0 ? 1 : 0;
			}
		}
		return pixels;
	}
	
	private void scan()
	{
		// A still duck 300 away at bearing 0, facing north; from the robot at (400, 100) facing
		// north it stands at (400, 400).
		robot.onScannedRobot(new ScannedRobotEvent("duck", 100, 0, 300, 0, 0, false));
	}
	
	@Test
	public void dataPainterDrawsTheHistogramAndIndexesOnceThereIsData()
	{
		HistoryTrackingModule history = new HistoryTrackingModule(10);
		TargetingDataModule data = new TargetingDataModule(new FirePowerManagementModule(new HitCountModule(), 1, 2, 3, 10), history);
		robot.addStrategist(data);
		robot.addPainter(new DataPainterModule(data));
		assertEquals(0, paintedPixels());
		
		// The scan gives the data module a segment, so the indexes are drawn while every value is
		// still 0.
		scan();
		int indexes = paintedPixels();
		assertTrue(indexes > 0);
		// Raising one value adds a histogram bar, so more pixels are drawn than the indexes alone.
		data.getDataSegment().setValueAt(20, 1.0);
		assertTrue(paintedPixels() > indexes);
	}
	
	@Test
	public void dataWavePainterDrawsEachWave()
	{
		List<DataSegmentWave> waves = new ArrayList<DataSegmentWave>();
		robot.addPainter(new DataWavePainterModule(waves));
		// At time 20 a wave fired at time 0 with power 2 has run 14 × 20 = 280.
		robot.answers.put("getTime", 20L);
		assertEquals(0, paintedPixels());
		
		RobotInfo shooter = new RobotInfo(new Point2D.Double(400, 100), 0, 0, 100, 0, 800, 600);
		RobotInfo target = new RobotInfo(new Point2D.Double(400, 400), Math.PI / 2, 8, 100, 0, 800, 600);
		// The painter was given this list before the wave was added, so the count depends on it
		// reading the list at paint time.
		waves.add(new DataSegmentWave(shooter, target, 2, new DataSegmentation.DataQueryResult(41), new SquareRootExtrapolator(41, 0.4, 4, 7)));
		assertTrue(paintedPixels() > 0);
	}
	
	@Test
	public void gravityPainterDrawsTheForcesOfTheLastTurn()
	{
		GravityMovementModule gravity = new GravityMovementModule();
		robot.addStrategist(gravity);
		gravity.add(new TargetDistanceModule(200));
		robot.addPainter(new GravityPainterModule(gravity));
		assertEquals(0, paintedPixels());
		
		scan();
		// Adding gravity to the robot registered a Condition through addCustomEvent; delivering it
		// runs the turn's force blend, which the painter then draws.
		gravity.onCustomEvent(new CustomEvent((Condition)robot.calls.get("addCustomEvent")[0]));
		assertTrue(paintedPixels() > 0);
	}
}
