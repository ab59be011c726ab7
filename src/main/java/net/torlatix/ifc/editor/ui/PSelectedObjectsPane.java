package net.torlatix.ifc.editor.ui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import net.torlatix.ifc.client.GenericNode;
import net.torlatix.ifc.editor.Peer;
import net.torlatix.ifc.editor.PropertyDialog;
import net.torlatix.ifc.editor.event.PEvent;
import net.torlatix.ifc.editor.event.PEventConstants;
import net.torlatix.ifc.utils.IfcStringCodec;

/**
 * Ifc Editor Selected objects pane: display a list of objects of same type as current selected object.
 * <p>
 * When an object type is selected, the first element in the objects list is selected.
 *
 */
public class PSelectedObjectsPane extends JPanel implements Observer, PEventConstants {

	/**
	 * Fixed so serialized instances stay compatible across builds.
	 */
	private static final long serialVersionUID = -2881861667106741735L;

	/** Parent dialog. */
    PropertyDialog dlg;


    //----------------------------------------------------------------------------------------------------------------------------
	// UI Fields section - Start
	//----------------------------------------------------------------------------------------------------------------------------

    private JList list;
    private JScrollPane scroll;

    //----------------------------------------------------------------------------------------------------------------------------
	// UI Fields section - End
	//----------------------------------------------------------------------------------------------------------------------------

	public PSelectedObjectsPane() {
		this(null);
	}


	public PSelectedObjectsPane(PropertyDialog dlg) {
		// UI Initialization...
		this.initComponents();

		// A3D Initialization...
		this.initA3dComponents(dlg);
	}


	/**
	 * A new object has been added: check if it corresponds to the current object type and add it to the list.
	 *
	 * @param n the added object
	 */
	private void handleObjectAddedEvent(GenericNode n) {
		String t = this.dlg.getModelHandler().getSelectedObjectType();
		// Only objects of the currently selected type join the list; nothing is added before a
		// type is chosen.
		if ((t != null) && t.equals(n.getName())) {
			DefaultListModel model = (DefaultListModel)list.getModel();
			String gid = n.searchAttributeValue("Gid");
			String name = n.searchAttributeValue("Name");
			model.addElement(new Peer(nameItem(name), gid));
		}
	}

	/**
	 * An object has been updated: update the corresponding item in the list with the object name.
	 *
	 * @param gid globally unique id of the modified object
	 */
	private void handleObjectChangedEvent(String gid) {
		DefaultListModel model = (DefaultListModel)list.getModel();
		for (int i = 0; i < model.getSize(); i++) {
			Peer peer = (Peer)model.getElementAt(i);
			// Matches the stored gid as encoded text, not decoded, as it was read from the node.
			if (gid.equals(peer.getValue().toString())) {
				// The new name is read from the current selection rather than the matching object,
				// so this relies on the changed object being the selected one.
				String n = this.dlg.getModelHandler().getSelectedObject().searchAttributeValue("Name");
				peer.setName(nameItem(n));
				list.repaint();
				break;
			}
		}
	}

	/**
	 * An object type has been selected: refresh the list with objects of same type and select the first one.
	 *
	 * @param type object type of the selected object
	 */
	private void handleObjectTyleSelectedEvent(String type) {
		DefaultListModel model = (DefaultListModel)list.getModel();
		// Clearing the model fires a selection change, which may set the selected object to null
		// before the new list is filled.
		model.clear();
		ArrayList<?> objects = this.dlg.getModelHandler().getObjects(type);
		if (objects != null) {
			for (int i = 0; i < objects.size(); i++) {
				GenericNode n = (GenericNode)objects.get(i);
				String gid = n.searchAttributeValue("Gid");
				String name = n.searchAttributeValue("Name");
				model.addElement(new Peer(nameItem(name), gid));
			}
			if (objects.size() != 0) {
				// Selecting the first entry makes the handler select that object, which in turn
				// notifies the other panes.
				list.setSelectedIndex(0);
			}
		}
	}

	/**
	 * Initialize A3D fields.
	 *
	 * @param dlg parent dialog
	 */
	private void initA3dComponents(PropertyDialog dlg) {
		list.setModel(new DefaultListModel());
		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		this.dlg = dlg;
	}

	/**
	 * Initialize all components except A3D fields.
	 */
	private void initComponents() {

		//----------------------------------------------------------------------------------------------------------------------------
		// UI Initialization section - Start
		//----------------------------------------------------------------------------------------------------------------------------

        //---- scroll ----
        this.scroll = new JScrollPane();
        this.list = new JList();
        this.setLayout(new BorderLayout());
        this.setBorder(new TitledBorder(new EtchedBorder(), "Objets Sélectionnés"));

        //======== this ========
        this.scroll.setPreferredSize(new Dimension(0, 0));

        //---- list ----
        this.list.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent evt) {
                PSelectedObjectsPane.this.listValueChanged(evt);
            }
        });
        this.scroll.setViewportView(this.list);
        this.add(this.scroll, BorderLayout.CENTER);

		//----------------------------------------------------------------------------------------------------------------------------
		// UI Initialization section - End
		//----------------------------------------------------------------------------------------------------------------------------
	}


	/**
	 * An object has been selected from the list: update the object selected status.
	 *
	 * @param evt the associated event object
	 */
	private void listValueChanged(ListSelectionEvent evt) {
		// Intermediate events while the user drags are skipped so the model is updated once per
		// selection.
		if (this.dlg != null && evt.getValueIsAdjusting() == false) {
			Peer peer = (Peer)list.getSelectedValue();
			// The gid is decoded before being handed to the model handler; a null peer clears the
			// selection.
			this.dlg.getModelHandler().setSelectedObject(peer==null? null: IfcStringCodec.decode(peer.getValue()));
		}
	}

	/**
	 * Display a default name when the object name is empty.
	 *
	 * @param n the object name
	 */
	private String nameItem(String n) {
		// Empty or missing names get a placeholder so list rows never render blank.
		return (n==null || n.length()==0)? "(pas de nom)": IfcStringCodec.decode(n);
	}

	/**
     * Handle events.
     *
     * @param o the observed object
     * @param arg the event object
     */
	public void update(Observable o, Object arg) {
		// Without a parent dialog there is no model handler, so all events are ignored.
		if (this.dlg == null) return;

		PEvent evt = (PEvent)arg;
		switch (evt.getId()) {
			// Ids are the PEventConstants codes; any other id is ignored.
			case PE_OBJECT_TYPE_SELECTED: // object type selected
				handleObjectTyleSelectedEvent((String)evt.getObject());
				break;
			case PE_OBJECT_CHANGED: // object changed
				handleObjectChangedEvent((String)evt.getObject());
				break;
			case PE_OBJECT_ADDED: // object added
				handleObjectAddedEvent((GenericNode)evt.getObject());
				break;
			default:
				break;
		}
	}
}
