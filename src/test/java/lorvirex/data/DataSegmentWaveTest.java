/*
 * Tests the targeting data path: a DataIndex with a 3-segment Distance index and a 41-segment
 * Angle index, a DataSegmentation keyed by the Distance segment, and a DataSegmentWave that logs
 * hits into the stored values and reads back the best fire angle. Both tests share the index, so
 * every stored result has 41 values.
 */
package lorvirex.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.awt.geom.Point2D;
import java.util.Arrays;

import org.junit.Test;

import lorvirex.data.extrapolation.SquareRootExtrapolator;
import lorvirex.robot.RobotInfo;
import lorvirex.util.RoboUtils;

public class DataSegmentWaveTest
{
	private final DataIndex index = new DataIndex();
	private final DataSegmentation data = new DataSegmentation(index);
	
	public DataSegmentWaveTest()
	{
		// Angle is added last, so it is the index values are kept over, and Distance selects which
		// stored result.
		index.addIndex("Distance", 3);
		index.addIndex("Angle", 41);
	}
	
	/**
	 * A wave fired north from (400, 100) at a target 300 away driving west, so counterclockwise.
	 */
	private DataSegmentWave wave(DataSegmentation.DataQueryResult dataSegment)
	{
		RobotInfo shooter = new RobotInfo(new Point2D.Double(400, 100), 0, 0, 100, 0, 800, 600);
		RobotInfo target = new RobotInfo(new Point2D.Double(400, 400), 3 * Math.PI / 2, 8, 100, 0, 800, 600);
		return new DataSegmentWave(shooter, target, 2, dataSegment, new SquareRootExtrapolator(41, 0.4, 4, 7));
	}
	
	private static RobotInfo at(double bearing)
	{
		// With power 2 the bullet moves 14 per turn, so at turn 22 the wave has run 308, past this
		// robot 300 away.
		return new RobotInfo(RoboUtils.projectPoint(new Point2D.Double(400, 100), bearing, 300), 0, 0, 100, 22, 800, 600);
	}
	
	@Test
	public void aLoggedHitAtABearingTurnsTheBestFireAngleToIt()
	{
		DataSegmentWave wave = wave(data.queryData(index.createQuery().addSegment("Distance", 1)));
		// All values are 0, so no segment beats the middle one and the angle is head-on, due
		// north.
		assertEquals(0, wave.getAbsoluteBestFireAngle(), 1e-9);
		
		// Factor -1 turns 0.2 into -0.2; (-0.2 + 0.608) / 1.216 × 40 rounds to segment 13, whose
		// guess factor -0.35 maps back to about 0.213.
		wave.logTargetHit(at(0.2), 1.0);
		// Within half a segment: the max escape angle for power 2 is asin(8/14), over 40 steps.
		assertEquals(0.2, wave.getAbsoluteBestFireAngle(), Math.asin(8 / 14.0) / 40);
	}
	
	@Test
	public void storedDataIsKeptPerSegmentCombinationAndFoundAgain()
	{
		// 100 of 0..800 is 0.125, times 2 rounds to segment 0; 5000 clamps to 1, giving segment 2.
		DataIndex.DataQuery near = index.createQuery().addSegment("Distance", 100.0, 0, 800);
		assertEquals(Arrays.asList("Distance:0"), near.getQuerySegments());
		assertEquals(Arrays.asList("Distance:2"), index.createQuery().addSegment("Distance", 5000.0, 0, 800).getQuerySegments());
		
		wave(data.queryData(near)).logTargetHit(at(-0.3), 1.0);
		
		DataSegmentation.DataQueryResult found = data.queryData(index.createQuery().addSegment("Distance", 0));
		// The same "Distance:0" string makes an equal key, so the query finds the array the wave
		// wrote to.
		assertSame(data.queryData(near), found);
		// The best angle comes back normalized to near 2π - 0.3, hence the subtraction.
		assertEquals(-0.3, wave(found).getAbsoluteBestFireAngle() - 2 * Math.PI, Math.asin(8 / 14.0) / 40);
		// Segment 2 was never written, so its fresh zero values give head-on again.
		assertEquals(0, wave(data.queryData(index.createQuery().addSegment("Distance", 2))).getAbsoluteBestFireAngle(), 1e-9);
	}
}
