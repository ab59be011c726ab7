/*
 * Builds the text that explains why an object type cannot be deleted. The text starts with a line
 * naming the type. Then, for each reason code whose collection passes the non-empty check, it adds
 * a heading sentence and one dash-prefixed line per item. The result fills the inherited textArea.
 */
package net.torlatix.gtp2.graphics.objectstype.objecttypepanel;

import java.awt.Frame;
import java.util.Collection;
import java.util.Map;

import net.torlatix.gtp2.graphics.ObjectNotDeletableReasonDialog;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.shared.A3DUtils;

/**
 * Dialog expliquant à l'utilisateur les raisons qui empêchent la suppression d'un objet type
 */
public class ObjectTypeNotDeletableRaisonDialog extends ObjectNotDeletableReasonDialog
{
	private static final long serialVersionUID = 1L;

	// -------------------
	// Constructeur(s)
	// -------------------
	
	/**
	 * @param owner
	 * @param title
	 * @param modality
	 * @param lstRaison
	 * @param objType
	 */
	public ObjectTypeNotDeletableRaisonDialog(Frame owner, String title, boolean modality, Map<String, Collection<String>> lstRaison, IGTPObjectType objType)
	{
		// The reason map and object go to the parent dialog unchanged.
		super(owner, title, modality, lstRaison, objType);
	}

	
	// ---------------------------------------
	// Redéfinition de méthodes de la classe mère
	// ---------------------------------------
	
	/** 
	 * @see net.torlatix.gtp2.graphics.ObjectNotDeletableReasonDialog#prepareTextArea(java.lang.Object, java.util.Map)
	 */
	@Override
	protected void prepareTextArea(Object obj, Map<String, Collection<String>> lstRaison)
	{
		// The object must be an IGTPObjectType, or this cast throws ClassCastException.
		IGTPObjectType objType = (IGTPObjectType) obj;
		StringBuilder sb = new StringBuilder();
		sb.append("L'objet type \"");
		sb.append(objType.getName());
		sb.append("\" n'est pas supprimable\n");
		// Sections appear in the iteration order of the supplied Map, so the same reasons can come
		// out in a different order with another Map implementation.
		for (Map.Entry<String, Collection<String>> current : lstRaison.entrySet())
		{
			// Entries rejected by this check add nothing, not even a heading. Each key must be a
			// decimal integer string, because parseInt throws NumberFormatException on anything
			// else and the text is never set.
			if (A3DUtils.listNotNullOrEmpty(current.getValue()))
			{
				// La clé est le code numérique de la raison
				switch (Integer.parseInt(current.getKey()))
				{
					case 0:
						sb.append("\nIl est conteneur dans les relations suivantes\n");
						break;
					case 1:
						sb.append("\nIl est contenu dans les relations suivantes\n");
						break;
					case 2:
						sb.append("\nIl est utilisé dans les vues types suivantes\n");
						break;
					case 3:
						sb.append("\nIl y a des instances de cet objet type\n");
						break;
					case 4:
						sb.append("\nIl est utilisé dans les requêtes suivantes\n");
						break;
					case 5:
						sb.append("\nIl déclenche des règles lors de la création / suppression d'instance\n");
						break;
					case 6:
						sb.append("\nIl déclenche des règles lors de la modification de certains de ses attributs\n");
						break;
					case 7:
						sb.append("\nDes actions déclenche la création d'instance de cet objet type\n");
						break;
					case 8:
						sb.append("\nDes actions déclenche le recalcul de contraintes sur certains de ses attributs\n");
						break;
					case 9:
						sb.append("\nIl s'agit d'un objet Active3D\n");
						break;
					case 10:
						sb.append("\nDes instances de relations Active3D associées à l'objet type existent\n");
						break;
					case 11:
						sb.append("\nDes relations types Active3D associées à l'objet type ne sont pas supprimables\n");
						break;
					case 12:
						sb.append("\nL'objet type est lié à un CIC\n");
						break;
				}// switch
				// This loop runs for every accepted code, including one that matches no case. For
				// example, key "13" lists its items under the previous section with no heading of
				// its own.
				for (String currentReason : current.getValue())
				{
					sb.append("- ");
					sb.append(currentReason);
					sb.append("\n");
				}// for
			}// if
		}// for
		// The whole message replaces the area's previous content in a single call.
		textArea.setText(sb.toString());
	}// prepareTextArea
}// class
