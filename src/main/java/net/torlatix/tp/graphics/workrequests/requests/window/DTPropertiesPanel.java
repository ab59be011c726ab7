/*
 * Adapts the work-request detail panel for the DT creation dialog by turning the superclass's save
 * outcome into one manageFinalSaveActionResult callback. A null or empty error map counts as
 * success. Otherwise the errors are shown, and three specific codes also report an error and
 * disable the OK button. While the panel is in partial edition, modification notices are not
 * passed to the superclass.
 */
package net.torlatix.tp.graphics.workrequests.requests.window;

import java.util.Collection;
import java.util.Map;

import net.torlatix.component.OCUtils;
import net.torlatix.gtp2.graphics.cic.GenericObjectErrorActionReasonDialog;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.tp.graphics.workrequests.currentworkrequests.detail.WorkRequestDetailedPanel;
import net.torlatix.tp.graphics.workrequests.currentworkrequests.table.model.WorkRequestsWrapper;

public class DTPropertiesPanel extends WorkRequestDetailedPanel {

	private static final long serialVersionUID = 6571062479223365530L;

	/**
	 * @param wrapper
	 */
	protected DTPropertiesPanel(final WorkRequestsWrapper wrapper) {
		super(wrapper);
	}

	public DTPropertiesPanel(final WorkRequestsWrapper wrapper, final boolean inCreation) {
		super(wrapper, inCreation);
		// In creation mode the OK button is enabled straight away. The protected constructor
		// leaves the button state to the superclass.
		createValidationPanel().setOKButtonEnabled(true);
	}

	@Override
	public void manageWorkRequestModification(final boolean modified) {
		// In partial edition the modification notice is dropped, so the superclass does not react
		// to it.
		if (!isPartialEdition()) {
			super.manageWorkRequestModification(modified);
		}
	}

	@Override
	public void manageSaveError(final Map<String, Collection<String>> mapError) {
		// No errors means the save succeeded, so the result is reported as validated and not in
		// error.
		if (!A3DUtils.mapNotNullOrEmpty(mapError)) {
			manageFinalSaveActionResult(true, false);
		} else {
                    // The object name, followed by a space, is put into the message only when it
                    // is non-empty. Otherwise the text reads "L'objet n'est pas sauvegardable."
                    GenericObjectErrorActionReasonDialog.showGenericObjectErrorActionReasonDialog(OCUtils.getJFrame(this),
                            mapError, "Sauvegarde impossible", "L'objet "
                            + (A3DStringUtils.stringNotNullOrEmpty(getCurrentWrapper()
                            .getObjectName()) ? getCurrentWrapper()
                            .getObjectName() + " " : "")
                            + "n'est pas sauvegardable.");

			// These error codes block any further save from this panel
			if (mapError.containsKey(String.valueOf(-132))
					|| mapError.containsKey(String.valueOf(-216))
					|| mapError.containsKey(String.valueOf(-212))) {
				manageFinalSaveActionResult(false, true);
				createValidationPanel().setOKButtonEnabled(false);
			}
		}
	}

	/**
	 * @param validate
	 * @param error
	 */
	public void manageFinalSaveActionResult(final boolean validate, final boolean error) {

	}

}
