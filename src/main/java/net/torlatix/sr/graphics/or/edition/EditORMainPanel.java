package net.torlatix.sr.graphics.or.edition;

import com.jidesoft.swing.JideTabbedPane;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.swing.JPanel;

import net.torlatix.bdc.datautils.A3DKnowledgeUserDataFactory;
import net.torlatix.component.A3DOptionPane;
import net.torlatix.component.OCUtils;
import net.torlatix.core.GMAODataFactory;
import net.torlatix.core.GMAODataManager;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.graphics.cic.GenericObjectErrorActionReasonDialog;
import net.torlatix.gtp2.graphics.objects.A3DObjectPropertiesMainPanel;
import net.torlatix.gtp2.graphics.objects.attributs.A3DObjectValue;
import net.torlatix.gtp2.graphics.objects.interfaces.IA3DObjectPropertiesMainPanelObserver;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.mi.objects.cic.CIC;
import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.constants.A3DFixedConstants;
import net.torlatix.shared.graphics.table.detailledpanel.AbstractDetailedPanel;
import net.torlatix.shared.rightmanager.RightManager;
import net.torlatix.sr.graphics.interfaces.IORRightPanelInterface;
import net.torlatix.sr.graphics.or.edition.interfaces.IAccessMessageRightObserver;
import net.torlatix.sr.objects.regulation.Regulation;
import net.torlatix.sr.objects.regulation.RegulationCondition;
import net.torlatix.sr.objects.regulation.RegulationPerimeter;

public class EditORMainPanel extends JPanel implements IORRightPanelInterface, IA3DObjectPropertiesMainPanelObserver {

    private static final long                                    serialVersionUID                      = 7827186223861402472L;
    protected static final String                                TITLE_OR_TAB                          = "Obligation réglementaire";
    protected static final String                                TITLE_OR_TARGET_TAB                   = "Règles de déclenchement et cibles";
	// Text
    private static final String									 SAVE_OK                               = "L'obligation réglementaire a bien été enregistrée.";
    private static final String 								 OT_DELETE                             = "Vous n'avez pas le droit de suppression pour l'objet type";	
	private static final String                                  VUE_TYPE_RIGHT_ACCESS                 = "Vous n'avez pas accès à la Vue type spatiale paramétrée dans la fonctionnalité \"Paramétrage SR\"";
	// Modification accès en lecture seule
	private static final String                                  PERIMETER_EDITABLE_ATTRIBUTE_RIGHT_ACCESS = "L'attribut type \"Objets types parents\" n'est pas éditable.";
	private static final String                                  PERIMETER_RIGHT_ACCESS                = "Vous n'avez pas accès à l'attribut type \"Objects types parents\"";
	private static final String                                  OBJECT_TYPE_RIGHT                     = "Vous n'avez pas accès à tous les objets types.";
	private static final String                                  TARGET_RIGHT_ACCESS                   = "Vous n'avez pas accès à tous les objets types cibles de l'obligation réglementaire.";


	protected final Regulation                     regulation;
	private final List<IA3DObjectPropertiesMainPanelObserver>    lstObserver;
	private final List<IAccessMessageRightObserver>              lstAccessMessageRightObserver;
	private Map<String, GMAOObject>								perimeterMapRegulation;
	private HashMap<GMAOObject, HashMap<String, GMAOObject>> irPerimeterMapRegulation;
	private HashMap<GMAOObject, HashMap<String, GMAOObject>> conditionPerimeterMapRegulation;
	private HashMap<GMAOObject, HashMap<String, GMAOObject>> irConditionPerimeterMapRegulation;
	private Map<GMAOObject, HashMap<String, IGTPObjectType>> parentPerimeterMapRegulation;
	protected JideTabbedPane tabbedPane;
	protected A3DObjectPropertiesMainPanel propertiesPanel;
	protected EditConditionAndTargetPanel  conditionAndTarget;
	private String messageRight;

	/**
	 * Edition de l'obligation règlementaire
	 * @param or
	 */
	public EditORMainPanel(Regulation or) {
		this.regulation = or;
		this.initAllRegulationMap(regulation);
		this.lstObserver = new ArrayList<IA3DObjectPropertiesMainPanelObserver>();
		this.lstAccessMessageRightObserver = new ArrayList<IAccessMessageRightObserver>();
		// Must be empty before initGUI and initRight run, because the right checks append to this
		// text with += rather than replacing it.
		messageRight = "";
		initGUI();
	}	

	/**
	 * Lorsqu'on annule une modification dans un objet pour revenir à ses valeurs initiales on récupère les valeurs initiales
	 * avec les données par défaut de l'objet, mais on ne restaure pas la map de l'objet, dans l'onglet des conditions.
	 * Cette méthode permet de conserver une copie de l'objet qui ne sera jamais modifée. Ensuite il suffira de parcourir les champs
	 * des conditions pour initialiser leurs IR avec les valeurs de chaque élément de la copie
	 * 
	 * @param regulation
	 */
	private void initAllRegulationMap(Regulation regulation) {
		// Every read of perimeters, conditions and their maps below runs inside a restoration
		// point, and the context is restored once they are copied. The same bracketing is used in
		// initRight and resetRegulation.
		UUID saveCtx = A3DKnowledgeUserDataFactory.getA3DKnowledgeAdviser().createRestorationPoint();
		// These are shallow copies: the maps are new, but the perimeter and condition objects are
		// shared with the regulation. resetRegulation puts the copied maps back onto those same
		// objects.
		perimeterMapRegulation = new HashMap<String, GMAOObject>(regulation.getPerimeterMap());
		irPerimeterMapRegulation = new HashMap<GMAOObject, HashMap<String, GMAOObject>>();
		conditionPerimeterMapRegulation = new HashMap<GMAOObject, HashMap<String, GMAOObject>>();
		irConditionPerimeterMapRegulation = new HashMap<GMAOObject, HashMap<String, GMAOObject>>();
		parentPerimeterMapRegulation = new HashMap<GMAOObject, HashMap<String, IGTPObjectType>>();

		for (GMAOObject perimeter : perimeterMapRegulation.values()) {
			parentPerimeterMapRegulation.put(perimeter, new HashMap<String, IGTPObjectType>(((RegulationPerimeter) perimeter).getParentObjectTypeMap()));
			irPerimeterMapRegulation.put(perimeter, new HashMap<String, GMAOObject>(((RegulationPerimeter) perimeter).getInterventionMap()));
			conditionPerimeterMapRegulation.put(perimeter, new HashMap<String, GMAOObject>(((RegulationPerimeter) perimeter).getConditionMap()));
			// Conditions are keyed by object across all perimeters, so a condition shared by two
			// perimeters keeps the intervention map copied last.
			for (GMAOObject condition : ((RegulationPerimeter) perimeter).getConditionMap().values()) {
				irConditionPerimeterMapRegulation.put(condition, new HashMap<String, GMAOObject>(((RegulationCondition) condition).getInterventionMap()));
			}
		}
		A3DKnowledgeUserDataFactory.getA3DKnowledgeAdviser().restoreContext(saveCtx);
	}

	protected void initGUI(){
		setLayout(new BorderLayout());

		tabbedPane = new JideTabbedPane();
		this.propertiesPanel = new A3DObjectPropertiesMainPanel();
		propertiesPanel.initalizeData(this.regulation.getObject(), null);
		propertiesPanel.addObserver(this);

		conditionAndTarget = new EditConditionAndTargetPanel(listFixedPerimeter(regulation));
		conditionAndTarget.addObserver(this);
		
		tabbedPane.add(TITLE_OR_TAB, propertiesPanel);
		tabbedPane.add(TITLE_OR_TARGET_TAB, conditionAndTarget);

		this.add(tabbedPane, BorderLayout.CENTER);
		
	}

	/**
	 * Permet d'afficher la liste des perimeter en edit ou read only
	 * @param regulation 
	 */
	protected Map<String, GMAOObject> listFixedPerimeter(Regulation regulation) {
		Map<String, GMAOObject> listFixedPerimeter = new HashMap<String, GMAOObject>();
		for(GMAOObject perimeter : regulation.getPerimeterMap().values()){
			if(perimeter.isFixed()){
				listFixedPerimeter.put(perimeter.getObjectId(), perimeter);
			}
		}
		return listFixedPerimeter;
	}

	public void initRight(){
		UUID saveCtx = A3DKnowledgeUserDataFactory.getA3DKnowledgeAdviser().createRestorationPoint();

		String wkspaceId = DeskTopFrame.getCurrentWorkspace().getId();
		// The checks run in order and each failing check appends its own text to messageRight.
		// Read access to the object types is tested first; if it fails, the whole panel is
		// disabled and no later check is made.
		if(!isObjectTypesAccessRightOk(wkspaceId)){
			this.tabbedPane.setEnabled(false);
			disablePropertiesPanel();
		} else if(isAllTargetAccessRightOk(regulation.getPerimeterMap().values())){
			this.conditionAndTarget.initalizeData(regulation);
			// An archived regulation, or a workspace with no spatial view configured, always opens
			// read-only, whatever the action rights.
			if(isSpatialViewTypeAccessRightOk(wkspaceId) && !regulation.isArchivate()){
				// isAllRightActionOk runs before isAllParentsRightOk. Because || and else-if
				// short-circuit, the parent check is skipped once an action right is missing, so
				// only the first failure's text is added.
				if(!this.isAllRightActionOk(wkspaceId)){
					setORReadOnly();
				} else if(!isAllParentsRightOk(wkspaceId)){
					setORReadOnly();
				} else {
					conditionAndTarget.setActivateEnable(isActivateRightOk(wkspaceId));
					conditionAndTarget.setArchivateEnable(isArchivateRightOk(wkspaceId));
					// A fixed regulation still opens in edit mode, but setFixedOR then locks some
					// fields and the activate and archive buttons. The rights computed just above
					// are overridden for it.
					if(regulation.isFixed()){
						setFixedOR();
					}
				}
			} else {
				setORReadOnly();
			}
			// Runs whenever targets are accessible, including in read-only mode, so viewing
			// archived items depends only on its own right.
			this.conditionAndTarget.setHideShowArchivateActivateEnable(isHideShowArchivateActivateRightOk(wkspaceId));
		} else {
			this.tabbedPane.setEnabled(false);
			disablePropertiesPanel();
		}
		// Both branches pass messageRight unchanged, so the observers always get its current
		// value, and an empty string clears an earlier message.
		if(A3DStringUtils.stringNotNullOrEmpty(messageRight))
			setMessageRight(messageRight);
		else
			setMessageRight("");

		A3DKnowledgeUserDataFactory.getA3DKnowledgeAdviser().restoreContext(saveCtx);
	}

	/**
	 * Permet d'afficher les OR associé à des cpasules qui seront en mode édition mais pas tous les champs
	 */
	private void setFixedOR() {
		this.disableFixedOrPropertiesPanel();
		this.disableConditionAndTargetPanel();
		this.conditionAndTarget.setActivateEnable(false);
		this.conditionAndTarget.setArchivateEnable(false);
	}

	/**
	 * cette méthdoe vien désactiver certains champ pour les or correspondant soit à des cpasule soit à des connecteur
	 */
	private void disableFixedOrPropertiesPanel() {
		for(A3DObjectValue objectValue : this.propertiesPanel.getMapOfFields().values()){
			// Only fields whose attribute type has one of these four identifiers are locked; every
			// other field stays editable for a fixed regulation.
			if ("495".equals(objectValue.getCurrentAttributeType().getA3DId()) 
					|| "493".equals(objectValue.getCurrentAttributeType().getA3DId())
					|| "492".equals(objectValue.getCurrentAttributeType().getA3DId())
					|| "20".equals(objectValue.getCurrentAttributeType().getA3DId())) {
				objectValue.setFieldEditable(false);
			}
		}
	}

	/**
	 * Cette méthode active l'ensemble des champs (attribut ou nom ou autre) ou bien leur desactivation dans la carte des or
	 */
	public void setORReadOnly() {
		disablePropertiesPanel();
		disableConditionAndTargetPanel();
		this.conditionAndTarget.setActivateEnable(false);
		this.conditionAndTarget.setArchivateEnable(false);

	}

	/**
	 * Cette méthode retourne vrai lorsque l'utilisateur à accès au droit d'écriture aux cibles
	 * @param targets 
	 * @return
	 */
	private boolean isAllTargetAccessRightOk(Collection<GMAOObject> targets) {

		// The targets parameter is not read; the loop always walks the regulation's own perimeter
		// map. The first perimeter whose target has no linked object type stops the check.
		for(GMAOObject regulationPerimeter : regulation.getPerimeterMap().values()) {
			if(((CIC)((RegulationPerimeter)regulationPerimeter).getTargetCIC()).getLinkedObjectType() == null) {
				messageRight += TARGET_RIGHT_ACCESS;
				return false;
			}
		}
		
		return true;
	}

	/**
	 * Cette méthode retourne vrai lorsque l'utilisateur a accès au droit de lecture à l'onglet paramétrage SR de sa vue type spatiale
	 * @param wkspaceId
	 * @return
	 */
	private boolean isSpatialViewTypeAccessRightOk(String wkspaceId) {
		if(A3DUtils.mapNotNullOrEmpty(GMAODataManager.getSRDataManager().getRegulationConfiguration(wkspaceId).getSpatialViewMap())) {
			return true;
		}

		messageRight += VUE_TYPE_RIGHT_ACCESS;
		// This is the only check that notifies the observers right away; the others wait for the
		// final call in initRight.
		setMessageRight(messageRight);
		return false;
	}

	/**
	 * Cette méthode retourne vrai lorsque les parents des périmètres possède les droits d'écriture d'où le stockage de l'objet parent
	 * @param wkspaceId
	 * @return
	 */
	private boolean isAllParentsRightOk(String wkspaceId) {
		List<String> lstObjTypeId = new ArrayList<String>();
		for(GMAOObject perimeter : regulation.getPerimeterMap().values())
			lstObjTypeId.addAll(((RegulationPerimeter)perimeter).getParentObjectTypeMap().keySet());

		
		// When several perimeters share a parent type, its id goes into this list more than once.
		Map<String, Boolean> objTypeRightAccess = RightManager.getInstance().getObjectRightAccess(wkspaceId, lstObjTypeId, null, false);
		for(String objId : objTypeRightAccess.keySet()) {
			if(!objTypeRightAccess.get(objId))
	        {
				messageRight += OBJECT_TYPE_RIGHT;
		        return false;
	        }
		}
		
		return true;
	}

	/**
	 * permet de vérifier que l'utilisteur à le  droit d'archivage
	 * @param wkspaceId
	 * @return
	 */
	private boolean isArchivateRightOk(String wkspaceId) {
		boolean right = RightManager.getInstance().getObjectRightAction(wkspaceId, "470", null, 3, null, true);
		if(!right)
			messageRight += "<br>Vous n'avez pas le droit d'archiver une intervention réglementaire.";
		return right;
	}
	
	/**
	 * Permet de vérifier si l'utilisateur possède le droit de cacher ou afficher la vue des OR archivées
	 * @param wkspaceId 
	 * @return
	 */
	private boolean isHideShowArchivateActivateRightOk(String wkspaceId) {
		boolean right = RightManager.getInstance().getObjectRightAction(wkspaceId, "470", null, 9, null, true);
		if(!right)
			messageRight += "<br>Vous n'avez pas le droit d'afficher les interventions réglementaires archivées.";
		return right;
	}

	/**
	 * permet de vérifier que l'utilisateur possède le déffi d'activer ou désactiver les OR
	 * @param wkspaceId
	 * @return
	 */
	private boolean isActivateRightOk(String wkspaceId) {
		boolean right = RightManager.getInstance().getObjectRightAction(wkspaceId, "470", null, 4, null, true);
		if(!right)
			messageRight += "Vous n'avez pas le droit d'activer une intervention réglementaire archivée.";
		return right;
	}

	/**
	 * Cette méthode retourne vrai lorsque l'utilisateur à tous les droits d'écriture sur : l'attribut type, les actions de création, suppression et validation
	 * @param wkspaceId
	 * @return
	 */
	private boolean isAllRightActionOk(String wkspaceId) {
		// All four checks always run, with no short-circuit, so every missing right adds its line
		// to messageRight before the combined result is returned.
		boolean isCreate = isRightOk(wkspaceId, 1);
		boolean isDelete = isRightOk(wkspaceId, 2);
		boolean isValide = isRightOk(wkspaceId, 7);
		boolean isAttributEditable = isAttributeRightOk(wkspaceId);
		
		return (isCreate && isDelete && isValide && isAttributEditable);
	}

	/**
	 * Cette méthode retourne vrai lorsque l'utilisateur a accès à l'attribut type en écriture
	 * @param wkspaceId
	 * @return
	 */
	private boolean isAttributeRightOk(String wkspaceId) {
		boolean isEditable = RightManager.getInstance().getObjectRightAction(wkspaceId, "472", "501", 6, null, true);
		if(!isEditable) {
			// Separators are added only between entries, so the first message on an empty text
			// does not start with a line break.
			if(A3DStringUtils.stringNotNullOrEmpty(messageRight))
				messageRight += "<br>";
			messageRight += PERIMETER_EDITABLE_ATTRIBUTE_RIGHT_ACCESS;
		}

		return isEditable;
	}

	/**
	 * Cette méthode vérifie que l'utilisateur possède les droits cités en paramètres.
	 * @param wkspaceId
	 * @param rightType
	 * @return
	 */
	private boolean isRightOk(String wkspaceId, int rightType) {
		List<String> lstA3dObjTypeId = new ArrayList<String>();
		lstA3dObjTypeId.add("472");
		lstA3dObjTypeId.add("478");
		lstA3dObjTypeId.add("470");
		lstA3dObjTypeId.add("474");

		Map<String, Boolean> objTypeCreationRight = new HashMap<String, Boolean>();
		for(String objectTypeA3dId : lstA3dObjTypeId)
			objTypeCreationRight.put(objectTypeA3dId, RightManager.getInstance().getObjectRightAction(wkspaceId, objectTypeA3dId, null, rightType, null, true));

		List<String> lstRightAccess = new ArrayList<String>();
		for(String objId : objTypeCreationRight.keySet()) {
			if(!objTypeCreationRight.get(objId)) {
				// Types are looked up in the current desktop workspace, not in the wkspaceId
				// argument.
				lstRightAccess.add(GTPDataFactory.getGTPDataFactory().getDataManager().getA3DObjectType(DeskTopFrame.getCurrentWorkspace().getId(), objId).getName());
			}
		}

		String messageTotal;
		// A right type other than 1, 2 or 7 still returns false here, but adds only the line
		// break, with no text.
		if(lstRightAccess.size() > 0) {
			messageTotal = "";
			//pour la création d'objets
			if(rightType == 1) {
				messageTotal = AbstractDetailedPanel.OT_CREATE;

				for(String objTypeName : lstRightAccess) {
					// Each name is written after a comma, so the text reads "<prefix>, A, B." with
					// the list starting after a comma. Because a HashMap is used, the order of
					// names is not fixed.
					messageTotal = messageTotal + ", " + objTypeName;
				}
				messageTotal += ".";
			}
			//pour la suppression ou modification d'objets
			if(rightType == 2) {
				messageTotal += OT_DELETE;

				for(String objTypeName : lstRightAccess) {
					messageTotal = messageTotal + ", " + objTypeName;
				}
				messageTotal += ".";
			}
			if(rightType == 7) {
				messageTotal += AbstractDetailedPanel.OT_MODIFY; 

				for(String objTypeName : lstRightAccess) {
					messageTotal = messageTotal + ", " + objTypeName;
				}
				messageTotal += ".";
			}

			if(!messageRight.equals(""))
			{
				messageRight += "<br>";
			}

			messageRight += messageTotal;
			return false;
		}

		return true;
	}

	/**
	 * Cette méthode retourne vrai lorsque l'utilisateur à accès aux objets types en lecture pour l'ensemble des récupérés pour la récupération de la carte des périmètres via la requette, l'objet type de l'OR, l'objet type Condition, l'objet type Perimeter
	 * et l'objet type Intervention Réglementaire
	 * @param wkspaceId
	 * @return
	 */
	private boolean isObjectTypesAccessRightOk(String wkspaceId) {
		//Liste des objets types que l'on va Vérifier la visibilité
		List<String> lstA3dObjTypeId = new ArrayList<String>();
		lstA3dObjTypeId.add("472");
		lstA3dObjTypeId.add("12");
		lstA3dObjTypeId.add("478");
		lstA3dObjTypeId.add("470");
		lstA3dObjTypeId.add("474");

		// Checks read access, not write access, for the five object types used to build the
		// perimeter map.
		Map<String, Boolean> objTypeRightAccess = RightManager.getInstance().getObjectRightAccess(wkspaceId, lstA3dObjTypeId, null, true);
		for(Boolean access : objTypeRightAccess.values())
			if(!access)
			{
				messageRight += OBJECT_TYPE_RIGHT;
				return false;
			}
		
		//ajout de la vérification sur l'attribut parent perimeter
		if(!RightManager.getInstance().getAttributTypeRightAccess(wkspaceId, "501", null, true) || !RightManager.getInstance().getAttributeTypeRightAccess(wkspaceId, "478", 
				Arrays.asList(new String[]{A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID+"_"+"501"}), null, true)
				.get(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID+"_"+"501"))
		{
			messageRight+= PERIMETER_RIGHT_ACCESS;
			return false;
		}

		return true;
	}

	private void disablePropertiesPanel() {
		for(A3DObjectValue objectValue : propertiesPanel.getMapOfFields().values())
			objectValue.setFieldEditableAfterLoading(false);
	}

	private void disableConditionAndTargetPanel() {
		this.conditionAndTarget.disableConditionAndTargetPanel();
	}

	@Override
	public boolean manageValidateModification() {
		Map<String, GMAOObject> perimeterMap = new HashMap<String, GMAOObject>();
		RegulationPerimeter perim = null;
		GMAOObject targetGMAOObject = null;
		int nbPerim = 0;
		List<String> errors = new ArrayList<String>();
        List<String> listErrorTargetName = new ArrayList<String>();
        
        //parcours des cibles de la map
        for(IGTPObjectType targetCIC : conditionAndTarget.getTargetAndParentInTree().keySet()) {
        	// A perimeter that already exists for this target object is reused rather than created
        	// again, so its id stays the same as the key in the saved map.
        	targetGMAOObject = GMAODataManager.getDataManager().getGMAOObject(targetCIC.getCICId());
        	perim = createRegulationPerimeter(targetGMAOObject);

        	// The post-increment numbers perimeters from 0, in the order of the target map's key
        	// set.
        	perim.setName("Perimètre OR "+ (nbPerim++));

        	perim.setTargetCIC(targetGMAOObject);
        	
        	perim.setParentObjectTypeMap(conditionAndTarget.getTargetAndParentInTree().get(targetCIC));
    		Map<String, GMAOObject> mapIR = conditionAndTarget.getIRMap().get(targetGMAOObject);
        	// An empty map is stored instead of null, so the perimeter always has an intervention
        	// map.
        	if(!A3DUtils.mapNotNullOrEmpty(mapIR))
        		mapIR = new HashMap<String, GMAOObject>();
        	perim.setInterventionMap(mapIR);
        	
        	Map<String, GMAOObject> listCondition = null;
        	Map<String, GMAOObject> currentsConditions = conditionAndTarget.getConditionsMap().get(targetGMAOObject);
        	if(A3DUtils.mapNotNullOrEmpty(currentsConditions)){
        		listCondition = new HashMap<String, GMAOObject>(currentsConditions);
        	}
        	
    		if(A3DUtils.mapNotNullOrEmpty(listCondition)){
    			//s'il y a au moins une condition on parcourt les conditons
    			for(GMAOObject regulationCondition : listCondition.values()){
    			    Map<String, GMAOObject> irMap = this.conditionAndTarget.getIRMap().get(regulationCondition);
    				// A condition without interventions is listed as an error but still added to
    				// the map; nothing is saved because of the error return below.
    				if(A3DUtils.mapNotNullOrEmpty(irMap)){
            			((RegulationCondition)regulationCondition).setInterventionMap(irMap);
            		}else{
            			errors.add(" La condition "+regulationCondition.getObject().getVisibleAttributeDiplayableValue()+" de la cible "+targetCIC.getName()+" doit contenir au moins une intervention réglementaire.\n");
            		}
    			}		
    			perim.setConditionMap(listCondition);
        	} else {
        		//si il n'y a pas de map de conditions, on en recrée une vide pour le périmètre
        		if(listCondition==null){
        			listCondition = new HashMap<String, GMAOObject>();
        		}
        		perim.setConditionMap(listCondition);
    		}
    		// A target is rejected only when it has neither direct interventions nor conditions;
    		// either one alone is enough.
    		if(!A3DUtils.mapNotNullOrEmpty(mapIR) 
            		&& !A3DUtils.mapNotNullOrEmpty(listCondition)){
            	listErrorTargetName.add(targetCIC.getName());
        	}
    		perimeterMap.put(perim.getObject().getId(), perim);
        }
        
        if(A3DUtils.listNotNullOrEmpty(errors) || A3DUtils.listNotNullOrEmpty(listErrorTargetName)) {
        	StringBuffer stringBuf = new StringBuffer();
        	// One failing target gets the singular sentence; two or more get a single plural
        	// sentence listing every name.
        	if(listErrorTargetName.size() == 1){
        		stringBuf.append("La cible "+listErrorTargetName.get(0)+" doit contenir au moins une intervention réglementaire.\n");
        	} else if(listErrorTargetName.size() > 0) {
        		stringBuf.append("Les cibles : ");
        		for(String target : listErrorTargetName){
        			stringBuf.append(target+", ");
        		}
        		stringBuf.append(" doivent contenir au moins une intervention réglementaire.\n");
        	}
        	for(String error : errors) {
        		stringBuf.append(error);
        	}
        	// Switches to the tab with the errors before the dialog opens.
        	tabbedPane.setSelectedComponent(conditionAndTarget);
    		/* Afficher erreur */
        	A3DOptionPane.showMessageDialogAdaptSize(OCUtils.getJFrame(this), stringBuf.toString());
        	return false;
        }
        
		// The properties tab is selected before checkIfObjectIsSavable, so any message it shows
		// refers to the visible tab.
		tabbedPane.setSelectedComponent(propertiesPanel);

		if(!propertiesPanel.checkIfObjectIsSavable())
		{
			return false;
		}
		
		// The perimeter map is replaced only after both checks pass. An early return leaves the
		// regulation's map as it was.
		regulation.setPerimeterMap(perimeterMap);
		Map<String, Collection<String>> mapSaveReason = regulation.save(DeskTopFrame.getDeskTopManager().getUserId(), true, true, true, true);
		/* Gérer erreur de sauvegarde */
		if(!A3DUtils.mapNotNullOrEmpty(mapSaveReason)) {
			initAllRegulationMap(regulation);
			this.conditionAndTarget.resetPanelData();
			reinitMainPanel(false);
			return true;
		} else {
			/*Affichage des raisons de la non sauvegarde pour chaque objet */
			/* Seul un objet est sauvegardé donc la table des objet à pour taille 1 */
		    GenericObjectErrorActionReasonDialog.showGenericObjectErrorActionReasonDialog( OCUtils.getJFrame(this), mapSaveReason
		    		, "Sauvegarde impossible", "L'objet "+(A3DStringUtils.stringNotNullOrEmpty(regulation.getName()) ? regulation.getName()+" " : "")+"n'est pas sauvegardable.");
		    return false;
		}
	}
	
	private RegulationPerimeter createRegulationPerimeter(GMAOObject targetCIC) {
		for(GMAOObject perimeter : perimeterMapRegulation.values()) {
			// Compares by reference: only the same object instance as the target counts as a
			// match.
			if(((RegulationPerimeter)perimeter).getTargetCIC()==targetCIC) {
				return (RegulationPerimeter) perimeter;
			}
		}
		return (RegulationPerimeter) GMAODataFactory.getSRDataFactory().createRegulationPerimeter(
				DeskTopFrame.getCurrentWorkspace().getId(), 
				DeskTopFrame.getDeskTopManager().getUserId(),
				regulation);
	}

	@Override
	public void manageCancelModification() {
		
		// A regulation that was never saved is deleted on cancel instead of restored.
		if(regulation.isNew()){
			regulation.delete(DeskTopFrame.getDeskTopManager().getUserId());
		}
		else{
			reinitMainPanel(true);
		}
		
	}

	private void reinitMainPanel(boolean resetAttribut) {
		if(resetAttribut) {
			this.propertiesPanel.resetAttributesValues();
		}
		// Pending edits are cleared and the categories rebuilt before initRight, which locks the
		// fields it finds again.
		this.propertiesPanel.getEnsModif().clear();
		this.propertiesPanel.getPanneauDesCategories().removeAll();
		this.propertiesPanel.initalizeData(regulation.getObject(), null);
		this.conditionAndTarget.resetConditionsAndIR();
		// resetRegulation writes the snapshot back first; the snapshot is then taken again, so
		// later edits of the restored maps do not change it.
		resetRegulation();
		this.initAllRegulationMap(regulation);
		this.initRight();
	}

	/**
	 * Restore la map des périmeters qui avait été modifée dans le cas d'un cancel
	 */
	private void resetRegulation() {
		UUID saveCtx = A3DKnowledgeUserDataFactory.getA3DKnowledgeAdviser().createRestorationPoint();
		for (GMAOObject perimeter : perimeterMapRegulation.values()) {
			((RegulationPerimeter) perimeter).setInterventionMap(irPerimeterMapRegulation.get(perimeter));
			((RegulationPerimeter) perimeter).setParentObjectTypeMap(parentPerimeterMapRegulation.get(perimeter));
			((RegulationPerimeter) perimeter).setConditionMap(conditionPerimeterMapRegulation.get(perimeter));
			// Relies on initAllRegulationMap having made an entry for every perimeter. A perimeter
			// without one would throw here.
			for (GMAOObject condition : conditionPerimeterMapRegulation.get(perimeter).values()) {
				if(condition != null) {
					((RegulationCondition) condition).setInterventionMap(irConditionPerimeterMapRegulation.get(condition));
				}
			}
		}
		A3DKnowledgeUserDataFactory.getA3DKnowledgeAdviser().restoreContext(saveCtx);
	}

	@Override
	public void addObserver(IA3DObjectPropertiesMainPanelObserver obs) {
		lstObserver.add(obs);
	}

	@Override
	public void removeObserver(IA3DObjectPropertiesMainPanelObserver obs) {
		lstObserver.remove(obs);
	}

	@Override
	public void onObjectModified() {
		for (IA3DObjectPropertiesMainPanelObserver observer : lstObserver) {
			observer.onObjectModified();
		}
	}
	
	/**
	 * Notifie les observateurs de la sauvegarde de l'objet
	 */
	@Override
	public void onObjectSave() {
		for (IA3DObjectPropertiesMainPanelObserver observer : lstObserver) {
			observer.onObjectSave();
		}
	}

	@Override
	public boolean onObjectCancelModification(IGTPObject obj) {
		boolean result = true;
		
		// Every observer is called until one returns false; after that, && skips the remaining
		// observers.
		if(lstObserver!=null) {
			for(IA3DObjectPropertiesMainPanelObserver obs : lstObserver)
				result = result && obs.onObjectCancelModification(obj);
		}
		
		return result;
	}

	public void fireConditionTableDataChange() {
		this.conditionAndTarget.fireConditionTableDataChange();
	}

	public void addAccesMessageRightObserver(IAccessMessageRightObserver obs) {
		lstAccessMessageRightObserver.add(obs);
	}

	public void removeAccesMessageRightObserver(IAccessMessageRightObserver obs) {
		lstAccessMessageRightObserver.remove(obs);
	}

	private void setMessageRight(String text) {
		 for(IAccessMessageRightObserver obs : lstAccessMessageRightObserver) {
             obs.manageToolTip(text);
		 }
	}
}
