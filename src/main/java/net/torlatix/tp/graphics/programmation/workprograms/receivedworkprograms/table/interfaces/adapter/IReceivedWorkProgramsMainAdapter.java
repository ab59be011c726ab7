/*
 * Implements every callback of IReceivedWorkProgramsMainObserver as a no-op. A listener can
 * subclass it and override only the events it needs, such as onAutomaticAssignment, while the
 * other events are ignored.
 */
package net.torlatix.tp.graphics.programmation.workprograms.receivedworkprograms.table.interfaces.adapter;

import java.util.List;

import net.torlatix.tp.graphics.programmation.workprograms.currentworkprograms.table.model.WorkProgramsWrapper;
import net.torlatix.tp.graphics.programmation.workprograms.receivedworkprograms.table.interfaces.IReceivedWorkProgramsMainObserver;

/**
 * Adaptateur vide de IReceivedWorkProgramsMainObserver.
 */
public class IReceivedWorkProgramsMainAdapter implements IReceivedWorkProgramsMainObserver {

  @Override
  public void onTableChanged(boolean isChanged) {
  }

  @Override
  public void onRefresh() {
  }

  @Override
  public void onAutomaticAssignment(List<WorkProgramsWrapper> ptLst) {
  }

}
