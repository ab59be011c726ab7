package net.torlatix.supervision.mapping.synchroef.graphics;

import java.awt.BorderLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.List;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.tree.TreeSelectionModel;

import net.torlatix.bdc.objects.base.ObjGenericItemObsCont;
import net.torlatix.component.A3DValidationButtonsPanel;
import net.torlatix.component.a3dmultistatescheckbox.objects.A3DHalfSelectionCheckbox;
import net.torlatix.component.a3dxmltree.A3DXMLTree;
import net.torlatix.component.a3dxmltree.A3DXMLTreePanel;
import net.torlatix.component.a3dxmltree.datamanager.A3DXMLTreeGenericDataManager;
import net.torlatix.component.a3dxmltree.editor.A3DXMLTreeGenericEditor;
import net.torlatix.component.a3dxmltree.event.A3DXMLTreeEditorAdapter;
import net.torlatix.component.a3dxmltree.node.A3DXMLTreeNode;
import net.torlatix.component.a3dxmltree.renderer.tree.A3DXMLTreeGenericRenderer;
import net.torlatix.component.event.A3DValidationPanelEvent;
import net.torlatix.gtp2.interfaces.nodes.IGTPAttributeTypeNode;
import net.torlatix.gtp2.interfaces.nodes.IGTPCategoryNode;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.category.IGTPAttributeTypeCategory;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.supervision.dsp.DSPUtils;
import net.torlatix.supervision.mapping.excel.components.MappingAttributeType;
import net.torlatix.supervision.mapping.excel.graphics.MappingAttributeTreePanel;

public class AddAttributeDialog extends JDialog {
	private static final long serialVersionUID = -1814398935545826754L;
	 // MappingAttributeTreePanel qui va etre afficher
    private MappingAttributeTreePanel attributePanel;
    
    private A3DXMLTreeEditorAdapter myObjectTypeTreeEditorAdapter;

    /** A3DXMLTreeNode de la dernière sélection. */
    protected A3DXMLTreeNode lastObjectTypeSelected;
    
    /** Objets selectionnés. */
    protected MappingAttributeType selectedObject;

    /** Objets précédement selectionnés. */
    protected MappingAttributeType prevSelectedObject;    
    
    /** Bouton de validation. */
    protected A3DValidationButtonsPanel validationButtons;

    /** Composition de l'objectType. */
    protected Map<String, List<IGTPAttributeType>> mapCompo;

    /** Check box Etat "checked". */
    protected static final int CHECKED = Integer.valueOf("1");

    /** Check box Etat "unchecked". */
    protected static final int UNCHECKED = Integer.valueOf("0");

    /** Check box Etat "partially checked". */
    protected static final int PARTIALY_CHECKED = 2;
	
    /**
     * Constructeur de base.
     * @param owner Parent de la boite de dialog
     * @param obj Objet type dont les attributs type sont affichés
     * @param selectedAttribute Attribut type sélectionné au départ
     */
	public AddAttributeDialog(JFrame owner, IGTPObjectType obj, MappingAttributeType selectedAttribute) {
		super(owner);
		// Initialisation des attributs
		this.prevSelectedObject = selectedAttribute;
		// mapCompo has to be set before initUI and initData, because loadAttributeType reads it.
		this.mapCompo = obj.getComposition();
		// The UI has to be built first: initData fills attributePanel and initEvent hooks
		// validationButtons, and both are created here.
		initUI();
		initData(obj, selectedAttribute);
		initEvent();
	}
	
   /**
     * Initialisation de l'UI de la boite de dialogue.
     */
    private void initUI() {
        // Titre de la boite de dialogue
        this.setTitle("Sélectionner un attribut type");
        // Taille de la boite de dialogue
        this.setSize(320, 480);
        // A null argument centres the dialog on the screen, not on its owner.
        this.setLocationRelativeTo(null);

        // Création du panel de validation
        validationButtons = new A3DValidationButtonsPanel();
        setLayout(new BorderLayout());
        add(validationButtons, BorderLayout.SOUTH);

        // Création de l'A3DXMLTree Panel
        attributePanel = new MappingAttributeTreePanel();
        setTreePanelCheckable(attributePanel, getObjectTypeTreeEditorAdapter());
        // Single selection matches the rule that only one attribute type can be checked.
        attributePanel.setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        add(attributePanel, BorderLayout.CENTER);
    }
    
    /**
     * Initialisation des données du composant.
     * @param obj Objet type dont les attributs type sont chargés
     * @param selectedAttribute Attribut type à cocher
     */
    private void initData(IGTPObjectType obj, MappingAttributeType selectedAttribute) {
		// Chargement des attributs type et cochage de celui present
		attributePanel.loadAttributeType(mapCompo, obj);
		
		// With no starting attribute, nothing is checked and selectedObject stays null until the
		// user clicks.
		if (selectedAttribute != null)
		checkObjectTypeNode(getNode(selectedAttribute.getCategory(), selectedAttribute.getAttributeType()), CHECKED);
    }
    
    /** Permet de ressortir le node rechercher.
     * @param cat 
     * @param att 
     * @return Node avec le bon attribut type et sa categorie.
     */
    private A3DXMLTreeNode getNode(IGTPAttributeTypeCategory cat, IGTPAttributeType att) {
		// Pour chaque categorie
		for (int i=0; i<attributePanel.getA3DXMLTreeModel().getA3DRootTreeNode().getChildCount();i++) {
			A3DXMLTreeNode catNode = (A3DXMLTreeNode)attributePanel.getA3DXMLTreeModel().getA3DRootTreeNode().getChildAt(i);
			// Si la categorie correspond a la bonne
			if (DSPUtils.getObjectFromNode(catNode, IGTPCategoryNode.class) == cat) {
				// Pour chaque attribut type
				for (int j=0; j<catNode.getChildCount();j++) {
					A3DXMLTreeNode attNode = (A3DXMLTreeNode)catNode.getChildAt(j);	
					// Recherche de l'attribtue type passé en paramètre
					if (DSPUtils.getObjectFromNode(attNode, IGTPAttributeTypeNode.class) == att)
						return attNode;
				}
				// Once the matching category is found the search stops, even if the attribute was
				// not under it; the same category is never scanned twice.
				return null;
			}
		}
		return null;
	}

	/**
     * Initialisation des events.
     */
    private void initEvent() {
        // Ajout d'un event sur les bouttons de validation
        validationButtons.addMyA3DValidationPanelEvent(new A3DValidationPanelEvent() {
            @Override
            public void onCancelButtonEvent() {
            	manageCancel();
            }

            @Override
            public void onOkButtonEvent() {
            	manageOk();
            }
        });
        
        // Ajout d'un event sur la boite de dialogue - Fermeture de fenêtre
        this.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
            	manageWindowClosing();
            }
        });
        
    }
    
    /**
     * Action a effectuer quand l'utilisateur valide la boite de dialogue.
     */
    protected void manageOk() {
        // Fermeture de la boite de dialogue
        this.dispose();
    }
    
    /**
     * Action a effectuer quand l'utilisateur annule la boite de dialogue.
     */
    protected void manageCancel() {
    	// Cancel restores the attribute given to the constructor, so getSelectedObjects reports no
    	// change.
    	selectedObject = prevSelectedObject;
        // Fermeture de la boite de dialogue
        this.dispose();
    }
    
    /**
     * Action a effectuer quand l'utilisateur ferme la fenêtre.
     */
    protected void manageWindowClosing() {
    	// Closing the window with its frame button counts as a cancel. The dialog is not disposed
    	// here; the default close operation handles it.
    	selectedObject = prevSelectedObject;
    }
    
    /**
     * Permet de ressortir l'attribut type selectionné dans l'arbre.
     * @return MappingAttributeType -> attribut selectionné.
     */
    public MappingAttributeType getSelectedObjects() {
        return selectedObject;
    }
    
    /**
     * Permet de ressortir la gestion des événements de l'arbre.
     * @return A3DXMLTreeEditorAdapter -> Gestion des événements.
     */
    protected A3DXMLTreeEditorAdapter getObjectTypeTreeEditorAdapter() {
	
        // The adapter is created once and reused, so the same listener instance is passed to the
        // tree's cell editor.
        if (myObjectTypeTreeEditorAdapter == null) {
            myObjectTypeTreeEditorAdapter = new A3DXMLTreeEditorAdapter() {

                @Override
                public int onCheckboxStateChanged(A3DXMLTreeNode currentNode, int state) {
                    if (!currentNode.isRoot()) {
                        ObjGenericItemObsCont objGeneric = currentNode.getUserData();
                        // Only attribute-type nodes react to a click; category nodes are left as
                        // they are. State 2 (partially checked) is folded into UNCHECKED by "% 2",
                        // so clicking a half-checked node clears it rather than checking it.
                        if (objGeneric != null && objGeneric.getMatchedClass().equals(IGTPAttributeTypeNode.class) && (state == CHECKED || state % 2 == UNCHECKED)) {
							//si l'objet coché n'est pas une catégorie
							checkObjectTypeNode(currentNode, state % 2);
                            lastObjectTypeSelected = currentNode;
						}
					}
                    else attributePanel.expandWithoutLoadingFromNodeToLeaf(currentNode,true);

                    // Refresh le panel
                    attributePanel.repaintPanel();
                    // The value handed back to the editor is the node's state after
                    // checkObjectTypeNode has run, not the raw requested state.
                    return currentNode.getCheckedValue();
                }
            };
        }
        return myObjectTypeTreeEditorAdapter;
    }
    
    /*
     * ***************************************************************************************************************
     * *********************************** METHODES RELATIVES A L'ARBRE DE L'OBJET - DEBUT ****************************
     * ***************************************************************************************************************
     */
    
   /**
     * Configuration du A3DXMLTreePanel coché ou décoché.
     * @param treePane : Panel à modifier.
     * @param adapter : Gestion des événements de l'arbre.
     */
    protected void setTreePanelCheckable(A3DXMLTreePanel treePane, A3DXMLTreeEditorAdapter adapter) {
        // Makes the tree checkable: it is editable, allows a single selection, and uses a
        // half-selection checkbox renderer, so the three states 0, 1 and 2 can be drawn.
        treePane.setTransversalFilter(true);
        A3DXMLTree xmlTree = treePane.getJXMLTree();
        xmlTree.setEditable(true);
        xmlTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        // The renderer is tied to this panel through its UUID.
        A3DXMLTreeGenericRenderer chkRenderer = new A3DXMLTreeGenericRenderer(treePane.getUUID(), true, A3DXMLTreeGenericDataManager.getDataManager());
        chkRenderer.setTypeOfSwingObject(A3DHalfSelectionCheckbox.class);
        // Check-state changes from the editor are routed to the given adapter, which applies the
        // single-selection rules.
        xmlTree.setCellEditor(new A3DXMLTreeGenericEditor(xmlTree, adapter));
        treePane.setJtreeRenderer(chkRenderer);
    }
    
    
    /**
     * Cochage/Décochage de l'attribut type gestion des catégories.
     * @param node : A3DXMLTreeNode qui doit être coché/décoché.
     * @param state : état cible.
     */
    private void checkObjectTypeNode(A3DXMLTreeNode node, int state) {
        // A null node (for example, an attribute not found by getNode) is ignored.
        if (node != null) {
            node.setCheckedValue(state);
            // Si Checked 
            if (state == CHECKED) {
            	// Dé-sélecte tt les autres attributs
            	uncheckAllNodes(attributePanel.getA3DXMLTreeModel().getA3DRootTreeNode());
            	// Coche le node courant
            	node.setCheckedValue(CHECKED);
            	// The category comes from the parent node, so the stored selection pairs the
            	// attribute type with the category it is listed under.
            	selectedObject = new MappingAttributeType(getAttributeTypeCategoryFromNode(node), getAttributeTypeFromNode(node));
            }
            if (state == UNCHECKED) {
                selectedObject = null;
            }
            checkFatherFromNode(node);
        }
    }
    
    /**
     * Décochage de tout les attributs type.
     * @param currentNode : A3DXMLTreeNode qui doit décochée.
     */
    private void uncheckAllNodes(A3DXMLTreeNode currentNode) {
    	// Clearing goes through checkObjectTypeNode, so each cleared node also resets its parent's
    	// state and nulls selectedObject.
    	checkObjectTypeNode(currentNode, UNCHECKED);
        for (int i=0; i<currentNode.getChildCount(); i++) {
        	uncheckAllNodes((A3DXMLTreeNode)currentNode.getChildAt(i));
        }
    }
    
    /**
     * Cochage/Décochage du father  du node fils passer en parametre.
     * @param node : node fils dont on doit recupérer le father s'il existe.
     */
    private void checkFatherFromNode(A3DXMLTreeNode node) {
        if (node != null && node.getParent() != null) {
            A3DXMLTreeNode father = (A3DXMLTreeNode) node.getParent();
            if (node.isChecked()) {
                // Because only one attribute can be checked, a category with a checked child is
                // shown as partially checked, never as fully checked.
                father.setCheckedValue(PARTIALY_CHECKED);
            } else {
                // Unchecking any child clears the parent, even if a sibling were still checked;
                // this relies on the single-selection rule.
                father.setCheckedValue(UNCHECKED);
            }
        }
    }
    
    /**
     * Try to retrieve IGTPAttributeType inside the current A3DXMLTreeNode.
     * 
     * @param node : A3DXMLTreeNode to analyze.
     * 
     * @return IGTPAttributeType  if found, null otherwise.
     */
    public IGTPAttributeType getAttributeTypeFromNode(A3DXMLTreeNode node) {
        if (node != null) {
            ObjGenericItemObsCont objGeneric = node.getUserData();
            if (objGeneric != null && objGeneric.getMatchedClass().equals(IGTPAttributeTypeNode.class)) {
                return (IGTPAttributeType) objGeneric.getContentObject();
            }
        }
        return null;
    }

    /**
     * Try to retrieve IGTPAttributeTypeCategory inside the father A3DXMLTreeNode.
     *
     * @param node : A3DXMLTreeNode to analyze.
     *
     * @return  IGTPAttributeTypeCategory if found, null otherwise.
     */
    public IGTPAttributeTypeCategory getAttributeTypeCategoryFromNode(A3DXMLTreeNode node) {
        if (node != null) {
            // The node is expected to have a parent; a root node passed here would fail on the
            // cast result before the null check on the user data.
            ObjGenericItemObsCont objGeneric = ((A3DXMLTreeNode) node.getParent()).getUserData();
            if (objGeneric != null && objGeneric.getMatchedClass().equals(IGTPCategoryNode.class)) {
                return (IGTPAttributeTypeCategory) objGeneric.getContentObject();
            }
        }
        return null;
    }
}
