package net.brarevik.core.commons.errorhandling.xls.consumption;

import net.brarevik.core.commons.errorhandling.xls.XlsErrorsManager;

/**
 * Collects consumption import errors into per-thread lists held in the inherited errors map, keyed
 * by thread id.
 */
public class XlsConsumptionValuesErrorsManager extends XlsErrorsManager {

    private static XlsConsumptionValuesErrorsManager instance;

    /**
     * Every call runs initError for the calling thread's id, so each thread must fetch the
     * instance through here before adding errors. Whether that call resets an existing list
     * depends on the superclass.
     */
    public static XlsConsumptionValuesErrorsManager getXlsConsumptionValuesErrorsManagerInstance() {
        if (instance == null) {
            instance = new XlsConsumptionValuesErrorsManager();
        }
        // Runs on every call, not only on first creation, so the current thread always gets its
        // entry prepared.
        XlsConsumptionValuesErrorsManager.initError(Thread.currentThread().getId());
        return instance;
    }

    /**
     * Looks up the calling thread's list. If this thread never went through the getter, get
     * returns null and add throws NullPointerException.
     */
    public void addExistingConsumptionInFileError(String id, String sheetName, int rowNum) {
        // Errors are built by the matching factory so the message text stays in one place.
        errors.get(Thread.currentThread().getId()).add(XlsConsumptionValuesErrorFactory
                .getXlsConsumptionValueErrorFactoryInstance().createExistentConsumptionInFileError(id, sheetName,
                        rowNum));
    }

    /**
     * Each add method follows the same pattern: current thread's list, plus one factory-built
     * Error appended in call order. Duplicates are kept.
     */
    public void addNonExistentCountingPointIdError(String rowNumFromConsumptionValues) {
        errors.get(Thread.currentThread().getId()).add(XlsConsumptionValuesErrorFactory
                .getXlsConsumptionValueErrorFactoryInstance().createNonExistentCountingPointIdError(rowNumFromConsumptionValues));
    }

    public void addNotSpecifiedCountingPointIdError(String rowNumFromConsumptionValues) {
        errors.get(Thread.currentThread().getId()).add(XlsConsumptionValuesErrorFactory
                .getXlsConsumptionValueErrorFactoryInstance().createNotSpecifiedCountingPointIdError(rowNumFromConsumptionValues));
    }

    public void addConsumptionValueAlreadyInError(String rowNumFromConsumptionValues) {
        errors.get(Thread.currentThread().getId()).add(XlsConsumptionValuesErrorFactory
                .getXlsConsumptionValueErrorFactoryInstance().createConsumptionValueAlreadyInError(rowNumFromConsumptionValues));
    }

    public void addNotSpecifiedConsumptionValueError(String rowNumFromConsumptionValues) {
        errors.get(Thread.currentThread().getId()).add(XlsConsumptionValuesErrorFactory
                .getXlsConsumptionValueErrorFactoryInstance().createNotSpecifiedConsumptionValueError(rowNumFromConsumptionValues));
    }

    public void addNotSpecifiedBeginDateError(String rowNumFromConsumptionValues) {
        errors.get(Thread.currentThread().getId()).add(XlsConsumptionValuesErrorFactory
                .getXlsConsumptionValueErrorFactoryInstance().createNotSpecifiedBeginDateError(rowNumFromConsumptionValues));
    }

    public void addNonValidPeriodError(String rowNumFromConsumptionValues) {
        errors.get(Thread.currentThread().getId()).add(XlsConsumptionValuesErrorFactory
                .getXlsConsumptionValueErrorFactoryInstance().createNonValidPeriodError(rowNumFromConsumptionValues));
    }

    public void addNotSpecifiedPeriodError(String rowNumFromConsumptionValues) {
        errors.get(Thread.currentThread().getId()).add(XlsConsumptionValuesErrorFactory
                .getXlsConsumptionValueErrorFactoryInstance().createNotSpecifiedPeriodError(rowNumFromConsumptionValues));
    }

    public void addWrongBeginDateError(String rowNumFromConsumptionValues) {
        errors.get(Thread.currentThread().getId()).add(XlsConsumptionValuesErrorFactory
                .getXlsConsumptionValueErrorFactoryInstance().createWrongBeginDateError(rowNumFromConsumptionValues));
    }

    public void addConsumptionCreatedInVirtualCPError(String rowNumFromConsumptionValues) {
        errors.get(Thread.currentThread().getId()).add(XlsConsumptionValuesErrorFactory
                .getXlsConsumptionValueErrorFactoryInstance().createConsumptionCreatedInVirtualCPError(rowNumFromConsumptionValues));
    }
}
