package net.torlatix.tp.graphics.annualvalue.pt.table.model;

import com.jidesoft.grid.EditorContext;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;

import net.torlatix.core.GMAODataManager;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttribute;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttributeValue;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.A3DDateUtils;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.constants.A3DFixedConstants;
import net.torlatix.shared.graphics.gantt.model.object.GanttObjectWrapper;
import net.torlatix.tp.objects.work.AnnualValuePT;
import net.torlatix.tp.objects.work.PT;

public class AnnualPTValueWrapper extends GanttObjectWrapper{
	
	private String planEndDate; 

	/** Fiscal Year editor context **/
	public static EditorContext avPTFiscalYearEditorContext = new EditorContext("AVPTFiscalYearEditorCtx");
	
	/** Amount editor context **/
	public static EditorContext avPTAmountEditorContext = new EditorContext("AVPTAmountEditorCtx");
	
	/** CheckBox editor context **/
	public static EditorContext avPTCheckBoxEditorContext = new EditorContext("AVPTCheckBoxEditorCtx");
	
	/**
	 * Default constructor
	 * @param obj : GMAOObject
	 */
	public AnnualPTValueWrapper(GMAOObject obj) {
		super(obj);
	}
	

	/**
	 * return the attribute list for the annual value object
	 */
	@Override
	public List<String> getAttributeList() {
		// Attribute keys are category and attribute id joined by "_"; these ids match those the
		// model's resolvers and the setters below use.
		List<String> list = new ArrayList<String>();
		String cat = "20";
		list.add(cat+"_"+"632");
		list.add(cat+"_"+"463");
		list.add(cat+"_"+"480");
		list.add(cat+"_"+"633");
		list.add(cat+"_"+"504");
		list.add(cat+"_"+"481");
		list.add(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID+"_"+"4");
		list.add("16_4");
		list.add("16_4");
		
		return list;
	}
	
	/** Return annual value begining date as String formatted for bdd **/
	public String getAnnualValBeginDateString() {
		// These four date helpers parse the fiscal year with Integer.valueOf, so an empty or
		// non-numeric year throws NumberFormatException.
		return A3DDateUtils.formatDateToBDD(GMAODataManager.getBCDataManager().getBudgetCostConfiguration(DeskTopFrame.getCurrentWorkspace().getId()).getStartFiscalYearDate(Integer.valueOf(((AnnualValuePT)getGMAOObject()).getFiscalYear())));
	}
	
	/** Return annual value end date as String formatted for bdd **/
	public String getAnnualValEndDateString() {
		return A3DDateUtils.formatDateToBDD(GMAODataManager.getBCDataManager().getBudgetCostConfiguration(DeskTopFrame.getCurrentWorkspace().getId()).getEndFiscalYearDate(Integer.valueOf(((AnnualValuePT)getGMAOObject()).getFiscalYear())));
	}
	
	/**  Return the end date for the current annual value **/
	public Date getAnnualValEndDate() {
		return GMAODataManager.getBCDataManager().getBudgetCostConfiguration(DeskTopFrame.getCurrentWorkspace().getId()).getEndFiscalYearDate(Integer.valueOf(((AnnualValuePT)getGMAOObject()).getFiscalYear()));
	}
	
	/** Return the begin date for the current annual value **/
	public Date getAnnualValBeginDate() {
		return GMAODataManager.getBCDataManager().getBudgetCostConfiguration(DeskTopFrame.getCurrentWorkspace().getId()).getStartFiscalYearDate(Integer.valueOf(((AnnualValuePT)getGMAOObject()).getFiscalYear()));
	}
	
	/** return a icon in relation with object status **/
	@Override
	public Icon getIcon() {
		PT ptParent = this.getPTParent();
        
        // attention à l'ordre de test !!
       
        if (ptParent.isRefused()){
            return ImgResources.getImageIcon(ImgResources.I_PT_REFUSED);
        }
        if(ptParent.isToProgramStatus()){
            return ImgResources.getImageIcon(ImgResources.I_PT_TO_PROG);
        }
        if(ptParent.isProposedStatus()){
            return ImgResources.getImageIcon(ImgResources.I_PT_PROPOSED);
        }
        if (ptParent.isProgrammed()){
            return ImgResources.getImageIcon(ImgResources.I_PT_PROGRAMMED);
        }
        if (ptParent.isPlannedWithoutBudget()){
            return ImgResources.getImageIcon(ImgResources.I_PT_PLANNED_WITHOUT_BUDGET);
        }
        if (ptParent.isPlanned()){
            return ImgResources.getImageIcon(ImgResources.I_PT_PLANNED);
        }
        if (ptParent.isTriggered()){
            return ImgResources.getImageIcon(ImgResources.I_DT_TRIGGERED);
        }
        if (ptParent.isRunningStatus()){
            return ImgResources.getImageIcon(ImgResources.I_DT_CURRENT);
        }
        if (ptParent.isRealised()){
            return ImgResources.getImageIcon(ImgResources.I_DT_REALISED);
        }
        return null;
	}
	
	/** Return the label of the related PT **/
	public String getLibellePT() {
		return ((AnnualValuePT)getGMAOObject()).getPTParent().getLibelle();
	}
	
	/** Return the plan begin date of the related PT **/
	public String getPlanBeginDate() {
		// If the planned start falls in this fiscal year, it is shown as is; otherwise the fiscal
		// year start is shown, but only when the PT started on or before it. Otherwise, or with no
		// planned start, the result is "".
		String fiscalYear = ((AnnualValuePT)getGMAOObject()).getFiscalYear(); 
		String planBeginDate = this.getPTParent().getPlannedDateStart();

		if (A3DStringUtils.stringNotNullOrEmpty(planBeginDate)) {
			int fiscalYearBeginDatePT = this.getFiscalYearFromDatePT(planBeginDate);
			if (String.valueOf(fiscalYearBeginDatePT).equals(fiscalYear)) {
				return A3DDateUtils.formatDateFromBDD(planBeginDate);
			} else {
				Date beginDatePT = A3DDateUtils.createDateFromBDDDate(planBeginDate);

				if  (this.getAnnualValBeginDate().after(beginDatePT) || this.getAnnualValBeginDate().equals(beginDatePT)) {
					return A3DDateUtils.formatDateFromBDD(A3DDateUtils.formatDateToBDD(this.getAnnualValBeginDate()));
				}
			}
		}
		return "";

	}
	
	
	
	/** Return the related PT end date **/
	public String getPlanEndDate() {
		String fiscalYear = ((AnnualValuePT)getGMAOObject()).getFiscalYear(); 
		String planEndDate = this.getPTParent().getPlannedDateEnd();
		// Without a planned end on the PT, the value given through setPlanEndDate is used instead.
		if (!A3DStringUtils.stringNotNullOrEmpty(planEndDate)) {
			planEndDate = this.planEndDate;
		}
		if (A3DStringUtils.stringNotNullOrEmpty(planEndDate)) {
			int fiscalYearEndDatePT = this.getFiscalYearFromDatePT(planEndDate);
			// Mirrors getPlanBeginDate: if the end lies in a later year, the fiscal year end is
			// shown as long as it falls on or before the planned end.
			if (String.valueOf(fiscalYearEndDatePT).equals(fiscalYear)) {
				return A3DDateUtils.formatDateFromBDD(planEndDate);
			} else {
				Date endDatePT = A3DDateUtils.createDateFromBDDDate(A3DDateUtils.formatDateToBDD(planEndDate));

				if  (this.getAnnualValEndDate().before(endDatePT) || this.getAnnualValEndDate().equals(endDatePT)) {
					return A3DDateUtils.formatDateFromBDD(A3DDateUtils.formatDateToBDD(this.getAnnualValEndDate()));
				}
			}
		}
		return "";
		
	}
	
	/** Return the fiscal year form a given date (PT date) **/
	private int getFiscalYearFromDatePT(String planEndDate) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(A3DDateUtils.createDateFromBDDDate(A3DDateUtils.formatDateToBDD(planEndDate)));
		return cal.get(Calendar.YEAR);
	}
	
	public void setPlanEndDate(String date) {
		this.planEndDate = date;
	}
	
	/**
	 * return the annual value Label
	 */
	public String getObjectName() {
		// Only super.getObjectName() is returned; the combined string is discarded.
		String res = getPTParent().getName();
		res = res + " " + super.getObjectName();
		return super.getObjectName();
			
	}
	
	@Override
	public Date getBeginDate() {		
		// An empty plan date from getPlanBeginDate is passed through the date conversion as is.
		return A3DDateUtils.createDateFromBDDDate(A3DDateUtils.formatDateToBDD(this.getPlanBeginDate()));
	}
	
	@Override
	public Date getEndDate() {
		return A3DDateUtils.createDateFromBDDDate(A3DDateUtils.formatDateToBDD(this.getPlanEndDate()));
	}
	
	/** Return the related PT of the current annual value **/
	public PT getPTParent() {
		return ((AnnualValuePT)getGMAOObject()).getPTParent();
	}
	
	/** Return the code of the related PT **/
	public String getCodePT() {
		return ((AnnualValuePT)getGMAOObject()).getPTParent().getCodePT();
	}
	
	/** Return the level of the related PT **/
	public String getLevelPT() {
		return ((AnnualValuePT)getGMAOObject()).getPTParent().getValidationLevelAsString();
	}
	
	/** Cast gmao object **/
	public AnnualValuePT getAnnualValuePT() {
		return ((AnnualValuePT)this.gmaoObject);
	}
	
	/**
	 * return true if the fiscal year is empty or rejected by the fiscal year attribute type check.
	 */
	protected static boolean  isFiscalYearInvalid(String wkspId, String year) {
		
		// Empty or null counts as invalid without consulting the attribute type.
		if (!A3DStringUtils.stringNotNullOrEmpty(year)) {
			return true;
		}
		IGTPAttributeType attType = GTPDataFactory.getGTPDataFactory().getDataManager().getA3DAttributeType(wkspId, A3DFixedConstants.A3D_ATT_FISCAL_YEAR_A3D_ID);

		IGTPAttributeValue newValue =  attType.getNewAttributeValue();
		newValue.setValue(year);
		// Any non-empty map of check results marks the year as rejected.
		Map<String, Collection<String>> res =  attType.checkValue(newValue);	
		newValue =null;
		if (A3DUtils.mapNotNullOrEmpty(res)) {
			
			return true;
		} else { return false; }
	}
	
	public void setFiscalYear(String fiscalYear) {		
		// An invalid year is replaced by "", so the cell is shown orange and stays editable;
		// saveData runs only for a valid year.
		if (!isFiscalYearInvalid(this.getGMAOObject().getWorkspaceId() ,fiscalYear)) { 
			saveData(this.getAnnualValuePT().getA3DAttribute("20", "632"));
			this.getAnnualValuePT().setFiscalYear(fiscalYear); 
		} else { this.getAnnualValuePT().setFiscalYear(""); }
		
		
	}

	/** Save the given attribute (does nothing here) **/
	public void saveData(IGTPAttribute att) {
	}
	
	/** Return the fiscal year of the current annual value **/
	public String getFiscalYear() {
		return this.getAnnualValuePT().getFiscalYear();
	}
	
	/** Set the adjusted cost of the current annual value **/
	public void setAdjustedCost(String adjustedCost) {
		// Each setter calls saveData with the attribute before the new value is set, so a subclass
		// overriding saveData gets the attribute while it still holds the old value.
		saveData(this.getAnnualValuePT().getA3DAttribute("20", "481"));	
		this.getAnnualValuePT().setAdjustedCost(adjustedCost); 
	}
	
	/** Return the adjusted cost of the current annual value **/
	public String getAdjustedCost() {
		return this.getAnnualValuePT().getAdjustedCost();
	}
	
	/** Set the cost adjustment **/
	public void setCostAdjustment(String costAdjustment) {
		saveData(this.getAnnualValuePT().getA3DAttribute("20", "504"));	
		this.getAnnualValuePT().setCostAdjustment(costAdjustment); 
	}
	
	/** Return the cost adjustment **/
	public String getCostAdjustment() {
		
		return this.getAnnualValuePT().getCostAdjustment();
	}
	
	/** Set the DT cost **/
	public void setDtCost(String dtCost) {
		saveData(this.getAnnualValuePT().getA3DAttribute("20", "480"));	
		this.getAnnualValuePT().setDtCost(dtCost); 
		
	}
	
	/** Return the DT cost **/
	public String getDtCost() {
		return this.getAnnualValuePT().getDtCost();
	}
	
	/** Set the engagement **/
	public void setEngagement(String engagement) {
		saveData(this.getAnnualValuePT().getA3DAttribute("20", "633"));	
		this.getAnnualValuePT().setEngagement(engagement); 
	}
	
	/** Return the engagement **/
	public String getEngagement() {
		return this.getAnnualValuePT().getEngagement();
	}
	
	/** Set the real cost **/
	public void setRealCost(String realCost) {
		saveData(this.getAnnualValuePT().getA3DAttribute("20", "463"));	
		this.getAnnualValuePT().setRealCost(realCost);
	}
	
	/** Return the real cost **/
	public String getRealCost() {
		return this.getAnnualValuePT().getRealCost();
	}

}
