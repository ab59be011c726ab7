/*
 * Builds the errors of the counting point data configuration, each pairing a constant from
 * CountingPointDataReaderErrorsConstants with an identifier. The common spreadsheet errors come
 * from the inherited XlsErrorFactory methods, and KEY_ID is reached through that parent's
 * constants interface.
 */
package net.brarevik.core.commons.errorhandling.xls.config.countingpointdata;

import net.brarevik.core.commons.constants.config.countingpointdata.CountingPointDataReaderErrorsConstants;
import net.brarevik.core.commons.errorhandling.xls.XlsErrorFactory;

/**
 * Produit et renvoit l'erreur souhaitée (Erreurs spécifiquent à la configuration 'countingpointdata').
 */
public class XlsCountingPointDataErrorsFactory extends XlsErrorFactory {

    /**
     * Hides the parent's static instance field, so this class and XlsErrorFactory each keep their
     * own shared object.
     */
    private static XlsCountingPointDataErrorsFactory instance;

    /**
     * Lazily creates the subclass instance; calling the inherited static getInstance through this
     * class still returns the plain XlsErrorFactory, not this subclass.
     */
    public static XlsCountingPointDataErrorsFactory getXlsCountingPointDataErrorsFactoryInstance() {
        if (instance == null) {
            instance = new XlsCountingPointDataErrorsFactory();
        }
        return instance;
    }

    /**
     * The identifier of the child counting point ends the message.
     */
    public Error createNotInFileParentCountingPointIdError(String id) {
        // Unlike the other methods here, no " - " separator or KEY_ID label is put before the
        // identifier.
        return new Error(CountingPointDataReaderErrorsConstants.ERROR_NOT_IN_FILE_PARENT_COUNTING_POINT_ID + id);
    }

    public Error createNotInFileEnergyFamilyIdError(String id) {
        // The message is the constant, then " - ", the KEY_ID text, ": " and the id; e.g. id "E12"
        // gives "<constant> - <KEY_ID text>: E12". The methods below follow the same pattern, each
        // with its own constant.
        return new Error(CountingPointDataReaderErrorsConstants.ERROR_NOT_IN_FILE_ENERGY_FAMILY_ID + " - " + KEY_ID + ": " + id);
    }

    public Error createNotInFileEnergyIdError(String id) {
        return new Error(CountingPointDataReaderErrorsConstants.ERROR_NOT_IN_FILE_ENERGY_ID + " - " + KEY_ID + ": " + id);
    }

    public Error createNotInFileFluidSupplierIdError(String id) {
        return new Error(CountingPointDataReaderErrorsConstants.ERROR_NOT_IN_FILE_FLUID_SUPPLIER_ID + " - " + KEY_ID + ": " + id);
    }

    public Error createNotInFileInvoicingDataIdError(String id) {
        return new Error(CountingPointDataReaderErrorsConstants.ERROR_NOT_IN_FILE_INVOICING_DATA_ID + " - " + KEY_ID + ": " + id);
    }

    public Error createNotInFileMesureUnitIdError(String id) {
        return new Error(CountingPointDataReaderErrorsConstants.ERROR_NOT_IN_FILE_MESURE_UNIT_ID + " - " + KEY_ID + ": " + id);
    }

    public Error createNotInFilePrimaryEnergyIdError(String id) {
        return new Error(CountingPointDataReaderErrorsConstants.ERROR_NOT_IN_FILE_PRIMARY_ENERGY_ID + " - " + KEY_ID + ": " + id);
    }

    public Error createNotInFileUsageIdError(String id) {
        return new Error(CountingPointDataReaderErrorsConstants.ERROR_NOT_IN_FILE_USAGE_ID + " - " + KEY_ID + ": " + id);
    }

    public Error createNotInFileUsageTypeIdError(String id) {
        return new Error(CountingPointDataReaderErrorsConstants.ERROR_NOT_IN_FILE_USAGE_TYPE_ID + " - " + KEY_ID + ": " + id);
    }

    public Error createNotInFileCounterTypeIdError(String id) {
        return new Error(CountingPointDataReaderErrorsConstants.ERROR_NOT_IN_FILE_COUNTER_TYPE_ID + " - " + KEY_ID + ": " + id);
    }

    public Error createNotInFileCustomerIdError(String id) {
        return new Error(CountingPointDataReaderErrorsConstants.ERROR_NOT_IN_FILE_CUSTOMER_ID + " - " + KEY_ID + ": " + id);
    }
}
