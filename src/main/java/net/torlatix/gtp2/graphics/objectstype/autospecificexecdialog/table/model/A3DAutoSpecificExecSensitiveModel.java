/*
 * Table model for the ordered list of specific actions of one object type: column 0 holds the
 * execution order as an Integer and column 1 the action object itself. New rows get the next order
 * number and a new unregistered action built for the object type. Column 1 is routed to the
 * specific-action editor context, while column 0 is read-only in the table. Writing an order
 * through setValueAt also copies it into the row's action, keeping both columns in step. One
 * shared cell style object is handed out for every cell and updated on each call.
 */
package net.torlatix.gtp2.graphics.objectstype.autospecificexecdialog.table.model;

import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.DefaultContextSensitiveTableModel;
import com.jidesoft.grid.EditorContext;
import com.jidesoft.grid.HeaderStyleModel;
import com.jidesoft.grid.StyleModel;

import java.awt.Color;

import net.torlatix.component.a3dobjectform.a3dattributefield.a3dtablefield.table.model.A3DTableFieldSensitiveModel;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.graphics.objectstype.autospecificexecdialog.table.editor.SpecificActionSensitiveCellEditor;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttribute;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectTypeSpecificAction;
import net.torlatix.shared.graphics.utils.A3DTreeTableUtils;

import org.apache.log4j.Logger;

public class A3DAutoSpecificExecSensitiveModel extends
	DefaultContextSensitiveTableModel
	implements
	StyleModel,
	HeaderStyleModel
{

    // //////////////////////////////////////////////////////////////////////////
    // ////////////// ///////////////
    // ////////////// PROPRIETES /////////////// ///////////////
    // //////////////////////////////////////////////////////////////////////////

    /** LOG */
    protected static final Logger logger = Logger.getLogger(A3DTableFieldSensitiveModel.class);

    /** serial version UID */
    private static final long serialVersionUID = 1L;

    /** entete colonne 1 */
    private static final String COLUMN_02 = "Classe executée";

    /** entete colonne 0 */
    private static final String COLUMN_01 = "Ordre";

    /** cell style */
    private CellStyle cellStyle;

    /** objecttype auquel sont rattachées les actions spécifiques */
    private final IGTPObjectType igtpObjectType;

    // //////////////////////////////////////////////////////////////////////////
    // ////////////// ///////////////
    // ////////////// IMPLEMENTATION /////////////// ///////////////
    // //////////////////////////////////////////////////////////////////////////

    /**
     * Constructeur
     * 
     */
    public A3DAutoSpecificExecSensitiveModel(IGTPObjectType igtpObjectType)
    {
	super();
	// Kept for addNewRow, which ties each created action to this object type.
	this.igtpObjectType = igtpObjectType;
	initColumn();
    }

    /**
     * Init les colonnes
     */
    private void initColumn()
    {
	addColumn(COLUMN_01);
	addColumn(COLUMN_02);
    }

    /**
     * Ajout d'une nouvelle ligne.
     */
    public void addNewRow()
    {
	// The row count is read before addRow, so with 2 rows the new row gets order 3 in column 0 and
	// the order string "3" in its action.
	Object[] array = new Object[this.getColumnCount()];
	array[1] = GTPDataFactory.getGTPDataFactory().createUnregisteredObjectTypeSpecificAction(igtpObjectType,
		null, String.valueOf(getRowCount() + 1));
	array[0] = getRowCount() + 1;
	addRow(array);
    }

    @Override
    public Class<?> getCellClassAt(int rowIndex, int columnIndex)
    {
	// Column classes match what addNewRow stores: the Integer order in column 0 and the action in
	// column 1.
	switch (columnIndex)
	{
	case 0:
	    return Integer.class;
	case 1:
	    return IGTPObjectTypeSpecificAction.class;
	default:
	    return Object.class;
	}
    }

    @Override
    public EditorContext getEditorContextAt(int row, int column)
    {
	// Only the action column uses the context of SpecificActionSensitiveCellEditor, so the table
	// picks that editor for it; other columns keep the default context.
	if (column == 1)
	{
	    return SpecificActionSensitiveCellEditor.CONTEXT;
	}

	return super.getEditorContextAt(row, column);
    }

    /**
     * @return the cellStyle
     */
    private CellStyle getCellStyle()
    {
	// Created lazily and then reused; every caller gets the same instance, so settings made for
	// one cell stay until the next call overwrites them.
	if (cellStyle == null)
	{
	    cellStyle = new CellStyle();
	}
	return cellStyle;
    }

    /**
     * Definit le style de la cellule.
     */
    @Override
    public CellStyle getCellStyleAt(int rowIndex, int columnIndex)
    {
	Object object = this.getValueAt(rowIndex, columnIndex);

	if (object != null && IGTPAttribute.class.isInstance(object))
	{
	    getCellStyle().setSelectionBackground(A3DTreeTableUtils.getSelectionBackground());
	    getCellStyle().setBackground(Color.WHITE);
	}
	else
	{
	    // Cells whose value is not an attribute also clear any overlay painter left on the shared
	    // style.
	    getCellStyle().setOverlayCellPainter(null);
	    getCellStyle().setSelectionBackground(A3DTreeTableUtils.getSelectionBackground());
	    getCellStyle().setBackground(Color.WHITE);
	}

	return getCellStyle();
    }

    /**
     * Renvoie <b>true</b> si il faut mettre le style spécifique en fonction de la cellule
     * 
     */
    @Override
    public boolean isCellStyleOn()
    {
	return true;
    }

    /**
     * La cellule est modifiable si pas colonne 0
     * 
     */
    @Override
    public boolean isCellEditable(int row, int column)
    {
	// La colonne d'ordre n'est pas modifiable
	if (column == 0)
	{
	    return false;
	}
	else
	{
	    return true;
	}
    }

    /**
     * <b>Description : </b><br>
     * Permet de modifier l'ordre et l'action spécifique
     * 
     */
    @Override
    public void setValueAt(Object aValue, int row, int column)
    {
	// Column 0 cannot be edited from the table, so this path serves order changes made in code; it
	// needs column 1 of that row to hold an action, otherwise the cast fails, and the order is
	// stored as its string form, e.g. 4 becomes "4".
	if (column == 0)
	{
	    ((IGTPObjectTypeSpecificAction) this.getValueAt(row, 1)).setOrderExec(String.valueOf(aValue));
	}

	super.setValueAt(aValue, row, column);
    }

    /**
     * Pas de style
     * 
     */
    @Override
    public CellStyle getHeaderStyleAt(int rowIndex, int columnIndex)
    {
	// Returning null leaves headers with their default look even though header styling is reported
	// as on.
	return null;
    }

    /**
     * Toujours de style header
     * 
     */
    @Override
    public boolean isHeaderStyleOn()
    {
	return true;
    }
}
