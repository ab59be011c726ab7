/*
 * Shows one regulation alert as a button above the parent's alert form. On click the button
 * follows the links from the alert to its regulation intervention, then to that intervention's
 * regulation perimeter, then to the regulation obligation, and opens the obligation in a
 * properties dialog. A missing link at any step shows its own message and stops. The panel and the
 * button are created lazily and kept for the life of the panel.
 */
package net.torlatix.sr.graphics.alerts.detail;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JFrame;

import net.torlatix.component.A3DOptionPane;
import net.torlatix.component.OCUtils;
import net.torlatix.core.GMAODataManager;
import net.torlatix.gtp2.graphics.objects.A3DObjectPropertiesDialog;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.alerts.detail.AlertDetailedPanel;
import net.torlatix.shared.alerts.wrapper.AlertWrapper;
import net.torlatix.sr.graphics.alerts.table.model.RegulationAlertWrapper;
import net.torlatix.sr.objects.alert.RegulationAlert;
import net.torlatix.sr.objects.regulation.RegulationIntervention;
import net.torlatix.sr.objects.regulation.RegulationPerimeter;

public class RegulationAlertDetailedPanel extends AlertDetailedPanel{
	
	private static final long serialVersionUID = -9146442959588812170L;
	/**
	 * Button label, followed by the messages for a missing intervention, perimeter or obligation
	 * link.
	 */
	private final String CST_TEXT_OR_BUTTON = "Voir l'Obligation Réglementaire";
	private final String CST_ERR_NO_IR = "L'alerte réglementaire n'est associée à aucune Intervention Réglementaire";
	private final String CST_ERR_NO_PR = "L'alerte réglementaire n'est associée à aucun périmètre réglementaire";
	private final String CST_ERR_NO_OR = "L'alerte réglementaire n'est associée à aucune Obligation Réglementaire";
		 
	/**
	 * Each of these is built on first use by its getter and then kept.
	 */
	private RegulationAlertDetailedMainPanel mainPanel = null;
	private JButton ORButton = null;
	/**
	 * Holds the dialog from the latest click; each click replaces it.
	 */
	private A3DObjectPropertiesDialog ORDialog = null;
	
	public RegulationAlertDetailedPanel(AlertWrapper alertWrapper) {
		super(alertWrapper);
	}
	
	@Override
	public Component createMainComponent(){
		// Row 0 holds the button anchored top-left at its natural size; row 1 holds the alert
		// form, which fills the remaining space.
		getMainPanel().add(getORButton(), new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5,0,5,0), 0, 0));
		getMainPanel().add(getAlertForm(), new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0,0,0,0), 0, 0));
		
		return getMainPanel();
	}
	
	private RegulationAlertDetailedMainPanel getMainPanel(){
		if(null == mainPanel)
			mainPanel = new RegulationAlertDetailedMainPanel();
		
		return mainPanel;
	}
	
	/**
	 * Because the button is created only once, its single listener is also registered only once,
	 * however often the getter runs.
	 */
	private JButton getORButton(){
		if(null == ORButton){
			ORButton = new JButton(CST_TEXT_OR_BUTTON);
			ORButton.addActionListener(new ActionListener() {
				
				@Override
				public void actionPerformed(ActionEvent e) {
					manageShowOR();
				}
			});
		}
		
		return ORButton;
	}
	
	/**
	 * Each step needs the object found by the one before it. Every nested loop keeps the last
	 * entry it visits, so with interventions X then Y linked, the chain goes on from Y.
	 */
	protected void manageShowOR() {
		RegulationIntervention regulIntervention = null;
		RegulationPerimeter regulPerimeter = null;
		IGTPObject OR = null; 
		
		// These casts assume the wrapper came from RegulationAlertMainPanel, whose createWrapper
		// builds RegulationAlertWrapper instances.
		RegulationAlertWrapper regulationAlertWrapper = (RegulationAlertWrapper) getCurrentWrapper();
		RegulationAlert regulationAlert = (RegulationAlert) (Object) regulationAlertWrapper.getAlert();
		
		// On récupère l'intervention réglementaire associée à l'alerte
		Map<String, Map<String, IGTPObject>> mapIR = regulationAlert.getIRFromRegulationAlert();
		if(A3DUtils.mapNotNullOrEmpty(mapIR)) {
			for(Map<String, IGTPObject> ir : mapIR.values()) {
				for(IGTPObject irObj : ir.values()) {
					// A lookup returning null leaves no intervention; the matching message is
					// then shown.
					regulIntervention = (RegulationIntervention) GMAODataManager.getSRDataManager().getGMAOObject(irObj);
				}
			}
			
			if(null == regulIntervention) {
				A3DOptionPane.showMessageDialog(OCUtils.getJFrame(this), CST_ERR_NO_IR);
				return;
			}
			
			// On récupère le périmètre associé à l'intervention
			Map<String, Map<String, IGTPObject>> mapRegulationPerimeter = regulIntervention.getRegulationPerimeterMapFromIR();
			if(A3DUtils.mapNotNullOrEmpty(mapRegulationPerimeter)) {
				for(Map<String, IGTPObject> rp : mapRegulationPerimeter.values()) {
					for(IGTPObject regulPerimeterObj : rp.values()) {
						// As with the intervention, a failed lookup on the last entry leaves null
						// and leads to the perimeter message.
						regulPerimeter = (RegulationPerimeter) (Object) GMAODataManager.getSRDataManager().getGMAOObject(regulPerimeterObj);
					}
				}
				
				if(null == regulPerimeter) {
					A3DOptionPane.showMessageDialog(OCUtils.getJFrame(this), CST_ERR_NO_PR);
					return;
				}
				
				// On récupère l'obligation associée au périmètre
				Map<String, Map<String, IGTPObject>> mapOR = regulPerimeter.getRegulationMapFromRegulationPerimeter();
				if(A3DUtils.mapNotNullOrEmpty(mapOR)) {
					
					for(Map<String, IGTPObject> or : mapOR.values()) {
						for(IGTPObject regulation : or.values()) {
							// No lookup is made here, so the linked object itself is what the
							// dialog shows.
							OR = regulation;
						}
					}
					
					if(null == OR) {
						A3DOptionPane.showMessageDialog(OCUtils.getJFrame(this), CST_ERR_NO_OR);
						return;
					}
					
					// A new dialog is built on every click, using the obligation's name along with
					// the object.
					ORDialog = new A3DObjectPropertiesDialog(OCUtils.getJFrame(this), true, OR.getName(), OR, true, null);
					ORDialog.setVisible(true);
					
				} else {
					// Reached when the perimeter has a null or empty obligation map.
					JFrame jFrame = OCUtils.getJFrame(this);
					A3DOptionPane.showMessageDialog(jFrame, CST_ERR_NO_OR);
				}
			} else {
				// Reached when the intervention has a null or empty perimeter map.
				JFrame jFrame = OCUtils.getJFrame(this);
				A3DOptionPane.showMessageDialog(jFrame, CST_ERR_NO_PR);
			}
			
		} else {// Aucune intervention réglementaire associée à l'alerte
			JFrame jFrame = OCUtils.getJFrame(this);
			A3DOptionPane.showMessageDialog(jFrame, CST_ERR_NO_IR);
		}
	}
}
