package net.torlatix.jme_engine.jmeui.swingui.components.a3denginetree.datamodels;

import com.jidesoft.grid.EditorContext;
import com.jidesoft.grid.Expandable;
import com.jidesoft.grid.RootExpandableRow;
import com.jidesoft.grid.TreeTableModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.tree.TreeModel;

import net.torlatix.interfaces.scene.ISceneNodeController;
import net.torlatix.jme_engine.jmeui.swingui.components.a3denginetree.datamodels.row.A3DEngineExpandableRow;
import net.torlatix.jme_engine.jmeui.swingui.components.a3denginetree.interfaces.IA3DTreeNode;
import net.torlatix.shared.lang.Resources;

/**
 * Modèle de la TreeTable du graphe de scène, construit sur un TreeModel.
 */
public class A3DEngineTreeTableModel extends TreeTableModel<A3DEngineExpandableRow>
{	

	/**
	 * Numero de version
	 */
	private static final long serialVersionUID = 2293992633250130525L;

	/**
	 * Le tree Model sur lequel on s'appuie
	 */
	private TreeModel treeModel;

	/**
	 * Nombre de colonnes de l'arbre
	 */
	private static int COLUMN_NUMBER = 3;

	/**
	 * Constante qui correspond au index de la colonne de la table
	 * correspondant à la propriété CHECKED de chaque noeuds
	 */
	public static final int CHECKED = 0;

	/**
	 * Constante qui correspond au index de la colonne de la table
	 * correspondant à la propriété NAME de chaque noeuds
	 */
	public static final int NAME = 1;

	/**
	 * Constante qui correspond au index de la colonne de la table
	 * correspondant à la propriété TYPE de chaque noeuds
	 */
	public static final int TYPE = 2;
	
	
	/**
	 * Map des connexions faites entre les sons et les fils un fois qu'on enlève les bridgeNode.
	 */
	private Map<Object, Map<Integer, Object>> mapSonsBridge;
	
	/**
	 * Liste des lignes qui ont été mappé pour pouvoir les remettre à défauts.
	 */
	private List<A3DEngineExpandableRow> lstMappedRows;

	/**
	 * Noms des colonnes de l'arbre
	 */
	protected static final String[] COLUMN_NAMES = { "",
		Resources.getString("net.torlatix.jme_engine.jmeui.swingui.components.a3denginetree.datamodels.columnName"),
		Resources.getString("net.torlatix.jme_engine.jmeui.swingui.components.a3denginetree.datamodels.columnType") };

	/**
	 * Contexte d'édition par defaut de la TreeTable.
	 */
	public static EditorContext scnGraphEditorContext = new EditorContext("ScnGraphEditorCtx");

	/**
	 * Constructeur de la treeTable
	 *
	 * @param pTreeModel
	 *            le treeModel sur lequel on s'appuie pour contruire l'arbre
	 */
	public A3DEngineTreeTableModel(TreeModel pTreeModel)
	{
		this.treeModel = pTreeModel;
	}

	@Override
	public int getColumnCount()
	{
		return COLUMN_NUMBER;
	}

	@Override
	public String getColumnName(int pColumn)
	{
		// Valid indices are 0 to 2; any other index throws ArrayIndexOutOfBoundsException.
		return COLUMN_NAMES[pColumn];
	}

	@Override
	public boolean isCellEditable(int pRowIndex, int pColumnIndex)
	{
		// seule la première colonne est accessible de l'exterieur
		return (pColumnIndex == CHECKED);
	}

	@Override
	public Class<?> getColumnClass(int columnIndex)
	{
		switch (columnIndex) {
			case CHECKED :
				// Declaring Boolean makes the table use a check box editor for this column.
				return Boolean.class; // pour pas forcer un ? ==> l'éditeur serait un checkBox au
			// lieu d'une case à cocher
			case NAME :
				return A3DEngineExpandableRow.class;
			case TYPE :
				return String.class;
			default:
				return super.getColumnClass(columnIndex);
		}
	}

	@Override
	public Object getValueAt(int pRowIndex, int pColumnIndex)
	{
		A3DEngineExpandableRow cRow = getRowAt(pRowIndex);
		if (cRow == null)
		{
			return null;
		}
		switch (pColumnIndex) {
			case CHECKED :
				return cRow.isChecked();
			case NAME :
				// A filtered row shows an empty name cell instead of itself.
				return !cRow.isvalueFiltered()?cRow:null;
			case TYPE :
				return cRow.getType();
			default:
				return null;
		}
	}

	@Override
	public Object getChild(Object parent, int index)
	{
		
			// The root row is never mapped, so it always uses the default child lookup; the cast
			// below assumes every other parent is an A3DEngineExpandableRow.
			if (!(parent instanceof RootExpandableRow) && ((A3DEngineExpandableRow)parent).isMapped())
			{
				// Rows whose bridge children were flattened read remapped indices from the bridge
				// map first; any index not present there falls through to the superclass lookup.
				Map<Integer, Object> mapIndex = getMapBridge().get(parent);
				if (mapIndex == null)
				{
					return super.getChild(parent, index);
				}
				else
				{
					if (mapIndex.containsKey(index))
					{
						return getMapBridge().get(parent).get(index);
					}
					else
					{
						return super.getChild(parent, index);
					}
				}
			}
			else
			{
				return super.getChild(parent, index);
			}
		
	}

	

	@Override
	public int getChildCount(Object parent)
	{
		if (parent instanceof RootExpandableRow)
		{
			return super.getChildCount(parent);
		}

		// The count starts from the underlying tree model, not from the rows, so each bridge node
		// found below adjusts it by its own child count.
		int childrenInit = treeModel.getChildCount(((A3DEngineExpandableRow)parent).getObject());

		int nbChildren = childrenInit;
		// Index mapping is recorded only the first time the parent is counted.
		boolean mapping = !((A3DEngineExpandableRow)parent).isMapped();

		for (int i = 0; i < childrenInit; i++)
		{
			Object childModel = treeModel.getChild(((A3DEngineExpandableRow)parent).getObject(), i);
			Object childSuper = super.getChild(parent, i);
			// Position of this child once the bridges before it are flattened.
			int index = i + nbChildren - childrenInit;
			if (mapping && index != i)
			{
				Map<Integer, Object> map = getMapBridge().get(parent);
				if (map == null)
				{
					map = Collections.synchronizedMap(new HashMap<Integer, Object>());
				}
				map.put(index, childSuper);
				getMapBridge().put(parent, map);
			}

			if (childModel instanceof ISceneNodeController)
			{
				ISceneNodeController node = (ISceneNodeController)childModel;
				if (node != null && node.isBridgeNode())
				{
					
					// Each bridge child is swapped for its children in the count, e.g. 3 children
					// with one bridge holding 2 gives 3 - 1 + 2 = 4.
					nbChildren = findChildren(node, parent, childSuper, nbChildren, index, childModel);
					
				}
			}

		}

		// The parent is marked and recorded only when indices were remapped, so
		// removeMappedRows can reset it later.
		if (mapping && getMapBridge().containsKey(parent))
		{
			((A3DEngineExpandableRow)parent).setMapped(true);
			getLstMappedRows().add((A3DEngineExpandableRow)parent);
		}

		return nbChildren;
	}


	/**
	 * Remplace un bridge node par ses fils dans le décompte des enfants du parent
	 * et enregistre la correspondance des index dans la map des bridges.
	 */
	private int findChildren(ISceneNodeController node, Object parent, Object childSuper, int nbChildren, int childrenInit,  Object childModel)
	{
		
		// A bridge removes exactly one slot from the count; its children are added back in the
		// return value.
		int nbBridge = 1;
		int nbEntry = nbChildren;
		((A3DEngineExpandableRow)childSuper).setBridge(true);
		int nbChild = treeModel.getChildCount(childModel);
		// Index mapping is recorded only the first time; once the parent is mapped, later calls
		// just recompute the count.
		if (!((A3DEngineExpandableRow)parent).isMapped())
		{
			for (int j = 0; j < nbChild; j++)
			{
				Object subChildModel = treeModel.getChild(((A3DEngineExpandableRow)childSuper).getObject(), j);
				Object subChildSuper = super.getChild(childSuper, j);
				// When the row's cached children lag behind the tree model, clearing them makes
				// the next lookup rebuild the list from the model.
				if (subChildSuper == null && subChildModel != null)
				{
					((A3DEngineExpandableRow)childSuper).setChildren(null);
					subChildSuper = super.getChild(childSuper, j);
				}
				if (subChildModel instanceof ISceneNodeController)
				{
					ISceneNodeController subNode = (ISceneNodeController)subChildModel;

					
					
					
					if (subNode.isBridgeNode())
					{
						// Nested bridges are flattened recursively into the same top-level parent,
						// with their own flattened position as their base offset.
						nbChildren = findChildren(subNode, parent, subChildSuper, nbChildren, childrenInit + j + nbChildren - nbEntry, subChildModel);
					}
					else
					{

						Map<Integer, Object> map = getMapBridge().get(parent);
						if (map == null)
						{
							map = Collections.synchronizedMap(new HashMap<Integer, Object>());
						}
						// Flattened children take indices starting at the bridge's own flattened
						// position, shifted by the nested bridges expanded before them.
						map.put(childrenInit + j + nbChildren - nbEntry, super.getChild(childSuper, j));
						getMapBridge().put(parent, map);
						
						((A3DEngineExpandableRow)super.getChild(childSuper, j)).setParent(((Expandable)parent));

					}
				}
				else
				{
					

					Map<Integer, Object> map = getMapBridge().get(parent);
					if (map == null)
					{
						map = Collections.synchronizedMap(new HashMap<Integer, Object>());
					}
					map.put(childrenInit + j + nbChildren - nbEntry, super.getChild(childSuper, j));
					getMapBridge().put(parent, map);
					((A3DEngineExpandableRow)super.getChild(childSuper, j)).setParent(((Expandable)parent));

				}
			}
		}
		else
		{
			// Nested bridges are still expanded in the count once the parent is mapped.
			for (int j = 0; j < nbChild; j++)
			{
				Object subChildModel = treeModel.getChild(((A3DEngineExpandableRow)childSuper).getObject(), j);
				if (subChildModel instanceof ISceneNodeController && ((ISceneNodeController)subChildModel).isBridgeNode())
				{
					nbChildren = findChildren((ISceneNodeController)subChildModel, parent, super.getChild(childSuper, j), nbChildren, childrenInit + j + nbChildren - nbEntry, subChildModel);
				}
			}
		}
		
		// Even when the parent is already mapped, the count is still corrected, because
		// getChildCount recomputes it on every call.
		return nbChildren - nbBridge + nbChild;
	}

	/**
	 * Getter de la map des connexions faites entre les sons et les fils un fois qu'on enlève les bridgeNode.
	 * Créer l'objet s'il n'existe pas encore.
	 * @return mapSonsBridge
	 */
	private Map<Object, Map<Integer, Object>> getMapBridge()
	{
		if (mapSonsBridge == null)
		{
			mapSonsBridge = Collections.synchronizedMap(new HashMap<Object, Map<Integer, Object>>());
		}
		return mapSonsBridge;
	}

	/**
	 * Getter du TreeModel
	 *
	 * @return the treeModel
	 */
	public TreeModel getTreeModel()
	{
		return treeModel;
	}

	/**
	 * Remplace le TreeModel et vide la map des bridges.
	 *
	 * @param model le nouveau treeModel
	 */
	public void setModel(TreeModel model)
	{
		// Cached bridge indices belong to the old model, so they are discarded together with it.
		this.treeModel = model;
		getMapBridge().clear();
	}

	public Class<?> findRegisteredClass(Class<? extends Object> clazz)
	{

		// Assumes the tree model is an A3DEngineCommonTreeModel; any other type makes this cast
		// throw.
		return ((A3DEngineCommonTreeModel)treeModel).findRegisteredClass(clazz);
	}

	public IA3DTreeNode getNodeType(Class<?> classe)
	{
		return ((A3DEngineCommonTreeModel)treeModel).getNodeType(classe);
	}

	
	public EditorContext getEditorContextAt(int rowIndex, int columnIndex)
    {
    	// Only the name column uses the shared scene graph editor context.
    	return columnIndex==NAME?scnGraphEditorContext:null;
    }

	/**
	 * Retire les bridge de la map.
	 */
	public void clearBridges()
	{
		getMapBridge().clear();
		
	}

	/**
	 * Getter de la liste des lignes qui ont été mappé pour pouvoir les remettre à défauts.
	 * Crée l'objet si celui-ci n'existe pas encore.
	 * @return lstMappedRows
	 */
	private List<A3DEngineExpandableRow> getLstMappedRows()
	{
		if (lstMappedRows == null)
		{
			lstMappedRows = Collections.synchronizedList(new  ArrayList<A3DEngineExpandableRow>());
		}
		return lstMappedRows;
	}

	/**
	 * Enlève les mapping sur toutes les lignes qui etaient mappé
	 */
	public void removeMappedRows()
	{
		
		// Each mapped row is unflagged and then cleaned, which also drops its name, object and
		// children, before the list is emptied.
		for (A3DEngineExpandableRow row : getLstMappedRows())
		{
			row.setMapped(false);
			row.clean();
		}
		getLstMappedRows().clear();
		
	}

}
