/*
 * Header panel showing a presentation image and, when Patrimoine is not loaded, a workspace
 * chooser beside it. getCurrentWorkspaceId reads the workspace id from the desktop manager when
 * Patrimoine is loaded and from that chooser otherwise. Patrimoine.isLoaded must give the same
 * answer as at construction, because the chooser exists only if it was false then.
 */
package net.torlatix.gtp.editors.editorrequete.visualComponant;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JPanel;

import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp.editors.editorrequete.event.EventWorkspaceChange;
import net.torlatix.gtp.model.Patrimoine;

public class JWorkspacePannel extends JPanel {
	
	private static final long serialVersionUID = 3145376242084067134L;
	
	protected JLabel  labelPresentation = null;

	protected JPanelChoiceWorkspaceOutOfPlatform panelChoiceWorkspaceOutOfPlatform = null;
	
	protected EventWorkspaceChange eventWorkspaceChange = null;
	
	/**
	 * Starts true and is set to false by setWorkspaceId.
	 */
	protected boolean bSendNextEvent = true;

	public JWorkspacePannel(JImageIconList iconList, Integer userId, String labelPresentationImage) {

		labelPresentation = new JLabel();
		labelPresentation.setIcon(iconList.getImageIcon(labelPresentationImage));
		
		// Fixes the image label at 400 by 22 pixels in the west slot, leaving the centre for the
		// chooser.
		Dimension dimensionPresentation = new Dimension(400,22);
		labelPresentation.setPreferredSize(dimensionPresentation);
		
		setLayout(new BorderLayout());
		add(labelPresentation,BorderLayout.WEST);
		// Out of the platform the workspace is chosen in this panel.
		if (!Patrimoine.isLoaded()) {
			panelChoiceWorkspaceOutOfPlatform = new JPanelChoiceWorkspaceOutOfPlatform(userId);
			add(panelChoiceWorkspaceOutOfPlatform,BorderLayout.CENTER);
		}
	}
	
	/**
	 * On the platform the desktop manager's workspace is used; otherwise the id comes from
	 * panelChoiceWorkspaceOutOfPlatform.
	 */
	public Integer getCurrentWorkspaceId() {
		if (Patrimoine.isLoaded())
			return DeskTopFrame.deskTopManager.getA3DWorkSpaceId();
		return panelChoiceWorkspaceOutOfPlatform.getWorkspaceCurrentId();
	}
	
	public EventWorkspaceChange getEventWorkspaceChange() {
		return eventWorkspaceChange;
	}

	public void addEventWorkspaceChange(EventWorkspaceChange eventWorkspaceChange) {
		this.eventWorkspaceChange = eventWorkspaceChange;
	}

	/**
	 * Its only effect is to clear bSendNextEvent, and only when a workspace-change listener is
	 * registered.
	 */
	public void setWorkspaceId(Integer idWs) {
		if (eventWorkspaceChange != null) {
			bSendNextEvent = false;
		}
	}

}
