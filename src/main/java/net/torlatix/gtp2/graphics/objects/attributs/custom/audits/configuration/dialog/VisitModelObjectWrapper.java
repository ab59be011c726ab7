/*
 * Pairs an object type with a table attribute and turns the table into ObjectLineWrapper entries
 * for that type. Rows whose attribute-type "532" cell equals the type's id become lines taken from
 * the row. Then a new line is built for each enum value of the workspace's attribute type "518"
 * that no such row uses. The constructor fills the enum list before reading the table, because the
 * second step compares against it. The detailed panel reads the result through getLstLineWrapper.
 */
package net.torlatix.gtp2.graphics.objects.attributs.custom.audits.configuration.dialog;

import java.util.ArrayList;
import java.util.List;

import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttribute;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPEnumValue;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.mi.graphics.shared.ObjectWrapper;
import net.torlatix.shared.A3DStringUtils;

public class VisitModelObjectWrapper extends ObjectWrapper {
    protected IGTPObjectType objetType;
    /**
     * Holds the lines built from existing rows first, then the generated lines for missing enum
     * values.
     */
    private List<ObjectLineWrapper> lstLineWrapper = new ArrayList<ObjectLineWrapper>();
    /**
     * Replaced by the constraint's list in initLstValEnum; the empty list only matters before that
     * call.
     */
    private List<IGTPEnumValue> lstValEnum = new ArrayList<IGTPEnumValue>();
    private IGTPAttribute tab;
    protected IGTPAttribute attribute; //le contenu de la cellule


    /**
     * construit un objet
     *
     * @param objetType : le type d'objet
     * @param tab : l'attribut Table associé
     */
    public VisitModelObjectWrapper(IGTPObjectType objetType, IGTPAttribute tab) {
        this.objetType = objetType;
        this.tab = tab;

        // Must come before initData, which uses lstValEnum to decide which lines to generate.
        initLstValEnum();
        initData();
    }

    public IGTPAttribute getTableAttribute() {
        return tab;
    }

    private void initData() {
        List<IGTPEnumValue> lstAlreadyCreated = new ArrayList<IGTPEnumValue>();
        for (int j = 0; j < tab.getValue().getRowCount(); j++) { //parcourir les lignes du tableau
            List<IGTPAttribute> line = null; //une ligne de la table
            IGTPEnumValue valEnum = null;
            line = tab.getValue().getRow(j); //on recupere une ligne
            for (IGTPAttribute curAtt : line) {
                if (A3DStringUtils.stringNotNullOrEmpty(curAtt.getAttributeType().getA3DId()))
                    if ((curAtt.getAttributeType().getA3DId().equals("532")) && (curAtt.getValue().getValue().equals(objetType.getId()))) { //c'est la colonne objectType
                        for (IGTPAttribute l : line) {
                            // Scans the whole row again and takes the first enum value of the
                            // "518" column; if several cells match, the last one wins.
                            if ("518".equals(l.getAttributeType().getA3DId()))
                                valEnum = l.getValue().getLstEnumValue().get(0); //c'est la valeur de l'enum
                        }
                        // A line is added once for each cell in the row that matches the object
                        // type's id.
                        ObjectLineWrapper lw = new ObjectLineWrapper(line);
                        lstLineWrapper.add(lw);
                    }
            }
            // Recorded for every row, but valEnum stays null unless the row matched this object
            // type, so only enum values from this type's rows count as already created.
            lstAlreadyCreated.add(valEnum);
        }
        if (!lstValEnum.isEmpty()) {
            for (IGTPEnumValue curEnum : lstValEnum) {
                if (!lstAlreadyCreated.contains(curEnum)) { //il n'existe pas de ligne pour l'objectType et l'enum
                    // Example: enum values A, B and C with a row only for A yields new lines for B
                    // and C, built from the object type, the enum value and the table's attribute
                    // type.
                    ObjectLineWrapper lw = new ObjectLineWrapper(objetType, curEnum, tab.getAttributeType());
                    lstLineWrapper.add(lw);
                }
            }

        }
    }

    public List<ObjectLineWrapper> getLstLineWrapper() {
        return lstLineWrapper;
    }

    public IGTPObjectType getObjectType() {
        return objetType;
    }

    @Override
    public String getObjectName() {
        return objetType.getName();
    }

    public void initLstValEnum() {
        // Looks up attribute type "518" in the current workspace each time a wrapper is built; its
        // constraint's enum values become the full set of expected lines.
        IGTPAttributeType visitTypeEnum = GTPDataFactory.getGTPDataFactory().getDataManager().getA3DAttributeType(DeskTopFrame.getCurrentWorkspace().getId(), "518");
        lstValEnum = visitTypeEnum.getConstraint().getLstEnumValue();
    }
}
