/*
 * Files report entries by EtatGroup in a TreeMap and builds JTree nodes from them. init must be
 * called first: it replaces the map and files each entry under its getGroup key, keeping array
 * order within a group. One createTree builds a grouped tree in which ungrouped entries sit
 * directly under the base node. The other builds a flat, name-sorted list filtered by a
 * case-insensitive substring, then reloads the tree model. getFirstEtatDataFromReqId scans groups
 * in id order and returns the first entry with the given id, or null.
 */
package net.torlatix.gtp.editors.editoretatv2.dataType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

public class EtatList
{
	/**
	 * Keys compare by group id only, so the first EtatGroup seen for an id supplies that key's
	 * name and report group.
	 */
	TreeMap<EtatGroup,ArrayList<EtatData>> dataMap = new TreeMap<EtatGroup, ArrayList<EtatData>>();
	
public EtatData getFirstEtatDataFromReqId(int idReq)
{
	List<EtatData> listEtatForGroup;
	Iterator<EtatData> iEtatData;
	EtatGroup currentGroup;
	
	Iterator<EtatGroup> iGroup = dataMap.keySet().iterator();
	while(iGroup.hasNext())
	{
		currentGroup=	iGroup.next();
		listEtatForGroup = dataMap.get(currentGroup);
		iEtatData = listEtatForGroup.iterator();
		while(iEtatData.hasNext())
		{
			EtatData EtatData1 = iEtatData.next();
			if(EtatData1.getId()==idReq)
				return EtatData1;
		}
	}
	return null;
}

public void init(EtatData[] tabEtat)
{
	List<EtatData> dataList;
	dataMap = new  TreeMap<EtatGroup, ArrayList<EtatData>>();
		
	// An empty array leaves the map empty.
	for(int i=0;i!=tabEtat.length;i++)
	{
		// getGroup returns a new object on every call. The lookup still finds the existing key
		// because the TreeMap matches keys by compareTo on the id.
		dataList = dataMap.get(tabEtat[i].getGroup());
		if(dataList==null)
		{
			ArrayList<EtatData> data = new ArrayList<EtatData>();
			dataMap.put(tabEtat[i].getGroup(),data);
			dataList = dataMap.get(tabEtat[i].getGroup());
		}
		dataList.add(tabEtat[i]);
	}
}

public void createTree(JTree currentTree,DefaultMutableTreeNode baseTreeNode,String filter,boolean freeChildBefore)
{
	// When freeChildBefore is false, the new nodes are added after the existing children.
	if(freeChildBefore)
	{
		// Clearing the selection first drops any selection that points at children about to be
		// removed.
		currentTree.getSelectionModel().clearSelection();
		baseTreeNode.removeAllChildren();
	}
	
	DefaultMutableTreeNode newEtatLeaf;
	List<EtatData> listEtatForGroup;
	Iterator<EtatData> iEtatData;
	Iterator<String> iResult;
	EtatGroup currentGroup;
	String currentStr;
	
    // on trie le resultat
	TreeMap<String, EtatData> mapFindObject = new TreeMap<String, EtatData>();
	Iterator<EtatGroup> iGroup = dataMap.keySet().iterator();
	while(iGroup.hasNext())
	{
		currentGroup=	iGroup.next();
		listEtatForGroup = dataMap.get(currentGroup);
		
		iEtatData = listEtatForGroup.iterator();
		while(iEtatData.hasNext())
		{
			EtatData EtatData1 = iEtatData.next();
			
			// Matching ignores case: the filter "ab" matches "Abc" and "cab". An empty filter
			// matches every entry.
			if(EtatData1.getName().toUpperCase().contains(filter.toUpperCase()))
			{
				// Results are keyed by name, so entries that share a name keep only the last one
				// seen. The result comes out in name order across all groups.
				mapFindObject.put(EtatData1.getName(),EtatData1);
			}
		}
	}
	
	iResult = mapFindObject.keySet().iterator();
	while(iResult.hasNext())
	{
		currentStr = iResult.next();
		newEtatLeaf = new DefaultMutableTreeNode(mapFindObject.get(currentStr));
		baseTreeNode.add(newEtatLeaf);
	}
	((DefaultTreeModel)currentTree.getModel()).reload();
}
			
		
	/**
	 * Group nodes hold an EtatGroup and leaves hold an EtatData, so both display through their
	 * toString names.
	 */
	public void createTree(JTree currentTree,DefaultMutableTreeNode baseTreeNode,boolean freeChildBefore)
	{
		if(freeChildBefore)
		{
			currentTree.getSelectionModel().clearSelection();
			baseTreeNode.removeAllChildren();
		}
		DefaultMutableTreeNode newGroupLeaf,newEtatLeaf;
		List<EtatData> listEtatForGroup;
		Iterator<EtatData> iEtatData;
		
		EtatGroup currentGroup;
		Iterator<EtatGroup> iGroup = dataMap.keySet().iterator();
		while(iGroup.hasNext())
		{
			currentGroup=	iGroup.next();
			// The placeholder group -1 gets no group node. Its entries become siblings of the
			// group nodes and, since -1 sorts first, come before groups with non-negative ids.
			if(currentGroup.getId()!=-1)    //s'il ne s'agit pas d'une requete sans groupe
			{
				newGroupLeaf = new DefaultMutableTreeNode(currentGroup);
				baseTreeNode.add(newGroupLeaf);
	
				listEtatForGroup = dataMap.get(currentGroup);
				
				iEtatData = listEtatForGroup.iterator();
				while(iEtatData.hasNext())
				{
					EtatData EtatData1 = iEtatData.next();
					newEtatLeaf = new DefaultMutableTreeNode(EtatData1);
					newGroupLeaf.add(newEtatLeaf);
				}
			}
			else
			{
				listEtatForGroup = dataMap.get(currentGroup);
				iEtatData = listEtatForGroup.iterator();
				while(iEtatData.hasNext())
				{
					EtatData EtatData1 = iEtatData.next();
					newEtatLeaf = new DefaultMutableTreeNode(EtatData1);
					baseTreeNode.add(newEtatLeaf);
				}
			}
		}
	}
}
