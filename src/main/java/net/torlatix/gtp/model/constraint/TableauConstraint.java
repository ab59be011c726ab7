/*
 * Describes a table constraint: an ordered list of column attribute types and a maximum row count
 * kept as a raw string. Columns are resolved against the attribute types of the workspace given by
 * IfcViewerFrame.workspaceId. init(XMLElement) and init(Node) match them by id and initFromFile by
 * name, and entries with no match are dropped. Two formats pair up: toXMLElement writes
 * comma-joined ids plus the row count, which init(Node) reads back, while saveToFile writes
 * '/'-joined names, which initFromFile reads back.
 */
package net.torlatix.gtp.model.constraint;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

import nanoxml.XMLElement;

import net.torlatix.IfcViewerFrame;
import net.torlatix.gtp.constants.ConstantsXmlGtpDb;
import net.torlatix.gtp.model.AttributeTypeDatas;
import net.torlatix.gtp.model.DataModel;
import net.torlatix.gtp.model.Patrimoine;
import net.torlatix.gtp.model.attributetype.AttributeType;
import net.torlatix.shared.A3DXMLUtils;

import org.w3c.dom.Node;

/**
 * <p><b>Titre :</b> TableauConstraint.java<br>
 * <b>Description :</b> Contrainte de Type tableau</p>
 *
 */
public class TableauConstraint extends Constraint implements ConstantsXmlGtpDb{

    /**
     * Vector des types d'attribut des colonnes du tableau
     */
    Vector<AttributeType> v;

    /**
     * Nombre de ligne du tableau
     */
    String nbLigneMax;

    /**
     * Constructeur par défaut
     */
    public TableauConstraint() {
        // The column list stays null until an init method or setV fills it, and saveToFile and
        // toXMLElement need it non-null.
        init();
    }

    /**
     * Constructeur
     * @param vec le vecteur de colonnes
     */
    public TableauConstraint(Vector<AttributeType> vec) {
        init();
        this.v = vec;
    }

    @Override
    protected void finalize() throws Throwable {
        init();
        super.finalize();
    }

    /**
     * Initialisation des attributs
     */
    private void init() {
        this.v = null;
        this.nbLigneMax = null;
    }

    public Vector<AttributeType> getV() {
        return v;
    }

    public String getNbLigneMax() {
        return nbLigneMax;
    }

    public void setV(Vector<AttributeType> v) {
        this.v = v;
    }

    public void setNbLigneMax(String nbLigneMax) {
        this.nbLigneMax = nbLigneMax;
    }

    @Override
    public void init(XMLElement elt) {
        ArrayList<String> listIdAt = new ArrayList<String>();
        String name = null;
        XMLElement xml = null;

        Enumeration<?> e = elt.enumerateChildren();
        while (e.hasMoreElements()) {
            xml = (XMLElement) e.nextElement();
            name = xml.getName().toString();
            v = new Vector<AttributeType>();
            if (name.equals("TAB_COLUMNS")) {
                // TAB_COLUMNS holds '/'-separated attribute-type ids such as "12/15"; each one is
                // looked up in the current workspace, and ids with no match are left out.
                String[] values = xml.getContent().split("/");
                for (int i = 0; i < values.length; i++) {
                    listIdAt.add(values[i]);
                }
                int  size = listIdAt.size();
                if(size <= 0)
                    return;

                // The workspace is fetched only once the id list is known to be non-empty.
                AttributeTypeDatas listAttType = Patrimoine.getWorkspace("" + IfcViewerFrame.workspaceId).getDataModel().attributeTypeDatas();
                AttributeType attType;
                for (int i = 0; i < size; i++) {
                    attType = listAttType.getAttType("" + listIdAt.get(i));
                    if(attType != null)
                        v.add(attType);
                }
            }
        }
    }

    @Override
    public void init(Node node) {
        AttributeTypeDatas listAttType = Patrimoine.getWorkspace("" + IfcViewerFrame.workspaceId).getDataModel().attributeTypeDatas();
        String value = A3DXMLUtils.tryToGetValue(node, "ARRAY_COLUMNS");
        // Here column ids are separated by '$' or ','; unknown ids are dropped.
        StringTokenizer st = new StringTokenizer(value, "$,");
        AttributeType att = null;
        // The column list is replaced even when ARRAY_COLUMNS has no tokens, which leaves the
        // table with no columns.
        v = new Vector<AttributeType>();

        while(st.hasMoreTokens()){
            att = listAttType.getAttType(st.nextToken());
            if(att != null)
                v.add(att);
        }
        // The row count is read from the MIN tag, the same tag toXMLElement writes it to, so the
        // value round-trips.
        nbLigneMax = A3DXMLUtils.tryToGetValue(node, "MIN");
    }

    public void initFromFile(XMLElement elt) {
        String name = null;
        XMLElement xml = null;
        DataModel gtpModel = Patrimoine.getWorkspace(""+IfcViewerFrame.workspaceId).getDataModel();
        Enumeration<?> e = elt.enumerateChildren();
        while (e.hasMoreElements()) {
            xml = (XMLElement) e.nextElement();
            name = xml.getName().toString();
            v=new Vector<AttributeType>();
            if (name.equals("TAB_COLUMNS")) {
                String[] values = xml.getContent().split("/");
                for (int i = 0; i < values.length; i++) {
                    // The tokens here are names, matched through containsName, which is what
                    // saveToFile writes.
                    AttributeType at = gtpModel.attributeTypeDatas().containsName(values[i]);
                	if (at!=null) v.add(at);
                }
            }
        }
    }

    public XMLElement saveToFile(){
    	String s;
    	StringBuffer sb=new StringBuffer(100);
    	XMLElement elt=new XMLElement();
    	elt.setName("TAB_CONSTRAINT");
    	XMLElement xmlchild=new XMLElement();
    	// Names are joined with '/' and no trailing separator: columns A and B give "A/B", and no
    	// columns give empty content.
    	for(int i=0;i<v.size();i++) {
    		s = v.get(i).getName();
    		sb.append(s);
    		if(i<v.size()-1) sb.append("/");
    	}

    	xmlchild = new XMLElement();
    	xmlchild.setName("TAB_COLUMNS");
    	xmlchild.setContent(sb.toString());
    	elt.addChild(xmlchild);
    	return elt;
    }


    @Override
    public XMLElement toXMLElement() {
        XMLElement elt = A3DXMLUtils.createXMLElement(
            "CONSTRAINT", null);

        String s="";
        for(int i=0;i<v.size();i++){
            // The ',' written here is one of the separators init(Node) splits on.
            s+=(i>0?",":"")+ v.get(i).getId();
        }
        elt.addChild(A3DXMLUtils.createXMLElement(
            "ARRAY_COLUMNS", s));

        elt.addChild(A3DXMLUtils.createXMLElement(
            "MIN", nbLigneMax));

        return elt;
    }

	@Override
	public boolean checkValueForIFC(String value) {
		return false;
	}

	@Override
	public String formatValueForIFC(String value) {
		return value;
	}

}
