package lorvirex.robot.strategy;

import java.util.LinkedList;
import java.util.List;

import lorvirex.robot.RobotInfo;
import lorvirex.util.RoboUtils;

import robocode.ScannedRobotEvent;

/**
 * Keeps paired snapshots of this robot and the target per scan. The two lists always grow and
 * shrink together.
 */
public class HistoryTrackingModule extends StrategicModule
{
	private List<RobotInfo> myHistory;
	private List<RobotInfo> targetHistory;
	private int maxEntries;
	
	public HistoryTrackingModule(int maxEntries)
	{
		this.maxEntries = maxEntries;
		this.myHistory = new LinkedList<RobotInfo>();
		this.targetHistory = new LinkedList<RobotInfo>();
	}
	
	public int getMaxEntries()
	{
		return this.maxEntries;
	}
	
	public int getEntries()
	{
		// Uses the target list's size, which always equals myHistory's size.
		return this.targetHistory.size();
	}
	
	/**
	 * Returns information about opponent's turnsBack turns ago
	 * @param turnsBack Number of turns before last turn to get information from, 0 means last turn, maxEntries-1 means first turn
	 * @return Information about opponent's turnsBack turns ago, or null if it is not yet avaialble
	 */
	public RobotInfo getTargetInfo(int turnsBack)
	{
		// Asking further back than the stored entries returns null instead of clamping.
		if(this.targetHistory.isEmpty() || turnsBack > this.getEntries() - 1)
		{
			return null;
		}
		else
		{
			turnsBack = (int)RoboUtils.limit(0, turnsBack, this.getEntries() - 1);
			// Entries are oldest first. With 5 entries, turnsBack 0 reads index 4 and turnsBack 4
			// reads index 0.
			return this.targetHistory.get(this.getEntries() - 1 - turnsBack);
		}
	}
	
	/**
	 * Returns information about robot's turnsBack turns ago
	 * @param turnsBack Number of turns before last turn to get information from, 0 means last turn, maxEntries-1 means first turn
	 * @return Information about robot's turnsBack turns ago, or null if it is not yet avaialble
	 */
	public RobotInfo getMyInfo(int turnsBack)
	{
		if(this.myHistory.isEmpty() || turnsBack > this.getEntries() - 1)
		{
			return null;
		}
		else
		{
			turnsBack = (int)RoboUtils.limit(0, turnsBack, this.getEntries() - 1);
			return this.myHistory.get(this.getEntries() - 1 - turnsBack);
		}
	}
	
	@Override
	public void onScannedRobot(ScannedRobotEvent event)
	{
		RobotInfo me = new RobotInfo(this.getRobot());
		RobotInfo target = new RobotInfo(event, this.getRobot());
		
		this.addHistoryEntry(me, target);
	}
	
	protected void addHistoryEntry(RobotInfo me, RobotInfo target)
	{
		this.myHistory.add(me);
		this.targetHistory.add(target);
		
		// One entry is dropped per add, so the size stays at most maxEntries. Both lists are
		// trimmed so index i in each refers to the same scan.
		if(this.myHistory.size() > this.getMaxEntries())
		{
			this.myHistory.remove(0);
			this.targetHistory.remove(0);
		}
	}
}
