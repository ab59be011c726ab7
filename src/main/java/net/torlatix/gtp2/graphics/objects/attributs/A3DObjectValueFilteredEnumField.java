/*
 * Shows an enumeration attribute whose choices depend on the value chosen in a parent field,
 * listing only enum values whose parent id equals parentValueId. A parent field pushes its new
 * value into each child through resetField, which sets parentValueId and reloads the child. The
 * child's getListOfValues then does the filtering. isMyFather matches a field to its parent by
 * comparing attribute type ids from the constraint, and the loaded flag is false while code
 * changes the list and true afterwards.
 */
package net.torlatix.gtp2.graphics.objects.attributs;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Observable;

import javax.swing.DefaultListModel;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;

import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttribute;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttributeValue;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPEnumValue;
import net.torlatix.gtp2.interfaces.objects.category.IGTPAttributeTypeCategory;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.objects.gtpattributetype.gtpconstraint.GTPFilteredEnumConstraint;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.lang.Resources;

public class A3DObjectValueFilteredEnumField extends A3DObjectValueEnumField
{
	/**
	 * Id of the value currently chosen in the parent field; while stringNotNullOrEmpty rejects it,
	 * the list offers only the blank entry.
	 */
	private String parentValueId;
	private boolean loaded = false;

	public A3DObjectValueFilteredEnumField(JPanel containerPanel,IGTPObject object, IGTPObjectType objectType,
			IGTPAttributeTypeCategory currCat, int currentRow, IGTPAttributeType currAtt,IGTPAttribute currInst,  
			Map<IGTPAttribute, IGTPAttributeValue> mapValue)
	{
		super(containerPanel, object, objectType, currCat, currentRow, currAtt, currInst, mapValue);
		this.setAttributTypeHTMLName(getClass().getResource(ImgResources.I_AT_FILTER_LIST_TYPE));
	}

	/**
	 * Rebuilds the list model from scratch: a blank entry sits at index 0, followed by the
	 * children of parentValueId in constraint order. Any exception is printed and logged, leaving
	 * the list in whatever state it had reached.
	 */
	public void loadEnumValuesWithoutInst() 
	{

		try
		{
			DefaultListModel lstMdl = (DefaultListModel) getEnumFieldPane().getDataList().getModel();
			ListSelectionModel lstSel = getEnumFieldPane().getDataList().getSelectionModel();
			int idx ;

			lstMdl.removeAllElements();
			// ajout de la ligne blanche au début de la liste
			lstMdl.addElement(Resources.getString("net.torlatix.gtp2.graphics.objects.attEnumEmpty"));

			List<IGTPEnumValue> lstAttEnumValues = getCurrentAttributeType().getConstraint().getLstEnumValue();
			if (lstAttEnumValues != null)
			{
				// Essai de récuperer les enumeration qui sont fils de la valeur courante du père.
				List<IGTPEnumValue> lstEnumValues = getListOfValues(lstAttEnumValues);
				if (lstEnumValues != null)
				{
					for (Iterator iterator = getListOfValues(getCurrentAttributeType()
							.getConstraint().getLstEnumValue()).iterator(); iterator.hasNext();)
					{
						IGTPEnumValue currEnum = (IGTPEnumValue) iterator.next();
						lstMdl.addElement(currEnum);
					}

					//On rajoute une selection de la liste de base est qu'un unique element est disponible ET si ELEMENT OBLIGATOIRE
					if (getCurrentAttributeType().isNecessary() && (lstEnumValues.size()) == 1)
					{
						this.setLoaded(false);
						Object lastElement = lstMdl.lastElement();
						idx = lstMdl.indexOf(lastElement);
						if(idx > -1)
						{
							lstSel.addSelectionInterval(idx, idx);
						}
						this.setLoaded(true);
					}
				}
			}
			// Without an attribute instance the field shows the empty-enum text; otherwise the
			// text is built from the list by listToSeparatedText.
			if (getCurrentAttribute() == null)
			{
				getEnumFieldPane().setText(Resources.getString("net.torlatix.gtp2.graphics.objects.attributs.enumFieldEmpty"));
			}
			else
			{
				listToSeparatedText();
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
			logger.error(ex+" - loadEnumValues");
		}
	}

	/**
	 * @return the parentValueId
	 */
	public String getParentValueId()
	{
		return parentValueId;
	}

	/**
	 * @param parentValueId
	 *            the parentValueId to set
	 */
	public void setParentValueId(String parentValueId)
	{
		this.parentValueId = parentValueId;
	}

	/**
	 * @return the loaded
	 */
	public boolean isLoaded()
	{
		return loaded;
	}

	/**
	 * @param loaded
	 *            the loaded to set
	 */
	public void setLoaded(boolean loaded)
	{
		this.loaded = loaded;
	}

	@Override
	protected List<IGTPEnumValue> getListOfValues(List<IGTPEnumValue> arrayList)
	{
		List<IGTPEnumValue> listOfChildren = new ArrayList<IGTPEnumValue>();
		// No parent value means no children, so an empty list is returned rather than the full
		// list.
		if (!A3DStringUtils.stringNotNullOrEmpty(parentValueId))
		{
			return listOfChildren;
		}

		for (IGTPEnumValue enumValue : arrayList)
		{
			// An enum value is kept only when its parent id equals parentValueId; all other values
			// are dropped.
			if (enumValue.getParentId().equals(parentValueId))
			{
				listOfChildren.add(enumValue);
			}
		}

		return listOfChildren;
	}

	/**
	 * Any notification reloads the choices, with loaded cleared for the duration of
	 * loadEnumValues.
	 */
	@Override
	public void update(Observable o, Object arg)
	{
		this.setLoaded(false);
		loadEnumValues();
		this.setLoaded(true);
	}

	@Override
	protected Boolean isFilteredEnumerationField(A3DObjectValue field)
	{
		return true; // On considere que le composant courant est un FilteredEnum.
	}

	/**
	 * Because isFilteredEnumerationField returns true in this class, the result is 1 when the
	 * field's GTPFilteredEnumConstraint reports loaded and 0 otherwise. The field's constraint
	 * must be a GTPFilteredEnumConstraint, or the cast throws.
	 */
	@Override
	protected int isFilteredEnumerationAndConstraintLoaded(A3DObjectValue field)
	{
		if (isFilteredEnumerationField(field)
				&& ((GTPFilteredEnumConstraint) field.getCurrentAttributeType()
						.getConstraint()).isLoaded() == true)
		{
			return 1;
		}
		else if (isFilteredEnumerationField(field)
				&& ((GTPFilteredEnumConstraint) field.getCurrentAttributeType()
						.getConstraint()).isLoaded() == false)
		{
			return 0; // On considere que le composant courant est bien un FilteredEnum, et que sa contrainte n'est pas chargée.
		}
		else
		{
			return -1;
		}
	}

	@Override
	protected boolean isMyFather(A3DObjectValue parentField)
	{
		// Returns false when the constraint names no parent attribute type; otherwise the two
		// attribute type ids must be equal.
		IGTPAttributeType parentAttributeType = getCurrentAttributeType().getConstraint().getParentAttributeType();
		return parentAttributeType != null ? parentAttributeType.getId().equals(
				parentField.getCurrentAttributeType().getId()) : false;
	}

	@Override
	protected void resetField(String id)
	{
		// Each child receives the new parent value id before reloading, so its getListOfValues
		// filters against the value just chosen here.
		for (A3DObjectValueFilteredEnumField cEnumSon : getSetChildField())
		{
			cEnumSon.setParentValueId(id);
			cEnumSon.loadEnumValues();
		}
	}
}
