package net.torlatix.gtp2.objects.gtpobjecttype.gtpobjecttypeconstraint.gtpconstraintcontroller;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttribute;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttributeValue;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPCalculConstraint;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectTypeConstraint;
import net.torlatix.gtp2.interfaces.objects.request.IGTPRequest;
import net.torlatix.gtp2.interfaces.objects.request.IGTPRequestParamCompleter;
import net.torlatix.gtp2.interfaces.objects.request.IGTPRequestResult;
import net.torlatix.gtp2.interfaces.objects.request.IGTPRequestResultCell;
import net.torlatix.gtp2.interfaces.objects.request.IGTPRequestResultColumn;
import net.torlatix.gtp2.objects.gtpattribute.GTPAttribute;
import net.torlatix.gtp2.objects.gtpattribute.gtpattributevalue.GTPTableAttributeValue;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;

/**
 *	Controleur de contrainte de calcul à partir d'une requête 
 */
public class GTPRequestCalculConstraintController extends GTPConstraintController
{
	/**
	 * Instance du controleur
	 */
	private static GTPRequestCalculConstraintController	requestCalculConstraintController	= null;
		
	/**
	 * Constructeur protégé pour le pattern singleton
	 */
	protected GTPRequestCalculConstraintController()
	{
		super();
	}
	
	/**
	 * Renvoie l'instance du controleur
	 * @return
	 */
	public static GTPRequestCalculConstraintController getRequestCalculConstraintController()
	{
		if (requestCalculConstraintController == null)
		{
			requestCalculConstraintController = new GTPRequestCalculConstraintController();
		}
		return requestCalculConstraintController;
	}
	
	@Override
	public Object clone() throws CloneNotSupportedException
	{
		throw new CloneNotSupportedException();
	}
	
	@Override
	public IGTPAttributeValue calculate(IGTPObjectTypeConstraint cstr, IGTPObject object, Map<IGTPAttribute, IGTPAttributeValue> mapValue, IGTPRequestParamCompleter completer)
	{
		IGTPRequestResult requestRes = null;
		IGTPCalculConstraint calculCstr = (IGTPCalculConstraint)cstr;
		// Index 0 is the request id and index 2 says, when "1", that the request runs for this
		// object's id.
		String[] tabRequestInfo = getFormulaRequestInfo(calculCstr.getFormula());
		IGTPRequest request = manager.getRequestWithoutRight(tabRequestInfo[0]);
		if (request != null)
		{
			String objId = tabRequestInfo[2].equals("1") ? object.getId() : null;
			requestRes = request.getResult(objId, completer != null ? completer.getRequestParameter(request) : null);
		}
		// Null when the request is unknown or gives no result.
		return requestRes != null ? getRequestConstraintResult(calculCstr, object, requestRes) : null;
	}

	/**
	 * Encodage de l'objet <code>IGTPAttributeValue</code> qui doit contenir les données de la requête
	 * @param requestResult
	 * @return
	 */
	protected IGTPAttributeValue getRequestConstraintResult(IGTPCalculConstraint constraint, IGTPObject object, IGTPRequestResult requestResult)
	{
		IGTPAttributeValue res = null;
		List<String> selectedLine = new ArrayList<String>();
		for (int i=0; i < requestResult.getNbRow();i++)
		{
			// Every row is selected, as string indices "0", "1", ... as
			// requestResultToIGTPAttributeTableValue expects.
			selectedLine.add(""+i);
		}
		res = requestResultToIGTPAttributeTableValue(constraint, requestResult, selectedLine);
		return res;
	}
	
	/**
	 * Encodage de l'objet <code>IGTPAttributeValue</code> qui doit contenir les données de la requête
	 * @param constraint
	 * @param requestResult
	 * @param selectedLine		Indices de lignes pour lesquelles il faut récupérer les données
	 * 
	 * @return
	 */
	protected IGTPAttributeValue requestResultToIGTPAttributeTableValue(IGTPCalculConstraint constraint, IGTPRequestResult requestResult, List<String> selectedLine)
	{
		IGTPAttributeValue res = null;
		// With no selected line or no row, null is returned instead of an empty table.
		if (A3DUtils.listNotNullOrEmpty(selectedLine) && requestResult.getNbRow() > 0)
		{
			res = new GTPTableAttributeValue();

			// A one-column result takes the constraint's own attribute type, unless a mapping is
			// set.
			IGTPAttributeType attType = (requestResult.getNbColumn() == 1) ? constraint.getAttributeType() : null;
					
			int j = 0;

			List<IGTPRequestResultCell> row = null;
			Map<String, String> mapping = constraint.getMapping();
			
			// Création des colonnes en fonction des noms de colonnes du résutat de la requête
			TreeMap<Integer, IGTPAttributeType> lstCol = new TreeMap<Integer, IGTPAttributeType>();
			Map<String, IGTPAttributeType> colMap = new HashMap<String, IGTPAttributeType>();
			for (Map.Entry<String, IGTPRequestResultColumn> cell : requestResult.getLstColumn().entrySet())
			{
				// Only the first column can keep the constraint's type; the others and any mapped
				// column are looked up by column name.
				if ((mapping != null && !mapping.isEmpty()) || j > 0)
				{
					// Si le nombre de colonnes est supérieur à 1, on cherche les types d'attributs correspondants dans le mapping
					attType = getMappedAttributeType(cell.getValue().getName(), mapping);
				}
				
				if (attType == null)
				{
					// A column with no known type gets a fresh type named after the column, so
					// every column has a type.
					attType = GTPDataFactory.getGTPDataFactory().createUnregisteredAttributeType();
					attType.setName(cell.getValue().getName());
				}
				
				lstCol.put(j, attType);
				colMap.put(cell.getValue().getName(), attType); // Utile dans la boucle de calcul ci-dessous.
				j++;
			}
			res.setLstColumn(lstCol);
			
			// Création des lignes et encodage des valeurs
			IGTPAttribute attribute = null;
			int i = -1;  // Indice de la ligne courante de la table des résultats
			attType = (requestResult.getNbColumn() == 1) ? constraint.getAttributeType() : null;
			for (String currentLine : selectedLine)
			{
				row = requestResult.getRow(Integer.parseInt(currentLine));
				if (row != null)
				{
					// i counts only non-null rows, so table rows stay contiguous even if a
					// selected index gives no row.
					i++;
					j = 0;
					for (IGTPRequestResultCell cell : row)
					{
						if (cell != null)
						{
							// The type is looked up by the cell's column name, so cells find their
							// column's type even if they are out of order.
							attType = colMap.get(cell.getColumn().getName());
							
							// Crétion de l'attribut
							attribute = GTPDataFactory.getGTPDataFactory().createUnregisteredAttribute();
							((GTPAttribute)attribute).setAttributeType(attType);
							attribute.setValue(cell.getAttributeValue(attType));
							
							// Insertion de l'attribut dans la cellule correoondante
							res.setValue(i, j, attribute);
						}
						// j moves on even for a null cell, leaving that cell empty so the values
						// stay aligned with their columns.
						j++;
					}
				}
			}
		}
		return res;
	}

	/**
	 * Renvoie le type d'attribut associé à une colonne retournée par la requête (utilisé dans le cas où
	 * la requête renvoie plusieurs colonnes)
	 * @param name
	 * @param mapping
	 * @return
	 */
	protected IGTPAttributeType getMappedAttributeType(String name, Map<String, String> mapping)
	{
		IGTPAttributeType res = null;
		// Null when there is no mapping or the column is not mapped.
		String id = mapping != null ? mapping.get(name) : null;
		if (A3DStringUtils.stringNotNullOrEmpty(id))
		{
			res = GTPDataFactory.getGTPDataFactory().getDataManager().getAttributeType(id);
		}
		return res;
	}
}
