package net.torlatix.gtp2.graphics.attributestype.constraintspanel.dialog;

import java.awt.Frame;
import java.util.Collection;
import java.util.Map;

import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.graphics.ObjectNotDeletableReasonDialog;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPEnumValue;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;

/**
 * Boîte de dialogue qui présente le motif de la non suppression d'une valeur énumérée
 */
public class EnumValueNotDeletableReasonDlg extends ObjectNotDeletableReasonDialog
{
	private static final long	serialVersionUID	= -1074206921677115754L;

	/**
	 * @param owner
	 *            cadre parent de la boîte de dialogue
	 * @param modality
	 *            mode modal
	 * @param lstRaison
	 *            liste des raisons
	 * @param enumValue
	 *            valeur énumérée à présenter
	 */
	public EnumValueNotDeletableReasonDlg(Frame owner, boolean modality, Map<String, Collection<String>> lstRaison, IGTPEnumValue enumValue)
	{
		super(owner, "Impossible de supprimer la valeur énumérée", modality, lstRaison, enumValue);
	}

	/**
	 * Map keys must be numeric strings, otherwise Integer.parseInt throws NumberFormatException.
	 * Entries with a null or empty reason list are skipped. Codes outside the cases get no
	 * heading, but their reasons are still printed.
	 */
	protected String getTextAreaContent(IGTPEnumValue obj, Map<String, Collection<String>> lstRaison)
	{
		StringBuilder sb = new StringBuilder();

		//
		// Informations
		//

		sb.append("La valeur énumérée \"");

		// Nom de la valeur énumérée
		sb.append(obj.getName());

		sb.append("\" n'est pas supprimable\n");

		//
		// Raisons
		//

		for (Map.Entry<String, Collection<String>> current : lstRaison.entrySet())
		{
			if (A3DUtils.listNotNullOrEmpty(current.getValue()))
			{
				// Présentation du motif
				switch (Integer.parseInt(current.getKey()))
				{
					// Codes handled: -15 means used in a query, -14 instantiated, -8 used by a
					// filtered enumeration, -3 an Active3D value, and 0 a generic deletion error.
					case -15 :
						sb.append("\nLa valeur énumérée est utilisée dans une requête\n");
						break;
					case -14 :
						sb.append("\nLa valeur énumérée est instanciée\n");
						break;
					case -8 :
						sb.append("\nLa valeur énumérée est utilisée par une énumération filtrée\n");
						break;
					case -3 :
						sb.append("\nIl s'agit d'une valeur énumérée Active3D\n");
						break;
					case 0 :
						sb.append("\nUne erreur s'est produite lors de la suppression de cette valeur énumérée\n");
						break;
					default :
						break;
				}

				for (String currentReason : current.getValue())
				{
					// Null or empty reason strings are ignored, so a heading can appear alone.
					if (A3DStringUtils.stringNotNullOrEmpty(currentReason))
					{
						sb.append("- ").append(currentReason).append("\n");
					}
				}
			}
		}

		return sb.toString();
	}

	@Override
	protected void prepareTextArea(Object obj, Map<String, Collection<String>> lstRaison)
	{
		textArea.setText(getTextAreaContent((IGTPEnumValue) obj, lstRaison));
	}

	/**
	 * Affiche la boîte de dialogue lorsqu'une valeur énumérée n'est pas supprimable
	 * 
	 * @param owner
	 *            parent du dialogue
	 * @param lstRaison
	 *            liste des raisons
	 * @param enumValue
	 *            valeur énumérée
	 */
	public static void showEnumValueNotDeletableReasonDlg(Frame owner, Map<String, Collection<String>> lstRaison, IGTPEnumValue enumValue)
	{
		// Nothing is shown for a null or empty map.
		if (A3DUtils.mapNotNullOrEmpty(lstRaison))
		{
			// The dialog is modal, so dispose only runs after the user closes it.
			EnumValueNotDeletableReasonDlg dialog = new EnumValueNotDeletableReasonDlg(owner, true, lstRaison, enumValue);
			dialog.setLocationRelativeTo(DeskTopFrame.getInstance());
			dialog.setVisible(true);
			dialog.dispose();
		}
	}
}
