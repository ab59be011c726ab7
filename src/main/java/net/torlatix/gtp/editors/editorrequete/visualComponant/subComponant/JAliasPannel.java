/*
 * Lets the user pick an alias inside a JAliasDialog, either by typing a new name or by choosing
 * one from a combo box of existing names. initListAlias must be called first: it stores the three
 * name lists that verifyText reads, fills the combo and hides the choice when nothing can be
 * reused. verifyText turns the text field orange with a warning tooltip when the name is taken,
 * empty or too long, and reports validity to the registered EventAliasValidState listener. The key
 * listeners use that orange background as the validity flag: Enter closes the parent dialog as
 * accepted only when the field is not orange, and Escape closes it as cancelled.
 */
package net.torlatix.gtp.editors.editorrequete.visualComponant.subComponant;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Iterator;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import net.torlatix.gtp.editors.editorrequete.event.EventAliasValidState;
import net.torlatix.gtp.editors.editorrequete.visualComponant.JAliasDialog;
import net.torlatix.gtp.editors.editorrequete.visualComponant.JImageIconList;
import net.torlatix.shared.ImgResources;

import org.jdesktop.swingx.VerticalLayout;

public class JAliasPannel extends JPanel {
	/**
	 * Upper bound on a new alias length in characters; verifyText rejects anything longer.
	 */
	protected Integer maxAliasSize = 25;

	private static final long serialVersionUID = 6941224794988883041L;
	protected JRadioButton radioButtonNewAlias;
	public JTextField newAlias;
	protected JLabel labelError;
	protected JRadioButton radioButtonExistingAlias;
	protected JComboBox existingAlias;
	/**
	 * Names that already exist and may be reused; they fill the combo, and typing one is rejected
	 * so that it is picked there instead.
	 */
	protected List<String> existingPossibleAlias;
	/**
	 * Taken names of an incompatible type, and other taken names; typing one of either is
	 * rejected, each with its own message.
	 */
	protected List<String> existingImpossibleOfOtherType;
	protected List<String> otherImpossibleAlias;
	JImageIconList iconList;
	EventAliasValidState eventAliasValidState = null;
	protected JAliasDialog parent = null;

	public JAliasPannel(JImageIconList iconList, JAliasDialog jad) {
		this.iconList = iconList;
		parent = jad;

		radioButtonNewAlias = new JRadioButton();
		radioButtonNewAlias.setText("Nouvel alias");
		JPanel newAliasPanel = new JPanel();
		newAliasPanel.setLayout(new BorderLayout());
		newAlias = new JTextField();
		labelError = new JLabel(iconList.getImageIcon(ImgResources.I_WARNING));
		labelError.setPreferredSize(new Dimension(22, 22));
		labelError.setVisible(false);
		newAliasPanel.add(newAlias, BorderLayout.CENTER);
		newAliasPanel.add(labelError, BorderLayout.EAST);

		radioButtonExistingAlias = new JRadioButton();
		radioButtonExistingAlias.setText("Dans un alias existant");
		existingAlias = new JComboBox();
		existingAlias.setEnabled(false);

		ButtonGroup btnGroup = new ButtonGroup();
		btnGroup.add(radioButtonNewAlias);
		btnGroup.add(radioButtonExistingAlias);

		// Selected before the item listeners are attached, so no event fires and verifyText, which
		// needs the lists from initListAlias, is not run from the constructor.
		radioButtonNewAlias.setSelected(true);

		this.setLayout(new VerticalLayout());
		this.add(radioButtonNewAlias);
		this.add(newAliasPanel);
		this.add(radioButtonExistingAlias);
		this.add(existingAlias);

		newAlias.requestFocus();

		radioButtonNewAlias.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED) {
					newAlias.setEnabled(true);
					newAlias.requestFocus();
					verifyText();
				} else {
					newAlias.setEnabled(false);
				}
			}
		});

		radioButtonNewAlias
				.addKeyListener(new java.awt.event.KeyListener() {

					public void keyTyped(KeyEvent arg0) {
					}

					public void keyReleased(KeyEvent arg0) {
						// Enter accepts and closes the parent only when the text field is not
						// orange; key char 27, Escape, closes it as cancelled whatever the state.
						if (arg0.getKeyChar() == '\n') {
							if (!newAlias.getBackground().equals(Color.ORANGE)) {
								parent.setCancel(false);
								parent.setVisible(false);
							}
						} else if (arg0.getKeyChar() == 27) {
							parent.setCancel(true);
							parent.setVisible(false);
						}
					}

					public void keyPressed(KeyEvent arg0) {
					}

				});

		radioButtonExistingAlias.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED) {
					existingAlias.setEnabled(true);
					existingAlias.requestFocus();
					// Choosing an existing alias is always valid, so the listener is told true
					// without running verifyText.
					if (eventAliasValidState != null) {
						eventAliasValidState.onStateChange(true);
					}
				} else {
					existingAlias.setEnabled(false);
				}
			}
		});

		radioButtonExistingAlias
				.addKeyListener(new java.awt.event.KeyListener() {

					public void keyTyped(KeyEvent arg0) {
					}

					public void keyReleased(KeyEvent arg0) {
						if (arg0.getKeyChar() == '\n') {
							if (!newAlias.getBackground().equals(Color.ORANGE)) {
								parent.setCancel(false);
								parent.setVisible(false);
							}
						} else if (arg0.getKeyChar() == 27) {
							parent.setCancel(true);
							parent.setVisible(false);
						}

					}

					public void keyPressed(KeyEvent arg0) {
					}

				});

		newAlias.addKeyListener(new java.awt.event.KeyListener() {

			public void keyTyped(KeyEvent arg0) {
			}

			public void keyReleased(KeyEvent arg0) {
				if (arg0.getKeyChar() == '\n') {
					if (!newAlias.getBackground().equals(Color.ORANGE)) {
						parent.setCancel(false);
						parent.setVisible(false);
					}
				} else {
					if (arg0.getKeyChar() == 27) {
						parent.setCancel(true);
						parent.setVisible(false);
					}
					verifyText();
				}
			}

			// Checking on both press and release means the state is refreshed again on release,
			// once the typed character has reached the field.
			public void keyPressed(KeyEvent arg0) {
				verifyText();
			}

		});

		existingAlias.addKeyListener(new java.awt.event.KeyListener() {

			public void keyTyped(KeyEvent arg0) {
			}

			public void keyReleased(KeyEvent arg0) {
				if (arg0.getKeyChar() == '\n') {
					if (!newAlias.getBackground().equals(Color.ORANGE)) {
						parent.setCancel(false);
						parent.setVisible(false);
					}
				} else if (arg0.getKeyChar() == 27) {
					parent.setCancel(true);
					parent.setVisible(false);
				}
			}

			public void keyPressed(KeyEvent arg0) {
			}

		});

	}

	/**
	 * Checks run in a fixed order and the first match wins: reusable name, incompatible-type name,
	 * other taken name, empty, longer than maxAliasSize. Example: a 30-character name found in no
	 * list gives "votre alias fait 30 caractères" with the allowed range 1 to 25. An empty string
	 * found in one of the lists gets that list's message instead of the empty-name one.
	 */
	public void verifyText() {
		newAlias.getText();
		boolean bError = false;
		String errorMessage = "";
		String text1 = newAlias.getText();
		if (existingPossibleAlias.contains(text1)) {
			errorMessage = "<html><table><tr><td><img src='"
					+ getClass().getResource(ImgResources.I_WARNING)
							.toString() + "'>" + "</td>"
					+ "<td>"
					+ "l'alias que vous essayez d'utilisez existe dej\u00e0,<br>"
					+ "utiliser les alias existant.<br> "
					+ "(bouton <i>'Dans un alias existant'</i>)" + "</td>"
					+ "</tr>" + "</table>" + "</html>";
			bError = true;
		} else if (existingImpossibleOfOtherType.contains(text1)) {
			errorMessage = "<html><table><tr><td><img src='"
					+ getClass().getResource(ImgResources.I_WARNING)
							.toString() + "'>" + "</td>"
					+ "<td>"
					+ "l'alias que vous essayez d'utilisez existe dej\u00e0<br>"
					+ "et est inutilisable pour cet objet (type incompatible)"
					+ "</td>" + "</tr>" + "</table>" + "</html>";
			bError = true;
		} else if (otherImpossibleAlias.contains(text1)) {
			errorMessage = "<html><table><tr><td><img src='"
					+ getClass().getResource(ImgResources.I_WARNING)
							.toString() + "'>" + "</td>"
					+ "<td>"
					+ "l'alias que vous essayez d'utilisez existe dej\u00e0<br>"
					+ "et est inutilisable pour cet objet (ou dej\u00e0 utiliser<br>"
					+ " dans cette branche du document)" + "</td>" + "</tr>"
					+ "</table>" + "</html>";
			bError = true;
		} else if (text1.length() < 1) {
			errorMessage = "<html><table><tr><td><img src='"
					+ getClass().getResource(ImgResources.I_WARNING)
							.toString() + "'>" + "</td>"
					+ "<td>"
					+ "l'alias ne doit pas \u00eatre vide, donnez lui un nom"
					+ "</td>" + "</tr>" + "</table>" + "</html>";
			bError = true;
		} else if (text1.length() > maxAliasSize) {
			errorMessage = "<html><table><tr><td><img src='"
					+ getClass().getResource(ImgResources.I_WARNING)
							.toString() + "'>" + "</td>"
					+ "<td>"
					+ "votre alias fait " + text1.length() + " caract\u00e8res<br>"
					+ "sa taille peut \u00eatre comprise entre 1 et "
					+ maxAliasSize + "</td>" + "</tr>" + "</table>" + "</html>";
			bError = true;
		}

		// The background colour doubles as the validity flag read by the Enter handlers, so it is
		// set on both paths.
		if (!bError) {
			labelError.setVisible(false);
			newAlias.setBackground(Color.WHITE);
			newAlias.setToolTipText("Saisissez le nom de votre alias");
			if (eventAliasValidState != null) {
				eventAliasValidState.onStateChange(true);
			}
		} else {
			labelError.setVisible(true);
			labelError.setToolTipText(errorMessage);
			newAlias.setBackground(Color.ORANGE);
			newAlias.setToolTipText(errorMessage);
			if (eventAliasValidState != null) {
				eventAliasValidState.onStateChange(false);
			}
		}
	}

	public boolean initListAlias(List<String> existingPossibleAlias,
			List<String> existingImpossibleOfOtherType,
			List<String> otherImpossibleAlias) {

		// The lists are stored before any selection change below, because selecting the new-alias
		// button can fire its listener, which calls verifyText on these lists.
		this.existingPossibleAlias = existingPossibleAlias;
		this.otherImpossibleAlias = otherImpossibleAlias;
		this.existingImpossibleOfOtherType = existingImpossibleOfOtherType;
		existingAlias.removeAllItems();

		// Liste des alias proposable
		if (existingPossibleAlias.isEmpty()) {
			// Pas d'alias existant
			radioButtonExistingAlias.setSelected(false);
			// With nothing to reuse, both radio buttons and the combo are hidden, leaving only the
			// text field, and new-alias mode is forced so getAlias returns the typed text.
			radioButtonNewAlias.setSelected(true);
			newAlias.setEnabled(true);
			existingAlias.setEnabled(false);
			radioButtonExistingAlias.setVisible(false);
			radioButtonNewAlias.setVisible(false);
			existingAlias.setVisible(false);
		} else {
			Iterator<String> iString = existingPossibleAlias.iterator();
			String currentPossibleAlias;
			while (iString.hasNext()) {
				currentPossibleAlias = iString.next();
				existingAlias.addItem(currentPossibleAlias);
			}
			radioButtonExistingAlias.setSelected(false);
			radioButtonNewAlias.setSelected(true);
			newAlias.setEditable(true);
			existingAlias.setEnabled(false);

			radioButtonExistingAlias.setVisible(true);
			radioButtonNewAlias.setVisible(true);
			newAlias.setVisible(true);
			existingAlias.setVisible(true);
		}

		// Runs the check once on the current text so the field colour and the listener match the
		// new lists before the user types.
		verifyText();

		// Returns whether at least one existing alias can be reused.
		if (existingPossibleAlias.isEmpty()) {
			return false;
		} else {
			return true;
		}
	}

	public void setDefaultName(String value) {
		this.newAlias.setText(value);
		verifyText();
	}

	/**
	 * The existing-alias branch relies on the combo having a selection; from the UI it is
	 * reachable only when initListAlias filled the combo.
	 */
	public String getAlias() {
		if (radioButtonNewAlias.isSelected()) {
			return newAlias.getText();
		} else {
			return existingAlias.getSelectedItem().toString();
		}
	}

	/**
	 * Holds a single listener; a second call replaces the first.
	 */
	public void addEventAliasValidState(EventAliasValidState eventAliasValidState) {
		this.eventAliasValidState = eventAliasValidState;
	}

	public Integer getMaxAliasSize() {
		return this.maxAliasSize;
	}
}
