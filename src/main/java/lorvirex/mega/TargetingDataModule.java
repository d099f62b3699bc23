/*
 * Builds a segmented data index for targeting and, on each scan, picks out the segment that
 * matches the current situation. The constructor defines four dimensions, the velocity trend,
 * lateral velocity, fire-power tier and a 41-segment angle dimension, plus an extrapolator tied to
 * the angle dimension. onScannedRobot fills a query with the first three dimensions only and
 * stores the matching segment. The last query and segment are read through the getters, so they
 * stay null until the first scan and are replaced on each later one.
 */
package lorvirex.mega;

import lorvirex.data.DataIndex;
import lorvirex.data.DataSegmentation;
import lorvirex.data.extrapolation.DataExtrapolator;
import lorvirex.data.extrapolation.SquareRootExtrapolator;
import lorvirex.robot.RobotInfo;
import lorvirex.robot.strategy.AbstractDataModule;
import lorvirex.robot.strategy.FirePowerManagementModule;
import lorvirex.robot.strategy.HistoryTrackingModule;

import robocode.Rules;
import robocode.ScannedRobotEvent;

public class TargetingDataModule extends AbstractDataModule
{
	private FirePowerManagementModule firePowerModule;
	private HistoryTrackingModule historyModule;
	
	private DataIndex dataIndex;
	private DataSegmentation dataSegments;
	private DataExtrapolator dataExtrapolator;
	private DataIndex.DataQuery dataQuery;
	private DataSegmentation.DataQueryResult dataSegment;
	
	public TargetingDataModule(FirePowerManagementModule firePowerModule, HistoryTrackingModule historyModule)
	{
		this.firePowerModule = firePowerModule;
		this.historyModule = historyModule;
		
		dataIndex = new DataIndex();
		dataIndex.addIndex( "VelociyChange", 3 );
		dataIndex.addIndex( "LateralVelocity", 5 );
		dataIndex.addIndex( "FirePower", 4 );
		dataIndex.addIndex( "Angle", 41 );
		dataSegments = new DataSegmentation( dataIndex );

		// Takes the Angle dimension's segments from the index, so the extrapolator and that
		// dimension stay in step if the 41 above changes.
		dataExtrapolator = new SquareRootExtrapolator(dataIndex.getSegmentsByName( "Angle" ),0.4,4.0,7.0);
	}
	
	public FirePowerManagementModule getFirePowerModule() {
		return firePowerModule;
	}

	public HistoryTrackingModule getHistoryModule() {
		return historyModule;
	}

	public void onScannedRobot( ScannedRobotEvent event )
	{
		RobotInfo myInfo = new RobotInfo( getRobot() );
		RobotInfo targetInfo = new RobotInfo(event,getRobot());

		// Each name string must match its addIndex spelling exactly. The ranges cover each value:
		// -1..1 for the velocity trend, and 0..Rules.MAX_VELOCITY for the lateral speed, whose
		// sign is dropped so left and right motion share segments.
		dataQuery = dataIndex.createQuery()
			.addSegment( "VelociyChange", velocityChange(), -1.0, 1.0 )
			.addSegment( "LateralVelocity", Math.abs( calculateLateralVelocity(myInfo,targetInfo) ), 0.0, Rules.MAX_VELOCITY )
			.addSegment( "FirePower", calculateFirePower() );

		dataSegment = dataSegments.queryData( dataQuery );
	}
	
	public DataIndex getDataIndex() {
		return dataIndex;
	}

	public DataIndex.DataQuery getDataQuery() {
		return dataQuery;
	}

	public DataSegmentation.DataQueryResult getDataSegment() {
		return dataSegment;
	}

	public DataExtrapolator getExtrapolator() {
		return dataExtrapolator;
	}

	/**
	 * Tiers are compared with exact double equality, so a power that differs even slightly from
	 * the module's values falls to 0. If two module values are equal, the earlier branch wins,
	 * e.g. min equal to mid gives 1.
	 */
	protected int calculateFirePower()
	{
		double firePower = getRobot().getFirePower();

		if( firePower == firePowerModule.getMinFirePower() )
			return 1;
		else if( firePower == firePowerModule.getMidFirePower() )
			return 2;
		else if( firePower == firePowerModule.getMaxFirePower() )
			return 3;
		else
			return 0;
	}

	/**
	 * Velocity across the line of sight from shooter to target. A target moving at 8 perpendicular
	 * to that line gives 8 or -8 depending on direction, and one moving straight along the line
	 * gives 0.
	 */
	protected double calculateLateralVelocity(RobotInfo shooter, RobotInfo target)
	{
		return target.getVelocity() * Math.sin(target.getHeadingRadians() - shooter.absoluteAngle( target ));
	}
	
	/**
	 * Positive when the target closes in. Heading straight at the shooter makes the angle
	 * difference π, cos gives -1, so a speed of 8 returns +8.
	 */
	protected double calculateAdvancingVelocity(RobotInfo shooter, RobotInfo target)
	{
		return -1.0 * target.getVelocity() * Math.cos(target.getHeadingRadians() - shooter.absoluteAngle( target ));
	}
	
	/**
	 * Treats history entries 2, 1, 0 as oldest to newest and compares their absolute speeds. A
	 * strict rise such as 2, 4, 6 gives 1, a strict fall gives -1, and anything flat or mixed such
	 * as 6, 6, 4 gives 0. Fewer than three entries also gives 0.
	 */
	protected int velocityChange()
	{
		if( getHistoryModule().getEntries() < 3 )
			return 0;

		RobotInfo beforeBefore = getHistoryModule().getTargetInfo( 2 );
		RobotInfo before = getHistoryModule().getTargetInfo( 1 );
		RobotInfo now = getHistoryModule().getTargetInfo( 0 );

		if( Math.abs( beforeBefore.getVelocity() ) < Math.abs( before.getVelocity() ) && Math.abs( before.getVelocity() ) < Math.abs( now.getVelocity() ) )
			return 1;
		else if( Math.abs( beforeBefore.getVelocity() ) > Math.abs( before.getVelocity() ) && Math.abs( before.getVelocity() ) > Math.abs( now.getVelocity() ) )
			return -1;
		else
			return 0;
	}
}
