/*
 * Shows a received work program in detail and decides whether it may be edited, based on the
 * user's rights, refusal status and archive state. initData computes the modify right and the
 * refused flag, and sets read-only when any of the three blocks editing. createValidationPanel and
 * createInformationPanel read that read-only state, so they reflect it only once initData has run.
 * In read-only mode the OK button is hidden, Cancel becomes a close button, and a red tooltip
 * lists each reason editing is blocked.
 */
package net.torlatix.tp.graphics.programmation.workprograms.receivedworkprograms.table.detail;

import net.torlatix.component.A3DToolTipPanel;
import net.torlatix.component.A3DValidationButtonsPanel;
import net.torlatix.component.event.A3DValidationPanelEvent;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.graphics.table.detailledpanel.AbstractDetailedPanel;
import net.torlatix.shared.rightmanager.RightManager;
import net.torlatix.tp.graphics.programmation.workprograms.currentworkprograms.detail.WorkProgramDetailedPanel;
import net.torlatix.tp.graphics.programmation.workprograms.currentworkprograms.table.model.WorkProgramsWrapper;

/**
 * Panel de détail d'un programme de travaux.
 */
public class ReceivedWorkProgramDetailedPanel extends WorkProgramDetailedPanel {

  private static final long serialVersionUID = -6276989210801205580L;

  /**
   * Vrai si le statut du programme de travaux est "Refusé".
   */
  private boolean otherStatus;

  public static String DT_R = "Le programme de travaux n'est pas éditable.";

  public static String PT_ARCHIVATED = "Le programme de travaux est archivé.";

  public static String PT_OTHER_STATUS = "Le statut du programme de travaux est Refusé.";

  public ReceivedWorkProgramDetailedPanel(WorkProgramsWrapper wrapper) {
    super(wrapper, false);
  }

  /********************* AUTRES *****************************************************************************************************/

  /**
   * @return le panel de validation.
   */
  @Override
  protected A3DValidationButtonsPanel createValidationPanel() {
    // OK starts disabled whatever the mode, and both buttons route to the inherited manageOk and
    // manageCancel handlers.
    validationButtonsPanel = new A3DValidationButtonsPanel();
    validationButtonsPanel.addMyA3DValidationPanelEvent(new A3DValidationPanelEvent() {

      @Override
      public void onCancelButtonEvent() {
        manageCancel();
      }

      @Override
      public void onOkButtonEvent() {
        manageOk();
      }

    });
    validationButtonsPanel.setOKButtonEnabled(false);
    // When read-only the panel can only be dismissed, so OK is hidden and the cancel button is
    // relabelled as a close action.
    if (isInReadOnly()) {
      validationButtonsPanel.setOKButtonVisible(false);
      validationButtonsPanel.setCancelButtonName("Fermer");
    }
    return validationButtonsPanel;
  }

  /**
   * @return le A3DToolTipPanel d'infos
   */
  @Override
  protected A3DToolTipPanel createInformationPanel() {
    // Stays null, giving no information panel, unless the panel is read-only and at least one
    // reason below applies.
    A3DToolTipPanel ttp = null;
    if (isInReadOnly()) {
      String info = "";
      if (!havePTRightModify) {
        info += "<br/>" + OT_MODIFY + " \"PROGRAMME DE TRAVAUX\".";
      }
      if (otherStatus) {
        info += "<br/>" + PT_OTHER_STATUS;
      }
      if (getCurrentWrapper().isArchived()) {
        info += "<br/>" + PT_ARCHIVATED;
      }
      if (A3DStringUtils.stringNotNullOrEmpty(info)) {
        // Each reason already starts with a line break, so the red heading comes first and the
        // reasons follow one per line. For example, a refused, archived program yields the
        // heading, then the refused line, then the archived line.
        info = AbstractDetailedPanel.FONT_RED + DT_R + AbstractDetailedPanel.FONT_END + info;
        ttp = new A3DToolTipPanel();
        ttp.setInfoText("<html><body>" + info + "</body>" + "</html>");
      }
    }
    return ttp;
  }

  /**
   * Does nothing when no configuration is available, leaving the modify right, refused flag and
   * read-only state unchanged.
   */
  @Override
  protected void initData() {
    if (getTravauxProgrammationConfiguration() != null) {
      // Droit de modification d'un PT
      havePTRightModify = RightManager.getInstance().getObjectRight("464",
          7,
          getCurrentWrapper().getLstView());
      // Le statut du PT : pas éditable si en "Refusé"
      otherStatus = this.getWorkWrapper().getWork().isRefused();
      // Le PT doit être modifiable + pas archivé
      setReadOnly(!havePTRightModify || otherStatus
          || getCurrentWrapper().isArchived());
    }
  }

}
