package net.torlatix.jme_engine.jmeui.swingui.components.a3denginebuttonpanel.components;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPopupMenu;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.plaf.basic.BasicArrowButton;

/**
 * Bouton de barre d'outils suivi d'une flèche : le bouton lance sa propre action, la flèche
 * ouvre sous le bouton le menu rendu par getPopupMenu().
 */
public abstract class A3DDropDownMenu extends JButton {

	private static final long serialVersionUID = -5327853264497614380L;

	/**
	 * The arrow is its own component, so it only appears in a toolbar when addToToolBar adds it
	 * next to this button.
	 */
	private final JButton arrowButton = new BasicArrowButton(SwingConstants.SOUTH);

	public A3DDropDownMenu() {
		super();
		arrowButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// getPopupMenu is called on every arrow click. The menu opens at x 0 and y equal
				// to this button's height, which puts it just under the button's bottom edge and
				// anchored to the button rather than the arrow.
				getPopupMenu().show(A3DDropDownMenu.this, 0, getHeight());
			}
		});
	}

	/**
	 * @return le menu à afficher sous le bouton.
	 */
	protected abstract JPopupMenu getPopupMenu();

	/**
	 * Ajoute le bouton puis sa flèche à la barre.
	 */
	public void addToToolBar(JToolBar toolBar) {
		// The order of the two adds sets the toolbar order, so the arrow sits right after the
		// button.
		toolBar.add(this);
		toolBar.add(arrowButton);
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		// The arrow follows the button's state, so a disabled button cannot still open its menu.
		arrowButton.setEnabled(enabled);
	}
}
