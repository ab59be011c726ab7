/*
 * Single filter row where the user ticks which object types to include, starting with every type
 * ticked. The check box chooser and label panel are built lazily by their getters. The selection
 * listener keeps at least one type ticked: removing the last tick re-ticks the previously saved
 * selection, and any other change saves the new selection and passes it to the
 * IObjectTypeChoiceFilterObserver list. The filter text is the ids of ticked types joined with
 * ",", and clearing the filter ticks every type again.
 */
package net.torlatix.shared.graphics.customfiltereditor.singlefilters;

import com.jidesoft.swing.CheckBoxList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.graphics.customfiltereditor.interfaces.ISingleFilterPanel;
import net.torlatix.shared.graphics.customfiltereditor.interfaces.ISingleFilterPanelObserver;
import net.torlatix.shared.graphics.customfiltereditor.singlefilters.interfaces.IObjectTypeChoiceFilterObserver;

import org.apache.commons.lang.StringEscapeUtils;

/**
 * Allows to filter on object type
 *
 *
 */

public class ObjectTypeChoiceFilter implements ISingleFilterPanel {

	private JPanel labelPanel;
	private ObjectCheckboxListChooserPanel checkBoxObjType;
	private final String labelTxt;
	private final List<IGTPObjectType> lstObjTemp;
	/**
	 * Last non-empty selection, restored when every type gets unticked.
	 */
	private List<IGTPObjectType> previousObjTemp;
	/**
	 * Observers of object type changes, created by the first addObserver call; the
	 * ISingleFilterPanelObserver methods below do not use this list.
	 */
	private List<IObjectTypeChoiceFilterObserver> lstObservers;

	public ObjectTypeChoiceFilter(final String labelTxt, final List<IGTPObjectType> lstObjTemp) {
		// lstObjTemp must be set before initEvents, whose getCheckBoxObjType call builds the
		// chooser model from it.
		this.labelTxt = labelTxt;
		this.lstObjTemp = lstObjTemp;
		initEvents();
		// Runs after the listener is attached, so ticking every type here fires
		// manageSelectionChanged and saves the full selection as the one to restore.
		checkAllObjTmp();
	}

	private void initEvents() {
		CheckBoxList cbList = (CheckBoxList) getCheckBoxObjType().getListPanel();
		cbList.getCheckBoxListSelectionModel().addListSelectionListener(new ListSelectionListener() {

			@Override
			public void valueChanged(final ListSelectionEvent e) {
				ObjectTypeChoiceFilter.this.manageSelectionChanged();
			}
		});
	}

	private JPanel getLabelLine() {
		if (this.labelPanel == null) {
			this.labelPanel = new JPanel();
			this.labelPanel.add(new JLabel(this.labelTxt));
		}
		return this.labelPanel;
	}

	private ObjectCheckboxListChooserPanel getCheckBoxObjType() {
		if (this.checkBoxObjType == null) {
			this.checkBoxObjType = new ObjectCheckboxListChooserPanel();
			CheckBoxList cbList = (CheckBoxList) this.checkBoxObjType.getListPanel();
			// A null type list gives an empty model.
			DefaultListModel model = new DefaultListModel<IGTPObjectType>();
			if (this.lstObjTemp != null)
				for (IGTPObjectType objTmp : this.lstObjTemp) {
					model.addElement(objTmp);
				}
			cbList.setModel(model);
		}
		return this.checkBoxObjType;
	}

	protected void manageSelectionChanged() {
		if (this.previousObjTemp == null) {
			// Created on first use; if the first event already has nothing ticked, there is
			// nothing to restore.
			this.previousObjTemp = new ArrayList<>();
		}
		/*
		 * All object types can't be unchecked: when the selection becomes empty, the previous selection is restored
		 */
		CheckBoxList cbList = (CheckBoxList) getCheckBoxObjType().getListPanel();
		if (cbList.getCheckBoxListSelectedValues().length > 0) {
			this.previousObjTemp.clear();
			for (Object curObj : cbList.getCheckBoxListSelectedValues()) {
				this.previousObjTemp.add((IGTPObjectType) curObj);
			}

			if (this.lstObservers != null) {
				for (IObjectTypeChoiceFilterObserver obs : this.lstObservers) {
					// Observers get the live previousObjTemp list, which the next non-empty change
					// clears and refills.
					obs.onSelectedObjTempChanged(this.previousObjTemp);
				}
			}
		} else { // no more object type selected
			// Iterates over a copy because each re-tick fires this listener again, which clears
			// and refills previousObjTemp while the loop is still running.
			for (IGTPObjectType objTemp : new ArrayList<>(this.previousObjTemp)) {
				cbList.addCheckBoxListSelectedValue(objTemp, false);
			}
		}
		// Runs in both branches, so the label shows the restored ticks after an empty selection.
		getCheckBoxObjType().setText(
				"<html><body><font color=\"#2f5d9d\">"
						+ StringEscapeUtils.escapeHtml(A3DUtils.join(Arrays.asList(cbList.getCheckBoxListSelectedValues()), ","))
						+ "</font></body></html>");
	}

	private void checkAllObjTmp() {
		CheckBoxList cbList = (CheckBoxList) getCheckBoxObjType().getListPanel();
		cbList.selectAll();
	}

	/**
	 * Returns a Map of the selected object types' A3D ids (used as both key and value)
	 * 
	 * @return the A3D ids of the selected object types
	 */
	public Map<String, String> getSelectedObjTemp() {
		CheckBoxList cbList = (CheckBoxList) getCheckBoxObjType().getListPanel();
		Map<String, String> res = new HashMap<>();
		String a3dId = null;
		for (Object obj : cbList.getCheckBoxListSelectedValues()) {
			// Ticked types that share an A3D id collapse into a single map entry.
			a3dId = ((IGTPObjectType) obj).getA3DId();
			res.put(a3dId, a3dId);
		}
		return res;
	}

	public void addObserver(final IObjectTypeChoiceFilterObserver obs) {
		if (this.lstObservers == null)
			this.lstObservers = new ArrayList<>();
		if (!this.lstObservers.contains(obs))
			this.lstObservers.add(obs);
	}

	public void removeObserver(final IObjectTypeChoiceFilterObserver obs) {
		if (this.lstObservers != null)
			this.lstObservers.remove(obs);
	}

	@Override
	public void setContainer(final JPanel panel) {
		getCheckBoxObjType().setContainerPanel(panel);
	}

	@Override
	public void clearFilter() {
		CheckBoxList cbList = (CheckBoxList) getCheckBoxObjType().getListPanel();
		cbList.selectAll();
	}

	@Override
	public String getVisibleFilter() {
		CheckBoxList cbList = (CheckBoxList) getCheckBoxObjType().getListPanel();
		StringBuffer sb = new StringBuffer();
		int i = 0;
		// With types X and Y ticked, the result is "X visible ET Y visible"; nothing ticked gives
		// an empty string.
		for (Object obj : cbList.getCheckBoxListSelectedValues()) {
			IGTPObjectType objTemp = (IGTPObjectType) obj;
			sb.append(objTemp.getName() + " visible");
			if (i < cbList.getCheckBoxListSelectedIndices().length - 1)
				sb.append(" ET ");
			i++;
		}
		return sb.toString();
	}

	@Override
	public String getFilter(String idOT) {
		return this.getFilter();
	}

	@Override
	public String getVisibleFilter(String idOT) {
		return this.getVisibleFilter();
	}

	@Override
	public String getFilter() {
		CheckBoxList cbList = (CheckBoxList) getCheckBoxObjType().getListPanel();
		List<String> lstObjIds = new ArrayList<>();
		for (Object obj : cbList.getCheckBoxListSelectedValues()) {
			IGTPObjectType objTemp = (IGTPObjectType) obj;
			lstObjIds.add(objTemp.getId());
		}
		return A3DUtils.join(lstObjIds, ",");
	}

	/**
	 * clearFilter ticks every type first, so a null or empty filter leaves all types ticked and
	 * returns true. Each comma-separated id is looked up as an object type, and an unknown id
	 * makes the result false. After every id, the list's selection is set to all types found so
	 * far.
	 */
	@Override
	public boolean setFilter(String filter) {
		boolean res = true;
		CheckBoxList cbList = (CheckBoxList) getCheckBoxObjType().getListPanel();
		// RAZ
		this.clearFilter();
		if (A3DStringUtils.stringNotNullOrEmpty(filter)) {
			String[] selectedObjects = filter.split(",");
			IGTPObjectType currObjTemp;
			currObjTemp = null;
			List<IGTPObjectType> slc = new ArrayList<>();
			for (int i = 0; i < selectedObjects.length; i++) {
				currObjTemp = GTPDataFactory.getGTPDataFactory().getDataManager().getObjectType(selectedObjects[i]);
				if (currObjTemp != null)
					slc.add(currObjTemp);
				else
					res = false;
				cbList.setSelectedObjects(slc.toArray());
			}
		}
		return res;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public JPanel getOperandPanel() {
		return getLabelLine();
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
		return getCheckBoxObjType();
	}

	@Override
	public void addObserver(final ISingleFilterPanelObserver observer) {
		//No op
	}

	@Override
	public void removeObserver(final ISingleFilterPanelObserver observer) {
		//No op
	}

	@Override
	public boolean isValidForSave() {
		return true;
	}
}
