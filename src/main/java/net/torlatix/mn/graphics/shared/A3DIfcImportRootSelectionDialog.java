/*
 * Dialog that lets the user pick one root node among candidate IFC roots, acting as the IFC
 * import's root selection callback. The caller loads candidates with setAvaibleRootList, opens the
 * dialog with showSelectionDialog and then reads getUserRootSelection. The OK and Cancel buttons
 * of the validation panel only hide the dialog, and Cancel clears the choice first.
 * cleanLoadedData empties the dialog so the same instance can be reused for another import.
 */
package net.torlatix.mn.graphics.shared;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.Collection;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;

import net.torlatix.component.A3DValidationButtonsPanel;
import net.torlatix.component.event.A3DValidationPanelEvent;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.ifc.client.GenericNode;
import net.torlatix.inout.formats.ifc.importifc.objects.IA3DIfcRootSelection;
import net.torlatix.mn.graphics.shared.a3dcheckboxlist.A3DMappingDataCheckBoxList;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.lang.Resources;

public class A3DIfcImportRootSelectionDialog extends JDialog implements IA3DIfcRootSelection<GenericNode> , A3DValidationPanelEvent {

	private static final long serialVersionUID = 5656551006863388039L;

	private A3DMappingDataCheckBoxList<GenericNode> rootCheckList;
	private JLabel rootSelectionInfo;
	private A3DValidationButtonsPanel validationPanel;

	public A3DIfcImportRootSelectionDialog() {
		initUi();
	}

	protected void initUi() {
		setLayout(new GridBagLayout());
		setTitle("Choix de l'objet racine");
		setPreferredSize(new Dimension(300,500));
		add(getRootSelectionInfo(), A3DUtils.createGridBagConstraint(0, 0, 15, 10, 15, 10, GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTH, 1.0, 0.0));
		// Only the list row gets a non-zero last weight and BOTH fill, so the list takes the extra
		// height while the label and the button bar keep theirs.
		add(getRootCheckList(), A3DUtils.createGridBagConstraint(0, 1, 0, 0, 0, 0, GridBagConstraints.BOTH, GridBagConstraints.CENTER, 1.0, 1.0));
		add(getValidationPanel(), A3DUtils.createGridBagConstraint(0, 2, 0, 0, 0, 0, GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTH, 1.0, 0.0));
		pack();
	}

  protected A3DValidationButtonsPanel getValidationPanel() {
    if (validationPanel == null) {
      validationPanel = new A3DValidationButtonsPanel();
      // Registering this dialog lets the panel's OK and Cancel buttons reach onOkButtonEvent and
      // onCancelButtonEvent.
      validationPanel.addMyA3DValidationPanelEvent(this);
    }
    return validationPanel;
  }

	protected JLabel getRootSelectionInfo() {
		if (rootSelectionInfo == null) {
			rootSelectionInfo = new JLabel(Resources.getString("net.torlatix.mn.graphics.shared.import.ifc.rootInfo"), ImgResources.getImageIcon(ImgResources.I_FIND), SwingConstants.CENTER);
		}
		return rootSelectionInfo;
	}

	protected A3DMappingDataCheckBoxList<GenericNode> getRootCheckList() {
		if (rootCheckList == null) {
			// Single selection means at most one root can be returned by getUserRootSelection.
			rootCheckList = new A3DMappingDataCheckBoxList<GenericNode> (ListSelectionModel.SINGLE_SELECTION);
		}
		return rootCheckList;
	}

	@Override
	public void onCancelButtonEvent() {
		// on fait le ménage
		getRootCheckList().clearCheckBoxListSelection();
		setVisible(false);
	}

	@Override
	public void onOkButtonEvent() {
		// OK leaves the checked root in place for getUserRootSelection.
		setVisible(false);
	}

	@Override
	public GenericNode getUserRootSelection() {
		return (GenericNode) getRootCheckList().getCheckBoxListSelectedValue();
	}

	public void cleanLoadedData() {
		// The selection is cleared before the data, so no stale choice survives into the next
		// load.
		getRootCheckList().clearCheckBoxListSelection();
		getRootCheckList().cleanData();
	}

	public void setAvaibleRootList(Collection<GenericNode> avaibleRoots) {
		getRootCheckList().insertData(avaibleRoots);
	}

	public void showSelectionDialog(boolean modal) {
		setLocationRelativeTo(DeskTopFrame.getInstance());
		// With modal true, setVisible blocks until OK or Cancel hides the dialog, so the caller
		// can read the selection right after this method returns. With false, the method returns
		// at once.
		setModal(modal);
		// The dialog is packed again so its size accounts for roots inserted since construction.
		pack();
		setVisible(true);
	}
}
