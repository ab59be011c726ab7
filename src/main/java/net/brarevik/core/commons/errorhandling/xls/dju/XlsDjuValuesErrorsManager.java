/*
 * Collects DJU import errors for each calling thread. The static getter returns the shared manager
 * after calling the inherited initError with the current thread id. Each add method then fetches
 * one Error from the DJU factory singleton and appends it to the list returned by the inherited
 * getErrors. The add methods return nothing, so reported errors are only visible through that
 * list.
 */
package net.brarevik.core.commons.errorhandling.xls.dju;

import net.brarevik.core.commons.errorhandling.xls.XlsErrorsManager;

public class XlsDjuValuesErrorsManager extends XlsErrorsManager {

    /**
     * Null until the first getter call, then reused for every thread.
     */
    private static XlsDjuValuesErrorsManager instance;

    /**
     * initError is called for the calling thread on every call.
     */
    public static XlsDjuValuesErrorsManager getXlsDjuValuesErrorsManagerInstance() {
        if (instance == null) {
            instance = new XlsDjuValuesErrorsManager();
        }
        // Runs even when the instance already exists, so each getter call reaches initError for
        // the current thread.
        XlsDjuValuesErrorsManager.initError(Thread.currentThread().getId());
        return instance;
    }

    /**
     * getErrors prepares the current thread's entry in the errors map if it has none.
     */
    public void addExistingIdInFileError(String id, String sheetName, int rowNum) {
        // Passes id, sheet name and numeric row to the factory unchanged.
        getErrors().add(XlsDjuValuesErrorsFactory.getXlsDjuValueErrorFactoryInstance()
                .createExistentIdInFileError(id, sheetName, rowNum));
    }

    public void addNotSpecifiedDateError(String rowNumFromDjuValues) {
        getErrors().add(XlsDjuValuesErrorsFactory.getXlsDjuValueErrorFactoryInstance()
                .createNotSpecifiedDateError(rowNumFromDjuValues));
    }

    public void addNotSpecifiedDjuValueError(String rowNumFromDjuValues) {
        getErrors().add(XlsDjuValuesErrorsFactory.getXlsDjuValueErrorFactoryInstance()
                .createNotSpecifiedDjuValueError(rowNumFromDjuValues));
    }

    public void addNotSpecifiedDjuCodeValueError(String rowNumFromDjuValues) {
        getErrors().add(XlsDjuValuesErrorsFactory.getXlsDjuValueErrorFactoryInstance()
                .createNotSpecifiedDjuCodeValueError(rowNumFromDjuValues));
    }

    public void addNotSpecifiedSiteClimDataIdError(String rowNumFromDjuValues) {
        getErrors().add(XlsDjuValuesErrorsFactory.getXlsDjuValueErrorFactoryInstance()
                .createNotSpecifiedSiteClimDataIdError(rowNumFromDjuValues));
    }

    public void addNonExistentSiteClimDataIdError(String rowNumFromDjuValues) {
        getErrors().add(XlsDjuValuesErrorsFactory.getXlsDjuValueErrorFactoryInstance()
                .createNonExistentSiteClimDataIdError(rowNumFromDjuValues));
    }

    /**
     * This covers an empty dju_interval column, while addNonValidIntervalError covers an interval
     * value that is not recognised; both add one entry per call.
     */
    public void addNotSpecifiedIntervalError(String rowNumFromDjuValues) {
        getErrors().add(XlsDjuValuesErrorsFactory.getXlsDjuValueErrorFactoryInstance()
                .createNotSpecifiedIntervalError(rowNumFromDjuValues));
    }

    public void addNonValidIntervalError(String rowNumFromDjuValues) {
        getErrors().add(XlsDjuValuesErrorsFactory.getXlsDjuValueErrorFactoryInstance()
                .createNonValidIntervalError(rowNumFromDjuValues));
    }
}
