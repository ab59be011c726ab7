package net.torlatix.viewer3d.engine3d.objects.drawable;

import net.torlatix.ifc.client.GenericNode;
import net.torlatix.viewer3d.config.Messages;
import net.torlatix.viewer3d.engine3d.Canvas3D;

/**
 * A IfcOpeningElement is an IfcFeatureElementSubtraction which is used to
 * represent the discription of a void shape inside a facility.
 *
 */
public class IfcOpeningElement extends IfcFeatureElementSubtraction {

	// Les differents types d'ouverture
	public static final int OPENING = 0;
	/**
	 * Any Type value other than "Recess", or a missing one, leaves OPENING.
	 */
	public static final int RECESS = 1;

	int typeOuv = OPENING;

	public IfcOpeningElement(Canvas3D canvas, int id, String name, GenericNode gn)
	{
		super(canvas, id, name);
		// A missing Type attribute or null value throws and is ignored, keeping the default.
		try {
			String value = null;
			value = (String)gn.searchAttribute("Type").getValue();
			if (value.equals("Recess"))
				this.typeOuv = RECESS;
		}
		catch (Exception e) {
		}
	}

	/**
	 * Retourne le type d'ouverture : <code> OPENING </code>
	 * ou <code> RECESS </code>
	 * @return int
	 */
	public int getTypeOuv() {
		return this.typeOuv;
	}

	public String getType() {
		return Messages.getString("TableDialogEditColorElementPanel.OPENINGELEMENT");
	}
}
