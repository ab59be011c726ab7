/*
 * Tree-based combo chooser whose drop-down is a filtered-enumeration glass pane. getGlassEnumPane
 * builds that pane on the first call and returns the same instance afterwards. When it creates the
 * pane, it hides the tree panel's quick-filter field, sends the tree panel's focus loss to
 * manageFocusLost, and collapses the pane when Escape is pressed. getInfoText supplies the French
 * hint shown to the user.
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
 * Component allowing a filtered enumeration value choice
 * <br>
 * </en>
 * <fr>
 * Composant permettant de choisir une valeur d'une enumeration filtree
 * </fr>
 */
public class FilteredEnumComboChoicePane extends A3DComboTreeChoicePane {

	private static final long serialVersionUID = 1L;

	@Override
	protected String getInfoText() {
		return "Cliquez pour afficher la liste de valeurs de l'énumération filtrée";
	}

	@Override
	public A3DTreeGlassPane getGlassEnumPane() {
		// The null check makes the focus and key listeners below attach only once, when the pane
		// is first created.
		if (glassEnumPane == null) {
			glassEnumPane = new FilteredEnumGlassPane(getExpandMseAdapter(), xmlTreeEventAdapter);
			((FilteredEnumGlassPane) glassEnumPane).getTreePanel().getQuickFilteredField().setVisible(false);
			((FilteredEnumGlassPane) glassEnumPane).getTreePanel().addFocusListener(new FocusListener() {
				@Override
				public void focusLost(FocusEvent e) {
					manageFocusLost(e);
				}

				@Override
				public void focusGained(FocusEvent e) {
					// Empty
				}
			});
			((FilteredEnumGlassPane) glassEnumPane).getTreePanel().addKeyListener(new KeyListener() {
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
