/*
 * Loads a mapping XML file with NanoXML and keeps its header values plus two lookup tables of
 * mapping elements. read parses the file and hands the root to init. init checks the root name,
 * reads the mappingVersion, ifcVersion and gtpModel attributes, reports progress to the
 * observable, and fills the object and relation tables from the Objects and Relations children.
 * Until read has filled the tables, getObjMapping and getRelMapping return null and getObjIfc
 * returns an empty list.
 */
package net.torlatix.ifcgtp;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Observable;

import javax.swing.JOptionPane;

import nanoxml.XMLElement;

import org.apache.log4j.Logger;

public class MappingFile {
    private static final Logger logger = Logger.getLogger(MappingFile.class);

    private static final String MAPPING_VERSION = "mappingVersion";
    private static final String IFC_VERSION     = "ifcVersion";
    private static final String GTP_MODEL       = "gtpModel";

    private static final String OBJECTS         = "Objects";
    private static final String RELATIONS       = "Relations";

    private static final String ID              = "id";

    private String mappingVersion;
    private String ifcVersion;
    private String gtpModel;
    private LinkObjectInformation lInfo;
    /**
     * Keys are the upper-cased id attributes of the children, and lookups upper-case their key
     * too, so "IfcWall" and "IFCWALL" find the same entry.
     */
    private Hashtable<String, XMLElement> tableObject;
    private Hashtable<String, XMLElement> tableRelation = null;
    private Observable observable;

    public MappingFile(Observable obs){
        tableObject = null;
        mappingVersion = null;
        ifcVersion = null;
        gtpModel = null;
        observable = obs;
    }

    public void flush(){
        tableRelation = null;
        tableObject = null;
        mappingVersion = null;
        ifcVersion = null;
        gtpModel = null;

        if( tableObject != null )
            tableObject.clear();
        tableObject = null;

        if( tableRelation != null )
            tableRelation.clear();
        tableRelation = null;

        return;
    }

    @Override
    protected void finalize()throws Throwable{
        flush();
        super.finalize();
    }


    public String getIdGtpModel() {
        return gtpModel;
    }

    public LinkObjectInformation getlinkObjInfo(){
        return lInfo;
    }

    /**
     * Returns the names of the child elements of the object mapping for key, in document order. An
     * unknown key or an unread file gives an empty list, not null.
     */
    public ArrayList<String> getObjIfc(String key){
        ArrayList<String> l = new ArrayList<String>();
        XMLElement elt = getObjMapping(key);

        if( elt == null )
            return l;

        Enumeration<?> e = elt.enumerateChildren();
        while( e.hasMoreElements() ){
            elt = (XMLElement)e.nextElement();
            l.add( elt.getName() );
        }

        return l;
    }

    public XMLElement getObjMapping(String key) {
        if( tableObject == null )
            return null;
        // key must not be null, since it is upper-cased before the lookup.
        return tableObject.get( key.toUpperCase() );
    }

    public XMLElement getRelMapping(String key){
        if( tableRelation == null )
            return null;
        return tableRelation.get(key.toUpperCase());
    }

    public String getVersion() {
        return mappingVersion;
    }

    private void init(XMLElement elt){
        String msgError = null;

        // A wrong root name stops here, leaving the version fields and both tables as they were.
        if( ! elt.getName().equalsIgnoreCase("MappingIfcGtp") ){
            JOptionPane.showMessageDialog(null, "En-tête de fichier de paramétrage non valide => "+elt.getName(), "Erreur",JOptionPane.ERROR_MESSAGE);
            return;
        }

        mappingVersion   = elt.getStringAttribute(MAPPING_VERSION);
        ifcVersion       = elt.getStringAttribute(IFC_VERSION);
        gtpModel         = elt.getStringAttribute(GTP_MODEL);

        // Missing attributes are gathered into one message; for example, ifcVersion and gtpModel
        // both absent give two lines. Loading still goes on after the dialog.
        if( mappingVersion == null )
            msgError = "\n- mappingIfcVersion";

        if( ifcVersion == null )
            msgError = (msgError == null ? "" : msgError) + "\n- ifcVersion";

        if( gtpModel == null )
            msgError = (msgError == null ? "" : msgError) + "\n- gtpModel";

        if( msgError != null )
            JOptionPane.showMessageDialog(null, "Erreur fichier de paramétrage, il manque attribut(s):"+msgError+"\n", "Erreur",JOptionPane.ERROR_MESSAGE);

        logger.debug("Fichier de paramétrage: ");
        logger.debug("  MappingVersion = "+mappingVersion);
        logger.debug("  IfcVersion     = "+ifcVersion);
        logger.debug("  GtpModel       = "+gtpModel);

        Enumeration<?> e = elt.enumerateChildren();

        while( e.hasMoreElements() ){
            elt = (XMLElement)e.nextElement();

            // Child names are compared case-sensitively. The progress messages use code "0" with a
            // percent, which StatusDialog.update turns into its label text and bar value.
            if( elt.getName().equals(OBJECTS) ){
                observable.notifyObservers(new Object[]{"0","Etape 1/4: Lecture du fichier de paramétrage ...",new Integer(50)});
                initTableObject(elt);
            }
            else if( elt.getName().equals(RELATIONS) ){
                observable.notifyObservers(new Object[]{"0","Etape 1/4: Lecture du fichier de paramétrage ...",new Integer(100)});
                initTableRelation(elt);
            }

        }
    }

    private void initTableObject(XMLElement elt){
        tableObject = new Hashtable<String, XMLElement>( elt.countChildren() );
        Enumeration<?> e = elt.enumerateChildren();
        while( e.hasMoreElements() ){
            elt = (XMLElement)e.nextElement();
            // A later entry with the same id replaces an earlier one. An entry without an id
            // throws NullPointerException, which read catches and prints, leaving the table partly
            // filled.
            tableObject.put(elt.getStringAttribute(ID).toUpperCase(), elt);
        }
    }

    private void initTableRelation(XMLElement elt){
        tableRelation = new Hashtable<String, XMLElement>( elt.countChildren() );
        Enumeration<?> e = elt.enumerateChildren();
        while( e.hasMoreElements() ){
            elt = (XMLElement)e.nextElement();
            tableRelation.put(elt.getStringAttribute(ID).toUpperCase(), elt);
        }
    }

    public void read(File f){
        XMLElement elt   = new XMLElement();
        FileReader fr    = null;

        try {
            fr  = new FileReader(f);
            elt.parseFromReader(fr);
            init(elt);
        } catch (Exception e) {
            e.printStackTrace();
        } finally{
            try {
                if( fr != null )
                    fr.close();
                fr = null;
            } catch (IOException e1) {
                e1.printStackTrace();
                fr = null;
            }
        }
    }

}
