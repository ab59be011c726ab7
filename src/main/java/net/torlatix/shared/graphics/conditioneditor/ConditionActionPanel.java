/*
 * Horizontal bar of eight buttons for building a validity condition: add a term, AND, OR, opening
 * and closing parenthesis, cancel, copy and clear. The panel holds no condition. Each click on an
 * enabled button goes through a protected on* method, which calls the matching callback on every
 * registered IConditionPanelActionObserver in the order they were added. The owner sets button
 * states with the set*Enabled and set*Visible methods and subscribes with addObserver. initUI runs
 * before initEvent because the listeners attach to the buttons that initUI creates.
 */
package net.torlatix.shared.graphics.conditioneditor;

import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import net.torlatix.component.HtmlToolTipGenerator;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.graphics.conditioneditor.interfaces.IConditionPanelActionObserver;

/**
 * 
 * ConditionActionPanel : barre de boutons qui notifie les observers IConditionPanelActionObserver des actions de
 * l'utilisateur
 * 
 * 
 */
public class ConditionActionPanel extends JPanel {
	private static final long					serialVersionUID	= 1L;
	private JButton								andButton;
	private JButton								orButton;
	private JButton								addButton;
	private JButton								openingParenthesisButton;
	private JButton								closingParenthesisButton;
	private JButton								cancelButton;
	private JButton								clearButton;
	private JButton								copyConditionButton;
	/**
	 * Created by the first addObserver call and null until then. Every on* method skips
	 * notification while it is null, and it holds no duplicates because addObserver checks
	 * contains first.
	 */
	protected List<IConditionPanelActionObserver>	lstObservers;

	/**
	 * Constructeur de la classe
	 * 
	 */
	public ConditionActionPanel() {
		super();
		initUI();
		// Listeners are attached only after initUI, since every button field is still null before
		// it runs.
		initEvent();
	}

	private void initEvent() {
		// Notifications come from mouse clicks, not action events, so activating a button from the
		// keyboard does not notify observers. The isEnabled check keeps clicks on disabled buttons
		// from being forwarded.
		addButton.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				if (addButton.isEnabled()) {
					onAddClicked();
				}
			}
		});
		andButton.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				if (andButton.isEnabled()) {
					onAndClicked();
				}
			}
		});
		orButton.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				if (orButton.isEnabled()) {
					onOrClicked();
				}
			}
		});
		openingParenthesisButton.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				if (openingParenthesisButton.isEnabled()) {
					// Both parenthesis buttons share one observer callback, told apart by the
					// boolean: true for "(" and false for ")".
					onParenthesisClicked(true);
				}
			}
		});
		closingParenthesisButton.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				if (closingParenthesisButton.isEnabled()) {
					onParenthesisClicked(false);
				}
			}
		});
		cancelButton.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				if (cancelButton.isEnabled()) {
					onCancel();
				}
			}
		});
		clearButton.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				if (clearButton.isEnabled()) {
					onClear();
				}
			}
		});
		copyConditionButton.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				if (copyConditionButton.isEnabled()) {
					onCopyConditionButton();
				}
			}
		});
	}

	public void setCancelEnabled(boolean enabled) {
		cancelButton.setEnabled(enabled);
	}

	public void setAddEnabled(boolean enabled) {
		addButton.setEnabled(enabled);
	}

	public void setAndEnabled(boolean enabled) {
		andButton.setEnabled(enabled);
	}

	public void setOrEnabled(boolean enabled) {
		orButton.setEnabled(enabled);
	}

	public void setClearEnabled(boolean enabled) {
		clearButton.setEnabled(enabled);
	}

	/**
	 * Despite the name, this switches the enabled state of the "(" button. setOpeningVisible
	 * controls its visibility.
	 */
	public void setOpeningParenthesisButton(boolean enabled) {
		openingParenthesisButton.setEnabled(enabled);
	}

	public void setClosingParenthesisButton(boolean enabled) {
		closingParenthesisButton.setEnabled(enabled);
	}

	public void setCopyToClipboardEnable(boolean enabled) {
		copyConditionButton.setEnabled(enabled);
	}

	/**
	 * The parameter is named enabled but sets visibility, as in every set*Visible method below. A
	 * hidden button keeps its enabled state.
	 */
	public void setCancelVisible(boolean enabled) {
		cancelButton.setVisible(enabled);
	}

	public void setAddVisible(boolean enabled) {
		addButton.setVisible(enabled);
	}

	public void setAndVisible(boolean enabled) {
		andButton.setVisible(enabled);
	}

	public void setOrVisible(boolean enabled) {
		orButton.setVisible(enabled);
	}

	public void setClearVisible(boolean enabled) {
		clearButton.setVisible(enabled);
	}

	public void setOpeningVisible(boolean enabled) {
		openingParenthesisButton.setVisible(enabled);

	}

	public void setClosingVisible(boolean enabled) {
		closingParenthesisButton.setVisible(enabled);
	}

	public void setCopyToClipboardVisible(boolean enabled) {
		copyConditionButton.setVisible(enabled);
	}

	/**
	 * Observers are called in the order they were added. An exception thrown by one stops the
	 * loop, so later observers are not called.
	 */
	protected void onCancel() {
		if (lstObservers != null) {
			for (IConditionPanelActionObserver obs : lstObservers) {
				obs.onCancel();
			}

		}
	}

	protected void onClear() {
		if (lstObservers != null) {
			for (IConditionPanelActionObserver obs : lstObservers) {
				obs.onClear();
			}

		}
	}

	protected void onParenthesisClicked(boolean opening) {
		if (lstObservers != null) {
			for (IConditionPanelActionObserver obs : lstObservers) {
				obs.onParenthesisClicked(opening);
			}

		}
	}

	protected void onAddClicked() {
		if (lstObservers != null) {
			for (IConditionPanelActionObserver obs : lstObservers) {
				obs.onAddClicked();
			}

		}
	}

	protected void onAndClicked() {
		if (lstObservers != null) {
			for (IConditionPanelActionObserver obs : lstObservers) {
				obs.onAndClicked();
			}

		}
	}

	protected void onOrClicked() {
		if (lstObservers != null) {
			for (IConditionPanelActionObserver obs : lstObservers) {
				obs.onOrClicked();
			}

		}
	}

	protected void onCopyConditionButton() {
		if (lstObservers != null) {
			for (IConditionPanelActionObserver obs : lstObservers) {
				obs.onCopyConditionButton();
			}

		}
	}

	private void initUI() {
		// Layout
		setLayout(new BoxLayout(this, BoxLayout.X_AXIS));

		// buttons
		addButton = new JButton();
		andButton = new JButton();
		orButton = new JButton();
		openingParenthesisButton = new JButton();
		closingParenthesisButton = new JButton();
		copyConditionButton = new JButton();
		cancelButton = new JButton();
		clearButton = new JButton();

		addButton.setText("Ajouter Condition");
		copyConditionButton.setText("Copier la condition");
		andButton.setText("ET");
		orButton.setText("OU");
		openingParenthesisButton.setText("(");
		closingParenthesisButton.setText(")");
		cancelButton.setText("Annuler");
		// Only cancel and clear get icons; the other buttons show text alone.
		cancelButton.setIcon(ImgResources.getImageIcon(ImgResources.F_GMAODND));
		clearButton.setText("Effacer");
		clearButton.setIcon(ImgResources.getImageIcon(ImgResources.F_CANCEL));

		addButton.setToolTipText(HtmlToolTipGenerator.getHtmlToolTip(
				"Ajoute \"Attribut Opérateur Valeur\" à la condition de validité.<br>"
						+ "Ajoute l'opérateur ET par défaut si nécessaire.", "Ajouter condition",
				null));
		copyConditionButton.setToolTipText(HtmlToolTipGenerator.getHtmlToolTip(
				"Copie la condition dans le presse papier.", "Copier la condition", null));
		andButton.setToolTipText(HtmlToolTipGenerator.getHtmlToolTip(
				"Ajoute l'opérateur logique ET à la condition de validité", "Ajouter ET", null));
		orButton.setToolTipText(HtmlToolTipGenerator.getHtmlToolTip(
				"Ajoute l'opérateur logique OU à la condition de validité", "Ajouter OU", null));
		openingParenthesisButton.setToolTipText(HtmlToolTipGenerator.getHtmlToolTip(
				"Ajoute une parentèse ouvrante \"(\" à la condition de validité.",
				"Ajouter une parenthèse ouvrante", null));
		closingParenthesisButton.setToolTipText(HtmlToolTipGenerator.getHtmlToolTip(
				"Ajoute une parenthèse fermante \")\" à la condition de validité.",
				"Ajouter une parenthèse fermante", null));
		// The third argument is the URL string of the same icon resource, resolved relative to
		// this class, so the tooltip shows the button's icon.
		cancelButton.setToolTipText(HtmlToolTipGenerator.getHtmlToolTip(
				"Annule la dernière action effectuée.", "Annuler", this.getClass().getResource(
						ImgResources.F_GMAODND).toString()));
		clearButton.setToolTipText(HtmlToolTipGenerator.getHtmlToolTip(
				"Efface totalement la condition de validité.<br>"
						+ "Cette action ne peut être annulée.", "Effacer condition de validité",
				this.getClass().getResource(ImgResources.F_CANCEL).toString()));

		// Binding
		add(addButton);
		add(andButton);
		add(orButton);
		add(openingParenthesisButton);
		add(closingParenthesisButton);
		add(cancelButton);
		// The glue takes the spare width, pushing copy and clear to the right edge away from the
		// editing buttons.
		add(Box.createHorizontalGlue());
		add(copyConditionButton);
		add(clearButton);

		// Maximum size of each button
		int refHeight = 37;
		addButton.setMaximumSize(new Dimension(110, refHeight));
		copyConditionButton.setMaximumSize(new Dimension(110, refHeight));
		andButton.setMaximumSize(new Dimension(45, refHeight));
		orButton.setMaximumSize(new Dimension(45, refHeight));
		openingParenthesisButton.setMaximumSize(new Dimension(45, refHeight));
		closingParenthesisButton.setMaximumSize(new Dimension(45, refHeight));
		cancelButton.setMaximumSize(new Dimension(95, refHeight));
		clearButton.setMaximumSize(new Dimension(90, refHeight));

		// Focus is requested later on the event thread, after the constructor returns and the
		// panel may be in a window.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				requestFocus();
			}
		});
		// Assisted refresh
		repaint();
		// Forces layout and painting to account for the buttons added above.
		revalidate();
	}

	/**
	 * @param obs
	 *            : ajoute un observer sur les actions de l'utilisateur
	 */
	public void addObserver(IConditionPanelActionObserver obs) {
		// Creating the list here is what lets the on* methods treat null as having no observers.
		if (lstObservers == null)
			lstObservers = new ArrayList<IConditionPanelActionObserver>();
		// contains uses equals, so an observer equal to one already present is not added again and
		// gets only one callback per click.
		if (!lstObservers.contains(obs))
			lstObservers.add(obs);
	}

	/**
	 * @param obs
	 *            : supprime l'obzerver
	 */
	public void removeObserver(IConditionPanelActionObserver obs) {
		// Has no effect when no observer was ever added or obs is not present. remove drops only
		// the first equal entry, which is the only one because addObserver rejects duplicates.
		if (lstObservers != null)
			lstObservers.remove(obs);
	}

}
