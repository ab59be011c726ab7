package net.torlatix.gtp2.objects.gtpobjecttype.gtpobjecttypeconstraint.gtpconstraintcontroller;

import java.util.Map;

import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttribute;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttributeValue;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPCalculConstraint;
import net.torlatix.gtp2.interfaces.objects.request.IGTPRequestResultCell;
import net.torlatix.shared.A3DStringUtils;

/**
 * Controleur des contraintes de calcul de type TEXT
 */
public class GTPTextCalculConstraintController extends GTPCalculConstraintController
{
	/**
	 * Objet chargé de calculer les contraintes de calcul de type TEXT
	 */
	private static GTPTextCalculConstraintController	textController	= null;
	
	/**
	 * Constructeur protégé pour le pattern singleton
	 */
	protected GTPTextCalculConstraintController()
	{
		super();
	}

	/**
	 * Rennvoie l'instance du controleur de calcul de contrainte pour le type de données : TEXT
	 * @return GTPCalculConstraintController
	 */
	protected static GTPCalculConstraintController getCalculConstraintController()
	{
		if (textController == null)
		{
			textController = new GTPTextCalculConstraintController();
		}
		return textController;
	}

	@Override
	public Object clone() throws CloneNotSupportedException
	{
		throw new CloneNotSupportedException();
	}
	
	@Override
	protected String specificCalculate(String formuleCalculee, IGTPCalculConstraint cstr, IGTPObject object, Map<IGTPAttribute, IGTPAttributeValue> mapValue)
	{
		formuleCalculee = replaceAttributeValues(formuleCalculee, object, mapValue, false);
		int tailleMax;
		try
		{
			// A length that is missing or not a number gives 0, which means no truncation.
			String maxLength = cstr.getAttributeType().getConstraint().getLength();
			tailleMax =	A3DStringUtils.stringNotNullOrEmpty(maxLength) ? Integer.parseInt(maxLength) : 0;
		}
		catch (Exception e)
		{
			tailleMax = 0;
		}
		
		if (tailleMax > 0 && formuleCalculee.length() > tailleMax)
		{
			// Values longer than the type's length are cut to it, e.g. length 5 turns "abcdefgh"
			// into "abcde".
			formuleCalculee = formuleCalculee.substring(0, tailleMax);
		}
		return formuleCalculee;
	}
	
	@Override
	protected String getFormatedRequestResultCellValue(IGTPRequestResultCell cell)
	{
		// Returns the cell's visible value as shown, not a formatted one.
		return cell.getVisibleValue();
	}

}
