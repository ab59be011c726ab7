/*
 * Holds five cost figures for one PT as immutable boxed Double values. The constructor stores each
 * argument as given, null included, and each getter returns its field unchanged.
 */
package net.torlatix.tp.graphics.annualvalue.pt.object;

public class CurrentPTValues {
	
	private final Double engagement;
	private final Double realCost;
	private final Double dtCost;
	private final Double costAdjustment;
	private final Double adjustedCost;
	
	/**
	 * Argument order is engagement, real cost, DT cost, cost adjustment, adjusted cost. All five
	 * are Double, so swapped arguments still compile.
	 */
	public CurrentPTValues(Double engagement, Double realCost, Double dtCost, Double costAdjustment, Double adjustedCost){
		this.engagement = engagement;
		this.realCost = realCost;
		this.dtCost = dtCost;
		this.costAdjustment = costAdjustment;
		this.adjustedCost = adjustedCost;		
	}

	public Double getEngagement() {
		return this.engagement;
	}

	public Double getRealCost() {
		return this.realCost;
	}

	public Double getDtCost() {
		return this.dtCost;
	}

	public Double getCostAdjustement() {
		return this.costAdjustment;
	}

	public Double getAdjustedCost() {
		return this.adjustedCost;
	}


}
