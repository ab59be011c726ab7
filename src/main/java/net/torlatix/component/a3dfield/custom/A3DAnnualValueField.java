/*
 * Shows a DT or PT work object's annual values as a count label, and opens the matching
 * annual-values dialog when the field is clicked. The constructor reads the object's cost figures
 * and planned dates into nullable fields. These seed the dialog when it is first created. After
 * that, setters forward each change to the dialog, and a click copies the dialog's figures back.
 * The label is built by initTextField from either the object's annual-value map or the dialog's
 * count, while setText and getText carry the raw attribute value separately.
 */
package net.torlatix.component.a3dfield.custom;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Map;

import net.torlatix.component.OCUtils;
import net.torlatix.component.a3dfield.custom.interfaces.IObserverValueField;
import net.torlatix.component.a3dfield.textfield.A3DStringTextField;
import net.torlatix.core.GMAODataManager;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.constants.A3DFixedConstants;
import net.torlatix.tp.graphics.annualvalue.dt.AnnualDTValuesDialog;
import net.torlatix.tp.graphics.annualvalue.dt.object.CurrentDTValues;
import net.torlatix.tp.graphics.annualvalue.pt.AnnualPTValuesDialog;
import net.torlatix.tp.graphics.annualvalue.pt.object.CurrentPTValues;
import net.torlatix.tp.objects.work.DT;
import net.torlatix.tp.objects.work.PT;

/**
 * Annual value field
 */
public class A3DAnnualValueField extends A3DStringTextField {
	private static final long serialVersionUID = 1L;
	
	/**
	 * Used to fetch the object again by id on each click, save and dialog creation, instead of
	 * keeping the constructor argument for those paths.
	 */
	private final String objectId;
	private final IGTPObject igtpObjectInUse;
	/**
	 * Raw attribute value written by setText and returned by getText; it is separate from the
	 * displayed count label.
	 */
	private String value;
    /**
     * Handed to a dialog only when that dialog is built; a later setEditable call does not reach a
     * dialog that already exists.
     */
    private boolean isEditable;
    /**
     * Created lazily and only for a DT object; while it is null, the label's count comes from the
     * object's annual-value map.
     */
    private AnnualDTValuesDialog annualDTDialog;
    private AnnualPTValuesDialog annualPTDialog;
    /**
     * The cached figures stay null when the object's string was null or empty; they seed the
     * dialog at creation and are refreshed from it after each click.
     */
    private Double realCost = null;
    private Double engagement = null;
    private Double estimatedCost = null;
    private Double revisedCost = null;
    private String plannedDateStart = null;
    private String plannedDateEnd = null;
    private Double dtCost = null;
    private Double costAdjustment = null;
    private Double adjustedCost = null;
    
    /**
     * Holds a single observer, replaced by each addObserver call; a click calls it without a null
     * check, so it must be set before the field can be clicked.
     */
    private IObserverValueField observer;
	
	/**
	 * Constructor
	 * @param igtpObject object
	 */
	public A3DAnnualValueField(IGTPObject igtpObject) {
		super();
		igtpObjectInUse = igtpObject;
		objectId = igtpObjectInUse.getId();
		// Only the object's A3D type id picks the branch; a type that is neither DT nor PT leaves
		// every cached figure null and writes no label here.
		if(igtpObjectInUse.getTheObjectType().getA3DId().equals(A3DFixedConstants.A3D_OBJ_DT_A3D_ID)) {
			// The cast relies on the type check above; no dialog exists yet, so initTextField
			// takes the count from the DT's annual-value map.
			DT currentDT = (DT)GMAODataManager.getTPDataManager().getGMAOObject(igtpObject);
			initTextField(currentDT);
			
			// Each figure is converted only when its string is non-empty, so a blank cost stays
			// null.
			if (A3DStringUtils.stringNotNullOrEmpty(currentDT.getEstimatedCost())) {
            	estimatedCost = currentDT.getEstimatedCostAsDouble();
            }
            if (A3DStringUtils.stringNotNullOrEmpty(currentDT.getRealCost())) {
            	realCost = currentDT.getRealCostAsDouble();
            }
            if (A3DStringUtils.stringNotNullOrEmpty(currentDT.getRevisedCost())) {
            	revisedCost = currentDT.getRevisedCostAsDouble();
            }
            if (A3DStringUtils.stringNotNullOrEmpty(currentDT.getEngagement())) {
            	engagement = currentDT.getEngagementAsDouble();
            }
            if (A3DStringUtils.stringNotNullOrEmpty(currentDT.getPlannedDateStart())) {
            	plannedDateStart = currentDT.getPlannedDateStart();
            }
            if (A3DStringUtils.stringNotNullOrEmpty(currentDT.getPlannedDateEnd())) {
            	plannedDateEnd = currentDT.getPlannedDateEnd();
            }
		}
		// A PT supplies engagement, real, DT, adjustment and adjusted costs but no estimated or
		// revised cost or planned dates, so those stay null.
		if(igtpObjectInUse.getTheObjectType().getA3DId().equals(A3DFixedConstants.A3D_OBJ_PT_A3D_ID)) {
			PT currentPT = (PT)GMAODataManager.getTPDataManager().getGMAOObject(igtpObject);
			initTextField(currentPT);
			
			if (A3DStringUtils.stringNotNullOrEmpty(currentPT.getEngagement())) {
            	engagement = currentPT.getEngagementAsDouble();
            }
            if (A3DStringUtils.stringNotNullOrEmpty(currentPT.getRealCost())) {
            	realCost = currentPT.getRealCostAsDouble();
            }
            if (A3DStringUtils.stringNotNullOrEmpty(currentPT.getCostDT())) {
            	dtCost = currentPT.getCostDTAsDouble();
            }
            if (A3DStringUtils.stringNotNullOrEmpty(currentPT.getCostAdjustment())) {
            	costAdjustment = currentPT.getCostAdjustmentAsDouble();
            }
            if (A3DStringUtils.stringNotNullOrEmpty(currentPT.getAjustedCost())) {
            	adjustedCost = currentPT.getAjustedCostAsDouble();
            }
		}
	}
	
	/**
	 * Initialize text field
	 * @param currentObj current object
	 */
	private void initTextField(GMAOObject currentObj) {
		// A count of zero selects the prompt text. Example: with no dialog yet, a DT map of 3
		// entries shows the plural text starting with 3, a single entry shows the singular text,
		// and a null or empty map shows the prompt.
		int nbValAn = 0;
		if(currentObj.isDT()) {
			Map<String, GMAOObject> mapValAn;
			// initialize value
			if(annualDTDialog == null && A3DUtils.mapNotNullOrEmpty(mapValAn = ((DT)currentObj).getAnnualValueDTMap())) {
				nbValAn = mapValAn.size();
			} else if(annualDTDialog != null) {
				nbValAn = annualDTDialog.getNbAnnualDTValues();
			}
			if(nbValAn > 0) {
				if(nbValAn > 1) {
					// super.setText is needed because this class's setText only records the raw
					// value and leaves the display alone.
					super.setText(nbValAn + " valeurs annuelles DT (Cliquez pour ajouter une valeur annuelle sur la DT)");
				} else {
					super.setText(nbValAn + " valeur annuelle DT (Cliquez pour ajouter une valeur annuelle sur la DT)");
				}
			} else {
				super.setText("Aucune valeur annuelle (Cliquez pour renseigner une valeur annuelle sur la DT)");
			}
		}
		// Not an else branch: both checks run, and the object's isDT and isPT decide which label
		// is written.
		if(currentObj.isPT()) {
			Map<String, GMAOObject> mapValAn;
			// initialize value
			if(annualPTDialog == null && A3DUtils.mapNotNullOrEmpty(mapValAn = ((PT)currentObj).getAnnualValuePTMap())) {
				nbValAn = mapValAn.size();
			} else if(annualPTDialog != null) {
				nbValAn = annualPTDialog.getNbAnnualPTValues();
			}
			if(nbValAn > 0) {
				if(nbValAn > 1) {
					super.setText(nbValAn + " valeurs annuelles PT (Cliquez pour ajouter une valeur annuelle sur le PT)");
				} else {
					super.setText(nbValAn + " valeur annuelle PT (Cliquez pour ajouter une valeur annuelle sur le PT)");
				}
			} else {
				super.setText("Aucune valeur annuelle (Cliquez pour renseigner une valeur annuelle sur le PT)");
			}
		}
	}

	/**
	 * Initialize text field
	 * @param def default text | label
	 */
	@Override
	protected void initStringTextField(String def) {
		super.initStringTextField(def);
		initEvents();
	}
	
	/**
	 * @return Annual Planning-DT Values Dialog
	 */
	public AnnualDTValuesDialog getAnnualDTValuesDialog() {
		// The object is fetched again and its type rechecked, so for a PT this returns null. The
		// dialog gets a snapshot of the cached figures and the editable flag as they are at this
		// moment.
		if(annualDTDialog == null) {
			IGTPObject obj = GTPDataFactory.getGTPDataFactory().getDataManager().getObject(objectId);
			if(obj.getTheObjectType().getA3DId().equals(A3DFixedConstants.A3D_OBJ_DT_A3D_ID)) {
				annualDTDialog = new AnnualDTValuesDialog(OCUtils.getJFrame(this), isEditable, obj, new CurrentDTValues(estimatedCost, revisedCost, realCost, engagement, plannedDateStart, plannedDateEnd));
			}
		}
		return annualDTDialog;
	}
	
	/**
	 * @return Annual Planning-PT Values Dialog
	 */
	public AnnualPTValuesDialog getAnnualPTValuesDialog() {
		if(annualPTDialog == null) {
			IGTPObject obj = GTPDataFactory.getGTPDataFactory().getDataManager().getObject(objectId);
			if(obj.getTheObjectType().getA3DId().equals(A3DFixedConstants.A3D_OBJ_PT_A3D_ID)) {
				annualPTDialog = new AnnualPTValuesDialog(OCUtils.getJFrame(this), isEditable, obj, new CurrentPTValues(engagement, realCost, dtCost, costAdjustment, adjustedCost));
			}
		}
		return annualPTDialog;
	}

	/**
	 * Initialize text field events
	 */
	protected void initEvents() {
		// Permission is checked once here; if it is denied, no listener is added, and
		// manageMouseClicked checks it again on each click.
		if(isAttributeEditionAllowed()) {
			addMouseListener(new MouseAdapter() {
				@Override
				public void mouseClicked(MouseEvent e) {
					manageMouseClicked(e);
				}
			});
		}
	}
	
	/**
	 * @param b is editable
	 */
	@Override
	public void setEditable(boolean b) {
		// Only stored: the parent is not called, so the text component's own editability stays as
		// the parent left it.
		isEditable = b;
	}

	/**
	 * Set field text
	 * @param text text value
	 */
	@Override
	public void setText(String text) {
		// The displayed label is untouched; getText returns this raw value, not the count label.
		value = text;
		setCaretPosition(0);
	}
	
	/**
	 * @return real attribute value
	 */
	@Override
	public String getText() {
		return value;
	}
	
	/**
	 * @param obs observer
	 */
	public void addObserver(IObserverValueField obs) {
		observer = obs;
	}
	
	/**
	 * Mouse click : open dialog to edit annual value
	 * @param e mouse event
	 */
	private void manageMouseClicked(MouseEvent e) {
		IGTPObject obj = GTPDataFactory.getGTPDataFactory().getDataManager().getObject(objectId);
        
		if(isAttributeEditionAllowed()) {
			if(obj.getTheObjectType().getA3DId().equals(A3DFixedConstants.A3D_OBJ_DT_A3D_ID)) {
				// The first click creates the dialog, and later clicks reuse the same instance.
				if(annualDTDialog == null) {
		            getAnnualDTValuesDialog(); // create dialog
		        }
				// Once setVisible returns, the four DT figures are copied back and the observer is
				// notified, whether or not anything was changed.
				if(getAnnualDTValuesDialog() != null) {
					getAnnualDTValuesDialog().refreshPanel();
					getAnnualDTValuesDialog().setVisible(true);
					updateDTValues();
					observer.onModificationValueField(this);
				}
			}
			if(obj.getTheObjectType().getA3DId().equals(A3DFixedConstants.A3D_OBJ_PT_A3D_ID)) {
				if(annualPTDialog == null) {
		            getAnnualPTValuesDialog(); // create dialog
		        }
				if(getAnnualPTValuesDialog() != null) {
					getAnnualPTValuesDialog().refreshPanel();
					getAnnualPTValuesDialog().setVisible(true);
					updatePTValues();
					observer.onModificationValueField(this);
				}
			}
			
			// REFRESH
			initTextField(GMAODataManager.getTPDataManager().getGMAOObject(obj));
		}
	}
	
	/**
	 * @return The number of annual values
	 */
	public int getNbAnnualValues() {
        // Prefers the DT dialog, then the PT dialog; before either has been opened it returns 0,
        // even when the object's map already has entries.
        if(annualDTDialog != null) {
        	return annualDTDialog.getNbAnnualDTValues();
        } else if(annualPTDialog != null) {
        	return annualPTDialog.getNbAnnualPTValues();
        } else {
        	return 0;
        }
    }
	
	/**
     * Update DT values
     */
    private void updateDTValues() {
    	// Planned dates are not read back; only the four DT cost figures are.
    	this.estimatedCost = annualDTDialog.getEstimatedCost();
        this.realCost = annualDTDialog.getRealCost();
        this.revisedCost = annualDTDialog.getRevisedCost();
        this.engagement = annualDTDialog.getEngagement();
    }
    
    /**
     * Update PT values
     */
    private void updatePTValues() {
    	this.realCost = annualPTDialog.getRealCost();
    	this.engagement = annualPTDialog.getEngagement();
    	this.dtCost = annualPTDialog.getDtCost();
    	this.costAdjustment = annualPTDialog.getCostAdjustement();
    	this.adjustedCost = annualPTDialog.getAdjustedCost();
    }

	/**
	 * @return Estimated cost DT
	 */
	public Double getEstimatedCost() {
		return estimatedCost;
	}

	/**
	 * @return Estimated cost DT as string
	 */
	public String getEstimatedCostAsString() {
		return convertToString(estimatedCost);
	}

	/**
	 * @param estimatedCost Estimated cost DT
	 */
	public void setEstimatedCost(Double estimatedCost) {
		// Each setter updates the cached figure and, once the dialog exists, forwards it; before
		// that, the figure reaches the dialog through the creation snapshot.
		this.estimatedCost = estimatedCost;
		if(annualDTDialog != null) {
			annualDTDialog.setEstimatedCost(estimatedCost);
		}
	}

	/**
	 * @return Revised cost DT
	 */
	public Double getRevisedCost() {
		return revisedCost;
	}

	/**
	 * @return Revised cost DT as string
	 */
	public String getRevisedCostAsString() {
		return convertToString(revisedCost);
	}

	/**
	 * @param revisedCost Revised cost DT
	 */
	public void setRevisedCost(Double revisedCost) {
		this.revisedCost = revisedCost;
		if(annualDTDialog != null) {
			annualDTDialog.setRevisedCost(revisedCost);
		}
	}
	
	/**
	 * @return Real cost
	 */
	public Double getRealCost() {
		return realCost;
	}
	
	/**
	 * @return Real cost as string
	 */
	public String getRealCostAsString() {
		return convertToString(realCost);
	}
	
	/**
	 * @param realCost Real cost
	 */
	public void setRealCost(Double realCost) {
		// Real cost and engagement apply to both DT and PT, so they are forwarded to whichever
		// dialog exists.
		this.realCost = realCost;
		if(annualDTDialog != null) {
			annualDTDialog.setRealCost(realCost);
		}
		if(annualPTDialog != null) {
			annualPTDialog.setRealCost(realCost);
		}
	}
	
    /**
     * @return Engagement
     */
    public Double getEngagement() {
		return engagement;
	}
    
    /**
     * @return Engagement as string
     */
    public String getEngagementAsString() {
		return convertToString(engagement);
	}
    
	/**
	 * @param engagement Engagement
	 */
	public void setEngagement(Double engagement) {
		this.engagement = engagement;
		if(annualDTDialog != null) {
			annualDTDialog.setEngagement(engagement);
		}
		if(annualPTDialog != null) {
			annualPTDialog.setEngagement(engagement);
		}
	}

	/**
	 * @return Ajusted cost PT
	 */
	public Double getAdjustedCost() {
		return adjustedCost;
	}

	/**
	 * @return Adjusted cost as string
	 */
	public String getAdjustedCostAsString() {
		return convertToString(adjustedCost);
	}

	
	/**
	 * @param adjustedCost Adjusted cost PT
	 */
	public void setAdjustedCost(Double adjustedCost) {
		this.adjustedCost = adjustedCost;
		if(annualPTDialog != null) {
			annualPTDialog.setAdjustedCost(adjustedCost);
		}
	}

	/**
	 * @return Cost adjustement
	 */
	public Double getCostAdjustement() {
		return costAdjustment;
	}

	/**
	 * @return Cost adjustement as string
	 */
	public String getCostAdjustementAsString() {
		return convertToString(costAdjustment);
	}

	/**
	 * @param costAdjustment Cost adjustement
	 */
	public void setCostAdjustement(Double costAdjustment) {
		this.costAdjustment = costAdjustment;
		if(annualPTDialog != null) {
			annualPTDialog.setCostAdjustement(this.costAdjustment);
		}
	}

	/**
	 * @return DT Cost
	 */
	public Double getDtCost() {
		return dtCost;
	}

	/**
	 * @return DT Cost as string
	 */
	public String getDtCostAsString() {
		return convertToString(dtCost);
	}
	
	/**
	 * @param dtCost DT Cost
	 */
	public void setDtCost(Double dtCost) {
		this.dtCost = dtCost;
		if(annualPTDialog != null) {
			annualPTDialog.setDtCost(this.dtCost);
		}
	}

	/**
	 * @param plannedDateStart Planned start date DT
	 */
	public void setPlannedDateStart(String plannedDateStart) {
		// Dates pass through as plain strings and reach only the DT dialog.
		this.plannedDateStart = plannedDateStart;
		if(annualDTDialog != null) {
			annualDTDialog.setPlannedDateStart(plannedDateStart);
		}
	}
	
	/**
	 * @param plannedDateEnd Planned end date DT
	 */
	public void setPlannedDateEnd(String plannedDateEnd) {
		this.plannedDateEnd = plannedDateEnd;
		if(annualDTDialog != null) {
			annualDTDialog.setPlannedDateEnd(plannedDateEnd);
		}
	}

	/**
	 * @param val value
	 * @return value as string
	 */
	private String convertToString(Double val) {
		// Null gives an empty string. Otherwise the exact binary value of the double is rounded to
		// two places with half-even rounding and printed without an exponent: 0.125 gives 0.12,
		// 1234.5 gives 1234.50, and 1.0E7 gives 10000000.00.
		if(val == null) {
			return "";
		}
		return new BigDecimal(val.doubleValue()).setScale(2, RoundingMode.HALF_EVEN).toPlainString();
	}
	
	/**
     * Called after DT save
     */
    public void onDTSave() {
    	// The dialog, if created, handles the save first; the label is then rebuilt, counting from
    	// the dialog when it exists or else from the re-fetched object's map.
    	if(annualDTDialog != null) {
    		annualDTDialog.onDTSave();
    	}
    	initTextField(GMAODataManager.getTPDataManager().getGMAOObject(GTPDataFactory.getGTPDataFactory().getDataManager().getObject(objectId)));
    }

    /**
     * Called after PT save
     */
    public void onPTSave() {
    	if(annualPTDialog != null) {
    		annualPTDialog.onPTSave();
    	}
    	initTextField(GMAODataManager.getTPDataManager().getGMAOObject(GTPDataFactory.getGTPDataFactory().getDataManager().getObject(objectId)));
    }
    
	/**
	 * Allows field modification to be cancelled when the DT editing process has been cancelled
	 * @return <code>True</code> if the system must cancel field modification, else <code>False</code>
	 */
	public boolean onDTCancelModification() {
		// Without a dialog the answer is false; otherwise the dialog decides.
		if(annualDTDialog != null) {
			return annualDTDialog.onDTCancelModification();
		}
		return false;
	}

	/**
	 * Allows field modification to be cancelled when the PT editing process has been cancelled
	 * @return <code>True</code> if the system must cancel field modification, else <code>False</code>
	 */
	public boolean onPTCancelModification() {
		if(annualPTDialog != null) {
			return annualPTDialog.onPTCancelModification();
		}
		return false;
	}
    
    
}
