/*
 * Yellow information bar that shows the path of the objects selected in a table. The base
 * constructor registers the selection listener before initUI builds the label, icon and scrollable
 * HTML pane. onObjectSelected then either lists the paths or restores the no-selection text. Each
 * selected element is cast to ObjectWrapper, so the model's objects must be of that type at run
 * time.
 */
package net.torlatix.shared.graphics.table.infopanel;

import com.jidesoft.grid.HierarchicalTable;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.border.LineBorder;

import net.torlatix.mi.graphics.shared.ObjectWrapper;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.graphics.table.models.AbstractObjectGenericTableModel;

public class QuickSearchInfoPanel<T> extends AbstractGenericInfoPanel<T> {

	private static final long serialVersionUID = 5387862143356082283L;

	protected JLabel libelleLabel;
	private JLabel labelIcone;
	protected JTextPane pathTextPane;

	/** Création de la vue
	 */
	public QuickSearchInfoPanel(final HierarchicalTable table, final AbstractObjectGenericTableModel<T> model) {
		super(table, model);
		initUI();
	}

	/** Création de l'interface graphique
	 */
	protected void initUI() {
		setLayout(new BorderLayout());
		setOpaque(true);
		setBackground(new Color(254, 231, 139));
		setBorder(new LineBorder(new Color(235, 152, 27), 1, false));

		JPanel westPanel = new JPanel();
		westPanel.setBackground(new Color(254, 231, 139));
		new BoxLayout(westPanel, BoxLayout.X_AXIS);
		labelIcone = new JLabel();
		libelleLabel = new JLabel();
		// The same text is restored in onObjectSelected when the selection is empty.
		libelleLabel.setText("<html><body><b>Aucun objet sélectionné</b></body></html>");
		pathTextPane = new JTextPane();

		labelIcone.setBackground(new Color(254, 231, 139));
		labelIcone.setIcon(ImgResources.getImageIcon(ImgResources.I_HELP_32x32));
		pathTextPane.setContentType("text/html");
		pathTextPane.setAutoscrolls(true);
		pathTextPane.setEditable(false);
		pathTextPane.setOpaque(false);
		pathTextPane.setBorder(BorderFactory.createEmptyBorder());
		// A fully transparent colour plus setOpaque(false) let the bar's yellow background show
		// behind the text.
		pathTextPane.setBackground(new Color(254, 231, 139, 0));

		JScrollPane scrollPane = new JScrollPane(pathTextPane);
		scrollPane.setBorder(BorderFactory.createEmptyBorder());
		scrollPane.setOpaque(true);
		// The pane asks for a height of 34 pixels, and content taller than that scrolls inside it.
		scrollPane.setPreferredSize(new Dimension(-1, 34));
		scrollPane.setBackground(new Color(254, 231, 139));
		// Must follow the JScrollPane creation, because only then does the text pane have a parent
		// viewport whose background can be set.
		pathTextPane.getParent().setBackground(new Color(254, 231, 139));

		westPanel.add(labelIcone);

		westPanel.add(libelleLabel);
		add(westPanel, BorderLayout.WEST);
		add(scrollPane, BorderLayout.CENTER);
	}

	@Override
	protected void onObjectSelected(List<T> objectList) {
		// When the list is absent or empty, the label reverts to its initial text and the path
		// pane is cleared.
		if (A3DUtils.listNotNullOrEmpty(objectList)) {
			if (objectList.size() == 1) {
				libelleLabel.setText("<html><body><b>Chemin : </b></body></html>");
				pathTextPane.setText("<html><body><b><font color=\"#3366FF\">" + ((ObjectWrapper) objectList.get(0)).getPathMapHtml() + "</font></body></html>");
			} else {
				libelleLabel.setText("<html><body><b>Chemin : </b></body></html>");
				// Paths are joined with <br>, and the first flag stops a leading break. For
				// example, three objects give pathA<br>pathB<br>pathC.
				StringBuffer strBuf = new StringBuffer();
				boolean first = true;
				for (T obj : objectList) {
					if (! first) {
						strBuf.append("<br>");
					}
					strBuf.append(((ObjectWrapper) obj).getPathMapHtml());
					first = false;
				}
				pathTextPane.setText("<html><body><b><font color=\"#3366FF\">" + strBuf + "</font></body></html>");
			}
		} else {
			libelleLabel.setText("<html><body><b>Aucun objet sélectionné</b></body></html>");
			pathTextPane.setText("");
		}
	}
}
