package net.torlatix.gtp2.objects.gtpobjecttype.gtpobjecttypeconstraint.gtpconstraintcontroller;

import java.util.Map;

import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttribute;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttributeValue;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPCalculConstraint;

import org.nfunk.jep.JEP;

/**
 * Controleur des contraintes de calcul de type INTEGER
 */
public class GTPIntegerCalculConstraintController extends GTPCalculConstraintController
{
	/**
	 * Objet chargé de calculer les contraintes de calcul de type INTEGER
	 */
	private static GTPIntegerCalculConstraintController	integerController	= null;
	
	/**
	 * Constructeur protégé pour le pattern singleton
	 */
	protected GTPIntegerCalculConstraintController()
	{
		super();
	}
	
	/**
	 * Rennvoie l'instance du controleur de calcul de contrainte pour le type de données : INTEGER
	 * @return GTPCalculConstraintController
	 */
	protected static GTPCalculConstraintController getCalculConstraintController()
	{
		if (integerController == null)
		{
			integerController = new GTPIntegerCalculConstraintController();
		}
		return integerController;
	}
	
	@Override
	public Object clone() throws CloneNotSupportedException
	{
		throw new CloneNotSupportedException();
	}

	@Override
	protected String specificCalculate(String formuleCalculee, IGTPCalculConstraint cstr, IGTPObject object, Map<IGTPAttribute, IGTPAttributeValue> mapValue)
	{
		// A new parser per call, so nothing is shared between calls.
		JEP calculator = new JEP();
		formuleCalculee = replaceAttributeValues(formuleCalculee, object, mapValue, false);
		// Changement des [] par () (cela permet d'autorisé les () dans la formule sans avoir de problème)
		formuleCalculee = formuleCalculee.replace('[', '(');
		formuleCalculee = formuleCalculee.replace(']', ')');
		calculator.initFunTab();
		calculator.addStandardFunctions();
		calculator.setTraverse(true);
		calculator.initSymTab();
		calculator.addStandardConstants();
		calculator.addComplex();
		calculator.parseExpression(formuleCalculee);
		try
		{
			formuleCalculee = calculator.getValueAsObject().toString();
			if (!formuleCalculee.equals("NaN") && !formuleCalculee.endsWith("Infinity"))
			{
				// intValue truncates toward zero, e.g. 7.9 gives "7" and -7.9 gives "-7".
				formuleCalculee = Integer.toString(Double.valueOf(formuleCalculee).intValue());
			}
			else
			{
				// NaN gives null, while a thrown error gives "": callers see two different empty
				// results.
				formuleCalculee = null;
			}
		}
		catch (Exception e)
		{
			formuleCalculee = "";
		}
		return formuleCalculee;
	}
	
}
