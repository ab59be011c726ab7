/*
 * Lists Peer name/value pairs as PField rows in a one-column grid inside a scroll pane. Every row
 * is 22 px high, and every label is as wide as the widest one added so far. addPeer grows the grid
 * and its preferred height by one row per call. removeAllFields empties the grid and resets the
 * width record so the next batch is sized from scratch.
 */
package net.torlatix.ifc.editor.ui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;

import net.torlatix.ifc.editor.Peer;

/**
 * 
 * PeerPane
 * 
 */
public class PeerPane extends JPanel {

	private static final long	serialVersionUID	= -4350652899754747125L;

	private int					maxLabelWidth		= 0;

	private JPanel				jPanel1;

	private JPanel				pane;

	private JScrollPane			scroll;

	/**
	 * Creates new PeerPane
	 */
	public PeerPane() {
		initComponents();
	}

	/**
	 * Add a pair of name and value
	 * 
	 * @param peer
	 */
	public PField addPeer(Peer peer) {
		return addPeer(peer, false);
	}

	public PField addPeer(Peer peer, boolean editable) {
		// The value must be non-null, because toString is called on it.
		PField field = new PField(peer.getName(), peer.getValue().toString(), editable);

		int w = field.getNameComponent().getPreferredSize().width;
		int peerCount = pane.getComponentCount();

		// Max label with has changed
		// so we fix all labels
		if (w > maxLabelWidth) {
			maxLabelWidth = w;
			for (int i = 0; i < peerCount; i++) {
				PField f = (PField) pane.getComponent(i);
				JLabel l = f.getNameComponent();
				l.setPreferredSize(new Dimension(maxLabelWidth, 22));
			}
		}

		// fix the label size for the current field when
		// the max width does not change
		else
			field.getNameComponent().setPreferredSize(new Dimension(maxLabelWidth, 22));

		pane.add(field);
		peerCount++;

		// Update layout
		((GridLayout) pane.getLayout()).setRows(peerCount);
		pane.setPreferredSize(new Dimension(pane.getPreferredSize().width, peerCount * 22));

		pane.doLayout();
		pane.repaint();

		doLayout();
		repaint();
		revalidate();
		pane.revalidate();
		repaint();

		return field;
	}

	/**
	 * @return the maxLabelWidth
	 */
	public int getMaxLabelWidth() {
		return maxLabelWidth;
	}

	private void initComponents() {
		scroll = new JScrollPane();
		jPanel1 = new JPanel();
		pane = new JPanel();

		setLayout(new BorderLayout());

		scroll.setBorder(new EmptyBorder(new Insets(1, 1, 1, 1)));
		jPanel1.setLayout(new BorderLayout());

		// One column; addPeer rewrites the row count.
		pane.setLayout(new GridLayout(1, 1, 5, 3));

		jPanel1.add(pane, BorderLayout.NORTH);

		scroll.setViewportView(jPanel1);

		add(scroll, BorderLayout.CENTER);
	}

	/**
	 * Remove all fields
	 */
	public void removeAllFields() {
		pane.removeAll();

		// Update layout
		pane.setPreferredSize(new Dimension(pane.getPreferredSize().width, 22));
		((GridLayout) pane.getLayout()).setRows(1);

		pane.doLayout();
		pane.repaint();

		doLayout();
		repaint();
		revalidate();
		pane.revalidate();
		repaint();

		// Zeroing the width lets the next first label set the width instead of inheriting the old
		// maximum.
		maxLabelWidth = 0;
	}

}
