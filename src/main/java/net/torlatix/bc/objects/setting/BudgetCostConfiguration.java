package net.torlatix.bc.objects.setting;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map;

import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttributeValue;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPEnumValue;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.objects.setting.GMAOCommonConfiguration;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.constants.A3DFixedConstants;

/**
 * Objet de configuration du module de budget et coûts (type A3D "479") : vues des enveloppes et des
 * coordinateurs budgétaires, mois de début et de fin de l'exercice.
 */
public class BudgetCostConfiguration extends GMAOCommonConfiguration {

	/** Valeurs d'énumération du mois de début (1650 = janvier) et de fin (1662 = janvier) d'exercice */
	protected static final int START_MONTH_ENUM_BASE = 1649;
	/**
	 * An enum id minus its base gives the month number. For example, a start id of 1653 minus 1649
	 * gives 4, which is April.
	 */
	protected static final int END_MONTH_ENUM_BASE = 1661;

	protected Map<IGTPViewType, List<IGTPView>> budgetCostMap;
	protected Map<IGTPViewType, List<IGTPView>> budgetCostCoordinatorMap;

	public BudgetCostConfiguration() {
		super();
	}

	@Override
	protected void init() {
		super.init();
		// Clearing the view caches makes the getters below read the attribute again on their next
		// call.
		budgetCostMap = null;
		budgetCostCoordinatorMap = null;
	}

	@Override
	protected String getLibelleCategoryA3DId() {
		return "5";
	}

	@Override
	public String getXMLTag() {
		return "BUDGET_COST_CONFIGURATION";
	}

	@Override
	public boolean isBC() {
		return true;
	}

	@Override
	public boolean isBCConfiguration() {
		return true;
	}

	/**
	 * @return les vues des enveloppes budgétaires
	 */
	public Map<IGTPViewType, List<IGTPView>> getBudgetCostMap() {
		// Filled on first use. A null lookup result is not cached, so the lookup is retried on
		// every call.
		if (budgetCostMap == null)
			budgetCostMap = getViewMapFromAttribute("5", A3DFixedConstants.A3D_ATT_BUDGET_VIEW_A3D_ID);
		return budgetCostMap;
	}

	/**
	 * @return les vues des coordinateurs budgétaires
	 */
	public Map<IGTPViewType, List<IGTPView>> getBudgetCostCoordinatorMap() {
		if (budgetCostCoordinatorMap == null)
			budgetCostCoordinatorMap = getViewMapFromAttribute("5", A3DFixedConstants.A3D_ATT_BUDGET_COST_COORDINATOR_VIEW_A3D_ID);
		return budgetCostCoordinatorMap;
	}

	/**
	 * @return le mois de début d'exercice, nul s'il n'est pas renseigné
	 */
	public IGTPEnumValue getStartFiscalYear() {
		return getEnumValue(A3DFixedConstants.A3D_ATT_START_FISCAL_YEAR_A3D_ID);
	}

	/**
	 * @return le mois de fin d'exercice, nul s'il n'est pas renseigné
	 */
	public IGTPEnumValue getEndFiscalYear() {
		return getEnumValue(A3DFixedConstants.A3D_ATT_END_FISCAL_YEAR_A3D_ID);
	}

	/**
	 * Premier jour de l'exercice fiscalYear : le premier jour du mois de début, janvier par défaut.
	 */
	public Date getStartFiscalYearDate(int fiscalYear) {
		int startMonth = getStartMonth();
		// Calendar months count from 0, which is why one is subtracted. The date is midnight in
		// the default time zone.
		return new GregorianCalendar(fiscalYear, startMonth - 1, 1).getTime();
	}

	/**
	 * Dernier jour de l'exercice fiscalYear : le dernier jour du mois de fin, décembre par défaut.
	 * Quand le mois de fin précède le mois de début, l'exercice se termine l'année suivante : pour
	 * un exercice de septembre à août, l'exercice 2024 finit le 31/08/2025.
	 */
	public Date getEndFiscalYearDate(int fiscalYear) {
		int endMonth = getEndMonth();
		// Equal start and end months stay in the same year, which gives a one-month exercise.
		// Start and end both set to March run from 1 March to 31 March.
		int year = (endMonth < getStartMonth()) ? fiscalYear + 1 : fiscalYear;
		GregorianCalendar cal = new GregorianCalendar(year, endMonth - 1, 1);
		// getActualMaximum follows the calendar, so a February end gives the 29th in leap years
		// such as 2028 and the 28th otherwise. The result is midnight at the start of that day, so
		// later times on the same day fall after it.
		cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
		return cal.getTime();
	}

	protected int getStartMonth() {
		return getMonth(getStartFiscalYear(), START_MONTH_ENUM_BASE, 1);
	}

	protected int getEndMonth() {
		return getMonth(getEndFiscalYear(), END_MONTH_ENUM_BASE, 12);
	}

	/**
	 * Mois (1 à 12) d'une valeur d'énumération de mois, ou la valeur par défaut.
	 */
	protected static int getMonth(IGTPEnumValue val, int enumBase, int defaultMonth) {
		// A missing value, a non-numeric id (read as 0) or a result outside 1 to 12 all fall back
		// to defaultMonth.
		int month = (val != null) ? A3DStringUtils.toInteger(val.getA3DId(), 0) - enumBase : 0;
		return (month >= 1 && month <= 12) ? month : defaultMonth;
	}

	protected IGTPEnumValue getEnumValue(String attA3dId) {
		IGTPAttributeValue val = getObjectAttributeValue("5", attA3dId);
		// When several enum values are set, only the first is used.
		return (val != null && A3DUtils.listNotNullOrEmpty(val.getLstEnumValue())) ? val.getLstEnumValue().get(0) : null;
	}
}
