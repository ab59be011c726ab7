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
 * Boîte de dialogue qui présente le motif de la non sauvegarde d'une valeur énumérée
 */
public class EnumValueNotSavableReasonDlg extends ObjectNotDeletableReasonDialog
{
	private static final long	serialVersionUID	= 7880964234621438253L;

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
	public EnumValueNotSavableReasonDlg(Frame owner, boolean modality, Map<String, Collection<String>> lstRaison, IGTPEnumValue enumValue)
	{
		super(owner, "Impossible de sauvegarder la valeur énumérée", modality, lstRaison, enumValue);
	}

	/**
	 * Map keys must parse as integers, otherwise NumberFormatException is thrown. Empty reason
	 * lists are skipped, and unknown codes list their reasons without a heading.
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

		sb.append("\" n'est pas sauvegardable\n");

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
					// -13 means a value with the same name already exists, and 0 is a generic save
					// error.
					case -13 :
						sb.append("\nUne valeur énumérée de même nom existe déjà\n");
						break;
					case 0 :
						sb.append("\nUne erreur s'est produite lors de la sauvegarde de cette valeur énumérée\n");
						break;
					default :
						break;
				}

				for (String currentReason : current.getValue())
				{
					// Null or empty reason strings are not printed.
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
	 * Affiche la boîte de dialogue lorsqu'une valeur n'est pas sauvegardable
	 * 
	 * @param owner
	 *            parent du dialogue
	 * @param lstRaison
	 *            liste des raisons
	 * @param enumValue
	 *            valeur énumérée
	 */
	public static void showEnumValueNotSavableReasonDlg(Frame owner, Map<String, Collection<String>> lstRaison, IGTPEnumValue enumValue)
	{
		// Nothing is shown when the map is null or empty.
		if (A3DUtils.mapNotNullOrEmpty(lstRaison))
		{
			// The dialog is modal, so setVisible blocks and dispose follows once it is closed.
			EnumValueNotSavableReasonDlg dialog = new EnumValueNotSavableReasonDlg(owner, true, lstRaison, enumValue);
			dialog.setLocationRelativeTo(DeskTopFrame.getInstance());
			dialog.setVisible(true);
			dialog.dispose();
		}
	}
}
