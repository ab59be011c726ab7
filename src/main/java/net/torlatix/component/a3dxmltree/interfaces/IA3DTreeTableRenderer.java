package net.torlatix.component.a3dxmltree.interfaces;

import java.util.List;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.table.TableCellRenderer;

import net.torlatix.component.a3dxmltree.node.A3DXMLTreeNode;
import net.torlatix.component.a3dxmltree.renderer.tree.A3DXMLTreePreferences;

/**
 * Cell renderer of an XML tree table: icons by node type, the tags whose values show as tips, and a
 * clone the editor draws with.
 */
public interface IA3DTreeTableRenderer extends TableCellRenderer {

	/**
	 * Returns another renderer, so drawing the edited cell does not change the state of this one.
	 */
	public IA3DTreeTableRenderer cloneRenderer();

	public A3DXMLTreePreferences getTreePreferences();

	public void setTreePreferences(A3DXMLTreePreferences nPref);

	public Icon getIconForType(A3DXMLTreeNode cNode);

	public Icon getRendererIcon(A3DXMLTreeNode cNode);

	/**
	 * Tag names whose nodes show tips; add appends one name, set replaces the whole list.
	 */
	public List<String> getBalisesToDisplayTips();

	public void setBalisesToDisplayTips(List<String> balisesOfDesire);

	public void addBaliseToDisplayTips(String balise);

	public Map<String, Icon> getRendererMap();

	public void setRendererMap(Map<String, Icon> mapIcons);
}
