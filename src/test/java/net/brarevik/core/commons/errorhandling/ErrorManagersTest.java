/*
 * Checks that errors added through the Excel consumption errors manager reach the shared
 * ErrorsManager in the order they were added, each message ending with the location it was given.
 */
package net.brarevik.core.commons.errorhandling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import net.brarevik.core.commons.errorhandling.xls.consumption.XlsConsumptionValuesErrorsManager;

import org.junit.After;
import org.junit.Test;

/** The import errors are collected per thread and read back by the jobs through the errors manager. */
public class ErrorManagersTest {

	@After
	public void clear() {
		// The ErrorsManager instance outlives each test, so it is emptied afterwards as well as
		// before, and other tests do not see these errors.
		ErrorsManager.getInstance().clearErrors();
	}

	@Test
	public void importErrorsAreReadBackInOrderWithTheirLocation() {
		ErrorsManager.getInstance().clearErrors();
		XlsConsumptionValuesErrorsManager.getXlsConsumptionValuesErrorsManagerInstance()
				.addExistingConsumptionInFileError("CP1", "Conso", 7);
		XlsConsumptionValuesErrorsManager.getXlsConsumptionValuesErrorsManagerInstance().addNonValidPeriodError("8");
		List<Error> errors = ErrorsManager.getInstance().getErrors();
		assertEquals(2, errors.size());
		// The duplicate error names both sheet and line, while the period error only gets the row
		// number passed as a string.
		assertEquals("Une consommation est en double dans le fichier. - Feuille : Conso - Ligne : 7.",
				errors.get(0).getMessage());
		assertTrue(errors.get(1).getMessage().endsWith("Ligne : 8"));
	}
}
