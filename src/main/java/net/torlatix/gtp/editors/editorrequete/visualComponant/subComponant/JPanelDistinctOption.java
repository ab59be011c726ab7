/*
 * Keeps a boolean distinct flag in sync with one checkbox. A user click updates the flag and fires
 * a "changeDistinct" property change, while setDistinct sets flag and checkbox without firing it.
 */
package net.torlatix.gtp.editors.editorrequete.visualComponant.subComponant;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

public class JPanelDistinctOption extends JPanel {

	private static final long serialVersionUID = 1L;

	private JCheckBox checkBox;
	private boolean isDistinct;

	public JPanelDistinctOption() {
		initComponent();
	}

	private void initComponent() {

		setLayout(new BorderLayout());

		add(getCheckBox(), BorderLayout.CENTER);

		setDistinct(false);
	}

	/**
	 * 
	 * @param distinct
	 */
	public void setDistinct(boolean distinct) {
		this.isDistinct = distinct;

		getCheckBox().setSelected(distinct);
	}

	public boolean isDistinct() {
		return this.isDistinct;
	}

	/**
	 * Lazily builds the checkbox once, so initComponent's first call attaches the only listener.
	 */
	public JCheckBox getCheckBox() {
		if (this.checkBox == null) {
			this.checkBox = new JCheckBox("Option distinct");
			this.checkBox.addActionListener(new ActionListener() {
				
				@Override
				public void actionPerformed(ActionEvent e) {
					
					isDistinct = getCheckBox().isSelected();
					
					// Old value is the negation, so checking fires false to true.
					firePropertyChange("changeDistinct", !isDistinct, isDistinct);
										
				}
			});
		}
		return this.checkBox;
	}

}
