package net.torlatix.component.a3dchecklist;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;

import net.torlatix.shared.ImgResources;

/**
 * A3DCheckListCellRenderer permet d'afficher une liste avec une case à cocher par élément.
 * Cette classe personnalise l'affichage d'une cellule dans une liste.
 * 
 */
public class A3DCheckListCellRenderer extends JPanel implements ListCellRenderer {

	private static final long serialVersionUID = 7132816745980514918L;

	/** Le render qui doit être affiché, on s'en sert pour l'afficher dans un JPanel. */
	private ListCellRenderer delegate;

	/** La selection Model de la Task List. */
	private A3DCheckListSelectionModel selectionModel;

	/** Le CheckBox que l'on va afficher à côté du render precedent. */
	private JCheckBox checkBox = new JCheckBox();

	/**
	 * Optional text stripped from each displayed label; null means the label is left as is.
	 */
	private String patterToRemove;
	/**
	 * Image resource key for the label icon; null under the two-argument constructor.
	 */
	private String iconToShow;

	/**
	 * Constructeur
	 * 
	 * @param renderer
	 *            le render de base de la liste
	 * @param selectionModel
	 *            le selection model de la liste
	 */
	public A3DCheckListCellRenderer(ListCellRenderer renderer, A3DCheckListSelectionModel selectionModel) {
		delegate = renderer;
		this.selectionModel = selectionModel;

		initiateProperties();
	}

	/**
	 * Constructeur
	 * 
	 * @param renderer
	 *            le render de base de la liste
	 * @param selectionModel
	 *            le selection model de la liste
	 * @param patterToRemove
	 *            le texte à retirer du libellé affiché
	 * @param iconToShow
	 *            l'icône à afficher
	 */
	public A3DCheckListCellRenderer(ListCellRenderer renderer, A3DCheckListSelectionModel selectionModel, String patterToRemove, String iconToShow) {
		delegate = renderer;
		this.selectionModel = selectionModel;
		this.patterToRemove = patterToRemove;
		this.iconToShow = iconToShow;

		initiateProperties();
	}

	@Override
	protected void finalize() throws Throwable {
		delegate = null;
		selectionModel = null;
		checkBox = null;
		patterToRemove = null;
		iconToShow = null;
		super.finalize();
	}

	/**
	 * Initialise les propertie du Panel.
	 */
	private void initiateProperties() {
		// The check box goes WEST and the label CENTER, which keeps the box inside the left
		// hotspot tested by the manager.
		setLayout(new BorderLayout());
		setOpaque(true);
		// Transparent so the row background set in getListCellRendererComponent shows behind the
		// box.
		checkBox.setOpaque(false);
		checkBox.setIcon(ImgResources.getImageIcon(ImgResources.I_CHECKBOX_EMPTY));
		checkBox.setSelectedIcon(ImgResources.getImageIcon(ImgResources.I_CHECKBOX_OK));
		// Pressed shows the checked icon, so the box already looks ticked while the mouse button
		// is held.
		checkBox.setPressedIcon(ImgResources.getImageIcon(ImgResources.I_CHECKBOX_OK));
		checkBox.setDisabledSelectedIcon(ImgResources.getImageIcon(ImgResources.I_CHECKBOX_OK_DISABLED));
		checkBox.setDisabledIcon(ImgResources.getImageIcon(ImgResources.I_CHECKBOX_EMPTY_DISABLED));
	}

	/**
	 * Retourner le composent à afficher pour la cellule.
	 * 
	 * @param list
	 *            JList
	 * @param value
	 *            Object
	 * @param index
	 *            int
	 * @param isSelected
	 *            boolean
	 * @param cellHasFocus
	 *            boolean
	 * @return Component
	 */
	@Override
	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
		// When patterToRemove is set, every occurrence is stripped from the label text before the
		// delegate sees it; value must be non-null, since toString is called on it either way.
		String text = (patterToRemove != null) ? value.toString().replace(patterToRemove, "") : value.toString();
		// The delegate must return a JLabel, otherwise this cast throws ClassCastException; the
		// label is reused in this panel instead of being returned directly.
		JLabel renderer = (JLabel) delegate.getListCellRendererComponent(list, text, index, isSelected, cellHasFocus);
		// The panel paints the selection background, so the label stays transparent to let it show
		// through.
		renderer.setOpaque(false);
		renderer.setEnabled(list.isEnabled());
		// iconToShow is resolved on every paint; with the three-argument constructor it stays
		// null.
		renderer.setIcon(ImgResources.getImageIcon(iconToShow));
		// Check state comes from the shared selection model, not from the JList's own selection.
		checkBox.setSelected(selectionModel.isSelectedIndex(index));
		// A locked index shows a disabled box even while the list itself is enabled.
		checkBox.setEnabled(list.isEnabled() && selectionModel.isEditableSelection(index));
		// The same panel instance renders every cell, so children are removed and re-added each
		// call to avoid piling up components.
		removeAll();
		add(checkBox, BorderLayout.WEST);
		add(renderer, BorderLayout.CENTER);

		if (list.isEnabled()) {
			// Unselected rows always use plain white, whatever the look and feel provides for the
			// list background.
			setBackground(isSelected ? UIManager.getColor("List[Selected].textBackground") : Color.WHITE);
			renderer.setForeground(isSelected ? UIManager.getColor("List[Selected].textForeground") : UIManager.getColor("List.foreground"));
		} else {
			setBackground(isSelected ? UIManager.getColor("List[Disabled+Selected].textBackground") : Color.WHITE);
			renderer.setForeground(UIManager.getColor("textInactiveText"));
		}

		// Returns this shared panel, so callers must not hold it across calls for different cells.
		return this;
	}
}
