/*
 * Shows a tree-table diff of two models, with one quick filter driving both trees. The left
 * filterable model is the filter field's own display model. The right one is a separate tree
 * filter over rightModel. Applying the filter copies the left tree's node-keeping options onto the
 * right one.
 */
package net.torlatix.shared.graphics.diff.panel;

import com.jidesoft.grid.FilterableTreeTableModel;
import com.jidesoft.grid.IFilterableTableModel;

import java.util.Collection;
import java.util.Map;

import javax.swing.table.TableModel;

import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.category.IGTPAttributeTypeCategory;
import net.torlatix.shared.graphics.diff.table.TreeTableDiffPane;

public class TreeTableDiffPanel extends AbstractDiffPanel {

	private static final long serialVersionUID = 4365664478572468242L;
	
	public TreeTableDiffPanel(TableModel leftModel, TableModel rightModel) {
		super(leftModel, rightModel);
		
		getTableDiffPane().setFromTitle("Mon objet");
		getTableDiffPane().setToTitle("L'objet en base de données");
	}
	
	public Map<IGTPAttributeTypeCategory, Collection<IGTPAttributeType>> getConflictAttributeType() {
		// Réinitialise le filtre avant de récupérer les conflits
		getQuickTableFilterField().setSearchingText("");
		// With empty text, applyFilter() also runs manageApplyFitler, so the right tree's options
		// match the left before conflicts are read.
		getQuickTableFilterField().applyFilter();
		
		return getTableDiffPane().getConflictAttributeType();
	}

	@Override
	public TreeTableDiffPane getTableDiffPane() {
		if (tableDiffPane == null) {
			// The pane is built on the filterable wrappers rather than the raw models. In these
			// two classes only this method assigns tableDiffPane, so the cast below holds.
			tableDiffPane = new TreeTableDiffPane(getLeftFilterableTableModel(), getRightFilterableTableModel());
		}
		return (TreeTableDiffPane)tableDiffPane;
	}
	
	@Override
	protected IFilterableTableModel getLeftFilterableTableModel() {
		if (leftFilterableModel == null) {
			// Because the filter field's display model is reused, the quick filter acts on the
			// left tree directly; only the right side needs mirroring.
			leftFilterableModel = getQuickTableFilterField().getDisplayTableModel();
		}
		return leftFilterableModel;
	}
	
	@Override
	protected IFilterableTableModel getRightFilterableTableModel() {
		if (rightFilterableModel == null) {
			rightFilterableModel = new FilterableTreeTableModel(rightModel) {
				private static final long serialVersionUID = -5144600102138227477L;

				@Override
				public boolean isColumnFilterable(int column) {
					// On the right side, column 1 is never filterable; every other column follows
					// the default rule.
					return column == 1 ? false : super.isColumnFilterable(column);
				}
			};
		}
		return rightFilterableModel;
	}
	
	@Override
	protected void manageApplyFitler() {
		super.manageApplyFitler();
		
		((FilterableTreeTableModel)getRightFilterableTableModel()).setKeepParentNode(((FilterableTreeTableModel)getQuickTableFilterField().getDisplayTableModel()).isKeepParentNode());
		((FilterableTreeTableModel)getRightFilterableTableModel()).setKeepAllChildren(((FilterableTreeTableModel)getQuickTableFilterField().getDisplayTableModel()).isKeepAllChildren());
	}

}
