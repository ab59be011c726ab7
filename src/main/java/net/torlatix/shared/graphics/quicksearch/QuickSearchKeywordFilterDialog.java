/*
 * A modal dialog lists keywords, one selectable at a time, under a label that quotes the searched
 * text. The caller fills it with setKeywordList and setSearchedString, then shows it; because it
 * is modal, showing it waits until it is hidden. Afterwards the caller reads wasCanceled and
 * getSearchedText. A double-click on a keyword or the search button hides it as accepted, and the
 * cancel button hides it as cancelled.
 */
package net.torlatix.shared.graphics.quicksearch;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * Asks which of the keywords that the searched text matches the quick search is to look for. The
 * text searched is the keyword chosen, or the text typed when none is chosen.
 */
public class QuickSearchKeywordFilterDialog extends JDialog {

	private static final long serialVersionUID = -1931640522004577432L;

	private final DefaultListModel keywordModel = new DefaultListModel();

	private final JList keywordList = new JList(keywordModel);

	private final JLabel searchedLabel = new JLabel();

	private String searchedString;

	/**
	 * Starts true, so the first time the dialog is hidden without either button it reads as
	 * cancelled. Closing it another way later leaves the last value.
	 */
	private boolean canceled = true;

	public QuickSearchKeywordFilterDialog(Frame owner) {
		super(owner, "Recherche rapide", true);
		keywordList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		keywordList.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				// A double-click accepts only when a keyword is selected; with no selection
				// nothing happens.
				if (e.getClickCount() == 2 && keywordList.getSelectedIndex() >= 0) {
					close(false);
				}
			}
		});
		JButton ok = new JButton("Rechercher");
		ok.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				close(false);
			}
		});
		JButton cancel = new JButton("Annuler");
		cancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				close(true);
			}
		});
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(ok);
		buttons.add(cancel);
		JPanel content = new JPanel(new BorderLayout(5, 5));
		content.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		content.add(searchedLabel, BorderLayout.NORTH);
		content.add(new JScrollPane(keywordList), BorderLayout.CENTER);
		content.add(buttons, BorderLayout.SOUTH);
		setContentPane(content);
		setSize(350, 300);
		setLocationRelativeTo(owner);
	}

	/**
	 * The dialog is hidden rather than disposed, so it can be filled and shown again.
	 */
	private void close(boolean cancel) {
		canceled = cancel;
		setVisible(false);
	}

	public void setKeywordList(List<String> keywords) {
		// Clearing first replaces the previous keywords, and null leaves the list empty.
		keywordModel.clear();
		if (keywords != null) {
			for (String keyword : keywords) {
				keywordModel.addElement(keyword);
			}
		}
	}

	public void setSearchedString(String searchedString) {
		this.searchedString = searchedString;
		searchedLabel.setText("Mots-clés correspondant à \"" + searchedString + "\" :");
	}

	public boolean wasCanceled() {
		return canceled;
	}

	/** The keyword chosen, or the text typed when none is chosen. */
	public String getSearchedText() {
		Object selected = keywordList.getSelectedValue();
		// For example, searching "pom" with "pomme" selected gives "pomme", and with nothing
		// selected gives "pom".
		return selected != null ? selected.toString() : searchedString;
	}
}
