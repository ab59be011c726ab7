package net.torlatix.tp.graphics.costbase.table.model;

import java.util.Map;
import java.util.Map.Entry;

import net.torlatix.core.GMAODataManager;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.mi.graphics.shared.ObjectWrapper;
import net.torlatix.mi.objects.cic.CIC;
import net.torlatix.objects.GMAOObject;
import net.torlatix.tp.objects.work.DT;

/**
 * The Class CostBaseDTWrapper.
 */
public class CostBaseDTWrapper extends ObjectWrapper {

	/** The quantity. */
	private double quantity;

	/** The real cost. */
	private double realCost;

	/** The cic. */
	private final CIC cic;

	/** The CIC object concerned by the DT. */
	private IGTPObject cicObject;

	/**
	 * Instantiates a new cost base DT wrapper.
	 *
	 * @param dt the dt
	 */
	public CostBaseDTWrapper(DT dt) {

		gmaoObject = dt;

		Map<String, IGTPObject> ls = dt.getConcernedObjectMap();

		// When the DT concerns several objects, the last entry in iteration order is kept.
		for (Entry<String, IGTPObject> obj : ls.entrySet()) {

			cicObject = obj.getValue();
		}

		// The unit shown comes from the CIC of the concerned object's type.
		GMAOObject tpObject = GMAODataManager.getTPDataManager().getGMAOObject(cicObject.getTheObjectType().getCICId());

		this.cic = (CIC) tpObject;

	}

	/**
	 * Gets the qtity value.
	 *
	 * @return the qtity
	 */
	public String getQuantity() {

		String qtity = cicObject.getA3DAttributeStringValue("7", "143");

		// An empty or missing quantity counts as 0, which makes the unit cost "non pertinent".
		if (qtity == null || qtity.equals("")) {

			this.quantity = 0;
		} else {

			this.quantity = Double.parseDouble(qtity);
		}

		return qtity;
	}

	/**
	 * Gets the unite value.
	 *
	 * @return the unite
	 */
	public String getUnite() {

		return cic.getA3DAttributeValue("1", "65").getVisibleAttributeValue();
	}

	/**
	 * Gets the real cost value.
	 *
	 * @return the real cost
	 */
	public String getRealCost() {

		String cost = (String) this.getColumnFromA3DId("20", "463");

		if (cost == null || cost.equals("")) {

			// -1 marks a missing real cost, so a real cost of exactly -1 is treated as missing
			// too.
			this.realCost = -1;

		} else {

			this.realCost = Double.parseDouble(cost);
		}

		return cost;
	}

	/**
	 * Gets the unit cost value.
	 *
	 * @return the unit cost
	 */
	public String getUnitCost() {

		// Both getters are called for their side effect of refreshing quantity and realCost from
		// the current values.
		this.getQuantity();

		this.getRealCost();

		if (this.quantity == 0 || this.realCost == -1) {

			return "non pertinent";
		} else {

			// For example a real cost of 1500 with a quantity of 4 gives "375.0".
			double unitCost = (this.realCost / this.quantity);

			return String.valueOf(unitCost);
		}

	}
}
