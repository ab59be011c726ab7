/*
 * Builds a four-tab editor for one tree object: column selection, value conditions, user
 * parameters and customisation. setObject passes the same AllData and object to all four tabs.
 * addModifyEvents gives all four the same modification listener. The customisation panel is shared
 * with the column-selection tab, which receives it at construction. The constructor also loads,
 * from the current workspace's reporting configuration, a map of object types keyed by string.
 */
package net.torlatix.gtp.editors.editorrequete.visualComponant;

import java.awt.BorderLayout;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import net.torlatix.core.GMAODataManager;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.dr.objects.setting.DecisionnelReportingConfiguration;
import net.torlatix.gtp.editors.editorrequete.dataType.AllData;
import net.torlatix.gtp.editors.editorrequete.dataType.TreeNodeObject;
import net.torlatix.gtp.editors.editorrequete.event.EventObjectModify;
import net.torlatix.gtp.editors.editorrequete.visualComponant.subComponant.JObjectOptionPannelWithXml;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.shared.ImgResources;

/**
 * attribut dialog
 * 
 */
public class JAttributePannel extends JPanel
{
	private static final long serialVersionUID = -6162537980146219449L;
	protected JAttributePannelResultat attributePannelResultat;
	protected JConditionPannel conditionPannel;
	protected JUserConditionPannel userConditionPannel;
	protected AllData allData;
	protected TreeNodeObject currentObject;
	protected JObjectOptionPannelWithXml objOptionPannel;
	
	protected EventObjectModify modifyEvents = null;
	protected JImageIconList iconList = null;
	protected Map<String,IGTPObjectType> objectsWithEnergies;

	/**
	 * @param iconList
	 */
	public JAttributePannel(JImageIconList iconList)
	{
		setLayout(new BorderLayout());
		this.iconList = iconList;
		// Must be created before attributePannelResultat, which is given this same instance; the
		// same instance is also added as the fourth tab.
		objOptionPannel = new JObjectOptionPannelWithXml();
		attributePannelResultat = new JAttributePannelResultat(iconList, objOptionPannel);
		conditionPannel = new JConditionPannel(iconList);
		userConditionPannel = new JUserConditionPannel(iconList);
		JTabbedPane tabbedPane  = new JTabbedPane();
		tabbedPane.addTab("Sélection des colonnes", iconList.getImageIcon(ImgResources.I_ONE), attributePannelResultat);
		tabbedPane.addTab("Sélection des valeurs", iconList.getImageIcon(ImgResources.I_TWO), conditionPannel);
		tabbedPane.addTab("Paramètres", iconList.getImageIcon(ImgResources.I_THREE), userConditionPannel);
		tabbedPane.addTab("Personnalisation", iconList.getImageIcon(ImgResources.I_FOUR), objOptionPannel);
		
		add(tabbedPane,BorderLayout.CENTER);
		// The configuration is read once, here, for the workspace current at construction time. If
		// it or its map is missing, an empty map is used, so objectsWithEnergies is never null
		// afterwards.
		DecisionnelReportingConfiguration config = GMAODataManager.getDRDataManager().getDecisionnelReportingConfiguration(DeskTopFrame.getCurrentWorkspace().getId());
		if(config != null)
			objectsWithEnergies = config.getObjectTypeWithConso();
		if(objectsWithEnergies == null)
			objectsWithEnergies = new HashMap<String, IGTPObjectType>();
	}
	
	/**
	 * Each tab rebuilds its own content from the same data; nothing here checks for a null object
	 * or data.
	 */
	public void setObject(TreeNodeObject object, AllData allData)
	{
		this.allData = allData; 
		currentObject = object;
		attributePannelResultat.setAttributeList(allData, currentObject);
		conditionPannel.setAttributeList(allData, currentObject);
		userConditionPannel.setAttributeList(allData, currentObject);
		objOptionPannel.setAttributeList(allData, currentObject);
	}

	/**
	 * @param modifyEvents the modifyEvents to set
	 */
	public void addModifyEvents(EventObjectModify modifyEvents)
	{
		// The listener is stored here and handed to all four tabs; a later call replaces it
		// everywhere.
		this.modifyEvents = modifyEvents;
		attributePannelResultat.addModifyEvents(modifyEvents);
		conditionPannel.addModifyEvents(modifyEvents);
		objOptionPannel.addModifyEvents(modifyEvents);
		userConditionPannel.addModifyEvents(modifyEvents);
	}
}
