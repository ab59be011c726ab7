package net.torlatix.ifc.editor.ui;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.ArrayList;
import java.util.Hashtable;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

import net.torlatix.ifc.editor.Peer;
import net.torlatix.ifc.editor.PropertyDialog;
import net.torlatix.shared.lang.Resources;

/**
 * Ifc Editor properties pane : display and update object properties.
 *
 */
public class PPropertiesPane extends JPanel implements FocusListener {

	/**
	 * Fixed so serialized instances stay compatible across builds.
	 */
	private static final long serialVersionUID = -4971220543435924298L;

	/** Parent dialog. */
    PropertyDialog dlg;

    /** Translation table for property names from displayed property name to internal property name. */
    Hashtable<String, String> translateTable;


	//----------------------------------------------------------------------------------------------------------------------------
	// UI Fields section - Start
	//----------------------------------------------------------------------------------------------------------------------------

    private PeerPane fields;

	//----------------------------------------------------------------------------------------------------------------------------
	// UI Fields section - End
	//----------------------------------------------------------------------------------------------------------------------------

	public PPropertiesPane() {
		this(null);
	}


	public PPropertiesPane(PropertyDialog dlg) {
		// UI Initialization...
		this.initComponents();

		// A3D Initialization...
		this.setDialog(dlg);
		translateTable = new Hashtable<String, String>();
	}

	/**
	 * Method must exist: focusGained event is not managed.
	 *
	 * @param e the associated event object
	 */
	public void focusGained(FocusEvent e) {
	}

	/**
	 * Update object properties after the field has lost the focus.
	 *
	 * @param evt the associated event object
	 */
	public void focusLost(FocusEvent evt) {
		// Any failure, including a non-text source or a null dialog, is swallowed so a focus
		// change never throws into Swing.
		try {
			JTextField tf = (JTextField)evt.getSource();
			PField field = (PField)tf.getParent();
			String name = field.getName();
			// Fields without an entry, for example ones left from an earlier object, are not
			// written back.
			String attName = translateTable.get(name);
			if (attName != null) {
				// The value is sent on every focus loss, even when it was not edited.
				dlg.getModelHandler().updateProperty(attName, field.getValue());
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Initialize all components except A3D fields.
	 */
	private void initComponents() {

		//----------------------------------------------------------------------------------------------------------------------------
		// UI Initialization section - Start
		//----------------------------------------------------------------------------------------------------------------------------

        //======== this ========
        this.fields = new PeerPane();
        this.setLayout(new BorderLayout());
        this.fields.setBorder(new EmptyBorder(new Insets(5, 5, 5, 5)));
        this.add(this.fields, BorderLayout.CENTER);

		//----------------------------------------------------------------------------------------------------------------------------
		// UI Initialization section - End
		//----------------------------------------------------------------------------------------------------------------------------

	}

	/**
	 * Set the parent dialog.
	 *
	 * @param dlg parent dialog
	 */
	public void setDialog(PropertyDialog dlg) {
		this.dlg = dlg;
	}


	/**
	 * Refresh and display the object properties.
	 *
	 * @param properties properties (type Peer, name and value) to display
	 */
	public void updateProperties(ArrayList<?> properties) {
		String ev, fv;
		// clear previous fields
		translateTable.clear();
		fields.removeAllFields();
		// create fields
		for (int i = 0; i < properties.size(); i++) {
			Peer p = (Peer)properties.get(i);
			ev = p.getName();
			// Properties prefixed "A3D." are internal and never shown or editable.
			if (ev.startsWith("A3D.") == false) {
				fv = null;
				fv = Resources.getString(ev);
				// Without a translated resource the raw property name is shown and used as its own
				// key.
				fv = fv == null ? ev : fv;
				translateTable.put(fv, ev);
				PField field = fields.addPeer(new Peer(fv, p.getValue()), true);
				field.getValueComponent().addFocusListener(this);
			}
		}
	}
}
