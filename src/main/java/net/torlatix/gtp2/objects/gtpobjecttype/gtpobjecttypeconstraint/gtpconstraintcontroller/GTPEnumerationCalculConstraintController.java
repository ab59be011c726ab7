package net.torlatix.gtp2.objects.gtpobjecttype.gtpobjecttypeconstraint.gtpconstraintcontroller;

import java.util.Map;

import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttribute;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttributeValue;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPEnumValue;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPCalculConstraint;
import net.torlatix.shared.A3DStringUtils;

/**
 * Controleur des contraintes de calcul de type ENUMERATION
 */
public class GTPEnumerationCalculConstraintController extends GTPCalculConstraintController
{
	/**
	 * Objet chargé de calculer les contraintes de calcul de type ENUMERATION
	 */
	private static GTPEnumerationCalculConstraintController enumerationController = null; 

	/**
	 * Constructeur protégé pour le pattern singleton
	 */
	protected GTPEnumerationCalculConstraintController()
	{
		super();
	}
	
	/**
	 * Rennvoie l'instance du controleur de calcul de contrainte pour le type de données : ENUMERATION
	 * @return GTPCalculConstraintController
	 */
	protected static GTPCalculConstraintController getCalculConstraintController()
	{
		if (enumerationController == null)
		{
			enumerationController = new GTPEnumerationCalculConstraintController();
		}
		return enumerationController;
	}
	
	@Override
	public Object clone() throws CloneNotSupportedException
	{
		throw new CloneNotSupportedException();
	}

	@Override
	protected String specificCalculate(String formuleCalculee, IGTPCalculConstraint cstr, IGTPObject object, Map<IGTPAttribute, IGTPAttributeValue> mapValue)
	{
		// Passing false, unlike the DATE controller, so attribute values are inserted without date
		// framing.
		String tmp = replaceAttributeValues(formuleCalculee, object, mapValue, false);
		if (A3DStringUtils.stringNotNullOrEmpty(tmp))
		{
			
		}
		return tmp;
	}
	
	/**
	 * Redéfinition de <code>getAttributeValue</code> pour faire la différence entre un attribut 
	 * de type ENMERATION mono ou multivaluable
	 * @param attValue
	 * @param value
	 * @return
	 */
	@Override
	protected String getAttributeValue(String attValue, IGTPAttributeValue value)
	{
		if (value != null)
		{
			attValue = "";
			// Values become ids joined by '$', e.g. "12$15"; an attribute with no selected value
			// gives "".
			for (IGTPEnumValue current : value.getLstEnumValue())
			{
				if (!attValue.equals(""))
				{
					// Récupération des ids de toutes les valeurs sélectionnées
					attValue += "$";
				}
				attValue += current.getId();
			}
		}
		return attValue;
	}
	
	/**
	 * Redéfinition de <code>getCalculConstraintResult</code> pour les encodées les valeurs sélectionnées
	 * en fonction du mono/multivaluable 
	 * @param constraint
	 * @param object
	 * @param formuleCalculee
	 * @return
	 */
	@Override
	protected IGTPAttributeValue getCalculConstraintResult(IGTPCalculConstraint constraint, IGTPObject object, String formuleCalculee)
	{
		IGTPAttributeValue res = constraint.getAttributeType().getNewAttributeValue();
		// Undoes the '$' join of getAttributeValue; empty pieces, such as from "$$", are skipped,
		// not looked up.
		String[] tabIds = formuleCalculee.split("\\$");
		for (int i = 0; i < tabIds.length; i++)
		{
			if (A3DStringUtils.stringNotNullOrEmpty(tabIds[i]))
			{
				res.addEnumValue(manager.getEnumValue(tabIds[i]));
			}
		}
		return res;
	}
	
	
}
