/*
 * Name-entry dialog for a relation type group, prefilled with an existing group's name when one is
 * given, that records whether OK was pressed.
 */
package net.torlatix.gtp2.graphics.relationstype.dialog;

import java.awt.Frame;

import net.torlatix.gtp2.graphics.shared.GTPNameInputDialog;
import net.torlatix.gtp2.interfaces.objects.IGTPRelationTypeGroup;
import net.torlatix.shared.lang.Resources;

public class RelationTypeGroupCreationDialog extends GTPNameInputDialog
{
  private static final long serialVersionUID = 1964662037263104759L;
  private static final String NOMGRT = "net.torlatix.gtp2.graphics.relationtype.RelationTypePanel.NomGRT";
  /**
   * Stays false unless the OK hook runs, so any other way of closing leaves isOk false.
   */
  private boolean okClicked = false;

  public RelationTypeGroupCreationDialog(Frame owner, String title, boolean modality, IGTPRelationTypeGroup relationTypeGroup)
  {
    super(owner, title, modality);

    // A null group means creation, so the name field starts empty.
    if (relationTypeGroup != null)
      setText(relationTypeGroup.getName());
  }

  protected String getNameLabel()
  {
    return Resources.getString(NOMGRT);
  }

  protected boolean ownManageOkButtonClic()
  {
    okClicked = true;
    return true;
  }

  public boolean isOk()
  {
    return okClicked;
  }
}
