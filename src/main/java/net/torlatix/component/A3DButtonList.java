/*
 * A button that opens a popup menu below itself and keeps at most one of the popup's items
 * selected, like a radio group. Each item added through addItem joins a ButtonGroup and reports
 * item events to this button. The button marks the selected item with a check icon and bold font,
 * then forwards the event to listeners added through addItemListener. The first item added becomes
 * the selection, and main builds a small modal demo.
 */
package net.torlatix.component;

import java.awt.AWTEventMulticaster;
import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingConstants;

import net.torlatix.utils.Debug;

/**
 * Bouton Swing ouvrant un menu déroulant d'éléments sélectionnables
 */
public class A3DButtonList extends JButton implements ActionListener, ItemListener
{

	private static final long serialVersionUID = 4812106511333254783L;

	/**
	 * The icons are static. They are loaded from the class's "icons" resource folder on the first
	 * construction and then shared by all instances.
	 */
	private static ImageIcon selectedIcon;

	private static ImageIcon noIcon;

	private JPopupMenu popup;

	private ButtonGroup group;

	public static final void main(String[] args)
	{
		// In the demo, a listener reports the selected text on each selection, and two items are
		// added before the modal dialog opens.
		A3DButtonList bl = new A3DButtonList("Rono");
		class SelectionDebugListener implements ItemListener
		{
			A3DButtonList button;

			public SelectionDebugListener(A3DButtonList button)
			{
				this.button = button;
			}

			public void itemStateChanged(ItemEvent e)
			{
				if (e.getStateChange() == ItemEvent.SELECTED)
				{
					Debug.bp(button.getSelectedItemText());
				}
			} // itemStateChanged
		} // SelectionDebugListener

		SelectionDebugListener il = new SelectionDebugListener(bl);
		bl.addItemListener(il);
		bl.addItem("Aucun classement");
		bl.addItem("Classé par type");
		Debug.bp(bl.getSelectedItemText());
		JDialog dlg = new JDialog((Frame) null, "BList Test");
		dlg.getContentPane().setLayout(new FlowLayout());
		// The BorderLayout.NORTH constraint has no effect here because FlowLayout ignores
		// constraints.
		dlg.getContentPane().add(bl, BorderLayout.NORTH);
		dlg.setModal(true);
		dlg.pack();
		dlg.setVisible(true);
		// setVisible blocks until the modal dialog closes, and the demo then exits.
		System.exit(0);
	}

	public A3DButtonList()
	{
		this(null, null);
	}

	public A3DButtonList(Icon icon)
	{
		this(null, icon);
	}

	public A3DButtonList(String text)
	{
		this(text, null);
	}

	public A3DButtonList(String text, Icon icon)
	{
		super(text, icon);
		setHorizontalTextPosition(SwingConstants.LEFT);
		popup = new JPopupMenu();
		// A heavyweight popup window is used instead of a lightweight one, so it can appear above
		// heavyweight components.
		popup.setLightWeightPopupEnabled(false);
		// Clicks on the button itself and on each menu item all reach actionPerformed, which tells
		// them apart by source.
		addActionListener(this);
		group = new ButtonGroup();
		if (selectedIcon == null)
		{
			selectedIcon = new ImageIcon(getClass().getResource("icons/check.gif"));
			noIcon = new ImageIcon(getClass().getResource("icons/transparent16.gif"));
		}
	} // A3DButtonList

	// Listener implementation

	public void actionPerformed(ActionEvent e)
	{
		if (e.getSource() == this)
		{
			showPopup();
		}
		else
		{
			// Any other source is a menu item registered in addItem.
			setSelectedItem((JMenuItem) e.getSource());
		}
	} // actionPerformed;

	// Public interface

	public JMenuItem addItem(String s)
	{
		// The item overrides setSelected so that any call, whatever the boolean, selects it
		// through the ButtonGroup instead of toggling its own state.
		JMenuItem item = popup.add(new JMenuItem(s, noIcon)
		{
			private static final long serialVersionUID = -7151364593647479886L;

			public void setSelected(boolean b)
			{
				setSelectedItem(this);
			}; // setSelected
		}); // new JMenuItem
		// Group membership makes selections exclusive. Registering this button as item listener
		// before the first selection below lets that selection get the check icon and reach the
		// listeners.
		group.add(item);
		item.addItemListener(this);
		item.addActionListener(this);
		// A count of 1 means this is the first item, so it is selected at once; later items start
		// unselected with the transparent icon.
		if (popup.getComponentCount() == 1)
		{
			setSelectedItem(item);
		}
		return item;
	} // addItem

	/**
	 * Listener chain built with AWTEventMulticaster; it stays null until the first addItemListener
	 * call.
	 */
	ItemListener listener;

	public void addItemListener(ItemListener l)
	{
		// Overrides JButton's registration, so listeners added here receive the menu items'
		// selection events, not the button's own item events.
		listener = AWTEventMulticaster.add(listener, l);
	} // addItemListener

	public JMenuItem getItem(String name)
	{
		// Every popup component is cast to JMenuItem, which holds because only addItem adds to the
		// popup. The first item whose text equals the name is returned, or null if none matches; a
		// null name throws NullPointerException.
		for (int i = 0; i < popup.getComponentCount(); i++)
		{
			JMenuItem item = (JMenuItem) popup.getComponent(i);
			if (name.equals(item.getText())) { return item; }
		} // for
		return null;
	} // getItem

	public JMenuItem getSelectedItem()
	{
		for (int i = 0; i < popup.getComponentCount(); i++)
		{
			JMenuItem item = (JMenuItem) popup.getComponent(i);
			if (group.isSelected(item.getModel())) { return item; }
		} // for
		return null;
	} // getSelectedItem

	public int getSelectedItemIndex()
	{
		for (int i = 0; i < popup.getComponentCount(); i++)
		{
			JMenuItem item = (JMenuItem) popup.getComponent(i);
			if (group.isSelected(item.getModel())) { return i; }
		} // for
		// Returns -1 when no item is selected, as when the popup is empty.
		return -1;
	} // getSelectedItemIndex

	public String getSelectedItemText()
	{
		JMenuItem item = getSelectedItem();
		return item == null ? null : item.getText();
	} // getSelectedItemText

	public void itemStateChanged(ItemEvent e)
	{
		JMenuItem item = (JMenuItem) e.getItem();
		// Deselection clears the check and restores the plain font, and selection sets the check
		// and bold font. The event is forwarded only after the item's look has changed.
		if (e.getStateChange() == ItemEvent.DESELECTED)
		{
			item.setIcon(noIcon);
			item.setFont(item.getFont().deriveFont(Font.PLAIN));
		}
		else if (e.getStateChange() == ItemEvent.SELECTED)
		{
			item.setIcon(selectedIcon);
			item.setFont(item.getFont().deriveFont(Font.BOLD));
		}
		if (listener != null)
		{
			listener.itemStateChanged(e);
		}

	} // itemStateChanged

	public void setSelectedItem(JMenuItem item)
	{
		// ButtonGroup deselects the previous item first, so listeners see DESELECTED and then
		// SELECTED. Selecting the item that is already selected fires nothing.
		group.setSelected(item.getModel(), true);
	} // setSelectedItem

	public void setSelectedItem(String name)
	{
		JMenuItem item;
		// Unknown names are ignored.
		if ((item = getItem(name)) != null) setSelectedItem(item);
	} // setSelectedItem

	public void showPopup()
	{
		// Shows the popup at the button's bottom-left corner, directly under it.
		popup.show(this, 0, getHeight());
	}
}
