/*
 * Table cell renderer that shows whether the row's company or contact holds read (column 1) or
 * read-write (other columns) rights on the nodes selected in the operation tree. The first
 * selected Node sets the checkbox. Any later selected Node that disagrees marks the entry's state
 * 2 and disables the box. The state is also stored on the Company or Contact for the editor to
 * read. Each render ends by rebuilding the rights of every inner node from its leaves.
 */
package net.torlatix.client.admin.operation;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Enumeration;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

import net.torlatix.client.data.Company;
import net.torlatix.client.data.Contact;
import net.torlatix.component.tree.A3DDefaultTreeNode;
import net.torlatix.component.tree.A3DTree;
import net.torlatix.utils.Node;

/**
 * Cette classe sert à afficher les droits des noeuds sélectionnés en fonction
 * de ceux de la personne ou société sélectionnée dans la liste des contacts et
 * entreprises.
 * 
 */
public class ObjectCellRenderer implements TableCellRenderer
{
	A3DTree tree;

	A3DTree treeContact;

	/**
	 * Same lookup as the editor's: depth-first, a child before its subtree, returning the first
	 * equal user object or null.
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

	/**
	 * Returns every read and read-write entry found on the leaves under node and adds them to each
	 * inner node's read list. For example, leaf A with read [x] and read-write [y] and leaf B with
	 * read [z] give parent P the calls addRList(x), addRList(y), addRList(z).
	 */
	@SuppressWarnings("unchecked")
	private static ArrayList<?> MAJDady(A3DDefaultTreeNode node)
	{
		ArrayList<Object> tmp = new ArrayList<Object>();
		if(node.isLeaf())
		{
			ArrayList<?> tmp2 = ((Node) node.getUserObject()).getRList();
			for(int j = 0; j < tmp2.size(); j++)
				tmp.add(tmp2.get(j));
			tmp2 = ((Node) node.getUserObject()).getRwList();
			for(int j = 0; j < tmp2.size(); j++)
				tmp.add(tmp2.get(j));
		}
		else
		{
			((Node) node.getUserObject()).removeRight();

			for(int i = 0; i < node.getChildCount(); i++)
			{
				ArrayList<?> tmp2 = MAJDady((A3DDefaultTreeNode) node.getChildAt(i));

				for(int j = 0; j < tmp2.size(); j++)
				{
					tmp.add(tmp2.get(j));
					((Node) node.getUserObject()).addRList(tmp2.get(j));
				}

			}
		}

		return tmp;
	}

	public ObjectCellRenderer(A3DTree _tree, A3DTree _treeContact)
	{
		this.tree = _tree;
		this.treeContact = _treeContact;
	}

	/**
	 * 
	 * 0 --> case à cocher non cochée
	 * 1 --> case à cocher cochée
	 * 2 --> droits différents selon les noeuds sélectionnés: case à cocher désactivée
	 */
	@SuppressWarnings("unchecked")
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
	{
		ArrayList<?> nodes = tree.getSelectedNodes();
		JCheckBox check = new JCheckBox();

		boolean sel = false;
		// Index of the first selected node still to be compared with the reference node; it
		// becomes 2 when the reference is the second selection.
		int valDep = 1;
		A3DDefaultTreeNode tmp = chercheNoeud((A3DDefaultTreeNode) treeContact.getRootNode(), (String) table.getValueAt(row, 0));

		// Rows whose name is not found in the contact tree render nothing.
		if(tmp != null)
		{
			if(tmp.getUserObject() instanceof Company)
			{
				Company comp = (Company) tmp.getUserObject();
				// The state starts at 0 on every render, so a value left by an earlier selection
				// is cleared before it is recomputed.
				if(column == 1)
					comp.setRSelected(0);
				else
					comp.setRwSelected(0);
			}
			else
			{
				Contact cont = (Contact) tmp.getUserObject();
				if(column == 1)
					cont.setRSelected(0);
				else
					cont.setRwSelected(0);
			}
			// With no selection, or one selection that is not a Node, the box stays unchecked and
			// the state stays 0.
			if(nodes.size() > 1 || (nodes.size() == 1 && ((A3DDefaultTreeNode) nodes.get(0)).getUserObject() instanceof Node))
			{
				Object n = ((A3DDefaultTreeNode) nodes.get(0)).getUserObject();
				if(!(n instanceof Node))
				{
					n = ((A3DDefaultTreeNode) nodes.get(1)).getUserObject();
					valDep = 2;
				}
				ArrayList<?> list = null;
				if(column == 1)
					list = ((Node) n).getRList();
				else
					list = ((Node) n).getRwList();

				// The reference node alone decides checked or not, e.g. contact 7 in its read list
				// gives state 1 and a ticked box in column 1.
				if(list.contains(tmp.getUserObject()))
				{
					if(tmp.getUserObject() instanceof Company)
					{
						Company comp = (Company) tmp.getUserObject();
						if(column == 1)
							comp.setRSelected(1);
						else
							comp.setRwSelected(1);
					}
					else
					{
						Contact cont = (Contact) tmp.getUserObject();
						if(column == 1)
							cont.setRSelected(1);
						else
							cont.setRwSelected(1);
					}

					check.setSelected(true);
					sel = true;
				}
				
				tree.refresh();
			}

			// Each later Node whose membership differs from the reference's, whether missing where
			// the reference has it or present where it lacks it, sets state 2. For example, three
			// selected nodes where only the second lacks the entry give state 2.
			for(int i = valDep; i < nodes.size(); i++)
			{
				Object n = ((A3DDefaultTreeNode) nodes.get(i)).getUserObject();
				if(n instanceof Node)
				{
					ArrayList<?> list;
					if(column == 1)
						list = ((Node) n).getRList();
					else
						list = ((Node) n).getRwList();

					if(!list.contains(tmp.getUserObject()))
					{
						if(sel)
						{
							if(tmp.getUserObject() instanceof Company)
							{
								Company comp = (Company) tmp.getUserObject();
								if(column == 1)
									comp.setRSelected(2);
								else
									comp.setRwSelected(2);
							}
							else
							{
								Contact cont = (Contact) tmp.getUserObject();
								if(column == 1)
									cont.setRSelected(2);
								else
									cont.setRwSelected(2);
							}
							check.setEnabled(false);
						}
					}
					else
					{
						if(!sel)
						{
							if(tmp.getUserObject() instanceof Company)
							{
								Company comp = (Company) tmp.getUserObject();
								if(column == 1)
									comp.setRSelected(2);
								else
									comp.setRwSelected(2);
							}
							else
							{
								Contact cont = (Contact) tmp.getUserObject();
								if(column == 1)
									cont.setRSelected(2);
								else
									cont.setRwSelected(2);
							}
							check.setEnabled(false);
						}
					}
				}
			}

			// Done on every render, so inner nodes always reflect their leaves after any change
			// made by the editor.
			ObjectCellRenderer.MAJDady((A3DDefaultTreeNode) tree.getRootNode());
			return check;
		}

		return null;
	}
}
