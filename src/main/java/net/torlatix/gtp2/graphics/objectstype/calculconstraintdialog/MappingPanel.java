/*
 * Pairs the columns of a table attribute type with aliases from a request by position: the alias
 * at index i maps to the column at index i. Columns come from the attribute type's constraint at
 * construction, and aliases come from initAlias or setMapping. The side buttons reorder aliases,
 * delete them or reload them from the stored request. getMapping turns the pairing into an
 * alias-to-column-id map, and canBeValidate requires at least one non-blank alias. lstAlias and
 * lstColumn hold the data, and each list view is refreshed from them after every change.
 */
package net.torlatix.gtp2.graphics.objectstype.calculconstraintdialog;

import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.TitledBorder;

import net.torlatix.component.A3DOptionPane;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.request.IGTPRequest;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.ImgResources;

public class MappingPanel extends JPanel {
	private static final long serialVersionUID = 1L;
	protected int CST_LIST_WIDTH = 150;
	protected int CST_LIST_HEIGHT = 50;
	protected JLabel labelColumn;
	protected JList columnList;
	protected JLabel labelAlias;
	protected JList aliasList;
	protected JPanel buttonPanel;
	protected JButton refreshButton;
	protected JButton upButton;
	protected JButton downButton;
	protected JButton deleteButton;
	protected IGTPAttributeType attributeType;
	/**
	 * Last request passed to initAlias, reused by the refresh button; null until initAlias is
	 * called.
	 */
	protected IGTPRequest request;
	/**
	 * Aliases by column position; an entry holding a single space means the column is unmapped.
	 */
	protected List<String> lstAlias;
	protected List<IGTPAttributeType> lstColumn;

	public MappingPanel(IGTPAttributeType attType) {
		attributeType = attType;

		initGUI();
		initEvent();
		// Runs after initGUI because it fills columnList; lstAlias stays null until initAlias or
		// setMapping is called.
		initColumn(attType);
	}

	protected void initGUI() {
		setLayout(new GridBagLayout());
		// Column
		labelColumn = new JLabel("Colonnes");
		add(labelColumn, A3DUtils.createGridBagConstraint(0, 0, 0, 0, 2, 0, 0, 1.0, 0.1));
		columnList = new JList();
		columnList.setMinimumSize(new Dimension(CST_LIST_WIDTH, CST_LIST_HEIGHT));
		columnList.setBorder(new TitledBorder(""));
		JScrollPane pane = new JScrollPane(columnList);
		pane.setMinimumSize(new Dimension(CST_LIST_WIDTH, CST_LIST_HEIGHT));
		pane.setPreferredSize(new Dimension(CST_LIST_WIDTH, CST_LIST_HEIGHT));
		add(pane, A3DUtils.createGridBagConstraint(0, 1, 0, 0, 0, 0, 3, 1.0, 1.0));
		// Alias
		labelAlias = new JLabel("Alias");
		add(labelAlias, A3DUtils.createGridBagConstraint(1, 0, 0, 0, 2, 0, 0, 1.0, 0.1));
		aliasList = new JList();
		aliasList.setMinimumSize(new Dimension(CST_LIST_WIDTH, CST_LIST_HEIGHT));
		aliasList.setBorder(new TitledBorder(""));
		pane = new JScrollPane(aliasList);
		pane.setMinimumSize(new Dimension(CST_LIST_WIDTH, CST_LIST_HEIGHT));
		pane.setPreferredSize(new Dimension(CST_LIST_WIDTH, CST_LIST_HEIGHT));
		add(pane, A3DUtils.createGridBagConstraint(1, 1, 0, 0, 0, 0, 3, 1.0, 1.0));
		// Button
		buttonPanel = new JPanel();
		initButtonPanel();
		add(buttonPanel, A3DUtils.createGridBagConstraint(2, 1, 0, 0, 0, 0, 3, 0.1, 1.0));
	}

	protected void initButtonPanel() {
		buttonPanel.setLayout(new GridBagLayout());
		// refresh
		refreshButton = new JButton(ImgResources.getImageIcon(ImgResources.F_REFRESH));
		buttonPanel.add(refreshButton, A3DUtils.createGridBagConstraint(0, 0, 0, 0, 5, 0, 0, 1.0, 1.0));
		// UP
		upButton = new JButton(ImgResources.getImageIcon(ImgResources.F_UP));
		buttonPanel.add(upButton, A3DUtils.createGridBagConstraint(0, 1, 0, 0, 5, 0, 0, 1.0, 1.0));
		// DOWN
		downButton = new JButton(ImgResources.getImageIcon(ImgResources.F_DOWN));
		buttonPanel.add(downButton, A3DUtils.createGridBagConstraint(0, 2, 0, 0, 5, 0, 0, 1.0, 1.0));
		// DELETE
		deleteButton = new JButton(ImgResources.getImageIcon(ImgResources.F_DELETE));
		buttonPanel.add(deleteButton, A3DUtils.createGridBagConstraint(0, 3, 0, 0, 5, 0, 0, 1.0, 1.0));
	}

	protected void initEvent() {
		refreshButton.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				initAlias(request);
			}
		});
		upButton.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				manageUpButtonClicked();
			}
		});
		downButton.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				manageDownButtonClicked();
			}
		});
		deleteButton.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				manageDeleteButtonClicked();
			}
		});
	}

	public Map<String, String> getMapping() {
		Map<String, String> res = new HashMap<>();
		String alias = null;
		// a deleted alias can leave fewer aliases than columns
		for(int i = 0; i < lstColumn.size() && i < lstAlias.size(); i++) {
			alias = lstAlias.get(i);
			// Blank placeholders are skipped, so unmapped columns never appear. For example,
			// aliases [A, " ", B] over columns c0, c1 and c2 give A to c0's id and B to c2's id. A
			// repeated alias keeps the later column.
			if(A3DStringUtils.stringNotNullOrEmpty(alias.trim())) res.put(alias, lstColumn.get(i).getId());
		}
		return res;
	}

	/**
	 * Expects the alias-to-column-id form that getMapping returns and rebuilds lstAlias in column
	 * order; it does nothing until initColumn has set lstColumn.
	 */
	public void setMapping(Map<String, String> mapping) {
		if(mapping != null && lstColumn != null) {
			if(lstAlias == null) lstAlias = new ArrayList<>();
			Map<String, String> inverseMap = new HashMap<>();
			// inversion de la map
			for(Map.Entry<String, String> current : mapping.entrySet()) {
				// If two aliases point to the same column id, the one the map iterates last wins
				// for that column.
				inverseMap.put(current.getValue(), current.getKey());
			}
			// init de la lstAlias
			lstAlias.clear();
			for(IGTPAttributeType current : lstColumn) {
				// Columns without an alias get the single-space placeholder, so lstAlias ends
				// exactly as long as lstColumn.
				lstAlias.add(inverseMap.get(current.getId()) != null ? inverseMap.get(current.getId()) : " ");
			}
			aliasList.setListData(lstAlias.toArray());
		}
	}

	public void initColumn(IGTPAttributeType attType) {
		// Copies the constraint's columns into a new list; when the attribute type or its column
		// list is null, lstColumn and the view keep their previous contents.
		if(attType != null && attType.getConstraint().getLstColumn() != null) {
			lstColumn = new ArrayList<>();
			for(IGTPAttributeType current : attType.getConstraint().getLstColumn()) {
				lstColumn.add(current);
			}
			columnList.setListData(lstColumn.toArray());
		}
	}

	/**
	 * Pads with single-space placeholders up to the column count and never shortens the list;
	 * lstAlias must already exist.
	 */
	protected void completeLstAlias() {
		if(lstColumn != null) {
			while(lstAlias.size() < lstColumn.size()) {
				lstAlias.add(" ");
			}
		}
	}

	/**
	 * Rebuilds lstAlias from the request, dropping repeated aliases but keeping first occurrences
	 * in order, and then pads it to the column count. For example, [A, B, A] with four columns
	 * gives [A, B, " ", " "]. A null request empties the view but leaves lstAlias unchanged.
	 */
	public void initAlias(IGTPRequest request) {
		this.request = request;
		if(request != null) {
			List<String> lstRequestAlias = request.getLstAlias();
			lstAlias = new ArrayList<>();
			if(lstRequestAlias != null) {
				for(String current : lstRequestAlias) {
					if(!lstAlias.contains(current)) lstAlias.add(current);
				}
			}
			completeLstAlias();

			// on met à jour la aliasList
			aliasList.setListData(lstAlias.toArray());
		}
		else {
			aliasList.setListData(new ArrayList().toArray());
		}
	}

	/**
	 * supprime l'alias à la sélection courante.
	 */
	protected void manageDeleteButtonClicked() {
		// Removing an alias shifts later aliases up one column: deleting index 0 from [A, B, C]
		// leaves [B, C], which pairs B with the first column, and the list can end up shorter than
		// the columns.
		if(aliasList.getSelectedIndex() >= 0) {
			lstAlias.remove(aliasList.getSelectedIndex());
			// on met à jour la aliasList
			aliasList.setListData(lstAlias.toArray());
		}
	}

	protected void manageUpButtonClicked() {
		int index = aliasList.getSelectedIndex();
		// The top entry cannot move up, and with no selection the index is -1, so nothing happens.
		if(index > 0) {
			exchangeValue(lstAlias, aliasList, index - 1, index);
		}
	}

	protected void manageDownButtonClicked() {
		int index = aliasList.getSelectedIndex();
		// The bound comes from the view's model, which mirrors lstAlias after every setListData.
		if(index >= 0 && index < aliasList.getModel().getSize() - 1) {
			exchangeValue(lstAlias, aliasList, index + 1, index);
		}
	}

	/**
	 * Swaps entries i and j, redraws the view and selects i. Callers pass the destination as i, so
	 * the selection follows the moved alias.
	 */
	protected void exchangeValue(List<String> valueList, JList choiceList, int i, int j) {
		List<String> al = valueList;
		String tmp = valueList.get(i);
		al.set(i, valueList.get(j));
		al.set(j, tmp);
		choiceList.setListData(valueList.toArray());
		choiceList.setSelectedIndex(i);
	}

	/**
	 * Counts aliases that are not blank after trimming; if there are none, it shows a message and
	 * returns false, so a panel holding only placeholders cannot be validated.
	 */
	public boolean canBeValidate() {
		boolean res = true;
		int nb = 0;
		if(A3DUtils.listNotNullOrEmpty(lstAlias)) {
			for(String current : lstAlias) {
				if(!current.trim().equals("")) nb++;
			}
		}
		if(nb == 0) {
			res = false;
			A3DOptionPane.showMessageDialog(null, "Vous devez mapper au moins une colonne.");
		}
		return res;
	}

}
