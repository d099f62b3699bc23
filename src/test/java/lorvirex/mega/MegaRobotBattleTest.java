/*
 * Runs a real three-round battle on an 800 by 600 field between MegaRobot and the sample
 * SittingDuck. It then checks that MegaRobot wins every round, does bullet damage, prints no
 * exception, keeps its radar near the duck and is moving on more than half of the counted turns. A
 * BattleAdaptor gathers each turn's output and counts. The results are read once runBattle
 * returns, since it is called with waiting on.
 */
package lorvirex.mega;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

import robocode.BattleResults;
import robocode.control.BattleSpecification;
import robocode.control.BattlefieldSpecification;
import robocode.control.RobocodeEngine;
import robocode.control.RobotSpecification;
import robocode.control.events.BattleAdaptor;
import robocode.control.events.BattleCompletedEvent;
import robocode.control.events.BattleErrorEvent;
import robocode.control.events.TurnEndedEvent;
import robocode.control.snapshot.IRobotSnapshot;
import robocode.control.snapshot.RobotState;
import robocode.util.Utils;

public class MegaRobotBattleTest
{
	@Test
	public void winsAWholeBattleAgainstSittingDuck()
	{
		final StringBuilder output = new StringBuilder();
		// A one-slot array, so the anonymous listener can store the results while the variable
		// stays final.
		final BattleResults[][] results = new BattleResults[1][];
		// turns fought, turns with the radar on the duck, turns moving
		final int[] turns = new int[3];
		
		// Robocode's home is target, whose robots folder the build fills.
		RobocodeEngine engine = new RobocodeEngine(new File("target"));
		engine.addBattleListener(new BattleAdaptor()
		{
			@Override
			public void onTurnEnded(TurnEndedEvent event)
			{
				// The listener reads index 0 as MegaRobot and index 1 as the duck, the order of
				// the robots in the specification.
				IRobotSnapshot me = event.getTurnSnapshot().getRobots()[0];
				IRobotSnapshot duck = event.getTurnSnapshot().getRobots()[1];
				output.append(me.getOutputStreamSnapshot());
				// Turns after the duck dies in a round are not counted, so the ratios cover only
				// turns with a live target.
				if(duck.getState() == RobotState.DEAD)
				{
					return;
				}
				// Robocode headings run clockwise from north, so atan2 takes the x difference
				// first; a duck straight east gives π/2.
				double bearing = Math.atan2(duck.getX() - me.getX(), duck.getY() - me.getY());
				turns[0]++;
				// Counts a turn when the radar points within π/4 of the bearing, either side.
				turns[1] += Math.abs(Utils.normalRelativeAngle(me.getRadarHeading() - bearing)) < Math.PI / 4 ? 1 : 0;
				turns[2] += me.getVelocity() != 0 ? 1 : 0;
			}
			
			@Override
			public void onBattleCompleted(BattleCompletedEvent event)
			{
				results[0] = event.getSortedResults();
			}
			
			@Override
			public void onBattleError(BattleErrorEvent event)
			{
				output.append(event.getError());
			}
		});
		RobotSpecification[] robots = engine.getLocalRepository("lorvirex.mega.MegaRobot*,sample.SittingDuck");
		engine.runBattle(new BattleSpecification(3, new BattlefieldSpecification(800, 600), robots), true);
		engine.close();
		
		assertEquals(2, robots.length);
		assertFalse(output.toString(), output.toString().contains("Exception"));
		// The first sorted result is the winner; its name keeps the * of the repository pattern.
		assertEquals("lorvirex.mega.MegaRobot*", results[0][0].getTeamLeaderName());
		assertEquals(3, results[0][0].getFirsts());
		assertTrue(results[0][0].getBulletDamage() > 0);
		// The radar must be on the duck for more than 90% of counted turns, and the robot moving
		// for more than half.
		assertTrue(turns[1] > 0.9 * turns[0]);
		assertTrue(turns[2] > 0.5 * turns[0]);
	}
}
