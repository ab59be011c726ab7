package net.torlatix.tp.graphics.programmation.workprograms.receivedworkprograms.table.interfaces;

import java.util.List;

import net.torlatix.shared.graphics.table.panel.interfaces.ICommonHierarchicalTableObserver;
import net.torlatix.tp.graphics.programmation.workprograms.currentworkprograms.table.model.WorkProgramsWrapper;

/**
 * Observeur d'un panel qui observe un tableau hiérarchique.
 */
public interface IReceivedWorkProgramsMainObserver extends ICommonHierarchicalTableObserver {

  /**
   * D&eacute;clench&eacute; lors d'une demande d'affectation automatique
   * @param ptLst a update (envoy&eacute;)
   */
  public void onAutomaticAssignment(List<WorkProgramsWrapper> ptLst);

}
