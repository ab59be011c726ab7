/*
 * Wraps a filter editor panel in a modal dialog and turns the panel's OK and cancel notifications
 * into closing the dialog. The dialog registers itself as an observer of the panel. onOk closes
 * only when every filter is valid. Any hide not caused by OK or cancel, such as closing the
 * window, rolls the filters back to their last saved values. Both flags are reset each time the
 * dialog is shown.
 */
package net.torlatix.shared.graphics.customfiltereditor;

import java.awt.BorderLayout;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JDialog;

import net.torlatix.component.A3DOptionPane;
import net.torlatix.component.OCUtils;
import net.torlatix.shared.interfaces.IValidationPanelObserver;

public class CustomFilterEditorDialog extends JDialog implements IValidationPanelObserver {

	private static final long serialVersionUID = 1L;
	private final CustomFilterEditorPanel filterPanel;
	/**
	 * Set just before hiding, so onHide can tell a confirmed or cancelled close from any other
	 * close.
	 */
	private boolean okClicked;
	private boolean cancelClicked;

	public boolean haveAtLeastOneFilter() {
		return getFilterPanel().getFilterCount() > 0;
	}

	public CustomFilterEditorDialog(CustomFilterEditorPanel panel) {
		super();
		setLayout(new BorderLayout());
		this.filterPanel = panel;
		okClicked = false;
		cancelClicked = false;
		setContentPane(panel);
		setModal(true);
		initEvents(panel);
	}

	public CustomFilterEditorPanel getFilterPanel() {
		return filterPanel;
	}

	private void initEvents(CustomFilterEditorPanel panel) {
		addComponentListener(new ComponentAdapter() {
			@Override public void componentHidden(ComponentEvent e) {
				onHide();
			}
			@Override public void componentShown(ComponentEvent e) {
				okClicked = false;
				cancelClicked = false;
			}
		});

		if (panel != null)
			panel.addObserver(this);
	}

	protected void onHide() {
		if (!okClicked &&!cancelClicked && filterPanel != null) {
			filterPanel.restoreFilters();
		}
	}

	public void addObserver(IValidationPanelObserver obs) {
		if (filterPanel != null)
			filterPanel.addObserver(obs);
	}

	public void removeObserver(IValidationPanelObserver obs) {
		if (filterPanel != null)
			filterPanel.removeObserver(obs);
	}

	@Override
	public void onOk() {
		if (getFilterPanel().isValidForSave()) {
			okClicked = true;
			setVisible(false);
		} else {
			// Invalid input keeps the dialog open so the user can correct the values.
			A3DOptionPane.showMessageDialog(OCUtils.getJFrame(this), "Une ou plusieurs valeurs du filtre ne sont pas valides.");
		}
	}

	@Override
	public void onCancel() {
		cancelClicked = true;
		filterPanel.restoreFilters();
		setVisible(false);
	}

}
