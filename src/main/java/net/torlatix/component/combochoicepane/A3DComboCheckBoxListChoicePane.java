package net.torlatix.component.combochoicepane;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

public abstract class A3DComboCheckBoxListChoicePane extends A3DComboListChoicePane {

	private static final long serialVersionUID = 1L;


	@Override
	protected abstract String getInfoText();
	
	/**
	 * Returns the glass pane. If the pane was not yet initialized, it will be.
	 * 
	 * @return A3DListGlassPane
	 */
	@Override
	protected A3DListGlassPane getGlassEnumPane() {
		// Created once; the focus listener is attached only at that time, so it is never added
		// twice.
		if (glassEnumPane == null) {
			glassEnumPane = new A3DCheckBoxListGlassPane(getExpandMseAdapter());
			glassEnumPane.getListPanel().addFocusListener(new FocusListener() {
				
				@Override
				public void focusLost(FocusEvent e) {
					// The glass pane collapses as soon as the check box list loses focus.
					collapseGlassPane();
				}
				
				@Override
				public void focusGained(FocusEvent e) {
				}
			});
		}
		return glassEnumPane;
	}
}
