package net.torlatix.inout.formats.ifc.importifc.objects;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.ifc.client.MemoryModel;
import net.torlatix.ifc.client.Relation;
import net.torlatix.ifc.client.SetOfRelation;
import net.torlatix.ifc.utils.IfcStringCodec;
import net.torlatix.ifcgtp.ifcpath.IfcPath;
import net.torlatix.inout.common.importcommon.NodeCommonData;
import net.torlatix.inout.common.importcommon.UtilsDAO;
import net.torlatix.inout.common.interfaces.IA3dMapper;
import net.torlatix.inout.common.interfaces.imports.IA3dDataImport;
import net.torlatix.inout.common.interfaces.imports.objects.INodeDataImport;
import net.torlatix.inout.common.logs.manager.importdata.ManagerLogErrorImportData;
import net.torlatix.inout.common.logs.objects.importdata.FatalErrorIntegration;
import net.torlatix.inout.common.logs.objects.importdata.IntegrationLineLog;
import net.torlatix.inout.common.mapping.ActionMapping;
import net.torlatix.inout.common.mapping.AttributeMapping;
import net.torlatix.inout.common.mapping.ObjectMapping;
import net.torlatix.inout.common.mapping.RelationMapping;
import net.torlatix.inout.formats.ifc.importifc.ImportIfcLoader;
import net.torlatix.inout.formats.ifc.importifc.checker.IFCDataModelChecker;
import net.torlatix.inout.formats.ifc.importifc.mapping.ObjectMappingIfc;
import net.torlatix.inout.formats.ifc.importifc.mapping.RelationIfcMapping;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.utils.emulate.A3DCollectionUtils;

/**
 * @param <GenericNode> Objet représentatif des noeuds du fichier de données issu du format de données intermédiaire utilisé.
 * 
 */
public class NodeImportIfcData<GenericNode> extends NodeCommonData<GenericNode> {
	
	// Le noeud Ifc parsé
	private net.torlatix.ifc.client.GenericNode sourceData;
	// Les données mises à plat à partir du noeud Ifc parsé
	private Map<String, String> importedValues;
	
	/**
	* Constructeur par défaut
	* 
	* @param map {@link IA3dMapper} utilisé pour l'import
	* @param imp Moteur d'implantation
	* @param objMap {@link ObjectMapping} associé au noeud
	*/
	public NodeImportIfcData(IA3dMapper map, IA3dDataImport<GenericNode> imp, ObjectMapping objMap) {
		super(map, imp, objMap);
	}
	
	/**
	* Constructeur par défaut
	* 
	* @param map {@link IA3dMapper} utilisé pour l'import
	* @param imp Moteur d'implantation
	* @param objMap {@link ObjectMapping} associé au noeud
	* @param dataSource les données à partir desquelles le noeud est consctruit
	*/
	public NodeImportIfcData(IA3dMapper map, IA3dDataImport<GenericNode> imp, ObjectMapping objMap, net.torlatix.ifc.client.GenericNode dataSource) {
		super(map, imp, objMap);
		setSourceData(dataSource);
	}
	
	/**
	* Constructeur par défaut
	* 
	* @param map {@link IA3dMapper} utilisé pour l'import
	* @param imp Moteur d'implantation
	* @param objMap {@link ObjectMapping} associé au noeud
	* @param dataSource les données à partir desquelles le noeud est consctruit
	* @param fatherNode Le père du noeud
	*/
	public NodeImportIfcData(IA3dMapper map, IA3dDataImport<GenericNode> imp, ObjectMapping objMap, net.torlatix.ifc.client.GenericNode dataSource, NodeImportIfcData<GenericNode> fatherNode) {
		super(map, imp, objMap);
		setSourceData(dataSource);
		setFatherNode(fatherNode);
	}

	@Override
	public String getAttributeValue(String tagAttTemplate) {
		// The "Gid" tag is always read from the parsed IFC node, never from the flattened values,
		// so it cannot be overridden by setAttributeValue.
		if (tagAttTemplate.equals("Gid"))
			return getGuidIfc();
		return getImportedValues().get(tagAttTemplate);
	}
	
	/**
	 * Ajoute une valeur à la liste des attributs à importer.
	 * 
	 * @param tag {@link String} : le tag utilisé dans mapping
	 * @param value {@link String} : la valeur de l'attribut
	 */
	public void setAttributeValue(String tag, String value) {
		// Null values and the literal two-quote string are dropped, so an IFC empty string never
		// replaces a value. The comparison ignores case, and a plain empty string is still stored.
		if ((value != null)&&(value.compareToIgnoreCase(new String("\"\"")) != 0)) {
        	getImportedValues().put(tag, value);
        }
	}

	/**
	 * Non implanté
	 */
	@Override
	public String getAttributeValue(String tagAttTemplate, int line, String tagColumn) {
		return null;
	}

	/**
	 * Non implanté
	 */
	@Override
	public int getArrayAttributeLength(String tagAttTemplate) {
		return 0;
	}

	/**
	 * @return les données mises à plat importées depuis un fichier Ifc.
	 */
	public Map<String, String> getImportedValues() {
		// The map is created lazily on first access and wrapped as synchronized; every reader and
		// writer goes through this getter.
		if ( importedValues == null )
		{
			importedValues = Collections.synchronizedMap(new HashMap<String, String>());
	    }
	    return importedValues;
	}

	/**
	 * @return the sourceData
	 */
	public net.torlatix.ifc.client.GenericNode getSourceData() {
		return sourceData;
	}
	
	/**
     * @return le GIFC associé au noeud à partir des données chargées
     */
    public String getGuidIfc() {
        return sourceData != null ? sourceData.searchAttributeValue("Gid") : null;
    }

	/**
	 * @param sourceData the sourceData to set
	 */
	public void setSourceData(net.torlatix.ifc.client.GenericNode sourceData) {
		this.sourceData = sourceData;
	}

	/* (non-Javadoc)
	 * @see net.torlatix.inout.common.importcommon.NodeCommonData#getNewNode(net.torlatix.inout.common.interfaces.IA3dMapper, net.torlatix.inout.common.interfaces.imports.IA3dDataImport, net.torlatix.inout.common.mapping.ObjectMapping)
	 */
	@Override
	public INodeDataImport<GenericNode> getNewNode(IA3dMapper map,
			IA3dDataImport<GenericNode> imp, ObjectMapping objMap) {
		return new NodeImportIfcData<GenericNode>(map, imp, objMap);
	}
	
	/* (non-Javadoc)
	 * @see net.torlatix.inout.common.importcommon.NodeCommonData#isObjectModifiedOrSavable()
	 */
	@Override
	protected boolean isObjectModifiedOrSavable() {
		// The IFC Gid is read before the parent check runs, so the value pushed into the database
		// Gid is the one from the file.
		String gid = getObjMem().getIFCGuid();
		boolean modified = super.isObjectModifiedOrSavable();
		// Force la synchro pour que le gid soit à jour avant vérif
		getObjMem().setBddGuid(gid);
		// When the parent reports no change, a Gid that differs from the database still makes the
		// object count as modified and therefore saved.
		return (!modified ? getObjMem().isBddGuidModified() : modified);
	}
	
	/**
	 * Synchro du GID
	 */
	@Override
	protected void setAttributesValues() {
		// The Gid from the file is copied only when the database Gid has not already been changed,
		// so an earlier synchronisation is kept.
		if (!getObjMem().isBddGuidModified()) {
			getObjMem().setBddGuid(getGuidIfc());
		}
		super.setAttributesValues();
	}
	
	/* (non-Javadoc)
	 * @see net.torlatix.inout.common.importcommon.NodeCommonData#fetchIgtpObjects(net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType, net.torlatix.inout.common.mapping.AttributeMapping, java.lang.String, net.torlatix.inout.common.interfaces.imports.IA3dDataImport)
	 */
	@Override
	protected List<IGTPObject> fetchIgtpObjects(IGTPObjectType objectType, 
												AttributeMapping attributeMap, 
												String value, 
												IA3dDataImport<?> importer) {
		// When the mapping asks for a Gid search, the lookup uses only the Gid under the father
		// node; type, attribute and value are ignored.
		return (((ObjectMappingIfc)getObjMap()).isSearchFromGid() ? UtilsDAO.getIfcGidObjectFromFather(this) : super.fetchIgtpObjects(objectType, attributeMap, value, importer));
	}
	
	/* (non-Javadoc)
	 * @see net.torlatix.inout.common.importcommon.NodeCommonData#fetchIgtpObjects(net.torlatix.inout.common.interfaces.imports.objects.INodeDataImport)
	 */
	@Override
	protected List<IGTPObject> fetchIgtpObjects(INodeDataImport<?> cNodeImport) {
		return (((ObjectMappingIfc)getObjMap()).isSearchFromGid() ? UtilsDAO.getIfcGidObjectFromFather(this) : super.fetchIgtpObjects(cNodeImport));
	}
	
	/* (non-Javadoc)
	 * @see net.torlatix.inout.common.importcommon.NodeCommonData#fetchIgtpObjectFromAttributeId(java.lang.String)
	 */
	@Override
	protected IGTPObject fetchIgtpObjectFromAttributeId(String attrId) {
		// This is the same Gid rule applied to lookup by attribute id, except that the object is
		// found from this node's Gid alone.
		return (((ObjectMappingIfc)getObjMap()).isSearchFromGid() ? UtilsDAO.getIfcGidObject(this) : super.fetchIgtpObjectFromAttributeId(attrId));
	}

	@Override
	public IGTPObject createIGTPObject(String userId, String objetTypeId,
			String relTypeId, String objectId, boolean isDescRel) {
		// Every newly created object gets this node's IFC Gid, or null when there is no source
		// node.
		IGTPObject nObj = importer.getDatabaseConnector().createIGTPObject(userId, objetTypeId, relTypeId, objectId, isDescRel);
		if (nObj != null)
			nObj.setBddGuid(getGuidIfc());
		return nObj;
	}
	
	/**
	 * This picks the IFC node for the root. The list is scanned for a node whose Gid equals the
	 * root object's IFC Gid. On a match, the list passed in is cleared and that node is returned.
	 * With several candidates, the user chooses in a dialog. With one candidate, that candidate is
	 * used. An empty list gives null.
	 */
	private net.torlatix.ifc.client.GenericNode choiceIfcObject(ArrayList<?> list, IGTPObject o) {
		boolean isPresent = false;
		net.torlatix.ifc.client.GenericNode gn = null;
		for (int i=0;i<list.size();i++) {
			gn = (net.torlatix.ifc.client.GenericNode) list.get(i);
			if (gn.searchAttributeValue("Gid").equals(o.getIFCGuid())) {
				isPresent = true;
				break;
			}
		}
		// The caller's list is emptied here, so it must not be reused after a match.
		if (isPresent)
			list.clear();
		else {
			// If no selection component is available, gn keeps the last node visited by the loop
			// above.
			if (list.size() > 1) {
				// La liste contient plusieurs racines il faut avertir l'utilisateur et laisser le choix sinon
				IA3DIfcRootSelection<net.torlatix.ifc.client.GenericNode> rSelCompo = IFCDataModelChecker.getInstance().getRootSelectionComponent(); 
				if (rSelCompo != null) {
					rSelCompo.setAvaibleRootList((Collection<net.torlatix.ifc.client.GenericNode>)list);
					rSelCompo.showSelectionDialog(true);
					gn = rSelCompo.getUserRootSelection();
				}
			}
			else if (list.size() == 1)
				gn = (net.torlatix.ifc.client.GenericNode) list.get(0);
		}
		return gn;
	}
	
	/**
	 * This accepts an IFC node for a mapping only when its IFC type is one of the mapped types.
	 * When a select path is set, the value that path gives on the node must also be listed in the
	 * value types.
	 */
	private boolean canCreateObject(ObjectMapping obj, net.torlatix.ifc.client.GenericNode cSon) {
		boolean res = true;
		boolean sameName = false;
		ObjectMappingIfc ifcMapping = (ObjectMappingIfc) obj;
		// The mapped IFC type is a list separated by '|' with optional spaces, compared without
		// case. For example, "IfcWall | IfcSlab" becomes [IFCWALL, IFCSLAB] and matches a node
		// named IfcSlab.
		List<String> items = new ArrayList<String>(Arrays.asList(ifcMapping.getIfcType().toUpperCase().split("\\s*\\|\\s*")));
		if (items.contains(cSon.getNameIfc().toUpperCase()))
			sameName = true;
		String select = ifcMapping.getSelectType();
		// Value types use the same '|' list, but here case is kept, so the comparison with the
		// select result is case-sensitive.
		List<String> values = (A3DStringUtils.stringNotNullOrEmpty(ifcMapping.getValueType())) ? new ArrayList<String>(Arrays.asList(ifcMapping.getValueType().split("\\s*\\|\\s*"))) : null;
		// Sans select ni valeurs définis, seul le type Ifc est pris en compte
		if (!A3DStringUtils.stringNotNullOrEmpty(select)&&!A3DCollectionUtils.collectionNotNullOrEmpty(values)) {
			res = true;
		}
		else if (sameName) {
			try {
				// The select path is evaluated on the candidate node and decoded before it is
				// compared. Any failure is logged against this node instead of being thrown.
				String sSelect = IfcStringCodec.decode(IfcPath.execute(((ImportIfcLoader)importer).getIfcMemoryModel(), new String(select.getBytes(("UTF-8")), ("UTF-8")), cSon));
				res = values.contains(sSelect);
			} catch (Exception e) {
				this.addLog(new IntegrationLineLog("",
			            "Le programme a rencontré un problème durant le traitement du noeud : ",
			            IntegrationLineLog.ERROR, e, new Date()));
			}
		}
		return (res&&sameName);
	}
	
	/**
	 * This collects the child nodes reached from this node's source through every mapped IFC
	 * relation and builds one import node for each accepted IFC node.
	 */
	private List<INodeDataImport<GenericNode>> buildDescendants(ObjectMapping obj) {
		List<INodeDataImport<GenericNode>> res = new ArrayList<INodeDataImport<GenericNode>>();
		Map<String, RelationMapping> allRelMapped = getObjMap().getRelations();
		MemoryModel mmIfc = ((ImportIfcLoader)importer).getIfcMemoryModel();
		RelationIfcMapping ifcRelMapping = null;
		String ifcRelName = null;
		for (Map.Entry<String, RelationMapping> cRelEntry : allRelMapped.entrySet()) {
			ifcRelMapping = (RelationIfcMapping) cRelEntry.getValue();
			ifcRelName = ifcRelMapping.getIfcRelationType();
			if (A3DStringUtils.stringNotNullOrEmpty(ifcRelName)) {
				// A relation spec is a list separated by ':'. Each item is either a relation set
				// name or "Name[Type]", where Type filters the relations by their IFC name. For
				// example, "A[B]:C" searches set A filtered on B, then set C.
				String[] ifcRels = ifcRelName.split(":");
				String tmpRelName = null;
				String ifcTypeRelName = null;
				if (ifcRels != null) {
					for (int i=0;i<ifcRels.length; i++) {
						tmpRelName = ifcRels[i];
						ifcTypeRelName = null;
						if (ifcRels[i].indexOf("[") != -1) {
							tmpRelName = ifcRels[i].substring(0, ifcRels[i].indexOf("["));
							ifcTypeRelName = ifcRels[i].substring(ifcRels[i].indexOf("[")+1, ifcRels[i].lastIndexOf("]"));
						}
						// Sets that are not in the memory model are skipped silently.
						SetOfRelation sor = mmIfc.searchSetOfRelation(tmpRelName);
						if (sor != null) {
							String gid = getSourceData().searchAttributeValue("Gid");
							Vector<?> vRels = null;
							// In the same direction, this node is the container and the children
							// are the contents. In the reverse direction, this node is the content
							// and the single child is the container.
							if (ifcRelMapping.isSameRelationWay())
								vRels = sor.searchAllRelationByConteneur(gid);
							else
								vRels = sor.searchByContenu(gid);
							if (vRels != null) {
								Relation rIfc = null;
								boolean canContinue = true;
								for (int j=0;j<vRels.size(); j++) {
									rIfc = (Relation) vRels.get(j);
									// When no type filter is given, canContinue stays true and
									// every relation in the set is followed.
									if (A3DStringUtils.stringNotNullOrEmpty(ifcTypeRelName))
										canContinue = rIfc.getNameIfc().equalsIgnoreCase(ifcTypeRelName);
									if (canContinue) {
										Vector<net.torlatix.ifc.client.GenericNode> vIfc = null;
										if (ifcRelMapping.isSameRelationWay())
											vIfc = rIfc.getContenu();
										else {
											vIfc = new Vector<net.torlatix.ifc.client.GenericNode>();
											vIfc.add(rIfc.getConteneur());
										}
										net.torlatix.ifc.client.GenericNode gnChild = null;
										for (int k=0; k<vIfc.size(); k++) {
											gnChild = vIfc.get(k);
											if (canCreateObject(obj, gnChild)){
												// The child gets this node as its father. Its data
												// is filled and it is linked to its source before
												// the Gid check, because the check reads the father
												// node and the child's Gid.
												NodeImportIfcData<GenericNode> arboTemp = new NodeImportIfcData<GenericNode>(this.getMapper(), importer, obj, gnChild, this);
												arboTemp.recoverDataFromMemoryModel();
												importer.addNodeDateImportSourceLink(arboTemp, (GenericNode) gnChild);
												res.add(arboTemp);
												// On vérifie le Gid pour cet objet afin de générer une erreur fatal au besoin
												String[] siblingObject = IFCDataModelChecker.getInstance().checkObjectFatherRelationFromGid((NodeImportIfcData)arboTemp.getFatherNode(), arboTemp);
												
												// A Gid already used under another father is a fatal
												// error, but the child is still returned, marked
												// with setError, so the error shows up during
												// integration.
												if (siblingObject != null) {
													FatalErrorIntegration<GenericNode> errorFatal = new FatalErrorIntegration<GenericNode>();
													errorFatal.addLog(new IntegrationLineLog("", 
										                    "Le Gid " + arboTemp.getGuidIfc() + " est utilisé par l'objet DATA_OBJ sous le père suivant : "
										                    .replaceAll("DATA_OBJ", siblingObject[0]) + siblingObject[1],IntegrationLineLog.ERROR,null,null));
											        ((ManagerLogErrorImportData) importer.getManagerLog().getErrorLogManager()).ajouterErreurFatalDonnees(errorFatal);
												}
												// Si on a un objet frère cela est un élément bloquant, on renvoi un message d'erreur
												arboTemp.setError(siblingObject != null);
											}
											else if (ifcRelMapping.isTransitiveRelation()) { // Descente sous les objets ne pouvant pas être générés
												net.torlatix.ifc.client.GenericNode gnSource = getSourceData();
												setSourceData(gnChild);
												List<INodeDataImport<GenericNode>> lstTmp = null;
												try {
													lstTmp = buildDescendants(obj);
												} finally {
													setSourceData(gnSource);
												}
												if (A3DCollectionUtils.collectionNotNullOrEmpty(lstTmp)) {
													res.addAll(lstTmp);
													lstTmp.clear();
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
		return res;
	}
	
	/**
	 * This flattens the source node. Each mapped attribute is evaluated through its IfcPath source
	 * tag, decoded, and stored under that tag.
	 */
	protected void recoverDataFromMemoryModel() {
		if (getSourceData() != null) {
			String attribValue = null;
			AttributeMapping cAttMapping = null;
			for ( Map.Entry<String, AttributeMapping> attributeEntry : getObjMap().getAttributeTable().entrySet() )
			{
				cAttMapping = attributeEntry.getValue();
				// Valeur obtenue à l'aide de l'outil IfcPath
				attribValue = IfcPath.execute(((ImportIfcLoader)importer).getIfcMemoryModel(), cAttMapping.getSrcTag(), getSourceData());
				attribValue = IfcStringCodec.decode(attribValue);
				// Si on ne dispose pas d'une valeur on force rien
				if (A3DStringUtils.stringNotNullOrEmpty(attribValue)) {
					// Gestion du '$' issu de l'IFC
					if (attribValue.equals("$"))
						attribValue = "";
					IGTPAttributeType currAttType = GTPDataFactory.getGTPDataFactory().getDataManager().getAttributeType(cAttMapping.getAttributTypeId()); 
					if (currAttType != null) {
						// Boolean attributes are normalised to OUI or NON from VRAI/OUI/1/TRUE or
						// FAUX/NON/0/FALSE, ignoring case. Any other value becomes empty.
						if (currAttType.getConstraint().isBooleanConstraint()) {
							attribValue = attribValue.toUpperCase();
							if ((attribValue.equals("VRAI"))||(attribValue.equals("OUI"))||(attribValue.equals("1"))||(attribValue.equals("TRUE"))) 
								attribValue = "OUI";
							else if ((attribValue.equals("FAUX"))||(attribValue.equals("NON"))||(attribValue.equals("0"))||(attribValue.equals("FALSE")))
								attribValue = "NON";
							else
								attribValue = ""; //On force rien du tout dans le doute
						}
						else if (currAttType.isEnumeration()) {
							// Les valeurs d'énumération ne sont pas traitées
						}
					}
					setAttributeValue(cAttMapping.getSrcTag(),attribValue);
				}
			}
		}
		else {
			// Without a source node, nothing can be flattened, and the data file is reported as
			// malformed through a fatal error.
			FatalErrorIntegration<GenericNode> errorFatal = new FatalErrorIntegration<GenericNode>();
			errorFatal.addLog(new IntegrationLineLog("", 
                "Le fichier de données est mal formé.",IntegrationLineLog.ERROR,null,null));
	        ((ManagerLogErrorImportData) importer.getManagerLog().getErrorLogManager()).ajouterErreurFatalDonnees(errorFatal);
		}
	}
	
	/**
	 * This returns every IFC object of every type listed in the mapping's '|' list, in the order
	 * the types are listed. Types with no objects add nothing. The type names are passed as
	 * written, without changing their case.
	 */
	protected ArrayList<?> getIfcObjectsFromTypes() {
		ArrayList<Object> lstRoots = new ArrayList<Object>();
		ImportIfcLoader ifcLoader = (ImportIfcLoader) importer;
		// Dans le cas ou le rootType contient multiples objets IFC Type, on collecte plusieurs listes d'objets IFC
		List<String> items = new ArrayList<String>(Arrays.asList(((ObjectMappingIfc) objMap).getIfcType().split("\\s*\\|\\s*")));
		for(String cItemType: items) {
			ArrayList<?> tmp = ifcLoader.getIfcMemoryModel().getObjects(cItemType);
			if (A3DCollectionUtils.collectionNotNullOrEmpty(tmp)) {
				lstRoots.addAll(tmp);
			}
		}
		return lstRoots;
	}
	
	/**
	 * This resolves the IFC root when needed and checks its Gid against the database. Update case:
	 * same object type, Gid not used by another root, and Gid allowed for the root. Create case:
	 * Gid allowed only. Every refusal logs a fatal error.
	 */
	protected boolean validateIntegrationSetup() {
		boolean res = true;
        // Si pas encore de données IFC on explore la structure Ifc à la recherche d'un correspondant possible (postule l'unicité a priori)
		if (getSourceData() == null) {
			ImportIfcLoader ifcLoader = (ImportIfcLoader)importer;
			ArrayList<?> lstRoots = getIfcObjectsFromTypes();
			net.torlatix.ifc.client.GenericNode gn = choiceIfcObject(lstRoots, ifcLoader.getObjRoot());
			if (gn != null)
				setSourceData(gn);
		}
		// This is an assignment, not a comparison: res becomes true only if a source node exists,
		// whether it was given or found just above.
		if (res = (getSourceData() != null)) {
			// On vérifie que l'on ne modifie pas un objet ayant un Gid définie, dans ce cas on vérifie que le Gid n'est pas utilisé ailléurs
			IGTPObject pObj = IFCDataModelChecker.getInstance().getExistingObjectFromGid(this);
			// Si pObj est non null, nous sommes dans le cas d'une mise à jour
			if (pObj != null) { // Update
				// On vérifie au préalable ici qu'il s'agit du même type d'objet
				res = IFCDataModelChecker.getInstance().checkObjectTypeFromGid(this, pObj);
				if (res) {
					IGTPObject pRoot = IFCDataModelChecker.getInstance().isRootGidAlreadyInUse(importer, this);
					// Le Gid est déjà utilisé nous sommes bloqués
					if (pRoot != null) {
						// The Gid belongs to another root object, so the update is blocked.
						res = false; //Fatal
						FatalErrorIntegration<GenericNode> errorFatal = new FatalErrorIntegration<GenericNode>();
						errorFatal.addLog(new IntegrationLineLog("", 
			                    "Le Gid " + getGuidIfc() + " est utilisé par l'objet DATA_OBJ".replaceAll("DATA_OBJ", pRoot.getName()),IntegrationLineLog.ERROR,null,null));
				        ((ManagerLogErrorImportData) importer.getManagerLog().getErrorLogManager()).ajouterErreurFatalDonnees(errorFatal);
					}
					else { // Le Gid que l'on veut infliger à cet objet n'est pas dans la base on peut continuer
						res = IFCDataModelChecker.getInstance().canUpdateRootGid(importer, this);
						if (!res) {
							FatalErrorIntegration<GenericNode> errorFatal = new FatalErrorIntegration<GenericNode>();
							errorFatal.addLog(new IntegrationLineLog("", 
				                    "Le Gid " + getGuidIfc() + " de l'objet dans le fichier de données diffère de celui en base de données.",IntegrationLineLog.ERROR,null,null));
					        ((ManagerLogErrorImportData) importer.getManagerLog().getErrorLogManager()).ajouterErreurFatalDonnees(errorFatal);

						}
					}
				}
				else { // Interdit de modifier le Gid (type différent)
					FatalErrorIntegration<GenericNode> errorFatal = new FatalErrorIntegration<GenericNode>();
					errorFatal.addLog(new IntegrationLineLog("", 
		                    "Le Gid " + getGuidIfc() + " est utilisé par un objet de type DATA_TYPE et ne correspond pas au fichier de mappage.".replaceAll("DATA_TYPE", pObj.getTheObjectType().getName()),IntegrationLineLog.ERROR,null,null));
			        ((ManagerLogErrorImportData) importer.getManagerLog().getErrorLogManager()).ajouterErreurFatalDonnees(errorFatal);
				}
			}
			else { // Create
				res = IFCDataModelChecker.getInstance().canUpdateRootGid(importer, this);
				if (!res) {
					FatalErrorIntegration<GenericNode> errorFatal = new FatalErrorIntegration<GenericNode>();
					errorFatal.addLog(new IntegrationLineLog("", 
		                    "Le Gid " + getGuidIfc() + " de l'objet dans le fichier de données diffère de celui en base de données.",IntegrationLineLog.ERROR,null,null));
			        ((ManagerLogErrorImportData) importer.getManagerLog().getErrorLogManager()).ajouterErreurFatalDonnees(errorFatal);
				}
			}
			setError(!res);
		}
		else {
			FatalErrorIntegration<GenericNode> errorFatal = new FatalErrorIntegration<GenericNode>();
			errorFatal.addLog(new IntegrationLineLog("", 
                    "L'identifiant de l'objet racine est invalide ( mauvais format ou objet introuvable en base )",IntegrationLineLog.ERROR,null,null));
	        ((ManagerLogErrorImportData) importer.getManagerLog().getErrorLogManager()).ajouterErreurFatalDonnees(errorFatal);
	        setError(res);
		}
		return res;
	}
	
	/**
	 * Lance l'intégration si la configuration est valide.
	 */
	 @Override
	 public void startIntegration()
	 {
		// Integration starts only after the root setup has passed every Gid check.
		if (validateIntegrationSetup())
			super.startIntegration();
	 }
	 
	 @Override
	 protected boolean checkObjectFatherOf(IGTPRelationType relType, boolean relationDesc) {
		 // fatherNode must be set here. This is only meaningful for nodes that have a father.
		 return UtilsDAO.isSonOfObject( fatherNode.getObjMem(), relType, getObjMem(), relationDesc);
	 }
	
	 /**
		 * Génère la liste des enfants possibles du noeud courant.
		 * 
		 * @param obj Mapping associé au type d'objet considéré
		 * @param actionMap Le mapping d'action associé
		 * @param listObj La liste d'objet filtrée
		 * @return La liste des enfants du noeud
		 */
	 @Override
	 protected List<INodeDataImport<GenericNode>> makeChildrenList( ObjectMapping obj, ActionMapping actionMap, Collection<IGTPObject> listObj ) 
	 {
		 // res stays null when the source had to be resolved during this call or when the root's
		 // own source does not match the mapping.
		 List<INodeDataImport<GenericNode>> res = null;
		 ImportIfcLoader ifcLoader = (ImportIfcLoader) importer;
		 if (getSourceData() == null) {
			// Avant toute vérif on explore la structure Ifc à la recherche d'un correspondant possible
			ArrayList<?> lstRoots = getIfcObjectsFromTypes();
			net.torlatix.ifc.client.GenericNode gn = choiceIfcObject(lstRoots, ifcLoader.getObjRoot());
			if (gn != null)
				setSourceData(gn);
		 } else {
			 // A node without a father is the root. Its only child is a new node wrapping the same
			 // IFC source, created only when that source fits the mapping.
			 if (getFatherNode() == null) {
				 if (canCreateObject(obj, getSourceData())) {
					 NodeImportIfcData<GenericNode> arboTemp = new NodeImportIfcData<GenericNode>(this.getMapper(), importer, obj, getSourceData(), this);
					 arboTemp.recoverDataFromMemoryModel();
					 importer.addNodeDateImportSourceLink(arboTemp, (GenericNode) getSourceData());
					 res = new ArrayList<INodeDataImport<GenericNode>>();
					 res.add(arboTemp);
				 }
			 }
			 else if (getFatherNode() != null) {
				 // On vérifie le Gid pour cet objet afin de générer une erreur fatal au besoin
				 String[] siblingObject = IFCDataModelChecker.getInstance().checkObjectFatherRelationFromGid((NodeImportIfcData)getFatherNode(), this);
				// Descendants are built only when the Gid is not already used under another
				// father. Otherwise this node is marked in error and no children are returned.
				if (siblingObject == null)
					res = buildDescendants(obj);
				else {
					setError(true);
					FatalErrorIntegration<GenericNode> errorFatal = new FatalErrorIntegration<GenericNode>();
					errorFatal.addLog(new IntegrationLineLog("", 
		                    "Le Gid " + getGuidIfc() + " est utilisé par l'objet DATA_OBJ sous le père suivant : "
		                    .replaceAll("DATA_OBJ", siblingObject[0]) + siblingObject[1],IntegrationLineLog.ERROR,null,null));
			        ((ManagerLogErrorImportData) importer.getManagerLog().getErrorLogManager()).ajouterErreurFatalDonnees(errorFatal);
				}
			 }
		 }
		 return res;
	 }
}
