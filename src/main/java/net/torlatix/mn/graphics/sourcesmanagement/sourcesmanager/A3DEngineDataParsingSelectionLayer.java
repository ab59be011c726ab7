/*
 * Keeps a set of selection observers and relays each clear or selection event to every one of
 * them, while clearSelection delegates to the engine communication center. A second set holds
 * observers that are being notified. An observer is added before its callback and removed after
 * it, so if that callback fires back through this layer, the same observer is skipped instead of
 * recursing without end.
 */
package net.torlatix.mn.graphics.sourcesmanagement.sourcesmanager;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;

import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.jme_engine.jmecontroller.communication.A3DJMEDataCommunicationCenter;
import net.torlatix.mn.graphics.sourcesmanagement.sourcesmanager.interfaces.IEngineGtpSelectionEvent;
import net.torlatix.shared.A3DStringUtils;

public abstract class A3DEngineDataParsingSelectionLayer extends A3DEngineDataParsingConfigurationLayer implements IEngineGtpSelectionEvent {

  /**
   * Synchronized set created on first access; adding the same observer twice keeps a single entry.
   */
  private Collection<IEngineGtpSelectionEvent> lstSelectionObservers;
  /**
   * Holds observers whose callback is running; an entry is removed as soon as that callback
   * returns normally.
   */
  private Collection<IEngineGtpSelectionEvent> lstLockedObs;

  @Override
  public void fireClearGtpSelection() {
    for (final IEngineGtpSelectionEvent cSelObs : getLstSelectionObservers()) {
      // Re-entrance guard: an observer already in the locked set is not notified again during its
      // own callback.
      if (!getLstLockedObs().contains(cSelObs)) {
        getLstLockedObs().add(cSelObs);
        cSelObs.fireClearGtpSelection();
        getLstLockedObs().remove(cSelObs);
      }
    }
  }

  @Override
  public void clearSelection() {
    A3DJMEDataCommunicationCenter.getInstance().cleanSelection();
  }

  @Override
  public void fireIGTPObjectSelectionEvent(final Collection<IGTPObject> cGtpObjects, final boolean clearSelection) {
    for (final IEngineGtpSelectionEvent cSelObs : getLstSelectionObservers()) {
      if (!getLstLockedObs().contains(cSelObs)) {
        getLstLockedObs().add(cSelObs);
        cSelObs.fireIGTPObjectSelectionEvent(cGtpObjects, clearSelection);
        getLstLockedObs().remove(cSelObs);
      }
    }
  }

  @Override
  public void fireIGTPObjectSelectionEvent(final IGTPObject cGtpObject, final boolean clearSelection) {
    // A null object or one whose id is null or empty is dropped without notifying anyone.
    if ((cGtpObject != null) && A3DStringUtils.stringNotNullOrEmpty(cGtpObject.getId())) {
      for (final IEngineGtpSelectionEvent cSelObs : getLstSelectionObservers()) {
        if (!getLstLockedObs().contains(cSelObs)) {
          getLstLockedObs().add(cSelObs);
          cSelObs.fireIGTPObjectSelectionEvent(cGtpObject, clearSelection);
          getLstLockedObs().remove(cSelObs);
        }
      }
    }
  }

  @Override
  public void fireIGTPGuidSelectionEvent(final Collection<String> cGtpGuid, final boolean clearSelection) {
    for (final IEngineGtpSelectionEvent cSelObs : getLstSelectionObservers()) {
      if (!getLstLockedObs().contains(cSelObs)) {
        getLstLockedObs().add(cSelObs);
        cSelObs.fireIGTPGuidSelectionEvent(cGtpGuid, clearSelection);
        getLstLockedObs().remove(cSelObs);
      }
    }
  }

  @Override
  public void fireIGTPGuidSelectionEvent(final String cGtpGuid, final boolean clearSelection) {
    for (final IEngineGtpSelectionEvent cSelObs : getLstSelectionObservers()) {
      if (!getLstLockedObs().contains(cSelObs)) {
        getLstLockedObs().add(cSelObs);
        cSelObs.fireIGTPGuidSelectionEvent(cGtpGuid, clearSelection);
        getLstLockedObs().remove(cSelObs);
      }
    }
  }

  /**
   * @return the lstSelectionObservers
   */
  protected Collection<IEngineGtpSelectionEvent> getLstSelectionObservers() {
    // Created lazily, so the fire methods notify nobody until observers are added to the returned
    // set.
    if (lstSelectionObservers == null) {
      lstSelectionObservers = Collections.synchronizedSet(new HashSet<IEngineGtpSelectionEvent>());
    }
    return lstSelectionObservers;
  }

  /**
   * @return the lstLockedObs
   */
  protected Collection<IEngineGtpSelectionEvent> getLstLockedObs() {
    if (lstLockedObs == null) {
      lstLockedObs = new HashSet<IEngineGtpSelectionEvent>();
    }
    return lstLockedObs;
  }
}
