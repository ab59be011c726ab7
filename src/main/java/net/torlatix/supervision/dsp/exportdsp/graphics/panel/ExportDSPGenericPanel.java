/*
 * Base Swing panel for the export screens. It keeps the workspace and a data manager taken from
 * the shared GTP data factory. It also builds a non-floating toolbar on demand, whose two buttons
 * call the subclass's checkAll with true or false. Subclasses place that toolbar through
 * getNorthPanel, supply the checking logic, and compare tree node checked values against the three
 * shared state constants.
 */
package net.torlatix.supervision.dsp.exportdsp.graphics.panel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JToolBar;

import net.torlatix.gtp.editors.editorrequete.visualComponant.JImageIconList;
import net.torlatix.gtp.editors.editorrequete.visualComponant.ToolbarButtonInit;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.IGTPDataManager;
import net.torlatix.gtp2.interfaces.objects.IGTPWorkspace;
import net.torlatix.shared.ImgResources;

public abstract class ExportDSPGenericPanel extends JPanel {

	private static final long serialVersionUID = -7482103556317595199L;

	protected JToolBar toolbar;

	protected JButton checkButton;
	protected JButton uncheckButton;

	protected IGTPWorkspace workspace;
	protected IGTPDataManager dataManager;

	/**
	 * Check states compared with tree node checked values: 1 is checked, 0 is unchecked and 2 is
	 * partly checked. Callers treat the partly checked state as a cue to look at the children.
	 */
	protected static final int CHECKED = Integer.valueOf("1");
	protected static final int UNCHECKED = Integer.valueOf("0");
	protected static final int PARTIALY_CHECKED = 2;

	public ExportDSPGenericPanel(IGTPWorkspace workspace) {
		this.workspace = workspace;
		dataManager = GTPDataFactory.getGTPDataFactory().getDataManager();
	}

	/**
	 * The toolbar is built on the first call and cached, so later calls return the same instance.
	 * Until then both button fields stay null, and the two buttons share one icon list.
	 */
	protected JToolBar getNorthPanel() {
		if (toolbar == null) {
			toolbar = new JToolBar();
			toolbar.setFloatable(false);

			JImageIconList iconList = new JImageIconList();
			checkButton = ToolbarButtonInit.initButton("Cocher tout", iconList, ImgResources.I_CHECKBOX_OK,
					ImgResources.I_CHECKBOX_OK, "Coche tous les éléments");
			uncheckButton = ToolbarButtonInit.initButton("Décocher tout", iconList, ImgResources.I_CHECKBOX_EMPTY,
					ImgResources.I_CHECKBOX_EMPTY, "Décoche tous les éléments");

			checkButton.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {
					checkAll(true);
				}
			});

			uncheckButton.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {
					checkAll(false);

				}
			});

			toolbar.add(checkButton);
			toolbar.add(uncheckButton);
		}
		return toolbar;
	}

	/**
	 * Called by the toolbar buttons with true for check all and false for uncheck all.
	 */
	public abstract void checkAll(boolean checked);

	/**
	 * Each subclass decides what this does, and a subclass may ignore it entirely.
	 */
	public abstract void checkA3DObjects(boolean onlyA3D);
}
