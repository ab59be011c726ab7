/*
 * Shows one boolean attribute as two radio buttons, yes and no, side by side in a panel, and
 * stores the choice as the string "OUI" or "NON". The constructor sets the edit state, loads the
 * current value (or the type's default) into the buttons, adds the panel to the row, then sets the
 * tooltips and names the buttons. When the field is editable, a state change on either button goes
 * through propertiesChanged. That method builds the new value, stores it through fieldToAttValue,
 * and notifies both the field observer and the properties transfer. mouseEntered sends the
 * constraint help text to the rollover listener.
 */
package net.torlatix.gtp2.graphics.objects.attributs;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.List;
import java.util.Map;
import java.util.Observable;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import net.torlatix.component.A3DRadioButton;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttribute;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttributeValue;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.category.IGTPAttributeTypeCategory;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.lang.Resources;

/**
 * A3DObjectValueBooleanField : une classe permettant d'afficher et de renseigner un attribut de type Boolean.
 * 
 * 
 */
public class A3DObjectValueBooleanField extends A3DObjectValue implements MouseListener
{

	
	/**
	 * Built lazily by getBoolPanel. setToolTipText reads this field directly, so the panel must
	 * already exist before that call.
	 */
	private JPanel       	boolPanel = null;
	
	// Bouton radio si bouléen
	private JRadioButton    yesBox = null;	
	private JRadioButton    noBox = null;
	/**
	 * Makes the two buttons mutually exclusive. It is created and filled only when the panel is
	 * first built.
	 */
	private ButtonGroup     buttonGroup;

	public A3DObjectValueBooleanField(JPanel containerPanel, IGTPObject a3dObject, IGTPObjectType a3dObjectType,
									  IGTPAttributeTypeCategory currCat, int currentRow, IGTPAttributeType currAtt, 
									  IGTPAttribute currInst, Map<IGTPAttribute, IGTPAttributeValue> mapValue)
	{
		
		super(containerPanel, a3dObject, a3dObjectType, currCat, currentRow, currAtt, currInst, mapValue);
		setAttributTypeHTMLName(getClass().getResource(ImgResources.I_AT_BOOLEAN));
		// Sets isEditable before the value is loaded. The setSelected calls in attValueToFields
		// fire the item listeners, so on an editable field loading the value already runs
		// propertiesChanged.
		setFieldEditable(attributeEditionAllowed);
		attValueToFields();
		// getBoolPanel runs here, so the button group and boolPanel exist before setToolTipText on
		// the next lines.
		addComponentIntoRow(getBoolPanel(), true);
		setConstraintCalculButton();
		setToolTipText();
		getYesBox().setName(getDefaultName()+".yes");
		getNoBox().setName(getDefaultName()+".no");
	}
	
	
	
  @Override
	public void defineFocusBorder()
	{
		// Pas implémenté ici
	}
  
  
	
  @Override
	public void restoreDefaultBorder()
	{
		// Pas implémenté ici
	}
	
	
	
	public void installMouseAdapterForAutoClosing(MouseListener mouseAdapterToInstall)
	{
		super.installMouseAdapterForAutoClosing(mouseAdapterToInstall);
		// Also registers the listener on the panel itself, so clicks in the gaps between the
		// buttons reach it too.
		getBoolPanel().addMouseListener(mouseAdapterToInstall);		
	}
	
	
	
	/**
	 * Picks the text in this order: the attribute's visible value if it is non-empty, else the
	 * type's default, else "". For example, "oui" selects yes, because the match is
	 * case-insensitive. "NON" or any other non-empty text selects no. An empty result leaves both
	 * buttons unchanged.
	 */
	private void attValueToFields()
	{
		String attValue = null;
		if ((getCurrentAttribute() != null) && (getCurrentAttribute().getValue() != null) && A3DStringUtils.stringNotNullOrEmpty(getCurrentAttribute().getValue().getVisibleAttributeValue()))
		{
			attValue = getCurrentAttribute().getValue().getVisibleAttributeValue();
		}
		else
		{
			attValue = ((getCurrentAttributeType() != null) && A3DStringUtils.stringNotNullOrEmpty(getCurrentAttributeType().getDefaultValue())) ? 
					   getCurrentAttributeType().getDefaultValue() :
					   "";			
		}
		
		
		if (A3DStringUtils.stringNotNullOrEmpty(attValue))
		{
			boolean isSelected = attValue.equalsIgnoreCase("OUI");
			getYesBox().setSelected(isSelected);
			getNoBox().setSelected(!isSelected);
		}	
		
		if (getCurrentAttribute() != null)
		{
			// Stores the attribute's own value, which may be null, even when the buttons were set
			// from the type default.
			setAttributeValue(getCurrentAttribute().getValue());
		}
	}
	
	
	
  /**
   * Builds a fresh value from the attribute. It is "OUI" only when yes is selected, so a field
   * with neither button selected yields "NON". With no current attribute it stores and returns
   * null.
   */
  protected IGTPAttributeValue fieldToAttValue()
	{
		IGTPAttributeValue    res = null;  
		
		if (getCurrentAttribute() != null)
		{
			res = getCurrentAttribute().getNewValue();
			res.setValue(getYesBox().isSelected() ? "OUI" : "NON");
		}
		
		
		// Affectation au champ "correspondant de données"
		setAttributeValue(res);
		
		// On renvoie la valeur lue
		return res;
	}
	
	
  @Override
	public void setUserValue(IGTPAttributeValue attValue)
	{
		// RàZ de l'ensemble des valeurs
		String    value = attValue != null ? attValue.getValue() : null;		
		// This comparison is case-sensitive, unlike attValueToFields. "oui" here selects no. A
		// null value selects no as well.
		getYesBox().setSelected(value != null ? attValue.getValue().equals("OUI") : false);
		getNoBox().setSelected(value != null ? !attValue.getValue().equals("OUI") : true);
		
		// Affectation au champ "correspondant de données".
		setAttributeValue(attValue);

		// Si le champ est éditable, on propage la modification
		if (isEditable)
		{
			propertiesChanged();
		}
	}
	
	
  @Override
	protected String generateConstraintsHelp()
	{
		StringBuilder    nStgBld = new StringBuilder();
		
		nStgBld.append(Resources.getString("net.torlatix.gtp2.graphics.objects.attributs.helpGenStart"));
		nStgBld.append(Resources.getString("net.torlatix.gtp2.graphics.objects.attributs.helpBool"));	
		nStgBld.append(Resources.getString("net.torlatix.gtp2.graphics.objects.attributs.helpGenEnd"));	
		
		return nStgBld.toString();
	}
	
	
  @Override
	protected Insets generateOverlayInsets()
	{
		// Overlay margins: 8 pixels on the left and bottom, none on the top and right.
		return new Insets(0, 8, 8, 0);
	}
	
	

	protected void addOverlayIcon(JComponent contentComponent, String iconUrl, int location)
	{
		// These three overrides ignore the requested location and always pass 6 to the superclass.
		super.addOverlayIcon(contentComponent, iconUrl, 6);
	}
	
	
	protected void addOverlayIcons(JComponent contentComponent, List<String> iconUrls, int location)
	{
		super.addOverlayIcons(contentComponent, iconUrls, 6);		
	}

	
	protected void addOverlayText(JComponent contentComponent, String text, int location)
	{
		super.addOverlayText(contentComponent, text, 6);
	}
	
	
	
	public void disableFieldEdition()
	{
		setFieldEditable(false);
	}
	
	
	
	public void attValueToField()
	{
		attValueToFields();
	}
	
	
	
	/**
	 * Creates the panel, the group and the layout only on the first call. Both buttons sit on one
	 * horizontal row with a 30-pixel strut between them, in a panel of preferred size 300x20.
	 */
	private JPanel getBoolPanel()
	{
		if (boolPanel == null)
		{
			boolPanel = new JPanel();
			boolPanel.setDoubleBuffered(true);
			buttonGroup = new ButtonGroup();
			buttonGroup.add(getYesBox());
			buttonGroup.add(getNoBox());	
			boolPanel.setLayout(new BoxLayout(boolPanel, BoxLayout.X_AXIS));
			boolPanel.setPreferredSize(new Dimension(300, 20));
			boolPanel.add(getYesBox());
			boolPanel.add(Box.createHorizontalStrut(30));
			boolPanel.add(getNoBox());
		}
		return boolPanel;
	}
	
	
	
  @Override
	public void setFieldEditable(boolean editable)
	{
		// isEditable, set below, also gates propagation in manageYesBoxClic, manageNoBoxClic and
		// setUserValue.
		getYesBox().setEnabled(editable);
		getNoBox().setEnabled(editable);
		isEditable = editable;
	}
	
	
	
	
	
	
	/**
	 * Initialise le bouton radio "Oui".
	 * @return javax.swing.JRadioButton	
	 */
	protected JRadioButton getYesBox()
	{
		if (yesBox == null)
		{
			yesBox = new A3DRadioButton(Resources.getString("net.torlatix.gtp2.graphics.objects.attBoolYes"));
			// This starting enabled state is overwritten whenever setFieldEditable runs.
			yesBox.setEnabled(isAttributeEditionAllowed());
			// ItemListener fires on both selection and deselection. Switching from yes to no fires
			// once on each button, so propertiesChanged runs twice when editable.
			yesBox.addItemListener(new ItemListener()
			{ 
				public void itemStateChanged(ItemEvent e)
				{    					
					manageYesBoxClic();
				}
			});
		}
		return yesBox;
	}
	
	
	
	/**
	 * Initialise le bouton radio "Non".
	 * @return javax.swing.JRadioButton	
	 */
	protected JRadioButton getNoBox()
	{
		if (noBox == null)
		{
			noBox = new A3DRadioButton(Resources.getString("net.torlatix.gtp2.graphics.objects.attBoolNo"));
			noBox.setEnabled(isAttributeEditionAllowed());
			noBox.addItemListener(new ItemListener()
			{
				public void itemStateChanged(ItemEvent e)
				{    					
					manageNoBoxClic();
				}
			});
		}
		return noBox;
	}
	
	
	
	protected void manageYesBoxClic()
	{
		if (isEditable)
		{
			propertiesChanged();
		}
	}
	
	
	
	protected void manageNoBoxClic()
	{
		if (isEditable)
		{
			propertiesChanged();
		}
	}
	
	
	
	/**
	 * res and the value from fieldToAttValue carry the same string. res goes to the properties
	 * transfer, while the other value goes to the field observer and is stored as the data value.
	 */
	protected void propertiesChanged()
	{
		if (getCurrentAttribute() != null)
		{
			// Nous déclenchons la sécurisation de la dernière valeur affichée.	
			IGTPAttributeValue res = getCurrentAttribute().getNewValue();
			res.setValue(getYesBox().isSelected() ? "OUI" : "NON");	

			// On transfére les propriétés à l'ensemble des composants
			IGTPAttributeValue atValue = fieldToAttValue();		
			manageUpdateFieldObserver(getCurrCat(), getCurrentAttribute(), atValue);
			if (getA3dObjectPropertiesXfer() != null)
			{
				getA3dObjectPropertiesXfer().onPropertiesChanged(getCurrentAttribute(), res);
			}

			// On détruit les conteneurs d'informations.
			removeOverlayComponents();

		}	
	}
	
	
	
  /**
   * After the overlays are removed, the panel is revalidated, laid out again and repainted so they
   * vanish at once.
   */
  @Override
	public void removeOverlayComponents()
	{
		super.removeOverlayComponents();
		getBoolPanel().validate();
		getBoolPanel().doLayout();
		getBoolPanel().repaint();		
	}
	
	
  @Override
	public void update(Observable observable, Object arg)
	{
	}
	
	
	
  public void mouseClicked(MouseEvent e)
	{
	}
	
	
	
  public void mouseEntered(MouseEvent e)
	{
		// The listener is optional; without one, the help text is simply not sent.
		if (getA3dRollOverEvent() != null)
		{
			getA3dRollOverEvent().onComponentRollOver(generateConstraintsHelp());
		}
	}
	
	
	
  public void mouseExited(MouseEvent e)
	{
	}
	
	
	
  public void mousePressed(MouseEvent e)
	{
	}
	
	
	
  public void mouseReleased(MouseEvent e)
	{
	}
	
	
	
  protected void setToolTipText()
	{
		String tooltip = buildTooltipText();
		
		// Uses the field rather than getBoolPanel, so this needs the panel built first, as the
		// constructor's order ensures.
		boolPanel.setToolTipText(tooltip);
		getYesBox().setToolTipText(tooltip);
		getNoBox().setToolTipText(tooltip);
	}
	
	

}
