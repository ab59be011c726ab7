package net.torlatix.utils;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.ObjectConverterManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import net.torlatix.mi.graphics.shared.DoubleWrapper;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.hssf.util.HSSFColor;
import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.RichTextString;
import org.apache.poi.ss.usermodel.VerticalAlignment;
import org.apache.poi.ss.util.CellRangeAddress;

/**
 * Classe d'outils pour l'écriture de fichiers excels.
 */
public class A3DXLSUtils {

    /**
     * Crée un style par defaut pour les en-têtes.
     * 
     * @param wb
     *
     * @return Le style créé.
     */
    public static HSSFCellStyle createDefaultHeaderStyle(HSSFWorkbook wb) {
        // création du style
        HSSFCellStyle headerStyle = wb.createCellStyle();
        // création de la police
        HSSFFont cellFont = wb.createFont();
        // on affetcte la police au style
        cellFont.setBold(true);
        // A new font and style are created on every call, so each call adds to the workbook's
        // limited count of styles and fonts; calling it once per sheet avoids reaching that limit.
        headerStyle.setFont(cellFont);
        // on aligne les contenus au centre
        headerStyle.setAlignment(HorizontalAlignment.CENTER);
        headerStyle.setVerticalAlignment(VerticalAlignment.CENTER);
        // bordures fines
        headerStyle.setBorderBottom(BorderStyle.THIN);
        headerStyle.setBorderTop(BorderStyle.THIN);
        headerStyle.setBorderLeft(BorderStyle.THIN);
        headerStyle.setBorderRight(BorderStyle.THIN);
        // on définit la couleur et le type du fond
        headerStyle.setFillPattern(FillPatternType.SOLID_FOREGROUND);
        // The fill colour is only drawn because a solid fill pattern was set just before.
        headerStyle.setFillForegroundColor(new HSSFColor.YELLOW().getIndex());
        return headerStyle;
    }

    /**
     * Récupère une cellule d'une feuille en créant la ligne contenant cette cellule si elle n'existe pas encore, idem pour la cellule.
     * 
     * @param sheet
     * @param row
     *
     * @param col
     *
     * @return
     */
    public static HSSFCell getCell(HSSFSheet sheet, int row, int col) {
        // Existing rows and cells are returned as they are, so repeated calls never overwrite
        // content.
        HSSFRow r = sheet.getRow(row);
        
        // if row is null, we make a new one
        if (r == null) {
            r = sheet.createRow(row);
        }
        
        // checkin if cell is not null
        HSSFCell cell = r.getCell(col);
        if (cell == null) {
            cell = r.createCell(col);
        }
        
        return cell;
    }

    /**
     * Ajoute les fonctions de filtres sur les entêtes en s'aidant que de la taille de la ligne d'entête (doit être sur la première ligne).
     * Resize la largeur des colonnes et indique que les les en-têtes seront visible en faisant le scroll dans la table (FreezePane).
     * 
     * @param sheet
     * @param headerRow
     */
    public static void addFilterAndAutoResize(HSSFSheet sheet, int headerRow) {
        // The height is in twentieths of a point, so 800 gives 40 pt. The change always applies to
        // row 0, whatever headerRow is.
        sheet.getRow(0).setHeight((short) 800);
        
        // resize de la longeur des colonnes
        for (int i = 0; i < sheet.getRow(0).getLastCellNum(); i++) {
            sheet.autoSizeColumn(i);
        }
        
        // on ajoute la fonction de filtres
        sheet.setAutoFilter(new CellRangeAddress(headerRow - 1, headerRow - 1, 0, sheet.getRow(0).getLastCellNum() - 1));
        
        // on bloque les lignes d'en-tête pour qu'elles restent visibles en scrollant dans le contenu
        sheet.createFreezePane(0, headerRow, 0, headerRow);
    }

    /**
     * Convertit une liste en deux dimensions de listes jusqu'a un tableaux Objets à deux dimensions.
     *
     * @param data
     *
     * @return
     */
    public static Object[][] listsToArrays(List<List<Object>> data) {
        List<Object[]> temp = new ArrayList<Object[]>();
        for (List<Object> line : data) {
            // Each inner list becomes its own array, so rows may differ in length.
            temp.add(line.toArray(new Object[line.size()]));
        }
        // The outer size matches data.size(), so a list of n lines gives n rows, and an empty list
        // gives an empty array.
        return temp.toArray(new Object[data.size()][]);
    }

    /**
     * Formate un objet pour l'export : chaîne vide si null, valeur brute d'un DoubleWrapper en XLS,
     * sinon texte produit par le convertisseur JIDE.
     *
     * @param object
     * @param context
     * @param isXLS
     *
     * @return
     */
    public static Object getFormattedObject(Object object, ConverterContext context, boolean isXLS) {
        if (object == null) {
            return "";
        }

        // Outside XLS export a DoubleWrapper goes through the converter below like any other
        // object and comes back as text.
        if (isXLS && object instanceof DoubleWrapper) {
            return ((DoubleWrapper) object).getValue();
        }

        if (context != null) {
            // A converter chosen with the context can format the same class differently from the
            // default converter.
            return ObjectConverterManager.getConverter(object.getClass(), context).toString(object, context);
        }

        return ObjectConverterManager.getConverter(object.getClass()).toString(object, context);
    }

    /**
     * Met une valeur dans la cellule selon le type de l'objet (String|Integer|Double|RichTextString|Boolean|Date|Calendar).
     *
     * @param cell
     * @param d
     *
     * @return true si le type est pris en charge, false sinon.
     */
    public static boolean setCellValue(HSSFCell cell, Object d) {
        // The order of checks matters: a value matching none of these types leaves the cell
        // untouched and returns false. A null value also returns false.
        if (d instanceof String) {
            // En tant que chaîne de caractères.
            cell.setCellValue((String) d);
        } else if (d instanceof Integer) {
            // En tant que nombre.
            cell.setCellValue((int) d);
        } else if (d instanceof Double) {
            // En tant que nombre.
            cell.setCellValue((Double) d);
        } else if (d instanceof RichTextString) {
            // En tant que chaîne de caractères.
            cell.setCellValue((RichTextString) d);
        } else if (d instanceof Boolean) {
            // En tant que booléen.
            cell.setCellValue((boolean) d);
        } else if (d instanceof Date) {
            // A Date or Calendar value is stored as a number, so it only shows as a date if the
            // cell style has a date format.
            cell.setCellValue((Date) d);
        } else if (d instanceof Calendar) {
            cell.setCellValue((Calendar) d);
        } else {
            return false;
        }
        
        return true;
    }
}
