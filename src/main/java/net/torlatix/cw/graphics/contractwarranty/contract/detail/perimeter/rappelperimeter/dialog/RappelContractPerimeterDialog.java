package net.torlatix.cw.graphics.contractwarranty.contract.detail.perimeter.rappelperimeter.dialog;

import java.awt.Component;
import java.awt.Frame;
import java.util.HashMap;
import java.util.Map;

import net.torlatix.component.A3DOptionPane;
import net.torlatix.component.OCUtils;
import net.torlatix.cw.graphics.contractwarranty.contract.detail.perimeter.common.dialog.AbstractContractPerimeterDialog;
import net.torlatix.cw.graphics.contractwarranty.contract.detail.perimeter.common.dialog.coverchoice.interfaces.IContractPerimeterCoverChoice;
import net.torlatix.cw.graphics.contractwarranty.contract.detail.perimeter.common.dialog.instancechoice.AbstractPerimeterInstanceChoicePanel;
import net.torlatix.cw.graphics.contractwarranty.contract.detail.perimeter.common.dialog.interfaces.IAbstractContractPerimeterDialogObserver;
import net.torlatix.cw.graphics.contractwarranty.contract.detail.perimeter.common.table.model.ContractPerimeterWrapper;
import net.torlatix.cw.graphics.contractwarranty.contract.detail.perimeter.rappelperimeter.IRappelPerimeterObserver;
import net.torlatix.cw.graphics.contractwarranty.contract.detail.perimeter.rappelperimeter.dialog.coverchoice.RappelPerimeterCoverChoicePanel;
import net.torlatix.cw.graphics.contractwarranty.contract.detail.perimeter.rappelperimeter.dialog.instancechoice.RappelPerimeterInstanceChoicePanel;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.A3DUtils;

/**
 * Dialog de gestion du perimetre des perimetres de rappels.
 * 
 */
public class RappelContractPerimeterDialog extends AbstractContractPerimeterDialog {

	private static final long serialVersionUID = 3895745938148605838L;
	/**
	 * La liste des messages d'erreur.
	 */
	private static String GTP_ERR_C13_002 = "Vous devez créer au moins un rappel.";
	private static String GTP_ERR_C13_003 = "Vous devez sélectionner une instance d’objet.";

	/**
	 * Constructeur.
	 * @param owner
	 * @param title
	 * @param contractPerimeter
	 * @param isInCreation
	 * @param readOnly
	 */
	public RappelContractPerimeterDialog(Frame owner, String title, ContractPerimeterWrapper contractPerimeter, boolean isInCreation, boolean readOnly) {
		super(owner, title, contractPerimeter, isInCreation, readOnly);
	}

	@Override
	public void setVisible(boolean b) {
		// Rows are collapsed only when an open dialog is being hidden, not on every
		// setVisible(false) call.
		if (isVisible() && !b) {
			getRappelPerimeterCoverChoicePanel().getTable().collapseAllRows();
		}
		super.setVisible(b);
	}
	
	/**
	 * @see net.torlatix.cw.graphics.contractwarranty.contract.detail.perimeter.common.dialog.AbstractContractPerimeterDialog#getCoverPanelTitle()
	 */
	@Override
	protected String getCoverPanelTitle() {
		return "Gestion des rappels"; 
	}

	/**
	 * @see net.torlatix.cw.graphics.contractwarranty.contract.detail.perimeter.common.dialog.AbstractContractPerimeterDialog#getCoverPanel()
	 */
	@Override
	protected IContractPerimeterCoverChoice getCoverPanel() {
		if (coverPanel == null) {
			// Built lazily once; the observer below forwards onPerimeterSaved from the cover panel
			// to every observer in getLstObserver.
			coverPanel = new RappelPerimeterCoverChoicePanel(getPerimeterWrapper(), isInReadOnly());
			((RappelPerimeterCoverChoicePanel)coverPanel).addRappelObserver(new IRappelPerimeterObserver() {
				
				/**
				 * @see net.torlatix.cw.graphics.contractwarranty.contract.detail.perimeter.rappelperimeter.IRappelPerimeterObserver#onPerimeterSaved()
				 */
				@Override
				public void onPerimeterSaved() {
					for (IRappelPerimeterObserver obs : getLstObserver()) {
						obs.onPerimeterSaved();
					}
				}
			});
		}
		return coverPanel;
	}

	/**
	 * @see net.torlatix.cw.graphics.contractwarranty.contract.detail.perimeter.common.dialog.AbstractContractPerimeterDialog#getInstancePanelTitle()
	 */
	@Override
	protected String getInstancePanelTitle() {
		return "Choix des instances";
	}

	/**
	 * @see net.torlatix.cw.graphics.contractwarranty.contract.detail.perimeter.common.dialog.AbstractContractPerimeterDialog#getInstancePanel()
	 */
	@Override
	protected AbstractPerimeterInstanceChoicePanel getInstancePanel() {
		if (instancePanel == null) {
			instancePanel = new RappelPerimeterInstanceChoicePanel(isInReadOnly());
			Map<String, IGTPObject> ins = getPerimeterWrapper().getContractPerimeter().getInstanceMap();
			// Instances are preselected only when the perimeter already holds at least one.
			if (A3DUtils.mapNotNullOrEmpty(ins)) {
				((RappelPerimeterInstanceChoicePanel)instancePanel).setSelectedInstance(ins);
			}
		}
		return instancePanel;
	}
	
	/**
	 * Annule les modifications faites sur le contrat.
	 */
	@Override
	protected void cancelModificationContract() {
		// coverMap here is the field kept by the superclass, restored before the cover panel
		// cancels its own pending rappel changes.
		getCoverPanel().setCoverMap(coverMap);
		getRappelPerimeterCoverChoicePanel().cancelModificationContract();
	}
	
	/**
	 * Order matters: modified rappels are restored, added ones deleted and deleted ones restored
	 * before the table refresh, and only then is the cover map set back.
	 */
	@Override
	protected void restoreCoverValue(Map<String, GMAOObject> coverMap) {
		//restauration des rappels modifiés
		getRappelPerimeterCoverChoicePanel().restoreModifiedRappel();
		//effacement des rappels ajoutés
		getRappelPerimeterCoverChoicePanel().deleteAddedRappels();
		//remise à jours des rappels effacés
		getRappelPerimeterCoverChoicePanel().restoreDeletedRappels();
		getRappelPerimeterCoverChoicePanel().refreshTableModel();
		getCoverPanel().setCoverMap(coverMap);
	}
	
	/**
	 * @see net.torlatix.cw.graphics.contractwarranty.contract.detail.perimeter.common.dialog.AbstractContractPerimeterDialog#restoreInstanceValue(java.util.Map)
	 */
	@Override
	protected void restoreInstanceValue(Map<String, IGTPObject> instanceMap) {
		// The instance map is set on the panel and then the same map is marked as selected in the
		// rappel instance panel.
		getInstancePanel().setInstanceMap(instanceMap);
		((RappelPerimeterInstanceChoicePanel)instancePanel).setSelectedInstance(instanceMap);
	}
	
	/**
	 * @see net.torlatix.cw.graphics.contractwarranty.contract.detail.perimeter.common.dialog.AbstractContractPerimeterDialog#manageOk()
	 */
	@Override
	protected void manageOk() {
		//Si on est encore en cours d'edition on ne sauvegarde pas
		if(!getRappelPerimeterCoverChoicePanel().checkIfRappelIsInEdition()) {
			// Si le formulaire concernant le périmètre est incomplet, on ne peut pas sauvegarder ce dernier
			if (getPerimeterForm().checkIfObjectIsSavable()) {
				// Vérifie que le clone soit à jour dans le ContractPerimeterWrapper
				getPerimeterForm().updateCloneComposition();
				// Cohérence : vérifier qu'au moins 1 rappel soit créé
				if (A3DUtils.mapNotNullOrEmpty(getCoverPanel().getCoverMap())) {
					// Cohérence : vérifier qu'une instance soit sélectionnée
					if (A3DUtils.mapNotNullOrEmpty(getInstancePanel().getInstanceMap())) {
						//Copie les modification du map locale vers le globale
						getRappelPerimeterCoverChoicePanel().transferLocalDataToGlobal();
						//Reinitialise le map local
						getRappelPerimeterCoverChoicePanel().clearLocalMap();
						//Recupère les rappels
						Map<String, GMAOObject> mapCover = new HashMap<String, GMAOObject>();
						//Recupère les instances
						Map<String, IGTPObject> mapInstance = new HashMap<String, IGTPObject>();
						// Entries are copied into new maps so the perimeter does not share the
						// panel maps, which later edits would change.
						if (A3DUtils.mapNotNullOrEmpty(getCoverPanel().getCoverMap())) {
							for(Map.Entry<String, GMAOObject> entryCover : getCoverPanel().getCoverMap().entrySet()) {
								mapCover.put(entryCover.getKey(), entryCover.getValue());
							}
						}
						if (A3DUtils.mapNotNullOrEmpty(getInstancePanel().getInstanceMap())) {
							for(Map.Entry<String, IGTPObject> entryCover : getInstancePanel().getInstanceMap().entrySet()) {
								mapInstance.put(entryCover.getKey(), entryCover.getValue());
							}
						}
						// Stocke les objets couverts par le perimètre
						getPerimeterWrapper().getContractPerimeter().setCoverageMap(mapCover);
						// Stocke les instances d'objets dans le périmètre
						getPerimeterWrapper().getContractPerimeter().setInstanceMap(mapInstance);
						/**
						 * Notifie les observateurs qu'il y a
						 * un nouvel objet à sauvegarder
						 */
						if (A3DUtils.listNotNullOrEmpty(lstObserver)) {
							// Observers are told only after the perimeter holds the new cover and
							// instance maps, so they read the saved values.
							for (IAbstractContractPerimeterDialogObserver obj : lstObserver) {
								obj.onPerimeterSave(getPerimeterWrapper());
							}
						}
						/**
						* Remet la State Machine à jour pour la fermeture
						*/
						this.setIsModified(false);
						// Modified and creation flags are cleared and OK disabled before hiding,
						// so closing is not treated as leaving unsaved changes.
						this.setInCreation(false);
						getValidationPanel().setOKButtonEnabled(false);
						this.setVisible(false);
					} else {
						// Sélectionne le panneau concernant le choix des instances
						getTabbedPane().setSelectedComponent(getInstancePanel());
						// Reached when no instance is selected; the instance tab is brought
						// forward so the message refers to what the user sees.
						A3DOptionPane.showMessageDialog(OCUtils.getJFrame(this), GTP_ERR_C13_003);
					}
				} else {
					// Sélectionne le panneau concernant la sélection d'objets couverts par le contrat
					getTabbedPane().setSelectedComponent((Component) getCoverPanel());
					// Reached when no rappel exists; the cover tab is brought forward before the
					// message.
					A3DOptionPane.showMessageDialog(OCUtils.getJFrame(this), GTP_ERR_C13_002);
				}
			}
		} else {
			// Sélectionne le panneau concernant la sélection d'objets couverts par le contrat
			getTabbedPane().setSelectedComponent((Component) getCoverPanel());
			// Saving is blocked while a rappel is still being edited; it must be validated or
			// cancelled first.
			A3DOptionPane.showMessageDialog(OCUtils.getJFrame(this), "Un rappel est en cours d'édition. Vous devez le valider ou l'annuler.");
		}
	}
	
	/**
	 * @see net.torlatix.cw.graphics.contractwarranty.contract.detail.perimeter.common.dialog.AbstractContractPerimeterDialog#manageCancel()
	 */
	@Override
	public void manageCancel() {
		// The rappel being edited is cancelled before the superclass cancel handling runs.
		getRappelPerimeterCoverChoicePanel().cancelRappelInEdition();
		super.manageCancel();
	}
	
	/**
	 * @return the RappelPerimeterCoverChoicePanel cast
	 */
	public RappelPerimeterCoverChoicePanel  getRappelPerimeterCoverChoicePanel() {
		// getCoverPanel always builds a RappelPerimeterCoverChoicePanel in this class, so the cast
		// holds unless coverPanel is set elsewhere.
		return (RappelPerimeterCoverChoicePanel) getCoverPanel();
	}
	

}
