package net.torlatix.viewer3d.engine3d.objects.representation.style.fill;

import java.util.ArrayList;

import javax.media.opengl.GL;

import net.torlatix.ifc.client.GenericNode;
import net.torlatix.viewer3d.engine3d.objects.representation.style.IfcPresentationStyle;
import net.torlatix.viewer3d.engine3d.objects.representation.style.couleur.IfcColourRgb;

/**
 * This class encapsulate an IfcFillAreaStyle. The choice between the values is managed with a private ArrayList named
 * fillStyles.
 * 
 */

public class IfcFillAreaStyle extends IfcPresentationStyle
{
	ArrayList<Object> fillStyles;

	/**
	 * Constructor: Get the Composite Type choice used to initialize the IfcFillAreaStyle and put it in
	 * a arraylist.<br>
	 * 
	 * 
	 * @param gnUnStyle
	 *            Generic Node
	 */

	public IfcFillAreaStyle(GenericNode gnUnStyle)
	{
		super(gnUnStyle);
		// The list always exists, so the getters and applyColour can loop over it even when the
		// node has no FillStyles child.
		fillStyles = new ArrayList<Object>(1);
		// FillStyles : FillAreaStyleHatching et ColourRgb
		if (gnUnStyle.getChilds() != null)
		{
			GenericNode gnFillStyle = gnUnStyle.searchChild("FillStyles");
			if (gnFillStyle != null)
			{
				// 1. Prendre toutes les classes
				for (int i = 0; i < gnFillStyle.getChilds().size(); i++)
				{
					GenericNode gnCourant = gnFillStyle.getChild(i);
					if (gnCourant != null)
					{
						// Only hatching and RGB colour children are kept, in document order; other
						// child names are ignored.
						if (gnCourant.getName().equals("FillAreaStyleHatching"))
						{
							IfcFillStyleSelect unFillStyleSelect = new IfcFillAreaStyleHatching(gnCourant);
							fillStyles.add(unFillStyleSelect);
						}
						if (gnCourant.getName().equals("ColourRgb"))
						{
							IfcFillStyleSelect unFillStyleSelect = new IfcColourRgb(gnCourant);
							fillStyles.add(unFillStyleSelect);
						}
					}
				}
			}
		}
	}

	public ArrayList<Object> getListFillAreaStyleHatching()
	{
		ArrayList<Object> listFillAreaStyleHatching = new ArrayList<Object>(1);
		IfcFillStyleSelect fillStyleSelect;
		for (int i = 0; i < fillStyles.size(); i++)
		{
			// The cast cannot fail, because the constructor only adds IfcFillStyleSelect
			// instances.
			fillStyleSelect = (IfcFillStyleSelect) fillStyles.get(i);

			// Si je suis une instance de IfcFillAreaStyleHatching je sauve la classe
			if (fillStyleSelect instanceof IfcFillAreaStyleHatching)
			{
				listFillAreaStyleHatching.add(fillStyleSelect);
			}
		}
		return listFillAreaStyleHatching;
	}

	@Override
	public void applyColour(GL gl)
	{
		IfcFillStyleSelect fillStyleSelect;
		// Each entry applies its colour in list order, so a later entry overrides the GL colour
		// set by an earlier one.
		for (int i = 0; i < fillStyles.size(); i++)
		{
			fillStyleSelect = (IfcFillStyleSelect) fillStyles.get(i);
			if (fillStyleSelect instanceof IfcColourRgb)
				((IfcColourRgb) fillStyleSelect).applyColour(gl);
			if (fillStyleSelect instanceof IfcFillAreaStyleHatching)
			{
				((IfcFillAreaStyleHatching) fillStyleSelect).applyColour(gl);
			}
		}
	}
}
