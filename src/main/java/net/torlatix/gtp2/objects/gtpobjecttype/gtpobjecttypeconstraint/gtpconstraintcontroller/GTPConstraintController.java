package net.torlatix.gtp2.objects.gtpobjecttype.gtpobjecttypeconstraint.gtpconstraintcontroller;

import java.util.Map;

import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.IGTPDataManager;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttribute;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttributeValue;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPCalculConstraint;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectTypeConstraint;
import net.torlatix.gtp2.interfaces.objects.request.IGTPRequestParamCompleter;
import net.torlatix.gtp2.objects.gtpobjecttype.gtpobjecttypeconstraint.gtpcalculconstraint.GTPCalculConstraintUtils;

/**
 * Controleur des contraintes de calcul : choisit le controleur qui calcule une contrainte
 * (calcul selon le type de l'attribut, ou requête pour les attributs tableau) et encapsule
 * le résultat du calcul dans un <code>GTPConstraintResult</code>.
 */
public class GTPConstraintController
{
	/**
	 * Instance du controleur général
	 */
	private static GTPConstraintController	controller	= null;

	/**
	 * Gestionnaire de données, renseigné au premier calcul
	 */
	protected IGTPDataManager				manager		= null;

	/**
	 * Constructeur protégé pour le pattern singleton
	 */
	protected GTPConstraintController()
	{
		super();
	}

	/**
	 * Renvoie l'instance du controleur général
	 * @return GTPConstraintController
	 */
	public static GTPConstraintController getController()
	{
		// Built on the first call and reused afterward; the type controllers shown here follow the
		// same lazy pattern, each with its own static field.
		if (controller == null)
		{
			controller = new GTPConstraintController();
		}
		return controller;
	}

	@Override
	public Object clone() throws CloneNotSupportedException
	{
		// Cloning is refused so that clone() cannot make a second instance of the singleton.
		throw new CloneNotSupportedException();
	}

	/**
	 * Renvoie le controleur qui calcule la contrainte : celui des requêtes pour un attribut tableau,
	 * sinon celui du type de l'attribut ; le controleur général (qui ne calcule rien) pour un type
	 * sans calcul.
	 * @param cstr
	 * @return GTPConstraintController
	 */
	public GTPConstraintController getConstraintController(IGTPCalculConstraint cstr)
	{
		// Array attributes, marked by isRequestCalculConstraint, go to the request controller; all
		// others are looked up by the attribute type's integer code.
		GTPConstraintController res = cstr.isRequestCalculConstraint()
				? GTPRequestCalculConstraintController.getRequestCalculConstraintController()
				: GTPCalculConstraintController.getCalculConstraintController(cstr.getAttributeType().getTypeAsInt());
		// When the type has no controller this one is used, and its calculate then returns null
		// because the delegate is this controller.
		return res != null ? res : this;
	}

	/**
	 * Calcule la contrainte pour l'objet à partir de ses valeurs enregistrées
	 */
	public GTPConstraintResult executeCalculConstraint(IGTPCalculConstraint cstr, IGTPObject object, IGTPRequestParamCompleter completer)
	{
		return executeCalculConstraint(cstr, object, null, completer);
	}

	/**
	 * Calcule la contrainte pour l'objet ; les valeurs de <code>mapValue</code> (en cours de saisie)
	 * passent avant celles de l'objet. Une exception du calcul donne un résultat en erreur.
	 */
	public GTPConstraintResult executeCalculConstraint(IGTPCalculConstraint cstr, IGTPObject object, Map<IGTPAttribute, IGTPAttributeValue> mapValue, IGTPRequestParamCompleter completer)
	{
		GTPConstraintResult res = new GTPConstraintResult();
		try
		{
			// The data manager is fetched once, on the first calculation, and kept afterward.
			if (manager == null)
			{
				manager = GTPDataFactory.getGTPDataFactory().getDataManager();
			}
			res.setResult(calculate(cstr, object, mapValue, completer));
		}
		catch (Exception e)
		{
			res.setError(true);
			// The message quotes the formula; an exception with no message makes the text end in
			// "null".
			res.setMessage("Erreur lors du calcul de la contrainte " + cstr.getFormula() + " : " + e.getMessage());
		}
		return res;
	}

	/**
	 * Calcul de la contrainte, redéfini par chaque controleur ; le controleur général le confie au
	 * controleur de la contrainte, et ne renvoie rien pour un type sans calcul.
	 */
	public IGTPAttributeValue calculate(IGTPObjectTypeConstraint cstr, IGTPObject object, Map<IGTPAttribute, IGTPAttributeValue> mapValue, IGTPRequestParamCompleter completer)
	{
		// A constraint that is not an IGTPCalculConstraint fails this cast; when called through
		// executeCalculConstraint, that becomes an error result.
		GTPConstraintController res = getConstraintController((IGTPCalculConstraint)cstr);
		if (res != this)
		{
			// The delegate gets this controller's manager, since its own field may not be filled
			// yet.
			res.manager = manager;
			return res.calculate(cstr, object, mapValue, completer);
		}
		return null;
	}

	/**
	 * Renvoie {id de la requête, valeur par défaut, use_objID} de la première balise GTP_REQ de la
	 * formule, null s'il n'y en a pas
	 */
	protected String[] getFormulaRequestInfo(String formula)
	{
		return GTPCalculConstraintUtils.getFormulaRequestInfo(formula);
	}
}
