/*
 * List cell renderer that draws every entry with one shared icon and the entry's toString text, in
 * the look-and-feel's list colours and font. A single label is reused for all cells, and its
 * colours are switched according to selection.
 */
package net.torlatix.gui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;

public class IconListCellRenderer extends JLabel implements ListCellRenderer
{
	private static final long serialVersionUID = 6454192703528981930L;
	/**
	 * Colours and font are read from UIManager once, at class load, so later look-and-feel changes
	 * are not picked up.
	 */
	static Color bgColor = (Color) UIManager.get("List.background");        
	static Color bgColorSel = (Color) UIManager.get("List.selectionBackground");        
	static Color fgColor = (Color) UIManager.get("List.foreground");        
	static Color fgColorSel = (Color) UIManager.get("List.selectionForeground");        
	static Font font = (Font) UIManager.get("List.font");        

	/**
	 * Constructeur
	 */
	public IconListCellRenderer(Icon icon)
	{
		super();
		// Opacity is needed so that the background set for each cell is actually painted.
		setOpaque(true);
		setFont(font);
		setIcon(icon);
	}

	@Override
	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
	{
		// The value must be non-null because toString is called on it; cellHasFocus is ignored.
		setText(value.toString());
		setBackground(isSelected ? bgColorSel : bgColor);
		setForeground(isSelected ? fgColorSel : fgColor);

		return this;
	}
}
