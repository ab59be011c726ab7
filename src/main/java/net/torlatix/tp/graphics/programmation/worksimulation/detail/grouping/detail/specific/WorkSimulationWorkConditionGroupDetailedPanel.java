/*
 * Edits the condition of a work simulation grouping in a detail panel with two tabs: the shared
 * grouping form and a condition editor. The editor is built lazily and seeds two snapshots from
 * the group. The first is the condition as loaded, restored by reset; the second is the last
 * condition accepted by OK, restored by cancel. OK accepts only a non-empty condition that passes
 * ConditionParser.checkCondition; otherwise it switches to the condition tab and shows a message.
 */
package net.torlatix.tp.graphics.programmation.worksimulation.detail.grouping.detail.specific;

import com.jidesoft.swing.JideTabbedPane;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.torlatix.component.A3DOptionPane;
import net.torlatix.component.OCUtils;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.datautils.conditionparser.ConditionParser;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.alerts.wrapper.interfaces.IObjectWrapper;
import net.torlatix.shared.constants.A3DFixedConstants;
import net.torlatix.shared.graphics.conditioneditor.ConditionEditorPanel;
import net.torlatix.shared.graphics.conditioneditor.interfaces.IConditionPanelObserver;
import net.torlatix.shared.rightmanager.RightManager;
import net.torlatix.tp.graphics.programmation.worksimulation.detail.grouping.detail.AbstractWorkSimulationGroupDetailedPanel;

public class WorkSimulationWorkConditionGroupDetailedPanel extends AbstractWorkSimulationGroupDetailedPanel
{
	private static final long             serialVersionUID		= -1566243288573587124L;
	
	public static String ERR_NO_CONDITION                    	= "Vous devez remplir une condition.";
	public static String ERR_INVALID_CONDITION                  = "La condition est invalide.";
	
	
	private ConditionEditorPanel conditionEditorPanel;
	
	private String backupCondition;
	private String previousCondition;
	
	private boolean haveConditionDTRightModify;
	
	public WorkSimulationWorkConditionGroupDetailedPanel(IObjectWrapper objWrapper, boolean isInCreation, boolean readOnly)
	{
		super(objWrapper, isInCreation, readOnly);
	}
	
	@Override
	protected JideTabbedPane getTabbedPane()
	{
		// Built once; adding the condition tab here also triggers the editor's lazy creation,
		// which loads the group's condition and both snapshots.
		if(tabbedPane==null)
		{
			tabbedPane = new JideTabbedPane();
			tabbedPane.addTab("Regroupement", ImgResources.getImageIcon(ImgResources.F_DOC_16x16), getGroupForm());
			tabbedPane.addTab("Condition DT", getConditionEditorPanel());
		}
		return tabbedPane;
	}
	
	protected ConditionEditorPanel getConditionEditorPanel()
	{
		if(conditionEditorPanel==null)
		{
			conditionEditorPanel = new ConditionEditorPanel();
			// In read-only mode no observer is registered and the editor is disabled, so editor
			// changes never reach manageObjectModification.
			if(!isInReadOnly())
			{
				conditionEditorPanel.addObserver(new IConditionPanelObserver()
				{
					@Override
					public void onValidityConditionModified()
					{
						manageConditionModified();
					}
				});
			}
			else
				conditionEditorPanel.setEnabled(false);
			
			List<IGTPObjectType> objList = GTPDataFactory.getGTPDataFactory().getDataManager().getA3DObjectTypeList(getWorkspaceId(), Arrays.asList("461"));
			// Keyed by the fetched object type id; the inner map sends each category id to the
			// attribute ids passed to the editor for that category.
			Map<String, Map<String, List<String>>> filterAttByCatMap = new HashMap<String, Map<String, List<String>>>();
			filterAttByCatMap.put("461", new HashMap<String, List<String>>());
			filterAttByCatMap.get("461").put(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, Arrays.asList("61", "460", "9"));
			filterAttByCatMap.get("461").put("16", Arrays.asList("464", "465"));
			filterAttByCatMap.get("461").put("20", Arrays.asList("461"));
			
			conditionEditorPanel.setObjectTypeListWithFilteredAtt(objList, filterAttByCatMap, true, false);
			
			String condition = getGroupWrapper().getWorkSimulationGroup().getCondition();
			// Both snapshots start equal; later only an accepted OK or a reset moves
			// previousCondition, while backupCondition keeps the value read here.
			backupCondition = condition;
			previousCondition = backupCondition;
			// A null or empty stored condition leaves the editor at its initial state.
			if(A3DStringUtils.stringNotNullOrEmpty(condition))
				conditionEditorPanel.setValidityCondition(condition);
		}
		return conditionEditorPanel;
	}
	
	protected String checkSpecificRight()
	{
		// Evaluated once and cached through the inherited flag; a null result means modifying is
		// allowed, otherwise the returned text names the missing right.
		if(!checkSpecificRightLoaded)
		{
			checkSpecificRightLoaded = true;
			haveConditionDTRightModify = RightManager.getInstance().getObjectRight("466", "470", 6);
			checkSpecificRight = haveConditionDTRightModify?null:AT_MODIFY + " \"Conditions DT\".";
		}
		return checkSpecificRight;
	}
	
	protected void resetSpecificWorkSimulationGroup()
	{
		getGroupWrapper().getWorkSimulationGroup().setCondition(backupCondition);
		getConditionEditorPanel().setValidityCondition(backupCondition);
		previousCondition = backupCondition;
	}
	
	public void validWorkSimulationGroup()
	{
		// Copies the editor text into the group without any check and without moving
		// previousCondition.
		String condition = getConditionEditorPanel().getValidityCondition();
		getGroupWrapper().getWorkSimulationGroup().setCondition(condition);
	}
	
	protected boolean manageSpecificOk()
	{
		String condition = getConditionEditorPanel().getValidityCondition();
		// Example: an empty editor shows ERR_NO_CONDITION, and text that checkCondition rejects
		// shows ERR_INVALID_CONDITION. In both cases the condition tab is selected first and false
		// is returned.
		if(A3DStringUtils.stringNotNullOrEmpty(condition))
		{
			if(ConditionParser.checkCondition(condition, false))
			{
				getGroupWrapper().getWorkSimulationGroup().setCondition(condition);
				previousCondition = condition;
				return true;
			}
			else
			{
				getTabbedPane().setSelectedComponent(getConditionEditorPanel());
				A3DOptionPane.showMessageDialog(OCUtils.getJFrame(this), ERR_INVALID_CONDITION);
			}
		}
		else
		{
			getTabbedPane().setSelectedComponent(getConditionEditorPanel());
			A3DOptionPane.showMessageDialog(OCUtils.getJFrame(this), ERR_NO_CONDITION);
		}
		return false;
	}
	
	protected void manageSpecificCancel()
	{
		// Puts back the last accepted condition, or the loaded one if no OK has succeeded, in both
		// the group and the editor.
		getGroupWrapper().getWorkSimulationGroup().setCondition(previousCondition);
		getConditionEditorPanel().setValidityCondition(previousCondition);
	}

	protected void manageConditionModified()
	{
		manageObjectModification(true);
	}
}
