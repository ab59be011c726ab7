/*
 * Shared base for the export trees: the tree is read-only, uses a cached icon map and is fully
 * expanded after each reload. Subclasses fill it by calling buildDocument then cleanDocument, the
 * same pair initDoc wraps, adding nodes and finishing with setDocument. It also holds a lazily
 * created observer list in which each observer is kept at most once.
 */
package net.torlatix.supervision.dsp.exportdsp.graphics.tree;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;

import net.torlatix.component.a3dxmltree.A3DXMLTreePanel;
import net.torlatix.component.a3dxmltree.node.A3DXMLTreeNode;
import net.torlatix.shared.ImgResources;
import net.torlatix.supervision.dsp.exportdsp.interfaces.IExportDSPTreeObserver;

import org.w3c.dom.Document;

public abstract class ExportDSPTree extends A3DXMLTreePanel
{

	private static final long	serialVersionUID	= 1301078539403130625L;

    /**
     * Filled on the first getMapIcons call and reused afterwards.
     */
    private Map<String, Icon>	 mapIcons			= null;
	private List<IExportDSPTreeObserver> observerList;

    @Override
	protected void initGUI()
    {
    	super.initGUI();

        // Nodes cannot be renamed or edited in place.
        getJXMLTree().setEditable(false);

        setRendererMap(getMapIcons());
        // selection multiple discontinue
        setSelectionMode(4);
    }

    /**
     * Gives icons for the three node keys below, built once and cached.
     */
    private Map<String, Icon> getMapIcons()
    {
        if (mapIcons == null)
        {
            mapIcons = new HashMap<String, Icon>();
            mapIcons.put("ROOT", ImgResources.getImageIcon(ImgResources.I_ROOT_USER_COMPANY));
            mapIcons.put("GTP_ATT_TEMPLATE_CATEGORY", ImgResources.getImageIcon(ImgResources.F_MY_DOCS));
			mapIcons.put("GTP_ATT_TEMPLATE", ImgResources.getImageIcon(ImgResources.I_VIEW_CHOICE_16x16));
        }
        return mapIcons;
    }

	/**
	 * There is no quick filter state to reset here.
	 */
	@Override
	protected void manageClearQuickFilter() {}
    
    @Override
    public void reloadFromNode(A3DXMLTreeNode objToRefreshFrom)
    {
    	super.reloadFromNode(objToRefreshFrom);
    	// Every reload leaves the whole tree expanded.
    	getJXMLTree().expandAllTree();
    }
    
    /**
     * Gives the same freshly built and cleaned document that each loadCompo starts from.
     */
    public Document initDoc()
    {
        Document doc;
        doc = buildDocument();
        cleanDocument();

        return doc;
    }
    
    /**
     * Created on first use; the returned list is live, not a copy.
     */
    public List<IExportDSPTreeObserver> getObservers(){
    	if(observerList == null)
    		observerList = new ArrayList<IExportDSPTreeObserver>();
    	return observerList;
    }
    
    public void addObserver(IExportDSPTreeObserver obs){
    	// An observer already present, as judged by equals, is not added again.
    	if(!getObservers().contains(obs))
    		getObservers().add(obs);
    }
    
    public void removeObserver(IExportDSPTreeObserver obs){
    	// Removes one occurrence; an observer that is not registered is ignored.
    	if(getObservers().contains(obs))
    		getObservers().remove(obs);
    }
}
