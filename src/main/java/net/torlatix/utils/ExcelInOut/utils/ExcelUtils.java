package net.torlatix.utils.ExcelInOut.utils;

import com.jxcell.CellException;
import com.jxcell.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttribute;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPEnumValue;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.utils.ExcelInOut.interfaces.ExcelFormatterException;

/**
 * Class ExcelUtils. Contient un ensemble de méthodes pour l'import/export
 * de données
 */
public abstract class ExcelUtils {

	/** Tableau pour l'encodage des colonnes de A à Z */
	private final static char[] encodingMap = { 'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z' };

	/**
	 * Retourne la lettre de la colonne excel passée en paramètre
	 * 
	 * @param col
	 * @return
	 */
	public static String getExcelColumn(int col) {
		// Only values above 255 are rejected, so a negative col still reaches the array lookup and
		// fails with an index exception instead.
		if (col > 255) {
			throw new IllegalArgumentException("Excel does not support column size of " + col + "!");
		}
		int val = col;
		int size = val / encodingMap.length;
		String result = "";
		// Each pass emits one leading letter, and the remainder becomes the last letter. For
		// example 27 gives size 1, "A", then val 1, "B", so "AB"; 0 gives "A" and 25 gives "Z".
		while (size > 0) {
			val = val - (size * encodingMap.length);
			result += encodingMap[size - 1];
			size = val / encodingMap.length;
		}
		// After the loop val is always in the range 0..25, so this lookup is the final letter.
		result += encodingMap[val];
		return result;
	}

	/**
	 * Retourne le numéro de la colonne excel passée en paramètre (commence à 0 pour A)
	 * 
	 * @return
	 */
	public static int getExcelColumnNumber(String column) {
		// The -1 start makes the result 0-based. For example "A" gives -1+1 = 0, and "AB" gives
		// -1+2+26 = 27, which matches getExcelColumn(27).
		int result = -1;
		/** Si vide ou bien nulle retourne -1 */
		if ((column == null) || (column.trim().length() == 0)) {
			return result;
		}
		// Names longer than two letters return -1 rather than throwing, so callers must treat -1
		// both as empty input and as too long.
		if (column.trim().length() > 2) {
			return result;
		}
		String col = column.trim();
		// The loop reads from right to left, so only the rightmost letter keeps its plain value
		// and the left letter is multiplied by 26.
		for (int i = col.length(); i > 0; --i) {
			char c = col.charAt(i - 1);

			if (isValidColumnCharacter(c)) {
				int tmp = Character.toLowerCase(c) - 'a' + 1;
				if (i < col.length()) {
					tmp = encodingMap.length * tmp;
				}
				result += tmp;
			}
			else {
				throw new IllegalArgumentException("Invalid character found: " + c + "!");
			}
		}
		return result;
	}

	/**
	 * Indique si le caractère est un caractère qui peut entrer dans un nom de colonne excel
	 * 
	 * @param c
	 * @return
	 */
	private static boolean isValidColumnCharacter(char c) {
		// Only ASCII letters pass here, in either case, because lowercasing happens later.
		return !Character.isDigit(c) && ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z'));
	}

	/**
	 * Retourne le numéro de la feuille du document excel correspondant au nom en paramètre.
	 * Si le nom n'est pas trouvé, retourne -1.
	 * 
	 * @param view
	 * @param sheetName
	 * @return
	 */
	public static int getSheetNumberFromSheetName(View view, String sheetName, boolean ignoreCase) {
		int res = -1;
		// A null view fails here before the try block, so only CellException from getSheetName is
		// caught.
		int numSheets = view.getNumSheets();
		// A CellException is only printed, and the method then returns -1 or any index already
		// found, so callers cannot tell a read error from a missing sheet.
		try {
			for (int i = 0; i < numSheets; i++) {
				// The first matching sheet wins, so duplicate names resolve to the lowest index.
				if (ignoreCase) {
					if (view.getSheetName(i).equalsIgnoreCase(sheetName)) {
						res = i;
						break;
					}
				}
				else {
					if (view.getSheetName(i).equals(sheetName)) {
						res = i;
						break;
					}
				}
			}
		} catch (CellException e) {
			e.printStackTrace();
		}
		return res;
	}

	/**
	 * Recherche de la valeur type énuméré à partir du code excel
	 * 
	 * @param attType
	 * @param enumValueToFind
	 * @param obj
	 * @param tabAtt
	 * @return
	 */
	public static IGTPEnumValue findEnumValue(IGTPAttributeType attType, String enumValueToFind, IGTPObject obj, IGTPAttribute tabAtt, int row) {
		IGTPEnumValue parentValue = null;
		if (enumValueToFind != null) {
			/** Si on trouve la valeur, alors en avant */
			for (IGTPEnumValue val : attType.getConstraint().getLstEnumValue()) {
				if (val.getValue() != null && val.getValue().equalsIgnoreCase(enumValueToFind)) {
					/** Si la valeur est dépendante d'une autre valeur, on vérifie que bien celle associée à la valeur trouvée */
					if (attType.getConstraint().getParentAttributeType() != null) {
						// With neither an object nor a table attribute, there is no parent value
						// to compare, so the value matching by text is kept.
						if (tabAtt == null && obj == null) {
							return val;
						}
						// With no table attribute, the parent value is searched in the object's
						// composition, so obj must be non-null on this path.
						if (tabAtt == null) {
							for (Map<String, IGTPAttribute> categoryCompositionMap : obj.getComposition().values()) {
								for (IGTPAttribute tmpAtt : categoryCompositionMap.values()) {
									/** Si le type attribut parent correspond */
									if (tmpAtt.getAttributeType().getId().equals(attType.getConstraint().getParentAttributeType().getId())) {
										if (tmpAtt.getValue() != null) {
											// Only the first enum value of the parent attribute is
											// compared. parentValue keeps its last assignment
											// across loop iterations, so an attribute with no
											// value is compared against the previous parent found.
											parentValue = tmpAtt.getValue().getLstEnumValue().get(0);
										}
										if (parentValue != null && parentValue.getId().equals(val.getParentId())) {
											return val;
										}
									}
								}
							}
						}
						else {
							if (tabAtt.getValue() != null) {
								// With a table attribute, the parent is looked up in the given row
								// of the table, so row must be a valid row there.
								for (IGTPAttribute tmpAtt : tabAtt.getValue().getRow(row)) {
									/** Si le type attribut parent correspond */
									if (tmpAtt.getAttributeType().getId().equals(attType.getConstraint().getParentAttributeType().getId())) {
										if (tmpAtt.getValue() != null) {
											parentValue = tmpAtt.getValue().getLstEnumValue().get(0);
										}
										if (parentValue != null && parentValue.getId().equals(val.getParentId())) {
											return val;
										}
									}
								}
							}
							else {
								System.out.println("Erreur");
							}
						}
					}
					else {
						return val;
					}
				}
			}
		}
		// A null result covers a null search text, no match by text, and a text match whose parent
		// does not agree.
		return null;
	}

	/**
	 * Conversion de la valeur lue (en clair) dans le fichier Excel en valeur de l'identifiant dans la BDD
	 * 
	 * @param value
	 * @param attType
	 * @return
	 * @throws ExcelFormatterException
	 */
	public static String convertExcelIdValueToBddValue(Object value, IGTPAttributeType attType) throws ExcelFormatterException {
		String res = "";
		if (attType != null && value != null) {
			// Type codes not listed here leave the result as the empty string rather than raising
			// an error.
			switch (attType.getTypeAsInt()) {
				case 1:
				case 2:
				case 5:
				case 10:
				case 11:
					/** si le type est scalaire, ça remplit directement */
					res = value.toString();
					break;
				case 6:
					/** Si le type est énuméré, il faut chercher l'identifiant dans la BDD à partir de la valeur du nom du Id */
					if (A3DStringUtils.stringNotNullOrEmpty(value.toString())) {
						// With null for obj and tabAtt, a value whose attribute type has a parent
						// attribute type is matched by text only, without checking its parent.
						IGTPEnumValue val = ExcelUtils.findEnumValue(attType, value.toString(), null, null, -1);
						if (val != null) {
							res = val.getId();
						}
						else {
							throw new ExcelFormatterException("Impossible de trouver la valeur énumérée " + value.toString() + " dans l'attribut type " + attType.getName());
						}
					}
					break;
				case 7:
					/** Si le type est énuméré, il faut chercher les identifiants correspondants dans la BDD à partir de la valeur du Id */
					if (A3DStringUtils.stringNotNullOrEmpty(value.toString())) {
						// The pieces are not trimmed, so "a, b" searches for " b". The error
						// message reports the whole input, not the piece that failed.
						String[] values = value.toString().split(",");
						List<String> lstRes = new ArrayList<String>(); 
						for (String strValue : values) {
							IGTPEnumValue enumVal = ExcelUtils.findEnumValue(attType, strValue, null, null, -1);
							if (enumVal != null) {
								lstRes.add(enumVal.getId());
							}
							else {
								throw new ExcelFormatterException("Impossible de trouver la valeur énumérée " + value.toString() + " dans l'attribut type " + attType.getName());
							}
						}
						// The ids are joined with "$". For example, cells reading "x,y" become
						// "idX$idY".
						res = A3DUtils.join(lstRes, "$");
					}
					break;
			}
		}
		return res;
	}
}
