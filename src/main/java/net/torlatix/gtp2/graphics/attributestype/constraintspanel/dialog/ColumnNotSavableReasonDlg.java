package net.torlatix.gtp2.graphics.attributestype.constraintspanel.dialog;

import java.awt.Frame;
import java.util.Collection;
import java.util.Map;

import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.graphics.ObjectNotDeletableReasonDialog;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;

/**
 * Boîte de dialogue qui présente le motif de la non sauvegarde d'une colonne d'attributs éditables
 */
public class ColumnNotSavableReasonDlg extends ObjectNotDeletableReasonDialog
{
	private static final long	serialVersionUID	= 3390719898011464380L;

	/**
	 * @param owner
	 *            cadre parent de la boîte de dialogue
	 * @param modality
	 *            mode modal
	 * @param lstRaison
	 *            liste des raisons
	 * @param attType
	 *            colonne d'attributs éditables à présenter
	 */
	public ColumnNotSavableReasonDlg(Frame owner, boolean modality, Map<String, Collection<String>> lstRaison, IGTPAttributeType attType)
	{
		super(owner, "Impossible de sauvegarder la colonne", modality, lstRaison, attType);
	}

	/**
	 * Map keys must be numeric strings, because a non-numeric key makes Integer.parseInt throw
	 * NumberFormatException. Entries whose reason list is null or empty are skipped entirely. An
	 * unknown code adds no heading, but its reasons are still listed as "- " lines.
	 */
	protected String getTextAreaContent(IGTPAttributeType obj, Map<String, Collection<String>> lstRaison)
	{
		StringBuilder sb = new StringBuilder();

		//
		// Informations
		//

		sb.append("La colonne \"");

		// Nom de la colonne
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
					// Code -5 means instances exist for the column, and 0 is a generic save error.
					// Any other code falls to default and gets no heading.
					case -5 :
						sb.append("\nIl y a des instances pour cette colonne\n");
						break;
					case 0 :
						sb.append("\nUne erreur s'est produite lors de la sauvegarde de cette colonne\n");
						break;
					default :
						break;
				}

				for (String currentReason : current.getValue())
				{
					// Null or empty reason strings are dropped, so a code may show a heading with
					// no lines under it.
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
		textArea.setText(getTextAreaContent((IGTPAttributeType) obj, lstRaison));
	}

	/**
	 * Affiche la boîte de dialogue lorsqu'une colonne n'est pas sauvegardable
	 * 
	 * @param owner
	 *            parent du dialogue
	 * @param mapReason
	 *            map des motifs
	 * @param column
	 *            colonne
	 */
	public static void showColumnNotSavableRaisonDialog(Frame owner, Map<String, Collection<String>> mapReason, IGTPAttributeType column)
	{
		// A null or empty map shows nothing, so callers can pass the result without checking it
		// first.
		if (A3DUtils.mapNotNullOrEmpty(mapReason))
		{
			// The dialog is created modal (true), so setVisible blocks until the user closes it.
			// Only then is dispose reached, which frees the window.
			ColumnNotSavableReasonDlg dialog = new ColumnNotSavableReasonDlg(owner, true, mapReason, column);
			dialog.setLocationRelativeTo(DeskTopFrame.getInstance());
			dialog.setVisible(true);
			dialog.dispose();
		}
	}
}
