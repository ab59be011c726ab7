package net.torlatix.shared.graphics.diff.table;

import com.jidesoft.diff.Difference;
import com.jidesoft.grid.ISortableTableModel;
import com.jidesoft.grid.Row;
import com.jidesoft.grid.SortEvent;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.SortableTableModel;
import com.jidesoft.grid.TableModelWrapperUtils;
import com.jidesoft.grid.TreeTable;
import com.jidesoft.grid.TreeTableModel;
import com.jidesoft.grid.TreeTableRowMarginSupport;
import com.jidesoft.margin.RowMarginSupport;
import com.jidesoft.swing.JideButton;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.table.TableModel;

import net.torlatix.component.OCUtils;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.category.IGTPAttributeTypeCategory;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.graphics.treetable.model.xmlobject.XMLObjectTreeTableModel;
import net.torlatix.shared.graphics.treetable.model.xmlobject.array.XMLArrayContextSensitiveTableModel;
import net.torlatix.shared.graphics.treetable.model.xmlobject.object.XMLAttributeRow;
import net.torlatix.shared.graphics.treetable.model.xmlobject.object.XMLCategoryRow;

public class TreeTableDiffPane extends A3DTableDiffPane {

	private static final long serialVersionUID = -774409856469127699L;

	private Map<XMLAttributeRow, JDialog> dialogArrayMap;

	public TreeTableDiffPane(TableModel fromModel, TableModel toModel) {
		super(fromModel, toModel);
	}

	@Override
	protected void initTable(SortableTable table) {
		super.initTable(table);
	}

	/**
	 * Retourne les attributs en conflit.
	 * @return {@link Map}
	 */
	public Map<IGTPAttributeTypeCategory, Collection<IGTPAttributeType>> getConflictAttributeType(){
		// Stays null, not empty, when there are no differences, so callers must check for null.
		Map<IGTPAttributeTypeCategory, Collection<IGTPAttributeType>> res = null;
		TreeTable treeTable = (TreeTable) _toComponent;
		// Affichage des éléments.
		treeTable.expandAll();
		// Both tables are expanded; treeTable ends up on the "to" side, where the added-side row
		// indices collected below are looked up.
		treeTable = (TreeTable) _fromComponent;
		treeTable.expandAll();
		treeTable = (TreeTable) _toComponent;
		// On récupère et on gère les conflits.
		diff();
		// Si des conflits sont présents :
		if(A3DUtils.listNotNullOrEmpty(getDifferences())){
			res = new HashMap<IGTPAttributeTypeCategory, Collection<IGTPAttributeType>>();
			Collection<Integer> rows = new ArrayList<Integer>();
			for (Difference difference : getDifferences()) {
				// Added ranges are inclusive at both ends; overlapping differences can repeat a
				// row, so duplicates are skipped to keep each row once in the result. Rows past the
				// end of the "to" table (left only in "from") are not looked up there.
				for(int i=difference.getAddedStart(); i<=difference.getAddedEnd() && i<treeTable.getRowCount(); i++){
					if(!rows.contains(i)){
						rows.add(i);
					}
				}
			}
			XMLAttributeRow attRow = null;
			XMLCategoryRow catRow = null;
			for (int row : rows) {
				// On récupère la ligne d'attribut.
				attRow = (XMLAttributeRow) treeTable.getRowAt(row);
				// On récupère le parent.
				catRow = (XMLCategoryRow) attRow.getParent();
				// Si la liste des catégories ne contient pas la catégorie :
				if(!res.containsKey(catRow.getAttributetypeCategory())){
					// On ajoute la catégorie.
					res.put(catRow.getAttributetypeCategory(), new ArrayList<IGTPAttributeType>());
				}
				// Si la liste des attributs ne contient pas l'attribut :
				if(!res.get(catRow.getAttributetypeCategory()).contains(attRow.getAttributetype())){
					// On ajoute l'attribut :
					res.get(catRow.getAttributetypeCategory()).add(attRow.getAttributetype());
				}
			}
		}
		return res;
	}


	@Override
	protected void manageOpenArray(final XMLAttributeRow row) {
		// One dialog is built per row and cached; later calls only show it again, which keeps it
		// in the same place and state.
		if(!getDialogArrayMap().containsKey(row)){

			// Accès aux models :
			TreeTable fromTable = (TreeTable) _fromComponent;
			TreeTable toTable = (TreeTable) _toComponent;

			// Récupération des index de ligne correspondants.
			int fromRow = fromTable.getRowIndex(row);
			int toRow = -1;

			boolean reverse = false;
			// A negative index means the row is not in the "from" table, so it is looked up on the
			// "to" side and the two tables are swapped; reverse records this.
			if(fromRow<0){
				reverse = true;
				fromRow = toTable.getRowIndex(row);
				toRow = getFromMatchingRow(fromRow);
				toTable = fromTable;
				fromTable = (TreeTable) _toComponent;
			}else{
				toRow = getToMatchingRow(fromRow);
				toTable = (TreeTable) _toComponent;
			}
			IGTPAttributeType at = row.getAttributetype();

			XMLAttributeRow leftRow = (XMLAttributeRow) fromTable.getRowAt(fromRow);
			XMLAttributeRow rightRow = (XMLAttributeRow) toTable.getRowAt(toRow);

			// Création des modèles pour la table de gestion des comparaisons.
			XMLArrayContextSensitiveTableModel leftModel = new XMLArrayContextSensitiveTableModel(at, reverse ? rightRow : leftRow);
			XMLArrayContextSensitiveTableModel rightModel = new XMLArrayContextSensitiveTableModel(at, reverse ? leftRow : rightRow);

			// Création de la table de gestion des comparaisons :
			final A3DTableDiffPane tdp = new A3DTableDiffPane(leftModel, rightModel, true);
			// On supprime le bouton de sélection de localisation.
			tdp.setLocalizationVisible(false);
			// Préférences de taille.
			tdp.setPreferredSize(new Dimension(900, 500));
			tdp.setFromTitle("Attribut local");
			tdp.setToTitle("Attribut distant");

			// Création et ouverture d'une fenêtre.
			final JDialog dlg = new JDialog(OCUtils.getJDialog(this));
			dlg.setTitle("Comparaison de l'attribut "+at.getName());
			dlg.setLayout(new GridBagLayout());

			// Création de la barre de validation.
			final JPanel validationBar = new JPanel(new GridBagLayout());
			GridBagConstraints constraints = new GridBagConstraints();
			constraints.insets = new Insets(5, 5, 5, 5);
			constraints.fill = GridBagConstraints.HORIZONTAL;
			constraints.weightx = 1;
			constraints.weighty = 0;
			constraints.gridx = 0; constraints.gridy = 0;
			constraints.anchor = GridBagConstraints.EAST;
			validationBar.add(Box.createHorizontalGlue(), constraints);

			// Bouton de fermeture.
			constraints.fill = GridBagConstraints.NONE;
			constraints.weightx = 0;
			constraints.gridx++;
			final JideButton closeBt = new JideButton("Fermer");
			closeBt.setButtonStyle(JideButton.TOOLBOX_STYLE);
			closeBt.setIcon(ImgResources.getImageIcon(ImgResources.F_VALIDATE));
			closeBt.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					// The dialog is only hidden, not disposed, so the cached instance can be shown
					// again.
					dlg.setVisible(false);
				}
			});
			validationBar.add(closeBt, constraints);

			dlg.add(tdp, new GridBagConstraints(0, 0, 1, 1, 1d, 1d, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
			dlg.add(validationBar, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
			dlg.pack();
			dlg.setLocationRelativeTo(OCUtils.getJDialog(this));
			getDialogArrayMap().put(row, dlg);
		}
		getDialogArrayMap().get(row).setVisible(true);
	}

	@Override
	protected Object[] createArrayFromTableModel(TableModel tableModel) {
		Object[] res = null;

		// Si le modèle est un TreeTableModel :
		if(tableModel instanceof TreeTableModel){
			// On extrait le tableau du model.
			res = ((TreeTableModel)tableModel).getRows().toArray(); // Il s'agit des lignes expanded.
			return res;
		}
		// On utilise une XMLObjectTreeTable.

		// Récupération du modèle sous-jacent encapsulé par JIDE.
		XMLObjectTreeTableModel xmlModel = (XMLObjectTreeTableModel) TableModelWrapperUtils.getActualTableModel(tableModel, XMLObjectTreeTableModel.class);
		if(xmlModel!=null){
			// On extrait le tableau du model.
			res = xmlModel.getRows().toArray(); // Il s'agit des lignes expanded.
		}else{
			res = super.createArrayFromTableModel(tableModel);
		}
		return res;
	}

	public JComponent createComponent(Object item, int index) {
		return new TreeTable((TableModel)item){
			private static final long serialVersionUID = 3820041553349265464L;
			private boolean blockSort = false;

			@Override
			public void sortChanged(SortEvent event) {
				// blockSort stops the mirrored sort on the other table from sorting this one
				// again, which would loop back and forth.
				if(!blockSort){
					super.sortChanged(event);
					SortableTableModel stm = (SortableTableModel) event.getSource();
					List<ISortableTableModel.SortItem> sortingColumns = stm.getSortingColumns();

					// Application du même tri sur l'autre table.
					TreeTable toSortTable = (TreeTable) (_fromComponent!=this ? _fromComponent : _toComponent);
					SortableTableModel m = (SortableTableModel) TableModelWrapperUtils.getActualTableModel((toSortTable.getModel()), SortableTableModel.class);
					blockSort = true;
					m.setSortingColumns(sortingColumns);
					blockSort = false;
				}
				// Runs even while blocked, so both tables are diffed again after each sort.
				TreeTableDiffPane.this.diff();
			};
		};
	}

	protected RowMarginSupport createRowMarginSupport(JComponent component, JScrollPane scrollPane) {
		return new TreeTableRowMarginSupport((TreeTable)component, scrollPane);
	}

	@Override
	protected void customizePane(JComponent component, int index) {
		super.customizePane(component, index);
		JTable table = (index==0 ? (JTable)_fromComponent : (JTable)_toComponent);
		if(table instanceof TreeTable){
			final TreeTable treeTable = (TreeTable) table;
			// Starts fully expanded so rows line up between the two sides from the first diff.
			treeTable.expandAll();
		}
	}

	@Override
	protected void customizePanes(JComponent[] panes) {
		super.customizePanes(panes);
		final TreeTable fromTable = (TreeTable) _fromComponent;
		final TreeTable toTable = (TreeTable) _toComponent;

		fromTable.addTreeExpansionListener(new TreeExpansionListener() {

			@Override
			public void treeExpanded(TreeExpansionEvent event) {
				Object row = event.getPath().getLastPathComponent();
				// Expanding or collapsing a node does the same to the matching row in the other
				// table, keeping the two sides aligned row for row.
				int fromRow = fromTable.getRowIndex((Row)row);
				int toRow = getToMatchingRow(fromRow);
				toTable.expandRow(toRow, true);
			}

			@Override
			public void treeCollapsed(TreeExpansionEvent event) {
				Object row = event.getPath().getLastPathComponent();
				int fromRow = fromTable.getRowIndex((Row)row);
				int toRow = getToMatchingRow(fromRow);
				toTable.expandRow(toRow, false);
			}
		});
		toTable.addTreeExpansionListener(new TreeExpansionListener() {
			@Override
			public void treeExpanded(TreeExpansionEvent event) {
				Object row = event.getPath().getLastPathComponent();
				int toRow = toTable.getRowIndex((Row)row);
				int fromRow = getFromMatchingRow(toRow);
				fromTable.expandRow(fromRow, true);
			}

			@Override
			public void treeCollapsed(TreeExpansionEvent event) {
				Object row = event.getPath().getLastPathComponent();
				int toRow = toTable.getRowIndex((Row)row);
				int fromRow = getFromMatchingRow(toRow);
				fromTable.expandRow(fromRow, false);
			}
		});
	}

	/**
	 * Created lazily on first use; the field is null until then.
	 */
	private Map<XMLAttributeRow, JDialog> getDialogArrayMap() {
		if(dialogArrayMap==null){
			dialogArrayMap = new HashMap<XMLAttributeRow, JDialog>();
		}
		return dialogArrayMap;
	}
}
