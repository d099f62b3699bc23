package lorvirex.data;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import lorvirex.util.RoboUtils;

/**
 * Names the indexes data is segmented by, each with its number of segments. The last index added
 * is the one data is kept over; the others select which data.
 */
public class DataIndex
{
	/**
	 * Insertion order is kept, so getIndexNames lists indexes in the order added. Adding an
	 * existing name again replaces its count but keeps its place.
	 */
	private Map<String, Integer> indexes = new LinkedHashMap<String, Integer>();
	
	/**
	 * Picks query segments by name, each kept as "name:segment".
	 */
	public class DataQuery
	{
		private List<String> querySegments = new LinkedList<String>();
		
		public DataQuery addSegment(String name, int segment)
		{
			// The order of addSegment calls is part of the key, so the same segments added in
			// another order find other stored values.
			querySegments.add(name + ":" + segment);
			return this;
		}
		
		/**
		 * Adds the segment the value falls in among that index's segments over min..max.
		 */
		public DataQuery addSegment(String name, double value, double min, double max)
		{
			return addSegment(name, segmentOf(value, min, max, getSegmentsByName(name)));
		}
		
		public List<String> getQuerySegments()
		{
			return querySegments;
		}
	}
	
	public void addIndex(String name, int segments)
	{
		indexes.put(name, segments);
	}
	
	public int getSegmentsByName(String name)
	{
		// An unknown name unboxes null and throws NullPointerException.
		return indexes.get(name);
	}
	
	public List<String> getIndexNames()
	{
		return new ArrayList<String>(indexes.keySet());
	}
	
	public DataQuery createQuery()
	{
		return new DataQuery();
	}
	
	/**
	 * Min maps to the first segment and max to the last, values beyond them are clamped; it is the
	 * inverse of Wave.calculateGuessFactor over -1..1.
	 */
	static int segmentOf(double value, double min, double max, int segments)
	{
		// For example, 100 over 0..800 with 3 segments gives 0.125 * 2 = 0.25, which rounds to 0.
		// 5000 clamps to 1 and gives the last segment, 2.
		return (int)Math.round(RoboUtils.limit(0, (value - min) / (max - min), 1) * (segments - 1));
	}
}
