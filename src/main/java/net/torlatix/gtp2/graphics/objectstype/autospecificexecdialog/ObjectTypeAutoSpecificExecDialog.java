/*
 * Modal dialog that lets the user edit an object type's specific actions in an
 * ObjectTypeAutoSpecificExecPanel before the object is saved. OK commits any cell still being
 * edited, deletes the actions the panel queued for removal, then saves every row and merges the
 * errors. Each action is attached to the object type only while no error has been collected. The
 * dialog closes when all saves succeed and otherwise shows the merged errors. Cancel and window
 * closing both restore the original orders and raise the flag that callers read with isCancel once
 * the modal dialog returns.
 */
package net.torlatix.gtp2.graphics.objectstype.autospecificexecdialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.border.TitledBorder;

import net.torlatix.component.A3DValidationButtonsPanel;
import net.torlatix.component.OCUtils;
import net.torlatix.component.event.A3DValidationPanelEvent;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.graphics.cic.GenericObjectErrorActionReasonDialog;
import net.torlatix.gtp2.graphics.objectstype.autospecificexecdialog.panel.ObjectTypeAutoSpecificExecPanel;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectTypeSpecificAction;
import net.torlatix.shared.A3DUtils;

public class ObjectTypeAutoSpecificExecDialog extends JDialog{

	private static final long serialVersionUID = 1L;

	private final IGTPObjectType igtpObjectType;
	
	private ObjectTypeAutoSpecificExecPanel specificExecPanel;
	
	private A3DValidationButtonsPanel validationPanel;
	
	public static final String TITLE = "Liste des actions avant la sauvegarde de l'objet";
	
	//dimensions
	protected int CST_MIN_WIDTH           = 800;
	protected int CST_MIN_HEIGHT          = 300;
	
	protected List<IGTPObjectTypeSpecificAction> currentListSpecificAction;
	
	/**
	 * Set to true only by cancelModif; it stays false when the dialog closes through a successful
	 * OK.
	 */
	private boolean isCancel;
	
	/**dialogue de déclenchement des actions --> Constructeur
	 * @param igtpObjectType
	 */
	public ObjectTypeAutoSpecificExecDialog(IGTPObjectType igtpObjectType) {
		// The owner is the desktop frame, so the dialog blocks input to it while shown.
		super(DeskTopFrame.getInstance(), true);
		this.igtpObjectType = igtpObjectType;
		isCancel = false;
		initGUI();
	}

	/**Initialisation de l'interface graphique
	 */
	private void initGUI() {
		setLayout(new BorderLayout());
		
		setMinimumSize(new Dimension(CST_MIN_WIDTH, CST_MIN_HEIGHT));
		setPreferredSize(new Dimension(CST_MIN_WIDTH, CST_MIN_HEIGHT));
		
		specificExecPanel = new ObjectTypeAutoSpecificExecPanel(igtpObjectType, igtpObjectType.getSpecificActionMap());
		specificExecPanel.setBorder(new TitledBorder(""));
		add(specificExecPanel, BorderLayout.CENTER);
		
		//validation panel
		validationPanel = new A3DValidationButtonsPanel();
		validationPanel.addMyA3DValidationPanelEvent(new A3DValidationPanelEvent() {
			@Override
			public void onOkButtonEvent() {
				manageOk();
			}
			
			@Override
			public void onCancelButtonEvent() {
				// clean puts the initial actions' execution orders back before the cancel flag is
				// raised.
				specificExecPanel.clean();
				cancelModif();
				dispose();
			}
		});
		add(validationPanel, BorderLayout.SOUTH);
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				// Closing the window counts as cancel, so the edited orders are put back as well.
				specificExecPanel.clean();
				cancelModif();
			}
		});
		setTitle(TITLE);
		setModal(true);
		setLocationRelativeTo(DeskTopFrame.getInstance());
	}

	/**SI ok alors action à réaliser (save, suppression)
	 */
	private void manageOk() {
		
		//ajout modification si besoin
		specificExecPanel.validateCurrentUpdatingRow();
		
		//suppression si élément à supprimer
		List<IGTPObjectTypeSpecificAction> toDelete = specificExecPanel.getSpecificActionToDelete();
		for(IGTPObjectTypeSpecificAction igtpObjectTypeSpecificAction : toDelete){
			if(igtpObjectTypeSpecificAction != null){
				igtpObjectTypeSpecificAction.delete();
			}
		}
		
		// Error label mapped to its messages. When a label repeats, the later messages are
		// appended to the collection that the first save returned for it.
		Map<String, Collection<String>> res = new HashMap<String, Collection<String>>();
		//save results
		for(IGTPObjectTypeSpecificAction igtpObjectTypeSpecificAction : specificExecPanel.getCurrentSpecificAction()){
			Map<String, Collection<String>> saveError = igtpObjectTypeSpecificAction.save();
			if(saveError != null){
				for(String error : saveError.keySet()){
					if(res.containsKey(error)){
						res.get(error).addAll(saveError.get(error));
					}else{
						res.put(error, saveError.get(error));
					}
				}
			}
			// Once any save has reported an error, later actions are still saved but no longer
			// attached. For example, with A, B and C where B fails, only A is added, and B and C
			// stay unattached.
			if(!A3DUtils.mapNotNullOrEmpty(res)){
				igtpObjectType.addObjectTypeSpecificAction(igtpObjectTypeSpecificAction);
			}
		}
		// The dialog stays open on error, so the user can correct the rows and press OK again.
		if(!A3DUtils.mapNotNullOrEmpty(res)){
			dispose();
		}else{
			GenericObjectErrorActionReasonDialog.showGenericObjectErrorActionReasonDialog(OCUtils.getJFrame(this), res, "Sauvegarde impossible ", "");
		}
	}
	
	public void cancelModif() {
		isCancel = true;
	}
	
	public boolean isCancel() {
		return isCancel;
	}
}
