/*
 * Panel for picking attributes that become user conditions, meaning criteria asked at each run of
 * the request instead of being stored in it. A help header sits above a split pane that holds the
 * attribute list and the table of current conditions. Choosing an attribute, either in the main
 * list or in its consumption sub-panel, opens a UserConditionDialog. When that dialog hides
 * without a cancel, the condition is recorded both in allData's condition table and in the current
 * object's request, the table is refreshed and the modify listener is told. setAttributeList must
 * run before any attribute action, because these handlers use allData and currentObject.
 */
package net.torlatix.gtp.editors.editorrequete.visualComponant;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

import net.torlatix.client.roboHelp.Active3DRoboHelp;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp.editors.editorrequete.dataType.AllData;
import net.torlatix.gtp.editors.editorrequete.dataType.Attribute;
import net.torlatix.gtp.editors.editorrequete.dataType.TreeNodeObject;
import net.torlatix.gtp.editors.editorrequete.dataType.UserConditionData;
import net.torlatix.gtp.editors.editorrequete.event.EventAttributeAction;
import net.torlatix.gtp.editors.editorrequete.event.EventObjectModify;
import net.torlatix.gtp.editors.editorrequete.visualComponant.subComponant.UserConditionDialog;
import net.torlatix.gtp.editors.editorrequete.visualComponant.subComponant.UserConditionTable;
import net.torlatix.shared.ImgResources;

public class JUserConditionPannel extends JPanel{
	
	private static final long serialVersionUID = -7035765799997416404L;

	protected JImageIconList iconList;
	
	protected AllData allData;
	
	protected TreeNodeObject currentObject;
	
	protected JAttributeList attributeList;
	
	protected UserConditionTable condtitionTable;
	
	protected EventObjectModify modifyEvents = null;
	
	/**
	 * Holds the most recently opened dialog; the hide handlers read this field, not a local, so
	 * they see whichever dialog was created last.
	 */
	UserConditionDialog userConditionDialog;
	
	protected String helpStr = "Cette partie fonctionne comme la sélection des valeurs. Sauf que les critères de restriction ajoutés ici ne sont plus stockés dans la requête mais demandés à chaque exécution de la requête";
	
	public JUserConditionPannel(JImageIconList iconList) {
		this.iconList = iconList;
		setLayout(new BorderLayout());
	
		JPanel descriptionPanel = new JPanel();
		// The help text is an HTML label whose image source is the URL of a classpath resource.
		JLabel description = new JLabel("<html><table><tr><td><img src=\""+getClass().getResource(ImgResources.I_SELECTION_OPERATOR)+"\"></td><td>"+helpStr+"</td></tr></html>");
		descriptionPanel.setLayout(new BorderLayout());
		descriptionPanel.add(description,BorderLayout.CENTER);
		descriptionPanel.setBackground(Color.WHITE);
		JButton buttonContextualHelp = Active3DRoboHelp.createButton(
	               "modules/decisionnel_reporting/requeteur/gestion_des_donnees_de_la_requete/onglet_parametres.htm"
		);
		buttonContextualHelp.setContentAreaFilled(false);
		descriptionPanel.add(buttonContextualHelp,BorderLayout.EAST);
		attributeList = new JAttributeList(iconList);
		
		condtitionTable = new UserConditionTable(iconList);
		
		// Attribute list on top and conditions table below, with the divider starting 200 pixels
		// from the top.
		JSplitPane splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, attributeList, condtitionTable);
		splitPane.setDividerLocation(200);
		splitPane.setContinuousLayout(true);

		
		
		add(descriptionPanel,BorderLayout.NORTH);
		add(splitPane,BorderLayout.CENTER);
		
		descriptionPanel.setMinimumSize(new Dimension(100,100));
		
		attributeList.setMinimumSize(new Dimension(100,100));
		
		add(descriptionPanel,BorderLayout.NORTH);
		
		add(splitPane,BorderLayout.CENTER);
		
		// A final local copy lets the anonymous listeners below capture the icon list, which Java
		// before version 8 requires.
		final JImageIconList dialogIconList = iconList;
		attributeList.addEventAttributeAction(new EventAttributeAction() {
			public void onActionOnAttribute(Attribute attribute) {

				userConditionDialog = new UserConditionDialog(getFrame(),dialogIconList,allData);
				userConditionDialog.initConditionDialog(attribute);

				userConditionDialog.addComponentListener(new ComponentListener() {
					public void componentShown(ComponentEvent arg0) {
					}
					
					public void componentResized(ComponentEvent arg0) {
					}
					
					public void componentMoved(ComponentEvent arg0) {
					}
					
					// Hiding the dialog acts as its completion signal; when it was not cancelled,
					// its question, id and enabled operators are stored in both places so the
					// table and the request stay in step.
					public void componentHidden(ComponentEvent arg0) {
						if (!userConditionDialog.isCancel()) {
							allData.getUserConditionTable().addCondition(new UserConditionData(userConditionDialog.getAttribute().getFieldType(),userConditionDialog.getQuestion(),userConditionDialog.getEnabledOperator(),userConditionDialog.getAttribute(),userConditionDialog.getId()));
							currentObject.getAttachedRequestObject().addUserCondition(userConditionDialog.getAttribute(), userConditionDialog.getQuestion(), userConditionDialog.getId(), userConditionDialog.getEnabledOperator());
							condtitionTable.setData(currentObject, allData);
							if (modifyEvents != null) modifyEvents.onUserConditionAdded();
						}
					}
				});
				
				
				userConditionDialog.setVisible(true);
				

			}
		});
		// The same flow as above, applied to attributes chosen from the consumption sub-panel.
		attributeList.getConsoAttributePanel().addEventAttributeAction(new EventAttributeAction() {
			public void onActionOnAttribute(Attribute attribute) {
				userConditionDialog = new UserConditionDialog(getFrame(),dialogIconList,allData);
				userConditionDialog.initConditionDialog(attribute);
				userConditionDialog.addComponentListener(new ComponentListener() {
					public void componentShown(ComponentEvent arg0) {
					}
					
					public void componentResized(ComponentEvent arg0) {
					}
					
					public void componentMoved(ComponentEvent arg0) {
					}
					
					public void componentHidden(ComponentEvent arg0) {
						if (!userConditionDialog.isCancel()) {
							allData.getUserConditionTable().addCondition(new UserConditionData(userConditionDialog.getAttribute().getFieldType(),userConditionDialog.getQuestion(),userConditionDialog.getEnabledOperator(),userConditionDialog.getAttribute(),userConditionDialog.getId()));
							currentObject.getAttachedRequestObject().addUserCondition(userConditionDialog.getAttribute(), userConditionDialog.getQuestion(), userConditionDialog.getId(), userConditionDialog.getEnabledOperator());
							condtitionTable.setData(currentObject, allData);
							if (modifyEvents != null) modifyEvents.onUserConditionAdded();
						}
					}
				});
				userConditionDialog.setVisible(true);
			}
		});
		// The sub-panel is initialised after its listener is registered.
		attributeList.getConsoAttributePanel().initComponent();
	}
	
	/**
	 * Stores the context used by the action handlers and keeps only attributes of the listed type
	 * codes. It then refreshes the conditions table and shows the consumption sub-panel only for
	 * energy object types.
	 */
	public void setAttributeList(AllData allData, TreeNodeObject currentObject) {
		this.allData = allData;
		this.currentObject = currentObject;
		List<Attribute> list = currentObject.getObjectType().getTabAttribute().getFilteredAttributeList("ENM,HOU,BOO,DAT,EMA,FOR,URL,TXT,INT,ENU,REA,DUR,ENF");
		
		attributeList.setListAttribute(list);
		/**
		 * Affichage de la liste des critères de la requête.
		 */
		condtitionTable.setData(currentObject,allData);
		
		if (currentObject.getObjectType().isEnergy()) {
			attributeList.getConsoAttributePanel().setVisible(true);
		} else {
			attributeList.getConsoAttributePanel().setVisible(false);	
		}
	}
	
	public void addModifyEvents(EventObjectModify modifyEvents) {
		this.modifyEvents = modifyEvents;
	}
	
	/**
	 * @return la frame principale
	 */
	protected Frame getFrame() {
		// Dialogs opened here are parented on the main desktop frame; subclasses can override this
		// to choose another owner.
		return DeskTopFrame.getThiss();
	}
	
}
