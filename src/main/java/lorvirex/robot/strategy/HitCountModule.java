/*
 * Keeps the robot's shooting statistics. Each bullet from a BulletFiredEvent is stored, and each
 * BulletHitEvent increments a hit counter. Recent accuracy is read from the stored bullets by
 * counting those with a victim among the last few. Death and win reset both.
 */
package lorvirex.robot.strategy;

import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

import lorvirex.robot.event.BulletFiredEvent;

import robocode.Bullet;
import robocode.BulletHitEvent;
import robocode.DeathEvent;
import robocode.WinEvent;

public class HitCountModule extends StrategicModule
{
	private int hitCount;
	private List<Bullet> bullets;
	
	public HitCountModule()
	{
		// The list is created in resetStats, so it exists from construction onward.
		this.resetStats();
	}
	
	public int getBulletCount()
	{
		return this.bullets.size();
	}
	
	public int getHitCount()
	{
		return this.hitCount;
	}
	
	public int getLastHitCount(int lastShots)
	{
		if(this.bullets.isEmpty())
		{
			return 0;
		}
		
		lastShots = Math.min(lastShots, this.bullets.size());
		int lastHitCount = 0;
		// start after the last bullet so that it is included when walking backwards
		ListIterator<Bullet> it = this.bullets.listIterator(this.bullets.size());
		
		for(int i = 0; i < lastShots && it.hasPrevious(); ++i)
		{
			Bullet bullet = it.previous();
			
			// A stored bullet counts as a hit once it has a victim, so recent ratios follow the
			// bullets' own state rather than hitCount.
			if(bullet.getVictim() != null)
			{
				++lastHitCount;
			}
		}
		
		return lastHitCount;
	}
	
	public double getHitRatio()
	{
		return this.getBulletCount() != 0 ? (double)this.getHitCount() / this.getBulletCount() : 0;
	}
	
	public double getLastHitRatio(int lastShots)
	{
		// Capping at the stored count averages over fewer shots than asked. With two bullets and
		// one hit, getLastHitRatio(5) is 0.5; with no bullets it is 0.
		lastShots = Math.min(lastShots, this.bullets.size());
		return lastShots != 0 ? (double)this.getLastHitCount(lastShots) / lastShots : 0;
	}
	
	@Override
	public void onBulletFired(BulletFiredEvent event)
	{
		this.bullets.add(event.getBullet());
	}
	
	@Override
	public void onBulletHit(BulletHitEvent event)
	{
		// hitCount is kept apart from the list, so getHitRatio can differ from a ratio taken over
		// the stored bullets.
		++this.hitCount;
	}
	
	@Override
	public void onDeath(DeathEvent event)
	{
		this.resetStats();
	}
	
	@Override
	public void onWin(WinEvent event)
	{
		this.resetStats();
	}

	protected void resetStats()
	{
		this.hitCount = 0;
		this.bullets = new LinkedList<Bullet>();
	}
}
