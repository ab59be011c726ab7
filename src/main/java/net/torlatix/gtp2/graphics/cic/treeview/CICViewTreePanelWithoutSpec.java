/*
 * Provides a CIC tree variant that hides maintenance and specialisation nodes, matching some by
 * constant and some by literal name. It excludes three object type ids from quick search and
 * builds no popup menu for any node. The extra constructors pass the checkable attribute name, its
 * accepted values and a checking mode straight to the base panel.
 */
package net.torlatix.gtp2.graphics.cic.treeview;

import java.util.Arrays;
import java.util.List;

import javax.swing.JPopupMenu;

import net.torlatix.component.a3dxmltree.node.A3DXMLTreeNode;
import net.torlatix.gtp2.graphics.cic.treeview.singleton.DocumentSingleton;
import net.torlatix.gtp2.interfaces.objects.IGTPWorkspace;
import net.torlatix.shared.graphics.tree.A3DGMAOGenericTreePanel;

public class CICViewTreePanelWithoutSpec extends CICViewTreePanel {
	private static final long serialVersionUID = 7042521365291721002L;

	public CICViewTreePanelWithoutSpec(IGTPWorkspace gtpWorkspace) {
		super(gtpWorkspace);
	}

	public CICViewTreePanelWithoutSpec(final IGTPWorkspace gtpWorkspace, final String attNameCheckable, final List<String> attValueListCheckable) {
		super(gtpWorkspace, attNameCheckable, attValueListCheckable);
	}

	public CICViewTreePanelWithoutSpec(final IGTPWorkspace gtpWorkspace, final String attNameCheckable, final List<String> attValueListCheckable, final A3DGMAOGenericTreePanel.CheckingMode checkingMode) {
		super(gtpWorkspace, attNameCheckable, attValueListCheckable, checkingMode);
	}

	@Override
	protected List<String> getA3dIdObjectTypeForbidForQuickSearch() {
		return Arrays.asList(new String[]{"13", "14", "15"});
	}

	@Override
	protected void initFilter() {
	    addNodeToHide(DocumentSingleton.CST_BALISE_NAME_MAINTENANCE);
		addNodeToHide(DocumentSingleton.CST_BALISE_NAME_SPECIALISATION);
		addNodeToHide("MAINTENANCE_GAMME");
        addNodeToHide("CIC_SPECIALISATION");
	}
	
	@Override
	protected JPopupMenu getPopupMenu(final A3DXMLTreeNode selectedNode, final Object object) {
		// Returns null whatever node or object is selected, so this variant supplies no popup
		// menu.
		return null;
	}
}
