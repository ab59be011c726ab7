package net.torlatix.supervision.mapping.excel.graphics;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import net.torlatix.bdc.datautils.A3DKnowledgeUserDataFactory;
import net.torlatix.bdc.interfaces.IA3DBdcAdviser;
import net.torlatix.bdc.objects.base.ObjAction;
import net.torlatix.component.OCUtils;
import net.torlatix.core.GMAODataManager;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.dr.objects.setting.DecisionnelReportingConfiguration;
import net.torlatix.gtp.editors.editorrequete.dataType.LinkObject;
import net.torlatix.gtp.editors.editorrequete.dataType.ObjectTypeForRequest;
import net.torlatix.gtp.editors.editorrequete.dataType.TreeNodeLinkObject;
import net.torlatix.gtp.editors.editorrequete.dataType.TreeNodeObject;
import net.torlatix.gtp.editors.editorrequete.event.EventPopupSelectedItem;
import net.torlatix.gtp.editors.editorrequete.visualComponant.JImageIconList;
import net.torlatix.gtp.editors.editorrequete.visualComponant.ObjectTypeDialog.ObjetTypeSelectionDialog;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.graphics.relationstype.dialog.LinkObjectTypeToCICDialog;
import net.torlatix.gtp2.interfaces.IGTPDataManager;
import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.shared.ImgResources;
import net.torlatix.supervision.mapping.excel.interfaces.IMappingTreeObserver;

/**
 * @category Suivi des performances
 * @description Affichage de l'arbre utilisé pour la création d'un mappage
 */

public class MappingTreePanel extends JPanel
{
	private static final long serialVersionUID = -1187463655965975693L;
	private List<IMappingTreeObserver> treeObserverList;
	JImageIconList iconList;
	protected JTree tree;
	protected DefaultTreeModel treeModel;
	protected Map<String, IGTPObjectType> objectsWithEnergies;
	
	public MappingTreePanel(JImageIconList iconList)
	{
		super();

		setLayout(new BorderLayout());
		this.iconList = iconList;
		createBaseTree();
		createTreeRenderer();
		createClickEventManager();
		objectsWithEnergies = new HashMap<String, IGTPObjectType>();
		// Reads the workspace configuration once; types with consumption data keep their energy
		// flag when nodes are created later.
		DecisionnelReportingConfiguration config = GMAODataManager.getDRDataManager().getDecisionnelReportingConfiguration(DeskTopFrame.getCurrentWorkspace().getId());
		if (config != null && config.getObjectTypeWithConso() != null)
		{
			// Replaces the empty map only when the configuration provides one, so
			// objectsWithEnergies is never null.
			objectsWithEnergies = config.getObjectTypeWithConso();
		}
	}
	
	/**
	 * Gestion du clic dans le JTree pour informer les listeners
	 * 
	 */
	protected void createClickEventManager()
	{
		tree.addTreeSelectionListener(new TreeSelectionListener() {

			@Override
			public void valueChanged(TreeSelectionEvent e)
			{
				DefaultMutableTreeNode node = (DefaultMutableTreeNode)tree.getLastSelectedPathComponent();
				/* if nothing is selected */
		            if (node == null) return;
		            for(int i = 0; i < getTreeObserverList().size(); i++)
		    			getTreeObserverList().get(i).manageTreeClicked(node);
			}
		});
	}
	/**
	 * Crée la structure de base du JTree et la rattache à une Scrollpane
	 */
	public void createBaseTree()
	{
		/* creation de base d'un element de l'arbre ( noeud racine )*/
		DefaultMutableTreeNode rootElem = new DefaultMutableTreeNode("Racine du mappage");
		treeModel = new DefaultTreeModel(rootElem);	/* initialisation du model de l'arbre avec l'element racine */

		tree = new JTree(treeModel);	/* initialisation de l'arbre avec le model ( ici seulement la racine )*/
		tree.setAutoscrolls(true);
		tree.setEditable(false);		/* indique que l'ont ne peux pas éditer les cellules/noeud */
		// Single selection keeps getLastSelectedPathComponent equal to the only selected node.
		tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);

		/* ajout d'un listener de clique pour l'affichage des noeuds */
		MouseListener ml = new MouseAdapter()
		{
			public void mousePressed(MouseEvent e)
			{
				if (e.getButton() == MouseEvent.BUTTON3)
				{
					/* sauvegarde le contexte du BDC */
					IA3DBdcAdviser bdcAdviser = A3DKnowledgeUserDataFactory.getAdviserCenter().getDefaultAdviser();
					// The BDC context is switched to the current workspace only for the duration
					// of this handler; the restoration point lets the previous context be restored
					// afterwards.
					UUID cUUID = bdcAdviser.createRestorationPoint();
					bdcAdviser.updateCurrentContext((ObjAction) DeskTopFrame.getCurrentWorkspace());	/* mise a jour du contexte du bdc */
					int selRow = tree.getRowForLocation(e.getX(), e.getY());
					if(selRow != -1)
					{
						TreePath treepath = tree.getPathForRow(selRow);
						DefaultMutableTreeNode treenode = (DefaultMutableTreeNode) treepath.getLastPathComponent();

						if(treenode.isRoot())
						{
							// A new root object can only be chosen while the root is empty, so the
							// mapping keeps a single starting object.
							if(treenode.getChildCount() <= 0)
								SelectObjectDialog(treenode);
						}
						else if(treenode.getUserObject() instanceof TreeNodeObject)
						{
							selectObjectRelation(treenode, e.getX(), e.getY());
						}
					}
					// Restored on every right click, whether or not a row was hit; an exception in
					// the dialogs above would skip this restore.
					bdcAdviser.restoreContext(cUUID);	/* restaure le contexte du BDC */
				}
			}
		};
		tree.addMouseListener(ml);


		// ajout du JTree à une ScrollPane
		JScrollPane scrollPane = new JScrollPane();
		tree.setAutoscrolls(true);
		scrollPane.setViewportView(tree);

		add(scrollPane, BorderLayout.CENTER);
	}

	/**
	 * Creation du model du rendu de l'arbre.
	 */
	public void createTreeRenderer()
	{
		tree.setCellRenderer(new MappingTreeRenderer());
	}

	/**
	 * Model de l'arbre utilisé pour le rendu
	 */
	private class MappingTreeRenderer extends DefaultTreeCellRenderer
	{
		private static final long serialVersionUID = 1L;

		public MappingTreeRenderer()
		{
		}

		public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus)
		{
			super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);

			if(value instanceof DefaultMutableTreeNode)
			{
				DefaultMutableTreeNode treeIco = (DefaultMutableTreeNode) value;

				if(treeIco.getUserObject() instanceof TreeNodeObject)
				{	/* verifier sur user object est un objet a3d de la gmao ou une relation */
					TreeNodeObject a3dObject = (TreeNodeObject) treeIco.getUserObject();
					// Icons are looked up by the type's icon name followed by the "_type.png"
					// suffix.
					setIcon(iconList.getImageIcon(a3dObject.getObjectType().getIcone() + "_type.png"));
				}
				else if(treeIco.getUserObject() instanceof TreeNodeLinkObject)
				{	/* verifier sur user object est un objet a3d de la gmao ou une relation */
					TreeNodeLinkObject a3dLink = (TreeNodeLinkObject) treeIco.getUserObject();

					/* selectionne l'icone en fonction de si le lien est parent ou enfant */
					if(a3dLink.isLinkDirection() == true) //liason de l'enfant
						setIcon(iconList.getImageIcon(ImgResources.I_REL_DOWN_16x16));
					else //liason de parent
						setIcon(iconList.getImageIcon(ImgResources.I_REL_UP_16x16));
				}
				else // retour a la racine
					setIcon(iconList.getImageIcon(ImgResources.I_REQUEST_ROOT));
			}
			return this;
		}
	}
	
	public JImageIconList getIconList()
	{
		return iconList;
	}

	public void setIconList(JImageIconList iconList)
	{
		this.iconList = iconList;
	}
	
	/**
	 * Création et affichage de la boite de dialogue pour la selection des
	 * objets de la racine de requête. Affichage d'une liste imageicon
	 * de tout les object existant.
	 */
	public void SelectObjectDialog(DefaultMutableTreeNode parentNode)
	{
		ObjetTypeSelectionDialog dialog = new ObjetTypeSelectionDialog(
				OCUtils.getJFrame(this), "Nouvel objet racine", true,
				DeskTopFrame.getCurrentWorkspace().getId(), new HashMap(), true);
		dialog.setLocationRelativeTo(DeskTopFrame.getInstance());
		dialog.setVisible(true);
		manageAddRoot(dialog.getListObjects(), parentNode);
	}
	
	/**
	 * Création et affichage de la boite de dialogue pour la selection des
	 * objets ayant une liaison avec l'objet de la liste liée spécifié.
	 */
	public void SelectObjectRelationDialog(final DefaultMutableTreeNode parentNode, final List<IGTPRelationType> rels, boolean sens)
	{
		/* Recherche les objets deja present dans le noeud */
		Map<IGTPObjectType, IGTPRelationType> mappingRels = new HashMap<>();
		List<IGTPObjectType> existingObjectsInNode = new ArrayList<>();
		if(parentNode.getChildCount() > 0)
		{
			for(int i = 0; i < parentNode.getChildCount(); i++)
			{
				if(((DefaultMutableTreeNode) parentNode.getChildAt(i)).getUserObject() instanceof TreeNodeLinkObject)
				{
					DefaultMutableTreeNode link = ((DefaultMutableTreeNode) parentNode.getChildAt(i));
					/* recherche si c'est une des relations que l'on cherche a ajouter */
					for(int r = 0; r < rels.size(); r++)
					{
						IGTPRelationType rel = rels.get(r);
						// Link nodes store the relation id as a number while relation types expose
						// it as a String; a non-numeric id throws NumberFormatException.
						if(((TreeNodeLinkObject) link.getUserObject()).getLink().getRelationId().equals(Integer.parseInt(rel.getId())))
						{
							for(int j = 0; j < link.getChildCount(); j++)
							{
								if(((DefaultMutableTreeNode) link.getChildAt(j)).getUserObject() instanceof TreeNodeObject)
								{
									TreeNodeObject node = ((TreeNodeObject) ((DefaultMutableTreeNode) link.getChildAt(j)).getUserObject());
									// Collects the object types already attached under this node
									// through one of the relations being added, so they stay
									// selectable below.
									existingObjectsInNode.add(node.getObjectType().getIGTPObjectType());
								}
							}
						}
					}
				}
			}
		}
		
		/* On recupere la liste des objets de la source/cible de la/les relations avec l'objet existant dans le noeud */
		List<IGTPObjectType> listObjType = new ArrayList<>();
		if(sens == true)
		{	/* recupere la liste des contenu */
			for(int r = 0; r < rels.size(); r++)
			{
				Object[] keys = rels.get(r).getContentMap().keySet().toArray();
				for(int i = 0; i < keys.length; i++)
				{
					listObjType.add(rels.get(r).getContentMap().get(keys[i]));
					// Keyed by object type, so if two relations reach the same type, the later
					// relation in rels wins and is the one used when the link is created.
					mappingRels.put(rels.get(r).getContentMap().get(keys[i]), rels.get(r));
				}
			}
		}
		else
		{	/* recupere la liste des contenant */
			for(int r = 0; r < rels.size(); r++)
			{
				listObjType.add(rels.get(r).getContainer());
				mappingRels.put(rels.get(r).getContainer(), rels.get(r));
			}
		}

		/* filtrage de la liste des enregistrement deja liée à l'objet de type A liée à l'objet de la liste des source/cible de la relation */
		Map<String, IGTPObjectType> newListFiltered = new HashMap<>();
		List<IGTPObjectType> listObj = new ArrayList<IGTPObjectType>(DeskTopFrame.getCurrentWorkspace().getLstObjectType());
		for(IGTPObjectType igtpObjectType : listObj)
		{
			// Types that are not reachable through these relations are offered too; a reachable
			// type is offered only if it is already attached under this node.
			if(!listObjType.contains(igtpObjectType))
				newListFiltered.put(igtpObjectType.getId(), igtpObjectType);
			else if(existingObjectsInNode.contains(igtpObjectType))
			{	/* cas ou l'objet existe déja mais est déja liée a l'objet, on le remet dans la liste comme liaison possible */
				newListFiltered.put(igtpObjectType.getId(), igtpObjectType);
			}
		}

		LinkObjectTypeToCICDialog dialog = new LinkObjectTypeToCICDialog(OCUtils.getJFrame(this), "Lien vers un objet existant",
				true, DeskTopFrame.getCurrentWorkspace().getId(), newListFiltered, false);

		dialog.selectAllCICEnable(false);
		dialog.setLocationRelativeTo(DeskTopFrame.getInstance());
		dialog.setVisible(true);

		/* recupere la liste des element selectionnée */
		Map<String, IGTPObjectType> selectedObjects = dialog.getListObjects();
		Object[] keys = selectedObjects.keySet().toArray();
		// Copies the parameter into a local; the loop only reads it.
		DefaultMutableTreeNode finalParentNode = parentNode;
		for(int i = 0; i < keys.length; i++)
		{
			IGTPObjectType object = selectedObjects.get(keys[i]);
			// A selected type outside mappingRels gives a null rel, and manageAddElement then
			// fails on rel.getId().
			IGTPRelationType rel = mappingRels.get(object);
			manageAddElement(object, rel, finalParentNode, sens);
		}
	}

	public void selectObjectRelation(DefaultMutableTreeNode parentNode, int x, int y)
	{
		DefaultMutableTreeNode fParentNode = parentNode; /* noeud parent */
		List<TreeNodeLinkObject> childLinks = new ArrayList<>();

		/* enregistre de toutes les liaisons deja existante */
		for(int iChild = 0; iChild != fParentNode.getChildCount(); ++iChild)
		{
			final DefaultMutableTreeNode child = (DefaultMutableTreeNode) fParentNode.getChildAt(iChild);
			if(child.getUserObject() instanceof TreeNodeLinkObject)
			{
				childLinks.add((TreeNodeLinkObject) child.getUserObject());
			}
		}

		IGTPObjectType objectType = null;
		objectType = ((TreeNodeObject) parentNode.getUserObject()).getObjectType().getIGTPObjectType();

		/* affiche les actions du menu contextuelle */
		MappingTreePopup popup = new MappingTreePopup(iconList);
		popup.createPopupActions(objectType, parentNode);
		
		EventPopupSelectedItem eventpopupSelectedItem = new EventPopupSelectedItem()
		{
			@Override
			public void onLinkSelected(TreeNodeObject parent, TreeNodeLinkObject link, TreeNodeObject child)
			{
				System.out.println("selected");
			}

			@Override
			public void onAddMultiple(DefaultMutableTreeNode parentNode)
			{
				
			}

			@Override
			public void onAddObject(DefaultMutableTreeNode parentNode, List<IGTPRelationType> rels, boolean sens)
			{
				SelectObjectRelationDialog(parentNode, rels, sens);
			}

			@Override
			public void onRemoveObject()
			{
				// Deleting an object that hangs under a link removes the link node with it, so no
				// link is left without its target; a root child is removed directly.
				DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode)fParentNode.getParent();
				if(parentNode.getUserObject() instanceof TreeNodeLinkObject)
					treeModel.removeNodeFromParent(parentNode);
				else
					treeModel.removeNodeFromParent(fParentNode);
				// Observers are notified after the model change, so they see the tree without the
				// removed branch.
				fireManageDeleteComplete();
			}
		};
		popup.setEventPopupSelectedItem(eventpopupSelectedItem);
		/* position du clic de la souris */
		popup.show(this, x, y);
	}
	
	/**
	 * Efface l'arbre et met a jour
	 * Supprime le premier noeud sous la racine et informe les observers
	 */
	public void clear()
	{
		/* il faut au moins 2 element dans l'arbre car l'arbre possede un noeud racine */
		if(tree.getRowCount() > 1)
		{
			// Only the node at row 1 is removed, which clears the whole mapping when the root
			// holds a single object; other root children remain.
			final DefaultMutableTreeNode root = (DefaultMutableTreeNode)tree.getPathForRow(1).getLastPathComponent();
			treeModel.removeNodeFromParent(root);
			fireManageDeleteComplete();
		}
	}
	
	/*
	 ***********************************************************************************************
	 * Gestion des events de l'arbre
	 *
	 ***********************************************************************************************
	 */
	
	/**
	 * Informe la fentre du process de suppression
	 */
	protected void fireManageDeleteComplete()
	{
		for(int j = 0; j < getTreeObserverList().size(); j++)
			getTreeObserverList().get(j).manageDeleteComplete();
	}

	/**
	 * Informe la fentre du process de création d'un objet
	 */
	private void fireManageAddObject(IGTPObjectType object)
	{
		for(int j = 0; j < getTreeObserverList().size(); j++)
			getTreeObserverList().get(j).manageAddObject(object);
	}
	/**
	 * @return liste des observers de l'arbre, créée si besoin
	 */
	public List<IMappingTreeObserver> getTreeObserverList()
	{
		if(treeObserverList == null)
			treeObserverList = new ArrayList<IMappingTreeObserver>();
		return treeObserverList;
	}

	/**
	 * Ajoute un Observer à la liste des observers
	 * @param obs observer à ajouter
	 */
	public void addTreeObserver(IMappingTreeObserver obs)
	{
		getTreeObserverList().add(obs);
	}

	/**
	 * @return the tree
	 */
	public JTree getTree()
	{
		return tree;
	}

	/**
	 * Ajout d'un objet a la racine de la liste
	 * @param objectTypeId identifiant du type d'objet
	 */
	public void manageAddRoot(String objectTypeId)
	{
		IGTPDataManager dataManager = GTPDataFactory.getGTPDataFactory().getDataManager();
		Map<String, IGTPObjectType> map = new HashMap<String, IGTPObjectType>();
		map.put(objectTypeId, dataManager.getObjectType(objectTypeId));
		// Component 0 of the row-0 path is the root, so the object is added directly under it.
		manageAddRoot(map, (DefaultMutableTreeNode)tree.getPathForRow(0).getPathComponent(0));
	}
	/**
	 * Ajout d'un objet a la racine de la liste
	 * @param selectedObjects liste des objets
	 * @param parentNode noeud parent
	 */
	public void manageAddRoot(Map<String, IGTPObjectType> selectedObjects, final DefaultMutableTreeNode parentNode)
	{
		Object[] keys = selectedObjects.keySet().toArray();
		DefaultMutableTreeNode finalParentNode = parentNode;
		for(int i = 0; i < keys.length; i++)
		{
			IGTPObjectType object = selectedObjects.get(keys[i]);
			/* ajout de l'objet dans l'arbre */
			final DefaultMutableTreeNode nodeElement = new DefaultMutableTreeNode();
			ObjectTypeForRequest objTypeForRequest = new ObjectTypeForRequest();
			objTypeForRequest.setIcone(object.getIcon());
			// Object type ids must be numeric strings, otherwise parseInt throws.
			objTypeForRequest.setId(Integer.parseInt(object.getId()));
			objTypeForRequest.setName(object.getName());
			objTypeForRequest.setIGTPObjectType(object);
			// Energy is only ever switched off here, for types missing from the workspace
			// configuration; otherwise the value set by ObjectTypeForRequest is kept.
			if(objectsWithEnergies.containsKey(object.getId()) == false)
				objTypeForRequest.setEnergy(false);
			nodeElement.setUserObject(new TreeNodeObject(objTypeForRequest));
			// Appending at getChildCount keeps the selection order and, through the model, fires
			// the insertion event so the view refreshes.
			treeModel.insertNodeInto(nodeElement, finalParentNode, finalParentNode.getChildCount());
			// Observers are told once per added object, in the same order as the keys of the map.
			fireManageAddObject(object);
		}
		TreePath path = new TreePath(finalParentNode.getPath());
		tree.expandPath(path);
		tree.invalidate();
	}
	/**
	 * Ajout d'une relation entre objets
	 * @param objId objet
	 * @param relId relation
	 * @param sens sens de la liaison
	 * @param parentId objet parent
	 */
	public void manageAddElement(String objId, String relId, boolean sens, String parentId)
	{
		IGTPDataManager dataManager = GTPDataFactory.getGTPDataFactory().getDataManager();
		// getNodeFromObject returns null when no visible node carries parentId, which makes the
		// insertion below fail; the parent node must be expanded to be found.
		manageAddElement(dataManager.getObjectType(objId), dataManager.getRelationType(relId), getNodeFromObject(parentId), sens);
	}
	/**
	 * Recherche un noeud par l'id de l'objet associé
	 * @param parentId id de l'objet associé au noeud
	 * @return noeud trouvé, null sinon
	 */
	private DefaultMutableTreeNode getNodeFromObject(String parentId)
	{
		// Only visible rows are scanned, starting after the root, and the first match wins when
		// the same type appears more than once.
		for(int i = 1; i<tree.getRowCount(); i++)
		{
			TreePath treepath = tree.getPathForRow(i);
			DefaultMutableTreeNode treenode = (DefaultMutableTreeNode) treepath.getLastPathComponent();
			Object obj = treenode.getUserObject();
			if(obj instanceof TreeNodeObject && ((TreeNodeObject)obj).getObjectType().getIGTPObjectType().getId().equals(parentId))
				return treenode;
		}
		return null;
	}
	/**
	 * Ajout d'un objet lié a un autre objet
	 * @param object objet ajouté
	 * @param rel relation
	 * @param parentNode noeud parent
	 * @param sens true: contenu, false: contenant
	 */
	public void manageAddElement(IGTPObjectType object, IGTPRelationType rel, DefaultMutableTreeNode parentNode, boolean sens)
	{
		/* ajout de la liaison entre les deux elements*/
		final LinkObject obj = new LinkObject();
		obj.setRelationId(Integer.valueOf(rel.getId()));
		obj.setRelationName(rel.getName());
		
		// The container of the relation is always recorded as the source, whatever the direction.
		obj.setSourceObjIco(rel.getContainer().getIcon());
		obj.setSourceObjId(Integer.valueOf(rel.getContainer().getId()));
		obj.setSourceObjName(rel.getContainer().getName());
		
		// With sens true the added object is the content and becomes the target; otherwise the
		// parent node is the content and the added object is the container.
		if(sens == true)
		{
			obj.setTargetObjIco(object.getIcon());
			obj.setTargetObjId(Integer.valueOf(object.getId()));
			obj.setTargetObjName(object.getName());
		}
		else
		{
			// Requires the parent node to hold a TreeNodeObject; a root or link node would give a
			// ClassCastException.
			TreeNodeObject nodeObject = (TreeNodeObject) parentNode.getUserObject();
			obj.setTargetObjIco(nodeObject.getObjectType().getIcone());
			obj.setTargetObjId(nodeObject.getObjectType().getId());
			obj.setTargetObjName(nodeObject.getObjectType().getName());
		}

		TreeNodeLinkObject newLink = new TreeNodeLinkObject(obj);
		newLink.setLinkDirection(sens);
		DefaultMutableTreeNode linkNode = new DefaultMutableTreeNode();
		linkNode.setUserObject(newLink);
		// The link node sits between the two objects, so the tree alternates object, link, object,
		// which the search methods rely on.
		treeModel.insertNodeInto(linkNode, parentNode, parentNode.getChildCount());

		/* ajout de l'objet lié dans l'arbre */
		final DefaultMutableTreeNode nodeElement = new DefaultMutableTreeNode();
		ObjectTypeForRequest objTypeForRequest = new ObjectTypeForRequest();
		objTypeForRequest.setIcone(object.getIcon());
		objTypeForRequest.setId(Integer.parseInt(object.getId()));
		objTypeForRequest.setName(object.getName());
		objTypeForRequest.setIGTPObjectType(object);
		if(objectsWithEnergies.containsKey(object.getId()) == false)
			objTypeForRequest.setEnergy(false);
		nodeElement.setUserObject(new TreeNodeObject(objTypeForRequest));
		nodeElement.setAllowsChildren(true);
		treeModel.insertNodeInto(nodeElement, linkNode, linkNode.getChildCount());

		tree.scrollPathToVisible(new TreePath(nodeElement.getPath()));		
		tree.validate();
		
		fireManageAddObject(object);
	}
	
	/**
	 * Verifie si un objet en particulier est present parmi les noeuds de l'arbre
	 * @param obj objet
	 * @param node noeud dans lequel chercher, null par defaut
	 * @return true si l'objet existe dans l'arbre
	 */
	public boolean isObjectInTree(IGTPObjectType obj, DefaultMutableTreeNode node)
	{
		if(node == null)
		{
			// With one row only the root is shown, so no object can be present.
			if(getTree().getRowCount() <= 1)	return false;
			// Unlike the other searches this starts at row 0, the root, so every root child is
			// searched; the root's String user object never matches.
			node = (DefaultMutableTreeNode) getTree().getPathForRow(0).getLastPathComponent();
		}

		Object userObject = node.getUserObject();

		if(userObject instanceof TreeNodeObject && ((TreeNodeObject)userObject).getObjectType().getIGTPObjectType() == obj)
			return true;

		/* n'est pas l'objet, recherche parmis ses enfants */
		for(int i = 0; i < node.getChildCount(); i++)
		{
			if(isObjectInTree(obj,(DefaultMutableTreeNode)node.getChildAt(i)) == true)
				return true;
		}
		return false;
	}
	
	/**
	 * Recherche les types d'objets pères d'un objet en particulier dans l'arbre
	 * @param obj objet
	 * @param node noeud dans lequel chercher, null par defaut
	 * @return liste des types d'objets pères de l'objet
	 */
	public List<IGTPObjectType> getFatherList(IGTPObjectType obj, DefaultMutableTreeNode node)
	{
		List<IGTPObjectType> res = new ArrayList<>();
		/* Verifie si le noeud est null et selectionne le premier noeud de l'arbre */
		if(node == null)
		{
			if(getTree().getRowCount() <= 1)	return res;
			// Starts at row 1, so only the first visible subtree under the root is searched, not
			// the root itself.
			node = (DefaultMutableTreeNode) getTree().getPathForRow(1).getLastPathComponent();
		}

		Object userObject = node.getUserObject();

		if(userObject instanceof TreeNodeObject)
		{
			/* ajoute l'objet pere dans la liste et recherche ses enfants */
			for(int i = 0; i < node.getChildCount(); i++)
			{
				// Every child of an object node is taken to be a link node with its linked object
				// as its first child; a link node without a child, or an object node holding
				// anything else, throws here.
				DefaultMutableTreeNode childNode = ((DefaultMutableTreeNode)node.getChildAt(i).getChildAt(0));
				if(((TreeNodeObject)childNode.getUserObject()).getObjectType().getIGTPObjectType() == obj)
					res.add(((TreeNodeObject)userObject).getObjectType().getIGTPObjectType());
				// Recursion goes object, link, object, so each level skips the link node and
				// resumes at the object below it.
				res.addAll(getFatherList(obj, childNode));
			}
		}
		return res;
	}
	
	/**
	 * Recherche dans l'arbre le nombre d'occurence d'un type d'objet
	 * @param object type d'objet
	 * @param node noeud dans lequel s'effectue la recherche
	 * @param n nombre d'element trouvé
	 * @return nombre d'occurence du type d'objet
	 */
	public int getNumberOfObject(IGTPObjectType object, DefaultMutableTreeNode node, int n)
	{
		/* Verifie si le noeud est null et selectionne le premier noeud de l'arbre */
		if(node == null)
		{
			if(getTree().getRowCount() <= 1)	return 0;
			// Row 1 is the first visible node under the root; with the root alone there is nothing
			// to count, hence the row check above.
			node = (DefaultMutableTreeNode) getTree().getPathForRow(1).getLastPathComponent();
		}

		Object userObject = node.getUserObject();
		if(userObject instanceof TreeNodeObject)
		{
			/* incremente le compteur si c'est l'objet que l'ont recherche avant de rentrer dans les sous objets */
			if(((TreeNodeObject)userObject).getObjectType().getIGTPObjectType() == object)
				n++;

			/* recherche l'objet dans le sous noeud */
			for(int i = 0; i < node.getChildCount(); i++)
				n = getNumberOfObject(object,(DefaultMutableTreeNode)node.getChildAt(i).getChildAt(0), n);
		}
		return n;
	}
	
	/**
	 * Recherche dans l'arbre le nombre d'occurence d'un type d'objet
	 * @param object type d'objet
	 * @return nombre d'occurence du type d'objet
	 */
	public int getNumberOfObject(IGTPObjectType object)
	{
		return getNumberOfObject(object, null, 0);
	}
	
	/**
	 * Changement du nom de la racine du mappage
	 * @param name nouveau nom, null pour recréer la racine par defaut
	 */
	public void setRootName(String name)
	{
		if(name == null)
			treeModel.setRoot(new DefaultMutableTreeNode("Racine du mappage"));
		else
			((DefaultMutableTreeNode)treeModel.getRoot()).setUserObject(name);
		repaint();
	}
}
