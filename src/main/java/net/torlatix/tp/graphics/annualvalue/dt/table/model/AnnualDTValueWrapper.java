/*
 * Row object for the annual value table: it wraps an AnnualValueDT and exposes its fiscal year and
 * four cost amounts as string properties named like the model's field resolvers. Each setter
 * passes the matching attribute to saveData before storing the new value. The fiscal year setter
 * first validates the year against the workspace's attribute type and stores an empty string when
 * the check fails.
 */
package net.torlatix.tp.graphics.annualvalue.dt.table.model;

import com.jidesoft.grid.EditorContext;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttribute;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttributeValue;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.mi.graphics.shared.ObjectWrapper;
import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.tp.objects.work.AnnualValueDT;
import net.torlatix.tp.objects.work.DT;

public class AnnualDTValueWrapper extends ObjectWrapper {
	
	/**
	 * Shared contexts that AnnualDTValueModel.getEditorContextAt returns per column to choose
	 * which editor opens.
	 */
	public static EditorContext avDTFiscalYearEditorContext = new EditorContext("AVDTFiscalYearEditorCtx");
	public static EditorContext avDTAmountEditorContext = new EditorContext("AVDTAmountEditorCtx");
	public static EditorContext avDTCheckBoxEditorContext = new EditorContext("AVDTCheckBoxEditorCtx");

	public AnnualDTValueWrapper(GMAOObject obj) {
		super(obj);
	}

	@Override
	public List<String> getAttributeList() {
		List<String> list = new ArrayList<String>();
		// Each id pairs the same "20" and attribute id that the setters pass to getA3DAttribute.
		list.add("20_632");
		list.add("20_461");
		list.add("20_462");
		list.add("20_633");
		list.add("20_463");
		return list;
	}

	public DT getDTParent() {
		return ((AnnualValueDT) this.getGMAOObject()).getDTParent();
	}

	public AnnualValueDT getAnnualValueDT() {
		return (AnnualValueDT) gmaoObject;
	}

	/**
	 * Returns true for a null or empty year, or when the attribute type's checkValue reports
	 * anything for a trial value; a null or empty result map means valid.
	 */
	protected static boolean isFiscalYearInvalid(String wkspId, String year) {
		if (!A3DStringUtils.stringNotNullOrEmpty(year)) {
			return true;
		}
		IGTPAttributeType attType = GTPDataFactory.getGTPDataFactory().getDataManager().getA3DAttributeType(wkspId, "632");
		// A throwaway value is built only to run the check; the wrapped object is not touched
		// here.
		IGTPAttributeValue newValue = attType.getNewAttributeValue();
		newValue.setValue(year);
		Map<String, Collection<String>> res = attType.checkValue(newValue);
		
		newValue = null;
		
		if (A3DUtils.mapNotNullOrEmpty(res)) {
			return true;			
		}
		
		return false;
	}

	public void setFiscalYear(String fiscalYear) {
		if (!isFiscalYearInvalid(this.getGMAOObject().getWorkspaceId(), fiscalYear)) {
			saveData(getAnnualValueDT().getA3DAttribute("20", "632"));
			getAnnualValueDT().setFiscalYear(fiscalYear);
		} else {
			// An invalid year is stored as an empty string, which getCellStyleAt paints orange and
			// isCellEditable keeps editable.
			getAnnualValueDT().setFiscalYear("");
		}
	}

	public String getFiscalYear() {
		return getAnnualValueDT().getFiscalYear();
	}

	public void setEngagement(String engagement) {
		saveData(getAnnualValueDT().getA3DAttribute("20", "633"));
		getAnnualValueDT().setEngagement(engagement);
	}
	
	public String getEngagement() {
		return getAnnualValueDT().getEngagement();
	}
	
	public void setRealCost(String realCost) {
		saveData(getAnnualValueDT().getA3DAttribute("20", "463"));
		getAnnualValueDT().setRealCost(realCost);
	}
	
	public String getRealCost() {
		return getAnnualValueDT().getRealCost();
	}
	
	public void setRevisedCost(String realCost) {
		saveData(getAnnualValueDT().getA3DAttribute("20", "462"));
		getAnnualValueDT().setRevisedCost(realCost);
	}
	
	public String getRevisedCost() {
		return getAnnualValueDT().getRevisedCost();
	}
	
	public void setEstimatedCost(String estimatedCost) {
		saveData(getAnnualValueDT().getA3DAttribute("20", "461"));
		getAnnualValueDT().setEstimatedCost(estimatedCost);
	}
	
	public String getEstimatedCost() {
		return getAnnualValueDT().getEstimatedCost();
	}

	public void saveData(IGTPAttribute att) {
	}
	

}
