/*
 * Dialog that lists the result of a calculation or request constraint in a table with a leading
 * selection column and writes the chosen value back to the field that opened it. The constructor
 * stores its inputs, initGUI builds the table model through loadData, which calls loadTableColumn
 * then loadTableData, and the button bar, and initEvent routes button clicks to the manage
 * methods. A validation reads the checked rows from tableData, passes them through
 * checkSelectedLine, and updateFieldAndClose pushes the value to the field and hides the dialog.
 * Subclasses change columns, rows, buttons and selection rules by overriding these hooks.
 */
package net.torlatix.gtp2.graphics.objects.calculconstraint;

import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.util.List;
import java.util.Map;

import javax.swing.DefaultListSelectionModel;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import net.torlatix.component.A3DOptionPane;
import net.torlatix.component.a3dactionbuttonpanel.A3DActionsButtonsPanel;
import net.torlatix.component.a3dactionbuttonpanel.event.A3DActionButtonsAdapterEvent;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.factory.Factory;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.graphics.objects.attributs.A3DObjectValue;
import net.torlatix.gtp2.graphics.objects.attributs.a3dobjectvaluetable.A3DObjectValueTable;
import net.torlatix.gtp2.graphics.shared.table.A3DColumnTableInfos;
import net.torlatix.gtp2.graphics.shared.table.A3DColumnTableModel;
import net.torlatix.gtp2.graphics.shared.table.column.A3DColumnFactory;
import net.torlatix.gtp2.graphics.shared.table.column.A3DGenericColumn;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttribute;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttributeValue;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPCalculConstraint;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.ImgResources;

public class GTPCalculConstraintResultDialog
		extends
		JDialog
		implements
		AdjustmentListener
{
	/**
	 * WIDTH and HEIGHT serve as both the minimum and the preferred dialog size, in pixels.
	 */
	public static final int			WIDTH					= 700;
	public static final int			HEIGHT					= 500;
	private static final long		serialVersionUID		= 1L;
	/** result value of the request. **/
	protected IGTPAttributeValue		requestResult;
	/** constraint linked to the result. **/
	protected IGTPCalculConstraint	calculConstraint;
	/** attribute containing this one **/
	protected IGTPAttribute			attribute;
	/** current value of the attribute. **/
	protected IGTPAttributeValue		currentValue;
	/** field which opens this dialog. **/
	protected A3DObjectValue			field;
	/** table displaying the result. **/
	protected A3DObjectValueTable	resultTable;
	/** model associated with the table. **/
	protected A3DColumnTableModel	tableData;
	/**
	 * Created in initGUI; addValidationButtons and initEvent both use it, so they must run after
	 * it exists.
	 */
	protected A3DActionsButtonsPanel	buttonPanel;
	protected A3DActionButtonsAdapterEvent buttonEventManager;
	
	public static void main(String[] args)
	{
		JFrame dial = new JFrame();
		Factory
			.getFacadeFactory()
			.setServerAdress("http://localhost:8080/a3dservlet/a3dservlet");
		
		GTPCalculConstraintResultDialog r = new GTPCalculConstraintResultDialog(dial,
																				"resultat",
																				true,
																				null,
																				null,
																				null,
																				null,
																				null,
																				true);
		r.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		r.setVisible(true);
	}
	
	public GTPCalculConstraintResultDialog(JFrame owner,
										   String title,
										   boolean modal,
										   A3DObjectValue field,
										   IGTPCalculConstraint calculConstraint,
										   IGTPAttribute attribute,
										   IGTPAttributeValue currentValue,
										   IGTPAttributeValue requestResult,
										   boolean readOnly)
	{
		super(owner, title, modal);
		this.field = field;
		this.requestResult = requestResult;
		this.attribute = attribute;
		this.currentValue = currentValue;
		this.calculConstraint = calculConstraint;
		
		// The fields are assigned first because initGUI reads calculConstraint, attribute and
		// requestResult while filling the table. initGUI and initEvent call overridable methods,
		// so a subclass override runs before the subclass constructor body and may rely only on
		// these inherited fields.
		initGUI(readOnly);
		initEvent();
	}
	
	protected void initGUI(boolean readOnly)
	{
		setLayout(new GridBagLayout());
		
		setMinimumSize(new Dimension(WIDTH, HEIGHT));
		setPreferredSize(new Dimension(WIDTH, HEIGHT));
		
		resultTable = new A3DObjectValueTable();
		// loadData needs resultTable to exist, since the table model is created on it.
		loadData();
		
		resultTable.setRowSelectionAllowed(true);
		resultTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
		resultTable.setSelectionMode(DefaultListSelectionModel.SINGLE_SELECTION);
		resultTable.getRowSorter(tableData.getDefaultTableModel());
		
		JScrollPane scroll = new JScrollPane(resultTable);
		scroll.setAutoscrolls(true);
		add(scroll,
			A3DUtils.createGridBagConstraint(	0,
												0,
												0,
												0,
												0,
												0,
												1,
												1.0,
												1.0));
		
		buttonPanel = new A3DActionsButtonsPanel();
		buttonPanel.setMinimumSize(new Dimension(200, 30));
		add(buttonPanel,
			A3DUtils.createGridBagConstraint(	0,
												1,
												0,
												0,
												0,
												0,
												3,
												13,
												1.0,
												0.05));
		// A read-only dialog gets no validation buttons, so only Annuler can close it.
		if (!readOnly)
		{
			addValidationButtons();
		}
		// The last argument matches the adapter method name onActionCancel that initEvent
		// implements.
		buttonPanel.addNewJideActionButton("Annuler",
										   ImgResources.F_CANCEL,
										   ImgResources.F_CANCEL,
										   "Annuler",
										   "onActionCancel");
		
		pack();
	}
	
	protected void addValidationButtons()
	{
		buttonPanel.addNewJideActionButton("Valider",
										   ImgResources.F_VALIDATE,
										   ImgResources.F_VALIDATE,
										   "Valider",
										   "onActionValidate");
	}
	
	protected void initEvent()
	{
		// Each callback only forwards to a protected manage method, so subclasses change behavior
		// by overriding those methods; the help callback does nothing.
		buttonEventManager = new A3DActionButtonsAdapterEvent()
		{
			@Override
			public void onActionAdd()
			{
				manageAddButtonClic();
			}
			
			@Override
			public void onActionOpenHelp()
			{
			
			}
			
			@Override
			public void onActionReplace()
			{
				manageReplaceButtonClic();
			}
			
			@Override
			public void onActionCancel()
			{
				manageCancelButtonClic();
			}
			
			@Override
			public void onActionValidate()
			{
				manageValidateButtonClic();
			}
		};
		
		buttonPanel.addMyA3DActionButtonsEvent(buttonEventManager);
	}
	
	/**
	 * Array attribute types get the table dialog and other types get this one. The method returns
	 * null when the attribute or its type is null, so callers must check the result before showing
	 * it.
	 */
	public static GTPCalculConstraintResultDialog getNewCalculConstraintResultDialog(JFrame owner,
																					 String title,
																					 boolean modal,
																					 A3DObjectValue field,
																					 IGTPCalculConstraint calculConstraint,
																					 IGTPAttribute attribute,
																					 IGTPAttributeValue currentValue,
																					 IGTPAttributeValue requestResult,
																					 boolean readOnly)
	{
		GTPCalculConstraintResultDialog res = null;
		if (attribute != null && attribute.getAttributeType() != null)
		{
			if (attribute.getAttributeType().isArray())
			{
				res = new GTPCalculConstraintTableResultDialog(	owner,
																title,
																modal,
																field,
																calculConstraint,
																attribute,
																currentValue,
																requestResult,
																readOnly);
			}
			else
			{
				res = new GTPCalculConstraintResultDialog(	owner,
															title,
															modal,
															field,
															calculConstraint,
															attribute,
															currentValue,
															requestResult,
															readOnly);
			}
		}
		return res;
	}
	
	/**
	 * Repaints the whole dialog on every scrollbar adjustment event it receives.
	 */
	@Override
	public void adjustmentValueChanged(AdjustmentEvent e)
	{
		repaint();
		
	}
	
	/**
	 * rowCount 0 with nullAuthorized true lets an empty selection through after a confirmation,
	 * and that empty selection then clears the value.
	 */
	protected void manageValidateButtonClic()
	{
		// check the correct number of line to validate
		if (checkSelectedLine(0, true))
		{
			IGTPAttributeValue selectedLines = tableData.getSelectedValue();
			// The first cell of the first selected row supplies the value; with no row selected,
			// null is written to the field.
			updateFieldAndClose(selectedLines.getRowCount() > 0 ? selectedLines.getRow(0)
																			   .get(0)
																			   .getValue()
																: null);
		}
	}
	
	/**
	 * Only hides the dialog, leaving the field and the attribute unchanged.
	 */
	protected void manageCancelButtonClic()
	{
		setVisible(false);
	}
	
	protected void manageReplaceButtonClic()
	{
	
	}
	
	protected void manageAddButtonClic()
	{
	
	}
	
	protected void loadData()
	{
		tableData = new A3DColumnTableModel(resultTable, false);
		tableData.setCheckboxActivated(true);
		loadTableColumn();
		// Columns must exist before rows, because loadTableData writes into the columns that
		// loadTableColumn creates.
		loadTableData();
	}
	
	protected void loadTableColumn()
	{
		// A calculation constraint yields a single value, so the table gets the selection column
		// plus one read-only text column named after the attribute type; otherwise the columns
		// come from the request result.
		if (calculConstraint.isCalculConstraint())
		{
			A3DColumnTableInfos colInfos = null;
			A3DGenericColumn genCol = null;
			A3DColumnFactory factory = A3DColumnFactory.getA3DColumnFactory();
			
			// le header du tableau.
			genCol = factory.getSelectedColumn(colInfos);
			tableData.addColumn(genCol);
			
			// create the columns in the table.
			colInfos = new A3DColumnTableInfos();
			colInfos.setColType("TXT");
			colInfos.setAttributeEditionAllowed(false);
			colInfos.setColName(attribute.getAttributeType().getName());
			genCol = factory.getColumnAsType(colInfos);
			genCol.setAttributeType(attribute.getAttributeType());
			tableData.addColumn(genCol);
		}
		else
		{
			loadRequestConstraintTableColumn();
		}
	}
	
	protected void loadRequestConstraintTableColumn()
	{
		A3DColumnTableInfos colInfos = null;
		A3DGenericColumn genCol = null;
		A3DColumnFactory factory = A3DColumnFactory.getA3DColumnFactory();
		genCol = factory.getSelectedColumn(colInfos);
		tableData.addColumn(genCol);
		
		// create the columns in the table.
		if (requestResult != null && requestResult.getLstColumn() != null)
		{
			// Adds one read-only text column per result column, in the map's iteration order, each
			// tagged with its attribute type.
			for (Map.Entry<Integer, IGTPAttributeType> current : requestResult.getLstColumn()
																		  .entrySet())
			{
				colInfos = new A3DColumnTableInfos();
				colInfos.setColName(current.getValue().getName());
				colInfos.setColType("TXT");
				colInfos.setAttributeEditionAllowed(false);
				genCol = factory.getColumnAsType(colInfos);
				genCol.setAttributeType(current.getValue());
				tableData.addColumn(genCol);
			}
		}
	}
	
	protected void loadTableData()
	{
		List<IGTPAttribute> lstAtt = null;
		int j = 0;
		// For a calculation constraint the table gets exactly one row, whose cell in column 1 is a
		// new unregistered attribute of the edited attribute's type holding the whole
		// requestResult.
		if (calculConstraint.isCalculConstraint())
		{
			// add a row
			tableData.addRow(false);
			IGTPAttribute att = GTPDataFactory
																					.getGTPDataFactory()
																					.createUnregisteredAttribute();
			att.setAttributeType(attribute.getAttributeType());
			att.setValue(requestResult);
			tableData.setValueAt(att, 0, 1);
		}
		else
		{
			// Each result row i becomes table row i, and a null requestResult leaves the table
			// empty.
			for (int i = 0; requestResult != null && i < requestResult.getRowCount(); i++)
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
	
	/**
	 * The field receives the value before the properties listener hears of the change for this
	 * attribute; value may be null to clear it.
	 */
	protected void updateFieldAndClose(IGTPAttributeValue value)
	{
		field.setUserValue(value);
		field.getA3dObjectPropertiesXfer()
			 .onPropertiesChanged(attribute, value);
		// For a modal dialog, hiding returns control to the code that showed it.
		setVisible(false);
	}
	
	/**
	 * check if the selection of the line respect the contrainst.
	 * 
	 * @param rowCount
	 *            number of line in the result array. A value different from 0
	 *            supposed that the value is for a table. A value equls to 0
	 *            supposed that the value is for a simple attribute.
	 * @param nullAuthorized
	 *            the selection may be null.
	 * @return true is the selection is correct otherwise false.
	 **/
	protected boolean checkSelectedLine(int rowCount, boolean nullAuthorized)
	{
		// A null selection returns false without any message.
		IGTPAttributeValue value = tableData.getSelectedValue();
		boolean res = false;
		
		if (value != null)
		{
			if (value.getRowCount() > 0)
			{
				// Only a non-empty selection reaches specificCheckSelectedLine, which may show its
				// own error.
				if (specificCheckSelectedLine(value, rowCount))
				{
					res = true;
				}
			}
			else if (nullAuthorized)
			{
				// The confirmation warns that an empty selection erases the attribute value;
				// declining it returns false.
				if (A3DOptionPane.showConfirmDialog(DeskTopFrame.getInstance(),
													"Aucune ligne selectionnée",
													"Vous n'avez selectionné aucune ligne, cela va effacer la valeur de l'attribut. Valider ?"))
				{
					res = true;
				}
			}
			else
			{
				A3DOptionPane
							.showMessageDialog(	null,
												"Vous devez sélectionner au moins une ligne.");
			}
		}
		
		
		return res;
	}
	
	/**
	 * Rule for a single-valued attribute: the selection must hold exactly one column and one row,
	 * and rowCount is ignored here. Example: two checked rows show the one-line error and return
	 * false.
	 */
	protected boolean specificCheckSelectedLine(IGTPAttributeValue attValue, int rowCount)
	{
		boolean res = true;
		if (attValue.getColumnCount() > 1)
		{
			res = false;
			A3DOptionPane
						.showMessageDialog(	null,
											"Le résultat contient trop de colonnes (il ne devrait en contenir qu'une).");
		}
		else
		{
			if (attValue.getRowCount() > 1)
			{
				res = false;
				A3DOptionPane
							.showMessageDialog(	null,
												"Vous ne pouvez sélectionner qu'une ligne.");
			}
		}
		
		return res;
	}
}
