/*
 * Holds a choice-list constraint: an id, a type label and an ordered list of EnumValue entries,
 * each with an id, a label and a default flag. The list is filled in one of two ways: from a
 * nanoxml element, which gives labels only, with ids added afterwards by initValuesId in the same
 * order; or from a DOM node that carries ids, labels and default flags. Lookup methods translate
 * '$'-separated id strings to labels and labels back to ids. toXMLElement writes the list as flat
 * joined strings, and checkValueForIFC accepts a value only when every id in it is known.
 */
package net.torlatix.gtp.model.constraint;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.StringTokenizer;

import nanoxml.XMLElement;

import net.torlatix.gtp.constants.ConstantsXmlGtpDb;
import net.torlatix.shared.A3DXMLUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * <p><b>Titre :</b> ListeChoixConstraint.java<br>
 * <b>Description :</b> Liste à choix</p>
 *
 */
public abstract class ListeChoixConstraint extends Constraint implements ConstantsXmlGtpDb {

    /**
     * Child tags read from each ENUM_VALUE node by init(Node) and initValuesId; the id is parsed
     * as an integer, and only "1" marks the default.
     */
    public static final String ENUM_VALUE_ID = "ID";
    public static final String ENUM_VALUE = "VALUE";
    public static final String ENUM_VALUE_IS_DEFAULT = "IS_DEFAULT";

    /**
     * Représente la liste des valeurs d'un type enum
     */
    protected ArrayList<EnumValue> enumeration;

    /**
     * Représente le type de l'enum
     */
    protected String type;

    /**
     * Id de l'enum
     */
    protected Integer id;

    /**
     * Constructeur par défaut
     */
    public ListeChoixConstraint() {
        this(null, null, null);
    }

    /**
     * Constructeur
     * @param id id de l'enum
     * @param type libellé du type enum
     * @param valueList liste des valeurs
     */
    public ListeChoixConstraint(Integer id, String type, ArrayList<EnumValue> valueList) {
        this.id = id;
        this.type = type;
        this.enumeration = valueList;
    }

    @Override
    protected void finalize() throws Throwable {
        enumeration = null;
        super.finalize();
    }

    public ArrayList<EnumValue> getEnum() {
        return this.enumeration;
    }

    public String getType() {
        return this.type;
    }

    public Integer getId() {
        return this.id;
    }

    /**
     * Retourne le libellé de la valeur d'identifiant id, ou une chaîne vide
     */
    protected String getValue(String id) {
        // Stops at the first entry whose id, as a string, equals the argument, so duplicate ids
        // resolve to the earliest entry. A null list or an unknown id gives "" rather than null,
        // and every entry checked must have a non-null id.
        String res = "";
        if (enumeration != null) {
            int lg = enumeration.size();
            EnumValue enm = null;
            int i = 0;
            boolean arret = false;
            while (!arret) {
                if (i >= lg) {
                    arret = true;
                } else {
                    enm = enumeration.get(i++);
                    if (enm.getID().toString().equals(id)) {
                        arret = true;
                        res = enm.getNewValue();
                    }
                }
            }
        }
        return res;
    }

    /**
     * Returns the first entry flagged as default in list order, or null when the list is null,
     * empty or has none; toXMLElement instead keeps the last flagged label.
     */
    public EnumValue getDefaultValue(){
        EnumValue res = null;
        if(enumeration != null){
            int i=0;
            EnumValue tmp = null;
            boolean arret = false;
            while(!arret){
                if(i >= enumeration.size())
                    arret = true;
                else {
                    tmp = enumeration.get(i);
                    if(tmp.isDefault()){
                        arret = true;
                        res = tmp;
                    }
                }
                i++;
            }
        }
        return res;
    }


    /**
     * Convertit une liste d'identifiants (séparés par '$' ou ',') en liste de libellés
     */
    public String getStringValue(String idValues) {
        String res = "";

        if(idValues != null){
            StringBuffer sb = new StringBuffer();
            // Both separators become commas and all spaces are removed, so "3$ 5,7" turns into
            // "3,5,7"; StringTokenizer skips the empty tokens left by doubled separators.
            idValues = idValues.replace("$", ",");
            idValues = idValues.replace(" ", "");
            StringTokenizer st = new StringTokenizer(idValues, ",");
            String current = null;
            int i = 0;
            while(st.hasMoreTokens()){
                // The counter only marks that the first label has been written; each later token
                // is preceded by ", ". An unknown id still gets its separator but an empty label,
                // so "1,9" with only 1 known gives "Red, ".
                if(i> 0){
                    sb.append(", ");
                } else
                    i++;
                current = st.nextToken();
                sb.append(getValue(current));
            }
            res = sb.toString();
        }
        return res;
    }

    public String getEnumValueId(String value) {
        return formatEnumToBDD(value, this.enumeration);
    }

    /**
     * Convertit une liste de libellés séparés par '$' en liste d'identifiants;
     * les libellés inconnus sont ignorés
     */
    protected String formatEnumToBDD(String value, ArrayList<EnumValue> enumeration) {
        // Stays null until a label matches, so the caller gets null, not "", when nothing is
        // recognised or the list is null.
        String res = null;
        String[] values = value.split("\\$");
        if (enumeration != null) {
            for (int j = 0; j < values.length; j++) {
                Iterator<EnumValue> it = enumeration.iterator();
                EnumValue current = null;
                boolean found = false;
                while (it.hasNext()) {
                    current = it.next();
                    // Labels are compared case-insensitively, and the first matching entry wins.
                    // Example: with Red=1 and Blue=2, "red$BLUE$green" gives "1$2", and green is
                    // dropped.
                    if (current.getNewValue().toUpperCase().equals(values[j].toUpperCase())) {
                        found = true;
                        break;
                    }
                }
                // The flag is needed because current still holds the last entry visited when the
                // loop ends without a match.
                if (!found)
                    continue;
                if (res != null) {
                    res += "$" + current.getID();
                } else {
                    res = "" + current.getID();
                }
            }
        }
        return res;
    }

    public void setEnum(ArrayList<EnumValue> e){
        this.enumeration = e;
    }

    public void setType(String t){
        this.type = t;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    /**
     * Instancie les Ids des valeurs
     * @param valueList
     */
    public void initValuesId(NodeList valueList) {
        // Expects enumeration to already hold at least as many entries as there are nodes, in the
        // same order, as init(XMLElement) builds them. The i-th node's ID goes to the i-th entry.
        int lg = valueList.getLength();
        EnumValue enm = null;
        if (lg > 0){
            int enumId = 0;
            Node value = null;
            for (int i = 0; i < lg; i++) {
                value = valueList.item(i);
                // ENUM_ID is read from the first node, and from later nodes only while it is still
                // 0; it replaces this.id after the loop. An empty node list leaves the id and the
                // entries untouched.
                if(enumId == 0)
                    enumId = Integer.parseInt(
                        A3DXMLUtils.tryToGetValue(value, "ENUM_ID"));
                enm = enumeration.get(i);
                enm.setID(new Integer(A3DXMLUtils.tryToGetValue(value, ENUM_VALUE_ID)));
            }
            this.id = enumId;
        }
    }

    @Override
    public void init(XMLElement elt) {
        String name;
        XMLElement xml = null;

        Enumeration<?> e = elt.enumerateChildren();
        while (e.hasMoreElements()) {
            xml = (XMLElement) e.nextElement();
            name = xml.getName().toString();
            // VALEURS holds all labels in one '$'-separated string, so "Red$Blue" gives two
            // entries with no ids and no default. A later VALEURS child replaces the list.
            if (name.equals("VALEURS")) {
                String[] values = xml.getContent().split("\\$");
                ArrayList<EnumValue> l = new ArrayList<EnumValue>(values.length);
                for (int i = 0; i < values.length; i++) {
                    l.add(new EnumValue(values[i]));
                }
                setEnum(l);
            } else if (name.equals("ENUMTYPE")) {
                setType(xml.getContent());
            }
        }
    }

    @Override
    public void init(Node node) {
        this.type = A3DXMLUtils.tryToGetValue(node, "ENUMTYPE");
        String strId = A3DXMLUtils.tryToGetValue(node, "ENUM_ID");
        this.id = strId != null && !strId.equals("")? new Integer(strId) : null;
        NodeList valueList = A3DXMLUtils.convertNodeToNodeList(node, "ENUM_VALUES", "ENUM_VALUE");
        int lg = valueList.getLength();
        Node value = null;
        // A new list is made only when at least one ENUM_VALUE exists; otherwise the list already
        // set is kept.
        if (lg > 0) {
            enumeration = new ArrayList<EnumValue>();
            int id = -1;
            String val = null;
            EnumValue enm = null;
            for (int i = 0; i < lg; i++) {
                value = valueList.item(i);
                // Each value needs a numeric ID; otherwise parseInt throws NumberFormatException
                // and the remaining values are not read.
                id = Integer.parseInt(A3DXMLUtils.tryToGetValue(value, ENUM_VALUE_ID));
                val = A3DXMLUtils.tryToGetValue(value, ENUM_VALUE);
                enm = new EnumValue(val, Integer.valueOf(id));

                enm.setDefault(
                    A3DXMLUtils.tryToGetValue(value, ENUM_VALUE_IS_DEFAULT).equals("1"));

                this.enumeration.add(enm);
            }
        }
    }

    @Override
    public XMLElement toXMLElement() {
        XMLElement res = A3DXMLUtils.createXMLElement(
            "CONSTRAINT", null);

        res.addChild(A3DXMLUtils.createXMLElement(
            "ENUMTYPE", type));


        res.addChild(A3DXMLUtils.createXMLElement(
            "ENUM_ID", this.id != null ? this.id.toString() : ""));

        String strId = "";
        String value = "";
        String defVal = "";
        EnumValue val = null;

        if (enumeration != null) {
            int lg = enumeration.size();
            for (int i = 0; i < lg; i++) {
                val = enumeration.get(i);
                // Ids are joined with ',' and labels with '#' in list order. Ids 1 and 2 with
                // labels A and B, B being the default, give "1,2", "A#B" and "B"; with no default
                // the value is empty.
                strId += (i != 0 ? "," : "") + val.getID();
                value += (i != 0 ? "#" : "") + val.getNewValue();
                if(val.isDefault())
                    defVal = "" + val.getNewValue();
            }
        }
        res.addChild(
            A3DXMLUtils.createXMLElement("ENUM_VALUE_ID_LIST", strId));

        res.addChild(
            A3DXMLUtils.createXMLElement("ENUM_VALUES", value));

        res.addChild(
            A3DXMLUtils.createXMLElement("ENUM_VALUE_DEFAULT", defVal));

        return res;
    }

	@Override
	public boolean checkValueForIFC(String value) {
		boolean res = true;

		//vérifie que la valeur passée en pramètre est une valeur possible du type énuméré
		//si value est une liste de valeurs, vérifie que toutes les valeurs sont valides
		ArrayList<EnumValue> eList = getEnum();

		try{
			// Each '$'-separated part must parse to an integer equal to some entry's id. With ids
			// {1,2}, "1$7" fails on 7, and the loop stops at the first failure.
			String[] values = value.split("\\$");

			for(int j=0; j < values.length && res; j++){
				res = false;
				for(int i=0; i<eList.size();i++){
					if(eList.get(i).getID().intValue() == Integer.parseInt(values[j])){
						res = true;
						break;
					}
				}
			}

		}catch(Exception e){
			// A non-numeric or empty part, a null value or list, or an entry with a null id all
			// end here as invalid instead of propagating.
			res = false;
		}
		return res;

	}

	@Override
	public String formatValueForIFC(String value) {
		// Returned unchanged; no mapping between ids and labels happens here.
		return value;
	}

}
