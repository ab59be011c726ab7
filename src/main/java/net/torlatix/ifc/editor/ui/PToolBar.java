/*
 * Toolbar with an object type chooser and a catalogue button, driving which object type the model
 * handler has selected. Event id 0 delivers a raw type name, which is shown translated through
 * Resources and recorded in translateTable so the chosen label can be mapped back. Choosing a
 * label sets that raw type on the model handler and disables the catalogue button. Event id 3
 * enables the button again only when the selected raw type is listed in wsList.
 */
package net.torlatix.ifc.editor.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Observable;
import java.util.Observer;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JToolBar;

import net.torlatix.ifc.IfcConstants;
import net.torlatix.ifc.editor.PropertyDialog;
import net.torlatix.ifc.editor.event.PEvent;
import net.torlatix.ifc.editor.event.PEventConstants;
import net.torlatix.component.A3DButtonList;
import net.torlatix.shared.lang.Resources;

/**
 * 
 * PToolBar
 * 
 */
public class PToolBar extends JToolBar implements Observer, ActionListener, ItemListener, PEventConstants, IfcConstants {

	private static final long		serialVersionUID	= 160510261855765139L;

	PropertyDialog					dlg;

	A3DButtonList					objectTypeButton;

	JButton							webServiceButton;

	/**
	 * Maps each shown label back to its raw type name; a repeated label overwrites the earlier
	 * entry.
	 */
	Hashtable<String, String>		translateTable;

	/**
	 * Raw type names for which the catalogue button may be enabled.
	 */
	private ArrayList<String>		wsList				= new ArrayList<String>();

	/**
	 * Creates new toolbar without dialog
	 */
	public PToolBar() {
		this(null);
	}

	public PToolBar(PropertyDialog dlg) {

		wsList.add("Door");
		wsList.add("Window");

		wsList.add("BuildingElementProxy");
		wsList.add("FlowController");
		wsList.add("FlowFitting");
		wsList.add("FlowSegment");
		wsList.add("FlowTerminal");

		// Icons are resolved by absolute classpath path, from the icons directory beside this class's package.
		objectTypeButton = new A3DButtonList(new ImageIcon(getClass().getResource("/net/torlatix/ifc/editor/icons/type.png")));
		objectTypeButton.addItemListener(this);
		add(objectTypeButton);

		webServiceButton = new JButton(new ImageIcon(getClass().getResource("/net/torlatix/ifc/editor/icons/webservice.png")));
		webServiceButton.setDisabledIcon(new ImageIcon(getClass().getResource("/net/torlatix/ifc/editor/icons/dwebservice.png")));

		webServiceButton.setToolTipText("Sélectionner un modèle catalogue");
		webServiceButton.setEnabled(false);
		webServiceButton.addActionListener(this);
		add(webServiceButton);

		this.dlg = dlg;
		translateTable = new Hashtable<String, String>();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent e) {
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.awt.event.ItemListener#itemStateChanged(java.awt.event.ItemEvent)
	 */
	public void itemStateChanged(ItemEvent evt) {
		// Without a dialog the choice is ignored and the button state is left unchanged.
		if (dlg != null) {
			String s = objectTypeButton.getSelectedItemText();
			webServiceButton.setEnabled(false);
			dlg.getModelHandler().setSelectedObjectType(translateTable.get(s));
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.util.Observer#update(java.util.Observable, java.lang.Object)
	 */
	public void update(Observable o, Object arg) {
		PEvent evt = (PEvent) arg;

		if (0 == evt.getId()) {
			// Translate the object type shown in objectTypeButton
			String et = (String) evt.getObject();
			String ft = Resources.getString(et);
			// A type with no resource string is shown under its raw name, so that label maps back
			// to itself.
			ft = ft == null ? et : ft;

			translateTable.put(ft, et);
			objectTypeButton.addItem(ft);
		}

		else if (3 == evt.getId()) {
			// Enable Web Service button if needed
			String s = objectTypeButton.getSelectedItemText();
			// The lookup uses the shown label, so a label not added through event 0 gives null and
			// leaves the button disabled.
			webServiceButton.setEnabled(wsList.contains(translateTable.get(s)));
		}

	}

}
