/*
 * Base panel for editing and saving a configuration object: the subclass supplies the GMAO object,
 * and its underlying GTP object is shown in a properties panel above OK and Cancel buttons. The
 * constructor loads the object, records the workspace, makes a knowledge adviser for the object
 * current, then builds the GUI, registers for workspace changes and loads the data. The buttons
 * start disabled and are enabled once the properties panel reports a change. OK saves and reloads,
 * Cancel discards and reloads, and a workspace change drops the cached object and reloads the same
 * way as Cancel.
 */
package net.torlatix.mi.graphics.configuration.modulemi;

import java.awt.BorderLayout;
import java.util.Collection;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JPanel;

import net.torlatix.bdc.datautils.A3DKnowledgeUserDataFactory;
import net.torlatix.bdc.objects.base.ObjAction;
import net.torlatix.component.A3DOptionPane;
import net.torlatix.component.A3DValidationButtonsPanel;
import net.torlatix.component.OCUtils;
import net.torlatix.component.event.A3DValidationPanelEvent;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.graphics.cic.GenericObjectErrorActionReasonDialog;
import net.torlatix.gtp2.graphics.interfaces.IProgressBarPanelCommunication;
import net.torlatix.gtp2.graphics.objects.A3DObjectPropertiesMainPanel;
import net.torlatix.gtp2.graphics.objects.interfaces.IA3DObjectPropertiesMainPanelObserver;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPWorkspace;
import net.torlatix.gtp2.objects.ObjGTPCore;
import net.torlatix.gtp2.rights.bdc.layers.A3DBDCLayerAdviserFactory;
import net.torlatix.gtp2.rights.bdc.layers.interfaces.IA3DBdcGtpAdviser;
import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.A3DUtils;

/**
 * Classe qui représente la vue du module de configuration MI 
 * 
 */
public abstract class ConfigurationMainPanel extends JPanel implements A3DValidationPanelEvent, Observer, IA3DObjectPropertiesMainPanelObserver {

	private static final long serialVersionUID = -9016964426653619215L;

	/**
	 * Messages shown to the user after a save or when no configuration object is available.
	 */
	protected final String CONFIG_MI_SUCCESS_SAVE = "L'objet paramétrage a bien été enregistré.";

	protected final String CONFIG_MI_ERROR_SAVE = "L'objet paramétrage n'a pas été enregistré.";

	protected final String CONFIG_MI_ERROR = "ACTIVe3D n'est pas paramétré correctement. Veuillez contacter l'administrateur.";

	/** Panneau des boutons de validation */
	protected A3DValidationButtonsPanel validationPanel;

	private A3DObjectPropertiesMainPanel objectPanel;

	protected JPanel validationPanelContainer;

	protected IGTPWorkspace workspace;

	/** objet GMAO de configuration MI **/
	protected GMAOObject configObj;

	/**
	 * Id of the user passed to save, read once from the desktop manager.
	 */
	private String userId;

	/**
	 * Constructeur. Affiche un message d'erreur si l'objet de paramétrage n'est pas initialisé.
	 * 
	 */
	public ConfigurationMainPanel() {
		super(new BorderLayout());
		// This abstract method runs during construction, before any subclass field initializers,
		// so implementations must not depend on them; when it returns null an error dialog is
		// shown and construction still continues.
		if(getConfigGMAOObj() == null){
			A3DOptionPane.showMessageDialog(OCUtils.getJFrame(this), CONFIG_MI_ERROR);
		}
		workspace = DeskTopFrame.getCurrentWorkspace();

		// The adviser is built from the configuration GTP object and set as current before
		// initObject loads the data.
		IA3DBdcGtpAdviser a3dKnowledgeAdviser = A3DBDCLayerAdviserFactory.getBdcGtpAdviser((ObjGTPCore) getConfigGTPObj(), true);
		a3dKnowledgeAdviser.setLstViews(null);
		A3DKnowledgeUserDataFactory.getAdviserCenter().setCurrentAdviser(a3dKnowledgeAdviser);

		initGUI();
		initEvent();
		initObject();
	}

	/**
	 * Ajoute les composant graphique
	 */
	protected void initGUI() {
		this.add(getObjectPanel(), BorderLayout.CENTER);
		this.add(getValidationPanelContainer(), BorderLayout.PAGE_END);
	}

	/**
	 * Ajoute les événements aux composants graphiques
	 */
	@SuppressWarnings("static-access")
	protected void initEvent() {
		// Registers for workspace changes; update only reacts to the notifications it recognises.
		DeskTopFrame.addWorkspaceChangeObserver(this);
		A3DKnowledgeUserDataFactory.getA3DKnowledgeAdviser().updateCurrentContext((ObjAction) DeskTopFrame.getCurrentWorkspace());
	}

	/**
	 * Initialise le panel pour l'objet courant
	 */
	protected void initObject() {
		// Without a configuration object nothing is loaded, but the buttons are still disabled.
		if (getConfigGTPObj() != null) {
			// Deleted files left pending from an earlier load are cleared before the object is
			// loaded again.
			getObjectPanel().getDeletedFiles().clear();
			getObjectPanel().initalizeData(getConfigGTPObj(), null);
			getObjectPanel().addObserver(this);
		}
		// The buttons stay disabled until onObjectModified reports an edit.
		setEnabledButtons(false);
		this.repaint();
	}

	protected String getUserId(){
		if(userId == null){
			 userId = DeskTopFrame.getDeskTopManager().getUserId();
		}
		return userId ;
	}
	
	protected A3DObjectPropertiesMainPanel getObjectPanel() {
		if (objectPanel == null) {
			// The cast on null selects the constructor overload that takes a progress bar
			// communicator.
			objectPanel = new A3DObjectPropertiesMainPanel((IProgressBarPanelCommunication) null);
		}
		return objectPanel;
	}

	/**
	 * Retourne le modèle GMAOOBject
	 * 
	 * @return le modèle GMAOObject
	 */
	public abstract GMAOObject getConfigGMAOObj();

	/**
	 * Retourne le modèle GTPObject
	 * 
	 * @return le modèle GTPObject
	 */
	protected IGTPObject getConfigGTPObj() {
		// Returns null whenever the subclass has no configuration object.
		if (getConfigGMAOObj() != null) {
			return getConfigGMAOObj().getObject();
		}
		return null;
	}

	/**
	 * Retourne le panel des boutons d'actions
	 * 
	 * @return Panel des boutons d'actions
	 */
	protected JPanel getValidationPanelContainer() {
		if (validationPanelContainer == null) {
			validationPanelContainer = new JPanel();
			validationPanelContainer.setLayout(new BorderLayout());
			validationPanelContainer.add(getValidationPanel(), BorderLayout.EAST);
		}
		return validationPanelContainer;
	}

	/**
	 * Retourne le panel contenant les boutons d'actions
	 * 
	 * @return ValidationPanel
	 */
	protected A3DValidationButtonsPanel getValidationPanel() {
		if (validationPanel == null) {
			validationPanel = new A3DValidationButtonsPanel();

			validationPanel.addMyA3DValidationPanelEvent(this);
			// In the constructor these are disabled again right away, because initObject calls
			// setEnabledButtons(false).
			validationPanel.setOKButtonEnabled(true);
			validationPanel.setCancelButtonEnabled(true);
		}
		return validationPanel;
	}

	/**
	 * Retourne le Titre du panel
	 * @return Le titre du panel
	 */
	public abstract String getTitre();

	/**
	 * Active/Désactive les boutons action (valider, annuler)
	 * @param enabled true pour activer les boutons
	 */
	protected void setEnabledButtons(boolean enabled) {
		getValidationPanel().setCancelButtonEnabled(enabled);
		getValidationPanel().setOKButtonEnabled(enabled);
	}

	/**
	 * Réinitialise le panel avec l'objet
	 * @see A3DValidationPanelEvent#onCancelButtonEvent()
	 */
	@Override
	public void onCancelButtonEvent() {
		// Reverts the edited values, clears the set of modifications and the category panels, then
		// reloads the object, which also disables the buttons.
		getObjectPanel().resetAttributesValues();
		getObjectPanel().getEnsModif().clear();
		getObjectPanel().getPanneauDesCategories().removeAll();
		initObject();
	}

	/**
	 * @see A3DValidationPanelEvent#onOkButtonEvent()
	 */
	@Override
	public void onOkButtonEvent() {

		Map<String, Collection<String>> map = null;

		// Nothing is saved or shown when the properties panel reports the object as not savable.
		if (getObjectPanel().checkIfObjectIsSavable()) {
			map = this.getConfigGMAOObj().save(getUserId(), false);
			// A null or empty map from save counts as success: the panel reloads and a
			// confirmation is shown; otherwise the map entries are shown as error reasons.
			if (!A3DUtils.mapNotNullOrEmpty(map)) {
				setEnabledButtons(false);
				getObjectPanel().getEnsModif().clear();
				getObjectPanel().getPanneauDesCategories().removeAll();
				initObject();
				A3DOptionPane.showMessageDialog(OCUtils.getJFrame(this), CONFIG_MI_SUCCESS_SAVE);
			} else {
				GenericObjectErrorActionReasonDialog.showGenericObjectErrorActionReasonDialog(OCUtils.getJFrame(this), map,
						"Impossible de sauvegarder",
						"L'objet " + getConfigGTPObj().getName() + " n'est pas sauvegardable.");
			}

		}

	}

	/**
	 * Modifie le panel en fonction du workspace courant
	 * 
	 * @see Observer#update(Observable, Object)
	 */
	@Override
	public void update(Observable o, Object arg) {
		// Reacts only when the notification argument equals the runtime class name and the
		// workspace id differs from the stored one; it then clears configObj so the subclass
		// fetches the new workspace's object, and reuses the Cancel path to reload.
		if (this.getClass().getName().equals(arg)) {
			if (!workspace.getId().equals(DeskTopFrame.getCurrentWorkspace().getId())) {
				workspace = DeskTopFrame.getCurrentWorkspace();
				configObj = null;
				onCancelButtonEvent();
			}
		}
	}

	/**
	 * @see IA3DObjectPropertiesMainPanelObserver#onObjectModified()
	 */
	@Override
	public void onObjectModified() {
		// Any reported modification enables both OK and Cancel.
		setEnabledButtons(true);
	}

	@Override
	public void onObjectSave() {

	}

	/**
	 * Autorise toujours l'annulation des modifications.
	 */
	@Override
	public boolean onObjectCancelModification(IGTPObject obj) {
		return true;
	}
}
