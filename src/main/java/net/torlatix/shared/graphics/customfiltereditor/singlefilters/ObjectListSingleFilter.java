/*
 * Single filter row that lets the user tick any number of objects from a fixed list in a check box
 * chooser. The filter text is the ids of the ticked objects joined with ",", and the visible text
 * lists their names joined with " OU ". setFilter ticks objects again by looking up each id
 * through the data manager. The row has no operator panel, ignores observers and the object type
 * id, and always counts as valid for save.
 */
package net.torlatix.shared.graphics.customfiltereditor.singlefilters;

import com.jidesoft.swing.CheckBoxList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.datautils.conditionparser.expressiontree.ExpressionTreeUtils;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.graphics.customfiltereditor.interfaces.ISingleFilterPanel;
import net.torlatix.shared.graphics.customfiltereditor.interfaces.ISingleFilterPanelObserver;

import org.apache.commons.lang.StringEscapeUtils;

/**
 * Panel for a single object filter. The option value field is a list of objects, from which the user can
 * select an arbitrary number of values
 * 
 */
public class ObjectListSingleFilter implements ISingleFilterPanel {

	private JPanel labelPanel;
	private ObjectCheckboxListChooserPanel objListPanel;

	public ObjectListSingleFilter(final String label, final List<IGTPObject> lstObj) {
		// initUI must run first, because initEvents attaches its listener to the list that initUI
		// creates.
		initUI(label, lstObj);
		initEvents();
	}

	/**
	 * Initialises the data model
	 * 
	 * @param label
	 * @param lstObj
	 */
	public void initUI(final String label, final List<IGTPObject> lstObj) {
		this.objListPanel = new ObjectCheckboxListChooserPanel();
		CheckBoxList cbList = (CheckBoxList) this.objListPanel.getListPanel();
		// A null object list gives an empty model, so nothing can be ticked.
		DefaultListModel model = new DefaultListModel<IGTPObject>();
		if (lstObj != null)
			for (IGTPObject obj : lstObj)
				model.addElement(obj);
		cbList.setModel(model);
		this.labelPanel = new JPanel();
		this.labelPanel.add(new JLabel(label));
	}

	/**
	 * Listens to the checkbox selection changes
	 */
	private void initEvents() {
		CheckBoxList cbList = (CheckBoxList) this.objListPanel.getListPanel();
		// The listener is on the check box selection model, not the list's ordinary selection, so
		// the text follows ticks rather than row highlighting.
		cbList.getCheckBoxListSelectionModel().addListSelectionListener(new ListSelectionListener() {

			@Override
			public void valueChanged(final ListSelectionEvent e) {
				ObjectListSingleFilter.this.manageSelectionChanged();
			}
		});
	}

	/**
	 * Manages the selection change event
	 */
	protected void manageSelectionChanged() {
		CheckBoxList cbList = (CheckBoxList) this.objListPanel.getListPanel();
		// Shows the ticked objects' toString values joined with ",", HTML-escaped inside a
		// coloured HTML label.
		this.objListPanel.setText("<html><body><font color=\"#2f5d9d\">"
				+ StringEscapeUtils.escapeHtml(A3DUtils.join(Arrays.asList(cbList.getCheckBoxListSelectedValues()), ","))
				+ "</font></body></html>");
	}

	@Override
	public void setContainer(final JPanel panel) {
		this.objListPanel.setContainerPanel(panel);
	}

	@Override
	public void clearFilter() {
		CheckBoxList cbList = (CheckBoxList) this.objListPanel.getListPanel();
		cbList.clearCheckBoxListSelection();
	}

	@Override
	public String getVisibleFilter() {
		// With objects named A and B ticked, the result is the HTML type text, then = ("A" OU
		// "B"), with each name passed through getHtmlValueText. The type name is taken only from
		// the object returned by getCheckBoxListSelectedValue, and nothing ticked gives an empty
		// string.
		CheckBoxList cbList = (CheckBoxList) this.objListPanel.getListPanel();
		StringBuffer sb = new StringBuffer();
		if (cbList.getCheckBoxListSelectedIndices().length > 0)
			sb.append(ExpressionTreeUtils
					.getHtmlObjectTypeText(((IGTPObject) cbList.getCheckBoxListSelectedValue()).getTheObjectType().getName())
					+ " = (");
		int i = 0;
		for (Object obj : cbList.getCheckBoxListSelectedValues()) {
			IGTPObject gtpObject = (IGTPObject) obj;
			sb.append("\"" + ExpressionTreeUtils.getHtmlValueText(gtpObject.getName()) + "\"");
			// " OU " goes after every name except the last.
			if (i < cbList.getCheckBoxListSelectedIndices().length - 1)
				sb.append(" OU ");
			i++;
		}
		if (cbList.getCheckBoxListSelectedIndices().length > 0)
			sb.append(")");
		return sb.toString();
	}

	@Override
	public String getFilter() {
		CheckBoxList cbList = (CheckBoxList) this.objListPanel.getListPanel();
		List<String> lstObjIds = new ArrayList<>();
		// Ids follow the order of getCheckBoxListSelectedValues; nothing ticked joins an empty
		// list.
		for (Object obj : cbList.getCheckBoxListSelectedValues()) {
			IGTPObject gtpObject = (IGTPObject) obj;
			lstObjIds.add(gtpObject.getId());
		}
		return A3DUtils.join(lstObjIds, ",");
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public JPanel getOperandPanel() {
		return this.labelPanel;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public JPanel getOperatorPanel() {
		return null;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public JPanel getValuePanel() {
		return this.objListPanel;
	}

	@Override
	public void addObserver(final ISingleFilterPanelObserver observer) {
		// no op
	}

	@Override
	public void removeObserver(final ISingleFilterPanelObserver observer) {
		// no op
	}

	/**
	 * @return the selected objects
	 */
	public List<IGTPObject> getSelectedObjects() {
		CheckBoxList cbList = (CheckBoxList) this.objListPanel.getListPanel();
		List<IGTPObject> res = new ArrayList<>();
		for (Object obj : cbList.getCheckBoxListSelectedValues())
			res.add((IGTPObject) obj);
		return res;
	}

	/**
	 * After clearing the ticks, each comma-separated id is looked up. Found objects are ticked,
	 * and any id with no object makes the result false while the others are still ticked. A null
	 * or empty filter leaves nothing ticked and returns true.
	 */
	@Override
	public boolean setFilter(String filter) {
		boolean res = true;
		CheckBoxList cbList = (CheckBoxList) this.objListPanel.getListPanel();
		// RAZ
		this.clearFilter();
		if (A3DStringUtils.stringNotNullOrEmpty(filter)) {
			String[] selectedObjects = filter.split(",");
			IGTPObject currObject;
			currObject = null;
			for (int i = 0; i < selectedObjects.length; i++) {
				currObject = GTPDataFactory.getGTPDataFactory().getDataManager().getObject(selectedObjects[i]);
				if (currObject != null)
					cbList.addCheckBoxListSelectedValue(currObject, false);
				else
					res = false;
			}
		}
		return res;
	}

	@Override
	public boolean isValidForSave() {
		return true;
	}

	@Override
	public String getFilter(String idOT) {
		return this.getFilter();
	}

	@Override
	public String getVisibleFilter(String idOT) {
		return this.getVisibleFilter();
	}
}
