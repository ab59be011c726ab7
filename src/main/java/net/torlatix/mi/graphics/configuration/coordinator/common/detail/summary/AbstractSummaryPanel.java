/*
 * Shows a read-only two-column summary table in a scroll pane, for subclasses to fill. The
 * constructor builds the components, then installs a non-editable model whose two headers come
 * from the caller. Both columns get a multiline renderer, and row heights adapt to content.
 * Subclasses fill the protected table from setPerimeterMap.
 */
package net.torlatix.mi.graphics.configuration.coordinator.common.detail.summary;

import com.jidesoft.grid.JideTable;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Map;
import java.util.Set;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.mi.graphics.configuration.coordinator.maintenance.detail.renderer.MultilineCellRenderer;

public abstract class AbstractSummaryPanel<T> extends JPanel {
	private static final long serialVersionUID = -8409673108166635372L;
	public static String HTML_TITLE_PLACE = "<html><b>Lieux coordonnés</b></html>";
	public static String HTML_TITLE_COVERAGE = "<html><b>Couverture fonctionnelle</b></html>";
	public static String HTML_TITLE_DOMAIN = "<html><b>Domaines coordonnés</b></html>";
	private JScrollPane scrollPane1;
	protected JideTable summaryTable;

	/**
	 * initComponents must run before initUI, because initUI configures the summaryTable that
	 * initComponents creates.
	 */
	public AbstractSummaryPanel(String leftTitle, String rightTitle) {
		super();
		initComponents();
		initUI(leftTitle, rightTitle);
	}

	/**
	 * Empties the panel and drops both references, so neither this class nor a subclass can use
	 * summaryTable after this call.
	 */
	public void destroyPanel() {
		this.removeAll();
		this.scrollPane1 = null;
		this.summaryTable = null;
	}

	/**
	 * Initialize the UI
	 */
	private void initUI(String leftTitle, String rightTitle) {
		// Create columns
		DefaultTableModel model = new DefaultTableModel() {
			private static final long serialVersionUID = 1L;

			@Override
			public boolean isCellEditable(int row, int col) {
				// Every cell is read-only, whatever row or column is asked.
				return false;
			}
		};
		// Two identifiers give exactly two columns once the model is set, which is why columns 0
		// and 1 can be fetched for the renderers below.
		model.setColumnIdentifiers(new String[ ] { leftTitle, rightTitle });
		this.summaryTable.getTableHeader().setReorderingAllowed(false);
		this.summaryTable.setModel(model);

		// Set the UI
		this.summaryTable.setRowAutoResizes(true);
		this.summaryTable.setVariousRowHeights(true);
		TableColumn col1 = this.summaryTable.getColumnModel().getColumn(0);
		col1.setCellRenderer(new MultilineCellRenderer());
		TableColumn col2 = this.summaryTable.getColumnModel().getColumn(1);
		col2.setCellRenderer(new MultilineCellRenderer());
	}

	private void initComponents() {
		this.scrollPane1 = new JScrollPane();
		this.summaryTable = new JideTable();

		// Weights of 1.0 on the first row and column let the single scroll pane at (0, 0) take all
		// extra space; the tiny trailing weights belong to an empty filler row and column.
		this.setLayout(new GridBagLayout());
		((GridBagLayout) this.getLayout()).columnWidths = new int[ ] { 0, 0 };
		((GridBagLayout) this.getLayout()).rowHeights = new int[ ] { 0, 0 };
		((GridBagLayout) this.getLayout()).columnWeights = new double[ ] { 1.0, 0.0001 };
		((GridBagLayout) this.getLayout()).rowWeights = new double[ ] { 1.0, 0.0001 };
		this.summaryTable.setFillsViewportHeight(true);
		this.scrollPane1.setViewportView(this.summaryTable);
		this.add(this.scrollPane1, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
	}

	/**
	 * Each entry maps a set of objects to a subclass-defined value that the implementation turns
	 * into table rows.
	 */
	public abstract void setPerimeterMap(Map<Set<IGTPObject>, T> perimeterMap);

}
