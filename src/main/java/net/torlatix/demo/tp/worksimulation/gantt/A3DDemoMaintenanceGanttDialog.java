/*
 * Dialog that shows a simulation's maintenance Gantt panel in a scroll pane, with a close button
 * below it. The constructor stores the simulation wrapper and then calls init, which builds the
 * panel from that wrapper. The OK button is hidden. The cancel button, relabelled "Fermer", runs
 * manageClosePanel and then hides the dialog.
 */
package net.torlatix.demo.tp.worksimulation.gantt;

import com.jidesoft.swing.CornerScroller;

import java.awt.BorderLayout;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JScrollPane;

import net.torlatix.component.A3DValidationButtonsPanel;
import net.torlatix.component.event.A3DValidationPanelEvent;
import net.torlatix.demo.tp.worksimulation.panel.A3DDemoMaintenanceGanttPanel;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.shared.ImgResources;
import net.torlatix.tp.graphics.programmation.worksimulation.table.model.WorkSimulationWrapper;

public class A3DDemoMaintenanceGanttDialog extends JDialog
{
	private static final long serialVersionUID = 8603061903024079296L;

	private static final String TITLE = "Simulation";

	private A3DValidationButtonsPanel validationButtonsPanel;

	private A3DDemoMaintenanceGanttPanel ganttPanel;
	
	private WorkSimulationWrapper currentObject;
	

	/**
	 * Créé un nouveau JDialog de simulation
	 * @param frame
	 * @param modal
	 * @param simuWrapper
	 */
	public A3DDemoMaintenanceGanttDialog(JFrame frame, boolean modal, WorkSimulationWrapper simuWrapper ){
		super(frame, modal);
		// Must be set before init, because init builds the Gantt panel from currentObject.
		this.currentObject = simuWrapper;
		init();
	}


	/**
	 * Initialise les attributs
	 */
	private void init(){
		setLayout(new BorderLayout());



		ganttPanel = new A3DDemoMaintenanceGanttPanel(currentObject);
		JScrollPane chartScroll = new JScrollPane(ganttPanel);
		// Puts a CornerScroller in the lower-right corner of the scroll pane for navigating the
		// large chart.
		chartScroll.setCorner(JScrollPane.LOWER_RIGHT_CORNER, new CornerScroller(chartScroll));
		add(chartScroll, BorderLayout.CENTER);



		validationButtonsPanel = new A3DValidationButtonsPanel();
		// OK is hidden, so its empty callback is never reached from the UI.
		validationButtonsPanel.setOKButtonVisible(false);
		validationButtonsPanel.addMyA3DValidationPanelEvent(new A3DValidationPanelEvent(){

			@Override
			public void onOkButtonEvent() {
			}

			@Override
			public void onCancelButtonEvent() {
				manageClosePanel();

				// Only hides the dialog; it is not disposed, so it keeps its panel and can be
				// shown again.
				setVisible(false);
			}

		});
		setTitle(TITLE);
		validationButtonsPanel.setCancelButtonName("Fermer");
		validationButtonsPanel.setCancelButtonIcon(ImgResources.getImageIcon(ImgResources.F_GMAO_FILE_CLOSE_22x22));
		add(validationButtonsPanel, BorderLayout.SOUTH);

		// Fixed 1500 by 800 size, centred on the desktop frame singleton.
		setSize(1500, 800);
		setLocationRelativeTo(DeskTopFrame.getInstance());
	}



	private void manageClosePanel(){

	}
}
