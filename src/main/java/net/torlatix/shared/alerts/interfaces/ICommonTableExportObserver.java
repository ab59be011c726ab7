package net.torlatix.shared.alerts.interfaces;

import net.torlatix.shared.alerts.export.CommonTableExportProgressDialog;

/**
 * Callbacks used by the common table export dialog to read the current page and export one page to
 * XLS.
 */
public interface ICommonTableExportObserver {

    public int getCurrentPage();

    /**
     * Exports the pages from fromPage to toPage, reporting progress to the dialog; the boolean
     * result tells whether the export went through.
     */
    public boolean manageXLSExport(int fromPage, int toPage, CommonTableExportProgressDialog dialog);

}
