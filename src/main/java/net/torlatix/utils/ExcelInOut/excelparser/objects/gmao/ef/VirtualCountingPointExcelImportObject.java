/*
 * Specialises the counting-point import for virtual counting points, whose value comes from a
 * formula. Relation handling follows the parent but uses the virtual-point relation ids.
 * Validation first parses the counter's formula. Only an empty result from checkFormulaValidity
 * lets the inherited validation run; otherwise an error is logged and the object is rejected.
 */
package net.torlatix.utils.ExcelInOut.excelparser.objects.gmao.ef;

import java.util.Collection;
import java.util.Map;

import net.torlatix.ef.objects.counting.EFCountingPoint;
import net.torlatix.ef.objects.counting.EFVirtualCountingPoint;
import net.torlatix.gtp2.datautils.formulaparser.FormulaParser;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.constants.A3DFixedConstants;
import net.torlatix.utils.ExcelInOut.excelparser.logger.ExcelInOutLogger;
import net.torlatix.utils.ExcelInOut.excelparser.objects.ExcelImportObject;
import net.torlatix.utils.ExcelInOut.xmlparser.objects.ObjTemplateMapping;

public class VirtualCountingPointExcelImportObject extends CountingPointExcelImportObject {
	private EFVirtualCountingPoint virtualCountingPoint;

	public VirtualCountingPointExcelImportObject(ObjTemplateMapping objTemplateMapping, ExcelInOutLogger _logger) {
		super(objTemplateMapping, _logger);
	}

	@Override
	public EFCountingPoint getCounter() {
		return virtualCountingPoint;
	}

	@Override
	public void setCounter(EFCountingPoint counter) {
		// Throws ClassCastException if the data manager returns a counting point that is not
		// virtual.
		this.virtualCountingPoint = (EFVirtualCountingPoint) counter;
	}

	/**
	 * Returns an empty string when the formula parses, the parser's message when parsing fails,
	 * and "Formule vide." when the formula is null or empty. A counter must already be set.
	 */
	public String checkFormulaValidity() {
		String res = "";
		if (A3DStringUtils.stringNotNullOrEmpty(getCounter().getCountingPointFormula())) {
			FormulaParser fp = new FormulaParser(getCounter().getCountingPointFormula());
			try {
				fp.parse();
			} catch (FormulaParser.FormulaParseError e) {
				res = e.getMessage();
			}
		} else
			res = "Formule vide.";
		return res;
	}

	@Override
	protected String getA3DId() {
		return A3DFixedConstants.A3D_OBJ_EF_VIRTUAL_COUNTING_POINT_A3D_ID;
	}

	@Override
	protected Map<String, Collection<String>> createOrUpdateRelationDescBetweenObjects(String userId, String workspaceId, String fatherId, String relTypeId, String sonId, boolean activateNotification) {
		// Relations carried by the counter itself are set on it directly
		if (getCounter() != null && getObjectType(fatherId).getA3DId().equals(getA3DId())) {
			if (relTypeId.equals(getRelA3DId(workspaceId, A3DFixedConstants.A3D_REL_EF_VIRTUAL_COUNTING_POINT_CONTAIN_ENERGY_A3D_ID))) {
				setEnergy(sonId);
				return null;
			}
			if (relTypeId.equals(getRelA3DId(workspaceId, A3DFixedConstants.A3D_REL_EF_VIRTUAL_COUNTING_POINT_PERIMETER_A3D_ID))) {
				setPerimeter(sonId);
				return null;
			}
			if (relTypeId.equals(getRelA3DId(workspaceId, A3DFixedConstants.A3D_REL_EF_VIRTUAL_COUNTING_POINT_CONTAIN_ENERGY_USE))) {
				setUsage(sonId);
			}
			if (relTypeId.equals(getRelA3DId(workspaceId, A3DFixedConstants.A3D_REL_EF_VIRTUAL_COUNTING_POINT_LOCALISED_A3D_ID))) {
				setLocalisation(sonId);
				return null;
			}
		}
		return getGTPDataManager().createOrUpdateRelationDescBetweenObjects(userId, workspaceId, fatherId, relTypeId, sonId, activateNotification);
	}

	@Override
	protected boolean manageObjectValidation(String userId, boolean activateNotif, ExcelImportObject excelObj) {
		// Only the empty string counts as valid, so either a parser message or the empty-formula
		// text rejects the object.
		String res = checkFormulaValidity();
		if (res != null && res.equalsIgnoreCase(""))
			return super.manageObjectValidation(userId, activateNotif, excelObj);
		else {
			// The log entry quotes the formula, the object type name, the id and the parser
			// message, then where the id was found. False is returned without calling the
			// inherited validation.
			logger.addErrorLog(
					"Erreur lors de l'interprétation de la formule : \"" + getCounter().getCountingPointFormula() + "\" pour l'objet de type " + getGTPObject().getTheObjectType().getName() + " (id=" + getId() + ") : " + res + "<br>" + getVisibleFoundIdLocation(), null,
					true);
			return false;
		}
	}
}
