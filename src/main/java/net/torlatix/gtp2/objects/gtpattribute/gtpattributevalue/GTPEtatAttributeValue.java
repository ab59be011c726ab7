/*
 * Holds a table-shaped attribute value. A sorted map from column key to attribute type defines the
 * columns, and a list of rows holds the cells, each row being a list of attributes. setValue
 * checks the line and column, then reuses an existing row from getRow or calls createRows, which
 * appends rows filled with one fresh attribute per column until the requested index exists.
 * addAllLine copies another value's rows after the current last row through setValue, and
 * initiateAttributeId walks every cell. The column map must be set before setValue or addAllLine
 * can store any cell.
 */
package net.torlatix.gtp2.objects.gtpattribute.gtpattributevalue;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.JTable;

import nanoxml.XMLElement;

import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttribute;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttributeValue;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.objects.gtpattribute.GTPAttribute;

import org.w3c.dom.Node;

public class GTPEtatAttributeValue extends GTPAttributeValue {

    /**
     * Constante xml d'un état
     */
    public static final String CST_ATT_LINES = "LINES";
    public static final String CST_ATT_LINE = "LINE";
    public static final String CST_ATT_COLS = "COLS";
    public static final String CST_ATT_COL = "COL";
    public static final String CST_ATT_LINE_ID = "ATT_LIGNE_TAB_NUM_ID";
    /**
     * Liste de correspondance entre position et valeur
     */
    protected TreeMap<Integer, IGTPAttributeType> lstColumn = null;

    /**
     * Structure des données de la requête cf table de composantes(ATT_LINES+COLS)
     * List contient [0 à n lignes]
     * List contient [0 à m colonne] passé par le treeMap
     */
    protected List<List<IGTPAttribute>> data = null;

    /**
     * Resultat de la requete pour l'affichage via swing
     */
    protected JTable resultat = null;

    @Override
    public IGTPAttributeValue clone() {
        // The copy gets the same column map instance through setLstColumn and starts with no rows.
        GTPEtatAttributeValue res = new GTPEtatAttributeValue();
        res.setLstColumn(this.getLstColumn());
        return res;
    }

    @Override
    public int getRowCount() {
        // The count is zero while data is null, which holds until createRows first runs.
        return data != null ? data.size() : 0;
    }

    @Override
    public boolean isEmpty() {
        return ((data == null) || (this.getRowCount() == 0));
    }

    @Override
    public int getColumnCount() {
        return lstColumn != null ? lstColumn.size() : 0;
    }

    @Override
    public TreeMap<Integer, IGTPAttributeType> getLstColumn() {
        return lstColumn;
    }

    @Override
    public List<IGTPAttribute> getRow(int line) {
        if (data != null && line >= 0 && line < data.size()) {
            return data.get(line);
        }
        return null;
    }

    @Override
    public String getVisibleAttributeValue() {
        // The placeholder is kept only when there are no rows. Otherwise the first row's visible
        // values are joined by single spaces, skipping null cells and null texts. For example,
        // cells "A", null and "B" give "A B".
        String res = "Cliquez ICI pour ouvrir le tableau";
        //On concatène les valeurs visibles de la ligne 0
        if (this.getRowCount() > 0) {
            List<IGTPAttribute> firstRow = this.getRow(0);
            StringBuilder sb = new StringBuilder();
            for (IGTPAttribute current : firstRow) {
                if (current != null && current.getValue() != null && current.getValue().getVisibleAttributeValue() != null) {
                    if (sb.length() > 0) {
                        sb.append(" ");
                    }
                    sb.append(current.getValue().getVisibleAttributeValue());
                }
            }
            res = sb.toString();
        }
        return res;
    }

    @Override
    public String getValue() {
        // For example, three rows give "3 ligne(s)", and no rows give null.
        return this.getRowCount() > 0 ? this.getRowCount() + " ligne(s)" : null;
    }

    @Override
    public void setLstColumn(TreeMap<Integer, IGTPAttributeType> lstColumn) {
        this.lstColumn = lstColumn;
    }

    @Override
    public XMLElement toXML(boolean complete) {
        return null;
    }

    @Override
    public void initiateNodeParser(Node current) {
    }

    /**
     * Retourne l'index (convention utilisateur 0 à n) et non technique (1 à max col)
     * @param att l'attributetype recherché
     * @return  -1 si on ne trouve pas, la clé de la colonne si on trouve un attributetype correspondant
     */
    @Override
    public int getColumnIndex(IGTPAttributeType att) {
        //Cas classique retour -1;
        if (lstColumn != null) {
            // Types are matched by reference, not by equals. Iteration follows ascending key
            // order, so if one type appears under several keys, the lowest key is returned.
            for (Map.Entry<Integer, IGTPAttributeType> current : lstColumn.entrySet()) {
                if (current.getValue() == att) {
                    return current.getKey();
                }
            }
        }
        return -1;
    }

    @Override
    public boolean setValue(int line, int col, IGTPAttribute attribute) {
        boolean res = false;
        // col is bounded by the number of columns, not by the key values, so valid columns are 0
        // to size-1 whatever keys the map uses. A negative line or a null column map stores
        // nothing.
        if (lstColumn != null && line >= 0 && col >= 0 && col < lstColumn.size()) {
            // getRow gives null for a line past the end, and in that case createRows appends every
            // missing row up to and including that line.
            List<IGTPAttribute> row = this.getRow(line) != null ? getRow(line) : createRows(line);
            // Rows built by createRows hold one cell per column, so index col already exists and
            // set replaces the pre-made attribute.
            row.set(col, attribute);
        }
        return res;
    }

    /**
     * Crée les lignes manquantes jusqu'à la ligne donnée incluse et retourne cette ligne
     */
    protected List<IGTPAttribute> createRows(int line) {
        List<IGTPAttribute> res = null;
        if (line >= 0) {
            if (data == null) {
                data = new ArrayList<List<IGTPAttribute>>();
            }
            IGTPAttribute att = null;
            List<IGTPAttribute> lineList = null;
            while (data.size() <= line) {
                 lineList = new ArrayList<IGTPAttribute>();
                data.add(lineList);
               
                for(IGTPAttributeType attType : lstColumn.values()){
                    // Each cell is a new attribute from the factory, typed with its column's
                    // attribute type, so new rows have no null cells.
                    att = GTPDataFactory.getGTPDataFactory().createUnregisteredAttribute();
                    att.setAttributeType(attType);
                    lineList.add(att);
                }
            }
            res = data.get(line);
        }
        return res;
    }

    /**
     * Initialisation de la table resultat
     * @param row
     * @param col
     */
    protected void initializeResultTab(int row, int col) {
        // Builds an empty Swing table with the given row and column counts and replaces any
        // previous one.
        this.resultat = new JTable(row, col);
    }

    @Override
    public void initiateAttributeId(Map<String, Node> mapId) {
        if (data != null) {
            // Each non-null cell is cast to GTPAttribute before it receives the id map, so cells
            // of another class would raise a ClassCastException here.
            for (List<IGTPAttribute> currentRow : data) {
                for (IGTPAttribute currentAtt : currentRow) {
                    if (currentAtt != null) {
                        ((GTPAttribute) currentAtt).initiateAttributeId(mapId);
                    }
                }
            }
        }
    }

    @Override
    public void addAllLine(IGTPAttributeValue value) {
        if (value != null) {
            List<IGTPAttribute> row = null;
            int rowCount = this.getRowCount();
            for (int i = 0; i < value.getRowCount(); i++) {
                row = value.getRow(i);
                int currentLine = rowCount + i;
                // The loop runs over the source's column count. setValue still checks each index
                // against this value's columns and skips any column beyond them.
                for (int j = 0; j < value.getColumnCount(); j++) {
                    this.setValue(currentLine, j, row.get(j));
                }
            }
        }
    }

    @Override
    public boolean deleteLine(int i) {
        boolean res = false;
        if (i >= 0 && i < this.getRowCount()) {
            // Removing a row shifts every later row down by one index.
            this.data.remove(i);
            res = true;
        }
        return res;
    }
}
