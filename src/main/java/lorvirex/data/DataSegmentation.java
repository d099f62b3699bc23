package lorvirex.data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps values over the last index of a DataIndex for each combination of the other indexes'
 * segments.
 */
public class DataSegmentation
{
	private DataIndex dataIndex;
	/**
	 * List keys compare by content and order.
	 */
	private Map<List<String>, DataQueryResult> data = new HashMap<List<String>, DataQueryResult>();
	
	/**
	 * The stored values of one combination of segments; a change to them is kept.
	 */
	public static class DataQueryResult
	{
		private double[] values;
		
		public DataQueryResult(int segments)
		{
			values = new double[segments];
		}
		
		public int getSegments()
		{
			return values.length;
		}
		
		public double getValueAt(int index)
		{
			return values[index];
		}
		
		public void setValueAt(int index, double value)
		{
			values[index] = value;
		}
		
		/**
		 * The segment the value falls in over min..max, clamped to the first and last segment.
		 */
		public int getIndexFor(double value, double min, double max)
		{
			// The mapping is the same as DataIndex.DataQuery.addSegment, so logged and queried
			// segments line up.
			return DataIndex.segmentOf(value, min, max, getSegments());
		}
	}
	
	public DataSegmentation(DataIndex dataIndex)
	{
		this.dataIndex = dataIndex;
	}
	
	/**
	 * The same combination of segments returns the same stored values; a new one starts at 0.
	 */
	public DataQueryResult queryData(DataIndex.DataQuery query)
	{
		// The key is a copy, so later addSegment calls on the query cannot change a key already in
		// the map.
		List<String> key = new ArrayList<String>(query.getQuerySegments());
		DataQueryResult result = data.get(key);
		
		if(result == null)
		{
			List<String> names = dataIndex.getIndexNames();
			// The size comes from the last index added. With no index at all, names.get(-1)
			// throws.
			result = new DataQueryResult(dataIndex.getSegmentsByName(names.get(names.size() - 1)));
			data.put(key, result);
		}
		
		return result;
	}
}
