/*
 * Builds the dialog panel for picking the instances of a rappel perimeter from the contents of one
 * relation type in the current workspace. initUI resolves that relation type, warns at the top
 * when it is missing or empty, then centers the lazily built choice panel. In editable mode each
 * checkbox change is copied into the inherited instance map and reported through
 * instanceSelectionHasChanged.
 */
package net.torlatix.cw.graphics.contractwarranty.contract.detail.perimeter.rappelperimeter.dialog.instancechoice;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JLabel;

import net.torlatix.core.GMAODataManager;
import net.torlatix.cw.graphics.contractwarranty.contract.detail.perimeter.common.dialog.instancechoice.AbstractPerimeterInstanceChoicePanel;
import net.torlatix.cw.objects.setting.ContractWarrantyConfiguration;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.mi.graphics.configuration.coordinator.common.interfaces.adapter.ObjectChoiceAdapterObserver;
import net.torlatix.mi.graphics.shared.A3DObjectChoicePanel;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.ImgResources;

public class RappelPerimeterInstanceChoicePanel extends AbstractPerimeterInstanceChoicePanel
{
	private static final long serialVersionUID = -1018936852551334712L;

	private A3DObjectChoicePanel objectChoicePanel;

	private IGTPRelationType relationType;

	public RappelPerimeterInstanceChoicePanel(boolean readOnly)
	{
		super(readOnly);
	}

	@Override
	protected void initUI()
	{
		super.initUI();
		// Relation type of the rappel contract perimeter
		relationType = GTPDataFactory.getGTPDataFactory().getDataManager().getA3DRelationType(DeskTopFrame.getCurrentWorkspace().getId(), "53");

		String msgErr = "";
		// Both a null list (missing relation type) and an empty one lead here, and the message
		// says which case applies.
		if (!A3DUtils.listNotNullOrEmpty(getLstAvailableContents()))
		{
			if (relationType == null)
				msgErr = "La relation type PERIMETRE CONTRAT RAPPEL Contient (Contrats/Garanties) n'existe pas ou n'est pas accessible.";
			else
				msgErr = "Aucun objet n'est disponible dans la relation " + relationType.getName() + ".";
			JLabel l = new JLabel(msgErr);
			l.setIcon(ImgResources.getImageIcon(ImgResources.I_WARNING));
			add(l, BorderLayout.NORTH);
		}
		add(getObjectChoicePanel(), BorderLayout.CENTER);
	}

	private List<String> getLstAvailableContents()
	{
		List<String> res = null;
		if (relationType != null)
			res = new ArrayList<String>(relationType.getContentMap().keySet());
		return res;
	}

	public A3DObjectChoicePanel getObjectChoicePanel()
	{
		if (objectChoicePanel == null)
		{
			List<String> lstOTid = getLstAvailableContents();
			objectChoicePanel = new A3DObjectChoicePanel(lstOTid, false);
			objectChoicePanel.setOwnerIsDialog(true);
			ContractWarrantyConfiguration conf = GMAODataManager.getCWDataManager().getContractWarrantyConfiguration(DeskTopFrame.getCurrentWorkspace().getId());
			Map<IGTPViewType, List<IGTPView>> viewMap = null;
			// Views are set only when a configuration exists and its spatial view map is
			// non-empty.
			if (conf != null && A3DUtils.mapNotNullOrEmpty((viewMap = conf.getSpatialViewMap())))
				objectChoicePanel.setMapOfView(viewMap);

			// In read-only mode no observer is added and the panel is disabled, so the instance
			// map is never changed from here.
			if (!readOnly)
				objectChoicePanel.addObserver(new ObjectChoiceAdapterObserver()
				{
					@Override
					public void onCheckBoxStateChanged(Set<?> lstSelectedObj)
					{
						setInstanceMap(objectChoicePanel.getCheckedObjectsMap());
						instanceSelectionHasChanged(null);
					}
				});

			objectChoicePanel.setEnabled(!readOnly);
		}
		return this.objectChoicePanel;
	}

	public void setSelectedInstance(Map<String, IGTPObject> instances)
	{
		// Clearing first keeps earlier checks from staying alongside the new selection.
		this.getObjectChoicePanel().unselectAllNode();
		this.getObjectChoicePanel().setSelection(instances);
	}
}
