/*
 * Shows one classification object in a titled panel that holds a lazily built properties form, and
 * saves or cancels its edits. The constructors store the object and the edit mode before initGUI,
 * because both the title and the form read them. In edit mode the form reports changes through the
 * inherited properties observer to manageObjectModified, which passes them on to this panel's own
 * observers. Saving first checks the form, then saves the object and shows either the error map or
 * a success message.
 */
package net.torlatix.gtp2.graphics.cic.rightpanel;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;

import net.torlatix.component.A3DOptionPane;
import net.torlatix.component.OCUtils;
import net.torlatix.gtp2.graphics.cic.GenericObjectErrorActionReasonDialog;
import net.torlatix.gtp2.graphics.interfaces.IProgressBarPanelCommunication;
import net.torlatix.gtp2.graphics.objects.A3DObjectPropertiesMainPanel;
import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.A3DUtils;

public class ClassificationMainPanel extends CICRightPanelFactory {

	private static final long serialVersionUID = -2859898794822425537L;
	
	protected final String CLASSIF_MI_SUCCESS_SAVE = "L'objet classification a bien été enregistré.";
	protected final String CLASSIF_MI_ERROR_SAVE = "L'objet classification n'a pas été enregistré.";
    
	protected final String CLASSIF_TITLE = "Classification : ";
	protected final String CLASSIF_FIXED_TITLE = "Classification figée : ";
	
	/**
	 * Set only by the constructors and must not be null, since setTitleBorder and getObjectForm
	 * dereference it during initGUI.
	 */
	private GMAOObject gmaoObject;
	/**
	 * Built on the first getObjectForm call and then reused, so cancelling refreshes this same
	 * instance rather than replacing it.
	 */
	private A3DObjectPropertiesMainPanel objectForm;
	
	
	public ClassificationMainPanel(GMAOObject gmaoObject) {
		setGmaoObject(gmaoObject);
		// The one-argument constructor always opens the classification read-only.
		setEditable(false);
		initGUI();
	}
	
	/**
	 * Constructeur spécifiant si on peut modifier l'objet ou non
	 * 
	 * @param gmaoObject
	 * @param editable
	 */
	public ClassificationMainPanel(GMAOObject gmaoObject, boolean editable) {
		setGmaoObject(gmaoObject);
		setEditable(editable);
		initGUI();
	}
	
	// -----------------------------------------------
	//    Initialization methods
	// -----------------------------------------------
	
	protected void initGUI(){
		// The title is set first because it reads the stored object's fixed flag and name.
		setTitleBorder();
		setLayout(new BorderLayout());
		add(getObjectForm(), BorderLayout.CENTER);
	}
	
	// -----------------------------------------------
	//    Getters & Setters
	// -----------------------------------------------
	
	protected GMAOObject getGmaoObject() {
		return gmaoObject;
	}
	
	/**
	 * Retourne l'{@link A3DObjectPropertiesMainPanel} associé à la classification
	 */
	public A3DObjectPropertiesMainPanel getObjectForm() {
		if (objectForm==null){
			objectForm = new A3DObjectPropertiesMainPanel((IProgressBarPanelCommunication)null);
			// Si la classification est figée, certains champs sont figés
			if (getGmaoObject().isFixed()){
				List<String> lst = new ArrayList<String>();
				lst.add("1_53");
				lst.add("1_54");
				objectForm.setListNoEditableA3DIDAttributesType(lst);
			}
			// On rend le contenu du formulaire non modifiable (donc ouvrable en lecture seule)
			objectForm.setOverrideRights(!isEditable());
			// The observer is registered only in edit mode, so a read-only panel never reaches
			// manageObjectModified.
			if (isEditable())
				objectForm.addObserver(getObjectPropertiesObserver());
			objectForm.initalizeData(getGmaoObject().getObject(), null);
		}
		return objectForm;
	}
	
	/**
	 * Permet de fixer le gmaoObject
	 * @param gmaoObject
	 */
	protected void setGmaoObject(GMAOObject gmaoObject){
		this.gmaoObject = gmaoObject;
	}
	
	/**
	 * Mise à jour du titre de la classification
	 */
	@Override
	protected void setTitleBorder(){
		setBorder(BorderFactory.createTitledBorder(getGmaoObject().isFixed() ? CLASSIF_FIXED_TITLE+getGmaoObject().getName() : CLASSIF_TITLE+getGmaoObject().getName()));
	}
	
	// -----------------------------------------------
	//    Override methods
	// -----------------------------------------------
	
	/**
	 * Sauvegarde les modifications de l'objet
	 */
	@Override
	public GMAOObject saveGMAOObjectModification(){
		GMAOObject res = null;
		// Si les données ont le bon format
		if (getObjectForm().checkIfObjectIsSavable()){
			Map<String, Collection<String>> errorMap = null;
			// save returns a map of error reasons; a null or empty map means success, and any
			// entries are shown in the dialog while res stays null.
			if (A3DUtils.mapNotNullOrEmpty(errorMap=getGmaoObject().save(getUserId(), false))){
				GenericObjectErrorActionReasonDialog.showGenericObjectErrorActionReasonDialog (	OCUtils.getJFrame(this),
																								errorMap,
																								"Sauvegarde impossible",
																								"La classification " + getGmaoObject().getName() + " n'a pu être sauvegardée."); 
			} else{
				res = getGmaoObject();
				A3DOptionPane.showMessageDialog(OCUtils.getJFrame(this), CLASSIF_MI_SUCCESS_SAVE);
			}
		}
		// This is null when the form check fails or the save reports errors, and the saved object
		// otherwise.
		return res;
	}
	
	@Override
	public void cancelGMAOObjectModification(){		
		getObjectForm().resetAttributesValues();
		getObjectForm().getEnsModif().clear();
		// Reset values and the cleared modification set come first, then the category tabs are
		// emptied so initalizeData can rebuild them from the object.
		getObjectForm().getPanneauDesCategories().removeAll();
		getObjectForm().initalizeData(getGmaoObject().getObject(), null);
	}
	
	@Override
	public void manageObjectModified() {
		// Notification des observateurs de la modification de l'objet
		updateObserverOnGMAOObjectChange(getGmaoObject());
	}
}
