/*
 * Renders tree nodes by looking up an icon, a label font and a label colour keyed by the node's
 * type string, with one type font and one type colour shared by every node. Each of the three maps
 * is created lazily by its setter and dropped wholly by its clear method. Every lookup returns
 * null while its map is absent or holds no entry for the type. Selected nodes get a null label
 * colour and a null type colour.
 */
package net.torlatix.component.tree;

import java.awt.Color;
import java.awt.Font;
import java.util.TreeMap;

import javax.swing.Icon;

public class A3DDefaultTreeCellRenderer
	extends A3DTreeCellRenderer{
	
	private static final long serialVersionUID = -4429965406304284754L;

	/**
	 * Shared by all nodes and returned unchanged whatever the node's state.
	 */
	Font typeFont;
	Color typeColor;
	/**
	 * Keyed by node type; a TreeMap keeps keys sorted and rejects a null key, so a null type
	 * throws on put and on get.
	 */
	TreeMap<String,Icon> iconMap;
	TreeMap<String,Font> fontMap;
	TreeMap<String,Color> colorMap;	
	
	public void clearColorList(){
		if (colorMap != null){
			colorMap.clear();
		}
		// Dropping the map, not just emptying it, makes the next setter start a fresh one.
		colorMap = null;
	}

	public void clearFontList(){
		if (fontMap != null){
			fontMap.clear();
		}
		fontMap = null;
	}

	public void clearIconList(){
		if (iconMap != null){
			iconMap.clear();
		}
		iconMap = null;
	}

	protected Color getColorForType(String type){
		if (colorMap == null){return null;}
		return colorMap.get(type);
	}

	protected Font getFontForType(String type){
		if (fontMap == null){return null;}
		return fontMap.get(type);
	}

	@Override
	public Icon getIcon(A3DTree tree, A3DTreeNode n, boolean selected, boolean expanded, boolean hasFocus) {
		if (n.getType()=="R"){System.out.println("read");}
		return getIconForType(n.getType());
	}

	protected Icon getIconForType(String type){
		if (iconMap == null){return null;}
		return iconMap.get(type);
	}

	@Override
	public String getLabel(A3DTree tree, A3DTreeNode n) {
		return n.toString();
	}

	@Override
	public Color getLabelBackgroundColor(A3DTree tree, A3DTreeNode n, boolean selected, boolean expanded, boolean hasFocus) {
		return null;
	}

	@Override
	public Color getLabelColor(A3DTree tree, A3DTreeNode n, boolean selected, boolean expanded, boolean hasFocus) {
		// Selected rows get null here, so the per-type colour applies only to unselected nodes.
		return (selected)?null:getColorForType(n.getType());
	}

	@Override
	public Font getLabelFont(A3DTree tree, A3DTreeNode n, boolean selected, boolean expanded, boolean hasFocus) {
		return getFontForType(n.getType());
	}

	@Override
	public String getToolTipText(A3DTree tree, A3DTreeNode n) {
		// The tooltip is the type string, e.g. NOTYPE for an A3DDefaultTreeNode built without a
		// type.
		return n.getType();
	}

	@Override
	public String getType(A3DTree tree, A3DTreeNode n) {
		return n.getType();
	}

	public Color getTypeColor(){return typeColor;}

	@Override
	public Color getTypeColor(A3DTree tree, A3DTreeNode n, boolean selected, boolean expanded, boolean hasFocus) {
		return (selected)?null:typeColor;
	}

	public Font getTypeFont() {return typeFont;}

	@Override
	public Font getTypeFont(A3DTree tree, A3DTreeNode n, boolean selected, boolean expanded, boolean hasFocus) {
		return typeFont;
	}

	public void setColorForType(String type, Color color){
		if (colorMap == null){colorMap = new TreeMap<String,Color>();}
		colorMap.put(type, color);
	}

	public void setFontForType(String type, Font font){
		if (fontMap == null){fontMap = new TreeMap<String,Font>();}
			fontMap.put(type, font);
	}

	public void setIconForType(String type, Icon icon){
		if (iconMap == null){iconMap = new TreeMap<String,Icon>();}
		iconMap.put(type, icon);
	}

	/**
	 * A null argument is stored as an entry, so the matching lookup then returns null for that
	 * type.
	 */
	public void setLookForType(String type, Icon i, Font f, Color c){
		setIconForType(type, i);
		setFontForType(type, f);
		setColorForType(type, c);
	}

	public void setTypeColor(Color c){typeColor = c;}

	public void setTypeFont(Font f) {typeFont = f;}

}
