/*
 * Keeps a properties tab and an extended properties tab in step with the model handler's selected
 * object, acting as an Observer of editor events. A selection event, or a change event whose id
 * matches the selected object's Gid attribute, refreshes both tabs. Each refresh adds its tab when
 * the handler returns data, removes it when all its data is null, and then fills any tab that
 * remains. Tabs are found by title, so the two title constants must match the titles used when
 * adding.
 */
package net.torlatix.ifc.editor.ui;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import net.torlatix.ifc.editor.ModelDataHandler;
import net.torlatix.ifc.editor.PropertyDialog;
import net.torlatix.ifc.editor.event.PEvent;
import net.torlatix.ifc.editor.event.PEventConstants;

/**
 * PTabbedPane
 */
public class PTabbedPane extends JTabbedPane implements Observer, PEventConstants {

	private static final long	serialVersionUID				= -7727249217481086756L;

	public static final String	TAB_PROPERTIES					= "Propriétés";

	public static final String	TAB_EXTENDEDPROPERTIES			= "Propriétés Etendues";

	PropertyDialog				dlg;

	/**
	 * Creates new PTabbedPane without dialog
	 */
	public PTabbedPane() {
	}

	public PTabbedPane(PropertyDialog dlg) {
		this.dlg = dlg;
	}

	/**
	 * Get the tab content using its name
	 * 
	 * @param name
	 * @return the tab
	 */
	public JPanel getTab(String name) {
		// Returns the first tab whose title equals name, or null when none does; name must be
		// non-null.
		for (int i = 0; i < getTabCount(); i++) {
			if (name.equals(getTitleAt(i))) {
				return (JPanel) getComponent(i);
			}
		}
		return null;
	}

	/**
	 * Refresh the tabs when the changed object is the selected one
	 * 
	 * @param gid
	 */
	private void handleObjectChangedEvent(String gid) {
		// Only the selected object's Gid is compared, so changes to other objects leave the tabs
		// as they are.
		String sgid = dlg.getModelHandler().getSelectedObject().searchAttributeValue("Gid");
		if (gid.equals(sgid)) {
			updateTabProperties();
			updateTabExtendedProperties();
		}
	}

	private void handleObjectSelectedEvent() {
		updateTabProperties();
		updateTabExtendedProperties();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.util.Observer#update(java.util.Observable, java.lang.Object)
	 */
	public void update(Observable o, Object arg) {
		// The argument must be a PEvent; ids other than the two cases fall through the switch with
		// no effect.
		PEvent evt = (PEvent) arg;

		switch (evt.getId()) {
		case PE_OBJECT_SELECTED:
			handleObjectSelectedEvent();
			break;
		case PE_OBJECT_CHANGED:
			handleObjectChangedEvent((String) evt.getObject());
			break;
		}
	}

	/**
	 * Update extended properties tab
	 */
	private void updateTabExtendedProperties() {

		ModelDataHandler h = dlg.getModelHandler();

		PExtendedPropertiesPane tab = (PExtendedPropertiesPane) getTab(TAB_EXTENDEDPROPERTIES);
		ArrayList<?> style = h.getStyleAttribute();
		ArrayList<?> edibatec = h.getEdibatecAttributes();

		// The extended tab exists whenever style or Edibatec attributes are present. For example,
		// a null style with Edibatec data still keeps the tab.
		if (tab == null) {
			if (style != null || edibatec != null) {
				tab = new PExtendedPropertiesPane(dlg);
				add(TAB_EXTENDEDPROPERTIES, tab);
			}
		}
		else {
			if (style == null && edibatec == null) {
				remove(tab);
				tab = null;
			}
		}

		// Fill styles
		if (tab != null) {
			tab.updateStyle(style);
			tab.updateLining(h.getStyleLiningAttributes());
			tab.updatePanel(h.getStylePanelAttributes());

			// Fill extended properties (Edibatec ...)
			tab.updateExtended(edibatec);
		}
	}

	/**
	 * Update properties tab
	 */
	private void updateTabProperties() {

		ModelDataHandler h = dlg.getModelHandler();

		PPropertiesPane tab = (PPropertiesPane) getTab(TAB_PROPERTIES);
		// The tab is kept exactly while this list is non-null.
		ArrayList<?> props = h.getProperties(true);
		if (tab == null) {
			if (props != null) {
				tab = new PPropertiesPane(dlg);
				add(TAB_PROPERTIES, tab);
			}
		}
		else {
			if (props == null) {
				remove(tab);
				tab = null;
			}
		}

		// Fill properties
		if (tab != null) {
			tab.updateProperties(props);
		}
	}

}
