/*
 * Specializes the generic table-columns configuration dialog for mini-cards, with the split panel
 * in the centre and the validation buttons at the bottom. Its used-columns panel holds a table of
 * the chosen attributes and is built lazily on first request. The dialog registers itself as that
 * panel's observer. Subclasses supply the title and the object type id.
 */
package net.torlatix.shared.configuration.minicards.dialogs;

import java.awt.BorderLayout;
import java.awt.Frame;

import javax.swing.JPanel;

import net.torlatix.shared.configuration.minicards.panels.MiniCardUsedAttributesPanel;
import net.torlatix.shared.configuration.tables.dialogs.TableColumnsConfigurationGenericDialog;

public abstract class MiniCardConfigurationGenericDialog extends TableColumnsConfigurationGenericDialog {

	private static final long serialVersionUID = -9081400483063585348L;

	/**
	 * Cree une nouvelle boite de dialogue
	 * 
	 * @param parentFrame
	 */
	public MiniCardConfigurationGenericDialog(Frame parentFrame, String dialogId) {
		super(parentFrame, dialogId);
	}

	@Override
	protected void initUI(Frame parentFrame) {

		// Fixed 800 by 600 window, centred on the parent frame passed in.
		this.setSize(800, 600);
		this.setLocationRelativeTo(parentFrame);
		this.setLayout(new BorderLayout());

		mainPanel = new JPanel();
		mainPanel.setLayout(new BorderLayout());
		mainPanel.add(getSplitPanel(), BorderLayout.CENTER);

		this.add(mainPanel, BorderLayout.CENTER);

		this.add(getValidationButtons(), BorderLayout.SOUTH);

	}

	@Override
	protected MiniCardUsedAttributesPanel getUsedColumnsPanel() {
		// Creates the panel only once and adds this dialog as its observer at that point. The cast
		// is needed because usedPanel is declared in the parent class.
		if (usedPanel == null) {
			usedPanel = new MiniCardUsedAttributesPanel();
			((MiniCardUsedAttributesPanel)usedPanel).addObserver(this);
		}
		return ((MiniCardUsedAttributesPanel)usedPanel);
	}

	/**
	 * Left empty, so a change in the panel triggers no preview refresh for mini-cards.
	 */
	@Override
	public void manageUpdatePreview() {

	}

}
