/*
 * Table variant for array attributes that shows every request-result column and lets several rows
 * be checked, then either appends them to the attribute's lines (Ajouter) or replaces those lines
 * (Remplacer). getMappedValues remaps the selected cells onto the constraint's columns, and the
 * line total is checked against the constraint's maximum before anything is written.
 */
package net.torlatix.gtp2.graphics.objects.calculconstraint;

import java.util.List;
import java.util.Map;

import javax.swing.JFrame;

import net.torlatix.component.A3DOptionPane;
import net.torlatix.gtp2.graphics.objects.attributs.A3DObjectValue;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttribute;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttributeValue;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPCalculConstraint;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.ImgResources;

public class GTPCalculConstraintTableResultDialog
		extends
		GTPCalculConstraintResultDialog
{
	private static final long	serialVersionUID	= 1L;
	
	public GTPCalculConstraintTableResultDialog(JFrame owner,
												String title,
												boolean modal,
												A3DObjectValue field,
												IGTPCalculConstraint calculConstraint,
												IGTPAttribute attribute,
												IGTPAttributeValue currentValue,
												IGTPAttributeValue requestResult,
												boolean readOnly)
	{
		super(owner, title, modal, field, calculConstraint, attribute, currentValue, requestResult, readOnly);
	}
	
	@Override
	protected void addValidationButtons()
	{
		buttonPanel.addNewJideActionButton("Ajouter",
										   ImgResources.F_ADD,
										   ImgResources.F_ADD_64x64,
										   "Ajouter",
										   "onActionAdd");
		
		buttonPanel.addNewJideActionButton("Remplacer",
										   ImgResources.F_REFRESH,
										   ImgResources.F_REFRESH,
										   "Remplacer",
										   "onActionReplace");
	}
	
	@Override
	protected void manageAddButtonClic()
	{
		IGTPAttributeValue res = attribute.getNewValue();
		// Passing the existing line count makes the check cover existing plus selected lines; with
		// nullAuthorized false, an empty selection is an error.
		int nbLine = currentValue != null ? currentValue.getRowCount() : 0;
		
		if (checkSelectedLine(nbLine, false))
		{
			IGTPAttributeValue selectedLines = tableData.getSelectedValue();
			if (selectedLines != null)
			{
				// The attribute's current lines come first, then the mapped selection; the
				// attribute is set after the field, with the same value.
				res.addAllLine(attribute.getValue());
				res.addAllLine(getMappedValues(selectedLines));
				updateFieldAndClose(res);
				attribute.setValue(res);
			}
		}
	}
	
	@Override
	protected void manageReplaceButtonClic()
	{
		// After confirmation an empty selection maps to a value with no lines, which replaces
		// every existing line.
		if (checkSelectedLine(0, true))
		{
			IGTPAttributeValue selectedLines = tableData.getSelectedValue();
			IGTPAttributeValue res = selectedLines != null ? getMappedValues(selectedLines) : null;
			updateFieldAndClose(res);
			attribute.setValue(res);
		}
	}
	
	@Override
	protected void loadTableColumn()
	{
		// Array attributes always use the request-result columns, even for a calculation
		// constraint.
		loadRequestConstraintTableColumn();
	}
	
	@Override
	protected void loadTableData()
	{
		List<IGTPAttribute> lstAtt = null;
		int j = 0;
		
		if (requestResult != null)
		{
			for (int i = 0; i < requestResult.getRowCount(); i++)
			{
				lstAtt = requestResult.getRow(i);
				j = 0;
				// add a row
				tableData.addRow(false);
				
				for (IGTPAttribute att : lstAtt)
				{
					// set values
					tableData.setValueAt(att, i, j + 1);
					j++;
				}
			}
		}
	}
	
	protected IGTPAttributeValue getMappedValues(IGTPAttributeValue selectedLines)
	{
		// A cell is copied only when its result column is known, has an inverse-mapping entry for
		// its id and appears in the constraint's column list; other cells are dropped. Example:
		// result columns {0: A, 1: B} and constraint columns [B, X, A] send cell 0 to column 2 and
		// cell 1 to column 0 of the same row.
		IGTPAttributeValue res = attribute.getNewValue();
		
		if (selectedLines != null)
		{
			Map<String, String> mapping = calculConstraint.getInverseMapping();
			List<IGTPAttribute> row = null;
			Map<Integer, IGTPAttributeType> resultColumnMap = selectedLines.getLstColumn();
			List<IGTPAttributeType> lstColumn = attribute.getAttributeType()
														 .getConstraint()
														 .getLstColumn();
			IGTPAttributeType col = null;
			
			for (int i = 0; i < selectedLines.getRowCount(); i++)
			{
				row = selectedLines.getRow(i);
				
				for (int j = 0; j < row.size(); j++)
				{
					col = resultColumnMap.get(j);
					
					if (col != null && mapping.get(col.getId()) != null)
					{
						int colIndex = lstColumn.indexOf(col);
						if (colIndex != -1)
						{
							res.setValue(i, colIndex, row.get(j));
						}
					}
				}
				
			}
		}
		
		return res;
	}
	
	@Override
	protected boolean specificCheckSelectedLine(IGTPAttributeValue attValue, int rowCount)
	{
		boolean res = true;
		
		// Example: 3 existing lines plus 2 selected make 5, which is rejected when the maximum is
		// "4". A null or empty maximum means no limit, and non-numeric text makes parseInt throw
		// NumberFormatException.
		int nbLine = attValue.getRowCount() + rowCount;
		String nbMaxLine = attribute.getAttributeType()
									.getConstraint()
									.getNbMaxLine();
		
		if (A3DStringUtils.stringNotNullOrEmpty(nbMaxLine))
		{
			if (nbLine > Integer.parseInt(nbMaxLine))
			{
				res = false;
				A3DOptionPane
							.showMessageDialog(	null,
												"Le tableau ne doit pas contenir plus de "
														+ nbMaxLine + " ligne(s).");
			}
		}
		return res;
	}
}
