/*
 * Shows the workspace's attribute type categories as an XML tree, each category holding its
 * attribute types, with both levels sorted by name. The constructor builds the tree from the
 * workspace, then listens for category map changes; each added object triggers a full rebuild
 * through the same load path, while a change reported by a category node re-attaches that node's
 * element under the document root. The tree is read-only and uses single selection and copy-only
 * drag and drop, and popup requests go to an empty hook meant for subclasses.
 */
package net.torlatix.gtp2.graphics.objectstype.attributetypepanel;

import com.jidesoft.swing.JideTitledBorder;
import com.jidesoft.swing.PartialEtchedBorder;
import com.jidesoft.swing.PartialSide;

import java.awt.Component;
import java.awt.dnd.DnDConstants;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.tree.TreeSelectionModel;

import net.torlatix.component.a3dxmltree.A3DXMLTree;
import net.torlatix.component.a3dxmltree.A3DXMLTreePanel;
import net.torlatix.component.a3dxmltree.event.A3DXMLTreePopUp;
import net.torlatix.component.a3dxmltree.node.A3DXMLTreeNode;
import net.torlatix.gtp2.interfaces.nodes.IGTPCategoryNode;
import net.torlatix.gtp2.interfaces.nodes.IGTPObjGTPCoreNode;
import net.torlatix.gtp2.interfaces.objects.IGTPWorkspace;
import net.torlatix.gtp2.interfaces.objects.IObjGTPCore;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.category.IGTPAttributeTypeCategory;
import net.torlatix.gtp2.interfaces.observers.IGTPObjGTPCoreNodeObserver;
import net.torlatix.gtp2.interfaces.observers.workspace.IGTPWorkspaceAttributeTypeCategoryMapObserver;
import net.torlatix.gtp2.objects.ObjGTPCore;
import net.torlatix.gtp2.objects.gtpnode.objgtpcorenode.gtpcategory.GTPAttributeTypeCategoryNode;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.domutils.A3DAttributeNodeComparator;
import net.torlatix.shared.domutils.A3DDOMUtil;
import net.torlatix.shared.lang.Resources;

import org.w3c.dom.Node;

public class AttributeTypePanel extends A3DXMLTreePanel implements A3DXMLTreePopUp, IGTPWorkspaceAttributeTypeCategoryMapObserver, IGTPObjGTPCoreNodeObserver{

    private static final long serialVersionUID = -407843304225195986L;
    /**
     * Kept so onObjectAdded can rebuild from the same workspace.
     */
    protected IGTPWorkspace workspace;
    /**
     * Random per instance and exposed only as a string through getGuid.
     */
    protected UUID guid;
	
    public AttributeTypePanel(IGTPWorkspace workspace) {
        super();
        this.workspace = workspace;
        this.guid = UUID.randomUUID();
        // The tree is filled before the popup listener is registered.
        loadAllAttributeType(workspace);
        addMyA3DXMLTreePopUp(this);
    }
    
    @Override    
    protected void initGUI(){
        super.initGUI();
        // 0/ Association des icones / type de node
        HashMap<String, Icon> mapIcons = new HashMap<>();
        mapIcons.put("GTP_ATT_TEMPLATE_CATEGORY",ImgResources.getImageIcon(ImgResources.F_MY_DOCS));
        mapIcons.put("GTP_ATT_TEMPLATE",ImgResources.getImageIcon(ImgResources.I_VIEW_CHOICE_16x16));      
        mapIcons.put("ROOT",ImgResources.getImageIcon(ImgResources.I_ROOT_USER_COMPANY));
        setDragAndDropMode(DnDConstants.ACTION_COPY, DnDConstants.ACTION_COPY);
        // MAJ de renderer 
        setRendererMap(mapIcons);        
        getJXMLTree().setEditable(false); 
        setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        ((A3DXMLTree)getA3DXMLTree()).setToggleClickCount(2);
    }

    @Override
    protected String getRootBaliseName() {
        // The root label comes from the resource bundle rather than a fixed string.
        return Resources.getString("net.torlatix.gtp2.graphics.attributs.A3DXMLTreeAttributType");
    }

    
    @Override
    protected void defineBorder(){
    	setBorder(BorderFactory.createCompoundBorder(new JideTitledBorder(new PartialEtchedBorder(PartialEtchedBorder.LOWERED, 
    			PartialSide.NORTH), "Liste des attributs types", 
    			JideTitledBorder.LEADING, JideTitledBorder.TOP), BorderFactory.createEmptyBorder(6, 0, 6, 0)));
    }

    
    public String getGuid(){
    	return this.guid.toString();
    }
            
    /**
     * A null workspace leaves the tree untouched and registers nothing. Otherwise the document is
     * cleared and rebuilt from scratch, so nodes from a previous load are not reused.
     */
    public void loadAllAttributeType(IGTPWorkspace workspace) {
        if(workspace != null) { 
            // 1 Nettoyage document
            cleanDocument();
            // 2 Récupération catégories technique du workspace courant            
            List<IGTPAttributeTypeCategory> lstAttCat = workspace.getLstAttributeTypeCategory();
            // With a null list the document stays empty, but it is still sorted, reloaded and the
            // observer registered.
            if(lstAttCat != null) {
                IGTPCategoryNode cat = null;
                // chargement des types des attributs techniques
                for(IGTPAttributeTypeCategory currentCat: lstAttCat){
                    // A fresh category node is created on each load, and this panel observes it so
                    // its changes reach onObjGTPCoreNodeChange.
                    cat = GTPAttributeTypeCategoryNode.createAttributeTypeCategoryNode();
                    cat.setCategory(currentCat);
                    cat.addObserver(this);
                    loadCategory(cat);
                }   
            }
            // Sorts only the category elements under the root; the attributes inside each category
            // are sorted in loadCategory.
            A3DDOMUtil.sortChildNodes(getDocument().getFirstChild(),Node.ELEMENT_NODE,  new A3DAttributeNodeComparator("name", true));
            reloadFromNode(null);
            // 3 Ecoute des évènements de mise à jour 
            workspace.addAttributeTypeCategoryMapObserver(this);
            
        }
    }
    
    /**
     * Charge une catégorie
     * @param nodeCat
     */
    public void loadCategory(IGTPCategoryNode nodeCat){
        if(nodeCat != null) {
            // The node content must be an attribute type category, otherwise the cast throws.
            IGTPAttributeTypeCategory cat= (IGTPAttributeTypeCategory)nodeCat.getContenu();
            if(cat!= null){
                // Chrgement des atributs déclarés dans la catégorie 
                for(IGTPAttributeType att : cat.getLstAttributeType()){
                    // Each attribute type is added as a child, which requires its concrete class
                    // to be ObjGTPCore.
                    nodeCat.addSon((ObjGTPCore) att);
                }
                // Called for its effect of placing the category element under the document's first
                // child; the one-argument form on the next line then reaches that element so its
                // attributes can be sorted.
                nodeCat.getRootNode(getDocument(), getDocument().getFirstChild());
                A3DDOMUtil.sortChildNodes(nodeCat.getRootNode(getDocument()),Node.ELEMENT_NODE,  new A3DAttributeNodeComparator("name", true));
            }
        }
    }
    
    /**
     * Intentionally empty; node comes from the clicked location and may not correspond to any row.
     */
    protected void showPopup(Component parentComp, int posx, int posy, A3DXMLTreeNode node){}

   
    @Override
    public void onPopUpMenuBecomingVisible(Component parentComp, int posx, int posy){
        A3DXMLTreeNode node = getA3dXmlTreeNodeFromPath(getJXMLTree().getPathForLocation(posx, posy));
        showPopup(parentComp, posx, posy, node);
    }
    
    /**
     * The added object is ignored; the whole tree is rebuilt instead.
     */
    public void onObjectAdded(IObjGTPCore o) {
        loadAllAttributeType(workspace);
    }

    public void onObjectRemoved(IObjGTPCore o) {
    }

	@Override
	public boolean onCleanOjGTPCoreNode(IGTPObjGTPCoreNode node) {
		return false;
	}

	@Override
	public void onObjGTPCoreNodeChange(IGTPObjGTPCoreNode node) {
        // Same attaching call as in loadCategory, so the changed node's element is rebuilt under
        // the document root.
        node.getRootNode(getDocument(), getDocument().getFirstChild());
	}
	
	
}
