/*
 * Immutable holder of one DT's current cost figures (estimated, revised, real, engagement) and its
 * planned start and end dates, all set once through the constructor and read back through getters.
 */
package net.torlatix.tp.graphics.annualvalue.dt.object;

public class CurrentDTValues {
		
		
	/**
	 * Boxed Double, so any cost may be null; the dates stay as unparsed strings.
	 */
	private final Double estimatedCost;
	private final Double revisedCost;
	private final Double realCost;
	private final Double engagement;

	private final String plannedDateStart;
	private final String plannedDateEnd;
	
	public CurrentDTValues(Double estimatedCost, Double revisedCost, Double realCost, Double engagement, String plannedDateStart, String plannedDateEnd) {
		super();
		this.estimatedCost = estimatedCost;
		this.revisedCost = revisedCost;
		this.realCost = realCost;
		this.engagement = engagement;
		this.plannedDateStart = plannedDateStart;
		this.plannedDateEnd = plannedDateEnd;
	}

	public String getPlannedDateStart() {
		return plannedDateStart;
	}

	public String getPlannedDateEnd() {
		return plannedDateEnd;
	}

	public Double getEngagement() {
		return engagement;
	}

	

	public Double getEstimatedCost() {
		return estimatedCost;
	}

	public Double getRealCost() {
		return realCost;
	}

	public Double getRevisedCost() {
		return revisedCost;
	}

	

}
