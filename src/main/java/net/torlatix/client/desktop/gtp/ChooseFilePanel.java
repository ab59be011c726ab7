/*
 * Scroll pane whose view is a TreeProjects tree, exposed publicly as arbreDocs so callers can
 * listen to it and reload it.
 */
package net.torlatix.client.desktop.gtp;

import javax.swing.JScrollPane;

import net.torlatix.client.gtp.utils.treeProjects.TreeProjects;

public class ChooseFilePanel extends JScrollPane {

	private static final long serialVersionUID = -4191870495306155988L;

	public TreeProjects arbreDocs = new TreeProjects("R",2);

	public ChooseFilePanel() {
		super();
		arbreDocs.setSelectionMode(0);
		
		setViewportView(arbreDocs);
	}

}
