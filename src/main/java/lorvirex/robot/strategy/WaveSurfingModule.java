package lorvirex.robot.strategy;

import java.awt.geom.Point2D;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

import lorvirex.data.DataSegmentWave;
import lorvirex.data.DataSegmentation;
import lorvirex.robot.RobotInfo;
import lorvirex.util.RoboUtils;
import lorvirex.wave.Wave;

import robocode.Bullet;
import robocode.BulletHitBulletEvent;
import robocode.BulletHitEvent;
import robocode.HitByBulletEvent;
import robocode.Rules;
import robocode.ScannedRobotEvent;
import robocode.StatusEvent;
import robocode.util.Utils;

public class WaveSurfingModule extends StrategicModule {

    private AbstractDataModule dataModule;
    private HistoryTrackingModule historyModule;
    private double lastTargetHitPower;
    private List<DataSegmentWave> waves;

    public WaveSurfingModule(AbstractDataModule dataModule, HistoryTrackingModule historyModule) {
        this.dataModule = dataModule;
        this.historyModule = historyModule;
        waves = new LinkedList<DataSegmentWave>();
    }

    public AbstractDataModule getDataModule() {
        return dataModule;
    }

    public HistoryTrackingModule getHistoryModule() {
        return historyModule;
    }

    public List<DataSegmentWave> getWaves() {
        return waves;
    }

    @Override
    public void onBulletHit(BulletHitEvent e) {
        lastTargetHitPower = e.getBullet().getPower();
    }

    @Override
    public void onHitByBullet(HitByBulletEvent e) {
        RobotInfo surfer = new RobotInfo(getRobot());
        Bullet bullet = e.getBullet();
        logHit(surfer, bullet);
    }

    @Override
    public void onBulletHitBullet(BulletHitBulletEvent e) {
        RobotInfo surfer = new RobotInfo(getRobot());
        Bullet bullet = e.getHitBullet();
        logHit(surfer, bullet);
    }

    @Override
    public void onStatus(StatusEvent e) {
        //log our state and process tick on shooter wave
        RobotInfo myInfo = new RobotInfo(getRobot());
        processWaves(myInfo);

        //now choose the wave to surf
        DataSegmentWave wave = getBestSurfableEnemyWave(myInfo);
        if (wave != null && wave.isValid()) {
            Point2D moveTo = chooseSafestPosition(myInfo, wave);
            getRobot().setDestination(moveTo);
        }
    }

    @Override
    public void onScannedRobot(ScannedRobotEvent event) {
        //check for energy change and create appropriate data segment wave
        fireEnemyWave();
    }

    /**
     * Logs surfers hit within DataSegmentWave closest to the hit.
     */
    protected void logHit(RobotInfo surfer, Bullet bullet) {
        // The bullet's coordinates stand in for where we were when hit, with our own heading,
        // velocity, energy and time.
        RobotInfo target = new RobotInfo(
                new Point2D.Double(bullet.getX(), bullet.getY()), //position - estimated from bullet traveling along its path
                surfer.getHeadingRadians(), surfer.getVelocity(), surfer.getEnergy(), surfer.getTime(), //my time and info we were hit
                surfer.getBattleFieldWidth(), surfer.getBattleFieldHeight());

        DataSegmentWave wave = getBestSurfableEnemyWave(target);
        if (wave == null || !wave.isValid()) {
            return;
        }
        //this wave will be invalid at this point
        wave.logTargetHit(target, 1.0);
        wave.setValid(false);
    }

    /**
     * Processes all waves (removing invalid, and calculating hits for valid, marking them invalid)
     * @param surfer our info
     */
    protected void processWaves(RobotInfo surfer) {
        ListIterator<DataSegmentWave> waveIt = waves.listIterator();
        while (waveIt.hasNext()) {
            //since bullet can hit target within its arc, there will be calculation as we travel so we will know when its too late to calculate hit
            Wave wave = waveIt.next();
            // Waves marked invalid by a hit or by logHit are dropped here, on the next status
            // tick, rather than when they are marked.
            if (!wave.isValid()) {
                waveIt.remove();
                continue;
            }
            if (wave.isTargetHit(surfer)) {
                // Passing over us logs with weight 0.33, while an actual bullet hit in logHit logs
                // with 1.0.
                wave.logTargetHit(surfer, 0.33);
                wave.setValid(false);
            }
        }
    }

    /**
     * Checks for bullet fire between previous two ticks and creates data segment wave if necessary
     */
    protected void fireEnemyWave() {
        //check if we've got three entries
        if (getHistoryModule().getEntries() < 3) {
            return;
        }
        //look for energy shots between paststatus and current status
        RobotInfo targetBefore = getHistoryModule().getTargetInfo(1);
        RobotInfo targetNow = getHistoryModule().getTargetInfo(0);
        RobotInfo surferBeforeBefore = getHistoryModule().getMyInfo(2);

        if (isShotFireDetected(targetNow, targetBefore)) {
            //wave originates from the shooter's previous position, fire power is the detected energy drop
            DataSegmentWave wave = new DataSegmentWave(
                    new RobotInfo(
                    targetBefore.getPosition(),
                    targetBefore.getHeadingRadians(), targetBefore.getVelocity(), targetBefore.getEnergy(), targetNow.getTime(),
                    targetNow.getBattleFieldWidth(), targetNow.getBattleFieldHeight()), surferBeforeBefore, targetBefore.getEnergy() - (targetNow.getEnergy() + Rules.getBulletDamage(lastTargetHitPower)), getDataModule().getDataSegment(), getDataModule().getExtrapolator());
            waves.add(wave);
        }

        // The hit power is cleared once per scan, so bullet damage offsets only the next energy
        // comparison.
        if (lastTargetHitPower != 0d) {
            lastTargetHitPower = 0D;
        }
    }

    /**
     * Determines and returns best position to be in. Depending on the best interception guessfactor returned.
     * 
     * The idea consists of three steps:
     * 1) find fore and hind intersections and find out their maximal angles
     * 2) find the segment with lowest danger
     * 3) return position for angle of that segment
     */
    protected Point2D chooseSafestPosition(RobotInfo surfer, DataSegmentWave wave) {

        Wave.ClockDirection targetDirection = wave.getDirection();

        //calculate start intercept points

        RobotInfo forwardInfo = targetDirection == Wave.ClockDirection.Clockwise ? wave.getInterceptionInfo(surfer, Wave.ClockDirection.Clockwise) : wave.getInterceptionInfo(surfer, Wave.ClockDirection.Counterclockwise);
        RobotInfo backwardInfo = targetDirection == Wave.ClockDirection.Clockwise ? wave.getInterceptionInfo(surfer, Wave.ClockDirection.Counterclockwise) : wave.getInterceptionInfo(surfer, Wave.ClockDirection.Clockwise);

        //now determine angle from fire source to all three points
        double forwardAngle = targetDirection.getFactor() * Utils.normalRelativeAngle(wave.absoluteShooterAngle(forwardInfo) - wave.getAbsoluteFireAngle());
        double backwardAngle = targetDirection.getFactor() * Utils.normalRelativeAngle(wave.absoluteShooterAngle(backwardInfo) - wave.getAbsoluteFireAngle());
        double myAngle = targetDirection.getFactor() * Utils.normalRelativeAngle(wave.absoluteShooterAngle(surfer) - wave.getAbsoluteFireAngle());

        //limit to maxEscapeAngle just in case
        double maxEscapeAngle = wave.getMaxEscapeAngle();

        forwardAngle = RoboUtils.limit(-maxEscapeAngle, forwardAngle, maxEscapeAngle);
        backwardAngle = RoboUtils.limit(-maxEscapeAngle, backwardAngle, maxEscapeAngle);
        myAngle = RoboUtils.limit(-maxEscapeAngle, myAngle, maxEscapeAngle);

        //get the indexes from dataSegment for the angles
        int minIndex = wave.getDataSegment().getIndexFor(backwardAngle, -maxEscapeAngle, maxEscapeAngle);
        int maxIndex = wave.getDataSegment().getIndexFor(forwardAngle, -maxEscapeAngle, maxEscapeAngle);
        int myIndex = wave.getDataSegment().getIndexFor(myAngle, -maxEscapeAngle, maxEscapeAngle);

        //widen the search range by one segment on each side, kept within the array boundaries
        DataSegmentation.DataQueryResult dataSegment = wave.getDataSegment();

        // Widening by one segment is clamped to 0..segments-1, so with 31 segments an index of 0
        // stays 0 and 30 stays 30.
        minIndex = (int) RoboUtils.limit(0, minIndex - 1, dataSegment.getSegments() - 1);
        maxIndex = (int) RoboUtils.limit(0, maxIndex + 1, dataSegment.getSegments() - 1);
        myIndex = (int) RoboUtils.limit(0, myIndex, dataSegment.getSegments() - 1);

        //do a search starting from that segment of the data and find all direction swings
        int bestIndex = findSafeIndex(dataSegment, minIndex, maxIndex, myIndex);

        //grab the middle segment, and if the segment index is the same as middle - go near the target (its safe!)
        int middleIndex = (dataSegment.getSegments() - 1) / 2;

        // The middle segment is guess factor zero, so the target's own position is returned as the
        // destination.
        if (bestIndex == middleIndex) {
            return wave.getTarget().getPosition();
        }
        // Segments below the middle sit on the backward side, so they are projected toward the
        // backward interception point, and those above toward the forward one.
        if (bestIndex < middleIndex) {
            double guessFactor = Wave.calculateGuessFactor(wave.getDataSegment().getSegments(), bestIndex);
            double absAngle = wave.getTarget().absoluteAngle(backwardInfo);
            double surfRelativeAngle = Math.abs(Wave.calculateFireAngleOffset(wave.getDirection(), guessFactor, wave.getFirePower()));

            // The offset is the tangent of the surf angle times the shooter-target distance,
            // projected sideways from the target's position; an angle of 0.1 rad at 500 units
            // gives about 50 units.
            return RoboUtils.projectPoint(wave.getTarget().getPosition(), absAngle, Math.tan(surfRelativeAngle) * wave.getShooter().distance(wave.getTarget()));
        } else {
            double guessFactor = Wave.calculateGuessFactor(wave.getDataSegment().getSegments(), bestIndex);
            double absAngle = wave.getTarget().absoluteAngle(forwardInfo);
            double surfRelativeAngle = Math.abs(Wave.calculateFireAngleOffset(wave.getDirection(), guessFactor, wave.getFirePower()));

            return RoboUtils.projectPoint(wave.getTarget().getPosition(), absAngle, Math.tan(surfRelativeAngle) * wave.getShooter().distance(wave.getTarget()));
        }
    }

    /**
     * Searches outward from myIndex in both directions for the segment with the lowest normalized danger,
     * stopping a direction early once it reaches a very dangerous segment while a fairly safe one is already known.
     */
    protected int findSafeIndex(DataSegmentation.DataQueryResult dataSegment, int minIndex, int maxIndex, int myIndex) {
        double minValue = Double.MAX_VALUE;
        double maxValue = Double.MIN_VALUE;
        for (int i = minIndex; i <= maxIndex; ++i) {
            minValue = Math.min(minValue, dataSegment.getValueAt(i));
            maxValue = Math.max(maxValue, dataSegment.getValueAt(i));
        }

        int safeIndex = myIndex;
        int j = myIndex;
        // Walks i down and j up from myIndex at the same time; the loop runs while either side is
        // still inside [minIndex, maxIndex].
        for (int i = myIndex; i >= minIndex || j <= maxIndex; --i, ++j) {

            // If every segment in the range holds the same value, maxValue - minValue is zero and
            // each normalized value becomes NaN; NaN compares false, so safeIndex then stays at
            // myIndex.
            double safeValue = (dataSegment.getValueAt(safeIndex) - minValue) / (maxValue - minValue);

            if (i >= minIndex) {
                double value = (dataSegment.getValueAt(i) - minValue) / (maxValue - minValue);
                //early terminate the loop if there is absolutely no chance we will find safer position
                if (value > 0.9 && safeValue < 0.3) {
                    i = minIndex;
                } else {
                    if (value < safeValue) {
                        safeIndex = i;
                        safeValue = value;
                    }
                }
            }

            if (j <= maxIndex) {
                double value = (dataSegment.getValueAt(j) - minValue) / (maxValue - minValue);
                //early terminate the loop if there is absolutely no chance we will find safer position
                if (value > 0.9 && safeValue < 0.3) {
                    j = maxIndex;
                } else {
                    if (value < safeValue) {
                        safeIndex = j;
                    }
                }
            }
        }

        return safeIndex;
    }

    /**
     * Returns best surfable enemy wave - one that is the closest to hit us soon
     */
    protected DataSegmentWave getBestSurfableEnemyWave(RobotInfo surfer) {
        double distance = Double.MAX_VALUE;
        DataSegmentWave bestWave = null;
        for (DataSegmentWave wave : waves) {
            // Picks the wave whose front is nearest our current distance from its origin, whether
            // it has not yet reached us or has already passed.
            double waveDistance = Math.abs(surfer.distance(wave.getShooter()) - wave.getDistanceTraveled(surfer.getTime()));
            if (waveDistance < distance) {
                bestWave = wave;
                distance = waveDistance;
            }
        }
        return bestWave;
    }

    protected boolean isShotFireDetected(RobotInfo now, RobotInfo before) {
        // A drop in the shooter's energy beyond the damage our last bullet dealt is read as a shot
        // of that power; for example, 100 before, 97.5 now and no hit give 2.5. A drop outside the
        // bullet power range, 0.1 to 3, is no shot; a wall hit or a ram within it still reads as one.
        double bulletPower = (before.getEnergy() - (now.getEnergy() + Rules.getBulletDamage(lastTargetHitPower)));
        if (bulletPower >= Rules.MIN_BULLET_POWER - 0.001 && bulletPower <= Rules.MAX_BULLET_POWER + 0.001) {
            return true;
        }
        return false;
    }
}
