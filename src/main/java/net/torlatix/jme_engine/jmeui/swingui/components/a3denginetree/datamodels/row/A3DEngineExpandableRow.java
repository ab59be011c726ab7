package net.torlatix.jme_engine.jmeui.swingui.components.a3denginetree.datamodels.row;

import com.jidesoft.grid.AbstractExpandableRow;
import com.jidesoft.grid.RootExpandableRow;
import com.jidesoft.grid.Row;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.swing.Icon;
import javax.swing.tree.TreeModel;

import net.torlatix.interfaces.scene.ISceneNodeController;
import net.torlatix.jme_engine.jmeui.swingui.components.a3denginetree.datamodels.A3DEngineCommonTreeModel;
import net.torlatix.jme_engine.jmeui.swingui.components.a3denginetree.datamodels.A3DEngineTreeTableModel;
import net.torlatix.jme_engine.jmeui.swingui.components.a3denginetree.interfaces.IA3DTreeNode;
import net.torlatix.jme_engine.jmeui.swingui.components.a3denginetree.resources.A3DTreeIconsResources;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.lang.Resources;

/**
 * Ligne expandable parrente qui sera utilisé dans la treeTable du ScnGraph
 */
public class A3DEngineExpandableRow extends AbstractExpandableRow implements Comparable<A3DEngineExpandableRow>
{

	/**
	 * Nom du noeud
	 */
	private String name;

	/**
	 * Le modele de l'arborescence correspondant
	 */
	private TreeModel model;

	

	/**
	 * L'objet correspondant dans le modele
	 */
	private Object object;

	/**
	 * La liste des noeud fils de la ligne courante
	 */
	private List<?> children;
	
	

	/**
	 * Indique si un noeud est coché ou non
	 */
	private boolean checked;
	
	/**
	 * Le type de la ligne courante
	 */
	private String type;

	/**
	 * La couleur utilisé pour le type courant. ("" si pas définie)
	 */
	private String color;

	/**
	 * Indique si la valeur est filtré
	 */
	private boolean isValueFiltered;

	/**
	 * Indique si sur l'object passé en paramètre l'ensemble des fils a déjà correctement été mappé.
	 */
	private boolean isMapped;
	
	
	/**
	 * Indique si le noeud courant est un bridge node  ou pas
	 */
	private boolean isBridge;

	/**
	 * TreeTableModel de l'objet de l'arbre en cours
	 */
	private A3DEngineTreeTableModel tablemodel;


	/**
	 * Indique si le filtre type est activé à ce niveau.
	 */
	private boolean isTypeFilter;
	
	/**
	 * Map des enfants correspondants aux expandableRow qui ont le uuid passé en paramètre.
	 */
	private Map<UUID, A3DEngineExpandableRow> mapChildren;		
	
	/**
	 * Constructeur de la ligne
	 * @param pNom la valeur du nom de la cellule pour la colonne 1
	 * @param pModel le model pour le tree de l'objet correspondant
	 * @param pObject l'objet correspondant dans le graphe
	 */
	public A3DEngineExpandableRow(String pNom, TreeModel pModel, Object pObject, A3DEngineTreeTableModel tablemodel)
	{
		super();
		name = pNom;
		model = pModel;
		object = pObject;
		children = null;
		checked = false;
		// The type is resolved once, here, and cached; retrieveType only computes it while the
		// field is still null.
		type = retrieveType();
		color = "";
		isValueFiltered = false;
		isMapped = false;
		isBridge = false;
		this.tablemodel = tablemodel;
		isTypeFilter = false;
		mapChildren = new HashMap<UUID, A3DEngineExpandableRow>();
	}

	protected void cleanMapChildren()
	{
		if(mapChildren!=null)
		{
			for(Map.Entry<UUID, A3DEngineExpandableRow> cEntry : mapChildren.entrySet())
			{
				cEntry.getValue().clean();
			}
		}
		// After cleaning, the map is null; getMapChildren recreates it as a synchronized map the
		// next time it is needed.
		mapChildren = null;
	}
	/**
	 * Libère les références de la ligne et nettoie les enfants mappés.
	 */
	public void clean()
	{
		
		// Fields are nulled so the row holds no reference to the scene graph after removal.
		name = null;
		model = null;
		object = null;
		children = null;
		checked = false;
		type = null;
		color = null;
		isValueFiltered = false;
		isMapped = false;
		isBridge = false;
		tablemodel = null;
		isTypeFilter = false;
		
		// children was already set to null above, so this branch never runs.
		if(children!=null)
		{
			children.clear();
		}
		// Mapped child rows are cleaned recursively through the UUID map.
		cleanMapChildren();
	}
	




	/**
	 * Retourne le libellé du type du composant A3DEngine correspondant si on en à un
	 * @return Le libellé du type
	 */
	private String retrieveType()
	{
		
		if (type==null && object instanceof ISceneNodeController)
		{
			ISceneNodeController scnNodeController = ((ISceneNodeController)object);
			UUID scnNodeUuid = scnNodeController.getEngineObjectUuid();
			// The type label is looked up by the engine UUID; with no UUID or no known entry it
			// falls back to the UNKNOWN_ELEMENT_TYPE resource key.
			String type = (scnNodeUuid!=null?scnNodeController.getGraphCreator().getKnownEngineUuids().get(scnNodeUuid):null);
			this.type = Resources.getString(type != null ? type : "UNKNOWN_ELEMENT_TYPE");
		}
		return type;
	}
	
	/**
	 *
	 * @see com.jidesoft.grid.AbstractExpandableRow#getChildren()
	 *
	 * @return
	 */
	public List<?> getChildren()
	{
		boolean isDebug = false;
		// isDebug is always false, so the condition reduces to: not filtered, no cached children,
		// and both model and object set.
		if(((!isValueFiltered&&!isDebug)||isDebug) && children == null && model!=null && object!=null)
		{
			List<A3DEngineExpandableRow> listChildren = new ArrayList<A3DEngineExpandableRow>();

			// Child rows are built lazily from the tree model on the first call and cached until
			// setChildren(null) is called.
			for (int i = 0; i < model.getChildCount(object); i++)
			{
				Object child = model.getChild(object, i);

				if (child != null)
				{
					A3DEngineExpandableRow childRow = new A3DEngineExpandableRow(child.toString(), model, child, tablemodel);
					listChildren.add(childRow);
					if(child instanceof ISceneNodeController)
					{
						ISceneNodeController ctrl = (ISceneNodeController)(child);
						// Only scene node children that have an engine UUID can be found through
						// getMapChildren.
						if(ctrl.getEngineObjectUuid()!=null)
						{
							if(childRow!=null)
							{								
								getMapChildren().put(ctrl.getEngineObjectUuid(), childRow);								
							}						
						}
					}	
					
				}
			}
			setChildren(listChildren);
		}
		return children;
	}

	/**
	 *
	 * @see com.jidesoft.grid.AbstractExpandableRow#setChildren(java.util.List)
	 *
	 * @param lstChildren
	 */
	public void setChildren(List<?> lstChildren)
	{
		children = lstChildren;

		if (children != null)
		{
			// Every child row gets this row as its parent, which isActivated relies on when it
			// walks up the tree.
			for (Object row : children)
			{
				if (row instanceof A3DEngineExpandableRow)
				{
					((A3DEngineExpandableRow)row).setParent(this);
				}
			}
		}
	}

	/**
	 * Surcharge necessaire pour la suppressions car l'heritage ne gère pas correctement la bonne suppressions des enfants
	 * @param child
	 * @return
	 * @see com.jidesoft.grid.AbstractExpandableRow#removeChild(java.lang.Object)
	 */
	@Override
	public boolean removeChild(Object child)
	{
		// The row is cleaned before the superclass removes it, so its references are released even
		// though it leaves the list.
		if (child instanceof A3DEngineExpandableRow)
		{
			if (mapChildren != null)
			{
				mapChildren.values().remove(child);
			}
			((A3DEngineExpandableRow)child).clean();
		}

		return super.removeChild(child);
	}

	/**
	 * Surcharge necessaire pour la suppressions car l'heritage ne gère pas correctement la bonne suppressions des enfants
	 * @param rows
	 * @return
	 * @see com.jidesoft.grid.AbstractExpandableRow#removeChildren(java.util.List)
	 */
	@Override
	public boolean removeChildren(List<? extends Row> rows)
	{

		for (Row cRow : rows)
		{
			if (cRow instanceof A3DEngineExpandableRow)
			{
				if (mapChildren != null)
				{
					mapChildren.values().remove(cRow);
				}
				((A3DEngineExpandableRow)cRow).clean();
			}
		}

		return super.removeChildren(rows);
	}

	/**
	 * Surcharge necessaire pour la suppressions car l'heritage ne gère pas correctement la bonne suppressions des enfants
	 * @see com.jidesoft.grid.AbstractExpandableRow#removeAllChildren()
	 */
	@Override
	public void removeAllChildren()
	{

		// The mapped children are cleaned first; the final setChildren(null) lets getChildren
		// rebuild the list from the model on the next call.
		cleanMapChildren();
		super.removeAllChildren();
		setChildren(null);
	}
	
	/**
	 *
	 * @see com.jidesoft.grid.AbstractExpandableRow#getValueAt(int)
	 *
	 * @param pIndex
	 * @return
	 */
	public Object getValueAt(int pIndex)
	{
		switch (pIndex) {
			case 0 :
				return checked;
			case 1 :
				return this;
			// Both the name column and the type column return the row itself.
			case 2 :
				return this;
			default:
				return null;
		}
	}

	
	/**
	 *
	 * @see com.jidesoft.grid.AbstractExpandableRow#getCellClassAt(int)
	 *
	 * @param pIndex
	 * @return
	 */
	public Class<?> getCellClassAt(int pIndex)
	{
		return null;
	}

	/**
	 * Compare les lignes par nom, sans tenir compte de la casse.
	 *
	 * @param pRow
	 * @return
	 */
	public int compareTo(A3DEngineExpandableRow pRow)
	{
		// Throws NullPointerException when either row has been cleaned, because its name is then
		// null.
		return getName().compareToIgnoreCase(pRow.getName());
	}

	/**
	 * Cette méthode indique si une ligne est différencié comme ayant des enfants ou non
	 *
	 * @see com.jidesoft.grid.AbstractExpandableRow#hasChildren()
	 *
	 * @return
	 */
	public boolean hasChildren()
	{
		// A filtered row never reports children, so it cannot be expanded.
		return isExpandable() && getChildrenCount() > 0&&!isValueFiltered;
	}

	/**
	 * getMapChildren
	 * @return the mapChildren
	 */
	public Map<UUID, A3DEngineExpandableRow> getMapChildren()
	{
		if(mapChildren==null)
		{
			mapChildren = Collections.synchronizedMap(new HashMap<UUID, A3DEngineExpandableRow>());
		}
		return mapChildren;
	}	
	

	/**
	 * Getter de l'objet
	 * @return object
	 */
	public Object getObject()
	{
		return object;
	}

	/**
	 * Indique si un noeud est checké ou non
	 * @return the checked
	 */
	public boolean isChecked()
	{
		return checked;
	}

	/**
	 * Permet de cocher/dé-cocher cette case
	 * @param pChecked the checked to set
	 */
	public void setChecked(boolean pChecked)
	{
		checked = pChecked;
	}

	private boolean isNodeActivated()
	{
		if(object instanceof ISceneNodeController)
		{
			ISceneNodeController ctrl = ((ISceneNodeController)object);
			if(ctrl!=null && ctrl.getEngineObjectUuid()!=null)
			{
				// Activation is decided by the graph creator's draw state for this node's UUID.
				if(ctrl!=null && ctrl.getEngineObjectUuid()!=null && ctrl.getGraphCreator().isDrawNodeActivated(ctrl.getEngineObjectUuid()))
				{
					return true;
				}
				else
				{
					return false;
				}
			}
		}
		// Rows without a scene node controller or without a UUID count as activated by default.
		return true;
	}

	/**
	 * Retourne l'icone correspondant du noeud sur cette ligne
	 * @return L'icone correspondant
	 */
	public Icon getNameIcon()
	{
		if(model!=null && object!=null)
		{
			// Assumes the model is an A3DEngineCommonTreeModel; otherwise this cast throws.
			Class<?> classe = ((A3DEngineCommonTreeModel)model).findRegisteredClass(object.getClass());
			IA3DTreeNode node = ((A3DEngineCommonTreeModel)model).getNodeType(classe);
			return node!=null?node.getIcon(object):null;		
		}
		else
		{
			return null;
		}
		
	}

	public String getName() {
		return name;
	}

	/**
	 * @param nom
	 */
	public void setName(String nom)
	{
		name = nom;
	}

	/**
	 * Indique si un noeud est activé (checkBox) ou non (uncheckBox) 
	 * @return isActivated
	 */
	public boolean isActivated()
	{
		if(object==null)
		{
			return false;
		}
		// A row is active only when it and all of its ancestors up to the root are active; a row
		// that is not a scene node directly under the root is never active.
		if(object instanceof ISceneNodeController && !(getParent() instanceof RootExpandableRow))
		{
			return isNodeActivated() && ((A3DEngineExpandableRow)getParent()).isActivated();
		}
		else if(object instanceof ISceneNodeController && getParent() instanceof RootExpandableRow)
		{
			return isNodeActivated();
		}
		else if(!(getParent() instanceof RootExpandableRow))
		{
			return ((A3DEngineExpandableRow)getParent()).isActivated();			
		}
		else
		{
			return false;
		}
		
	}

	/**
	 * Propage l'activation aux lignes enfants non filtrées.
	 * @param pIsActivated
	 */
	public void setActivated(boolean pIsActivated)
	{
		// Activation is propagated through the table model, so bridge nodes are skipped and their
		// children are reached through the remapped indices; filtered rows are skipped. The value
		// is only passed down and never stored on any row.
		for (int i = 0; i < tablemodel.getChildCount(this); i++)
		{
			A3DEngineExpandableRow row = (A3DEngineExpandableRow)tablemodel.getChild(this, i);
			
			if(row!=null&&!row.isValueFiltered)
			{
				row.setActivated(pIsActivated);
			}
			
		}
	}

	/**
	 * @return le type de la donnée
	 */
	public String getType()
	{
		return type;
	}

	/**
	 * Getter de la couleur utilisé pour le type courant
	 * @return color
	 */
	public String getColor()
	{
		return color;
	}

	/**
	 * Setter de la couleur utilsé pour le type courant
	 * @param pColor le nom de la couleur à utiliser
	 */
	public void setColor(String pColor)
	{
		color = pColor;
	}

	/**
	 * Setter de l'indicateur si la valeur de la ligne est filtré.
	 * @param pIsValueFiltered
	 */
	public void setValueFiltered(boolean pIsValueFiltered)
	{
		isValueFiltered = pIsValueFiltered;
	}

	/**
	 * Getter de l'indicateur si la valeur de la ligne est filtré.
	 * @return  booleen qui indique si la valeur est filtré ou non 
	 */
	public boolean isvalueFiltered()
	{
		return isValueFiltered;
	}

	@Override
	public String toString()
	{
		return this.getName();
	}

	
	/**
	 * 
	 * @return l'icone correspondant au type de la donnée si une correspondance existe. 
	 */
	public Icon getTypeIcone()
	{
		if(A3DStringUtils.stringNotNullOrEmpty(type))
		{
			return A3DTreeIconsResources.getInstance().getMapIcons().get(type);
		}
		return null;
	}

	/**
	 * Indique si sur l'objet passé en paramètre l'ensemble des fils a déjà correctement été mappé.
	 * @param pIsMapped the isMapped to set
	 */
	public void setMapped(boolean pIsMapped)
	{
		isMapped = pIsMapped;
	}

	/**
	 * Indique si sur l'objet passé en paramètre l'ensemble des fils a déjà correctement été mappé.
	 * Getter de la variable  interne isMapped
	 * @return the isMapped
	 */
	public boolean isMapped()
	{
		return isMapped;
	}

	/**
	 * Indique si le noeud courant est un bridge node  ou pas. Getter de la variable interne
	 * @return the isBridge
	 */
	public boolean isBridge()
	{
		return isBridge;
	}

	/**
	 * Indique si le noeud courant est un bridge node  ou pas. Setter de la variable interne
	 * @param pIsBridge vrai si c'est un bridge node et faux sinon.
	 */
	public void setBridge(boolean pIsBridge)
	{
		isBridge = pIsBridge;
	}

	/**
	 * Setter le type de la donnée
	 * @param pType
	 */
	public void setType(String pType)
	{
			type =pType;
	}

	/**
	 * Setter de la variable de filtre type
	 * @param pIsActivated si le filtre type est activé sur ce niveau ou pas
	 */
	public void setTypeFilter(boolean pIsActivated, boolean isRecursive)
	{

		isTypeFilter = pIsActivated;
		if(isRecursive)
		{			
			// Recursion also goes through the table model's remapped children and skips filtered
			// rows.
			for (int i = 0; i < tablemodel.getChildCount(this); i++)
			{
				A3DEngineExpandableRow row = (A3DEngineExpandableRow)tablemodel.getChild(this, i);
				
				if(row!=null&&!row.isValueFiltered)
				{
					row.setTypeFilter(pIsActivated, isRecursive);
				}
			}
		}
	}

	/**
	 * Indique si le filtre type est activé à ce niveau.
	 * @return true si le filtre type est activé
	 */
	public boolean isTypeFilter()
	{
		return isTypeFilter;
	}

}
