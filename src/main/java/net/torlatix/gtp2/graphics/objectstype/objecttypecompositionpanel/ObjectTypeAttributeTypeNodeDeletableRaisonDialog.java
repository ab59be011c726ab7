/*
 * Builds the message that explains why an attribute type cannot be removed from an object type's
 * composition. The text starts with the attribute's name. Each non-empty reason group then adds a
 * heading chosen by its numeric key, followed by one "- " line per reason. The result replaces the
 * contents of the inherited text area.
 */
package net.torlatix.gtp2.graphics.objectstype.objecttypecompositionpanel;

import java.awt.Frame;
import java.util.Collection;
import java.util.Map;

import net.torlatix.gtp2.graphics.ObjectNotDeletableReasonDialog;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.shared.A3DUtils;

public class ObjectTypeAttributeTypeNodeDeletableRaisonDialog extends ObjectNotDeletableReasonDialog {

  private static final long serialVersionUID = 1L;

  public ObjectTypeAttributeTypeNodeDeletableRaisonDialog(final Frame owner, final String title, final boolean modality,
                                                          final Map<String, Collection<java.lang.String>> lstRaison, final IGTPAttributeType attType) {
    super(owner, title, modality, lstRaison, attType);
  }

  /**
   * Préparation du texte à afficher
   */
  @Override
  protected void prepareTextArea(Object obj, Map<String, Collection<String>> lstRaison) {
    // The cast assumes the object given is an IGTPAttributeType.
    IGTPAttributeType attType = (IGTPAttributeType) obj;
    StringBuilder sb = new StringBuilder();
    sb.append("L'attribut type \"");
    sb.append(attType.getName());
    sb.append("\" ne peut pas être supprimé de la composition de l'objet type\n");
    for (Map.Entry<String, Collection<String>> current : lstRaison.entrySet()) {
      // Null or empty groups add neither a heading nor any lines.
      if (A3DUtils.listNotNullOrEmpty(current.getValue())) {
        // Keys must parse as integers, otherwise a NumberFormatException is thrown. Keys other
        // than 0, 1 and 2 get no heading, but their reasons are still listed. For example, key "1"
        // with reason "R1" adds the rules heading followed by "- R1".
        switch (Integer.parseInt(current.getKey())) {
          case 0: {
            sb.append("\nIl y a des instances de cet attribut type\n");
            break;
          }
          case 1: {
            sb.append("\nDes règles sont déclenchées lors de la modification de cet attribut\n");
            break;
          }
          case 2: {
            sb.append("\nDes contraintes de calcul utilisent cet attribut\n");
            break;
          }
        }
        for (String currentReason : current.getValue()) {
          sb.append("- ");
          sb.append(currentReason);
          sb.append("\n");
        }
      }
    }
    textArea.setText(sb.toString());
  }
}
