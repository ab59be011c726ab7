/*
 * Backs a read-only JIDE table that lists alert logs in three columns: date, type and alert count.
 * addRow(AlertLog) turns one log into a row, getCellClassAt gives each column its class, and
 * isCellEditable blocks every edit.
 */
package net.torlatix.supervision.nightlytasks.alerts.components;

import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.DefaultContextSensitiveTableModel;
import com.jidesoft.grid.EditorContext;
import com.jidesoft.grid.HeaderStyleModel;

import net.torlatix.supervision.nightlytasks.NightlyTasksUtils;

public class AlertLogTableModel extends DefaultContextSensitiveTableModel implements HeaderStyleModel
{
    private static final long serialVersionUID = 5868381705165411316L;

    public AlertLogTableModel()
    {
        super();
        initColumns();
    }

    private void initColumns()
    {
        addColumn("Date");
        addColumn("Type");
        addColumn("Nombre d'alertes");
    }

    /**
     * Columns 0 and 1 hold the date and the converted type as String, and column 2 holds the boxed
     * count as Integer; any other index falls back to the superclass.
     */
    public Class<?> getCellClassAt(int rowIndex, int columnIndex)
    {
        switch (columnIndex)
        {
            case 0:
            case 1:
                return String.class;
            case 2:
                return Integer.class;
            default:
                return super.getCellClassAt(rowIndex, columnIndex);
        }
    }

    public boolean isCellEditable(int row, int column)
    {
        return false;
    }

    public CellStyle getHeaderStyleAt(int rowIndex, int columnIndex)
    {
        return null;
    }

    public boolean isHeaderStyleOn()
    {
        return true;
    }

    public EditorContext getEditorContextAt(int rowIndex, int columnIndex)
    {
        return super.getEditorContextAt(rowIndex, columnIndex);
    }

    public void addRow(AlertLog alertLog)
    {
        // The type code goes through NightlyTasksUtils.getAlertType before display, while the date
        // is stored exactly as the log gives it.
        addRow(new Object[] { alertLog.getDate(), NightlyTasksUtils.getAlertType(alertLog.getType()), Integer.valueOf(alertLog.getNbAlert()) });
    }
}
