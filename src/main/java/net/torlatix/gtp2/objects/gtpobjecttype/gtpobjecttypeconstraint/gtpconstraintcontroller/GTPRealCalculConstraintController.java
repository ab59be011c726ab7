package net.torlatix.gtp2.objects.gtpobjecttype.gtpobjecttypeconstraint.gtpconstraintcontroller;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Map;

import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttribute;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttributeValue;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPCalculConstraint;
import net.torlatix.shared.A3DStringUtils;

import org.nfunk.jep.JEP;

/**
 * Controleur des contraintes de calcul de type REAL
 */
public class GTPRealCalculConstraintController extends GTPCalculConstraintController
{
	/**
	 * Objet chargé de calculer les contraintes de calcul de type REAL
	 */
	private static GTPRealCalculConstraintController	realController	= null;
	
	/**
	 * Constructeur protégé pour le pattern singleton
	 */
	protected GTPRealCalculConstraintController()
	{
		super();
	}

	/**
	 * Rennvoie l'instance du controleur de calcul de contrainte pour le type de données : REAL
	 * @return GTPCalculConstraintController
	 */
	protected static GTPCalculConstraintController getCalculConstraintController()
	{
		if (realController == null)
		{
			realController = new GTPRealCalculConstraintController();
		}
		return realController;
	}

	@Override
	public Object clone() throws CloneNotSupportedException
	{
		throw new CloneNotSupportedException();
	}
	
	@Override
	protected String specificCalculate(String formuleCalculee, IGTPCalculConstraint cstr, IGTPObject object, Map<IGTPAttribute, IGTPAttributeValue> mapValue)
	{
		JEP calculator = new JEP();
		DecimalFormatSymbols dfs = new DecimalFormatSymbols();
		// '.' is forced as the separator and grouping turned off, so the output is e.g. "1234.50"
		// whatever the locale.
		dfs.setDecimalSeparator('.');
		DecimalFormat df = new DecimalFormat();
		df.setGroupingUsed(false);
		df.setDecimalFormatSymbols(dfs);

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
			// NaN and Infinity give null instead of a formatted number.
			if (!(formuleCalculee.equals("NaN") || formuleCalculee.equals("Infinity") || formuleCalculee.equals("-Infinity")))
			{
				String scale = cstr.getAttributeType().getConstraint().getScale();
				// The attribute type's scale sets the number of decimals, e.g. scale "2" makes
				// 3.14159 "3.14"; with no scale the value is rounded to a whole number.
				int precision = A3DStringUtils.stringNotNullOrEmpty(scale) ? Integer.parseInt(scale) : 0;
				df.setMinimumFractionDigits(precision);
				df.setMaximumFractionDigits(precision);
				double d = Double.parseDouble(formuleCalculee); 
				formuleCalculee = df.format(d);
			}
			else
			{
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
