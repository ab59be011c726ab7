/*
 * Builds an editor that lays out a list of single-filter panels as grid rows and combines their
 * filter strings into one expression joined with " ET ". Each added filter gets a row of operand,
 * optional operator, value and clear button, and this panel observes it so that a swapped value
 * panel is replaced in place. OK saves a snapshot of every filter's text when all filters are
 * valid, and cancel restores that snapshot. Both then notify the registered validation observers,
 * such as the enclosing dialog. The clear action empties every filter at once.
 */
package net.torlatix.shared.graphics.customfiltereditor;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

import net.torlatix.component.A3DValidationButtonsPanel;
import net.torlatix.component.event.A3DValidationPanelEvent;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.graphics.conditioneditor.ConditionActionPanel;
import net.torlatix.shared.graphics.conditioneditor.interfaces.IConditionPanelActionObserverAdapater;
import net.torlatix.shared.graphics.customfiltereditor.interfaces.ISingleFilterPanel;
import net.torlatix.shared.graphics.customfiltereditor.interfaces.ISingleFilterPanelObserver;
import net.torlatix.shared.graphics.customfiltereditor.singlefilters.AttributeTypeSingleFilter;
import net.torlatix.shared.interfaces.IValidationPanelObserver;

public class CustomFilterEditorPanel extends JPanel implements ISingleFilterPanelObserver {

	private static final long serialVersionUID = -7336185997484869838L;

	protected JPanel filterPanel;
	protected Component glue;

	/**
	 * Liste des filtres unitaires
	 */
	protected List<ISingleFilterPanel> filtersList;

	/**
	 * Sauvegarde de la saisie des filtres unitaires (et de tous leurs composants - operande, operateur...)
	 */
	protected Map<ISingleFilterPanel, String> savedFilters;

	/**
	 * Observers du panneau principal (pour ok et cancel)
	 */
	protected List<IValidationPanelObserver> lstObservers;

	public CustomFilterEditorPanel() {
		super();
		// initComponents must run first because initUI and initEvents use the components it
		// creates. The lists are created afterwards, but they are only read when listener
		// callbacks or addSingleFilter run.
		initComponents();
		initUI();
		initEvents();

		filtersList = new ArrayList<ISingleFilterPanel>();
		savedFilters = new HashMap<ISingleFilterPanel, String>();
	}

	/**
	 * Hides the add, AND, OR, opening, closing, cancel and copy actions, so the action panel is
	 * left for clearing, which initEvents wires to clearFilter.
	 */
	private void initUI() {
		clearActionPanel.setAddVisible(false);
		clearActionPanel.setAndVisible(false);
		clearActionPanel.setCancelVisible(false);
		clearActionPanel.setClosingVisible(false);
		clearActionPanel.setOpeningVisible(false);
		clearActionPanel.setOrVisible(false);

		clearActionPanel.setCopyToClipboardVisible(false);

		// Panel contenant tous les filtres unitaires
		filterPanel = new JPanel();

		GridBagLayout layout = new GridBagLayout();
		// Minimum widths for the four grid columns: operand, operator, value and clear button.
		layout.columnWidths = new int[] { 30, 195, 60, 40 };
		filterPanel.setLayout(layout);

		mainScrollPane.setViewportView(filterPanel);

		// On initialise un glue vertical de départ pour le forcer tout en haut du panneau
		glue = Box.createVerticalGlue();
	}

	private void initEvents() {
		validationPanel.addMyA3DValidationPanelEvent(new A3DValidationPanelEvent() {
			@Override
			public void onOkButtonEvent() {
				manageOk();
			}

			@Override
			public void onCancelButtonEvent() {
				manageCancel();
			}
		});

		clearActionPanel.addObserver(new IConditionPanelActionObserverAdapater() {
			@Override
			public void onClear() {
				clearFilter();
			}
		});
	}

	public int getFilterCount() {
		// Returns 0 instead of the size when the utility check rejects the list.
		return A3DUtils.listNotNullOrEmpty(filtersList) ? filtersList.size() : 0;
	}

	protected void clearFilter() {
		for (ISingleFilterPanel panel : filtersList) {
			panel.clearFilter();
		}
	}

	/**
	 * Restores before notifying, so observers see the filters already rolled back.
	 */
	protected void manageCancel() {
		restoreFilters();

		if (lstObservers != null) {
			for (IValidationPanelObserver obs : lstObservers)
				obs.onCancel();
		}
	}

	protected void manageOk() {
		// Saves before notifying, and only valid filters, so a refused OK leaves the last accepted
		// snapshot in place.
		if (isValidForSave())
			saveFilters();

		if (lstObservers != null) {
			for (IValidationPanelObserver obs : lstObservers)
				obs.onOk();
		}
	}

	/**
	 * Clears first so that filters no longer in the list leave no entry. Each stored value is
	 * whatever getFilter returns at the time of OK.
	 */
	protected void saveFilters() {
		savedFilters.clear();

		for (ISingleFilterPanel f : filtersList) {
			savedFilters.put(f, f.getFilter());
		}
	}

	/**
	 * A filter that was never saved has no map entry, so it receives null.
	 */
	protected void restoreFilters() {
		for (ISingleFilterPanel f : filtersList) {
			f.setFilter(savedFilters.get(f));
		}
	}

	protected void addSingleFilter(ISingleFilterPanel panel) {
		// Ajout du panneau de filtre unitaire
		filtersList.add(panel);

		GridBagConstraints c = new GridBagConstraints();

		c.fill = GridBagConstraints.HORIZONTAL;
		c.anchor = GridBagConstraints.WEST;
		// Rows follow insertion order: the third filter added gets size 3 minus 1, which is row 2,
		// and the glue then moves to row 3.
		c.gridy = filtersList.size() - 1;
		c.insets = new Insets(0, 0, 4, 10);
		c.weighty = 0.0d;

		c.gridx = 0;
		c.weightx = 0.5d;
		filterPanel.add(panel.getOperandPanel(), c);

		if (panel.getOperatorPanel() != null) {
			c.gridx = 1;
			c.weightx = 0.5d;
			// ipadx is never reset afterwards, so when an operator exists the value panel, clear
			// button and glue also get 15 pixels of padding.
			c.ipadx = 15;
			filterPanel.add(panel.getOperatorPanel(), c);
		}

		if (panel.getValuePanel() != null) {
			// Without an operator, the value panel spans columns 1 and 2 so that the row still
			// reaches the clear button column.
			if (panel.getOperatorPanel() != null)
				c.gridx = 2;
			else {
				c.gridx = 1;
				c.gridwidth = 2;
			}
			c.weightx = 1d;
			filterPanel.add(panel.getValuePanel(), c);
		}

		// Bouton d'effacement du critère
		JButton clearButton = new JButton(ImgResources.getImageIcon(ImgResources.F_DELETE_16x16));
		clearButton.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent me) {
				panel.clearFilter();
			};
		});

		// gridwidth goes back to 1 in case the value branch widened it to 2.
		c.gridwidth = 1;
		c.gridx = 3;
		c.weightx = 0;
		filterPanel.add(clearButton, c);

		panel.setContainer(filterPanel);

		// On déplace le glue vertical en dessous du dernier filtre
		filterPanel.remove(glue);
		c.gridx = 0;
		c.gridy = filtersList.size();
		c.gridwidth = 1;
		c.weightx = 1d;
		c.weighty = 1d;
		c.ipady = 60;
		c.insets = new Insets(0, 0, 0, 0);
		c.fill = GridBagConstraints.VERTICAL;
		filterPanel.add(glue, c);

		// Adjonction de CE panneau aux observers des panneaux unitaires de filtre
		panel.addObserver(this);
	}

	@Override
	public void onValuePanelChanged(ISingleFilterPanel panel, JPanel oldValuePanel) {
		GridBagConstraints c = new GridBagConstraints();
		c.fill = GridBagConstraints.HORIZONTAL;
		// The row is the filter's position in filtersList. A value of -1 means the panel was never
		// added through addSingleFilter, and then nothing changes.
		c.gridy = filtersList.indexOf(panel);
		c.weightx = 1d;
		c.weightx = 0d;
		c.insets = new Insets(0, 0, 4, 10);
		// The column choice matches addSingleFilter, so the new value panel lands where the old
		// one was.
		if (panel.getOperatorPanel() != null) {
			c.gridx = 2;
			c.gridwidth = 1;
		} else {
			c.gridx = 1;
			c.gridwidth = 2;
		};
		c.anchor = GridBagConstraints.LINE_START;

		if (c.gridy != -1) {
			if (oldValuePanel != null) {
				filterPanel.remove(oldValuePanel);
			}
			if (panel.getValuePanel() != null)
				filterPanel.add(panel.getValuePanel(), c);
		}
	}

	/**
	 * Same joining as getFilter, but over each panel's visible text.
	 */
	public String getVisibleFilter() {
		StringBuffer sb = new StringBuffer();
		for (ISingleFilterPanel panel : filtersList) {
			String filter = panel.getVisibleFilter();
			if (A3DStringUtils.stringNotNullOrEmpty(filter)) {
				if (sb.length() > 0) sb.append(" ET ");
				sb.append(panel.getVisibleFilter());
			}
		}
		return sb.toString();
	}

	public String getFilter() {
		StringBuffer sb = new StringBuffer();
		for (ISingleFilterPanel panel : filtersList) {
			String filter = panel.getFilter();
			// Skips null or empty filters so no stray separator appears: filters "a", "" and "b"
			// give "a ET b".
			if (A3DStringUtils.stringNotNullOrEmpty(filter)) {
				if (sb.length() > 0) sb.append(" ET ");
				sb.append(panel.getFilter());
			}
		}
		return sb.toString();
	}

	public String getObjectTypeFilter() {
		StringBuffer sb = new StringBuffer();
		for (ISingleFilterPanel panel : filtersList) {
			String filter = panel.getFilter();
			// Keeps only AttributeTypeSingleFilter instances, joined the same way.
			if (A3DStringUtils.stringNotNullOrEmpty(filter) && panel instanceof AttributeTypeSingleFilter) {
				if (sb.length() > 0) sb.append(" ET ");
				sb.append(panel.getFilter());
			}
		}
		return sb.toString();
	}

	public void addObserver(IValidationPanelObserver obs) {
		// The list is created on the first registration, and an observer that is already present
		// is not added twice.
		if (lstObservers == null)
			lstObservers = new ArrayList<IValidationPanelObserver>();

		if (!lstObservers.contains(obs))
			lstObservers.add(obs);
	}

	public void removeObserver(IValidationPanelObserver obs) {
		if(lstObservers != null)
			lstObservers.remove(obs);
	}

	/**
	 * Logical AND over all filters, stopping at the first invalid one. With no filters the result
	 * is true.
	 */
	public boolean isValidForSave() {
		boolean res = true;
		for (ISingleFilterPanel filter : filtersList) {
			res &= filter.isValidForSave();
			if (!res) break;
		}

		return res;
	}

	private void initComponents() {
		// JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
		panel1 = new JPanel();
		mainScrollPane = new JScrollPane();
		clearActionPanel = new ConditionActionPanel();
		validationPanel = new A3DValidationButtonsPanel();

		//======== this ========
		setLayout(new GridBagLayout());
		((GridBagLayout)getLayout()).columnWidths = new int[] {0, 0, 0, 0};
		((GridBagLayout)getLayout()).rowHeights = new int[] {0, 0, 0, 0};
		((GridBagLayout)getLayout()).columnWeights = new double[] {1.0, 1.0, 0.0, 1.0E-4};
		((GridBagLayout)getLayout()).rowWeights = new double[] {1.0, 0.0, 0.0, 1.0E-4};

		//======== panel1 ========
		{
			panel1.setLayout(new GridBagLayout());
			((GridBagLayout)panel1.getLayout()).columnWidths = new int[] {0, 0, 0, 0};
			((GridBagLayout)panel1.getLayout()).rowHeights = new int[] {0, 0};
			((GridBagLayout)panel1.getLayout()).columnWeights = new double[] {1.0, 1.0, 0.0, 1.0E-4};
			((GridBagLayout)panel1.getLayout()).rowWeights = new double[] {1.0, 1.0E-4};

			//======== mainScrollPane ========
			{
				// Only vertical scrolling is allowed, so the filter rows must fit the viewport
				// width.
				mainScrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
			}
			panel1.add(mainScrollPane, new GridBagConstraints(0, 0, 3, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 0, 0, 0), 0, 0));
		}
		// Row 0 holds the scroll area across columns 0 to 2 and takes the spare height. Row 1 puts
		// the clear actions in columns 0 and 1 and the OK and cancel buttons in column 2.
		add(panel1, new GridBagConstraints(0, 0, 3, 1, 0.0, 0.0,
			GridBagConstraints.CENTER, GridBagConstraints.BOTH,
			new Insets(0, 0, 0, 0), 0, 0));

		//---- clearActionPanel ----
		add(clearActionPanel, new GridBagConstraints(0, 1, 2, 1, 0.0, 0.0,
			GridBagConstraints.CENTER, GridBagConstraints.BOTH,
			new Insets(0, 0, 0, 0), 0, 0));

		//---- validationPanel ----
		add(validationPanel, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0,
			GridBagConstraints.CENTER, GridBagConstraints.BOTH,
			new Insets(0, 0, 0, 0), 0, 0));
		// JFormDesigner - End of component initialization  //GEN-END:initComponents
	}

	// JFormDesigner - Variables declaration - DO NOT MODIFY  //GEN-BEGIN:variables
	private JPanel panel1;
	private JScrollPane mainScrollPane;
	private ConditionActionPanel clearActionPanel;
	private A3DValidationButtonsPanel validationPanel;
	// JFormDesigner - End of variables declaration  //GEN-END:variables
}
