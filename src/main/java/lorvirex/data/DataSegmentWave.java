package lorvirex.data;

import lorvirex.data.extrapolation.DataExtrapolator;
import lorvirex.robot.RobotInfo;
import lorvirex.wave.Wave;

import robocode.util.Utils;

/**
 * A wave that logs where it met its target into the stored data of one segment combination.
 */
public class DataSegmentWave extends Wave
{
	private DataSegmentation.DataQueryResult dataSegment;
	private DataExtrapolator extrapolator;
	
	public DataSegmentWave(RobotInfo shooter, RobotInfo target, double firePower, DataSegmentation.DataQueryResult dataSegment, DataExtrapolator extrapolator)
	{
		super(shooter, target, firePower);
		this.dataSegment = dataSegment;
		this.extrapolator = extrapolator;
	}
	
	public DataSegmentation.DataQueryResult getDataSegment()
	{
		return dataSegment;
	}
	
	/**
	 * Spreads the weight from the segment of the guess factor at which the wave met info over every
	 * segment.
	 */
	@Override
	public void logTargetHit(RobotInfo info, double weight)
	{
		double maxEscapeAngle = getMaxEscapeAngle();
		// The sign makes a positive angle lie in the direction the target was moving. This is the
		// same convention calculateFireAngleOffset undoes.
		double angle = getDirection().getFactor() * Utils.normalRelativeAngle(absoluteShooterAngle(info) - getAbsoluteFireAngle());
		// Over plus or minus the max escape angle, the first segment is guess factor -1 and the
		// last is 1.
		int hitIndex = dataSegment.getIndexFor(angle, -maxEscapeAngle, maxEscapeAngle);
		
		for(int i = 0; i < dataSegment.getSegments(); i++)
		{
			// Every segment is rewritten, not only hitIndex; the extrapolator decides how far the
			// weight reaches.
			dataSegment.setValueAt(i, extrapolator.getValue(hitIndex, i, dataSegment.getValueAt(i), weight));
		}
	}
	
	/**
	 * The fire angle of the segment with the highest value; head-on while no segment is higher than
	 * the middle one.
	 */
	public double getAbsoluteBestFireAngle()
	{
		// With an even count this rounds down, for example 19 of 40. The strict comparison below
		// keeps the earlier index on ties.
		int bestIndex = (dataSegment.getSegments() - 1) / 2;
		
		for(int i = 0; i < dataSegment.getSegments(); i++)
		{
			if(dataSegment.getValueAt(i) > dataSegment.getValueAt(bestIndex))
			{
				bestIndex = i;
			}
		}
		
		double guessFactor = calculateGuessFactor(dataSegment.getSegments(), bestIndex);
		// The result is in 0..2π, so a small angle left of north comes back just under 2π.
		return Utils.normalAbsoluteAngle(getAbsoluteFireAngle() + calculateFireAngleOffset(getDirection(), guessFactor, getFirePower()));
	}
}
