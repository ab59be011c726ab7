/*
 * Builds and shows the text that explains why a column cannot be deleted, from a map of reason
 * codes (as strings) to reason lists. getTextAreaContent writes a header, then for each entry with
 * a non-empty list a section title chosen by the code and one bullet per non-empty reason;
 * prepareTextArea puts the result into the inherited text area. The static show method does
 * nothing for a null or empty map, and it changes the title when the only code is -5.
 */
package net.torlatix.gtp2.graphics.attributestype.constraintspanel.dialog;

import java.awt.Frame;
import java.util.Collection;
import java.util.Map;

import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.graphics.ObjectNotDeletableReasonDialog;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;

public class ColumnNotDeletableReasonDlg extends ObjectNotDeletableReasonDialog
{
    private static final long serialVersionUID = -3743235515811974973L;

    public ColumnNotDeletableReasonDlg(Frame owner, boolean modality, Map<String, Collection<String>> lstRaison, IGTPAttributeType column, String title)
    {
        super(owner, title, modality, lstRaison, column);
    }

    protected String getTextAreaContent(IGTPAttributeType column, Map<String, Collection<String>> lstRaison) {
        StringBuilder sb = new StringBuilder();
        // The "not deletable" header is left out only when the map has exactly one key, "-5"; with
        // that key alone, the text is just the instances note.
        if(lstRaison.size() != 1 || !lstRaison.keySet().iterator().next().equals(String.valueOf(-5)))
            sb.append("La colonne \"").append(column.getName()).append("\" n'est pas supprimable\n");
        for (Map.Entry<String, Collection<String>> current : lstRaison.entrySet())
        {
            if (A3DUtils.listNotNullOrEmpty(current.getValue()))
            {
                // The key is parsed as an int, so a non-numeric key throws NumberFormatException.
                // Sections follow the map's iteration order, e.g. {"-6": ["Q1"]} gives the header,
                // the queries line and "- Q1".
                switch (Integer.parseInt(current.getKey()))
                {
                    case -16:
                        sb.append("\nLa colonne est utilisée dans une ou plusieurs contraintes\n");
                        break;
                    case -6:
                        sb.append("\nLa colonne est utilisée dans une ou plusieurs requêtes\n");
                        break;
                    case 0:
                        sb.append("\nUne erreur s'est produite lors de la suppression de cette colonne\n");
                        break;
                    case -5:
                        sb.append("\nIl y a des instances pour la colonne " + column.getName() + "\t\t\n");
                        break;
                    // Unknown codes get no section title, but their reasons are still listed
                    // below.
                    default:
                        break;
                }
                for (String currentReason : current.getValue())
                {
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
        // The cast requires the inherited object argument to be an IGTPAttributeType.
        textArea.setText(getTextAreaContent((IGTPAttributeType) obj, lstRaison));
    }

    public static void showColumnNotDeletableRaisonDialog(Frame owner, Map<String, Collection<String>> mapReason, IGTPAttributeType column)
    {
        // A null or empty map shows nothing at all.
        if (A3DUtils.mapNotNullOrEmpty(mapReason))
        {
            String title = "Impossible de supprimer la colonne";
            // simple avertissement sur les instances existantes : titre adapté
            if (mapReason.size() == 1 && mapReason.keySet().iterator().next().equals(String.valueOf(-5)))
            {
                title = "Attention, suppression d'une colonne";
            }
            // The dialog is created with modality true and disposed once setVisible returns.
            ColumnNotDeletableReasonDlg dialog = new ColumnNotDeletableReasonDlg(owner, true, mapReason, column, title);
            dialog.setLocationRelativeTo(DeskTopFrame.getInstance());
            dialog.setVisible(true);
            dialog.dispose();
        }
    }
}
