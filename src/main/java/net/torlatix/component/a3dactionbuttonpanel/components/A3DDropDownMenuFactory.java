/*
 * Builds a toolbar drop-down button from a list of existing buttons. The first button in the list
 * becomes the drop-down's own action, and the remaining buttons become its popup menu items. Every
 * action made here only calls doClick on its source button, so the source buttons' listeners do
 * the real work. The popup is rebuilt from the captured list on each getPopupMenu call, so buttons
 * added to or removed from that list later show up in the next popup.
 */
package net.torlatix.component.a3dactionbuttonpanel.components;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JPopupMenu;
import javax.swing.JToolBar;

import net.torlatix.jme_engine.jmeui.swingui.components.a3denginebuttonpanel.components.A3DDropDownMenu;

public class A3DDropDownMenuFactory 
{
	/**
	 * Wraps a button in an Action that takes the button's name and icon, so a menu item looks like
	 * the button and clicking it fires the button's own listeners through doClick.
	 */
	private static Action createAction(final AbstractButton currentButton)
	{
		Action menuAction = new AbstractAction(currentButton.getName() ,currentButton.getIcon()) {
			
			private static final long serialVersionUID = -4345966321567656747L;
			private AbstractButton button = currentButton;
								
			@Override
			public void actionPerformed(ActionEvent e) 
			{
				button.doClick();
			}
		};
		return menuAction;
	}
	
	public static A3DDropDownMenu createDropDownMenu(final JToolBar currentToolBar,final List<AbstractButton> lstButtons)
	{
		// The list must not be empty: next() on an empty iterator throws NoSuchElementException
		// before any menu is built.
		final AbstractButton fistButton = lstButtons.iterator().next();
		A3DDropDownMenu dropDownMenu = new A3DDropDownMenu()
		{
			private static final long serialVersionUID = 1L;

			@Override
			protected JPopupMenu getPopupMenu()
			{
				JPopupMenu popup = new JPopupMenu();
				// Works on a copy so that removing the main button never changes the caller's
				// list.
				List<AbstractButton> subLstButtons = new ArrayList<>(lstButtons);
				// Only the first occurrence is removed; if the main button appears twice, the
				// second copy still shows in the popup.
				subLstButtons.remove(fistButton);
				for(AbstractButton currentButton:subLstButtons)
				{
					popup.add(createAction(currentButton));	
				}
				return popup;
			}
		};
		// Swing buttons read this client property to leave out the action's name as text.
		dropDownMenu.putClientProperty("hideActionText", Boolean.TRUE);
		dropDownMenu.setAction(createAction(fistButton));
		dropDownMenu.setToolTipText(fistButton.getToolTipText());
		dropDownMenu.addToToolBar(currentToolBar);
		return dropDownMenu;
	}
}
