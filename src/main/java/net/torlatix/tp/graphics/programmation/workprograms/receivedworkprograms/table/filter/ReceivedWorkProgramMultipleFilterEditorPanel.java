/*
 * Supplies a multiple filter editor with the attributes and views it may filter on for work
 * programs. getAttributesMapByObjectType builds a fresh nested map on every call, keyed by object
 * type, then by category, then holding a list of attribute identifiers. The two view methods each
 * look up the current workspace's configuration at call time and return one of its view maps, or
 * null when that workspace has no configuration.
 */
package net.torlatix.tp.graphics.programmation.workprograms.receivedworkprograms.table.filter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.torlatix.core.GMAODataManager;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.shared.constants.A3DFixedConstants;
import net.torlatix.shared.graphics.customfiltereditor.MultipleCustomFilterEditorPanel;
import net.torlatix.tp.objects.setting.TravauxProgrammationConfiguration;

/**
 * Edition des filtres sur les tableaux à office concernés un objet choisi généralement dans une liste de sélection graphique A3D.
 */
public class ReceivedWorkProgramMultipleFilterEditorPanel extends MultipleCustomFilterEditorPanel {

  private static final long serialVersionUID = -2837933504849863716L;

  /**
   * Constructeur
   * @param storageObjectLstWithStorageObject
   */
  public ReceivedWorkProgramMultipleFilterEditorPanel(List<IGTPObject> storageObjectLstWithStorageObject) {
    super(storageObjectLstWithStorageObject);
  }

  @Override
  protected Map<String, Map<String, List<String>>> getAttributesMapByObjectType() {
    // Only object type "464" is described; its map has three category keys: the identity category
    // with four attribute identifiers, and categories "16" and "20" with two each.
    Map<String, Map<String, List<String>>> res = new HashMap<String, Map<String, List<String>>>();
    res.put("464", new HashMap<String, List<String>>());
    res.get("464").put(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, new ArrayList<String>());
    res.get("464").put("16", new ArrayList<String>());
    res.get("464").put("20", new ArrayList<String>());
    res.get("464").get(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID).add("4");
    res.get("464").get(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID).add("478");
    res.get("464").get(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID).add("479");
    res.get("464").get(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID).add("459");
    // Lists keep insertion order, so category "20" ends up holding "480" then "481" even though
    // these adds are interleaved with those for "16".
    res.get("464").get("20").add("480");
    res.get("464").get("16").add("464");
    res.get("464").get("16").add("466");
    res.get("464").get("20").add("481");
    return res;
  }

  @Override
  protected Map<IGTPViewType, List<IGTPView>> getMapViewsByVT() {
    TravauxProgrammationConfiguration config = null;
    config = GMAODataManager.getTPDataManager().getTravauxProgrammationConfiguration(
        DeskTopFrame.getCurrentWorkspace().getId());
    // With no configuration the parent editor receives null rather than an empty map.
    if (config != null) {
      return config.getWorksProgramViewMap();
    }
    return null;
  }

  @Override
  protected Map<IGTPViewType, List<IGTPView>> getSpatialView() {
    TravauxProgrammationConfiguration config = null;
    config = GMAODataManager.getTPDataManager().getTravauxProgrammationConfiguration(
        DeskTopFrame.getCurrentWorkspace().getId());
    if (config != null) {
      return config.getSpatialViewMap();
    }
    return null;
  }

}
