package lorvirex.data.extrapolation;

/**
 * Spreads a value logged at one segment over the segments around it.
 */
public interface DataExtrapolator {
	/**
	 * @param selectedIndex the segment the value was logged at
	 * @param index the segment being updated
	 * @param oldValue the value stored at index
	 * @param newValue the value logged
	 * @return the new value for index
	 */
	public double getValue(int selectedIndex, int index, double oldValue, double newValue);
}
