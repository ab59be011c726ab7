/*
 * Popup menu whose items hide the menu and then call the matching method of the IRightPopupEvent
 * set through setEventPopupSelectedItem. createPopupActions appends a check and an uncheck item
 * for parents and/or children, with a separator only when both groups appear.
 */
package net.torlatix.client.admin.right.popup;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import net.torlatix.gtp.editors.editorrequete.visualComponant.JImageIconList;
import net.torlatix.shared.ImgResources;

public class RightPopup extends JPopupMenu
{
	private static final long serialVersionUID = -1135850409965483292L;
	
	protected JImageIconList iconList;
	protected IRightPopupEvent popupEvent;
	
	/**
	 * Passes a null label to JPopupMenu; the icon list supplies the item icons.
	 */
	public RightPopup(JImageIconList iconList) 
    {
        super(null);
        this.iconList = iconList;
    }
	
	/**
	 * Must be set before any item is clicked, since the listeners call popupEvent directly.
	 */
	public void setEventPopupSelectedItem(IRightPopupEvent evt)
	{
		popupEvent = evt;
	}

    public IRightPopupEvent getEventPopupSelectedItem()
    {
    	return popupEvent;
    }
	
	/**
	 * Each call appends items without clearing, so calling it twice repeats them; with both flags
	 * false the menu stays empty.
	 */
	public void createPopupActions(boolean hasParents, boolean hasChildren)
	{
		if (hasParents)
		{
			// Check items use the checked-box icon and uncheck items the empty-box icon, in both
			// groups.
			JMenuItem itemCheckParents = new JMenuItem("Cocher les noeuds parents",
					iconList.getImageIcon(ImgResources.I_CHECKBOX_OK));
			add(itemCheckParents);			
			itemCheckParents.addActionListener(new ActionListener() 
			{
				public void actionPerformed(ActionEvent e) 
				{
					// Hiding first closes the popup before the callback runs.
					setVisible(false);
					popupEvent.onCheckParents();
				}            
			});
			
			JMenuItem itemUncheckParents = new JMenuItem("Décocher les noeuds parents",
					iconList.getImageIcon(ImgResources.I_CHECKBOX_EMPTY));
			add(itemUncheckParents);			
			itemUncheckParents.addActionListener(new ActionListener() 
			{
				public void actionPerformed(ActionEvent e) 
				{
					setVisible(false);
					popupEvent.onUncheckParents();
				}            
			});
		}
		
		if (hasParents && hasChildren)
		{
			addSeparator();
		}
		
		if (hasChildren)
		{			
			JMenuItem itemCheckChildren = new JMenuItem("Cocher les noeuds fils",
					iconList.getImageIcon(ImgResources.I_CHECKBOX_OK));
			add(itemCheckChildren);			
			itemCheckChildren.addActionListener(new ActionListener() 
			{
				public void actionPerformed(ActionEvent e) 
				{
					setVisible(false);
					popupEvent.onCheckChildren();
				}            
			});
			
			JMenuItem itemUncheckChildren = new JMenuItem("Décocher les noeuds fils",
					iconList.getImageIcon(ImgResources.I_CHECKBOX_EMPTY));
			add(itemUncheckChildren);			
			itemUncheckChildren.addActionListener(new ActionListener() 
			{
				public void actionPerformed(ActionEvent e) 
				{
					setVisible(false);
					popupEvent.onUncheckChildren();
				}            
			});
		}
	}
}
