/*
 * Default-value panel that fills a JList inside an A3DEnumFieldPane with enum values, keeping an
 * empty entry at index 0, and listens to the list's selection. Each settled selection change
 * rebuilds concatString from the selected entries' text and notifies observers with it. While
 * setDefaultValue is true, it also rewrites each enum value's default flag to match the selection.
 * getValue and setValue work with ids joined by "$" instead.
 */
package net.torlatix.gtp2.graphics.attributestype.defaultvaluepanel;

import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import net.torlatix.gtp2.graphics.objects.attributs.a3dobjectvalueenum.A3DEnumFieldPane;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPConstraint;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPEnumValue;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.lang.Resources;

import org.apache.commons.lang.StringEscapeUtils;

public abstract class AbstractListDefaultValuePanel extends AbstractDefaultValuePanel implements ListSelectionListener {

	private static final long serialVersionUID = 2344799292818907787L;

	protected A3DEnumFieldPane enumFieldPane;

	/**
	 * Display text of the selected entries joined by ", ", returned as the default value.
	 */
	private String concatString = "";

	protected int selectionModel;

	protected String defaultValue;

	/**
	 * When true, listToSeparatedText rewrites the IGTPEnumValue default flags; initGUI turns it
	 * on.
	 */
	protected boolean setDefaultValue;


	/**
	 * Subclasses call this from their no-arg initGUI with a ListSelectionModel mode. The mode must
	 * be stored before getEnumFieldPane creates the pane, because the pane is built with it.
	 */
	public void initGUI(int selectionModel) {
		super.initGUI();
		setSelectionModel(selectionModel);
		getEnumFieldPane();
		setDefaultValue = true;

	}

	@Override
	public void initEvent() {

	}

	/**
	 * Created lazily on first use and added to this panel once; this panel is passed for two of
	 * the constructor's arguments.
	 */
	public A3DEnumFieldPane getEnumFieldPane() {
		if (enumFieldPane == null) {
			enumFieldPane = new A3DEnumFieldPane(this, this, getSelectionModel());
			add(enumFieldPane);
		}
		return enumFieldPane;
	}

	protected JList getJList() {
		return getEnumFieldPane().getDataList();
	}

	protected int getSelectionModel() {
		return selectionModel;
	}

	protected void setSelectionModel(int selectionModel) {
		this.selectionModel = selectionModel;
	}

	public void changeSelectionModel(int selectionMode) {
		setSelectionModel(selectionMode);
		getEnumFieldPane().setSelectionMode(selectionMode);
	}

	public void setSetDefaultValue(boolean setDefaultValue) {
		this.setDefaultValue = setDefaultValue;
	}

	@Override
	public void setNecessary(boolean necessary) {
		getEnumFieldPane().setNecessary(necessary);
		getEnumFieldPane().checkFieldValidity();
	}

	@Override
	public boolean isValidForSave() {
		return getEnumFieldPane().checkFieldValidity();
	}

	@Override
	public String getDefaultValue() {
		return concatString;
	}

	@Override
	public void setDefaultValue(String defaultValue) {

	}

	/**
	 * Forwarded to the list and the pane because disabling a Swing container does not disable its
	 * children.
	 */
	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		getJList().setEnabled(enabled);
		getEnumFieldPane().setComponentEnabled(enabled);
	}

	@Override
	public void setConstraint(IGTPConstraint constraint) {
		if (constraint != null && constraint.getLstEnumValue() != null) {
			initListeEnumValues(constraint.getLstEnumValue());
		}
	}


	/**
	 * Acts once per settled change, ignoring events while the selection is still adjusting. In
	 * single selection mode the pane collapses after each pick.
	 */
	public void valueChanged(ListSelectionEvent e) {
		if (!e.getValueIsAdjusting()) {
			// Index 0 holds the empty entry: choosing it clears the selection
			if (((JList) e.getSource()).getSelectedIndex() == 0) {
				getEnumFieldPane().getDataList().clearSelection();
			}

			listToSeparatedText();
			// Both notifications carry the display text, not the ids that getValue returns.
			manageCommonDefaultValueChange(concatString);
			manageCommonValueChange(concatString);

			if (getSelectionModel() == ListSelectionModel.SINGLE_SELECTION) {
				getEnumFieldPane().collapseGlassPane();
			}

			getEnumFieldPane().checkFieldValidity();
		}
	}

	@Override
	public void updateListEnumValues(List<IGTPEnumValue> listEnumValues) {
		initListeEnumValues(listEnumValues);
	}

	@Override
	public void collapseGlassPane() {
		getEnumFieldPane().collapseGlassPane();
	}


	/**
	 * A null or empty list leaves the model unchanged, and the model must be a DefaultListModel.
	 * Example: values A (default), B and C (default) give rows [empty, A, B, C] and add selections
	 * at 1 and 3. Under SINGLE_SELECTION each add replaces the previous one, so only row 3 stays
	 * selected.
	 */
	protected void initListeEnumValues(List<IGTPEnumValue> listEnumValues) {
		if (A3DUtils.listNotNullOrEmpty(listEnumValues)) {
			DefaultListModel defaultListModel = (DefaultListModel) getJList().getModel();
			defaultListModel.removeAllElements();
			defaultListModel.addElement(Resources.getString("net.torlatix.gtp2.graphics.objects.attEnumEmpty"));

			int index = 1;
			for (IGTPEnumValue currEnum : listEnumValues) {
				defaultListModel.addElement(currEnum);

				if (currEnum.isDefault()) {
					getJList().addSelectionInterval(index, index);
				}
				index++;
			}
		}
	}

	/**
	 * Clears every default flag first, so the flags set in the next loop end up matching exactly
	 * the selected rows.
	 */
	protected void listToSeparatedText() {
		for (int i = 0; i < getJList().getModel().getSize(); i++) {
			Object object = getJList().getModel().getElementAt(i);

			if (setDefaultValue && object instanceof IGTPEnumValue) {
				((IGTPEnumValue) object).setIsDefault(false);
			}

		}

		ListSelectionModel lsm = getJList().getSelectionModel();
		StringBuilder nVals = new StringBuilder();

		// A minimum index of -1 (nothing selected) or 0 (empty entry selected) leaves the text
		// empty.
		if (lsm.getMinSelectionIndex() > 0) {
			for (int i = lsm.getMinSelectionIndex(); i <= lsm.getMaxSelectionIndex(); i++) {
				if (lsm.isSelectedIndex(i)) {
					Object object = getJList().getModel().getElementAt(i);

					if (setDefaultValue && object instanceof IGTPEnumValue) {
						((IGTPEnumValue) object).setIsDefault(true);
					}

					nVals.append(object);

					// Separators go only between items; for example, rows "Red" and "Blue"
					// selected give "Red, Blue".
					if (i != lsm.getMaxSelectionIndex()) {
						nVals.append(", ");
					}
				}

			}
		}
		else {
			concatString = "";
		}
		concatString = nVals.toString();

		String truncateText = concatString;
		// The label shows at most 50 characters plus "...", so a 60-character text shows its first
		// 50 followed by "...". Any "$" then becomes ", ", and the text is HTML-escaped before
		// being wrapped in the colored markup.
		if (concatString.length() > 50) {
			truncateText = concatString.substring(0, 50) + "...";
		}

		truncateText = "<html><body><font color=\"#2f5d9d\">" + StringEscapeUtils.escapeHtml(truncateText.replaceAll("\\$", ", ")) + "</font></body></html>";

		getEnumFieldPane().setText(truncateText, truncateText);

	}

	@Override
	public String getValue() {
		// Same walk as listToSeparatedText but collects ids joined by "$"; ids 12 and 15 give
		// "12$15", and no selection or the empty entry at the minimum gives "".
		ListSelectionModel lsm = getJList().getSelectionModel();
		StringBuilder nVals = new StringBuilder();

		if (lsm.getMinSelectionIndex() > 0) {
			for (int i = lsm.getMinSelectionIndex(); i <= lsm.getMaxSelectionIndex(); i++) {
				if (lsm.isSelectedIndex(i)) {
					Object object = getJList().getModel().getElementAt(i);

					if (object instanceof IGTPEnumValue) {
						IGTPEnumValue val = (IGTPEnumValue) object;
						nVals.append(val.getId());

						if (i != lsm.getMaxSelectionIndex()) {
							nVals.append("$");
						}
					}
				}

			}
		}

		return nVals.toString();
	}

	/**
	 * The incoming ids are split on "$" or ",". Matching rows are added to the current
	 * selection, which is not cleared first.
	 */
	@Override
	public void setValue(String value) {
		if (A3DStringUtils.stringNotNullOrEmpty(value)) {
			// Example: "12$15" becomes "12,15" and then the list ["12", "15"]. Under single
			// selection only the last matching row remains selected, and a null or empty value
			// changes nothing.
			List<String> lstEnums = A3DStringUtils.stringToList(value.replace("$", ","), ",");

			DefaultListModel defaultListModel = (DefaultListModel) getJList().getModel();
			for (int i = 0; i < defaultListModel.size(); i++) {
				Object object = getJList().getModel().getElementAt(i);

				if (object instanceof IGTPEnumValue) {
					IGTPEnumValue val = (IGTPEnumValue) object;
					if (lstEnums.contains(val.getId())) {
						getJList().addSelectionInterval(i, i);
					}
				}
			}
		}
	}

	@Override
	public void clearValue() {
		// Selects the empty entry at index 0, which valueChanged treats as a request to clear the
		// selection.
		getJList().addSelectionInterval(0, 0);
	}
}
