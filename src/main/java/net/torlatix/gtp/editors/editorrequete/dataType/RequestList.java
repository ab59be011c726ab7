/*
 * Sorts request entries into their RequestGroup and builds Swing tree nodes from them. init
 * rebuilds the map from an array, and both createTree variants read that map: one nests requests
 * under group nodes, the other lists name-filtered requests flat. Because the map is a TreeMap,
 * groups come out in ascending id order, and requests keep their array order within a group.
 */
package net.torlatix.gtp.editors.editorrequete.dataType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

public class RequestList {
  /**
   * Keys are compared by RequestGroup.compareTo, which uses only the id, so two groups with the
   * same id but different names count as one key.
   */
  TreeMap<RequestGroup, ArrayList<RequestData>> dataMap = new TreeMap<RequestGroup, ArrayList<RequestData>>();

  /**
   * Scans groups in id order and requests in insertion order, and returns the first request whose
   * id matches. Returns null if none matches or the map is empty.
   */
  public RequestData getFirstRequestDataFromReqId(int idReq) {
    Iterator<RequestGroup> iGroup = dataMap.keySet().iterator();
    while (iGroup.hasNext()) {
      RequestGroup currentGroup;
      currentGroup = iGroup.next();
      List<RequestData> listRequestForGroup = dataMap.get(currentGroup);
      Iterator<RequestData> iRequestData = listRequestForGroup.iterator();
      while (iRequestData.hasNext()) {
        RequestData requestData = iRequestData.next();
        if (requestData.getId() == idReq)
          return requestData;
      }
    }
    return null;
  }

  /**
   * Replaces any earlier content. getGroup creates a new object on each call, yet the lookup still
   * finds the existing key because the map compares ids; the first request of a group supplies the
   * stored key, its name included.
   */
  public void init(RequestData[] tabRequest) {
    dataMap = new TreeMap<RequestGroup, ArrayList<RequestData>>();

    for (int i = 0; i != tabRequest.length; i++) {
      List<RequestData> dataList = dataMap.get(tabRequest[i].getGroup());
      if (dataList == null) {
        ArrayList<RequestData> data = new ArrayList<RequestData>();

        dataMap.put(tabRequest[i].getGroup(), data);

        dataList = dataMap.get(tabRequest[i].getGroup());
      }
      dataList.add(tabRequest[i]);
    }
  }

  /**
   * Keeps a request when its name contains the filter, ignoring case, so an empty filter keeps all
   * of them. Results are keyed by name: they appear in name order, and requests sharing a name
   * collapse to the last one scanned. The model reload at the end makes the tree show the new
   * children.
   */
  public void createTree(JTree currentTree, DefaultMutableTreeNode baseTreeNode,
      String filter, boolean freeChildBefore) {
    if (freeChildBefore) {
      currentTree.getSelectionModel().clearSelection();
      baseTreeNode.removeAllChildren();
    }

    TreeMap<String, RequestData> mapFindObject = new TreeMap<String, RequestData>();
    Iterator<RequestGroup> iGroup = dataMap.keySet().iterator();
    while (iGroup.hasNext()) {
      RequestGroup currentGroup = iGroup.next();
      List<RequestData> listRequestForGroup = dataMap.get(currentGroup);
      Iterator<RequestData> iRequestData = listRequestForGroup.iterator();
      while (iRequestData.hasNext()) {
        RequestData requestData = iRequestData.next();
        if (requestData.getName().toUpperCase()
            .contains(filter.toUpperCase())) {
          mapFindObject.put(requestData.getName(), requestData);
        }
      }
    }

    Iterator<String> iResult = mapFindObject.keySet().iterator();
    while (iResult.hasNext()) {
      String currentStr = iResult.next();
      DefaultMutableTreeNode newRequestLeaf = new DefaultMutableTreeNode(mapFindObject.get(currentStr));
      baseTreeNode.add(newRequestLeaf);
    }
    ((DefaultTreeModel) currentTree.getModel()).reload();
  }

  public void createTree(JTree currentTree, DefaultMutableTreeNode baseTreeNode, boolean freeChildBefore) {
    if (freeChildBefore) {
      currentTree.getSelectionModel().clearSelection();
      baseTreeNode.removeAllChildren();
    }

    Iterator<RequestGroup> iGroup = dataMap.keySet().iterator();
    while (iGroup.hasNext()) {
      RequestGroup currentGroup = iGroup.next();
      if (currentGroup.getId() != -1) {
        DefaultMutableTreeNode newGroupLeaf = new DefaultMutableTreeNode(
            currentGroup);
        baseTreeNode.add(newGroupLeaf);
        List<RequestData> listRequestForGroup = dataMap.get(currentGroup);
        Iterator<RequestData> iRequestData = listRequestForGroup.iterator();
        while (iRequestData.hasNext()) {
          RequestData requestData = iRequestData.next();
          DefaultMutableTreeNode newRequestLeaf = new DefaultMutableTreeNode(
              requestData);
          newGroupLeaf.add(newRequestLeaf);
        }
      } else {
        // requests without a group are added directly under the base node
        List<RequestData> listRequestForGroup = dataMap.get(currentGroup);
        Iterator<RequestData> iRequestData = listRequestForGroup.iterator();
        while (iRequestData.hasNext()) {
          RequestData requestData = iRequestData.next();
          DefaultMutableTreeNode newRequestLeaf = new DefaultMutableTreeNode(
              requestData);
          baseTreeNode.add(newRequestLeaf);
        }
      }
    }
  }

}
