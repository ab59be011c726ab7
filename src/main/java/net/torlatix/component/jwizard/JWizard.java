package net.torlatix.component.jwizard;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.Timer;

/**
 * A wizard: pages shown one at a time, with Back, Next (Finish on the last page) and Cancel. Next
 * and Back only move when the current page allows it; the pages share one data model. Finish and
 * Cancel are left to the listeners the owner adds to getButton() and getCancelButton().
 */
public class JWizard extends JPanel {

	private static final long serialVersionUID = 1L;

	/**
	 * Used as the button's action command, so Finish listeners should test for FINISH.
	 */
	public static final String NEXT = "Next";
	public static final String FINISH = "Finish";

	private CardLayout cards = new CardLayout();
	private JPanel pages = new JPanel(cards);
	private JButton backButton = new JButton("< Précédent");
	/**
	 * Its text and command come from updateButtons.
	 */
	private JButton button = new JButton();
	private JButton cancelButton = new JButton("Annuler");
	private Map<String, WizardPanel> panels = new HashMap<String, WizardPanel>();
	private LinkedList<String> history = new LinkedList<String>();
	private WizardManager manager = new WizardManager();
	private DataCollectionModel model = new DataCollectionModel();
	private String current;
	private Timer buttonsTimer;

	public JWizard() {
		super(new BorderLayout());
		add(pages, BorderLayout.CENTER);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(backButton);
		buttons.add(button);
		buttons.add(cancelButton);
		add(buttons, BorderLayout.SOUTH);
		backButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				back();
			}
		});
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// On Finish this listener does nothing; the owner's listeners handle it.
				if (NEXT.equals(button.getActionCommand())) {
					next();
				}
			}
		});
		// Pages change canMoveForward and canMoveBackward as the user types, so the buttons follow
		// them while the wizard is on screen.
		buttonsTimer = new Timer(200, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				updateButtons();
			}
		});
		// Before setFirst there is no current page, so the button reads Terminer and both buttons
		// are disabled.
		updateButtons();
	}

	@Override
	public void addNotify() {
		super.addNotify();
		// The timer runs only while the wizard is displayable, so a removed wizard stops polling.
		buttonsTimer.start();
	}

	@Override
	public void removeNotify() {
		buttonsTimer.stop();
		super.removeNotify();
	}

	/**
	 * Pages follow the order they were added in unless setNext changes it. No page shows until
	 * setFirst is called.
	 */
	public void addPanel(String id, WizardPanel panel) {
		panel.setDataModel(model);
		panel.setSequenceManager(manager);
		panels.put(id, panel);
		manager.addId(id);
		pages.add(panel, id);
	}

	/**
	 * Shows the first page added, and forgets the pages gone through.
	 */
	public void setFirst() {
		history.clear();
		// With no page added, getFirst returns null and nothing shows.
		show(manager.getFirst());
	}

	/**
	 * Goes to the next page when the current page allows it and is not the last one.
	 */
	public boolean next() {
		WizardPanel p = getCurrentPanel();
		String nextId = (current == null) ? null : manager.getNext(current);
		if (p == null || !p.canMoveForward() || nextId == null) {
			return false;
		}
		// History records the path taken, so Back retraces it even when setNext skipped pages.
		history.addLast(current);
		show(nextId);
		return true;
	}

	/**
	 * Goes back to the page shown before when the current page allows it.
	 */
	public boolean back() {
		WizardPanel p = getCurrentPanel();
		if (p == null || !p.canMoveBackward() || history.isEmpty()) {
			return false;
		}
		show(history.removeLast());
		return true;
	}

	private void show(String id) {
		current = id;
		// A null id clears the current page but leaves the last card on screen.
		if (id != null) {
			cards.show(pages, id);
		}
		updateButtons();
	}

	/**
	 * Next becomes Finish on the last page; each button is enabled as the current page allows.
	 */
	public void updateButtons() {
		WizardPanel p = getCurrentPanel();
		boolean last = (current == null) || manager.getNext(current) == null;
		String command = last ? FINISH : NEXT;
		// The text is set only when the command changes, so the 200 ms updates do not reset it
		// each time.
		if (!command.equals(button.getActionCommand())) {
			button.setActionCommand(command);
			button.setText(last ? "Terminer" : "Suivant >");
		}
		button.setEnabled(p != null && p.canMoveForward());
		// Back stays disabled on the first page shown, since history is empty there.
		backButton.setEnabled(p != null && p.canMoveBackward() && !history.isEmpty());
	}

	public WizardPanel getCurrentPanel() {
		return (current == null) ? null : panels.get(current);
	}

	public String getCurrentId() {
		return current;
	}

	/**
	 * The Next button, whose action command is "Finish" on the last page.
	 */
	public JButton getButton() {
		return button;
	}

	public JButton getCancelButton() {
		return cancelButton;
	}

	public WizardManager getManager() {
		return manager;
	}

	public DataCollectionModel getModel() {
		return model;
	}
}
