/*
 * Declares the data accessors a strategic module must provide: a data index, a query on it, the
 * segmented query result and an extrapolator.
 */
package lorvirex.robot.strategy;

import lorvirex.data.DataIndex;
import lorvirex.data.DataSegmentation;
import lorvirex.data.extrapolation.DataExtrapolator;

public abstract class AbstractDataModule extends StrategicModule
{
    public abstract DataIndex getDataIndex();
    
    public abstract DataIndex.DataQuery getDataQuery();
    
    public abstract DataSegmentation.DataQueryResult getDataSegment();
    
    public abstract DataExtrapolator getExtrapolator();
}
