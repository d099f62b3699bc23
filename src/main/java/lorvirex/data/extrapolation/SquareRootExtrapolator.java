package lorvirex.data.extrapolation;

import lorvirex.util.RoboUtils;

/**
 * Weights bins by f(x)=(1/sqrt(2*x*(1-k^2)/k^2+1)-k)*(1+k/(1-k)) where k is the
 * smoothness factor and x is the normalized distance of a bin from the center bin,
 * ranging over [0,1].
 */

public class SquareRootExtrapolator implements DataExtrapolator{
	/**stores calculated bin weights, these are a function of smoothness factor*/
	protected double[] binWeights;
	/**
	 * the value of constant k in formula f(x)=(1/sqrt(2*x*(1-k^2)/k^2+1)-k)*(1+k/(1-k))
	 */
	protected double smoothnessFactor;
	/**stores weight for the old value when calculating the extrapolated value*/
	protected double oldValueWeight;
	/**stores weight for the new value when calculating the extrapolated value*/
	protected double newValueWeight;
	
	/**
	 * initialize the extrapolator and precalculate the bin weights
	 * @param segmentCount number of data segments to remember
	 * @param smoothnessFactor the value of constant k in formula f(x)=(1/sqrt(2*x*(1-k^2)/k^2+1)-k)*(1+k/(1-k))
	 * @param oldValueWeight weight of the old value when calculating the extrapolated value
	 * @param newValueWeight weight of the new value when calculating the extrapolated value
	 */
	public SquareRootExtrapolator(int segmentCount, double smoothnessFactor, double oldValueWeight, double newValueWeight){
		// Odd length keeps one center bin; for example, segmentCount 10 gives 21 bins with center
		// index 10, so offsets from -10 to 10 fit.
		binWeights = new double[segmentCount/2*4+1];
		this.smoothnessFactor = smoothnessFactor;
		this.oldValueWeight = oldValueWeight;
		this.newValueWeight = newValueWeight;
		
		
		for(int i=0; i<binWeights.length; i++){
			binWeights[i] = calculateBinWeight(i, binWeights.length, smoothnessFactor);
		}
	}
	
	/**blends the old value with a weighted average of the old value and the new value scaled by
	 * the weight of the bin at the given offset from the selected index*/
	@Override
	public double getValue(int selectedIndex, int index, double oldValue, double newValue) {
		// The offset selectedIndex-index must lie within ±(length-1)/2, or the lookup throws
		// ArrayIndexOutOfBoundsException.
		double binValue =  binWeights[(binWeights.length-1)/2 -(selectedIndex - index)];
		// Outer bins can come out negative for some k, so they are clamped to add nothing.
		if( binValue < 0 )
			binValue = 0;
		//this implies that the index corresponding to the middle of binWeights array has highest weight
		return oldValue*(1-newValue) + newValue*RoboUtils.weightedAverage(
				oldValue, newValue*binValue, oldValueWeight, newValueWeight )  ;
	}

	protected double calculateBinWeight(int binIndex, int binCount, double smoothnessFactor){
		// binCount is always odd here, so the integer division is exact; a single bin gives center
		// 0 and x becomes NaN.
		double centerIndex = (binCount-1)/2; 
		double x = Math.abs(centerIndex-binIndex)/centerIndex;   
		
		// At x=0 the weight is exactly 1. k must not be 0 or 1, since both divide by zero.
		return  (1/ ( Math.sqrt( 2*x*(1-Math.pow(smoothnessFactor, 2))/Math.pow(smoothnessFactor, 2)+1)) -smoothnessFactor)
				*(1+ smoothnessFactor/(1-smoothnessFactor)) ;
	}
}
