/*
 * Builds the result-column tab of the query editor. The top holds help text and a help button, and
 * below it a vertical split puts the pickable attribute list above the panel of columns already
 * chosen. Picking an attribute in the main list or in the consumption list fills and shows the
 * shared alias dialog. When that dialog is hidden without cancel, the attribute is added to the
 * attached request object with its alias and grouping, the alias is recorded in the shared alias
 * table, and the result panel is refreshed.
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
import net.torlatix.gtp.editors.editorrequete.dataType.AttributeAlias;
import net.torlatix.gtp.editors.editorrequete.dataType.TabAlias;
import net.torlatix.gtp.editors.editorrequete.dataType.TreeNodeObject;
import net.torlatix.gtp.editors.editorrequete.event.EventAttributeAction;
import net.torlatix.gtp.editors.editorrequete.event.EventObjectModify;
import net.torlatix.gtp.editors.editorrequete.visualComponant.subComponant.JObjectOptionPannelWithXml;
import net.torlatix.gtp.editors.editorrequete.visualComponant.subComponant.JResultPannel;
import net.torlatix.shared.ImgResources;

public class JAttributePannelResultat extends JPanel {
	private static final long serialVersionUID = 5298694055874612136L;

	/**
	 * Set only by setAttributeList, together with allData, and read by the pick and dialog-hidden
	 * listeners, so setAttributeList must run before the user picks an attribute.
	 */
	protected TreeNodeObject currentObject;
	
	protected JAttributeList attributeList;
	protected JResultPannel listOfAttrInResult;

	/**
	 * Holds the attribute last picked in either list; the dialog-hidden listener adds this
	 * attribute to the request.
	 */
	protected Attribute currentAttribute = null;
	
	protected AllData allData;
	
	JAliasDialog aliasDialog;

	/**
	 * Null until addModifyEvents is called; the dialog-hidden listener calls onAttributeAdded on
	 * it without a null check, so it must be registered before any alias dialog is confirmed.
	 */
	protected EventObjectModify modifyEvents = null;

	protected String helpStr = "Le résultat d’une requête est un tableau formé de colonnes. Une colonne correspond à un élément d’un objet. "
		+ "La sélection se fait par un clic gauche sur les éléments ci-dessous. Ces éléments sélectionnés"
		+ " formeront les colonnes du résultat.";
	/**
	 * Hands the same listener to the result panel, so changes made there and additions made here
	 * reach one observer.
	 */
	public void addModifyEvents(EventObjectModify modifyEvents) {
		this.modifyEvents = modifyEvents;
		listOfAttrInResult.addModifyEvents(modifyEvents);
	}

	public JAttributePannelResultat(JImageIconList iconList, final JObjectOptionPannelWithXml objOptionPannel) {
		setLayout(new BorderLayout());
		JPanel descriptionPanel = new JPanel();
		JLabel description = new JLabel("<html><table><tr><td><img src=\""
						+ getClass().getResource(ImgResources.I_RESULT_QUERY_FORM) + "\"></td><td>" + helpStr
						+ "</td></tr></html>");
		descriptionPanel.setLayout(new BorderLayout());
		descriptionPanel.add(description, BorderLayout.CENTER);
		descriptionPanel.setBackground(Color.WHITE);

		// bouton d'aide contextuelle
		JButton buttonContextualHelp = Active3DRoboHelp
				.createButton("modules/decisionnel_reporting/requeteur/gestion_des_donnees_de_la_requete/onglet_selection_des_colonnes.htm");
		buttonContextualHelp.setContentAreaFilled(false);
		descriptionPanel.add(buttonContextualHelp, BorderLayout.EAST);
		
		// One alias dialog is built here and reused for every pick; setData refills it each time
		// before it is shown.
		aliasDialog = new JAliasDialog(getFrame(),iconList);
		
		attributeList = new JAttributeList(iconList);
		
		listOfAttrInResult = new JResultPannel(iconList);

		JSplitPane splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT,attributeList, listOfAttrInResult);
		splitPane.setDividerLocation(200);
		splitPane.setContinuousLayout(true);

		add(descriptionPanel, BorderLayout.NORTH);
		add(splitPane, BorderLayout.CENTER);
		
		descriptionPanel.setMinimumSize(new Dimension(100,100));
		
		attributeList.setMinimumSize(new Dimension(100,100));
		

		aliasDialog.addComponentListener(new ComponentListener() {

			public void componentShown(ComponentEvent e_) {

			}

			public void componentResized(ComponentEvent e_) {

			}

			public void componentMoved(ComponentEvent e_) {

			}

			// Fires whenever the dialog hides, whether it was confirmed or cancelled, so isCancel
			// decides whether anything is added.
			public void componentHidden(ComponentEvent e_) {
				if (!aliasDialog.isCancel()) {
					currentObject.getAttachedRequestObject().addAttribute(currentAttribute, aliasDialog.getAlias(), aliasDialog.getRegroupement());
					
					// The alias is stored with the attribute's field type and the constant 1, next
					// to its registration on the request object.
					TabAlias aliases = allData.getTabAlias();
					
					//TODO tester l'unicité des alias
					aliases.add(new AttributeAlias(aliasDialog.getAlias(), currentAttribute.getFieldType(), 1));
					
					listOfAttrInResult.setData(currentObject, allData);
					// Any grouping other than "NONE" turns off the object link in both the option
					// panel and the request object, which keeps the two in step.
					if (aliasDialog.getRegroupement().compareTo("NONE") != 0) {
						objOptionPannel.setObjectLink(false);
						currentObject.getAttachedRequestObject().setObjetWithLink(false);
					}
					modifyEvents.onAttributeAdded();
				}

			}

		});

		attributeList.addEventAttributeAction(new EventAttributeAction() {

			public void onActionOnAttribute(Attribute attribute) {

				aliasDialog.setData(allData,currentObject, attribute);
				aliasDialog.setVisible(true);

				currentAttribute = attribute;
			}

		});
		//Ajout de l'evenement pour la liste des attributs de consommation
		attributeList.getConsoAttributePanel().addEventAttributeAction(new EventAttributeAction() {

			public void onActionOnAttribute(Attribute attribute) {

				aliasDialog.setData(allData,currentObject, attribute);
				aliasDialog.setVisible(true);

				currentAttribute = attribute;
			}

		});

		// Runs after both listeners are attached, once the consumption panel is wired into the
		// same dialog flow as the main list.
		attributeList.getConsoAttributePanel().initComponent();
	}

	/**
	 * Rebuilds both lists for a newly selected tree node; the attribute list is limited to the
	 * type codes in the filter string, and the result panel shows that node's current columns.
	 */
	public void setAttributeList(AllData allData,TreeNodeObject currentObject) {
		this.allData = allData;
		this.currentObject = currentObject;
		
		//Create list de l'attribut selon le type de l'objet
		List<Attribute> list = currentObject.getObjectType().getTabAttribute().getFilteredAttributeList("ENM,HOU,BOO,DAT,DUR,EMA,FOR,URL,FIL,TXT,INT,ENU,REA,ENF");
		// set liste d'attribut
		attributeList.setListAttribute(list);		
		// set liste des resultats
		listOfAttrInResult.setData(currentObject, allData);
		
		//Affiche le panneau des attributs de consommation pour les objets de type énergie
		if(currentObject.getObjectType().isEnergy()){
			attributeList.getConsoAttributePanel().setVisible(true);
		}else{
			attributeList.getConsoAttributePanel().setVisible(false);
		}

	}
	
	protected Frame getFrame(){
		return DeskTopFrame.getThiss();
	}
	
}
