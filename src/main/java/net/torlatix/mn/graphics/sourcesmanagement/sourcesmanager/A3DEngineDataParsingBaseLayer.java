/*
 * Base layer that gathers GTP objects mapped to engine UUIDs across every parser registered in the
 * shared parsing center, merging their answers into sets or maps. It also receives manager log
 * events, queues each line, and hands lines one at a time to a task that appends them to the
 * current log panel's text area through a lazily built executor. Colour choosers convert the
 * picked Swing colour to a JME colour, register it for the selected UUIDs and trigger a
 * colorization selection. Configurations, queue and executors are created on first getter call and
 * then reused by this instance.
 */
package net.torlatix.mn.graphics.sourcesmanagement.sourcesmanager;

import com.jme.renderer.ColorRGBA;

import java.awt.Color;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Map.Entry;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.swing.JColorChooser;

import net.torlatix.core.GMAOMNDataManager;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.IGTPDataManager;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.inout.common.interfaces.logs.IA3dManagerLogDispatch;
import net.torlatix.interfaces.communication.IEngineInitialisationEvent;
import net.torlatix.interfaces.communication.IEngineQueryEvent;
import net.torlatix.jme_engine.jmecontroller.communication.A3DJMEDataCommunicationCenter;
import net.torlatix.jme_engine.jmecontroller.scenepicking.A3DSceneRenderCenter;
import net.torlatix.jme_engine.jmecontroller.scenepicking.objects.A3DSceneRenderedColors;
import net.torlatix.mn.graphics.shared.A3DSupportedParsingCenter;
import net.torlatix.mn.graphics.sourcesmanagement.sourcesmanager.interfaces.IEngineDataParsing;
import net.torlatix.mn.graphics.sourcesmanagement.sourcesmanager.interfaces.IEngineDataParsingCenter;
import net.torlatix.mn.objects.setting.MaquetteNumeriqueConfiguration;
import net.torlatix.rp.objects.setting.ReferentielPatrimoineConfiguration;
import net.torlatix.shared.concurrency.A3DGSTNPoolThreadsExecutor;

import org.apache.log4j.Logger;

public abstract class A3DEngineDataParsingBaseLayer implements IEngineDataParsingCenter,
                                                               IEngineQueryEvent,
                                                               IA3dManagerLogDispatch,
                                                               IEngineInitialisationEvent {
  /**
   * Appends one queued message to the current log panel's text area; a null message is skipped but
   * still returned.
   */
  private class A3DEngineLogDispatchTask implements Callable<String> {
    private String msg;
    
    public A3DEngineLogDispatchTask(String msg) {
      this.msg = msg;
    }
    
    @Override
    public String call() throws Exception {
      if (msg != null) {
        A3DJMEDataCommunicationCenter.getInstance().getCurrentLogPanel().getTextArea().append(msg);
      }

      return msg;
    }
  }

  private final static Logger logger = Logger.getLogger(A3DEngineDataParsingBaseLayer.class);
  /**
   * Resolved once, when the instance is built, from the GTP data factory.
   */
  protected final IGTPDataManager gtpDataManager = GTPDataFactory.getGTPDataFactory().getDataManager();

  protected MaquetteNumeriqueConfiguration mnDataConf;
  protected ReferentielPatrimoineConfiguration rpDataConf;
  /**
   * Protected fields are null until their getter first runs, so subclasses should read them
   * through the getters.
   */
  protected LinkedBlockingQueue<String> messageQueue;
  protected A3DGSTNPoolThreadsExecutor<String> poolGstnExecutor;
  protected ExecutorService executorService;

  /**
   * Union over all parsers; the HashSet drops objects that several parsers return, by their equals
   * and hashCode, and no parsers gives an empty set.
   */
  protected Collection<IGTPObject> extractIGtpObjectMapped(final UUID cUuid) {
    final Collection<IGTPObject> foundGtp = new HashSet<IGTPObject>();

    for (final IEngineDataParsing<?> cParser : getA3dSupportedParsers().values()) {
      foundGtp.addAll(cParser.extractGtpObjects(cUuid));
    }

    return foundGtp;
  }

  /**
   * @param cUuid
   * @return une Map avec la clef étant le guid de l'objet GTP associé à cet UUID
   */
  protected Map<String, IGTPObject> extractMapIGtpObjectMapped(final UUID cUuid) {
    // Keyed by getId, so when two parsers return objects with the same id, the one from the parser
    // iterated later replaces the earlier one.
    final Map<String, IGTPObject> foundGtp = new HashMap<String, IGTPObject>();

    for (final IEngineDataParsing<?> cParser : getA3dSupportedParsers().values()) {
      final Collection<IGTPObject> tmp = cParser.extractGtpObjects(cUuid);
      for (final IGTPObject cTmp : tmp) {
        foundGtp.put(cTmp.getId(), cTmp);
      }
    }

    return foundGtp;
  }

  /**
   * Extraction des noeuds Cic via les conteneurs de mapping des parseurs
   * @param engUuid UUID du noeud universalis dont on souhaite récupérer les sons
   * @return les noeuds Cic fils du noeud UUID Universalis passé en paramètre
   */
  protected Collection<IGTPObject> extractCicGtpObjects(final UUID engUuid) {
    // For each parser and each non-null data source, every mapping-container entry whose UUID
    // collection contains engUuid adds its key object; null data sources are skipped.
    final Collection<IGTPObject> gtpSons = new HashSet<IGTPObject>();
    for (final IEngineDataParsing<?> cParser : getA3dSupportedParsers().values()) {
      final Collection<IGTPObject> dataSrcs = cParser.getDataSrcWorkers();
      
      for (final IGTPObject dataSrc : dataSrcs) {
        if(dataSrc != null) {
          for (final Entry<IGTPObject, Collection<UUID>> cEntry : cParser.getLibraryWorker(dataSrc).getMappingContainer().entrySet()) {
            if (cEntry.getValue().contains(engUuid)) {
              gtpSons.add(cEntry.getKey());
            }
          }
        }
      }
    }
    return gtpSons;
  }

  /**
   * Merges the per-type maps of all parsers; for the same type and UUID, putAll makes the later
   * parser's collection replace the earlier one rather than joining it.
   */
  protected Map<IGTPObjectType, Map<UUID, Collection<IGTPObject>>> extractMapIGtpObjectMapped(final Collection<UUID> lstUUids) {
    final Map<IGTPObjectType, Map<UUID, Collection<IGTPObject>>> res = new HashMap<IGTPObjectType, Map<UUID, Collection<IGTPObject>>>();
    Map<IGTPObjectType, Map<UUID, Collection<IGTPObject>>> foundGtp = null;
    for (final IEngineDataParsing<?> cParser : getA3dSupportedParsers().values()) {
      foundGtp = cParser.extractMapGtpObjects(lstUUids);
      for (final Entry<IGTPObjectType, Map<UUID, Collection<IGTPObject>>> cEntry : foundGtp.entrySet()) {
        Map<UUID, Collection<IGTPObject>> tMap = res.get(cEntry.getKey());
        if (tMap == null) {
          tMap = new HashMap<UUID, Collection<IGTPObject>>();
          res.put(cEntry.getKey(), tMap);
        }
        tMap.putAll(cEntry.getValue());
      }
      // The parser's result map is emptied once copied; res keeps its own inner maps, so the
      // copied entries survive.
      foundGtp.clear();
    }

    return res;
  }

  /**
   * Extraction Cic uniquement
   * @param lstUUids
   * @return les noeud Cic associés aux UUIDs passés et classés par classe de l'objet Cic
   */
  protected Map<IGTPObjectType, Map<UUID, Collection<IGTPObject>>> extractCicGtpObjectMapped(final Collection<UUID> lstUUids) {
    // Groups Cic objects by their object type, then by the UUID they were found for. Example: UUID
    // u mapped to a and b, both of type T1, gives {T1: {u: {a, b}}}. UUIDs with no mapped object
    // do not appear, and each UUID triggers a full scan of all parsers' mapping containers.
    final Map<IGTPObjectType, Map<UUID, Collection<IGTPObject>>> res = new HashMap<IGTPObjectType, Map<UUID, Collection<IGTPObject>>>();

    Collection<IGTPObject> tmp = null;
    for (final UUID cUuid : lstUUids) {
      tmp = extractCicGtpObjects(cUuid);
      IGTPObjectType cType = null;
      for (final IGTPObject cObj : tmp) {
        cType = cObj.getTheObjectType();
        Map<UUID, Collection<IGTPObject>> mapObj = res.get(cType);
        if (mapObj == null) {
          mapObj = new HashMap<UUID, Collection<IGTPObject>>();
          res.put(cType, mapObj);
        }
        Collection<IGTPObject> lstObj = mapObj.get(cUuid);
        if (lstObj == null) {
          lstObj = new HashSet<IGTPObject>();
          mapObj.put(cUuid, lstObj);
        }
        lstObj.add(cObj);
      }
    }
    return res;
  }

  /**
   * Union of the UUIDs each parser keeps from the given list; duplicates across parsers collapse
   * in the HashSet.
   */
  public Collection<UUID> filterEngineUuids(final Collection<UUID> lstOrgUuids) {
    final Collection<UUID> fltRes = new HashSet<UUID>();
    for (final IEngineDataParsing<?> cParser : getA3dSupportedParsers().values()) {
      fltRes.addAll(cParser.filterEngineUuids(lstOrgUuids));
    }
    return fltRes;
  }

  /**
   * Waits up to 100 ms for one message and dispatches only that one, so each dispatch call prints
   * at most one queued line. If interrupted while waiting, nothing is removed and the line stays
   * queued for a later call.
   */
  protected void launchPrintLog() {
    try {
      final String currentMessage = getMessageQueue().poll(100, TimeUnit.MILLISECONDS);
      if (currentMessage != null) {
        getLogPoolGstnExecutor().submit(new A3DEngineLogDispatchTask(currentMessage));
      }
    } catch (final InterruptedException e) {
      logger.warn("Un message de log n'a pu être imprimé dans le panneau.");
    }
  }

  @Override
  public void onDispatchEventLog(final ManagerLogDispatchType logType, final String logContent) {
    // A newline is added so successive messages land on separate lines in the text area.
    getMessageQueue().add(logContent + "\n");
    launchPrintLog();
  }

  @Override
  public void onDispatchLine100Event(final ManagerLogDispatchType logType) {
    // Builds a separator of 100 dashes; the log type is ignored.
    String line = "";
    for (int i = 0; i < 100; i++)
      line += "-";

    getMessageQueue().add(line + "\n");
    launchPrintLog();
  }

  @Override
  public void onDispatchLine50Event(final ManagerLogDispatchType logType) {
    // Same as the 100-dash separator but 50 dashes long.
    String line = "";
    for (int i = 0; i < 50; i++)
      line += "-";

    getMessageQueue().add(line + "\n");
    launchPrintLog();
  }

  /**
   * Progress events are ignored by this layer.
   */
  @Override
  public void onDispatchImportProgressEvent(final int current, final int max, final String stepMsg) {
  }

  /**
   * @param currentUuid
   *            Uuid du patrimoine sélectionné
   * @return la couleur choisie via un color chooser
   */
  protected Color chooseCustomColor(final UUID currentUuid) {


    // Modal dialog owned by the desktop frame, preset to red; it returns null on cancel, and then
    // nothing is registered and null is returned.
    final java.awt.Color swingColor = JColorChooser.showDialog(DeskTopFrame.getInstance(),
          "Choisir une couleur personnalisée",
          java.awt.Color.RED);
    if (swingColor != null) {
      // Each 0–255 channel is divided by 255, e.g. red 255 gives 1.0 and 128 about 0.502; alpha is
      // fixed at 0.8. The colour is registered for the UUID before the object is selected in
      // colorization mode, so the selection renders with it.
      final ColorRGBA jmeColor = new ColorRGBA(((float) swingColor.getRed()) / 255.f, ((float) swingColor.getGreen()) / 255.f, ((float) swingColor.getBlue()) / 255.f, 0.8f);

      A3DSceneRenderCenter.getInstance().addCustomColorAssociated(currentUuid, jmeColor);
      A3DJMEDataCommunicationCenter.getInstance().selectionEngineObjectFromUUID(currentUuid, true, A3DSceneRenderedColors.RenderedColorMode.COLORIZATION);
    }

    return swingColor;
  }

  /**
   * @param currentUuids
   *            Uuids des patrimoines sélectionnés
   * @return la couleur choisie via un color chooser
   */
  protected Color chooseCustomColor(final Collection<UUID> currentUuids) {


    // Same flow for several UUIDs: the dialog opens even for an empty collection, the colour is
    // registered for each UUID, then one selection call covers them all.
    final java.awt.Color swingColor = JColorChooser.showDialog(DeskTopFrame.getInstance(),
          "Choisir une couleur personnalisée",
          java.awt.Color.RED);
    if (swingColor != null) {
      final ColorRGBA jmeColor = new ColorRGBA(((float) swingColor.getRed()) / 255.f, ((float) swingColor.getGreen()) / 255.f, ((float) swingColor.getBlue()) / 255.f, 0.8f);
      for (final UUID cUuid : currentUuids) {
        A3DSceneRenderCenter.getInstance().addCustomColorAssociated(cUuid, jmeColor);
      }
      A3DJMEDataCommunicationCenter.getInstance().selectionEngineObjectFromUUID(currentUuids, true, A3DSceneRenderedColors.RenderedColorMode.COLORIZATION);
    }

    return swingColor;
  }

  /**
   * Created lazily as an unbounded queue, so add never blocks or fails for capacity.
   */
  public LinkedBlockingQueue<String> getMessageQueue() {
    if (messageQueue == null) {
      messageQueue = new LinkedBlockingQueue<String>();
    }
    return messageQueue;
  }

  /**
   * @return the mnDataConf
   */
  protected MaquetteNumeriqueConfiguration getMnDataConf() {
    if (mnDataConf == null) {
      // Looked up once for the workspace current at first call; later calls reuse it even if the
      // current workspace changes.
      mnDataConf = GMAOMNDataManager.getMNDataManager().getMaquetteNumeriqueConfiguration(DeskTopFrame.getCurrentWorkspace().getId());
    }
    return mnDataConf;
  }

  protected ExecutorService getLogExecutorService() {
    if (executorService == null) {
      // A single worker thread, so submitted log tasks do not run concurrently with each other.
      executorService = Executors.newSingleThreadExecutor();
    }
    return executorService;
  }

  /**
   * @return the poolGstnExecutor
   */
  protected A3DGSTNPoolThreadsExecutor<String> getLogPoolGstnExecutor() {
    if (poolGstnExecutor == null) {
      // Built over the log executor service with 1 as its second argument.
      poolGstnExecutor = new A3DGSTNPoolThreadsExecutor<String>(getLogExecutorService(), 1);
    }
    return poolGstnExecutor;
  }

  /**
   * @return the rpDataConf
   */
  protected ReferentielPatrimoineConfiguration getRpDataConf() {
    if (rpDataConf == null) {
      // Looked up once, like the MN configuration, for the workspace current at first call.
      rpDataConf = GMAOMNDataManager.getRPDataManager().getReferentielPatrimoineConfiguration(DeskTopFrame.getCurrentWorkspace().getId());
    }
    return rpDataConf;
  }

  /**
   * Every extraction above iterates this shared map's values, and its iteration order decides
   * which parser wins where later results overwrite earlier ones.
   */
  protected Map<A3DSupportedParsingCenter.EngineImportType, IEngineDataParsing<?>> getA3dSupportedParsers() {
    return A3DSupportedParsingCenter.getInstance().getA3dSupportedParsers();
  }
}
