/*
 * Builds a row of buttons from a BtnBarModel, one per module in the model's order. Pressing a
 * button sends a BtnBarSelectionEvent with that module's link to every registered listener.
 * setModel can be called again at any time and rebuilds the whole row.
 */
package net.torlatix.client.btnbar;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JButton;

import net.torlatix.client.JPanelImgBackg;
import net.torlatix.shared.ImgResources;

/**
 * Bar of the desktop with one button per module of its model: pressing a button tells the
 * listeners the link of the module.
 */
public class BtnBar extends JPanelImgBackg {

	private static final long serialVersionUID = 6400380357104914186L;

	private final List<BtnBarSelectionListener> listeners = new ArrayList<BtnBarSelectionListener>();

	private BtnBarModel model;

	public BtnBar(BtnBarModel model, String imgBackground) {
		super(imgBackground, 2);
		// Zero gaps pack the buttons edge to edge from the left.
		setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
		setModel(model);
	}

	public void addBtnBarSelectionListener(BtnBarSelectionListener listener) {
		listeners.add(listener);
	}

	public BtnBarModel getModel() {
		return model;
	}

	/**
	 * Shows the modules of the model, in its order.
	 */
	public void setModel(BtnBarModel model) {
		this.model = model;
		// Dropping the old buttons first keeps a second setModel from adding to the previous row.
		removeAll();
		for (int i = 0; i < model.getModuleCount(); i++) {
			// Final so each button's listener keeps its own module's link.
			final String link = model.getModuleLink(i);
			String picture = model.getModulePicture(i);
			ImageIcon icon = picture != null && picture.length() > 0 ? ImgResources.getImageIcon(picture) : null;
			// With no picture, or no icon found for it, the text is the part of the link after its
			// last dot: "a.b.Agenda" gives "Agenda". A link with no dot shows whole, since
			// lastIndexOf returns -1.
			JButton button = icon != null ? new JButton(icon) : new JButton(link.substring(link.lastIndexOf('.') + 1));
			button.setToolTipText(link);
			button.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					fireSelection(link);
				}
			});
			add(button);
		}
		// Needed after changing the children, or the new row may not be laid out or drawn.
		revalidate();
		repaint();
	}

	protected void fireSelection(String link) {
		BtnBarSelectionEvent event = new BtnBarSelectionEvent(this, link);
		// Iterating a copy lets a listener add listeners during dispatch without a
		// ConcurrentModificationException. The frame each listener returns is ignored here.
		for (BtnBarSelectionListener listener : new ArrayList<BtnBarSelectionListener>(listeners)) {
			listener.valueChanged(event);
		}
	}
}
