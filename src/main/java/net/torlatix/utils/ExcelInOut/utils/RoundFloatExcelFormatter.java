package net.torlatix.utils.ExcelInOut.utils;

import com.jxcell.CellException;
import com.jxcell.View;

import java.text.NumberFormat;
import java.util.Locale;

import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttribute;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttributeValue;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.utils.Conversion;
import net.torlatix.utils.ExcelInOut.interfaces.ExcelFormatterException;
import net.torlatix.utils.ExcelInOut.interfaces.IExcelDocument;
import net.torlatix.utils.ExcelInOut.interfaces.IExcelFormatter;
import net.torlatix.utils.ExcelInOut.xmlparser.objects.MappingAttExcel;

/**
 * Formatter de données pour gérer les valeurs arrondies à 2 décimales pour les valeurs réelles. 
 * <br>Typiquement, 15.456 deviendrait 15.46
 */
public class RoundFloatExcelFormatter implements IExcelFormatter {

	/** (non-Javadoc)
	 * Ecriture de la valeur de l'attribut donné à la cellule indiquée dans le document excel.
	 * <br>le Formatter de données est réservé au type de données Réel. 
	 * <br>Si une autre type est indiqué, une exception sera levée
	 *
	 * @see net.torlatix.utils.ExcelInOut.interfaces.IExcelFormatter#setValue
	 */
	@Override
	public void setValue(String userId, IExcelDocument excelDocument, int sheetNumber, int row, int col, IGTPObject obj, IGTPAttribute att, int rowMax, int colMax, String value) throws ExcelFormatterException {
		View view = (View)excelDocument;
		if (att != null && att.getValue() != null) {
			try {
				if (att.getAttributeType() != null) {
					switch (att.getAttributeType().getTypeAsInt()) {
						case 10:
							try {
								// A NumberFormatException from the parse is rewrapped by the outer
								// catch, so callers see a generic write error with this exception
								// as its cause.
								view.setNumber(sheetNumber, row - 1, col, Conversion.parseStringToDouble(att.getValue().getVisibleAttributeValue()));
							}
							catch (NumberFormatException e) {
								throw new ExcelFormatterException("La valeur de l'attribut " + att.getName() + " (" + att.getValue().getVisibleAttributeValue() + ") n'est pas un entière.", e);
							}
						break;
						default:
							throw new ExcelFormatterException("La classe de formattage de données RoundFloatExcelFormatter ne supporte que le type de données \"Réel\"");
					}
				}
			} catch (Exception e) {
				throw new ExcelFormatterException("Erreur pendant l'écriture du fichier Excel", e);
			}
		}
	}
	
	/** (non-Javadoc)
	 * lecture de la valeur de la cellule spécifiée. On arrondit à 2 décimales
	 *
	 * @see net.torlatix.utils.ExcelInOut.interfaces.IExcelFormatter#readValue(net.torlatix.utils.ExcelInOut.interfaces.IExcelDocument, int, int, int, int, int, int)
	 */
	@Override
	public Object readValue(IExcelDocument excelDocument, int sheetNumber, int row, int col, int attType, int rowMax, int colMax) throws ExcelFormatterException {
		View view = (View)excelDocument;
		Object res = null;
		try {
			switch (attType) {
				case 10:
					try {
						String stringRes = null;
						/** Tentative de lecture en fonction du type de la cellule */
						stringRes = view.getText(sheetNumber, row-1, col);
						// The number is read only if the cell shows non-empty text, so an empty
						// cell returns null.
						if (A3DStringUtils.stringNotNullOrEmpty(stringRes)) {
							res = view.getNumber(sheetNumber, row-1, col);
							// The US locale with grouping off gives a dot decimal and no
							// separators, which the parse expects. For example 15.456 becomes
							// "15.46", then 15.46. Rounding follows NumberFormat's default
							// half-even mode, so 0.125 gives 0.12.
							NumberFormat nf = NumberFormat.getInstance(Locale.US);
							nf.setMaximumFractionDigits(2);
							nf.setGroupingUsed(false);
							String formattedvalue = nf.format(res);
							res = Conversion.parseStringToDoubleThrowsException(formattedvalue);
						}
					} catch (CellException e) {
						throw new ExcelFormatterException("La cellule " + ExcelUtils.getExcelColumn(col) + 
								row + " ne contient pas un réel. La valeur lue est " + view.getText(sheetNumber, row-1, col) + ".", e);
					} catch (NumberFormatException e) {
						throw new ExcelFormatterException("La valeur " + view.getText(sheetNumber, row-1, col) + 
								" lue à la cellule " + ExcelUtils.getExcelColumn(col) + row + " de la feuille " + excelDocument.getSheetNameFromSheetNumber(sheetNumber) +
								" ne peut être convertie en réel à 2 décimales", e);
					}
				break;
				/** Impossible de traiter un autre type de variable */
				default:
					throw new ExcelFormatterException("La classe de formattage de données RoundFloatExcelFormatter ne supporte que le type de données \"Réel\"");
			}
		} catch (CellException e) {
			throw new ExcelFormatterException(e);
		}
		return res;
	}
	
	/**
	* mise a jour de l'attribut avec la value
	*
	* @see net.torlatix.utils.ExcelInOut.interfaces.IExcelFormatter#writeValue
	 */
	@Override
	public void writeValue(String userId, Object value, IGTPAttribute att, IGTPObject currObject, IGTPAttribute tabAtt, int row, boolean ignoreEmptyValue, MappingAttExcel currMappingAttExcel) {
		/** si on a pas importé la valeur pour cause de value vide */
		if (!currObject.isInCreation()) {
			if (value == null) {
				value = "";
			}
			if (ignoreEmptyValue && !A3DStringUtils.stringNotNullOrEmpty(value.toString())) {
				return;
			}
		}

		boolean res = false;
		if (att != null && value != null) {
			switch (att.getAttributeType().getTypeAsInt()) {
				case 10:
					String s = value.toString();
					String scale = att.getAttributeType().getConstraint().getScale();
					if (A3DStringUtils.stringNotNullOrEmpty(s)) {
						/** Si le nombre de décimales ne correspond pas à la scale, on reformate la valeur */
						if (scale != null) {
							// The value is reformatted when it has no dot or the wrong number of
							// decimals. For example, with scale 2, "3.5" becomes "3.50". A
							// non-numeric scale or value throws an unchecked exception from here.
							if ((s.indexOf(".") < 0) || ((s.substring(s.indexOf(".") +1).length() != Integer.parseInt(scale)))) {
								s = String.format("%." + Integer.valueOf(scale) +"f", Double.valueOf(s));
								// String.format uses the default locale, which may print a comma;
								// this puts the decimal point back.
								s = s.replace(",", ".");
							}
						}
					}
					// Empty text is stored as is, which clears the value. Other type codes are
					// ignored here without an error.
					IGTPAttributeValue attValue = att.getNewValue();
					attValue.setValue(s);
					att.setValue(attValue);
					res = true;
				break;
			}
		}
		/** càd que cette valeur d'attribut a été modifiée */
		if (res) {
			att.setModified(true);
		}
	}
}
