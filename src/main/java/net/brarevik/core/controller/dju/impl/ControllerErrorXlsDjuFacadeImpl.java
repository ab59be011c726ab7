/*
 * Reports DJU validation errors for spreadsheet imports by forwarding each one to the
 * XlsDjuValuesErrorsManager singleton. CheckDjuFacadeImpl builds this class when its import type
 * is "xls_file", and each of its checks reports at most one error per value. Every method passes
 * the faulty DjuValue, with the DJU values of the DjuValuesManager singleton's current extraction
 * result, to MapUtils.getKeyMapFromValue and hands that result to the matching error-manager
 * method. The extraction result must be loaded before any check runs, or the chained getter call
 * throws a NullPointerException.
 */
package net.brarevik.core.controller.dju.impl;

import net.brarevik.core.commons.errorhandling.xls.dju.XlsDjuValuesErrorsManager;
import net.brarevik.core.commons.utils.MapUtils;
import net.brarevik.core.controller.dju.ControllerErrorDjuValueFacade;
import net.brarevik.core.data.dju.DjuValue;
import net.brarevik.core.data.dju.DjuValuesManager;

/**
 * <p>
 * La classe <code>ControllerErrorXlsDjuFacadeImpl</code> fournit une implementation de
 * l'interface <code>ControllerErrorDjuValueFacade</code> permettant de gerer les erreurs dans le
 * cadre d'une importation par fichier Excel.
 *
 */
public class ControllerErrorXlsDjuFacadeImpl implements ControllerErrorDjuValueFacade {

    @Override
    public void addNotSpecifiedDateError(DjuValue djuValue) {
        // checkDate reports here when the value has no date, then returns false so checkDju
        // rejects the value.
        XlsDjuValuesErrorsManager.getXlsDjuValuesErrorsManagerInstance().addNotSpecifiedDateError(
                MapUtils.getKeyMapFromValue(djuValue, DjuValuesManager.getInstance()
                        .getDjuValuesExtractionResult().getDjuValues()));
    }

    @Override
    public void addNotSpecifiedDjuValueError(DjuValue djuValue) {
        XlsDjuValuesErrorsManager.getXlsDjuValuesErrorsManagerInstance().addNotSpecifiedDjuValueError(
                MapUtils.getKeyMapFromValue(djuValue, DjuValuesManager.getInstance()
                        .getDjuValuesExtractionResult().getDjuValues()));
    }

    @Override
    public void addNotSpecifiedDjuCodeError(DjuValue djuValue) {
        // The error manager's method for this case is named addNotSpecifiedDjuCodeValueError, not
        // after the interface method.
        XlsDjuValuesErrorsManager.getXlsDjuValuesErrorsManagerInstance().addNotSpecifiedDjuCodeValueError(
                MapUtils.getKeyMapFromValue(djuValue, DjuValuesManager.getInstance()
                        .getDjuValuesExtractionResult().getDjuValues()));
    }

    @Override
    public void addNotSpecifiedSiteClimDataIdError(DjuValue djuValue) {
        // checkSiteClimId reports here when the site id is null yet still returns true, so this
        // error alone does not make checkDju fail.
        XlsDjuValuesErrorsManager.getXlsDjuValuesErrorsManagerInstance()
                .addNotSpecifiedSiteClimDataIdError(
                        MapUtils.getKeyMapFromValue(djuValue, DjuValuesManager.getInstance()
                                .getDjuValuesExtractionResult().getDjuValues()));
    }

    @Override
    public void addNonExistentSiteClimDataIdError(DjuValue djuValue) {
        XlsDjuValuesErrorsManager.getXlsDjuValuesErrorsManagerInstance().addNonExistentSiteClimDataIdError(
                MapUtils.getKeyMapFromValue(djuValue, DjuValuesManager.getInstance()
                        .getDjuValuesExtractionResult().getDjuValues()));
    }

    @Override
    public void addNotSpecifiedIntervalError(DjuValue djuValue) {
        // Only a null interval is reported here; a non-null interval other than "jour", "mois" or
        // "année" goes to addNonValidIntervalError instead.
        XlsDjuValuesErrorsManager.getXlsDjuValuesErrorsManagerInstance()
                .addNotSpecifiedIntervalError(
                        MapUtils.getKeyMapFromValue(djuValue, DjuValuesManager.getInstance()
                                .getDjuValuesExtractionResult().getDjuValues()));
    }

    @Override
    public void addNonValidIntervalError(DjuValue djuValue) {
        XlsDjuValuesErrorsManager.getXlsDjuValuesErrorsManagerInstance().addNonValidIntervalError(
                MapUtils.getKeyMapFromValue(djuValue, DjuValuesManager.getInstance()
                        .getDjuValuesExtractionResult().getDjuValues()));
    }

}
