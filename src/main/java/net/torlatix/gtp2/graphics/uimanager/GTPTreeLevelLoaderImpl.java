package net.torlatix.gtp2.graphics.uimanager;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Observer;

import javax.swing.JComboBox;

import net.torlatix.bdc.objects.base.ObjGenericItemObsCont;
import net.torlatix.component.A3DOptionPane;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.ef.graphics.generic.mainpanel.abstractpanel.EFFilterViewDataUtils;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.graphics.interfaces.IGTPTreeLevelLoader;
import net.torlatix.gtp2.interfaces.IGTPDataManager;
import net.torlatix.gtp2.interfaces.nodes.IGTPAttributeTypeNode;
import net.torlatix.gtp2.interfaces.nodes.IGTPCategoryNode;
import net.torlatix.gtp2.interfaces.nodes.IGTPViewNode;
import net.torlatix.gtp2.interfaces.nodes.IGTPViewTypeNode;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.IGTPWorkspace;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.category.IGTPAttributeTypeCategory;
import net.torlatix.gtp2.interfaces.objects.category.IGTPObjectTypeCategory;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.gtp2.objects.ObjGTPCore;
import net.torlatix.gtp2.objects.gtpnode.objgtpcorenode.GTPAttributeTypeNode;
import net.torlatix.gtp2.objects.gtpnode.objgtpcorenode.gtpcategory.GTPAttributeTypeCategoryNode;
import net.torlatix.gtp2.objects.gtpnode.objgtpcorenode.gtpcategory.GTPCategoryNode;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.constants.system.A3DSystemConstants;
import net.torlatix.shared.domutils.A3DAttributeNodeComparator;
import net.torlatix.shared.domutils.A3DDOMUtil;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Classe outils permettant de charger divers éléments patrimoniaux dans un
 * arbre.<br>
 * Permet d'avoir quels les workspaces, quel objets sont utilisables dans un
 * workpsace, quels sont les objets du patrimoine utilisables dans un
 * workspace...
 * 
 * 
 */
public class GTPTreeLevelLoaderImpl implements IGTPTreeLevelLoader {

	private static final Logger logger = Logger
			.getLogger(GTPTreeLevelLoaderImpl.class);

	// Accès aux données gtp
	private static final IGTPDataManager gtpDataManager = GTPDataFactory
			.getGTPDataFactory().getDataManager();

	/** Singleton **/
	private static GTPTreeLevelLoaderImpl gtpLeverLoader;
	
	private EFFilterViewDataUtils efFilterViewDataUtils;

	/** Singleton **/
	protected GTPTreeLevelLoaderImpl() {
		// Pas de constructeur public => singleton
	}

	/** Accès à une instance de gtpLeverLoader **/
	public static GTPTreeLevelLoaderImpl getGTPTreeLevelLoaderImpl() {
		// Lazy creation with no synchronization, so the single instance holds only if the first
		// call happens on one thread.
		if (gtpLeverLoader == null) {
			gtpLeverLoader = new GTPTreeLevelLoaderImpl();
		}

		return gtpLeverLoader;
	}

	/** Interdiction du clonage **/
	@Override
	public Object clone() throws CloneNotSupportedException {
		logger
				.fatal("Tentative de contournement mémoire pour appropriation du GTPTreeLeverLoaderImpl. Contactez l'administrateur");
		// Refusing to clone keeps the singleton to one instance.
		throw new CloneNotSupportedException();
	}
	
	/**
	 * @return the efFilterViewDataUtils
	 */
	public EFFilterViewDataUtils getEfFilterViewDataUtils() {
		// The EF helper is fetched lazily on first use and then kept for later calls.
		if(efFilterViewDataUtils == null){
			efFilterViewDataUtils = EFFilterViewDataUtils.getInstance();
		}
		return efFilterViewDataUtils;
	}

	/**
	 * Envoie un message à l'utilisateur le prévenant d'un problème de
	 * chargement du patrimoine GTP sur le client.
	 * 
	 * @param e
	 *            l'exception rencontré.
	 */
	protected void printThrowableMessageToUser(final Exception e) {
		// The dialog shows the log directory and the exception text, and tells the user to restart
		// the client.
		A3DOptionPane
				.showMessageDialogPersonalizeSize(
						DeskTopFrame.getInstance(),
						"Une erreur est survenue pendant le chargement des données patrimoniales.\nMerci de communiquer les journaux d'erreurs situés dans le répertoire :\n  "
								+ A3DSystemConstants.USRDIR
								+ "logs\n\n"
								+ "Un redémarrage du client est nécessaire pour la cohérence des données.\n"
								+ "\n" + e, new Dimension(400, 300));
	}

	/**
	 * Analyse la provenance du {@link Node} et si non dupliqué crée un clone du
	 * nœud et le rattache au document embarquant le treelistener.
	 * 
	 * @param doc
	 *            document actuellement rattaché au treeListener.
	 * @param rootNode
	 *            racine de la branche à dupliquer dans le document.
	 * @return le {@link Node} correspondant à la branche dupliqué à insérer
	 *         dans l'arbre ou à compléter si provenant du même document.
	 */
	protected Node checkOrDuplicateNode(final Document doc,
			final Node rootNode) {

		Node res = null;
		if (rootNode != null) {
			// A node owned by another document cannot be appended here, so it is imported
			// (shallow, without its children) and its "id" user data is copied by hand, since
			// importNode does not carry that user data over. A node already owned by doc is
			// returned as is, and nothing is appended.
			if (!rootNode.getOwnerDocument().equals(doc)) {
				// Si provenant d'un autre document
				// récupération de l'identifiant de l'objet
				final ObjGenericItemObsCont aCnt = (ObjGenericItemObsCont) rootNode
						.getUserData("id");
				// The import is not deep, so children of rootNode are not copied; the caller fills
				// in the branch afterwards.
				res = doc.importNode(rootNode, false);
				res.setUserData("id", aCnt, null);
				// Rattachement de la branche à la racine
				doc.getFirstChild().appendChild(res);
			} else {
				res = rootNode;
			}
		}

		return res;
	}

	/**
	 * Supprime toutes les branches enfants du document pour permettre le
	 * remplissage du document avec de nouveux items.
	 * 
	 * @return le document vierge de toute branche à l'issue de l'appel de cette
	 *         méthode.
	 */
	public Document clearDocument(final Document document) {
		// Suppression de toutes les informations du noeud de lecture.
		if (document != null) {
			Node rootNode = document.getFirstChild();
			if (rootNode != null) {
				// Removing from the last child keeps the loop free of index shifts; only children
				// of the first root node are removed, and the root itself stays so that the
				// loaders can keep appending under document.getFirstChild().
				while (rootNode.getLastChild() != null) {
					rootNode.removeChild(rootNode.getLastChild());
				}
			}
		}

		return document;
	}

	/**
	 * Ajoute tous les workspaces disponibles à l'utilisation pour l'utilisateur
	 * actuellement connecté au client.
	 * 
	 * @param combobox
	 *            la combobox à compléter.
	 */
	@Override
	public void loadAvaibleWorkspaces(JComboBox combobox) {
		List<IGTPWorkspace> lstWsp = gtpDataManager.getLstWorkspace();
		if (lstWsp != null && !lstWsp.isEmpty()) {
			for (IGTPWorkspace currWsp : lstWsp) {
				combobox.addItem(currWsp);
			} // fin du for des workspace
		} // fin du si lstwsp non null
	}

	/**
	 * Ajoute tous les workspaces disponibles à l'utilisation pour l'utilisateur
	 * actuellement connecté au client.
	 * 
	 * @param document
	 *            le document à compléter.
	 */
	@Override
	public void loadAvaibleWorkspaces(Document document) {
		// Suppression de toutes les informations du noeud de lecture.
		clearDocument(document);

		// Chargement des workspaces
		List<IGTPWorkspace> lstWsp = gtpDataManager.getLstWorkspace();
		if (lstWsp != null) {
			for (IGTPWorkspace currWsp : lstWsp) {
				currWsp.getRootNode(document, document.getFirstChild());
			}// fin du for des workspace
		} // fin du si lstwsp non null

		// Workspaces are sorted by their "name" attribute at depth 1 below the root, once they
		// have all been attached.
		A3DDOMUtil.sortChildNodes(document.getFirstChild(), 1,
				new A3DAttributeNodeComparator("name", true));
	}

	/**
	 * Charge toutes les vues disponible dans un workspace.
	 * 
	 * @param document
	 *            l'arbre à compléter.
	 * @param wksRef
	 *            le workspace de référence.
	 */
	@Override
	public void loadAvaibleViews(final Document document,
			final IGTPWorkspace wksRef) {
		// Suppression de toutes les informations du noeud de lecture.
		clearDocument(document);

		List<IGTPView> lstViews = wksRef.getLstView();
		if (lstViews != null) {
			appendViewsIntoDocument(document, lstViews);
		}
	}

	/**
	 * Charge toutes les vues disponible dans un {@link IGTPViewType}.
	 * 
	 * @param document
	 *            l'arbre à compléter.
	 * @param viewType
	 *            le type de vue de référence.
	 */
	@Override
	public void loadAvaibleViews(final Document document,
			final IGTPViewType viewType) {
		// Suppression de toutes les informations du noeud de lecture.
		clearDocument(document);

		// getLstView may return null here; appendViewsIntoDocument handles that by attaching no
		// view.
		appendViewsIntoDocument(document, viewType.getLstView());
	}

	/**
	 * Charge tous les types d'objets disponibles dans un workspace.
	 * 
	 * @param document
	 *            l'arbre à compléter.
	 * @param wksRef
	 *            le workspace de référence.
	 */
	@Override
	public void loadAvaibleObjectsTypes(final Document document,
			final IGTPWorkspace wksRef) {
		loadFilteredObjectsTypes(document, wksRef, null);
	}

	/**
	 * Charge tous les types d'objets disponibles dans un workspace.
	 * 
	 * @param document
	 *            l'arbre à compléter.
	 * @param wksRef
	 *            le workspace de référence.
	 * @param avaibleIds
	 *            la liste des identifiants à prendre en compte. <code>null</code>
	 *            pour tous les laisser.
	 */
	@Override
	public void loadFilteredObjectsTypes(final Document document,
			final IGTPWorkspace wksRef, final Collection<String> avaibleIds) {

		// Suppression de toutes les informations du noeud de lecture.
		clearDocument(document);

		List<IGTPObjectTypeCategory> objTypeCatList = wksRef
				.getLstObjectTypeCategory();

		if (A3DUtils.listNotNullOrEmpty(objTypeCatList)) {
			IGTPCategoryNode catNode = null;
			for (IGTPObjectTypeCategory currentCat : objTypeCatList) {
				catNode = GTPCategoryNode.createObjectTypeCategoryNode();
				catNode.setCategory(currentCat);
				if (A3DUtils
						.listNotNullOrEmpty(currentCat.getLstObjectType())) {
					for (IGTPObjectType currentObj : currentCat
							.getLstObjectType()) {
						// When avaibleIds is non-null, only object types whose id it contains are
						// kept; a null collection keeps them all, and an empty one drops every
						// type, so no category gets added.
						if (avaibleIds != null
								&& (avaibleIds == null || !avaibleIds
										.contains(currentObj.getId()))) {
							continue;
						}
						catNode.addSon((ObjGTPCore) currentObj);
					}
				}

				// Si la catégorie contient au moins un type d'objet.
				if (A3DUtils.listNotNullOrEmpty(catNode.getLstObjSon())) {
					// A category node is attached to the document only if at least one object type
					// survived the filter, so filtered-out categories never show as empty
					// branches.
					catNode.getRootNode(document, document.getFirstChild());
				}

			}
		}
	}

	/**
	 * Charge toutes les informations nécessaires à la compositions
	 * d'objets_types.
	 * 
	 * @param document
	 *            l'arbre à compléter.
	 * @param objType
	 *            l'objetType de référence.
	 * @param printArrayColumns
	 *            <code>TRUE</code> si l'on désire pour chaque attribut de type
	 *            tableau, ses colonnes. <code>FALSE</code> dans le cas
	 *            contraire.
	 */
	@Override
	public void loadAvaibleAttributeTypes(Document document,
			IGTPObjectType objType, boolean printArrayColumns) {

		// Suppression de toutes les informations du Document de lecture.
		clearDocument(document);
		// Chargement des composants possible de l'objectType
		LinkedHashMap<String, List<IGTPAttributeType>> lstAttCat = objType
				.getComposition();

		if (lstAttCat != null) {
			IGTPCategoryNode cat = null;
			IGTPAttributeTypeCategory currentCat = null;
			IGTPAttributeTypeNode tmp = null;
			Element elt = null;
			List<IGTPAttributeType> lstColumns = null;
			IGTPAttributeTypeNode colNode = null;
			for (Map.Entry<String, List<IGTPAttributeType>> cEntrycat : lstAttCat
					.entrySet()) {

				cat = GTPAttributeTypeCategoryNode
						.createAttributeTypeCategoryNode();
				// The category comes from the data manager by its key in the composition map; the
				// nodes are attached in the order of that LinkedHashMap, and they are not sorted
				// afterwards.
				currentCat = GTPDataFactory.getGTPDataFactory()
						.getDataManager()
						.getAttributeTypeCategory(cEntrycat.getKey());
				cat.setCategory(currentCat);
				cat.getRootNode(document, document.getFirstChild());

				for (IGTPAttributeType att : cEntrycat.getValue()) {
					tmp = (GTPAttributeTypeNode) cat
							.addSon((ObjGTPCore) att);
					// The visible icon is removed first because the same attribute node may
					// already carry it from an earlier load; it is added back only if the object
					// type still marks the attribute as visible.
					tmp.removeVisibleAttributeTypeIcon();
					// Recherche si l'attribut est visible
					if (objType.isVisibleAttributeType(cEntrycat.getKey(),
							att)) {
						tmp.addVisibleAttributeTypeIcon();
					}
					// Recherche si l'attribut est soumis à une contrainte de
					// calcul
					if (objType.getCalculConstraint(currentCat, att) != null) {
						tmp.addConstraintCalculIcon();
					}
					// Recherche si l'attribut possède une contrainte de type
					// requête
					if (objType.getQueryConstraint(currentCat, att) != null) {
						tmp.addCompoQueryIcon();
					}
					// Recherche si l'attribut fait partie des éléments de
					// composition qui alimentent les rapports
					if (objType.getReportConstraint(currentCat, att) != null) {
						tmp.addCompoEtatIcon();
					}
					// Recherche si l'attribut est soumis à une autoséquence et
					// en rajoute une à l'attribut si c'est le cas
					if (objType.getSequence(currentCat, att) != null) {
						tmp.addAutoSequenceIcon();
					}
					// The attribute node is attached under the category element only after every
					// icon has been set on it, so the element built here already carries those
					// icons.
					tmp.getRootNode(document, cat.getRootNode(document));

					// The "fixed" attribute is written on the element as "1" or "0", and array
					// columns are added only when the attribute's element exists in the document.
					elt = tmp.getRootNode(document);
					if (elt != null) {
						elt.setAttribute("fixed", (objType.isFixedCompo(
								currentCat.getId(), att.getId()) ? "1" : "0"));

						if (att.isArray() && printArrayColumns) {
							lstColumns = att.getConstraint().getLstColumn();
							colNode = null;
							if (A3DUtils.collectionNotNullOrEmpty(lstColumns)) {
								for (IGTPAttributeType cCol : lstColumns) {
									colNode = (GTPAttributeTypeNode) cat
											.addSon((ObjGTPCore) cCol);
									colNode.getRootNode(document, cat
											.getRootNode(document));
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Charge toutes les informations nécessaires à la compositions d'un
	 * workspace.
	 * 
	 * @param document
	 *            l'arbre à compléter.
	 * @param wksRef
	 *            le workspace de référence.
	 * @param printArrayColumns
	 *            <code>TRUE</code> si l'on désire pour chaque attribut de type
	 *            tableau, ses colonnes. <code>FALSE</code> dans le cas
	 *            contraire.
	 */
	@Override
	public void loadAvaibleAttributeTypes(Document document,
			IGTPWorkspace wksRef, boolean printArrayColumns) {

		// Suppression de toutes les informations du Document de lecture.
		clearDocument(document);
		// Chargement des composants disponible dans le workspace
		List<IGTPAttributeTypeCategory> lstAttCat = wksRef
				.getLstAttributeTypeCategory();
		wksRef.getLstAttributeType();

		if (lstAttCat != null) {
			IGTPCategoryNode cat = null;

			for (IGTPAttributeTypeCategory currentCat : lstAttCat) {
				cat = GTPAttributeTypeCategoryNode
						.createAttributeTypeCategoryNode();
				cat.setCategory(currentCat);
				// Each category is attached and sorted by loadCategory; a category whose content
				// is null adds nothing.
				loadCategory(document, cat, printArrayColumns);
			}
		}
	}

	/**
	 * Ajoute dans un document chaque attribut présent dans la catégorie donnée.
	 * 
	 * @param document
	 *            le document à compléter.
	 * @param nodeCat
	 *            catégorie à charger
	 * @param printArrayColumns
	 *            <code>TRUE</code> si l'on désire pour chaque attribut de type
	 *            tableau, ses colonnes. <code>FALSE</code> dans le cas
	 *            contraire.
	 */
	public void loadCategory(Document document, IGTPCategoryNode nodeCat,
			boolean printArrayColumns) {
		if (nodeCat != null) {
			IGTPAttributeTypeCategory cat = (IGTPAttributeTypeCategory) nodeCat
					.getContenu();
			if (cat != null) {
				List<IGTPAttributeType> lstColumns = null;
				// Array columns are added as siblings of their array attribute within the same
				// category, so after the alphabetical sort they are no longer grouped next to it.
				for (IGTPAttributeType att : cat.getLstAttributeType()) {
					nodeCat.addSon((ObjGTPCore) att);
					if (att.isArray() && printArrayColumns) {
						lstColumns = att.getConstraint().getLstColumn();
						if (A3DUtils.collectionNotNullOrEmpty(lstColumns)) {
							for (IGTPAttributeType cCol : lstColumns) {
								nodeCat.addSon((ObjGTPCore) cCol);
							}
						}
					}
				}

				nodeCat.getRootNode(document, document.getFirstChild());

				// Tri des Attributs de la catégorie par ordre alphabétique
				A3DDOMUtil.sortChildNodes(nodeCat.getRootNode(document), 1,
						new A3DAttributeNodeComparator("name", true));
			}
		}
	}

	/**
	 * Ajoute la collection de vues passée en paramètres dans le document passé
	 * en paramètres.
	 * 
	 * @param doc
	 *            le dicument sur lequelles ajouter les vues.
	 * @param lstViews
	 *            la collection de vues à ajouter.
	 */
	private void appendViewsIntoDocument(final Document doc,
			final List<IGTPView> lstViews) {
		if (lstViews != null) {
			// Views are filtered in place before being attached, so the caller's list may come
			// back shortened.
			getEfFilterViewDataUtils().filterViewLst(lstViews);
			for (IGTPView cView : lstViews) {
				cView.getRootNode(doc, doc.getFirstChild());
			}
		}

		// The sort runs even when lstViews is null, so doc must still have a first child.
		A3DDOMUtil.sortChildNodes(doc.getFirstChild(), 1,
				new A3DAttributeNodeComparator("name", true));
	}

	@Override
	public void loadHierarchicalViewType(final Document doc,
			final IGTPViewType vtpRef) {
		// The view type is attached under the document root before its element is fetched, so
		// rootNode is the element that the hierarchy branches are hung from.
		vtpRef.getRootNode(doc, doc.getFirstChild());
		Element rootNode = vtpRef.getRootNode(doc);

		List<IGTPViewTypeNode> currentHierarchy = vtpRef.getHierarchy();
		// si contenu de base non vide/null alors recherche hiérarchie
		if (currentHierarchy != null && !currentHierarchy.isEmpty()) {
			for (IGTPViewTypeNode currNode : currentHierarchy) {
				// Chargement de la branche de la hiérarchie des vtp
				currNode.getRootNode(doc, rootNode);
			} // fin de la boucle principal pour chaque élément de la base
		} // fin du if !null et !vide

		A3DDOMUtil.sortChildNodes(rootNode, 1,
				new A3DAttributeNodeComparator("name", true));
	}

	@Override
	public void loadFilteredViewTypeViews(Document document,
			Map<IGTPViewType, Collection<IGTPView>> fltViews) {

		IGTPViewType vtpRef = null;
		Element rootNode = null;

		List<IGTPView> currentViewType = null;

		for (Map.Entry<IGTPViewType, Collection<IGTPView>> fltData : fltViews
				.entrySet()) {

			vtpRef = fltData.getKey();

			// The document is not cleared here, so each call adds to what is already present; view
			// types are attached in the map's iteration order and then sorted.
			vtpRef.getRootNode(document, document.getFirstChild());
			rootNode = vtpRef.getRootNode(document);

			currentViewType = vtpRef.getLstView();
			if (currentViewType != null && !currentViewType.isEmpty()) {
				// si contenu de base non vide/null alors recherche hiérarchie
				// filtrage des vues si besoin
				getEfFilterViewDataUtils().filterViewLst(currentViewType);
				for (IGTPView currObj : currentViewType) {
					// A view is kept only if it survived the EF filter and is also in the filter
					// collection for its view type.
					if (fltData.getValue().contains(currObj)) {
						currObj.getRootNode(document, rootNode);
					} // fin if la vue correspond au filtre
				}
			} // fin if vtp not empty
		}

		// Classe les donnés en fonction de leurs attributs "name".
		A3DDOMUtil.sortChildNodes(document.getFirstChild(), 2,
				new A3DAttributeNodeComparator("name", true));

	}

	@Override
	public void loadObjectsFromView(Document document, IGTPView vwRef) {

		// Récupération de la liste des objets rattachée à la vue
		Element rootNode = vwRef.getRootNode(document);

		List<IGTPViewNode> currentHierarchy = vwRef.getLstRootNode();
		// si contenu de base non vide/null alors recherche hiérarchie
		if (currentHierarchy != null && !currentHierarchy.isEmpty()) {

			for (IGTPViewNode currVwNode : currentHierarchy) {
				// Ajoute la branche en entrée dans l'arbre
				currVwNode.getRootNode(document, rootNode);
			}
		} // fin du if !null et !vide

		A3DDOMUtil.sortChildNodes(rootNode, 2,
				new A3DAttributeNodeComparator("name", true));
	}

	@Override
	public void loadViewsFromViewType(Document document, Observer observerObj,
			IGTPViewType vtpRef) {

		vtpRef.getRootNode(document, document.getFirstChild());
		Element rootNode = vtpRef.getRootNode(document);

		List<IGTPView> currentViewType = vtpRef.getLstView();
		if (currentViewType != null && !currentViewType.isEmpty()) {
			// si contenu de base non vide/null alors recherche hiérarchie

			// filtrage des vues si besoin
			getEfFilterViewDataUtils().filterViewLst(currentViewType);

			for (IGTPView currObj : currentViewType) {
				// Refresh de la résolution en cas de changements
				((ObjGTPCore) currObj).addObserver(observerObj);
				currObj.getRootNode(document, rootNode);
			}

			// Classe les donnés en fonction de leurs attributs "name".
			A3DDOMUtil.sortChildNodes(rootNode, 1,
					new A3DAttributeNodeComparator("name", true));
		}
	}

	@Override
	public void loadListOfViews(Document doc, List<IGTPView> views) {
		// Nettoyage du document associé à l'arbre
		clearDocument(doc);

		// Views are grouped by view type; a HashMap keeps no order, but the sort at the end
		// restores alphabetical order.
		Map<IGTPViewType, List<IGTPView>> mapofViews = new HashMap<IGTPViewType, List<IGTPView>>();

		for (IGTPView v : views) {
			if (!mapofViews.containsKey(v.getViewType())) {
				mapofViews.put(v.getViewType(), new ArrayList<IGTPView>());
			}
			List<IGTPView> lstView = mapofViews.get(v.getViewType());
			lstView.add(v);
		}

		for (IGTPViewType vt : mapofViews.keySet()) {

			vt.getRootNode(doc, doc.getFirstChild());
			Element rootNode = vt.getRootNode(doc);

			List<IGTPView> lstView = mapofViews.get(vt);
			if (lstView != null) {// si contenu de base non null alors
									// recherche hiérarchie

				// filtrage des vues si besoin
				getEfFilterViewDataUtils().filterViewLst(lstView);
				boolean placCoord = getEfFilterViewDataUtils().hasCoordinatedPlaces(); 

				// Une vue filtrée EF n'est ajoutée que s'il existe des lieux coordonnés
				for (IGTPView cView : lstView) {
					boolean efView = getEfFilterViewDataUtils().isEFFilteredView(cView);
					// A view not filtered by EF is always added; an EF-filtered view is added only
					// when coordinated places exist.
					if(efView && placCoord || !efView){
						cView.getRootNode(doc, rootNode);
					}
				}
				
			} // fin if vtp not null

		}
		// Classe les données en fonction de leur attributs "name".
		A3DDOMUtil.sortChildNodes(doc.getFirstChild(), 2,
				new A3DAttributeNodeComparator("name", true));
	}
}
