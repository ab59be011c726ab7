/*
 * Turns a set of selected source objects into work requests through property dialogs. create asks
 * whether several sources should become one grouped request. When grouping and the sources carry
 * more than one contract, a contract selection dialog is opened, and its OK or Cancel handler
 * calls buildDT. buildDT reads the groupObjects flag set by create and either opens one dialog for
 * the whole map or one per source. In the per-source case it counts creations and errors through
 * dialog callbacks, then shows a summary.
 */
package net.torlatix.tp.graphics.workrequests.requests;

import java.awt.Component;
import java.util.HashMap;
import java.util.Map;

import net.torlatix.component.A3DOptionPane;
import net.torlatix.component.A3DOptionPaneYesNo;
import net.torlatix.component.OCUtils;
import net.torlatix.core.GMAOTPDataFactory;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.tp.graphics.workrequests.currentworkrequests.detail.contract.ContractSelectionPanelDialog;
import net.torlatix.tp.graphics.workrequests.requests.window.DTPropertiesDialog;

public class DTWindowsFactory {

	private final Map<String, GMAOObject> mapSrcObject;
	private final String newStatusOrigins;
	/**
	 * Created lazily and kept, so later contract choices reuse the same dialog and the contract
	 * list it was built with.
	 */
	ContractSelectionPanelDialog contractSelectionPanelDialog;
	private GMAOObject selectedContract;

	private boolean groupObjects;
	/**
	 * Only used to find the owning frame for the message and selection dialogs.
	 */
	private Component parent;

	public DTWindowsFactory(final Map<String, GMAOObject> list, String newStatus) {
		this.mapSrcObject = list;
		newStatusOrigins = newStatus;
	}

	public void create() {
		// Reset on each call so a grouping answer from an earlier call does not carry over.
		groupObjects = false;
		if (mapSrcObject.size() > 1) {
			if (A3DOptionPaneYesNo.showConfirmDialog(
					OCUtils.getJFrame(parent),
					"Regroupement des demandes de travaux",
					"Voulez vous créer une seule demande de travaux pour l'ensemble des demandes de travaux sélectionnées ?")) {
				groupObjects = true;
				Map<String, GMAOObject> srcCont = new HashMap<>();
				// When no contract can be extracted, the grouped request is built without one.
				// Exactly one contract is used directly, and two or more make the user choose.
				if (A3DUtils.mapNotNullOrEmpty(GMAOTPDataFactory.getTPDataFactory().extractContractsFromLstObj(mapSrcObject))) {
					if ((srcCont = GMAOTPDataFactory.getTPDataFactory().extractContractsFromLstObj(mapSrcObject)).size() == 1) {
						buildDT(srcCont.values().iterator().next());
					}
					else {
						manageOpenContractDialog();
					}
				}
				else {
					buildDT(null);
				}
			}
			else {
				buildDT(null);
			}
		}
		else {
			buildDT(null);
		}
	}

	/**
	 * Empty or null input gives just "Demande de travaux". One source appends the label of each
	 * flag it has, then its libelle. Several sources give counts; for example, two maintenance
	 * alerts and one DI give "Demande de travaux : (2) Alerte(s) de Maintenance, (1) Demande(s)
	 * d'intervention".
	 */
	private String buildTitle(final Map<String, GMAOObject> mapSrc) {
		String title = "Demande de travaux";
		if (A3DUtils.mapNotNullOrEmpty(mapSrc)) {
			title += " : ";
			int nbPRT = 0;
			int nbAlEF = 0;
			int nbAlMaint = 0;
			int nbAlReg = 0;
			int nbAlRap = 0;
			int nbDI = 0;
			if (mapSrc.size() == 1) {
				final GMAOObject firstObj = mapSrc.values().iterator().next();
				if (firstObj.isMaintenanceAlert()) {
					title += "Alerte de Maintenance";
				}
				if (firstObj.isRegulationAlert()) {
					title += "Alerte Réglementaire";
				}
				if (firstObj.isRappelAlert()) {
					title += "Alerte de contrat";
				}
				if (firstObj.isDI()) {
					title += "Demande d'intervention";
				}
				if (firstObj.isPRT()) {
					title += "Préconisation de travaux";
				}
				if (firstObj.isEFAlert()) {
					title += "Alerte Energies et Fluides";
				}
				title += " " + firstObj.getLibelle();
			}
			else {
				for (final GMAOObject obj : mapSrc.values()) {
					if (obj.isMaintenanceAlert()) {
						nbAlMaint++;
					}
					if (obj.isRegulationAlert()) {
						nbAlReg++;
					}
					if (obj.isRappelAlert()) {
						nbAlRap++;
					}
					if (obj.isDI()) {
						nbDI++;
					}
					if (obj.isPRT()) {
						nbPRT++;
					}
					if (obj.isEFAlert()) {
						nbAlEF++;
					}
				}
				// Tracks whether a part is already in the title, so the comma goes only between
				// parts.
				boolean added = false;
				if (nbAlMaint > 0) {
					title += "(" + nbAlMaint + ") " + "Alerte(s) de Maintenance";
					added = true;
				}
				if (nbAlReg > 0) {
					if (added) {
						title += ", ";
					}
					title += "(" + nbAlReg + ") " + "Alerte(s) Réglementaire(s)";
					added = true;
				}
				if (nbAlRap > 0) {
					if (added) {
						title += ", ";
					}
					title += "(" + nbAlRap + ") " + "Alerte(s) de contrat";
					added = true;
				}
				if (nbDI > 0) {
					if (added) {
						title += ", ";
					}
					title += "(" + nbDI + ") " + "Demande(s) d'intervention";
					added = true;
				}
				if (nbPRT > 0) {
					if (added) {
						title += ", ";
					}
					title += "(" + nbPRT + ") " + "Préconisation(s) de travaux";
					added = true;
				}
				if (nbAlEF > 0) {
					if (added) {
						title += ", ";
					}
					title += "(" + nbAlEF + ") " + "Alerte(s) Energies et Fluides";
					added = true;
				}
			}

		}
		return title;
	}

	private int nbCreation;
	private int nbError;

	/**
	 * Grouped mode passes the whole map and false as the last argument. Otherwise each source gets
	 * its own one-entry map and an anonymous dialog whose report callbacks increment this
	 * factory's counters.
	 */
	public void buildDT(final GMAOObject contract) {
		if (groupObjects) {
			final DTPropertiesDialog pane = new DTPropertiesDialog(DeskTopFrame.getInstance(), true, buildTitle(mapSrcObject), mapSrcObject, newStatusOrigins, contract, false);
			// The dialog is shown only if it says the request was created; otherwise an error
			// message replaces it.
			if (pane.isDtCreated()) {
				pane.setVisible(true);
			}
			else {
				A3DOptionPane.showMessageDialog(OCUtils.getJFrame(parent), "Une erreur s'est produite à la création de la DT.");
			}
		}
		else {
			// Counters are reset before the loop because the anonymous dialogs add to these shared
			// fields.
			nbCreation = 0;
			nbError = 0;
			Map<String, GMAOObject> mapTemp = null;
			for (final GMAOObject obj : mapSrcObject.values()) {
				mapTemp = new HashMap<>();
				mapTemp.put(obj.getObjectId(), obj);
				final DTPropertiesDialog pane = new DTPropertiesDialog(DeskTopFrame.getInstance(), true, buildTitle(mapTemp), mapTemp, newStatusOrigins, contract, true) {
					private static final long serialVersionUID = 1L;

					@Override
					public void reportCreation() {
						DTWindowsFactory.this.nbCreation++;
					}

					@Override
					public void reportError() {
						DTWindowsFactory.this.nbError++;
					}

				};
				if (pane.isDtCreated()) {
					pane.setVisible(true);
				}
				else {
					A3DOptionPane.showMessageDialog(OCUtils.getJFrame(parent), "Une erreur s'est produite à la création de la DT.");
				}
			}
			// Runs after the loop, so it needs each setVisible call to return only after its
			// dialog has reported. For example, 5 sources with 3 created and 1 error give 1
			// aborted and a three-line message. When all 5 are aborted, only the cancellation
			// sentence is shown.
			int nbAbort = mapSrcObject.size() - nbCreation - nbError;
			String message = "";
			if (nbAbort == mapSrcObject.size()) {
				message += "Les demandes de travaux ont été annulées.";
			}
			else {
				if (nbCreation > 0) {
					message = nbCreation + " demande(s) de travaux ont été validée(s).";
				}
				if (nbError > 0) {
					if (A3DStringUtils.stringNotNullOrEmpty(message)) {
						message += "\n" + nbError + " demande(s) de travaux n'ont pu être créée(s).";
					}
					else {
						message = nbError + " demande(s) de travaux n'ont pu être créée(s).";
					}
				}
				if (nbAbort > 0) {
					if (A3DStringUtils.stringNotNullOrEmpty(message)) {
						message += "\n" + nbAbort + " demande(s) de travaux ont été annulée(s).";
					}
					else {
						message = nbAbort + " demande(s) de travaux ont été annulée(s).";
					}
				}
			}
			if (A3DStringUtils.stringNotNullOrEmpty(message)) {
				A3DOptionPane.showMessageDialog(OCUtils.getJFrame(parent), message);
			}
			nbCreation = 0;
			nbError = 0;
		}
		// Called after both modes. It is empty here, so a subclass can override it to refresh its
		// own view.
		refreshPanel();
	}

	public void refreshPanel() {
	}

	private ContractSelectionPanelDialog getContractSelectionPanelDialog() {
		if (contractSelectionPanelDialog == null) {
			contractSelectionPanelDialog =
					new ContractSelectionPanelDialog(OCUtils.getJFrame(parent), GMAOTPDataFactory.getTPDataFactory().extractContractsFromLstObj(mapSrcObject), null) {
						private static final long serialVersionUID = 268300335913010031L;

						@Override
						protected void manageOk() {
							// The contract is updated before the dialog is hidden and buildDT runs
							// with the selected contract.
							updateContract();
							setVisible(false);
							DTWindowsFactory.this.buildDT(getSelectedContract());
						}

						@Override
						protected void manageCancel() {
							setVisible(false);
							// Cancel still builds the grouped request, just without a contract.
							DTWindowsFactory.this.buildDT(null);
						}
					};
		}
		return contractSelectionPanelDialog;
	}

	protected void manageOpenContractDialog() {
		final ContractSelectionPanelDialog dlg = getContractSelectionPanelDialog();
		// Preselects the previously chosen contract by its id, or nothing when none is set.
		dlg.setCheckContract(selectedContract != null ? selectedContract.getObjectId() : null);
		dlg.setTitle("Choisir le contrat qui prendra en charge la demande ou les demandes de travaux.");
		dlg.setLocationRelativeTo(OCUtils.getJFrame(parent));
		dlg.setVisible(true);
	}

}
