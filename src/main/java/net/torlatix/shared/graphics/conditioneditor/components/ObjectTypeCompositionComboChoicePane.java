/*
 * Tree-based combo chooser that shows an object type's composition in a drop-down glass pane.
 * getGlassEnumPane creates an ObjectTypeCompositionGlassPane on the first call and keeps it. When
 * it creates the pane, it hides the tree panel's quick-filter field, sends the tree panel's focus
 * loss to manageFocusLost, and collapses the pane on Escape. getInfoText returns the French hint
 * text for the chooser.
 */
package net.torlatix.shared.graphics.conditioneditor.components;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import net.torlatix.component.combochoicepane.A3DComboTreeChoicePane;
import net.torlatix.component.combochoicepane.A3DTreeGlassPane;

/**
 * <en>
 * Component allowing a choice of object type
 * <br>
 * </en>
 * <fr>
 * Composant permettant de choisir un objet type
 * </fr>
 */
public class ObjectTypeCompositionComboChoicePane extends A3DComboTreeChoicePane {

	private static final long serialVersionUID = 1L;

	@Override
	protected String getInfoText() {
		return "Cliquez pour afficher la composition de l'objet type";
	}

	@Override
	public A3DTreeGlassPane getGlassEnumPane() {
		// The null check stops the focus and key listeners from being added more than once to the
		// same tree panel.
		if (glassEnumPane == null) {
			glassEnumPane = new ObjectTypeCompositionGlassPane(getExpandMseAdapter(), xmlTreeEventAdapter);
			((ObjectTypeCompositionGlassPane) glassEnumPane).getTreePanel().getQuickFilteredField().setVisible(false);
			((ObjectTypeCompositionGlassPane) glassEnumPane).getTreePanel().addFocusListener(new FocusListener() {
				@Override
				public void focusLost(FocusEvent e) {
					manageFocusLost(e);
				}

				@Override
				public void focusGained(FocusEvent e) {
					// Empty
				}
			});
			((ObjectTypeCompositionGlassPane) glassEnumPane).getTreePanel().addKeyListener(new KeyListener() {
				@Override
				public void keyTyped(KeyEvent e) {
					// Empty
				}

				@Override
				public void keyReleased(KeyEvent e) {
					// Empty
				}

				@Override
				public void keyPressed(KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
						collapseGlassPane();
					}
				}
			});
		}
		return glassEnumPane;
	}

}
