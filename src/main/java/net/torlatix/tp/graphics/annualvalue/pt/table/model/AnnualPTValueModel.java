/*
 * Table model for annual PT value rows, one AnnualPTValueWrapper per row, with seven columns taken
 * from the shared static fields list. isCellEditable gates edits on the readOnly flag, object
 * rights and row state. Editing the cost adjustment makes setValueAt rewrite the adjusted cost
 * from the DT cost, then call manageCostChange. Columns 2 to 6 are typed, converted and styled as
 * money, and the fiscal year cell turns orange while empty or invalid.
 */
package net.torlatix.tp.graphics.annualvalue.pt.table.model;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.EditorContext;

import java.awt.Color;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import net.torlatix.mi.graphics.shared.DoubleWrapper;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.graphics.table.converters.MoneyConverter;
import net.torlatix.shared.graphics.table.fields.AbstractFieldResolver;
import net.torlatix.shared.graphics.table.fields.DynamicAttFieldResolver;
import net.torlatix.shared.graphics.table.fields.DynamicFieldResolver;
import net.torlatix.shared.graphics.table.fields.FieldResolver;
import net.torlatix.shared.graphics.table.models.AbstractObjectGenericTableModel;
import net.torlatix.shared.graphics.utils.A3DTreeTableUtils;
import net.torlatix.shared.rightmanager.RightManager;

public class AnnualPTValueModel extends AbstractObjectGenericTableModel<AnnualPTValueWrapper>{

	private static final long serialVersionUID = -6971580824787501295L;
	
	/** read only model **/
	private boolean readOnly;
	
	/** DecimalFormat model **/
	private DecimalFormat df = new DecimalFormat("0.00");
	
	/** Format double **/
	public static final String FORMAT = "0.00";

	/** fields list **/
	private static List<AbstractFieldResolver> fields ;
	
	/** Constructor, ro = read only model **/
	public AnnualPTValueModel(boolean ro) {
		// Every instance passes the same static list built by the static block below, so all
		// models share one column layout.
		super(fields);
		this.readOnly = ro;
	}
	
	/** Fiscal year field **/
	private static AbstractFieldResolver fiscalyear = new DynamicFieldResolver(new FieldResolver(AnnualPTValueWrapper.class, "FiscalYear", "Année fiscale", 1));
	
	/** Engagement resolver **/
	private static AbstractFieldResolver engagementResolver = new DynamicAttFieldResolver(new FieldResolver(AnnualPTValueWrapper.class, "Engagement", "Engagement (\u20ac)", 1), "633");
	
	/** Real cost resolver **/
	private static AbstractFieldResolver realCostResolver = new DynamicAttFieldResolver(new FieldResolver(AnnualPTValueWrapper.class, "RealCost", "Co\u00fbt r\u00e9el (\u20ac)", 1), "463");
	
	/** DT cost resolver **/
	private static AbstractFieldResolver dtCostResolver = new DynamicAttFieldResolver(new FieldResolver(AnnualPTValueWrapper.class, "DtCost", "Co\u00fbt DT (\u20ac)", 1), "480");
	
	/** Cost adjusement resolver **/
	private static AbstractFieldResolver adjustementCostResolver = new DynamicAttFieldResolver(new FieldResolver(AnnualPTValueWrapper.class, "CostAdjustment", "Ajustement co\u00fbt (\u20ac)", 1), "504");
	
	/** Adjusted cost field **/
	private static AbstractFieldResolver costAdjustedResolver = new DynamicAttFieldResolver(new FieldResolver(AnnualPTValueWrapper.class, "AdjustedCost", "Co\u00fbt ajust\u00e9 (\u20ac)", 1), "481");
	
	static {
		// The add order fixes column indices 0 to 6, which every switch and range test in this
		// class relies on; reordering these lines breaks editing, typing and styling.
		fields = new ArrayList<AbstractFieldResolver>();
		fields.add(checkBox);
		fields.add(fiscalyear);
		fields.add(dtCostResolver);
		fields.add(adjustementCostResolver);
		fields.add(costAdjustedResolver);
		fields.add(engagementResolver);
		fields.add(realCostResolver);		
	}
	
	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		if (readOnly) { return false; }
		// Modification right shared by columns 1 and 3, looked up on every call whichever column
		// is asked for.
		boolean rightModify = RightManager.getInstance().getObjectRight("529", 7);
		AnnualPTValueWrapper rowWrapper = getValue(rowIndex);
        switch (columnIndex) {
		case 0 :
			// The check box column depends only on right 2 of object 529 and ignores rightModify.
			boolean v = RightManager.getInstance().getObjectRight("529", 2);
			if (v) { return true; } else { return false; }

		case 1 :
			boolean rightFiscalYear = RightManager.getInstance().getObjectRight("529", "632", 6);
			if (rightFiscalYear && rightModify) { 
				// The fiscal year stays editable only while it is empty or rejected by
				// isFiscalYearInvalid, so once a valid year is stored the cell locks.
				String year = (String)getValueAt(rowIndex, columnIndex);
				if (!A3DStringUtils.stringNotNullOrEmpty(year) || AnnualPTValueWrapper.isFiscalYearInvalid(rowWrapper.getGMAOObject().getWorkspaceId(), year)) {
					return true;
				} else {
					return false;
				}
				 
			} else { return false; }
		
		case 2 :
			// DT cost
			return false ;
			
		case 3 :
			boolean rightAdjustementCost = RightManager.getInstance().getObjectRight("529", "504", 6);
			if (rightAdjustementCost && rightModify) { 
				// Adjustments are frozen when the parent PT is refused, even for a user holding
				// both rights.
				if (rowWrapper.getAnnualValuePT().getPTParent().isRefused()) { 
					return false;
				} else { return true ; }
			} else { return false; }
		
		case 4 : 
			// Adjusted cost
			return false ;			
			
		case 5 :
			// Engagement
			return false ;
			
		case 6 :
			// Real cost
			return false ;		
		default:
			break;
		}
		return false;
	}
	
	/**
	 * Formats with two decimals using the default locale, then swaps a comma separator for a dot:
	 * 12.5 formats as "12,50" under a comma locale and is returned as "12.50".
	 */
	public String getStgCalculatedAmount(double amount) {
		
		String res = df.format(amount);
		res = res.replaceAll(",", ".");
		return res;
	}


	public void setValueAt(Object value, int row, int col) {
		// The edited value is stored first for every column; column 3 then also derives column 4.
		super.setValueAt(value, row, col);
		switch (col) {
		case 3 :
			// Cost Adjustement
			String costValue = (String)value;
			// DT cost is read only from a DoubleWrapper cell; any other content leaves costDT
			// null.
			Object obj = super.getValueAt(row, 2);
			String costDT = null;
			if (obj instanceof DoubleWrapper) {
				costDT = ((DoubleWrapper)obj).getValue().toString();
			}
			String valueToSet = "";
			// Adjusted cost is DT cost plus adjustment. With no adjustment it copies the DT cost,
			// possibly null. With no DT cost it copies the adjustment text. Otherwise DT 100.0 and
			// "25.5" give "125.5", and a non-numeric adjustment makes Double.valueOf throw.
			if (!A3DStringUtils.stringNotNullOrEmpty(costValue)) {
				valueToSet = costDT;
			} else if (!A3DStringUtils.stringNotNullOrEmpty(costDT)) {
				valueToSet = costValue;
			} else {
				valueToSet = Double.toString((Double.valueOf(costDT).doubleValue() + Double.valueOf(costValue).doubleValue()));
			}
			// Written through super so this override is not re-entered for column 4, and before
			// manageCostChange so the hook sees the new adjusted cost.
			super.setValueAt(valueToSet, row, 4);
			this.manageCostChange();
			break;

		default:
			break;
		}	
	}
	
	/** call when cost change (cost adjustement) **/
	public void manageCostChange() {
		
	}
	
	public Class<?> getCellClassAt(int row, int col) {
		// Columns 2 to 6 are the five amounts; keep this range in step with getConverterContextAt.
		if (col >= 2 && col <= 6) { return DoubleWrapper.class; }
		return super.getCellClassAt(row, col);
	}
	
	public EditorContext getEditorContextAt(int row, int column) {
		switch (column) {
		
		case 0 : return AnnualPTValueWrapper.avPTCheckBoxEditorContext;
		
		case 1 : return AnnualPTValueWrapper.avPTFiscalYearEditorContext;
			
		default:
			return AnnualPTValueWrapper.avPTAmountEditorContext;
	    }
	}
	
	public ConverterContext getConverterContextAt(int row, int column) {
		
		return (column >= 2 && column <= 6)?MoneyConverter.CONTEXT:ConverterContext.DEFAULT_CONTEXT;
	}
	
	public CellStyle getCellStyleAt(int rowIndex, int columnIndex) {
        CellStyle style = super.getCellStyleAt(rowIndex, columnIndex);
        if (columnIndex > 0) {
        	AnnualPTValueWrapper rowWrapper = getValue(rowIndex);
        	if (columnIndex == 1) {
        		// Empty or invalid fiscal years are flagged orange, the same cases in which
        		// isCellEditable allows editing.
        		if (!A3DStringUtils.stringNotNullOrEmpty(rowWrapper.getFiscalYear())) {
        			style.setBackground(Color.ORANGE);
        			style.setSelectionBackground(Color.ORANGE);
        		} else if (AnnualPTValueWrapper.isFiscalYearInvalid(rowWrapper.getGMAOObject().getWorkspaceId(), rowWrapper.getFiscalYear())) {
        			style.setBackground(Color.ORANGE);
        			style.setSelectionBackground(Color.ORANGE);
        		}  else {
        			// Otherwise the overlay painter is cleared and the background reset to super's
        			// column 1 background, so every normal cell past column 0 shares that colour.
        			style.setOverlayCellPainter(null);
        			style.setSelectionBackground(A3DTreeTableUtils.getSelectionBackground());
        			style.setBackground(super.getCellStyleAt(rowIndex, 1).getBackground());
        		}	
        	} else {
    			style.setOverlayCellPainter(null);
    			style.setSelectionBackground(A3DTreeTableUtils.getSelectionBackground());
    			style.setBackground(super.getCellStyleAt(rowIndex, 1).getBackground());
        		
        	}
			
			
			
		}
		return style;
		
	}
	
	public boolean isCellStyleOn() {
		
		return true;
	}

}
