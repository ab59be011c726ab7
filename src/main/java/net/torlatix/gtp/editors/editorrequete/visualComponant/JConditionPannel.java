/*
 * Provides the value-selection panel of the request editor: a help banner sits above a split pane
 * that holds the clickable attribute list and the table of current conditions. A click on an
 * attribute picks one of five shared dialogs according to the attribute's field type. When that
 * dialog is hidden without being cancelled, its attribute, operator and value are stored as a
 * condition on the request attached to the current tree node. The table is then reloaded and the
 * modify listener, if any, is told. setAttributeList must run before any dialog closes, since the
 * hide handlers read currentObject.
 */
package net.torlatix.gtp.editors.editorrequete.visualComponant;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

import net.torlatix.client.roboHelp.Active3DRoboHelp;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp.editors.editorrequete.dataType.AllData;
import net.torlatix.gtp.editors.editorrequete.dataType.Attribute;
import net.torlatix.gtp.editors.editorrequete.dataType.EnergyValue;
import net.torlatix.gtp.editors.editorrequete.dataType.TreeNodeObject;
import net.torlatix.gtp.editors.editorrequete.event.EventAttributeAction;
import net.torlatix.gtp.editors.editorrequete.event.EventObjectModify;
import net.torlatix.gtp.editors.editorrequete.visualComponant.subComponant.JConditionTable;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.constants.A3DFixedConstants;

public class JConditionPannel extends JPanel
{

	private static final long serialVersionUID = -7035765799997416404L;
	/**
	 * Shared icon cache, handed to the attribute list, the condition table and every dialog built
	 * in the constructor.
	 */
	protected JImageIconList iconList;
	protected AllData allData;
	/**
	 * Node whose attached request receives new conditions; it stays null until setAttributeList is
	 * called.
	 */
	protected TreeNodeObject currentObject;
	protected JAttributeList attributeList;
	/**
	 * Each of these dialogs is created once and reused for every click, and is reinitialised from
	 * the clicked attribute before being shown.
	 */
	protected JConditionDialog conditionDialog;
	protected JConditionEnuDialog conditionEnuDialog;
	protected JConditionEnergyDialog conditionEnergyDialog;
	protected JConditionDureeDialog conditionDureeDialog;
	protected JConditionBooleanDialog conditionBooleanDialog;
	/**
	 * Shows the conditions of currentObject and is reloaded after each accepted dialog.
	 */
	protected JConditionTable condtitionTable;
	/**
	 * Single optional listener notified after a condition is added; while it is null, nobody is
	 * told.
	 */
	protected EventObjectModify modifyEvents=null;

	/**
	 * French help text embedded in the HTML banner label.
	 */
	protected String helpStr = "Une colonne contient un ensemble de valeurs. Pour n’afficher que les valeurs pertinentes, il faut ajouter des restrictions. Cet ajout se fait par clic gauche sur les éléments de l’objet affiché ci-dessous.";

	public JConditionPannel(JImageIconList iconList)
	{
		this.iconList = iconList;
		this.setLayout(new BorderLayout());
		JPanel descriptionPanel = new JPanel();
		// The label renders HTML, so the operator icon is referenced by its classpath URL inside
		// an img tag.
		JLabel description = new JLabel("<html><table><tr><td><img src=\"" + this.getClass().getResource(ImgResources.I_SELECTION_OPERATOR) + "\"></td><td>" + helpStr
				+ "</td></tr></html>");
		descriptionPanel.setLayout(new BorderLayout());
		descriptionPanel.add(description, BorderLayout.CENTER);
		descriptionPanel.setBackground(Color.WHITE);

		// Bouton d'aide
		JButton buttonContextualHelp = Active3DRoboHelp.createButton("modules/decisionnel_reporting/requeteur/gestion_des_donnees_de_la_requete/onglet_selection_des_valeurs.htm");
		buttonContextualHelp.setContentAreaFilled(false);
		descriptionPanel.add(buttonContextualHelp, BorderLayout.EAST);

		attributeList = new JAttributeList(iconList);
		condtitionTable = new JConditionTable(iconList);
		// Attribute list on top and condition table below; the divider starts 200 pixels from the
		// top, and the layout follows it while it is dragged.
		JSplitPane splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, attributeList, condtitionTable);
		splitPane.setDividerLocation(200);
		splitPane.setContinuousLayout(true);

		this.add(descriptionPanel, BorderLayout.NORTH);
		this.add(splitPane, BorderLayout.CENTER);

		descriptionPanel.setMinimumSize(new Dimension(100, 100));
		attributeList.setMinimumSize(new Dimension(100, 100));

		this.add(descriptionPanel, BorderLayout.NORTH);
		this.add(splitPane, BorderLayout.CENTER);

		conditionDialog = new JConditionDialog(iconList);
		conditionEnuDialog = new JConditionEnuDialog(iconList);
		conditionDureeDialog = new JConditionDureeDialog(iconList);
		conditionEnergyDialog = new JConditionEnergyDialog(iconList);
		conditionBooleanDialog=new JConditionBooleanDialog(iconList);

		// Ouvre la boîte de condition adaptée au type de l'attribut cliqué
		attributeList.addEventAttributeAction(new EventAttributeAction()
		{
			// Routes by field type code: ENU, ENF and ENM go to the enum dialog, DUR to the
			// duration dialog, BOO to the boolean dialog, and anything else to the generic dialog.
			// The dialog only collects input; the condition itself is added by that dialog's hide
			// listener further down.
			public void onActionOnAttribute(Attribute attribute)
			{
				if (attribute.getFieldType().compareTo("ENU") == 0 || attribute.getFieldType().compareTo("ENF") == 0 || attribute.getFieldType().compareTo("ENM") == 0)
				{
					try
					{
						// If loading the enum choices throws, the trace is printed and the dialog
						// is not shown.
						conditionEnuDialog.initConditionDialog(attribute);
						conditionEnuDialog.setVisible(true);
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}

				}
				else if (attribute.getFieldType().compareTo("DUR") == 0)
				{
					conditionDureeDialog.initConditionDialog(attribute);
					conditionDureeDialog.setVisible(true);
				}
				else if(attribute.getFieldType().compareTo("BOO")==0)
				{
					conditionBooleanDialog.initConditionDialog(attribute);
					conditionBooleanDialog.setVisible(true);
				}
				else
				{
					conditionDialog.initConditionDialog(attribute);
					conditionDialog.setVisible(true);
				}
			}
		});

		// Idem pour les attributs de consommation, avec le cas des énergies
		attributeList.getConsoAttributePanel().addEventAttributeAction(new EventAttributeAction()
		{
			// Uses the same routing as the main list plus the ENE code, which opens the energy
			// dialog with the workspace's energies as choices. Raw types are used because the
			// energy map comes back untyped.
			@SuppressWarnings(
			{ "rawtypes", "unchecked" })
			public void onActionOnAttribute(Attribute attribute)
			{
				if (attribute.getFieldType().compareTo("ENU") == 0 || attribute.getFieldType().compareTo("ENF") == 0 || attribute.getFieldType().compareTo("ENM") == 0)
				{
					try
					{
						conditionEnuDialog.initConditionDialog(attribute);
						conditionEnuDialog.setVisible(true);
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}

				}
				else if (attribute.getFieldType().compareTo("DUR") == 0)
				{
					conditionDureeDialog.initConditionDialog(attribute);
					conditionDureeDialog.setVisible(true);
				}
				else if (attribute.getFieldType().compareTo("BOO") == 0)
				{
					conditionBooleanDialog.initConditionDialog(attribute);
					conditionBooleanDialog.setVisible(true);
				}
				else if (attribute.getFieldType().compareTo("ENE") == 0)
				{
					List values = new ArrayList();
					// Energy objects are fetched for the current workspace through the fixed
					// energy object type id.
					IGTPObjectType objectEnergy = GTPDataFactory.getGTPDataFactory().getDataManager().getA3DObjectType(DeskTopFrame.getCurrentWorkspace().getId(), A3DFixedConstants.A3D_OBJ_EF_ENERGY_A3D_ID);
					Map energies = objectEnergy.getAllObjects();
					if (energies != null)
					{
						// Each map key must be an integer id; for example, key "12" gives
						// EnergyValue(12, name of the object stored under "12"). Keys that are
						// null or not numeric, or whose value is not an IGTPObject, are skipped
						// silently. The dialog can therefore get fewer choices than the map holds,
						// or none at all.
						Object keys[] = energies.keySet().toArray();

						for (int u = 0; u < keys.length; u++)
						{
							if (keys[u] != null)
							{
								try
								{
									EnergyValue val = new EnergyValue(Integer.parseInt(keys[u].toString()), ((IGTPObject) energies.get(keys[u].toString())).getName());
									values.add(val);

								}
								catch (Exception e)
								{

								}
							}

						}

					}
					// Copies the collected values into the array the energy dialog takes; an empty
					// array is passed when the map is null or yields no valid entries.
					EnergyValue valuestab[] = new EnergyValue[values.size()];
					for (int u = 0; u < values.size(); u++)
					{
						valuestab[u] = (EnergyValue) values.get(u);
					}

					conditionEnergyDialog.initConditionDialog(attribute, valuestab);
					conditionEnergyDialog.setVisible(true);
				}
				else
				{
					conditionDialog.initConditionDialog(attribute);
					conditionDialog.setVisible(true);
				}
			}
		});

		attributeList.getConsoAttributePanel().initComponent();

		// Every hide listener below follows the same pattern: a cancelled dialog changes nothing,
		// otherwise the condition is added, the table is rebuilt from currentObject and
		// onConditionAdded fires. Hiding an accepted dialog is what commits its condition.
		conditionDialog.addComponentListener(new ComponentListener()
		{
			public void componentShown(ComponentEvent event)
			{
			}

			public void componentResized(ComponentEvent event)
			{
			}

			public void componentMoved(ComponentEvent event)
			{
			}

			// Component listener whent this component is hidden
			public void componentHidden(ComponentEvent event)
			{
				if (!conditionDialog.isCancel())
				{
					// Generic values go through addCondition, which takes no display string.
					currentObject.getAttachedRequestObject().addCondition(conditionDialog.getAttribute(), conditionDialog.getOperator(), conditionDialog.getValue());
					condtitionTable.setData(currentObject);
					if(modifyEvents!=null)
					{
						modifyEvents.onConditionAdded();
					}
				}
			}

		});

		conditionEnuDialog.addComponentListener(new ComponentListener()
		{
			public void componentShown(ComponentEvent event)
			{
			}

			public void componentResized(ComponentEvent event)
			{
			}

			public void componentMoved(ComponentEvent event)
			{
			}

			// Component listener whent this component is hidden
			public void componentHidden(ComponentEvent event)
			{
				if (!conditionEnuDialog.isCancel())
				{
					// Enum conditions also carry the string form of the chosen value, through
					// addConditionEnum.
					currentObject.getAttachedRequestObject().addConditionEnum(conditionEnuDialog.getAttribute(), conditionEnuDialog.getOperator(), conditionEnuDialog.getValue(),
							conditionEnuDialog.getStringValue());
					condtitionTable.setData(currentObject);
					if(modifyEvents!=null)
					{
						modifyEvents.onConditionAdded();
					}
				}
			}

		});
		conditionEnergyDialog.addComponentListener(new ComponentListener()
		{
			public void componentShown(ComponentEvent event)
			{
			}

			public void componentResized(ComponentEvent event)
			{
			}

			public void componentMoved(ComponentEvent event)
			{
			}

			// Component listener whent this component is hidden
			public void componentHidden(ComponentEvent event)
			{
				if (!conditionEnergyDialog.isCancel())
				{
					// Energy choices are stored the same way as enum ones, together with their
					// display string.
					currentObject.getAttachedRequestObject().addConditionEnum(conditionEnergyDialog.getAttribute(), conditionEnergyDialog.getOperator(), conditionEnergyDialog.getValue(),
							conditionEnergyDialog.getStringValue());
					condtitionTable.setData(currentObject);
					if(modifyEvents!=null)
					{
						modifyEvents.onConditionAdded();
					}
				}
			}

		});

		conditionDureeDialog.addComponentListener(new ComponentListener()
		{
			public void componentShown(ComponentEvent event)
			{
			}

			public void componentResized(ComponentEvent event)
			{
			}

			public void componentMoved(ComponentEvent event)
			{
			}

			// Component listener whent this component is hidden
			public void componentHidden(ComponentEvent event)
			{
				if (!conditionDureeDialog.isCancel())
				{
					// Durations use the plain addCondition path, like generic values.
					currentObject.getAttachedRequestObject().addCondition(conditionDureeDialog.getAttribute(), conditionDureeDialog.getOperator(), conditionDureeDialog.getValue());

					condtitionTable.setData(currentObject);
					if(modifyEvents!=null)
					{
						modifyEvents.onConditionAdded();
					}
				}
			}

		});
		
		conditionBooleanDialog.addComponentListener(new ComponentListener(){
			public void componentShown(ComponentEvent event)
			{
			}

			public void componentResized(ComponentEvent event)
			{
			}

			public void componentMoved(ComponentEvent event)
			{
			}

			// Component listener whent this component is hidden
			public void componentHidden(ComponentEvent event)
			{
				if (!conditionBooleanDialog.isCancel())
				{
					// Booleans also use addCondition.
					currentObject.getAttachedRequestObject().addCondition(conditionBooleanDialog.getAttribute(), conditionBooleanDialog.getOperator(), conditionBooleanDialog.getValue());

					condtitionTable.setData(currentObject);
					if(modifyEvents!=null)
					{
						modifyEvents.onConditionAdded();
					}
				}
			}
			
		});

	}

	/**
	 * Binds the panel to a tree node: it keeps the node as the target for new conditions, lists
	 * the node's attributes restricted to the thirteen type codes given, and reloads the condition
	 * table. The consumption panel is shown only for energy object types.
	 */
	public void setAttributeList(AllData allData, TreeNodeObject currentObject)
	{
		this.allData = allData;
		this.currentObject = currentObject;
		// DUR, BOO and ENU/ENF/ENM here match the dialog routing above; the other listed codes
		// fall through to the generic dialog.
		List<Attribute> list = currentObject.getObjectType().getTabAttribute().getFilteredAttributeList("ENM,HOU,BOO,DAT,EMA,FOR,URL,TXT,INT,ENU,REA,DUR,ENF");
		attributeList.setListAttribute(list);
		condtitionTable.setData(currentObject);
		if (currentObject.getObjectType().isEnergy())
		{
			attributeList.getConsoAttributePanel().setVisible(true);
		}
		else
		{
			attributeList.getConsoAttributePanel().setVisible(false);
		}
	}
	
	
	/**
	 * Keeps only the latest listener, replacing any earlier one, and also hands it to the
	 * condition table.
	 */
	public void addModifyEvents(EventObjectModify modifyEvents)
	{
		this.modifyEvents = modifyEvents;
		condtitionTable.addModifyEvents(modifyEvents);	
	}
}
