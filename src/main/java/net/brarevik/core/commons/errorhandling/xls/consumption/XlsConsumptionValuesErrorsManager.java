/*
 * Collects consumption import errors for the running thread. Callers fetch the shared manager
 * through the static getter, which also calls the inherited initError with the current thread id,
 * then report problems through the add methods. Each add method asks the consumption error factory
 * singleton for a ready Error and appends it to the list returned by the inherited getErrors, so
 * entries appear in the order the add calls are made.
 */
package net.brarevik.core.commons.errorhandling.xls.consumption;

import net.brarevik.core.commons.errorhandling.xls.XlsErrorsManager;

public class XlsConsumptionValuesErrorsManager extends XlsErrorsManager {

    /**
     * One object serves every caller; only the thread id given to initError tells callers apart.
     */
    private static XlsConsumptionValuesErrorsManager instance;

    /**
     * Every call runs initError for the calling thread's id. Whether that call resets an existing
     * list depends on the superclass.
     */
    public static XlsConsumptionValuesErrorsManager getXlsConsumptionValuesErrorsManagerInstance() {
        if (instance == null) {
            instance = new XlsConsumptionValuesErrorsManager();
        }
        // Runs on every call, including later ones when the instance already exists, so each fetch
        // of the manager goes through initError for that thread.
        XlsConsumptionValuesErrorsManager.initError(Thread.currentThread().getId());
        return instance;
    }

    /**
     * Looks up the calling thread's list through getErrors, which prepares it if this thread never
     * went through the getter.
     */
    public void addExistingConsumptionInFileError(String id, String sheetName, int rowNum) {
        // Id, sheet name and row go to the factory unchanged; the resulting message shows the
        // sheet and row.
        getErrors().add(XlsConsumptionValuesErrorFactory
                .getXlsConsumptionValueErrorFactoryInstance().createExistentConsumptionInFileError(id, sheetName,
                        rowNum));
    }

    /**
     * Row text is passed through untouched, so its format is whatever the caller built.
     */
    public void addNonExistentCountingPointIdError(String rowNumFromConsumptionValues) {
        getErrors().add(XlsConsumptionValuesErrorFactory
                .getXlsConsumptionValueErrorFactoryInstance().createNonExistentCountingPointIdError(rowNumFromConsumptionValues));
    }

    public void addNotSpecifiedCountingPointIdError(String rowNumFromConsumptionValues) {
        getErrors().add(XlsConsumptionValuesErrorFactory
                .getXlsConsumptionValueErrorFactoryInstance().createNotSpecifiedCountingPointIdError(rowNumFromConsumptionValues));
    }

    public void addConsumptionValueAlreadyInError(String rowNumFromConsumptionValues) {
        getErrors().add(XlsConsumptionValuesErrorFactory
                .getXlsConsumptionValueErrorFactoryInstance().createConsumptionValueAlreadyInError(rowNumFromConsumptionValues));
    }

    public void addNotSpecifiedConsumptionValueError(String rowNumFromConsumptionValues) {
        getErrors().add(XlsConsumptionValuesErrorFactory
                .getXlsConsumptionValueErrorFactoryInstance().createNotSpecifiedConsumptionValueError(rowNumFromConsumptionValues));
    }

    public void addNotSpecifiedBeginDateError(String rowNumFromConsumptionValues) {
        getErrors().add(XlsConsumptionValuesErrorFactory
                .getXlsConsumptionValueErrorFactoryInstance().createNotSpecifiedBeginDateError(rowNumFromConsumptionValues));
    }

    public void addNonValidPeriodError(String rowNumFromConsumptionValues) {
        getErrors().add(XlsConsumptionValuesErrorFactory
                .getXlsConsumptionValueErrorFactoryInstance().createNonValidPeriodError(rowNumFromConsumptionValues));
    }

    /**
     * Unlike addNonValidPeriodError, this reports a period column that breaks the expected format,
     * and its message lists the accepted values.
     */
    public void addNotSpecifiedPeriodError(String rowNumFromConsumptionValues) {
        getErrors().add(XlsConsumptionValuesErrorFactory
                .getXlsConsumptionValueErrorFactoryInstance().createNotSpecifiedPeriodError(rowNumFromConsumptionValues));
    }

    public void addWrongBeginDateError(String rowNumFromConsumptionValues) {
        getErrors().add(XlsConsumptionValuesErrorFactory
                .getXlsConsumptionValueErrorFactoryInstance().createWrongBeginDateError(rowNumFromConsumptionValues));
    }

    /**
     * Same pattern as the other add methods: one Error per call, appended to the current thread's
     * list.
     */
    public void addConsumptionCreatedInVirtualCPError(String rowNumFromConsumptionValues) {
        getErrors().add(XlsConsumptionValuesErrorFactory
                .getXlsConsumptionValueErrorFactoryInstance().createConsumptionCreatedInVirtualCPError(rowNumFromConsumptionValues));
    }
}
