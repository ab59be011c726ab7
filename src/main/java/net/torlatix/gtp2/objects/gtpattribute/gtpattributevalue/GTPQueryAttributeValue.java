/*
 * Holds the rows of a query result as an attribute value. A sorted map from column key to
 * attribute type gives the columns, and a list of rows, each a list of attributes, gives the
 * cells. setValue bounds-checks the position, then takes the existing row or asks createRows to
 * append rows, each pre-filled with one new typed attribute per column, up to the target line.
 * addAllLine appends another value's rows through setValue, and initiateAttributeId forwards the
 * id map to every cell. No cell can be stored until setLstColumn has supplied the columns.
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

public class GTPQueryAttributeValue extends GTPAttributeValue {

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
        // The copy shares this value's column map and has no rows.
        GTPQueryAttributeValue res = new GTPQueryAttributeValue();
        res.setLstColumn(this.lstColumn);
        return res;
    }

    @Override
    public int getRowCount() {
        // The count is zero until createRows first allocates the row list.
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
        // The placeholder is returned only when there are no rows. Otherwise the first row's
        // visible values are joined with single spaces, skipping null cells and null texts, so
        // "X", null and "Y" give "X Y".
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
        // For example, two rows give "2 ligne(s)", and an empty table gives null.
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
            // The comparison is by reference identity. Keys are visited in ascending order, so the
            // smallest key holding the type wins.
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
        // The column index is checked against the column count rather than the keys, so it runs
        // from 0 to size-1. A negative line or an unset column map leaves the table unchanged.
        if (lstColumn != null && line >= 0 && col >= 0 && col < lstColumn.size()) {
            // A line beyond the last row makes getRow return null, so createRows extends the table
            // through that line.
            List<IGTPAttribute> row = this.getRow(line) != null ? getRow(line) : createRows(line);
            // Pre-created rows have a cell for every column, so this replaces the placeholder
            // attribute at index col.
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
                    // Every new cell is an unregistered attribute from the factory, carrying its
                    // column's attribute type.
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
        // Replaces the Swing table with an empty one of the given size.
        this.resultat = new JTable(row, col);
    }

    @Override
    public void initiateAttributeId(Map<String, Node> mapId) {
        if (data != null) {
            for (List<IGTPAttribute> currentRow : data) {
                // Null cells are skipped, and every other cell must be a GTPAttribute for the cast
                // to succeed.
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
                // Columns are counted on the source, and setValue drops any index past this
                // value's own column count.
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
            // Later rows move up one index after the removal.
            this.data.remove(i);
            res = true;
        }
        return res;
    }
}
