/*
 * Shows the application menu as a read-only tree of modules, themes and functionalities, keeping
 * only the modules and functionalities the current user has rights to. Construction fills the icon
 * map, configures the tree and installs the document from buildDocument. buildTreeData walks the
 * menu nodes, builds the object hierarchy with observers attached, and appends each kept module's
 * DOM subtree under the root. The rights sets are fetched on first use and cached until
 * resetRightsData nulls them.
 */
package net.torlatix.client.sadminv2.gestionmodules;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Observer;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JPanel;

import net.torlatix.bdc.datautils.A3DDerivedObjectsCore;
import net.torlatix.bdc.datautils.A3DKnowledgeUserDataFactory;
import net.torlatix.bdc.interfaces.IA3DBdcAdviser;
import net.torlatix.bdc.objects.ObjActionRealIdsCont;
import net.torlatix.bdc.objects.derived.BDCFunctionality;
import net.torlatix.bdc.objects.derived.BDCModule;
import net.torlatix.bdc.objects.derived.BDCTheme;
import net.torlatix.client.datamanager.AuthDataManager;
import net.torlatix.component.a3dxmltree.A3DXMLTreePanel;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.shared.A3DXMLUtils;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.lang.Resources;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class A3DModulesMenuTreeView extends A3DXMLTreePanel {

	private static final long serialVersionUID = 6771465004463775437L;

	/**
	 * Node-kind keys to icons, created lazily by getMapIcons.
	 */
	protected Map<String, Icon> mapIcons = null;

	private IA3DBdcAdviser bdcAdviser = A3DKnowledgeUserDataFactory
			.getA3DKnowledgeAdviser();

	private A3DDerivedObjectsCore derObjCore = A3DDerivedObjectsCore.getA3DDerivedObjectsCore();

	/**
	 * Lazily fetched authorized actions; the module and functionality sets are filtered from it
	 * and are also cached.
	 */
	private Set<ObjActionRealIdsCont> mapOfcurrentRights = null;

	private Set<ObjActionRealIdsCont> mapOfModules = null;

	private Set<ObjActionRealIdsCont> mapOfFunct = null;

	/**
	 * initIcons must run before initGui so the renderer map already holds every icon.
	 */
	public A3DModulesMenuTreeView() {
		this.initIcons();
		this.initGui();
		Document doc = buildDocument();
		this.setDocument(doc);
	}

	protected void initIcons() {
		this.getMapIcons().put("ROOT",
				ImgResources.getImageIcon(ImgResources.I_ROOT_USER_COMPANY));
		this.getMapIcons().put("A3D_MODULE",
				ImgResources.getImageIcon(ImgResources.I_MODULE));
		this.getMapIcons().put("A3D_TOPIC",
				ImgResources.getImageIcon(ImgResources.I_FUNCTIONALITY_GROUP));
		this.getMapIcons().put("A3D_FUNCTIONALITY",
				ImgResources.getImageIcon(ImgResources.I_FUNCTIONALITY));
	}

	private void initGui() {
		this.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		this.setRendererMap(this.getMapIcons());

		// Selecting a node expands its path, and editing is turned off.
		this.getJXMLTree().setExpandsSelectedPaths(true);
		this.getJXMLTree().setEditable(false);
	}

	/**
	 * Construction des données, situation dans l'arbre du menu en mode
	 * "administration"
	 * 
	 * @param dataType
	 *            - flux initial
	 * @param globalObs
	 *            - annuaire des observables globales
	 */
	public void buildTreeData(String dataType, Map<Class<?>, Observer> globalObs) {
		// Keeps each found module once, in discovery order, for the final DOM append.
		Set<BDCModule> appMod = new LinkedHashSet<BDCModule>();
		// parcours-mise en situation des nodes du document
		// selon les droits obtenus et actuels
		int userId = DeskTopFrame.getDeskTopManager().getA3DUserId();
		// Copies of the cached sets, so removing matched entries here leaves the caches whole for
		// later rebuilds.
		Set<ObjActionRealIdsCont> clMod = new HashSet<ObjActionRealIdsCont>(
				getMapOfModules(userId));
		Set<ObjActionRealIdsCont> clFunc = new HashSet<ObjActionRealIdsCont>(
				getMapOfFunct(userId));
		NodeList res = AuthDataManager.getApplicationMenus(dataType);
		if (res != null) {
			BDCModule currentModule = null;
			BDCTheme currentTheme = null;
			// Follows getNextSibling from the first item, so it visits the siblings of that node
			// rather than list indexes; only element nodes are processed.
			for (Node currNode = res.item(0); currNode != null; currNode = currNode
					.getNextSibling()) {
				if (currNode.getNodeType() == Node.ELEMENT_NODE) {
					String modCode = A3DXMLUtils.tryToGetValue(currNode,
							"MODULE_CODE");
					// test module courant
					if (modCode != null) {
						// A lookup happens only when the module code changes. A right matches when
						// its real id is the code wrapped in single quotes, for example code ADM
						// and real id 'ADM'. Without a match the previous module stays current.
						if (currentModule == null
								|| !currentModule.getMftKey().equals(modCode)) {
							boolean modTrouve = false;
							Iterator<ObjActionRealIdsCont> itActObj = clMod
									.iterator();
							while (!modTrouve && itActObj.hasNext()) {
								ObjActionRealIdsCont cCtn = itActObj.next();
								if (cCtn.getActionRealId() != null
										&& cCtn.getActionRealId().equals(
												"'" + modCode + "'")) {
									modTrouve = true;
									currentModule = derObjCore.getModule(cCtn
											.getAction());
									// The module's themes are emptied before re-parsing so that a
									// rebuild does not keep themes from the last run.
									currentModule.getSetOfThemes().clear();
									currentModule.initiateNodeParser(currNode);
									if (globalObs != null) {
										currentModule.addObserver(globalObs
												.get(BDCModule.class));
										currentModule.addObserver(globalObs
												.get(JPanel.class));
									}
									// Consuming the right stops a later non-consecutive row with
									// the same code from matching again.
									clMod.remove(cCtn);
									appMod.add(currentModule);
								}
							}
						}
					}
					// test theme de l'objet module courant
					if (currentModule != null) {
						String thmCode = A3DXMLUtils.tryToGetValue(currNode,
								"TOPIC_CODE");
						String thmModCode = A3DXMLUtils.tryToGetValue(currNode,
								"TOPIC_MODULE_CODE");
						// No rights check applies to themes. A new theme starts when the topic
						// belongs to the current module and its code differs from the current
						// theme's key.
						if (thmCode != null
								&& thmModCode.equals(currentModule.getMftKey())) {
							if (currentTheme == null
									|| !currentTheme.getMftKey().equals(
											thmCode)) {
								currentTheme = new BDCTheme();
								currentTheme.initiateNodeParser(currNode);
								if (globalObs != null) {
									currentTheme.addObserver(globalObs
											.get(BDCTheme.class));
									currentTheme.addObserver(globalObs
											.get(JPanel.class));
								}
								currentModule.getSetOfThemes().add(
										currentTheme);
							}
						}
						// test fonct de l'objet theme courant
						String fctCode = A3DXMLUtils.tryToGetValue(currNode,
								"FUNCTIONALITY_CODE");
						String fctModCode = A3DXMLUtils.tryToGetValue(currNode,
								"FUNCTIONALITY_MODULE_CODE");
						String fctThmCode = A3DXMLUtils.tryToGetValue(currNode,
								"FUNCTIONALITY_TOPIC_CODE");
						// Both the module and topic codes must match the current pair, and an
						// unconsumed right with the quoted functionality code must exist; that
						// right is then removed.
						if (fctCode != null
								&& fctModCode
										.equals(currentModule.getMftKey())
								&& fctThmCode.equals(currentTheme.getMftKey())) {
							boolean fctTrouve = false;
							Iterator<ObjActionRealIdsCont> itActObj = clFunc
									.iterator();
							while (!fctTrouve && itActObj.hasNext()) {
								ObjActionRealIdsCont cCtn = itActObj.next();
								if (cCtn.getActionRealId() != null
										&& cCtn.getActionRealId().equals(
												"'" + fctCode + "'")) {
									fctTrouve = true;
									BDCFunctionality currentFonct = derObjCore
											.getfunctionality(cCtn.getAction());
									currentFonct.initiateNodeParser(currNode);
									if (globalObs != null) {
										currentFonct.addObserver(globalObs
												.get(BDCFunctionality.class));
										currentFonct.addObserver(globalObs
												.get(JPanel.class));
									}
									// ajout de la fonctionnalite a la Hierarchie
									// Set -> currentTheme
									currentTheme.getSetOfFunct().add(
											currentFonct);
									// retrait de clFunc
									clFunc.remove(cCtn);
								}
							}
						}
					}
				}
			}
			// Each kept module writes its subtree under the document's first child, and resetting
			// the same document refreshes the tree.
			for (BDCModule currMod : appMod) {
				currMod.getDOMHierarchy(this.getDocument(), this.getDocument()
						.getFirstChild());
			}
			this.setDocument(this.getDocument());
		}
	}

	/**
	 * Nulls the three caches so the next build queries the adviser again.
	 */
	public void resetRightsData() {
		mapOfcurrentRights = null;
		mapOfModules = null;
		mapOfFunct = null;
	}

	@Override
	protected String getRootBaliseName() {
		return Resources
		.getString("net.torlatix.client.sadminv2.gestionmodules.BDCModulesMenuManagementPanel.rootNode");
	}

	/**
	 * The userId only affects the first fetch; until a reset, the cached set is returned for any
	 * id.
	 */
	protected Set<ObjActionRealIdsCont> getMapOfModules(int userId) {
		if (this.mapOfModules == null) {
			this.mapOfModules = bdcAdviser
					.getObjectsInfosWithFilteredActions(
							getCurrentRights(), "A3D_MODULE", userId);
		}
		return this.mapOfModules;
	}

	protected Set<ObjActionRealIdsCont> getMapOfFunct(int userId) {
		if (this.mapOfFunct == null) {
			this.mapOfFunct = bdcAdviser
					.getObjectsInfosWithFilteredActions(
							getCurrentRights(), "A3D_FUNCTIONALITY", userId);
		}
		return this.mapOfFunct;
	}

	/**
	 * Created on first use so that initIcons can fill the map during construction.
	 */
	protected Map<String, Icon> getMapIcons() {
		if (this.mapIcons == null) {
			this.mapIcons = new HashMap<String, Icon>();
		}
		return this.mapIcons;
	}

	/**
	 * Queried once and reused by both filtered sets.
	 */
	public Set<ObjActionRealIdsCont> getCurrentRights() {
		if (this.mapOfcurrentRights == null) {
			this.mapOfcurrentRights = bdcAdviser
					.getObjectsInfosWithAuthorizedActions();
		}
		return this.mapOfcurrentRights;
	}

}
