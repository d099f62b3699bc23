package lorvirex.mega;

import java.awt.geom.Line2D;
import java.awt.geom.Point2D;

import lorvirex.robot.ModularRobot;
import lorvirex.robot.painter.DataPainterModule;
import lorvirex.robot.painter.DataWavePainterModule;
import lorvirex.robot.painter.GravityPainterModule;
import lorvirex.robot.strategy.FirePowerManagementModule;
import lorvirex.robot.strategy.GravityMovementModule;
import lorvirex.robot.strategy.GuessFactorTargetingModule;
import lorvirex.robot.strategy.HistoryTrackingModule;
import lorvirex.robot.strategy.HitCountModule;
import lorvirex.robot.strategy.RadarLockModule;
import lorvirex.robot.strategy.RepulsorPointModule;
import lorvirex.robot.strategy.RepulsorSectionModule;
import lorvirex.robot.strategy.TargetDistanceModule;
import lorvirex.robot.strategy.TargetRepulsionModule;
import lorvirex.robot.strategy.WaveSurfingModule;

/**
 * The robot: a guess-factor gun and a gravity movement that blends wave surfing, distancing and
 * wall and corner repulsion.
 */
public class MegaRobot extends ModularRobot
{
	public void init()
	{
		HistoryTrackingModule historyModule = new HistoryTrackingModule(100);
		HitCountModule hitCountModule = new HitCountModule();
		FirePowerManagementModule firePowerModule = new FirePowerManagementModule(hitCountModule, 1.0, 2.0, 3.0, 10.0);
		// The gun and the surfing each get their own module, so their data stays apart although
		// both are built alike.
		TargetingDataModule targetingDataModule = new TargetingDataModule(firePowerModule, historyModule);
		TargetingDataModule surfingDataModule = new TargetingDataModule(firePowerModule, historyModule);
		GuessFactorTargetingModule gunModule = new GuessFactorTargetingModule(targetingDataModule);
		WaveSurfingModule surfingModule = new WaveSurfingModule(surfingDataModule, historyModule);
		GravityMovementModule gravityModule = new GravityMovementModule();
		
		// Modules read by others on the same scan come first.
		addStrategist(historyModule);
		addStrategist(hitCountModule);
		addStrategist(firePowerModule);
		addStrategist(targetingDataModule);
		addStrategist(surfingDataModule);
		// It comes after targetingDataModule, whose data it reads.
		addStrategist(gunModule);
		addStrategist(new RadarLockModule());
		// The gravity module takes the robot here, and hands it on to the children added below.
		addStrategist(gravityModule);
		
		double width = getBattleFieldWidth();
		double height = getBattleFieldHeight();
		
		// The gravity module takes the weighted mean of the destinations its children set. With
		// weights 1 and 3, (500, 300) and (400, 400) give (425, 375).
		gravityModule.add(surfingModule, 3.0);
		gravityModule.add(new TargetDistanceModule(400), 1.0);
		gravityModule.add(new TargetRepulsionModule(150), 2.0);
		// Each wall runs so that its perpendicular points into the battlefield.
		gravityModule.add(new RepulsorSectionModule(new Line2D.Double(width, 0, 0, 0), 80), 2.0);
		// This wall runs north along x = 0, so it protects the east side.
		gravityModule.add(new RepulsorSectionModule(new Line2D.Double(0, 0, 0, height), 80), 2.0);
		gravityModule.add(new RepulsorSectionModule(new Line2D.Double(0, height, width, height), 80), 2.0);
		gravityModule.add(new RepulsorSectionModule(new Line2D.Double(width, height, width, 0), 80), 2.0);
		// Each corner repels over the quarter that faces into the battlefield.
		gravityModule.add(new RepulsorPointModule(new Point2D.Double(0, 0), 0, Math.PI / 2, 150), 2.0);
		// The top-left corner covers east to south.
		gravityModule.add(new RepulsorPointModule(new Point2D.Double(0, height), Math.PI / 2, Math.PI / 2, 150), 2.0);
		gravityModule.add(new RepulsorPointModule(new Point2D.Double(width, height), Math.PI, Math.PI / 2, 150), 2.0);
		gravityModule.add(new RepulsorPointModule(new Point2D.Double(width, 0), 3 * Math.PI / 2, Math.PI / 2, 150), 2.0);
		
		// Painters draw only; their order matters only for overlap.
		addPainter(new DataPainterModule(targetingDataModule));
		addPainter(new DataWavePainterModule(gunModule.getWaves()));
		addPainter(new DataWavePainterModule(surfingModule.getWaves()));
		addPainter(new GravityPainterModule(gravityModule));
	}
}
