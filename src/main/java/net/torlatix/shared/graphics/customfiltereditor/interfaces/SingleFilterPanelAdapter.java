/*
 * Do-nothing implementation of ISingleFilterPanel, so subclasses override only the methods they
 * need. Every getter returns null, and the observer methods keep no list.
 */
package net.torlatix.shared.graphics.customfiltereditor.interfaces;

import javax.swing.JPanel;

public class SingleFilterPanelAdapter implements ISingleFilterPanel {

	public SingleFilterPanelAdapter() {
		/* Constructeur volontairement vide */
	}

	@Override
	public void setContainer( JPanel container ) {
		/* Méthode volontairement vide */
	}

	@Override
	public void clearFilter() {
		/* Méthode volontairement vide */
	}

	@Override
	public String getVisibleFilter() {
		return null;
	}

	@Override
	public String getFilter() {
		return null;
	}

	@Override
	public boolean setFilter( String filt ) {
		return false;
	}

	@Override
	public JPanel getOperandPanel() {
		return null;
	}

	@Override
	public JPanel getOperatorPanel() {
		return null;
	}

	@Override
	public JPanel getValuePanel() {
		return null;
	}

	@Override
	public void addObserver( ISingleFilterPanelObserver obs ) {
		/* Méthode volontairement vide */
	}

	@Override
	public void removeObserver( ISingleFilterPanelObserver obs ) {
		/* Méthode volontairement vide */
	}

	/**
	 * Returns false unless overridden, so a subclass that keeps this default always reports itself
	 * as invalid for saving.
	 */
	@Override
	public boolean isValidForSave() {
		return false;
	}

	/**
	 * Like the getters without arguments, the driverId overloads return null for any driver.
	 */
	@Override
	public String getFilter( final String driverId ) {
		/* Méthode volontairement vide */
		return null;
	}

	@Override
	public String getVisibleFilter( final String driverId ) {
		/* Méthode volontairement vide */
		return null;
	}

}
