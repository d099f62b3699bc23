/*
 * Abstract Robocode robot base whose event handlers each pass their event to a MetaStrategist,
 * while painting goes to a MetaPainter. Subclasses fill both through init(). run() frees the gun
 * and radar from body and gun turns, calls init() once, then spins the radar forever so scans keep
 * arriving. The class also keeps shared state, a clamped fire power and a movement destination. It
 * raises two events of its own: DestinationChangedEvent on every setDestination, and
 * BulletFiredEvent only when setFireBullet actually fires. moveToDestination steers toward the
 * stored destination.
 */
package lorvirex.robot;

import java.awt.Graphics2D;
import java.awt.geom.Point2D;

import lorvirex.robot.event.BulletFiredEvent;
import lorvirex.robot.event.DestinationChangedEvent;
import lorvirex.robot.event.IBasicEvents3;
import lorvirex.robot.painter.MetaPainter;
import lorvirex.robot.painter.Painter;
import lorvirex.robot.strategy.MetaStrategist;
import lorvirex.robot.strategy.Strategist;
import lorvirex.util.RoboUtils;

import robocode.AdvancedRobot;
import robocode.BattleEndedEvent;
import robocode.Bullet;
import robocode.BulletHitBulletEvent;
import robocode.BulletHitEvent;
import robocode.BulletMissedEvent;
import robocode.CustomEvent;
import robocode.DeathEvent;
import robocode.HitByBulletEvent;
import robocode.HitRobotEvent;
import robocode.HitWallEvent;
import robocode.RobotDeathEvent;
import robocode.Rules;
import robocode.ScannedRobotEvent;
import robocode.SkippedTurnEvent;
import robocode.StatusEvent;
import robocode.WinEvent;
import robocode.util.Utils;

public abstract class ModularRobot extends AdvancedRobot implements IBasicEvents3
{
	private MetaStrategist metaStrategist;
	private MetaPainter metaPainter;
	private double firePower;
	private Point2D destination;
	
	/**
	 * Both meta objects exist and know this robot before run() calls init(), so the add methods
	 * work from inside init.
	 */
	public ModularRobot()
	{
		metaStrategist = new MetaStrategist();
		metaStrategist.setRobot( this );
		metaPainter = new MetaPainter();
		metaPainter.setRobot( this );
	}
	
	/**
	 * Initialize Strategists and Data Modules.
	 */
	public abstract void init();
	
	public boolean addStrategist( Strategist strategist )
	{
		return metaStrategist.add( strategist );
	}
	
	public boolean removeStrategist( Strategist strategist )
	{
		return metaStrategist.remove( strategist );
	}

	public boolean addPainter( Painter painter )
	{
		return metaPainter.add( painter );
	}
	
	public boolean removePainter( Painter painter )
	{
		return metaPainter.remove( painter );
	}
	
	public Point2D getPosition()
	{
		return new Point2D.Double( getX(), getY() );
	}
	
	public double getFirePower() {
		return firePower;
	}

	public void setFirePower(double firePower) {
		// Bounded by RoboUtils.limit between 0 and Rules.MAX_BULLET_POWER, so readers such as the
		// fire-power tiering see the bounded value, not the requested one.
		this.firePower = RoboUtils.limit( 0, firePower, Rules.MAX_BULLET_POWER );
	}
	
	public Point2D getDestination() {
		return destination;
	}

	public void setDestination( Point2D destination )
	{
		// Stores a copy, so later changes to the caller's point don't move the destination. Null
		// is accepted, and the event below still fires with it.
		this.destination = (Point2D)(destination != null ? destination.clone() : null);
		
		// The event is stamped with priority 80 and the current time, then delivered directly to
		// the strategists rather than through Robocode's event queue.
		DestinationChangedEvent event = new DestinationChangedEvent(getDestination());
		event.setPriority( 80 );
		event.setTime( getTime() );
		onDestinationChanged( event );
	}
	
	/**
	 * Picks whichever end of the robot faces the destination with less turning. For a destination
	 * 135° clockwise of the heading, angle > π/2 and positive, so the robot turns left 45°, which
	 * points its back at the target, then backs up.
	 */
	public void moveToDestination()
	{
		RobotInfo myInfo = new RobotInfo( this );
		double angle = Utils.normalRelativeAngle(myInfo.absoluteAngle(getDestination()) - myInfo.getHeadingRadians());
		
		// Beyond 90° either side, reversing needs a turn of less than 90°, whereas driving forward
		// would need more.
		if( Math.abs( angle ) > Math.PI/2 )
		{
			if( angle < 0 )
				setTurnRightRadians(Math.PI + angle);
			else
				setTurnLeftRadians(Math.PI - angle);
			
			// Covers the full straight-line distance. These set* calls don't block and take effect
			// when the robot next executes a turn.
			setBack( myInfo.distance( getDestination() ) );
		}
		else
		{
			if( angle < 0)
				setTurnLeftRadians( -angle );
			else
				setTurnRightRadians( angle );
			
			setAhead( myInfo.distance( getDestination() ) );
		}
	}
	
	@Override
	public void run()
	{
		setAdjustGunForRobotTurn( true );
		setAdjustRadarForGunTurn( true );
		
		init();
		
		while( true )
		{
			// This blocking call keeps the radar sweeping, and scan events are handled while it
			// runs. The loop starts a new sweep whenever the call returns.
			turnRadarRightRadians(Double.POSITIVE_INFINITY);		
		}
	}

	@Override
	public void onBattleEnded( BattleEndedEvent event ) {
		metaStrategist.onBattleEnded( event );
	}

	@Override
	public void onBulletFired( BulletFiredEvent event ) {
		metaStrategist.onBulletFired( event );
	}

	@Override
	public void onBulletHit( BulletHitEvent event )
	{
		metaStrategist.onBulletHit( event );
	}

	@Override
	public void onBulletHitBullet( BulletHitBulletEvent event ) {
		metaStrategist.onBulletHitBullet( event );
	}

	@Override
	public void onBulletMissed( BulletMissedEvent event ) {
		metaStrategist.onBulletMissed( event );
	}

	@Override
	public void onDeath( DeathEvent event )
	{
		metaStrategist.onDeath( event );
	}

	@Override
	public void onHitByBullet( HitByBulletEvent event )
	{
		metaStrategist.onHitByBullet( event );
	}

	@Override
	public void onHitRobot( HitRobotEvent event ) {
		metaStrategist.onHitRobot( event );
	}

	@Override
	public void onHitWall( HitWallEvent event ) {
		metaStrategist.onHitWall( event );
	}

	@Override
	public void onRobotDeath( RobotDeathEvent event ) {
		metaStrategist.onRobotDeath( event );
	}

	@Override
	public void onScannedRobot( ScannedRobotEvent event ) {
		metaStrategist.onScannedRobot( event );
	}

	@Override
	public void onStatus( StatusEvent event ) {
		metaStrategist.onStatus( event );
	}

	@Override
	public void onWin( WinEvent event ) {
		metaStrategist.onWin( event );
	}

	@Override
	public void onDestinationChanged( DestinationChangedEvent event ) {
		metaStrategist.onDestinationChanged( event );
	}

	@Override
	public void onCustomEvent(CustomEvent event)
	{
		metaStrategist.onCustomEvent( event );
	}

	@Override
	public void onSkippedTurn(SkippedTurnEvent event)
	{
		metaStrategist.onSkippedTurn( event );
	}
	
	public void onPaint( Graphics2D g )
	{
		metaPainter.onPaint( g );
	}
	
	/**
	 * Routes through the overridden setFireBullet so that a real shot also raises
	 * BulletFiredEvent.
	 */
	public void setFire( double power )
	{
		setFireBullet( power );
	}

	@Override
	public Bullet setFireBullet(double power)
	{
		// Robocode returns null when no bullet leaves the gun, for example while the gun is still
		// hot, so only real shots reach the strategists.
		Bullet bullet = super.setFireBullet( power );
		if( bullet != null )
		{
			// The gun's angle relative to the body, normalized to -π..π.
			BulletFiredEvent event = new BulletFiredEvent(Utils.normalRelativeAngle(getGunHeadingRadians()-getHeadingRadians()), bullet);
			event.setPriority( 80 );
			event.setTime( getTime() );
			onBulletFired( event );
		}
		return bullet;
	}
}
