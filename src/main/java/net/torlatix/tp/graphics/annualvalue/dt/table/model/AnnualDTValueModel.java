/*
 * Table model for the annual values of a DT, with one AnnualDTValueWrapper per row and six
 * columns: a selection checkbox, fiscal year, estimated cost, revised cost, engagement and real
 * cost. Whether a cell is editable depends on the read-only flag, object and attribute rights from
 * RightManager, and the status of the row's parent DT. Editing the estimated cost also overwrites
 * the revised cost, and every cost edit ends in manageCostChange. The cost columns are typed as
 * DoubleWrapper and use the money converter, which is how the amount editor receives numeric
 * values to format.
 */
package net.torlatix.tp.graphics.annualvalue.dt.table.model;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.EditorContext;

import java.awt.Color;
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

public class AnnualDTValueModel extends AbstractObjectGenericTableModel<AnnualDTValueWrapper> {


	private static final long serialVersionUID = -6971580824787501295L;

	/**
	 * When true, every cell is read-only regardless of rights.
	 */
	private boolean readOnly;

	public AnnualDTValueModel(boolean ro) {
		super(fields);
		this.readOnly = ro;
	}

	private static AbstractFieldResolver fiscalyear = new DynamicFieldResolver(new FieldResolver(AnnualDTValueWrapper.class, "FiscalYear", "Ann\u00e9e fiscale", 1));
	private static AbstractFieldResolver estimatedCostResolver = new DynamicAttFieldResolver(new FieldResolver(AnnualDTValueWrapper.class, "EstimatedCost", "Co\u00fbt estim\u00e9 (\u20ac)", 1), "461");
	private static AbstractFieldResolver revisedCostResolver = new DynamicAttFieldResolver(new FieldResolver(AnnualDTValueWrapper.class, "RevisedCost", "Co\u00fbt r\u00e9vis\u00e9 (\u20ac)", 1), "462");
	private static AbstractFieldResolver engagementResolver = new DynamicAttFieldResolver(new FieldResolver(AnnualDTValueWrapper.class, "Engagement", "Engagement (\u20ac)", 1), "633");
	private static AbstractFieldResolver realCostResolver = new DynamicAttFieldResolver(new FieldResolver(AnnualDTValueWrapper.class, "RealCost", "Co\u00fbt r\u00e9el (\u20ac)", 1), "463");
	/**
	 * The order of this list fixes the column indexes 0 to 5 that isCellEditable, setValueAt and
	 * the style, class and editor methods switch on; reordering it means updating all of them.
	 */
	private static List<AbstractFieldResolver> fields = new ArrayList<AbstractFieldResolver>();
	
	static {
		fields.add(checkBox);
		fields.add(fiscalyear);
		fields.add(estimatedCostResolver);
		fields.add(revisedCostResolver);
		fields.add(engagementResolver);
		fields.add(realCostResolver);
	}
	

	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		if(readOnly) {
			return false;
		}

		// check modify object right
		boolean rightModify = RightManager.getInstance().getObjectRight("528", 7);
		AnnualDTValueWrapper rowWrapper = getValue(rowIndex);

		boolean rightAtt;
		boolean dtPTRefused;
		switch(columnIndex) {

			case 0 :
				// can select/deselect depending on the object right
				if (RightManager.getInstance().getObjectRight("528", 2)) {
					return true;
				} else {
					return false;
				}
			case 1 :
				// check fiscal year attribute right
				rightAtt = RightManager.getInstance().getObjectRight("528", "632", 6);
				if (rightAtt && rightModify) {
					// Worked cases: an empty year gives true; a year that fails the attribute
					// check gives true; a year that passes gives false, so once a valid year is
					// set it can no longer be edited here.
					String year = (String) getValueAt(rowIndex, columnIndex);
					if(A3DStringUtils.stringNotNullOrEmpty(year)) {
						if (AnnualDTValueWrapper.isFiscalYearInvalid(rowWrapper.getGMAOObject().getWorkspaceId(), year)) {
							// edit is allowed
							return true;
						} else {
							return false;
						}
					} else {
						// edit is allowed when "fiscal year" is empty or invalid, to resolve problem
						return true;
					}
					
					
				} else {
					return false;
				}
			case 2 :
				// check estimated cost attribute right
				rightAtt = RightManager.getInstance().getObjectRight("528", "461", 6);
				if (rightAtt && rightModify) {
					// This checks the refused status. Costs are locked when the parent DT is
					// PT-refused.
					dtPTRefused = rowWrapper.getAnnualValueDT().getDTParent().isPTRefusedStatus();
					if (dtPTRefused) {
						return false;
					} else {
						return true;
					}
				} else {
					return false;
				}
			case 3 :
				// check revised cost right
				rightAtt = RightManager.getInstance().getObjectRight("528", "462", 6);
				if (rightAtt && rightModify) {
					dtPTRefused = rowWrapper.getAnnualValueDT().getDTParent().isPTRefusedStatus();
					if (dtPTRefused) {
						return false;
					} else {
						return true;
					}
				} else {
					return false;
				}
			case 4 :
				// check engagement right
				rightAtt = RightManager.getInstance().getObjectRight("528", "633", 6);
				if (rightAtt && rightModify) {
					// check DT status 
					if ((rowWrapper.getAnnualValueDT().getDTParent().isTriggeredStatus()) || (rowWrapper.getAnnualValueDT().getDTParent().isCurrentStatus()) || (rowWrapper.getAnnualValueDT().getDTParent().isRealisedStatus()) || (rowWrapper.getAnnualValueDT().getDTParent().isPTPlanifiedStatus())) {
						return true;
					} else {
						return false;
					}
				} else {
					return false;
				}
			case 5 :
				// check real cost right
				rightAtt = RightManager.getInstance().getObjectRight("528", "463", 6);
				if (rightAtt && rightModify) {
					// check DT status 
					if ((rowWrapper.getAnnualValueDT().getDTParent().isTriggeredStatus()) || (rowWrapper.getAnnualValueDT().getDTParent().isCurrentStatus()) || (rowWrapper.getAnnualValueDT().getDTParent().isRealisedStatus()) || (rowWrapper.getAnnualValueDT().getDTParent().isPTPlanifiedStatus())) {
						return true;
					} else {
						return false;
					}
				} else {
					return false;
				}
			default :
				return false;
		}
	}

	@Override
	public void setValueAt(Object value, int row, int col) {
		super.setValueAt(value, row, col);
		
		switch (col) {
		case 2:
			// Editing the estimated cost also overwrites the revised cost with the same value;
			// writing through super avoids re-entering this override, so manageCostChange still
			// runs once per edit.
			super.setValueAt(value, row, 3);
			break;
		default:
			break;
		}
		
		// Columns 2 to 5 are the cost columns; checkbox and fiscal year edits skip the cost hook.
		if (col >= 2) {
			manageCostChange();
		}
	}

	public void manageCostChange() {
	}
	
	@Override
	public EditorContext getEditorContextAt(int row, int column) {
		switch (column) {
		case 0 :
			return AnnualDTValueWrapper.avDTCheckBoxEditorContext;
		case 1 :
			return AnnualDTValueWrapper.avDTFiscalYearEditorContext;
		// The default covers columns 2 to 5, which all share the amount editor context.
		default :
			return AnnualDTValueWrapper.avDTAmountEditorContext;
		}
	}

	@Override
	public ConverterContext getConverterContextAt(int row, int column) {
		if (column >= 2 && column <= 5) {
			return MoneyConverter.CONTEXT;
		} else {
			return ConverterContext.DEFAULT_CONTEXT;
		}
	}

	@Override
	public CellStyle getCellStyleAt(int rowIndex, int columnIndex) {
		CellStyle style = super.getCellStyleAt(rowIndex, columnIndex);
		// Column 0 keeps the base style untouched.
		if (columnIndex > 0) {
			AnnualDTValueWrapper rowWrapper = getValue(rowIndex);

			if (columnIndex == 1) {
				
				// Empty or invalid fiscal years are painted orange whether selected or not,
				// matching the cases where isCellEditable lets the year be edited.
				if (!A3DStringUtils.stringNotNullOrEmpty(rowWrapper.getFiscalYear())) {
					style.setBackground(Color.ORANGE);
					style.setSelectionBackground(Color.ORANGE);
				} else if (AnnualDTValueWrapper.isFiscalYearInvalid(rowWrapper.getGMAOObject().getWorkspaceId(), rowWrapper.getFiscalYear())){
					style.setBackground(Color.ORANGE);
					style.setSelectionBackground(Color.ORANGE);
				} else {
					// A valid year resets the cell to the standard selection colour and to column
					// 1's base background.
					style.setOverlayCellPainter(null);
					style.setSelectionBackground(A3DTreeTableUtils.getSelectionBackground());
					style.setBackground(super.getCellStyleAt(rowIndex, 1).getBackground());
				}
				
			} else {
				
				// Cost columns always take column 1's base background and the standard selection
				// colour.
				style.setOverlayCellPainter(null);
				style.setSelectionBackground(A3DTreeTableUtils.getSelectionBackground());
				style.setBackground(super.getCellStyleAt(rowIndex, 1).getBackground());
				
			}

		}
		return style;
	}

	@Override
	public Object getValueAt(int row, int col) {
		Object res = super.getValueAt(row, col);

		return res;

	}

	@Override
	public Class<?> getCellClassAt(int row, int col) {
		// Must agree with the range in getConverterContextAt: columns 2 to 5 hold DoubleWrapper
		// values for the amount editor and the money converter.
		if (col >= 2 && col <= 5) {
			return DoubleWrapper.class;
		}
		return super.getCellClassAt(row, col);
	}

	@Override
	public boolean isCellStyleOn() {
		return true;
	}

}
