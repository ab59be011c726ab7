/*
 * Action that opens its stored help path through Active3DRoboHelp.launchHelp(path) each time its
 * button fires.
 */
package net.torlatix.client.roboHelp;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class HelpButtonListener extends AbstractAction {

	private static final long serialVersionUID = 1L;
	private String path ;

	public HelpButtonListener(String path) {
		this.path = path;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		Active3DRoboHelp.launchHelp(path);
	}

}
