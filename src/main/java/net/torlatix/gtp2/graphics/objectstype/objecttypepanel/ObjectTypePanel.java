/*
 * Builds a Swing panel that shows an action-button bar above a vertical split, with the
 * object-type tree on top and the CIC classification tree below. The constructor creates the
 * components first, then wires the button handlers, then registers the panel as the tree's popup
 * provider, and only then loads the workspace data, because loading fills trees that must already
 * exist. The object-type tree reports selections back through objectTypeSelected,
 * objectTypeCategorySelected and otherSelected, and each is relayed to the registered
 * IObjectTypePanelObserver listeners. Selecting a CIC in the lower tree drives the selection in
 * the upper tree. Toolbar buttons and popup entries share the same manage methods to create,
 * delete and rename categories and object types.
 */
package net.torlatix.gtp2.graphics.objectstype.objecttypepanel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSplitPane;
import javax.swing.border.LineBorder;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import net.torlatix.bdc.objects.base.ObjGenericItemObsCont;
import net.torlatix.client.roboHelp.Active3DRoboHelp;
import net.torlatix.component.A3DOptionPane;
import net.torlatix.component.OCUtils;
import net.torlatix.component.a3dactionbuttonpanel.A3DActionsButtonsPanel;
import net.torlatix.component.a3dactionbuttonpanel.event.A3DActionButtonsAdapterEvent;
import net.torlatix.component.a3dxmltree.event.A3DXMLTreePopUp;
import net.torlatix.component.a3dxmltree.node.A3DXMLTreeNode;
import net.torlatix.core.GMAODataManager;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.graphics.cic.treeview.CICViewTreePanelWithoutSpec;
import net.torlatix.gtp2.graphics.cic.treeview.adapter.CICViewTreePanelAdatper;
import net.torlatix.gtp2.graphics.objects.A3DObjectPropertiesDialog;
import net.torlatix.gtp2.graphics.objectstype.interfaces.IObjectTypePanelObserver;
import net.torlatix.gtp2.graphics.objectstype.interfaces.IObjectTypeTreePanelObserver;
import net.torlatix.gtp2.graphics.views.popupfactory.popupitems.A3DGtpMenuItem;
import net.torlatix.gtp2.interfaces.nodes.IGTPCategoryNode;
import net.torlatix.gtp2.interfaces.nodes.IGTPObjectTypeNode;
import net.torlatix.gtp2.interfaces.objects.IGTPWorkspace;
import net.torlatix.gtp2.interfaces.objects.category.IGTPObjectTypeCategory;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.objects.gtpnode.objgtpcorenode.GTPObjectTypeNode;
import net.torlatix.gtp2.objects.gtpnode.objgtpcorenode.gtpcategory.GTPCategoryNode;
import net.torlatix.mi.objects.cic.CIC;
import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.lang.Resources;

/**
 * Panneau permettant l'affichage de l'arborescence des objets type et des cic.
 */
public class ObjectTypePanel extends JPanel implements IObjectTypeTreePanelObserver, A3DXMLTreePopUp {

	private static final long serialVersionUID = 5526681095998731917L;
	
	/**
	 * These labels are passed through Resources.getString in createItemForPopup, so they act as
	 * resource keys for the popup entries.
	 */
	private final static String ADD_CAT             = "Ajouter une catégorie";
	private final static String DELETE_CAT          = "Supprimer la catégorie";
	private final static String RENAME_CAT          = "Renommer la catégorie";
	private final static String ADD_OBJ_TYPE        = "Ajouter un objet type";
	private final static String DELETE_OBJ_TYPE     = "Supprimer un objet type";

	/**
	 * Set only by initData and may be null; the category creation and rename paths check it, but
	 * the other paths use it directly.
	 */
	protected IGTPWorkspace workspace;
	
	// Le panneau principal des boutons d'actions
    protected A3DActionsButtonsPanel buttonPanel;
    
    // Le panneau principal contenant l'arbre des objets type
    protected ObjectTypeTreePanel objectTypeTreePanel;
    
    // Le panneau contenant l'arbre des CIC
    protected CICViewTreePanelWithoutSpec cicTreePanel;
    
    // Le panneau qui va afficher l'un au dessus de l'autre l'arbre des objets type et l'arbre des CIC
    protected JSplitPane separatorPanel;
    
    // Le manager des évènements pour la barre des boutons d'action
    protected A3DActionButtonsAdapterEvent buttonEventManager;
    
    // La liste des observers sur le panel 
    protected List<IObjectTypePanelObserver> lstObserversObjType = null;
    
    // La liste des observers sur le panel de la CIC
    protected List<CICViewTreePanelAdatper> lstAdapterCICView;	
    
    /**
     * Constructor.
     */
	public ObjectTypePanel(IGTPWorkspace workspace) {		
        // construit l'interface et initialise les événements
    	initGUI();
        // Must run after initGUI, because it registers its adapter on buttonPanel, which initGUI
        // creates.
        initEvents();
        
        // Right-clicks on the object-type tree then call onPopUpMenuBecomingVisible, which builds
        // the context menu for the clicked node.
        objectTypeTreePanel.addMyA3DXMLTreePopUp(this);
        // Data comes last, once both trees exist to receive it.
        initData(workspace);
	}
	
	/**
	 * Charge les objets type et les CIC du workspace.
	 * @param workspace
	 */
	public void initData(IGTPWorkspace workspace) {
		this.workspace = workspace;
		// With a null workspace both trees stay empty; calling initData again later with a real
		// workspace loads them.
		if (this.workspace != null) {
			loadAllObjectType(workspace);
			loadAllCIC(workspace);
		}
	}

    /**
     * Construit l'interface graphique.
     */
    @SuppressWarnings("deprecation")
	protected void initGUI() { 	
        // définit le layout
        this.setLayout(new GridBagLayout());
        setBorder(new LineBorder(new Color(16, 46, 121), 1, true));
        
        // barre des boutons d'actions
        buttonPanel = new A3DActionsButtonsPanel();
        buttonPanel.setNameShown(false);
        this.add(buttonPanel, A3DUtils.createGridBagConstraint(
                0, 0, 0, 0, 0, 0, 1, 1, 0.01D));
        buttonPanel.add(Active3DRoboHelp.createButton("modules/referentiel_patrimoine/parametrage_patrimoine/objets_types/vue_d_ensemble_objets_types.htm"));
        // The last argument matches the name of a handler method defined in the adapter built by
        // initEvents, so this button is tied to onActionButtonNewEvent.
        buttonPanel.addNewJideActionButton(
                "Nouveau", ImgResources.F_ADD, ImgResources.F_ADD_64x64, 
                "Création d'un nouveau noeud.", "onActionButtonNewEvent");

        buttonPanel.addNewJideActionButton(
                "Supprimer", ImgResources.F_DELETE, ImgResources.F_DELETE_64x64, 
                "Suppression du noeud selectionné.", "onActionButtonDelEvent");
        
        buttonPanel.addNewJideActionButton(
                "Modifier", ImgResources.F_EDIT, ImgResources.F_EDIT, 
                "Modification du noeud selectionné.", "onActionButtonEditionEvent");
        
        buttonPanel.addNewJideActionButton(
                "Ouvrir la fiche objet", ImgResources.F_OPEN_OBJECT_FORM, ImgResources.F_OPEN_OBJECT_FORM, 
                "Ouvrir la fiche objet correspondant à l'objet type.", "onActionObjectDialog");
        
        // L'arborescence des objets type
        objectTypeTreePanel = new ObjectTypeTreePanel();
        // Registering the panel as observer is what lets the tree's selection callbacks reach
        // objectTypeSelected and the other relay methods below.
        objectTypeTreePanel.addObserver(this);
        // Single selection keeps getSelectedObject unambiguous for the button handlers, which each
        // act on one node.
        objectTypeTreePanel.setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		
        // Receives the workspace field as it stands at this point; the CIC view itself is supplied
        // later by loadAllCIC.
        cicTreePanel = new CICViewTreePanelWithoutSpec(workspace);
        // Each object picked in the CIC tree is forwarded to manageGMAOObjectSelection, which
        // mirrors it in the object-type tree.
        cicTreePanel.addObserver(new CICViewTreePanelAdatper() {
        	
        	@Override
        	public void manageGMAOObjectSelected(GMAOObject gmaoObject) {
        		manageGMAOObjectSelection(gmaoObject);
        	}
		});
        
        // In a vertical split the "left" component is the top one and the "right" component is the
        // bottom one; a resize weight of 0.55 gives the top tree 55% of any extra height.
        separatorPanel = new JSplitPane(JSplitPane.VERTICAL_SPLIT, true);
        separatorPanel.setOneTouchExpandable(true);
        separatorPanel.setDividerSize(5);
        separatorPanel.setResizeWeight(0.55);
        separatorPanel.setLeftComponent(objectTypeTreePanel);
        separatorPanel.setRightComponent(cicTreePanel);
        
        this.add(separatorPanel, A3DUtils.createGridBagConstraint(
                0, 1, 0, 0, 0, 0, 1, 1, 0.90D));

    }
    
    /**
     * Initialise les écouteurs d'événement.
     */
    protected void initEvents() {
    	// Each method name here is the string given to addNewJideActionButton in initGUI, which
    	// links the buttons to these bodies.
    	buttonEventManager = new A3DActionButtonsAdapterEvent() {
    		
            // Category nodes go to category deletion, and any other selected node is treated as an
            // object type and cast as one in manageDeleteObjectType.
            public void onActionButtonDelEvent() {
        		Object o = objectTypeTreePanel.getSelectedObject();
        		if (o != null) {
        			if (o instanceof GTPCategoryNode) {
        				manageDeleteObjectTypeCategory();
        			}
        			else {
        				manageDeleteObjectType();
        			}
        		}
        		else {
        			A3DOptionPane.showMessageDialog(DeskTopFrame.getInstance(), "Veuillez sélectionner un objet type dans l'arborescence.");
        		}
            }
            
            // With nothing selected, "Nouveau" creates a top-level category; with any selection it
            // delegates to the tree's object-type creation instead.
            public void onActionButtonNewEvent() {
        		Object o = objectTypeTreePanel.getSelectedObject();
        		if (o == null) {
                     manageNewObjectTypeCategory();
        		}
        		else {
        			manageNewObjectType();
        		}
            }
            
            public void onActionButtonEditionEvent() {
        		Object o = objectTypeTreePanel.getSelectedObject();
        		// Only GTPCategoryNode selections open the rename dialog; other IGTPCategoryNode
        		// implementations do nothing, and non-category selections get the warning.
        		if (o != null && o instanceof IGTPCategoryNode) {    			
        			if (o instanceof GTPCategoryNode) {
        				IGTPObjectTypeCategory cat = (IGTPObjectTypeCategory) ((IGTPCategoryNode)o).getContenu();		
        				manageModifyCategoryName(cat);
        			}
        		}
        		else {
        			A3DOptionPane.showMessageDialog(DeskTopFrame.getInstance(), "Veuillez sélectionner une catégorie d’objet type dans l'arborescence.");
        		}
 
            }
            
            public void onActionObjectDialog() {
        		Object o = objectTypeTreePanel.getSelectedObject();
        		if (o != null) {
        			// Category nodes and other non-object-type nodes fall through to the same
        			// warning as an empty selection.
        			if (o instanceof GTPObjectTypeNode) {
        				IGTPObjectType objType = (IGTPObjectType) ((IGTPObjectTypeNode)o).getContenu();		
        				A3DObjectPropertiesDialog dlg = new A3DObjectPropertiesDialog(DeskTopFrame.getThiss(), true, objType.getName(), objType);
        				dlg.setLocationRelativeTo(DeskTopFrame.getInstance());
        				dlg.setVisible(true);
        			}
        			else {
        				A3DOptionPane.showMessageDialog(DeskTopFrame.getInstance(), "Veuillez sélectionner un objet type dans l'arborescence.");
        			}
        		}
        		else {
        			A3DOptionPane.showMessageDialog(DeskTopFrame.getInstance(), "Veuillez sélectionner un objet type dans l'arborescence.");
        		}
            }
            
            // Routes to the attribute-type export, which writes to a fixed path on the C: drive.
            public void onActionButtonInformationEvent() {
                manageExportClic();                
            }
        };
        
        buttonPanel.addMyA3DActionButtonsEvent(buttonEventManager);

    }
    
    /**
     * Exporte la liste des types d'attributs du workspace dans un fichier XML.
     */
    protected void manageExportClic() {
    	workspace.exportAttributeTypeList("C:\\export_att_type.xml");	
    }

	/**
	 * Relays the tree's selection to every observer in registration order; the list stays null
	 * until the first addObserverObjType, and in that case nothing happens.
	 */
	public void objectTypeSelected(IGTPObjectType obj, IGTPObjectTypeCategory cat) {
		if (lstObserversObjType != null) {
			for (IObjectTypePanelObserver current : lstObserversObjType) {
				current.onObjectTypePanelObjectTypeSelected(obj, cat);
			}
		}
	}

	public void objectTypeCategorySelected(IGTPObjectTypeCategory cat) {
		if (lstObserversObjType != null) {
			for (IObjectTypePanelObserver current : lstObserversObjType) {
				current.onObjectTypePanelObjectTypeCategorySelected(cat);
			}
		}		
	}

	public void otherSelected() {
		if (lstObserversObjType != null) {
			for (IObjectTypePanelObserver current : lstObserversObjType) {
				current.onObjectTypePanelOtherSelected();
			}
		}				
	}
	
	@Override
	public Dimension getPreferredSize() {
		// A fixed 300 by 1280 preference, independent of the trees' contents; the enclosing layout
		// decides the real size.
		return new Dimension(300, 1280);
	}
	
	/**
	 * Charge l'arborescence des objets type du workspace.
	 * @param workspace
	 */
	public void loadAllObjectType(IGTPWorkspace workspace) {
		// A new empty map is passed on each load, so no state carries over between loads through
		// this argument.
		objectTypeTreePanel.loadAllObjectType(workspace, new HashMap<>());
	}
	
	/**
	 * Charge la vue de classification CIC du workspace.
	 * @param workspace
	 */
	public void loadAllCIC(IGTPWorkspace workspace) {
		// The lower tree always shows the CIC classification view that the MI data manager returns
		// for this workspace.
		cicTreePanel.loadView(GMAODataManager.getMIDataManager().getCICClassificationView(workspace));		
	}
	
	/**
	 * The list is created lazily, and contains() uses equals, so registering the same observer
	 * twice has no effect.
	 */
	public void addObserverObjType(IObjectTypePanelObserver obs) {
		if (lstObserversObjType == null) {
			lstObserversObjType = new ArrayList<IObjectTypePanelObserver>();
		}
		if (!lstObserversObjType.contains(obs)) {
			lstObserversObjType.add(obs);
		}		
	}
	
	/**
	 * Removing an observer that was never added, or removing before any was added, is a no-op.
	 */
	public void removeObserverObjType(IObjectTypePanelObserver obs) {
		if (lstObserversObjType != null) {
			lstObserversObjType.remove(obs);
		}		
	}
	
	/**
	 * Same lazy creation and duplicate check as addObserverObjType, applied to CIC view adapters.
	 */
	public void addObserverCICView(CICViewTreePanelAdatper adapter) {
		if (lstAdapterCICView == null) {
			lstAdapterCICView = new ArrayList<CICViewTreePanelAdatper>();
		}
		if (!lstAdapterCICView.contains(adapter)) {
			lstAdapterCICView.add(adapter);
		}	
	}
	
	public void removeObserverCICView(CICViewTreePanelAdatper adapter) {
		if (lstAdapterCICView != null) {
			lstAdapterCICView.remove(adapter);
		}		
	}
	
    /**
     * Disabling a JPanel does not disable its children in Swing, so the state is pushed to each
     * tree and to the button bar.
     */
    public void setEnabled(boolean enabled) {
    	super.setEnabled(enabled);
    	objectTypeTreePanel.setIA3DTreePanelEnabled(enabled);
    	cicTreePanel.setEnabled(enabled);
        buttonPanel.setEnabled(enabled);
    }	
    
    /**
     * Ajoute un nouvel objet type ; le panneau est désactivé pendant la création.
     */
	protected void manageNewObjectType() {
		// Only a true result from the tree disables the whole panel, which blocks the other
		// actions while the new object type is being created.
		if (objectTypeTreePanel.addNewObject(workspace)) {
            this.setEnabled(false);			
		}
	}

    /**
     * Ajoute une nouvelle catégorie à usage de création d'arborescence
     */
	protected void manageNewObjectTypeCategory() {
		if (workspace != null) {
			// The category is created unregistered and filled in by the dialog; it receives the
			// workspace id before the dialog opens.
			IGTPObjectTypeCategory category = GTPDataFactory.getGTPDataFactory().createUnregisteredObjectTypeCategory();
			category.setWorkspaceId(workspace.getId());
			ObjectTypeCategoryCreationDialog dialog = new ObjectTypeCategoryCreationDialog(OCUtils.getJFrame(this), "Création d'une nouvelle catégorie", true, workspace, category);
			
	        dialog.setLocationRelativeTo(DeskTopFrame.getInstance());
	        dialog.setVisible(true);
	        // Relies on setVisible returning only after the dialog closes; a non-empty id then
	        // means the category was saved, and after a cancel the id is empty, so neither the
	        // tree nor the workspace changes.
	        if (A3DStringUtils.stringNotNullOrEmpty(category.getId())) {
				objectTypeTreePanel.addNewCategory(category);
				workspace.addNewObjectTypeCategory(category);
	        }			
        }
	}
	
    /**
     * Supprime la catégorie présente dans le noeud actif et prévient les observers
     */
	protected void manageDeleteObjectTypeCategory() {
		// The cast assumes the tree's current selection is a category node; the caller's checks
		// are what guarantee it.
		IGTPCategoryNode catNode = (IGTPCategoryNode) objectTypeTreePanel.getSelectedObject();
		
		String msg = null;
		
		if (A3DOptionPane.showConfirmDialog(null, "Supprimer une catégorie", "Etes-vous sûr de vouloir supprimer cette categorie ?")) {
			IGTPObjectTypeCategory cat = (IGTPObjectTypeCategory) catNode.getContenu();	
            // delete returns null on success and otherwise an explanation, which is appended to
            // the failure message below.
            msg = cat.delete();

		    if (msg == null) {
	           // Passing null reloads the tree from its root, so the deleted category and its
	           // children disappear.
	           objectTypeTreePanel.reloadFromNode(null);
		       if (lstObserversObjType != null) {
			       for (IObjectTypePanelObserver current : lstObserversObjType) {
				        current.onObjectTypePanelObjectTypeCategoryDeleted(cat);
			       }
		       }
		       msg = "La catégorie a été supprimée.";
		    }	
		    else {
		    	msg = "Impossible de supprimer la catégorie\n" + msg;
		    }
		}
	
		// msg stays null only when the user declined the confirmation, and in that case no message
		// is shown.
		if (msg != null) {
		    A3DOptionPane.showMessageDialog(null, msg);
		}		
	}
	
	/**
     * Supprime l'object type présent dans le noeud actif et le retire de la liste des objets types
     */
	protected void manageDeleteObjectType() {
		IGTPObjectTypeNode objTypeNode = (IGTPObjectTypeNode) objectTypeTreePanel.getSelectedObject();
		IGTPObjectType objType = (IGTPObjectType) objTypeNode.getContenu();		
        // A null result means the object type can be deleted; otherwise the map holds the reasons,
        // which are shown in a dialog instead of a confirmation.
        Map<String, Collection<String>> lstRaison = objType.isDeletable();
        
        if (lstRaison == null) {
            String msg = null;
            
            if (A3DOptionPane.showConfirmDialog(null, "Supprimer un objet", "Etes-vous sûr de vouloir supprimer cet objet ?")) {
                // On success the tree is reloaded from its root before observers are told, so they
                // see the updated tree.
                if (objType.delete()) {
                    objectTypeTreePanel.reloadFromNode(null);
                    if (lstObserversObjType != null) {
         		       for (IObjectTypePanelObserver current : lstObserversObjType) {
         		    	   current.onObjectTypePanelObjectTypeDeleted(objType);
         		       }
         	        }
                    msg = "L'objet type a été supprimé.";
                }
                else {
                    msg = "Erreur lors de la suppression de l'objet type.";
                }
                if (msg != null) {
                    A3DOptionPane.showMessageDialog(null, msg);
                }  
            }
        }
        else{
            //On va afficher la boite de dialogue pour expliquer la raison du non supression de l'objet.
            showWhyObjectTypeIsNotDeletable(lstRaison, objType);
        }
	}
	
	/**
	 * Ouvre la boîte de dialogue de renommage de la catégorie.
	 * @param cat
	 */
	protected void manageModifyCategoryName(IGTPObjectTypeCategory cat) {
		if (workspace != null) {
			ObjectTypeCategoryCreationDialog dialog = new ObjectTypeCategoryCreationDialog(OCUtils.getJFrame(this), "Modification du nom de la catégorie", true, workspace, cat);
			
	        dialog.setLocationRelativeTo(DeskTopFrame.getInstance());
	        dialog.setVisible(true);
			// The tree node is refreshed whether or not the dialog changed the name, so a
			// cancelled rename simply redraws the same label.
			objectTypeTreePanel.updateSelectedCategory(cat);					
        }		
	}


	/**
	 * Affiche les raisons pour lesquelles l'objet type ne peut pas être supprimé.
	 * @param lstRaison
	 * @param objType
	 */
	protected void showWhyObjectTypeIsNotDeletable(Map<String, Collection<String>> lstRaison, IGTPObjectType objType) {
		ObjectTypeNotDeletableRaisonDialog dialog = new ObjectTypeNotDeletableRaisonDialog(OCUtils.getJFrame(this), "Impossible de supprimer l'objet type", true, lstRaison, objType);
        dialog.setLocationRelativeTo(DeskTopFrame.getInstance());
        dialog.setVisible(true);
        // Disposed once setVisible returns, which releases the dialog's native resources because
        // it is not reused.
        dialog.dispose();
	}

	/**
	 * Supprime l'object type présent dans le noeud actif et le retire de la liste d'objets.
	 */
	public void removeObjectType() {
		objectTypeTreePanel.removeObjectType();
	}
	
	/**
	 * The tree node is updated first, then observers receive the object together with its
	 * category.
	 */
	public void updateSelectedObject(IGTPObjectType objectType, IGTPObjectTypeCategory cat) {
		objectTypeTreePanel.updateSelectedObject(objectType);
		objectTypeSelected(objectType, cat);
	}
	
	/**
	 * Sélectionne dans l'arbre des objets type celui lié à la CIC sélectionnée.
	 * @param gmaoObject
	 */
	public void manageGMAOObjectSelection(GMAOObject gmaoObject) {
		// Clearing first means a CIC with no linked object type, or a non-CIC object, leaves
		// nothing selected in the upper tree.
		objectTypeTreePanel.getJXMLTree().clearSelection();
		if (gmaoObject != null && gmaoObject.isCIC()) {
			IGTPObjectType ot = ((CIC) gmaoObject).getLinkedObjectType();
			if (ot != null) {
				// Looks up the node by its element name and id attribute; a scroll happens below
				// only if this leaves both a selected node and a selection path.
				objectTypeTreePanel.findOpenedTypeNode("GTP_OBJ_TEMPLATE", "id", ot.getId());
				// Observers are notified with a null category, whether or not the lookup found a
				// node.
				objectTypeSelected(ot, null);
				if (objectTypeTreePanel.getSelectedNode() != null) {
				    if (objectTypeTreePanel.getJXMLTree().getSelectionPath() != null) {
					    objectTypeTreePanel.getJXMLTree().scrollPathToVisible(objectTypeTreePanel.getJXMLTree().getSelectionPath());
				    }
				}
			}
			else {
				// Sending null and null tells observers that no object type matches the selected
				// CIC; null and non-CIC objects skip notification entirely.
				objectTypeSelected(null, null);
			}
		}
	}
	
	@Override
	public void onPopUpMenuBecomingVisible(Component parentComp, int posx, int posy) {
	    // getPathForLocation returns null when the click falls outside every row, and
	    // getA3dXmlTreeNodeFromPath turns that into a null node.
	    A3DXMLTreeNode node = getA3dXmlTreeNodeFromPath(objectTypeTreePanel.getJXMLTree().getPathForLocation(posx, posy));
	    showPopup(parentComp, posx, posy, node);
	}

	private void showPopup(Component parentComp, int posx, int posy, A3DXMLTreeNode node) { 
        JPopupMenu popup = new JPopupMenu();
        // For a click outside every node the popup stays empty and is never shown.
        if (node != null){
	        ObjGenericItemObsCont object = node.getUserData();
	        // Nodes whose user data has no matched object are treated as the root and offer only
	        // "Ajouter une catégorie".
	        if (object != null && object.getMatchedObject() != null) {
	        	Object obj = object.getMatchedObject();
	        	
	        	if (obj instanceof IGTPCategoryNode) {
	        		A3DGtpMenuItem addUnit = createItemForPopup(ADD_OBJ_TYPE, null, ImgResources.F_ADD_16x16);
				    addUnit.addActionListener(new ActionListener() {
				        public void actionPerformed(ActionEvent e) {
				        	manageNewObjectType();
				        }
				    });

	        		A3DGtpMenuItem deleteCat = createItemForPopup(DELETE_CAT, null, ImgResources.F_DELETE_16x16);
	        		deleteCat.addActionListener(new ActionListener() {
				        public void actionPerformed(ActionEvent e) {
				        	manageDeleteObjectTypeCategory();
				        }
				    });
	        		
	        		A3DGtpMenuItem renameCat = createItemForPopup(RENAME_CAT, null, ImgResources.F_RENAME_16x16);
	        		renameCat.addActionListener(new ActionListener() {
				        public void actionPerformed(ActionEvent e) {
				        	manageModifyCategoryName((IGTPObjectTypeCategory) ((IGTPCategoryNode)obj).getContenu());
				        }
				    });	    
	        		
	        		// Each insert goes at index 0, so the final order is the reverse of insertion:
	        		// add object type, delete category, rename category.
	        		popup.insert(renameCat, 0);
	        		
	        		popup.insert(deleteCat, 0);
	        	    popup.insert(addUnit, 0);
	        	}
	        	else if (obj instanceof GTPObjectTypeNode) {
	        		A3DGtpMenuItem deleteObjType = createItemForPopup(DELETE_OBJ_TYPE, null, ImgResources.F_DELETE_16x16);
	        	    deleteObjType.addActionListener(new ActionListener() {
				        public void actionPerformed(ActionEvent e) {
				        	manageDeleteObjectType();
				        }
				    });	
	        	    
	        	    popup.insert(deleteObjType, 0);	        	    
	        	}
	        }    
	        else {
	        	initializesRootNodePopup(popup);
	        }	
        }
        // An empty popup, such as one for a matched object that is neither a category nor an
        // object type, is not shown.
        if (popup.getComponentCount() > 0){
            popup.show(parentComp, posx, posy);	
        }
    }
	
	/**
	 * Ajoute au popup du noeud racine l'entrée de création de catégorie.
	 * @param workingPopUp
	 */
	private void initializesRootNodePopup(JPopupMenu workingPopUp) {
		A3DGtpMenuItem addCat = createItemForPopup(ADD_CAT, null, ImgResources.F_ADD_16x16);
		addCat.addActionListener(new ActionListener() {
	        public void actionPerformed(ActionEvent e) {
	        	manageAddCategoryByPopup();
	        }
	    });
		
		workingPopUp.insert(addCat, 0);  
	}
	
	/**
	 * A separate hook so the popup's category creation can be overridden apart from the toolbar's
	 * creation path.
	 */
	protected void manageAddCategoryByPopup()  {
    	manageNewObjectTypeCategory();
	}
	
    /**
	 * Crée un bouton prêt à être utilisé dans un popup.
	 * 
	 * @param text
	 *            Texte affiché sur le menu.
	 * @param toolTipText
	 *            Text affiché lors du passage de la souris.
	 * @param img
	 *            Image affichée sur le menu.
	 * @return A3DGtpMenuItem
	 */
	protected A3DGtpMenuItem createItemForPopup(String text, String toolTipText, String img) {
		// The menu text is resolved through Resources.getString; a null or empty tooltip or image
		// leaves that property unset.
		A3DGtpMenuItem item = new A3DGtpMenuItem(Resources.getString(text));
		if (A3DStringUtils.stringNotNullOrEmpty(toolTipText))
			item.setToolTipText(toolTipText);
		if (A3DStringUtils.stringNotNullOrEmpty(img))
		    item.setIcon(ImgResources.getImageIcon(img));
		
		return item;
	}


	/**
	 * Retourne un A3DXMLTreeNode d'apres le path.
	 * 
	 * @param path
	 * @return A3DXMLTreeNode
	 */
	protected A3DXMLTreeNode getA3dXmlTreeNodeFromPath(TreePath path) {
		// The last path component is the node under the click; a null path gives a null node,
		// which showPopup handles.
		return (path != null) ? (A3DXMLTreeNode) path.getLastPathComponent() : null;
	}	
}
