/*
 * Shows a tree of the given views and turns its selected nodes into Perimeter objects for a
 * reporting requester. Each selection event rebuilds one shared perimeter list. For every selected
 * node holding a view object it creates a perimeter from that object's id and name and chains
 * ancestor perimeters above it, then passes the list to the registered listener.
 * getSelectedPerimeters returns that same list, which is null until the first selection.
 */
package net.torlatix.ef.graphics.reporting;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.torlatix.component.a3dxmltree.node.A3DXMLTreeNode;
import net.torlatix.ef.graphics.reporting.tree.A3DViewsTreePanel;
import net.torlatix.gtp2.graphics.shared.A3DGenericViewTreePanel;
import net.torlatix.gtp2.graphics.shared.interfaces.IA3DGenericViewTreePanelObserver;
import net.torlatix.gtp2.interfaces.nodes.IGTPViewNode;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.brarevik.core.data.perimeters.Perimeter;
import net.brarevik.core.panel.requester.AbstractPerimeterSelectionPanel;

public class A3DENPerimeterSelectionPanel extends AbstractPerimeterSelectionPanel implements IA3DGenericViewTreePanelObserver {
	
	private static final long serialVersionUID = 5256639019468410707L;
	/**
	 * Tree of views. It calls onNodeSelected back because this panel registers itself as its
	 * observer.
	 */
	private A3DGenericViewTreePanel viewPanel;
    /**
     * Created lazily by getPerimeters and cleared rather than replaced on each selection. A list
     * handed to the listener or returned earlier therefore changes with later selections.
     */
    private List<Perimeter> perimeters;
    private IPerimeterSelectionListener perimeterSelectionListener;

    public A3DENPerimeterSelectionPanel(List<IGTPView> lstView) {
		super();
		initUI(lstView);
	}
    
    public void setPerimeterSelectionListener(IPerimeterSelectionListener perimeterSelectionListener) {
		this.perimeterSelectionListener = perimeterSelectionListener;
	}

    public List<Perimeter> getSelectedPerimeters() {
        return perimeters;
    }

	@Override
	public void onNodeSelected(IGTPViewNode node) {
        // The node argument is not used, and the full current selection is read from the tree
        // instead.
        getPerimeters().clear();
        Set<A3DXMLTreeNode> selectedNodes = viewPanel.getSelectedNodes();
        for (A3DXMLTreeNode selectedNode : selectedNodes) {
            Object o = selectedNode.getUserData().getContentObject();
            // Selected nodes whose content is not a view object are skipped and yield no
            // perimeter.
            if (o instanceof IGTPObject) {
                IGTPObject gtpObject = (IGTPObject) o;
                Perimeter perimeter = new Perimeter();
                perimeter.setPerimeterId(getPerimeterId(gtpObject));
                perimeter.setPerimeterLabel(getPerimeterLabel(gtpObject));
                initPerimeterTree(perimeter, selectedNode);

                getPerimeters().add(perimeter);
            }
        }
        // With no listener registered, the list is still rebuilt but no one is notified.
        if(perimeterSelectionListener != null) {
        	perimeterSelectionListener.firePerimetersSelected(getPerimeters());
        }
    }

    /**
     * Walks from the selected node towards the root and stops at the first ancestor without user
     * data. Each ancestor holding a view object becomes the parent of the last perimeter created,
     * so for a node under B under A the chain is node, then B, then A. Ancestors with other
     * content are passed over without breaking the chain.
     */
    private void initPerimeterTree(Perimeter perimeter, A3DXMLTreeNode selectedNode) {
        while (selectedNode != null && selectedNode.getParent() != null && ((A3DXMLTreeNode) selectedNode.getParent()).getUserData() != null) {
            Object o = ((A3DXMLTreeNode) selectedNode.getParent()).getUserData().getContentObject();
            if (o instanceof IGTPObject) {
                IGTPObject gtpObject = (IGTPObject) o;
                gtpObject = (IGTPObject) o;
                Perimeter perimeterParent = new Perimeter();
                perimeterParent.setPerimeterId(getPerimeterId(gtpObject));
                perimeterParent.setPerimeterLabel(getPerimeterLabel(gtpObject));
                perimeter.setParentPerimeter(perimeterParent);
                // Moves the cursor up so that the next qualifying ancestor is attached above this
                // one.
                perimeter = perimeterParent;
            }
            selectedNode = (A3DXMLTreeNode) selectedNode.getParent();
        }
    }

    private void initUI(List<IGTPView> lstView) {
        setLayout(new BorderLayout());
        viewPanel = new A3DViewsTreePanel();
        viewPanel.addObserver(this);
        // Every view is loaded into the same tree. An empty list leaves the tree without content,
        // and a null list throws.
        for (IGTPView v : lstView) {
        	viewPanel.loadView(v, true);
        }
        add(viewPanel, BorderLayout.CENTER);
    }

    private String getPerimeterId(IGTPObject gtpObject) {
        return gtpObject.getId();
    }

    private String getPerimeterLabel(IGTPObject gtpObject) {
        return gtpObject.getName();
    }

    /**
     * Lazily creates the list so that a selection before any other call still has a list to clear
     * and fill.
     */
    private List<Perimeter> getPerimeters() {
        if (perimeters == null) {
        	perimeters = new ArrayList<Perimeter>();
        }
        return perimeters;
    }

    private int indexOfPerimeter(String perimeterId) {
        int index = -1;

        for (int i = 0; i < getPerimeters().size(); i++) {
            Perimeter perimeter = getPerimeters().get(i);
            if (perimeter.getPerimeterId().equals(perimeterId)) {
                index = i;
                break;
            }
        }

        return index;
    }

}
