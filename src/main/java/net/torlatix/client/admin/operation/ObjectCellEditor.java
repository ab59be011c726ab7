/*
 * Table cell editor that applies a clicked read or read-write checkbox to every selected node of
 * the operation tree. It looks up the row's company or contact in the contact tree by the name in
 * column 0, reads that entry's current checkbox state (0, 1 or 2, as set by the renderer), and
 * adds or removes the entry in each selected Node's read list (column 1) or read-write list (other
 * columns). A company also carries its direct child entries with it. The tree is refreshed
 * afterwards.
 */
package net.torlatix.client.admin.operation;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Enumeration;

import javax.swing.AbstractCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

import net.torlatix.client.data.Company;
import net.torlatix.client.data.Contact;
import net.torlatix.component.tree.A3DDefaultTreeNode;
import net.torlatix.component.tree.A3DTree;
import net.torlatix.utils.Node;

/**
 * Gestion de l'edition de droit sur les noeuds selectionnés par l'utilisateur
 * et selon un utilisateur ou une société sélectionné dans la liste des
 * contacts et sociétés
 * 
 */
public class ObjectCellEditor extends AbstractCellEditor implements TableCellEditor
{
	private static final long serialVersionUID = 5990998355495954470L;

	JCheckBox cb;

	A3DTree tree;

	A3DTree treeContact;

	/**
	 * Depth-first search: each child is tested before its own subtree, and the first child whose
	 * user object equals the name is returned; null when nothing matches.
	 */
	@SuppressWarnings("unchecked")
	private static A3DDefaultTreeNode chercheNoeud(A3DDefaultTreeNode node, String name)
	{
		Enumeration<?> enumeration = node.children();
		A3DDefaultTreeNode tmp = null;
		Object comp = null;
		while(enumeration.hasMoreElements())
		{
			tmp = (A3DDefaultTreeNode) enumeration.nextElement();
			comp = tmp.getUserObject();
			if(comp.equals(name))
			{
				comp = null;
				enumeration = null;
				return tmp;
			}
			tmp = chercheNoeud(tmp, name);
			if(tmp != null)
				return tmp;
		}

		comp = null;
		enumeration = null;
		return tmp;
	}

	public ObjectCellEditor(A3DTree _tree, A3DTree _treeContact)
	{
		this.tree = _tree;
		this.treeContact = _treeContact;
	}

	/**
	 * Returns the checkbox captured in the last getTableCellEditorComponent call.
	 */
	@Override
	public Object getCellEditorValue()
	{
		return cb;
	}

	@SuppressWarnings("unchecked")
	@Override
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
	{
		A3DDefaultTreeNode node = (A3DDefaultTreeNode) treeContact.getRootNode();
		A3DDefaultTreeNode tmp = chercheNoeud(node, table.getValueAt(row, 0).toString());
		Company comp = null;
		Contact cont = null;
		// State of the clicked cell before the click: 0 unchecked, 1 checked, 2 mixed across the
		// selected nodes.
		int type = 0;

		if(tmp.getUserObject() instanceof Company)
		{
			comp = (Company) tmp.getUserObject();
			if(column == 1)
				type = comp.getRSelected();
			else
				type = comp.getRwSelected();
		}
		else
		{
			cont = (Contact) tmp.getUserObject();
			if(column == 1)
				type = cont.getRSelected();
			else
				type = cont.getRwSelected();
		}

		ArrayList<Object> listId = new ArrayList<Object>();
		listId.add(tmp.getUserObject());

		// Only a company expands to its direct children; a contact applies to itself alone.
		if(tmp.getUserObject() instanceof Company)
		{
			for(int i = 0; i < tmp.getChildCount(); i++)
			{
				listId.add(((A3DDefaultTreeNode) tmp.getChildAt(i)).getUserObject());
			}
		}

		ArrayList<?> nodes = tree.getSelectedNodes();
		for(int i = 0; i < nodes.size(); i++)
		{
			Object n = ((A3DDefaultTreeNode) nodes.get(i)).getUserObject();

			if(n instanceof Node)
			{
				for(int j = 0; j < listId.size(); j++)
				{
					// States 0 and 2 both grant: the entry joins the clicked column's list and
					// leaves the other one, so read and read-write stay exclusive. State 1 only
					// removes it from the clicked column's list.
					if(type != 2)
					{
						if(type == 0)
						{
							if(column == 1)
							{
								((Node) n).addRList(listId.get(j));
								((Node) n).removeRwList(listId.get(j));
							}
							else
							{
								((Node) n).addRwList(listId.get(j));
								((Node) n).removeRList(listId.get(j));
							}
						}
						else
						{
							if(column == 1)
								((Node) n).removeRList(listId.get(j));
							else
								((Node) n).removeRwList(listId.get(j));
						}
					}
					else
					{
						if(column == 1)
						{
							((Node) n).addRList(listId.get(j));
							((Node) n).removeRwList(listId.get(j));
						}
						else
						{
							((Node) n).addRwList(listId.get(j));
							((Node) n).removeRList(listId.get(j));
						}
					}
				}
			}
		}

		// Refreshing after the loop lets the tree show the updated rights of every changed node at
		// once.
		tree.refresh();
		cb = (JCheckBox) value;
		tree.grabFocus();
		
		return null;
	}

}
