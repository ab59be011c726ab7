/*
 * Builds a panel around a Right view for the current desktop user and ties its outcome to the
 * desktop manager. A "FIN" event stores the chosen project id and name, and both "FIN" and
 * "NOPROJECT" click the cancel button, which callers reach through getCancel. Both listeners are
 * added before init(), and isValid is read after it, so a NOPROJECT raised during init skips
 * loading. Otherwise a stored project id other than -1 is loaded, else reloadProject runs.
 */
package net.torlatix.client.admin.right;

import java.awt.BorderLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;

import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.shared.lang.Resources;

public class GestRight extends JPanel {

	private static final long serialVersionUID = 6610549294148953627L;

	JButton but = new JButton();

	JButton cancel = new JButton();

	JPanel p;

	public boolean isValid = true;
	JFrame frame;

	public GestRight() {
		setLayout(new BorderLayout());
		p = new Right(DeskTopFrame.deskTopManager.getA3DUserId(), true);
		p.addPropertyChangeListener("FIN", new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				DeskTopFrame.deskTopManager.setIdProject(((Right) p)
						.getIdProject());
				DeskTopFrame.deskTopManager.setNameProject(""
						+ ((Right) p).getNameProject());
				cancel.doClick();
			}
		});

		p.addPropertyChangeListener("NOPROJECT", new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				isValid = false;
				cancel.doClick();
			}
		});
		((Right) p).init();

		if (isValid) {
			if (DeskTopFrame.deskTopManager.getIdProject() != -1) {
				((Right) p).loadProjectDef(
						DeskTopFrame.deskTopManager.getIdProject(),
						DeskTopFrame.deskTopManager.getNameProject());
			} else {
				// Any exception from reloadProject is ignored, so the panel is still added below.
				try {
					((Right) p).reloadProject();
				} catch (Exception e) {
				}
			}
		}

		add(p, BorderLayout.CENTER);
	}

	public JButton getButton() {
		return but;
	}

	public JButton getCancel() {
		return cancel;
	}

	public String getTitre() {
		return Resources
				.getString("net.torlatix.client.admin.right.GestRight.title");
	}

}
