/*
 * Creates a new DT through the data factory from the current workspace, the user, the source map
 * and the contract, then shows an editing panel for it. The constructor builds the DT, wraps it
 * and, only when the factory returned one, builds the panel, centres the dialog and makes it
 * document-modal. The panel reports save, cancel and close through one adapter. Saving hides and
 * disposes the dialog, while cancelling or closing the form deletes the new object and shows any
 * delete errors. Callers should check isDtCreated first, because without a DT no panel is built
 * and the wrapper stays null.
 */
package net.torlatix.tp.graphics.workrequests.requests.window;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Collection;
import java.util.Map;

import javax.swing.JDialog;

import net.torlatix.component.OCUtils;
import net.torlatix.core.GMAOTPDataFactory;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.graphics.cic.GenericObjectErrorActionReasonDialog;
import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.alerts.wrapper.interfaces.IObjectWrapper;
import net.torlatix.shared.graphics.table.detailledpanel.interfaces.adapter.IDetailedPanelAdapter;
import net.torlatix.tp.graphics.workrequests.currentworkrequests.table.model.WorkRequestsWrapper;
import net.torlatix.tp.objects.work.DT;

public class DTPropertiesDialog extends JDialog {

	private static final long serialVersionUID = 849406927998738256L;
        private static final String ERR_DELETE_TITLE = "Erreur de suppression";
        private static final String ERR_DELETE = "Erreur à la suppression de l'objet.";
	/**
	 * Null exactly when the factory returned no DT, so it is only used after that check has
	 * passed.
	 */
	private final WorkRequestsWrapper dtWrapper;
	private final DT dt;
	private final Map<String, GMAOObject> mapSource;
	/**
	 * Returned by the panel's isUsedInMultipleCreation override, so the panel can adapt its
	 * creation behaviour.
	 */
	private final boolean isUsedInMultipleCreation;
	/**
	 * Built on first request by getDetailedPanelAdapter and kept, so the panel observes a single
	 * adapter instance.
	 */
	private IDetailedPanelAdapter detailedPanelAdapter;
	public DTPropertiesDialog(Frame owner, boolean modalityType, String dialogTitle, Map<String, GMAOObject> sources,
			String newStatusOrigins, GMAOObject contractAssociated, boolean usedInMultipleCreation) {
		// The modality flag given here is replaced by DOCUMENT_MODAL further down when a DT was
		// created.
		super(owner, dialogTitle, modalityType);
		isUsedInMultipleCreation = usedInMultipleCreation;
		mapSource = sources;
		dt = (DT) GMAOTPDataFactory.getTPDataFactory().createDT(
				DeskTopFrame.getCurrentWorkspace().getId(),
						DeskTopFrame.getDeskTopManager().getUserId(), mapSource, contractAssociated);
		// The factory may return null. Then the dialog is left empty and isDtCreated reports
		// false.
		if (dt != null) {
			dtWrapper = new WorkRequestsWrapper(dt);
			initialize();
			// Runs after initialize has called pack, so the dialog is centred using its final
			// size.
			setLocationRelativeTo(DeskTopFrame.getInstance());
			setModalityType(Dialog.ModalityType.DOCUMENT_MODAL);
		} else {
			dtWrapper = null;
		}
	}

	/**
	 * Lets the caller decide whether to show the dialog, since a dialog built without a DT has no
	 * content.
	 */
	public boolean isDtCreated() {
		return dt != null;
	}

	protected void initialize() {
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		setPreferredSize(new Dimension(900, 650));
		// The panel is built in creation mode. The anonymous subclass routes the final save result
		// to reportCreation and reportError, which do nothing in this class and can be overridden.
		DTPropertiesPanel panel = new DTPropertiesPanel(dtWrapper, true) {

			private static final long serialVersionUID = 1L;

			@Override
			protected boolean isUsedInMultipleCreation() {
				return isUsedInMultipleCreation;
			}

			/*
			 * (non-Javadoc)
			 * 
			 * @see
			 * net.torlatix.tp.graphics.workrequests.requests.window.
			 * DTPropertiesPanel#manageFinalSaveActionResult(boolean, boolean)
			 */
			@Override
			public void manageFinalSaveActionResult(boolean validate, boolean error) {
				// Both flags are tested independently, so one call can trigger both hooks.
				if (validate) {
					reportCreation();
				}
				if (error) {
					reportError();
				}
			}

		};
		// Registering the adapter lets the panel's save, cancel and close events close this
		// dialog.
		panel.addObserver(getDetailedPanelAdapter());
		add(panel);
		// Sizes the window from the 900x650 preferred size set above.
		pack();
		addWindowListener(new WindowAdapter() {

			/*
			 * (non-Javadoc)
			 * 
			 * @see
			 * java.awt.event.WindowAdapter#windowClosing(java.awt.event.WindowEvent
			 * )
			 */
			@Override
			public void windowClosing(final WindowEvent e) {
				// Closing from the window frame deletes the DT only while it is still new, so a
				// saved DT survives. DISPOSE_ON_CLOSE then disposes the window.
				if (dt.isNew()) {
					manageCloseForm();
				}
			}
		});
	}

	private IDetailedPanelAdapter getDetailedPanelAdapter() {
		if (detailedPanelAdapter == null) {
			detailedPanelAdapter = new IDetailedPanelAdapter() {

				@Override
				public void onObjSaved(IObjectWrapper objWrapper) {
					// A saved object is kept: the dialog just closes without deleting anything.
					setVisible(false);
					dispose();
				}

				@Override
				public void onNewObjCanceled(IObjectWrapper objWrapper) {
					manageNewObjCanceled(objWrapper);
				}

				@Override
				public void onCloseForm() {
					// Unlike the window-closing path, this deletes the DT without checking isNew,
					// then closes the dialog.
					manageCloseForm();
					setVisible(false);
					dispose();
				}

			};
		}
		return detailedPanelAdapter;
	}

	/**
	 * Deletes the object carried by the wrapper the panel passed in, not the dt field. The dialog
	 * closes whether or not the delete succeeded.
	 */
	private void manageNewObjCanceled(final IObjectWrapper objWrapper) {
		final Map<String, Collection<String>> err = objWrapper.getGMAOObject().delete(
				DeskTopFrame.getDeskTopManager().getUserId());
		// A non-empty error map means the delete failed, and its entries are shown to the user.
		if (A3DUtils.mapNotNullOrEmpty(err)) {
                    GenericObjectErrorActionReasonDialog.showGenericObjectErrorActionReasonDialog(
                            OCUtils.getJFrame(this), err, ERR_DELETE_TITLE, ERR_DELETE);
		}
		setVisible(false);
		dispose();
	}

	/**
	 * Does not close the window itself, so each caller disposes it or lets DISPOSE_ON_CLOSE do so.
	 */
	private void manageCloseForm() {
		final Map<String, Collection<String>> err = dt.delete(DeskTopFrame.getDeskTopManager().getUserId());
		if (A3DUtils.mapNotNullOrEmpty(err)) {
                    GenericObjectErrorActionReasonDialog.showGenericObjectErrorActionReasonDialog(
                            OCUtils.getJFrame(this), err, ERR_DELETE_TITLE, ERR_DELETE);
		}
	}

	/**
	 * Empty hook, called when the panel reports a validated save.
	 */
	public void reportCreation() {

	}

	/**
	 * Empty hook, called when the panel reports a save blocked by a listed error code.
	 */
	public void reportError() {

	}

}
