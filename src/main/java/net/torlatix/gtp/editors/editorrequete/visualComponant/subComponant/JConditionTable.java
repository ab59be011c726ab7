/*
 * Panel listing the conditions of one request object in a table, with a right-click menu to delete
 * them. setData stores the object and installs a fresh ConditionTableModel built from it. The
 * mouse listener reads that stored object to name and delete conditions, then calls setData again
 * so the table reflects the removal. A listener registered through addModifyEvents is told after
 * each deletion, and table row i is used as element i of the object's condition array.
 */
package net.torlatix.gtp.editors.editorrequete.visualComponant.subComponant;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import net.torlatix.gtp.editors.editorrequete.dataType.TreeNodeObject;
import net.torlatix.gtp.editors.editorrequete.dataType.XmlRequest.XMLRequestCondition;
import net.torlatix.gtp.editors.editorrequete.event.EventObjectModify;
import net.torlatix.gtp.editors.editorrequete.visualComponant.JImageIconList;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.shared.ImgResources;

public class JConditionTable extends JPanel
{
	/* (non-Javadoc)
	 * COMPONANT WHICH SHOWS ALL THE CONDITIONS OF AN OBJECT REQUEST
	 */
	private static final long serialVersionUID = -8175767025532001432L;
	
	protected ConditionTableModel conditionTableModel;
	protected JScrollPane scrollPane;
	protected JTable attributeTable;
	protected JImageIconList iconList;
	protected TreeNodeObject object=null;
	protected EventObjectModify modifyEvents=null;

	/**
	 * Only one listener is held; a second call replaces the first, and with null nobody is
	 * notified.
	 */
	public void addModifyEvents(EventObjectModify modifyEvents)
	{
		this.modifyEvents=modifyEvents;
	}
	
	public JConditionTable(final JImageIconList iconList)
	{
		this.iconList=iconList;
		this.setLayout(new BorderLayout());
		scrollPane=new JScrollPane();
		attributeTable=new JTable();
		scrollPane.setViewportView(attributeTable);
	    this.add(scrollPane, BorderLayout.CENTER);
	    
	    final JImageIconList fIconList=iconList;
	    
	    attributeTable.setRowHeight(22);
	    attributeTable.addMouseListener(new MouseListener()
	    {
	    public void mouseReleased(MouseEvent arg0)
		{
		}
		
		public void mousePressed(MouseEvent arg0)
		{
			// Only the right button opens the menu; other buttons and the other mouse events do
			// nothing here.
			if (arg0.getButton()==MouseEvent.BUTTON3)
			{
				// SI C'EST LE BOUTON DROIT ET QU'IL Y A UN OBJET SELECTIONNE
				//(DEJA SI LE COMPONANT APPARAIT, ON DOIT AVOIR UN OBJECT SELECTIONNE)
				if (object!=null)
				{
					// ON AJOUTE LA LIGNE CLIQUEE A LA SELECTION
					if (attributeTable.rowAtPoint(arg0.getPoint())!=-1 && !attributeTable.isRowSelected(attributeTable.rowAtPoint(arg0.getPoint())))
					{
						// The right-clicked row replaces the existing selection, unless it is
						// already part of it.
						attributeTable.setRowSelectionInterval(attributeTable.rowAtPoint(arg0.getPoint()), attributeTable.rowAtPoint(arg0.getPoint()));
					}
				}
				// CREATION DU MENU VIDE
				JPopupMenu popupMenu=new JPopupMenu();
				
				// The item stays null when no row is selected, and then no menu is shown.
				JMenuItem itemSuppress=null;
				
				// LIBELLE DU MENU SELON LE NOMBRE D'ELEMENTS SELECTIONNES
				if (attributeTable.getSelectedRowCount()>1)
				{
					itemSuppress=new JMenuItem("<html>Supprimer les conditions sélectionnées",fIconList.getImageIcon(ImgResources.F_DELETE));
				}
				else
				{
					if (attributeTable.getSelectedRowCount()==1)
					{
						// The clicked row is used as the index into the condition array; with one
						// row selected it is that row, since a right click on an unselected row
						// has just made it the whole selection.
						XMLRequestCondition currentCondition=object.getAttachedRequestObject().getCondition()[attributeTable.rowAtPoint(arg0.getPoint())];
						String attributeAlias="";
						// Energy conditions take their label from the attribute type found by id
						// in the data manager; others look the attribute up by category and
						// attribute id in the object's own type.
						if (currentCondition.isConditionEnergy())
						{
							IGTPAttributeType att=GTPDataFactory.getGTPDataFactory().getDataManager().getAttributeType(String.valueOf(currentCondition.getIdAttribute()));
							attributeAlias=att.getName();
						}
						else
						{
							attributeAlias=object.getObjectType().getTabAttribute().getAttribute(currentCondition.getIdCategory(), currentCondition.getIdAttribute()).getAttName();
						}
						itemSuppress=new JMenuItem("<html>Supprimer <i>'"+attributeAlias+"'</i>",fIconList.getImageIcon(ImgResources.F_DELETE));
						
					}
				}
				if (itemSuppress!=null)
				{
					popupMenu.add(itemSuppress);
					popupMenu.show(arg0.getComponent(), arg0.getX(), arg0.getY());
					
					itemSuppress.addActionListener(new ActionListener()
					{
						public void actionPerformed(ActionEvent e)
						{
							// SUPPRESSION DE L'ATTRIBUT SELECTIONNE
							int[] attributesSelected=attributeTable.getSelectedRows();
							
							//ON ENLEVE TOUTES LES CONDITIONS CONCERNEES
							List<XMLRequestCondition> toDel=new ArrayList<XMLRequestCondition>();
							// All conditions are gathered before any is removed, so every selected
							// index is read from the array as it stood before removals can change
							// it. For example, with rows 1 and 3 selected both conditions are
							// fetched first, then removed in turn.
							for(int i=0;i<attributesSelected.length;i++)
							{
								XMLRequestCondition currentCondition=object.getAttachedRequestObject().getCondition()[attributesSelected[i]];
								toDel.add(currentCondition);
							}
							
							for(int i=0;i<toDel.size();i++)
							{
								XMLRequestCondition currentCondition=toDel.get(i);
								currentCondition.removeObject();
							}
							if (modifyEvents!=null)
							{
								modifyEvents.onConditionRemoved();
							}
							// Rebuilds the model from the same object so the deleted conditions
							// vanish from the table.
							setData(object);
						}
					});
				}
			}
		}

		public void mouseExited(MouseEvent arg0)
		{
		}

		public void mouseEntered(MouseEvent arg0)
		{
		}

		public void mouseClicked(MouseEvent arg0)
		{
		}
	    	
	    });
	}
	
	/**
	 * SET DATA FOR THE COMPONANT FROM AN OBJECT
	 * @param object
	 */
	public void setData(TreeNodeObject object)
	{
		// Each call builds a new model rather than updating the old one; the object is kept for
		// the mouse handler.
		this.object=object;
		conditionTableModel=new ConditionTableModel(iconList);
		conditionTableModel.setData(object);
		attributeTable.setModel(conditionTableModel);
	}

}
