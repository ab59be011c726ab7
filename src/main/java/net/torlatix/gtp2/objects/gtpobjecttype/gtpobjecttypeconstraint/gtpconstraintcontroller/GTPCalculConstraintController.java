package net.torlatix.gtp2.objects.gtpobjecttype.gtpobjecttypeconstraint.gtpconstraintcontroller;

import java.util.Map;

import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttribute;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttributeValue;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPCalculConstraint;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectTypeConstraint;
import net.torlatix.gtp2.interfaces.objects.request.IGTPRequest;
import net.torlatix.gtp2.interfaces.objects.request.IGTPRequestParamCompleter;
import net.torlatix.gtp2.interfaces.objects.request.IGTPRequestResult;
import net.torlatix.gtp2.interfaces.objects.request.IGTPRequestResultCell;

/**
 * Controleur des contraintes de calcul par formule. Les formules contiennent des références
 * d'attributs <CAT_ATT val_def="...">attId:catId</CAT_ATT> et de requêtes
 * <GTP_REQ val_def="..." use_objID="...">requestId</GTP_REQ> ; chaque type de données a son
 * controleur qui évalue la formule une fois les références remplacées par leurs valeurs.
 */
public abstract class GTPCalculConstraintController extends GTPConstraintController
{
	protected GTPCalculConstraintController()
	{
		super();
	}

	/**
	 * Renvoie le controleur de calcul du type de données (codes des types d'attributs), null pour un
	 * type sans calcul
	 * @param type
	 * @return GTPCalculConstraintController
	 */
	protected static GTPCalculConstraintController getCalculConstraintController(int type)
	{
		GTPCalculConstraintController res = null;
		switch (type)
		{
			case 2:
			case 3:
				res = GTPDateCalculConstraintController.getCalculConstraintController();
				break;
			case 4:
			case 11:
			case 12:
				res = GTPTextCalculConstraintController.getCalculConstraintController();
				break;
			case 5:
				res = GTPIntegerCalculConstraintController.getCalculConstraintController();
				break;
			case 6:
			case 7:
				res = GTPEnumerationCalculConstraintController.getCalculConstraintController();
				break;
			case 10:
				res = GTPRealCalculConstraintController.getCalculConstraintController();
				break;
			default:
				break;
		}
		return res;
	}

	@Override
	public IGTPAttributeValue calculate(IGTPObjectTypeConstraint cstr, IGTPObject object, Map<IGTPAttribute, IGTPAttributeValue> mapValue, IGTPRequestParamCompleter completer)
	{
		IGTPAttributeValue res = null;
		IGTPCalculConstraint calculCstr = (IGTPCalculConstraint)cstr;
		// A null formula gives no value. This happens for an unknown request or a result with
		// other than one column. A null from specificCalculate also gives no value.
		String formule = getFormulaWithRequestValuesReplaced(calculCstr.getFormula(), object, completer);
		if (formule != null)
		{
			String formuleCalculee = specificCalculate(formule, calculCstr, object, mapValue);
			if (formuleCalculee != null)
			{
				res = getCalculConstraintResult(calculCstr, object, formuleCalculee);
			}
		}
		return res;
	}

	/**
	 * Evaluation de la formule (références de requêtes déjà remplacées) propre au type de données
	 * @return la valeur calculée, null si le calcul ne donne pas de valeur
	 */
	protected abstract String specificCalculate(String formuleCalculee, IGTPCalculConstraint cstr, IGTPObject object, Map<IGTPAttribute, IGTPAttributeValue> mapValue);

	/**
	 * Encodage du résultat du calcul dans une nouvelle valeur du type d'attribut de la contrainte
	 */
	protected IGTPAttributeValue getCalculConstraintResult(IGTPCalculConstraint constraint, IGTPObject object, String formuleCalculee)
	{
		IGTPAttributeValue res = constraint.getAttributeType().getNewAttributeValue();
		res.setValue(formuleCalculee);
		return res;
	}

	/**
	 * Valeur d'un attribut insérée dans la formule : sa valeur visible, ou <code>attValue</code>
	 * (la valeur par défaut) s'il n'a pas de valeur
	 */
	protected String getAttributeValue(String attValue, IGTPAttributeValue value)
	{
		return value != null ? value.getVisibleAttributeValue() : attValue;
	}

	/**
	 * Valeur d'une cellule de résultat de requête insérée dans la formule
	 */
	protected String getFormatedRequestResultCellValue(IGTPRequestResultCell cell)
	{
		return cell.getValue();
	}

	/**
	 * Remplace chaque balise <GTP_REQ> par la valeur de sa requête (une seule colonne) : la valeur
	 * par défaut sans ligne, la cellule pour une ligne ; plusieurs lignes vident la formule.
	 * @return null si une requête est inconnue ou renvoie plusieurs colonnes
	 */
	protected String getFormulaWithRequestValuesReplaced(String formula, IGTPObject object, IGTPRequestParamCompleter completer)
	{
		String res = formula;
		String[] tabRequestInfo = getFormulaRequestInfo(res);
		if (tabRequestInfo != null)
		{
			// Chargement des requêtes du workspace de l'objet
			manager.getWorkspace(object.getTheObjectType().getWorkspaceId()).getLstRequest();
		}
		while (res != null && tabRequestInfo != null)
		{
			IGTPRequest request = manager.getRequestWithoutRight(tabRequestInfo[0]);
			IGTPRequestResult requestResult = null;
			if (request != null)
			{
				// Field 0 is the request id, field 1 the val_def default and field 2 the use_objID
				// flag. Only "1" passes the object id to the request.
				String objId = tabRequestInfo[2].equals("1") ? object.getId() : null;
				requestResult = request.getResult(objId, completer != null ? completer.getRequestParameter(request) : null);
			}
			if (requestResult == null || requestResult.getNbColumn() != 1)
			{
				res = null;
			}
			else if (requestResult.getNbRow() > 1)
			{
				// Several rows empty the whole formula, not just the tag. The loop then goes on
				// with the empty string.
				res = "";
			}
			else
			{
				String value = requestResult.getNbRow() == 0 ? tabRequestInfo[1]
						: getFormatedRequestResultCellValue(requestResult.getData().get(0).get(0));
				// Only the first tag is replaced on each pass, so getFormulaRequestInfo must
				// describe the first <GTP_REQ> of res. The info is read again after each
				// replacement. A null cell value leaves an empty string.
				int debut = res.indexOf("<GTP_REQ");
				int fin = res.indexOf("</GTP_REQ>", debut) + "</GTP_REQ>".length();
				res = res.substring(0, debut) + (value != null ? value : "") + res.substring(fin);
			}
			tabRequestInfo = res != null ? getFormulaRequestInfo(res) : null;
		}
		return res;
	}

	/**
	 * Remplace chaque balise <CAT_ATT> par la valeur de l'attribut : celle de <code>mapValue</code>
	 * (en cours de saisie) avant celle de l'objet, la valeur par défaut val_def sinon. Avec
	 * <code>transformValues</code>, les dates (2) et durées (3) sont encadrées par GTP_ATT_DAT[...]
	 * et GTP_ATT_DUR[...] avec leur valeur brute (yyyyMMdd, années$mois$jours$heures).
	 */
	protected String replaceAttributeValues(String formula, IGTPObject object, Map<IGTPAttribute, IGTPAttributeValue> mapValue, boolean transformValues)
	{
		String res = formula;
		int index = res.indexOf("<CAT_ATT");
		while (index != -1)
		{
			int fin = res.indexOf("</CAT_ATT>", index);
			// posDeb is just past the first '>' of the opening tag. val_def counts only if found
			// before it, so one belonging to a later tag is ignored.
			int posDeb = res.indexOf(">", index) + 1;
			String valDef = "";
			int indexValDef = res.indexOf("val_def=\"", index);
			if (indexValDef != -1 && indexValDef < posDeb)
			{
				indexValDef += "val_def=\"".length();
				valDef = res.substring(indexValDef, res.indexOf("\"", indexValDef));
			}
			// La référence est "attId:catId"
			String[] attCat = res.substring(posDeb, fin).split(":");
			// The category is passed first: "12:3" gives getAttribute("3", "12"). A reference
			// without ':' throws ArrayIndexOutOfBoundsException here.
			IGTPAttribute attribute = object.getAttribute(attCat[1], attCat[0]);
			String attValue = valDef;
			if (attribute != null)
			{
				// A mapValue entry wins only if it is non-null. A null entry falls back to the
				// attribute's own value.
				IGTPAttributeValue value = (mapValue != null && mapValue.get(attribute) != null) ? mapValue.get(attribute) : attribute.getValue();
				attValue = getAttributeValue(attValue, value);
				// The wrapped raw value replaces the visible one. With no value, the default is
				// inserted unwrapped.
				if (transformValues && value != null)
				{
					switch (attribute.getAttributeType().getTypeAsInt())
					{
						case 2:
							attValue = "GTP_ATT_DAT[" + value.getValue() + "]";
							break;
						case 3:
							attValue = "GTP_ATT_DUR[" + value.getValue() + "]";
							break;
						default:
							break;
					}
				}
			}
			res = res.substring(0, index) + (attValue != null ? attValue : "") + res.substring(fin + "</CAT_ATT>".length());
			// The search restarts from the start of res, so positions shifted by the replacement
			// need no adjusting.
			index = res.indexOf("<CAT_ATT");
		}
		return res;
	}
}
