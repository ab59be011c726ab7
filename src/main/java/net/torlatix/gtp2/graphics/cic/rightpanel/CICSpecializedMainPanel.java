package net.torlatix.gtp2.graphics.cic.rightpanel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JScrollPane;

import net.torlatix.component.A3DOptionPane;
import net.torlatix.component.OCUtils;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.graphics.cic.GenericObjectErrorActionReasonDialog;
import net.torlatix.gtp2.graphics.interfaces.IProgressBarPanelCommunication;
import net.torlatix.gtp2.graphics.objects.A3DObjectPropertiesMainPanel;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.mi.objects.cic.CIC;
import net.torlatix.mi.objects.cic.CICSpecialisation;
import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.A3DDateUtils;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.graphics.conditioneditor.ConditionEditorPanel;
import net.torlatix.shared.graphics.conditioneditor.interfaces.IConditionPanelObserver;
import net.torlatix.shared.rightmanager.RightManager;

public class CICSpecializedMainPanel extends CICMainPanel implements IConditionPanelObserver{

	private static final long serialVersionUID = 7536805247316110752L;
	
	protected final String TAB_TITLE_CONDITION = "Conditions de spécialisation";
	protected final String CIC_SPEC_SUCCESS_SAVE = "L'objet Spécialisation a bien été enregistré.";
	protected final String CIC_SPEC_ERROR_SAVE = "L'objet Spécialisation n'a pas été enregistré.";
	
	/** Panneau de saisie des conditions de la spécialisation */
	protected ConditionEditorPanel conditionEditorPanel;
	/** Scroll pane de l'éditeur de conditions */
	protected JScrollPane conditionEditorScrollPane;

	
	protected final String CIC_SPEC_TITLE = "Spécialisation : ";
	protected final String CIC_FIXED_SPEC_TITLE = "Spécialisation figée : ";
	protected final String ERR_CONDITIONS = "Une condition doit être renseignée.";

	/** Conditions de la spécialisation */
	protected String conditions;
	
	/**
	 * getObjectForm is forced here so the form and the condition tab exist before the saved
	 * conditions are kept as the cancel backup.
	 */
	public CICSpecializedMainPanel(GMAOObject gmaoObject){
		super(gmaoObject);
		getObjectForm();
		if (gmaoObject.isCICSpecialisation()){
			// Only a specialisation has conditions; otherwise conditions stays null and cancel
			// rebuilds an empty editor.
			conditions = getCICSpecialisationObject().getConditions();
		}
	}
	
	public CICSpecializedMainPanel(GMAOObject gmaoObject, boolean editable) {
		super(gmaoObject, editable);
		getObjectForm();
		if (gmaoObject.isCICSpecialisation()){
			conditions = getCICSpecialisationObject().getConditions();
		}
	}

	// -----------------------------------------------
	//    Methods
	// -----------------------------------------------
	
	/**
	 * Met à jour le titre de la bordure de la page
	 */
	@Override
	protected void setTitleBorder(){
		setBorder(BorderFactory.createTitledBorder(getGmaoObject().isFixed() ? CIC_FIXED_SPEC_TITLE+getGmaoObject().getName() : CIC_SPEC_TITLE+getGmaoObject().getName()));
	}
	
	/**
	 * Annule les modifications en cours, restaure les conditions de la spécialisation
	 * 	et recharge le formulaire avec l'onglet des conditions
	 */
	@Override
	public void cancelGMAOObjectModification(){
		// Order matters: the fields are reset and the pending changes cleared before the tabs are
		// rebuilt, then the condition tab is added back because removeAll also drops it.
		getObjectForm().resetAttributesValues();
		getObjectForm().getEnsModif().clear();
		// An empty or null backup is restored by rebuilding the editor, which then starts empty
		// when the specialisation had no conditions at first.
		if (A3DStringUtils.stringNotNullOrEmpty(conditions)){
			getCICSpecialisationObject().setConditions(conditions);
			getConditionEditorPanel().setValidityCondition(conditions);
		}
		else{
			getCICSpecialisationObject().setConditions(conditions);
			conditionEditorPanel = null;
		}
		getObjectForm().getPanneauDesCategories().removeAll();
		getObjectForm().initalizeData(getGmaoObject().getObject(), null);
		getObjectForm().getPanneauDesCategories().addTab(TAB_TITLE_CONDITION, getConditionEditorPanel());
	}
	
	/**
	 * Sauvegarde les modifications de l'objet
	 */
	@Override
	public GMAOObject saveGMAOObjectModification(){
		// Permet d'afficher les éventuelles erreurs d'entrée de données des conditions
		if (getConditionEditorPanel().checkValidity()){
			// Kept so the conditions can be rolled back if the form is not savable.
			String backupCondition = getCICSpecialisationObject().getConditions();
			String condition = getConditionEditorPanel().getValidityCondition();
			if (A3DStringUtils.stringNotNullOrEmpty(condition)){
				if (getObjectForm().checkIfObjectIsSavable()){
					// Vérification de la durée de vie minimum (> 0)
					String minLife = this.getGmaoObject().getA3DAttributeStringValue("1", "49");
					// Attribute "1","49" is read as a duration and converted to whole days; a
					// missing or zero value gives days <= 0 and blocks the save.
					int days = A3DDateUtils.convertTimeValueToDayInt(minLife);
					if (days>0){
						// Conditions are set on the object only now, just before saving, so a
						// rejected lifetime leaves them untouched.
						getCICSpecialisationObject().setConditions(condition);
						// Sauvegarde en base de la spécialisation
						Map<String, Collection<String>> mapReason = getCICSpecialisationObject().save(DeskTopFrame.getDeskTopManager().getUserId(), false);
						// A null or empty reason map means success; any entry means the save
						// failed and the reasons are shown.
						if (!A3DUtils.mapNotNullOrEmpty(mapReason)){
							//Mise à jour du nom XML avec le code de l'objet spécialisation
							getGmaoObject().updateXMLNameAttribute();
							A3DOptionPane.showMessageDialog(OCUtils.getJFrame(this), CIC_SPEC_SUCCESS_SAVE);
							return getGmaoObject();
						}
						//Si la sauvegarde a échoué on ouvre une fenêtre de message relatant les erreurs rencontrées
						GenericObjectErrorActionReasonDialog.showGenericObjectErrorActionReasonDialog (	OCUtils.getJFrame(this), 
																										mapReason, 
																										"Sauvegarde impossible de la spécialisation",
																										"L'objet " + getGmaoObject().getName() + " n'est pas sauvegardable."); 
					}
					// Si la durée de vie minimum est <= 0 ou pas spécifiée
					else{
						// Tab 0 is shown so the user sees the lifetime field; tab 1 below is the
						// condition tab added after the form's own tabs.
						getObjectForm().getPanneauDesCategories().setSelectedIndex(0);
						A3DOptionPane.showMessageDialog(OCUtils.getJFrame(this), "La durée de vie minimum du CIC doit obligatoirement être renseignée et différente de 0.");
					}
				}
				else{
					getCICSpecialisationObject().setConditions(backupCondition);
				}
			}
			else{
				A3DOptionPane.showMessageDialog(OCUtils.getJFrame(this), ERR_CONDITIONS);
				getObjectForm().getPanneauDesCategories().setSelectedIndex(1);
			}
		}
		// Null signals to the caller that nothing was saved, whatever the reason.
		return null;
	}
	
	/**
	 * Permet d'ajouter un onglet pour l'édition et la saisie des conditions de la spécialisation courante
	 * 	au panneau de propriétés (objectForm)
	 */
	@Override
	protected A3DObjectPropertiesMainPanel getObjectForm(){
		// Built once; the constructor calls this before the superclass has its own form, so this
		// override supplies the specialised form.
		if (objectForm==null){
			objectForm = new A3DObjectPropertiesMainPanel((IProgressBarPanelCommunication)null);
			// Si la spécialisation est figée, certains champs sont figés
			if (getGmaoObject().isFixed()){
				// On a fixed specialisation these attribute ids become read-only; the list must
				// match the ids used by the form.
				List<String> lst = new ArrayList<String>();
				lst.add("1_47");
				lst.add("1_49");
				lst.add("1_50");
				lst.add("1_51");
				lst.add("1_52");
				lst.add("1_64");
				lst.add("1_65");
				lst.add("1_48");
				lst.add("1_89");
				objectForm.setListNoEditableA3DIDAttributesType(lst);
			}
			List<String> listHiddenAtt = new ArrayList<String>();
			// On rend le contenu du formulaire non modifiable (donc ouvrable en lecture seule)
			objectForm.setOverrideRights(!isEditable());
			if (isEditable())
				objectForm.addObserver(getObjectPropertiesObserver());
			objectForm.initalizeData(getGmaoObject().getObject(), null, listHiddenAtt);
			// Ajout de la page de saisie des conditions de la spécialisation
			objectForm.getPanneauDesCategories().addTab(TAB_TITLE_CONDITION, getConditionEditorPanel());
			
			// A new object is checked at once so missing required fields are shown before the
			// first save.
			if (getGmaoObject().isNew())
				objectForm.checkInvalidFields();
		}
		return objectForm;
	}
	
	
	/**
	 * Retourne l'éditeur de propriété de l'objet associé, en activant ou en désactivant l'écouteur
	 * 	des conditions si on se trouve en mode d'édition de l'objet,
	 * La condition de spécialisation courante est ensuite fixée
	 */
	protected ConditionEditorPanel getConditionEditorPanel() {
		if (conditionEditorPanel==null){
			conditionEditorPanel = new ConditionEditorPanel();
			// The editor is live only when the panel is editable, the specialisation is not fixed
			// and the right is granted; otherwise it is disabled and reports no change.
			if (isEditable() 
				&& !getGmaoObject().isFixed()
				&& RightManager.getInstance().getObjectRight("13", "67", 6))
				conditionEditorPanel.addObserver(this);
			else
				conditionEditorPanel.setEnabled(false);	
			conditionEditorPanel.setObjectTypeList( getListFromObjectType() );
			String conditions = getCICSpecialisationObject().getConditions();
			if(A3DStringUtils.stringNotNullOrEmpty(conditions)){
				conditionEditorPanel.setValidityCondition( getCICSpecialisationObject().getConditions() );
			}
		}
		return conditionEditorPanel;
	}
	
	protected JScrollPane getConditionEditorScrollPane() {
		if (conditionEditorScrollPane==null){
			conditionEditorScrollPane = new JScrollPane( getConditionEditorPanel() );
		}
		return conditionEditorScrollPane;
	}
	

	/**
	 * Retourne la liste des types d'objet contenu dans le CIC associé
	 */
	protected List<IGTPObjectType> getListFromObjectType() {
		// Holds at most one type, the one linked to the parent CIC; it is empty if the CIC or its
		// type is missing, which is only printed to stderr.
		List<IGTPObjectType> res = new ArrayList<IGTPObjectType>();
		IGTPObjectType objType = null;
		CIC cic = getCICSpecialisationObject().getCIC();
		if (cic != null){
			// Récupération de l'objet Type
			if ((objType = getCICSpecialisationObject().getCIC().getLinkedObjectType())!=null){
				res.add(objType);
			} else {
				System.err.println("CICSpecializedMainPanel.getListFromObjectType() : L'objet type lié au CIC parent de la spécilisation ne peut être récupéré.");
			}
		} else {
			System.err.println("CICSpecializedMainPanel.getListFromObjectType() : Le CIC parent de la spécialisation ne peut être récupéré.");
		}
		return res;
	}

	// -----------------------------------------------
	//    Getters & Setters
	// -----------------------------------------------
	
	/**
	 * Retourne l'objet actif casté en tant que CICSpecialisation 
	 */
	protected CICSpecialisation getCICSpecialisationObject() {
		// Throws ClassCastException if the wrapped object is not a CICSpecialisation; the factory
		// only creates this panel for such objects.
		return (CICSpecialisation) getGmaoObject();
	}

	// -----------------------------------------------
	//    Observers
	// -----------------------------------------------
	
	/** Si les conditions ont été modifiées, notification des observateurs */
	@Override
	public void onValidityConditionModified() {
		// Any edit of the conditions is reported to observers as a change of the whole object.
		updateObserverOnGMAOObjectChange(getGmaoObject());
	}
	

}
