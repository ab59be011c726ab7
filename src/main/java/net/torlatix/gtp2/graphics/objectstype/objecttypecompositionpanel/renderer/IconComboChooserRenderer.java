package net.torlatix.gtp2.graphics.objectstype.objecttypecompositionpanel.renderer;

import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

import net.torlatix.component.a3dxmltree.renderer.A3DXMLTreeMergeIcon;

/**
 * Classe permettant d'afficher la liste déroulante d'icônes dans le paneau de composition
 * de l'objet type
 */
public class IconComboChooserRenderer extends DefaultListCellRenderer
{
	private static final long serialVersionUID = -2420805913210995352L;

	/** 
	 * @see javax.swing.DefaultListCellRenderer#getListCellRendererComponent(javax.swing.JList, java.lang.Object, int, boolean, boolean)
	 */
	@Override
	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
	{
		// With a null value the icon and background from the previous cell rendered by this shared
		// renderer are kept.
		if (value != null)
		{
			List<String> icons = new ArrayList<String>();
			// Same file naming as ThreeIconsLabel, so the combo entry and the panel show the same
			// pair of images.
			icons.add(value + "_inst.png");
			icons.add(value + "_type.png");
			// -----------------------------------
			// Préparation de l'icône de fusion
			// -----------------------------------
			A3DXMLTreeMergeIcon merge = new A3DXMLTreeMergeIcon(A3DXMLTreeMergeIcon.Axis.X_AXIS, 2, 0f, 0.5f, icons);
			// A new merged icon is built on every paint of the cell; nothing is cached between
			// calls.
			setIcon(merge);

			if (isSelected)
				setBackground(Color.LIGHT_GRAY);
			else
				setBackground(Color.WHITE);
		}
		// Returning this without calling super skips the default text and colors, so the cell
		// shows only the merged icon.
		return this;
	}

}// class
