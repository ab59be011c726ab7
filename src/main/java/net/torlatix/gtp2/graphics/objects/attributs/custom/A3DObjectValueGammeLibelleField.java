package net.torlatix.gtp2.graphics.objects.attributs.custom;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;

import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import net.torlatix.component.A3DOptionPane;
import net.torlatix.core.GMAODataManager;
import net.torlatix.cw.objects.contract.Contract;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.graphics.objects.attributs.A3DObjectValue;
import net.torlatix.gtp2.graphics.objects.attributs.custom.interfaces.IA3DObjectValueGammeLibelleFieldObserver;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPRelation;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttribute;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttributeValue;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPEnumValue;
import net.torlatix.gtp2.interfaces.objects.category.IGTPAttributeTypeCategory;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.mi.graphics.maintenancegamme.maintenancegamme.LibelleGammeComboChoicePane;
import net.torlatix.mi.objects.cic.CICSpecialisation;
import net.torlatix.mi.objects.cic.MaintenanceGamme;
import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.lang.Resources;

import org.apache.commons.lang.StringEscapeUtils;

/**
 * Composant pour la saisie et la restitution du libellé de gamme de maintenance
 */
public class A3DObjectValueGammeLibelleField extends A3DObjectValue implements MouseListener{

	private final String CST_CONFIRM_CHANGE_TITLE = "Changement de gamme";
	private final String CST_CONFIRM_CHANGE_TEXT = "La gamme d'origine est couverte par un contrat de maintenance. Confirmez-vous la modification?";
	
	/**
	 * panel d'affichage et de saisie du champ
	 */
	private LibelleGammeComboChoicePane enumFieldPane;
		
	private String concatString = "";

	protected IGTPView view;
	protected String gammeSelected = null;
	protected String gammeId = null;
	
	protected List<IA3DObjectValueGammeLibelleFieldObserver> lstObserver;
	protected GMAOObject gmaoObject;
	
	protected boolean selectLonelyGamme = false;
		
	/**
	 *Constructeur. Initialise le composant
	 */
	public A3DObjectValueGammeLibelleField(JPanel containerPanel, IGTPObject object, IGTPObjectType currObjectType, IGTPAttributeTypeCategory currCat, int currentRow, IGTPAttributeType currAtt, IGTPAttribute currInst, Map<IGTPAttribute, IGTPAttributeValue> mapValue)
	{		
		super(containerPanel, object, currObjectType, currCat, currentRow, currAtt, currInst, mapValue);
		lstObserver = new ArrayList<IA3DObjectValueGammeLibelleFieldObserver>();

		// Si l'attributType n'est pas nul, on charge l'icone et le nom
		// et on ajoute ce nom dans le composant sous une forme non éditable
		URL icon = this.getClass().getResource((currAtt != null ? currAtt.getIcon() : ImgResources.I_AT_TEXT));
		
		//Fait appel à la méthode créée dans la classe parent
		setAttributTypeHTMLName(icon);

		// Chargement des valeurs du champ ENUM et des éventuelles valeurs actuelles
		// au premier affichage de l'attribut
		loadParentLibelleGamme();
		
		
		addComponentIntoRow(getEnumFieldPane(), true);
		
		//Définit le caractère éditable de ce champ en fonction de attributeEditionAllowed
		setFieldEditable(attributeEditionAllowed);
		
		setConstraintCalculButton();
		
		setToolTipText();
		// In read-only mode setFieldEditable removed the list listeners, so the default gamme is
		// pushed through manageGammeSelected by hand to set gammeId and notify observers.
		if(!attributeEditionAllowed){
			String defGamme = getDefaultValue();
			Map<String, GMAOObject> authorizedGammes = getAuthorizedGammes();
			if(A3DUtils.mapNotNullOrEmpty(authorizedGammes) && A3DStringUtils.stringNotNullOrEmpty(defGamme)){
				for(Map.Entry<String, GMAOObject> e : authorizedGammes.entrySet()){
					if(e.getValue().getName().equals(defGamme)){
						manageGammeSelected(e.getValue());
					}
				}
			}
		}
	}
	
	@Override
	public void defineFocusBorder()
	{}
	
	@Override
	public void restoreDefaultBorder()
	{}
	@Override
	public void manageComponentFocusLost()
	{
		getEnumFieldPane().collapseGlassPane();
	}

	
	/**
	 * Génère la chaine de caractères à partir du contenu sélectionné
	 * dans la liste, et l'écrit dans le champ texte
	 * pour chaque index s'il n'y a qu'une seule valeur sélectionnée
	 * ou par plage d'index s'il y a plusieurs valeurs sélectionnées dans la liste.
	 */
	protected void listToSeparatedText()
	{	
		ListSelectionModel lsm = getEnumFieldPane().getListPanel().getSelectionModel();

		StringBuilder nVals = new StringBuilder();
		
		// s'il y a au moins une valeur d'index sélectionné, et comprise dans
		// l'intervalle des index autorisés...
		if (lsm.getMinSelectionIndex() > 0) {
			// ...pour chaque index de borne inférieure à borne supérieure
			// s'il est sélectionné
			for (int i=lsm.getMinSelectionIndex(); i<=lsm.getMaxSelectionIndex(); i++) {
				if (lsm.isSelectedIndex(i)) {
					// Récupérer l'objet dont l'index est 'i' dans le modèle
					// et l'ajouter au bout de la chaîne, en séparant
					// les valeurs ajoutées par un '$'
					nVals.append(getEnumFieldPane().getListPanel().getModel().getElementAt(i));
					// No "$" after the last selected index, so "a$b" and not "a$b$"; the "$" marks
					// are shown as ", ".
					if (i == lsm.getMaxSelectionIndex()) {
						continue;
					}
					else {
						nVals.append("$");
					}
				}
			}
		}
		// Sinon, aucune valeur n'est sélectionnée, et il faut réinitialiser
		// la chaîne de caractères contenant les valeurs
		else {
			// This reset is overwritten by the next line, which gives "" anyway because nothing
			// was appended.
			concatString = "";
		}
		concatString = nVals.toString();
		
		// Si ce composant est en lecture seule, sa couleur doit être changée.
		String colorTxt = (attributeEditionAllowed ? "#2f5d9d" : "#808080");
		getEnumFieldPane().setText( "<html><body><font color=\"" + colorTxt + "\">"+concatString.replaceAll("\\$", ", ")+"</font></body></html>" );
	}
	
	/**
	 * renvoie la valeur du champ
	 */
	@Override
	protected IGTPAttributeValue fieldToAttValue()
	{
		IGTPAttributeValue res = null;
		
		if(getCurrentAttribute() != null)
		{		
			// Création d'une nouvelle valeur d'attribut
			res = getCurrentAttribute().getNewValue();
			res.setValue(gammeSelected);
			setAttributeValue(res);
		}
		return res;
	}

	
	/**
	 * Sélectionne les valeurs d'index présentes dans l'objet AttributeValue 
	 */
	@Override
	public void setUserValue(IGTPAttributeValue attValue)
	{
		ListSelectionModel selectionModel = getEnumFieldPane().getListPanel().getSelectionModel();
		DefaultListModel lstMdl = (DefaultListModel)getEnumFieldPane().getListPanel().getModel();
		// efface la sélection actuelle
		selectionModel.clearSelection();
		
		if (attValue != null)
		{
			List<IGTPEnumValue> selected = attValue.getLstEnumValue();
			if (A3DUtils.listNotNullOrEmpty(selected))
			{
				for(int i=0; i<lstMdl.getSize(); i++) {
					// récupère les enumValue affectées à cette liste, et les sélectionne
					if(selected.contains(lstMdl.get(i))){
						selectionModel.addSelectionInterval(i, i);
					}
				}
			}
		}
		
		// actualise la zone de texte (concatenation de la sélection)
		listToSeparatedText();
		// et affecte l'attributeValue au champ.
		setAttributeValue(attValue);
		
	}

	/**
	 * Gestion des observeurs
	 * @param obs
	 */
	public void addObserver(IA3DObjectValueGammeLibelleFieldObserver obs)
	{
		// Duplicates and null observers are refused, so each observer is notified only once per
		// change.
		if (obs != null && lstObserver != null && !lstObserver.contains(obs))
		{
			lstObserver.add(obs);
		}
	}
	public void removeObserver(IA3DObjectValueGammeLibelleFieldObserver obs)
	{
		if (obs != null && lstObserver != null && lstObserver.contains(obs))
		{
			lstObserver.remove(obs);
		}
	}

	/**
	 * @return le composant LibelleGammeComboChoicePane
	 */
	protected LibelleGammeComboChoicePane getEnumFieldPane()
	{
		if(enumFieldPane == null)
		{
			enumFieldPane = new LibelleGammeComboChoicePane();
			
			enumFieldPane.setContainerPanel(getContainerPanel());
			
			// Instanciation d'un defaultListModel utilisé pour le modèle de la liste
			enumFieldPane.getListPanel().setModel(new DefaultListModel<>());		
						
			//Ajout d'un listener sur la liste
			enumFieldPane.getListPanel().addListSelectionListener(new ListSelectionListener()
			{
				@Override
				public void valueChanged(ListSelectionEvent e)
				{	
					if(((JList)e.getSource()).getSelectedValue() instanceof GMAOObject){
						manageGammeSelected((GMAOObject)((JList)e.getSource()).getSelectedValue());	
					}else{
						manageGammeSelected(null);
					}
				}
			});
			
		}	
		return enumFieldPane;
	}
	
	protected IGTPView getView(){
		if(view == null){
			view = GMAODataManager.getMIDataManager().getCICClassificationView(DeskTopFrame.getCurrentWorkspace());
		}
		return view;
	}
	
	protected MaintenanceGamme getMaintenanceGamme(){
		if(gmaoObject == null){
			gmaoObject = GMAODataManager.getDataManager().getGMAOObject(getCurrObjectId());
		}
		// The double cast goes through Object because GMAOObject and MaintenanceGamme are not
		// related types for the compiler; a wrong type fails at run time.
		return (MaintenanceGamme)(Object)gmaoObject;
	}
	
	protected Map<String, GMAOObject> getAuthorizedGammes(){
		Map<String, GMAOObject> res = new HashMap<String, GMAOObject>();
		
		Map<String, GMAOObject> mapGammeCIC = null;
		Map<String, GMAOObject> mapGammeSpec = null;
		
		if(getView() != null && getMaintenanceGamme() != null){
			mapGammeCIC = getMaintenanceGamme().getAuthorizedMaintenanceGamme(getView());
		}
		// getMaintenanceGamme() is null-checked here, as in the test just above.
		if(getMaintenanceGamme() != null && getMaintenanceGamme().getParent().isCICSpecialisation()){
			// When the parent is not a CIC specialisation, or the CIC map is empty, the result
			// stays empty.
			if (A3DUtils.mapNotNullOrEmpty(mapGammeCIC)){
				res.putAll(mapGammeCIC);
				CICSpecialisation parent = (CICSpecialisation)getMaintenanceGamme().getParent();
				mapGammeSpec = parent.getMaintenanceGammeMap(this.getView());
				if(A3DUtils.mapNotNullOrEmpty(mapGammeSpec)){
					// Ids are collected first and removed afterwards so the maps are not modified
					// while being iterated.
					List<String> idGammeToRemove = new ArrayList<String>();
					for(Map.Entry<String, GMAOObject> e : mapGammeCIC.entrySet()){
						for(Map.Entry<String, GMAOObject> c : mapGammeSpec.entrySet()){
							// A CIC gamme is hidden when the specialisation already has a gamme
							// with the same name, except for this gamme's own name so the current
							// value stays selectable.
							if(c.getValue().getName().equals(e.getValue().getName()) && (!c.getValue().getName().equals(getMaintenanceGamme().getName()))){
								idGammeToRemove.add(e.getKey());
							}
						}
					}
					for(String id : idGammeToRemove){
						res.remove(id);
					}
				}
			}
		}
		
		return res;
	}
	
	/**
	 * Chargement des valeurs du champ ENUM au premier affichage de l'attribut
	 */
	protected void loadParentLibelleGamme()
	{
		Map<String, GMAOObject> authorizedGammes = getAuthorizedGammes();
		if(A3DUtils.mapNotNullOrEmpty(authorizedGammes))
		{	
			String defGamme = getDefaultValue();
			
			ListSelectionModel lstSel = getEnumFieldPane().getListPanel().getSelectionModel();
			DefaultListModel currModel = (DefaultListModel)getEnumFieldPane().getListPanel().getModel();
			
			currModel.clear();
			// Subclasses may put a leading "empty" row before the gammes; here nothing is added.
			addEmptyElement(currModel);
			
			for(Map.Entry<String, GMAOObject> e : authorizedGammes.entrySet()){
				currModel.addElement(e.getValue());
				if(A3DStringUtils.stringNotNullOrEmpty(defGamme)){
					if(e.getValue().getName().equals(defGamme)){
						int idx = currModel.indexOf(e.getValue());
						lstSel.addSelectionInterval(idx, idx);
					}
				}
			}
			
			// A single listed gamme with no current value is remembered so selectLonelyGamme() can
			// pick it later.
			selectLonelyGamme = (lstSel.isSelectionEmpty() && currModel.size() ==1);
		}
	}
	
	protected void addEmptyElement(DefaultListModel currModel){
		
	}
	
	@Override
	protected JComponent generateOverlayableComponent(JComponent genComponent){
		if (genComponent.equals(getEnumFieldPane())){
	        getOverlayableContainers().put(genComponent, getEnumFieldPane().getLabelOverlayContainer());
			return genComponent;
		}else{
			return super.generateOverlayableComponent(genComponent);
		}
	}
	
	@Override
    public void removeOverlayComponents(){
    	getEnumFieldPane().removeOverlayComponents();
    }	
    
    @Override
	public void toggleOverlayComponents(boolean active){
    	getEnumFieldPane().toggleOverlayComponents(active);
    }
    
    protected String getDefaultValue(){
    	String res = "";
    	if (getCurrentAttribute() != null && getCurrentAttribute().getValue()!=null && A3DStringUtils.stringNotNullOrEmpty(getCurrentAttribute().getValue().getValue())){
    		res = getCurrentAttribute().getValue().getValue();
    	}
		return res;
    }
    
    public void selectLonelyGamme(){
    	if(selectLonelyGamme){
	    	JList list = getEnumFieldPane().getListPanel();
	        ListSelectionModel lstSelectionModel = list.getSelectionModel();
	        // Index 0 is the one gamme only when no empty row was added.
	        lstSelectionModel.addSelectionInterval(0, 0);
	        GMAOObject obj = (GMAOObject)list.getSelectedValue();
	        if(obj != null){
	        	manageGammeSelected(obj);
	        }
    	}
    }
	
	@Override
	protected String generateConstraintsHelp() {
		
		StringBuilder nStgBld = new StringBuilder();
		
		nStgBld.append(Resources.getString("net.torlatix.gtp2.graphics.objects.attributs.helpGenStart"));
		nStgBld.append(Resources.getString("net.torlatix.gtp2.graphics.objects.attributs.helpEnum"));
		nStgBld.append(Resources.getString("net.torlatix.gtp2.graphics.objects.attributs.helpGenEnd"));
		
		return nStgBld.toString();
	}
	
	/**
	 * Attribue à ce champ son état grisé / dégrisé
	 */
	@Override
	public void setFieldEditable(boolean editable)
	{
		getEnumFieldPane().setFieldState(editable);
		if (!editable)
		{
			// The colour is copied into a new Color, so the background is a plain colour and not
			// the UIManager's own resource object.
			getEnumFieldPane().setBackground(new Color(UIManager.getColor("EnumFieldPane.disabled").getRGB()));
			
			// On conserve la valeur de editable dans une variable d'attribut permettant de définir le caractère
			// éditable des sous-composants de ce composant.
			attributeEditionAllowed = editable;
			
			// supprime tous les écouteurs de sélection de la liste
			while(getEnumFieldPane().getListPanel().getListSelectionListeners().length != 0)
			{
				getEnumFieldPane().getListPanel().removeListSelectionListener(getEnumFieldPane().getListPanel().getListSelectionListeners()[0]);
			}
			// On retire également l'écouteur de souris du panneau :
			// c'est ce composant lui-même qui gère ces interactions souris.
			getEnumFieldPane().removeMouseListener(this);
		}
		else
		{
			getEnumFieldPane().addMouseListener(this);
			getEnumFieldPane().setBackground(Color.white);
		}
	}
	
	protected void manageGammeSelected(GMAOObject object){
		IGTPAttributeValue val = null;
		
		boolean directChange = true;
		
		// Si la gamme d'origine est couverte par un contrat actif, une confirmation est demandée
		if(A3DStringUtils.stringNotNullOrEmpty(gammeId) && (object == null || (object != null && gammeId.compareTo(object.getObjectId()) != 0))){
			GMAOObject originalGamme = GMAODataManager.getDataManager().getGMAOObject(gammeId);
			MaintenanceGamme gammeObject = (MaintenanceGamme)(Object)originalGamme;
			// The original gamme is covered when any of its maintenance interventions links,
			// through relation "56" and then relation "51", to a contract that is active; one such
			// contract is enough.
			if(A3DUtils.mapNotNullOrEmpty(gammeObject.getMaintenanceInterventionMap())){
				for(GMAOObject maintInt : gammeObject.getMaintenanceInterventionMap().values()){
					if(maintInt.isMaintenanceIntervention()){
						Map<String, IGTPRelation> perimGTPRelMap = maintInt.getObject().getContentRelationMap("56");
						if(A3DUtils.mapNotNullOrEmpty(perimGTPRelMap)){
							for(IGTPRelation perimGTPRel : perimGTPRelMap.values()){
								IGTPObject perimGTPObj = perimGTPRel.getContainer();
								if(perimGTPObj != null){
									Map<String, IGTPRelation> contGTPRelMap = perimGTPObj.getContentRelationMap("51");
									for(IGTPRelation contGTPRel : contGTPRelMap.values()){
										if(contGTPRel != null){
											IGTPObject contGTPObj = contGTPRel.getContainer();
											if(contGTPObj != null){
												GMAOObject contObj = GMAODataManager.getDataManager().getGMAOObject(contGTPObj);
												if(contObj != null && contObj.isContract() && ((Contract)contObj).isActif()){
													// The break only leaves the innermost loop; the
													// directChange checks below carry the exit out
													// through the outer loops.
													directChange = false;
													break;
												}
											}
										}
									}
									if(!directChange){
										break;
									}
								}
							}
						}
					}
					if(!directChange){
						break;
					}
				}
			}
		}
		
		if(!directChange){
			// On refusal the list is pointed back at the original gamme and the method returns
			// early, so gammeSelected, gammeId, observers and the properties transfer all stay
			// unchanged.
			if(!A3DOptionPane.showConfirmDialog(DeskTopFrame.getInstance(), CST_CONFIRM_CHANGE_TITLE, CST_CONFIRM_CHANGE_TEXT, true)){
				JList list = getEnumFieldPane().getListPanel();
				
				// If the original gamme is not found in the model, index 0 is selected instead.
				int selected = 0;
				
				for(int i=0; i<list.getModel().getSize(); i++){
					Object obj = list.getModel().getElementAt(i);
					if(obj instanceof MaintenanceGamme){
						MaintenanceGamme currMaint = (MaintenanceGamme)obj;
						if(currMaint.getObjectId().compareTo(gammeId) == 0){
							selected = i;
							break;
						}
					}
				}
				
		        ListSelectionModel lstSelectionModel = list.getSelectionModel();
		        // This selection change fires the list listener again, which calls this method
		        // with the original gamme; that pass sees the same id and skips the confirmation.
		        lstSelectionModel.addSelectionInterval(selected, selected);
		        
				return;
			}
		}

		if(object != null){
			enumFieldPane.collapseGlassPane();
			
			gammeSelected = object.getName();
			gammeId = object.getObjectId();
			
			// Si ce composant est en lecture seule, sa couleur doit être changée.
			String colorTxt = (attributeEditionAllowed ? "#2f5d9d" : "#808080");
			// The name is HTML-escaped here because it is placed inside the HTML label text.
			enumFieldPane.setText("<html><body><font color=\"" + colorTxt + "\">"+StringEscapeUtils.escapeHtml(object.getName())+"</font></body></html>" );
			
			val = fieldToAttValue();
			
			//Si des observeurs sont enregistrés
			if (A3DUtils.listNotNullOrEmpty(lstObserver))
			{
				//Ajout de la stratégie
				String strategy = ((MaintenanceGamme)(Object)object).getStrategy();
				
				//On parcourt tous les observeurs de la liste
				for (IA3DObjectValueGammeLibelleFieldObserver obj : lstObserver)
				{
					obj.onValueModified(gammeSelected, strategy);
				}
			}
		}else{
			enumFieldPane.collapseGlassPane();
			
			// Clearing sets empty strings rather than null, so later calls treat "no gamme" as not
			// covered and skip the contract check.
			gammeSelected = "";
			gammeId = "";
			
			
			enumFieldPane.setText("");
			
			// Clearing the list selection fires the listener with a null value, which calls this
			// method again with null; that pass finds gammeId empty and just clears again.
			clearSelection();
			
			val = fieldToAttValue();
			//On parcourt tous les observeurs de la liste
			for (IA3DObjectValueGammeLibelleFieldObserver obj : lstObserver)
			{
				obj.onValueModified("", "");
			}
		}
		
		// Changed() is reported only when the value differs from the stored one; otherwise Reset()
		// lets listeners drop a pending change.
		if(getA3dObjectPropertiesXfer() != null){
			if(isAttributeValueModified()){
				getA3dObjectPropertiesXfer().onPropertiesChanged(getCurrentAttribute(), val);
			}else{
				getA3dObjectPropertiesXfer().onPropertiesReset(getCurrentAttribute());
			}
		}
	}
	/**
	 * Single selection keeps the list to one gamme, which matches the single gammeSelected/gammeId
	 * pair.
	 */
	protected int getListPanelSelectionMode(){
		return ListSelectionModel.SINGLE_SELECTION;
	}
	
	@Override
	public void update(Observable o, Object arg) {
		loadParentLibelleGamme();
	}
	
	@Override
	public void mouseClicked(MouseEvent e) {}

	@Override
	public void mouseEntered(MouseEvent e) {
		if(getA3dRollOverEvent() != null)
		{
			getA3dRollOverEvent().onComponentRollOver(this.generateConstraintsHelp());	
		}

	}

	@Override
	public void mouseExited(MouseEvent e) {}

	@Override
	public void mousePressed(MouseEvent e) {}

	@Override
	public void mouseReleased(MouseEvent e) {}

	protected void clearSelection(){
		getEnumFieldPane().getListPanel().clearSelection();
	}
	//fonction qui doit permettre la réecriture dans le champ
	protected List<IGTPEnumValue> getListOfValues(List<IGTPEnumValue> listOfValues)
	{
		return listOfValues;
	}

	@Override
	protected Boolean isEnumerationField(A3DObjectValue field)
	{
		return true;
	}
	
	@Override
	public void attValueToField()
	{	
	}
	
	@Override
	public void disableFieldEdition()
	{
		setFieldEditable(false);
	}
	
	/**
	 * Fixe le tooltipText d'aide à la saisie du composant
	 */
	protected void setToolTipText(){
		getEnumFieldPane().getInfoLabel().setToolTipText(buildTooltipText());
	}
}
