package net.torlatix.tp.graphics.programmation.workprograms.currentworkprograms.table.model;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import net.torlatix.bc.objects.setting.BudgetCostConfiguration;
import net.torlatix.core.GMAODataManager;
import net.torlatix.mi.graphics.shared.ObjectWrapper;
import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.A3DDateUtils;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.alerts.wrapper.interfaces.IObjectWrapper;
import net.torlatix.shared.configuration.tables.components.TableColumnsParser;
import net.torlatix.shared.constants.A3DFixedConstants;
import net.torlatix.shared.graphics.treetable.transfer.interfaces.IObjectWrapperTransferable;
import net.torlatix.tp.graphics.programmation.multiyearplan.program.detail.treetable.model.EnvelopeObjectWrapper;
import net.torlatix.tp.graphics.programmation.multiyearplan.table.model.MultiYearPlanWrapper;
import net.torlatix.tp.objects.work.AnnualValuePT;
import net.torlatix.tp.objects.work.PT;

/**
 * Exposes one work program (PT) as a table row. The status tests compare the enumeration id of
 * attribute 477; dates, costs and priority are read on the program itself, so they hold whatever
 * columns the table shows.
 */
public class WorkProgramsWrapper extends ObjectWrapper implements IObjectWrapperTransferable {

	/**
	 * Rows built without a parser get their columns later through initColumns, as
	 * ReceivedWorkProgramsMainPanel.loadData does.
	 */
	public WorkProgramsWrapper(PT work) {
		super(work);
	}

	public WorkProgramsWrapper(PT obj, TableColumnsParser parser) {
		super(obj, parser);
	}

	@Override
	public List<String> getAttributeList() {
		List<String> list = new ArrayList<String>();
		// Each id is the identity category id, an underscore and the attribute id, so the status
		// label is requested as that category followed by "_477".
		String cat = A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID + "_";
		list.add(cat + "4");
		list.add(cat + "477");//Statut
		// The enumeration id is loaded next to the label: the status tests compare ids.
		list.add(cat + "477" + "_A3D_ID");
		return list;
	}

	public PT getWork(){
		// Both constructors take only a PT, so this cast holds for every instance.
		return (PT) getGMAOObject();
	}

	/**
	 * A program row can be dragged onto a plan; subclasses restrict it.
	 */
	@Override
	public boolean canDrag() {
		return true;
	}

	/**
	 * Nothing is dropped on a program row.
	 */
	@Override
	public boolean canDrop(List<IObjectWrapper> lstWrapperTransferred) {
		return false;
	}

	public String getStatus(){
		// This returns the status label; the status tests below do not use it and compare the
		// enumeration id instead.
		return (String) getColumnFromA3DId(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, "477");
	}

	/**
	 * Each test matches exactly one enumeration id of attribute 477; the method names are the only
	 * meaning these ids carry here.
	 */
	public boolean isRefused() { return isStatus("1319"); }
	public boolean isToProgram() { return isStatus("1320"); }
	public boolean isProposed() { return isStatus("1321"); }
	public boolean isProgrammed() { return isStatus("1322"); }
	public boolean isPlannedWithoutBudget() { return isStatus("1323"); }
	public boolean isPlanned() { return isStatus("1324"); }
	public boolean isTriggered() { return isStatus("1325"); }
	public boolean isCurrent() { return isStatus("1326"); }
	public boolean isRealised() { return isStatus("1327"); }

	private boolean isStatus(String a3dIdEnumVal) {
		return compareColumnEnumerationA3dId(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, "477", a3dIdEnumVal);
	}

	/**
	 * Priorité du programme (attribut 479), 0 quand elle n'est pas renseignée.
	 */
	public Double getPriority() {
		String val = getWork().getA3DAttributeStringValue(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, A3DFixedConstants.A3D_ATT_PT_PRIORITY_A3D_ID);
		// An empty or null value gives 0, but a value that is not a number makes Double.valueOf
		// throw NumberFormatException.
		return A3DStringUtils.stringNotNullOrEmpty(val) ? Double.valueOf(val) : 0d;
	}

	/**
	 * Coût ajusté du programme, 0 quand il n'est pas renseigné.
	 */
	public Double getAjustedCost() {
		return getWork().getAjustedCostAsDouble();
	}

	public Map<String, GMAOObject> getAnnualValuePT() {
		return getWork().getAnnualValuePTMap();
	}

	public Map<String, GMAOObject> getAnnualValueInEnv() {
		return getWork().getAnnualValueInEnv();
	}

	private Date getPlannedBeginDate() {
		// The result can be null, and isOutside then treats the date as inside.
		return A3DDateUtils.createDateFromBDDDate(getWork().getPlannedDateStart());
	}

	private Date getPlannedEndDate() {
		return A3DDateUtils.createDateFromBDDDate(getWork().getPlannedDateEnd());
	}

	private static boolean isOutside(Date date, Date begin, Date end) {
		// The bounds are inclusive, so a date equal to begin or end is not outside; a null bound
		// leaves that side open.
		return date != null && ((begin != null && date.before(begin)) || (end != null && date.after(end)));
	}

	/**
	 * true when the planned start of the program falls outside [begin, end]; an unset date is
	 * never off.
	 */
	public boolean isBeginOffDates(Date begin, Date end) {
		return isOutside(getPlannedBeginDate(), begin, end);
	}

	/**
	 * true when the planned end of the program falls outside [begin, end].
	 */
	public boolean isEndOffDates(Date begin, Date end) {
		return isOutside(getPlannedEndDate(), begin, end);
	}

	/**
	 * true when the program's planned dates leave those of the envelope.
	 */
	public boolean isOffDates(EnvelopeObjectWrapper env) {
		return isBeginOffDates(env.getBeginDate(), env.getEndDate()) || isEndOffDates(env.getBeginDate(), env.getEndDate());
	}

	/**
	 * true when the envelope holds a PT condition that the program does not meet. The condition is
	 * evaluated by the server's searches only; none is reachable from here, so a program is taken
	 * to meet it.
	 */
	public boolean isOffCriteria(EnvelopeObjectWrapper env) {
		return false;
	}

	/**
	 * true when the program's planned dates leave those of the plan.
	 */
	public boolean isPtUnvalidInPlan(WorkProgramsWrapper pt, MultiYearPlanWrapper plan) {
		// This reads the dates of the pt argument, not of this wrapper.
		return pt.isBeginOffDates(plan.getBeginDate(), plan.getEndDate()) || pt.isEndOffDates(plan.getBeginDate(), plan.getEndDate());
	}

	/**
	 * true when the fiscal year of one of the program's annual values lies wholly outside the
	 * program's planned dates.
	 */
	public boolean isAnnualValueUnvalidInPt(WorkProgramsWrapper pt) {
		// Dates and annual values are taken from the pt argument, not from this wrapper.
		Date begin = pt.getPlannedBeginDate();
		Date end = pt.getPlannedEndDate();
		Map<String, GMAOObject> annValues = pt.getAnnualValuePT();
		if (annValues != null) {
			// Without a budget configuration for the program's workspace, no year is checked and
			// the result is false.
			BudgetCostConfiguration conf = GMAODataManager.getBCDataManager().getBudgetCostConfiguration(pt.getGMAOObject().getWorkspaceId());
			for (GMAOObject annVal : annValues.values()) {
				String year = ((AnnualValuePT) annVal).getFiscalYear();
				if (conf != null && A3DStringUtils.stringNotNullOrEmpty(year)) {
					// A fiscal year that is not a number makes Integer.valueOf throw.
					Date yearBegin = conf.getStartFiscalYearDate(Integer.valueOf(year));
					Date yearEnd = conf.getEndFiscalYearDate(Integer.valueOf(year));
					// Only a year wholly outside counts: it starts after the planned end or ends
					// before the planned start. A partial overlap is accepted, and a null date
					// skips its side.
					if ((end != null && yearBegin != null && yearBegin.after(end)) || (begin != null && yearEnd != null && yearEnd.before(begin))) {
						return true;
					}
				}
			}
		}
		return false;
	}
}
