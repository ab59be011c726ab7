/*
 * Holds the data for one row of the GED document display: operation, node and document numbers,
 * title, file name, author, version, creation date, comment, size, extension, depositor and
 * rights. There are two constructors: one records a parent node and leaves extension and depositor
 * empty, and the other takes extension and depositor but marks the parent as unknown. Two values
 * are worked out only when first asked for. The node path comes from a server lookup keyed by
 * numOpe and numNode, and the extension comes from the file name. toString returns the title, so
 * Swing lists and tables show that.
 */
package net.torlatix.client.ged.VisualProjet;

import java.util.Enumeration;

import nanoxml.XMLElement;

import net.torlatix.client.datamanager.GedDataManager;
import net.torlatix.client.ged.utils.tableSort.DateFormatSpecial;

/**
 * Objet représentant une ligne de la frame Affichage des documents GED
 */
public class DocAff {
    /**
     * numOpe and numNode are the keys used by the path lookup in getCheminDoc; changing them
     * through the setters does not clear a path already cached.
     */
    int numOpe, numNode, numIdDoc;

    String nomDoc, fichierDoc, auteurDoc, versionDoc;

    DateFormatSpecial creationDoc;

    String commentDoc;

    int numNodeParent;

    long sizeDoc;
    
    String extensionDoc;

    String deposantDoc;

    String droitDoc;

    /**
     * Document rattaché à un noeud parent, en lecture seule
     * 
     * @param Numope
     *            int
     * @param NumPere
     *            int
     * @param NumNode
     *            int
     * @param IdDoc
     *            int
     * @param Titre
     *            String
     * @param NomFichier
     *            String
     * @param Auteur
     *            String
     * @param Version
     *            String
     * @param date
     *            DateFormatSpecial
     * @param Commentaire
     *            String
     * @param Tailledoc
     *            long
     */
    public DocAff(int Numope, int NumPere, int NumNode, int IdDoc,
            String Titre, String NomFichier, String Auteur, String Version,
            DateFormatSpecial date, String Commentaire, long Tailledoc) {

        numOpe = Numope;
        numNodeParent = NumPere;
        numNode = NumNode;
        numIdDoc = IdDoc;
        nomDoc = Titre;
        fichierDoc = NomFichier;
        auteurDoc = Auteur;
        versionDoc = Version;
        creationDoc = date;
        commentDoc = Commentaire;
        sizeDoc = Tailledoc;
        // An empty extension makes getExtensionDoc derive it from fichierDoc on its first call.
        extensionDoc = "";
        deposantDoc = "";
        // Both constructors start the rights at "R"; only setDroitDoc changes them.
        droitDoc = "R";
        
        // Null means the path has not been looked up yet.
        cheminDoc = null;
    }

    /**
     * Document sans noeud parent connu, en lecture seule
     * 
     * @param Numope
     *            int
     * @param NumNode
     *            int
     * @param IdDoc
     *            int
     * @param Titre
     *            String
     * @param NomFichier
     *            String
     * @param extension
     *            String
     * @param Auteur
     *            String
     * @param deposant
     *            String
     * @param Version
     *            String
     * @param date
     *            DateFormatSpecial
     * @param Commentaire
     *            String
     * @param Tailledoc
     *            long
     */
    public DocAff(int Numope, int NumNode, int IdDoc,
            String Titre, String NomFichier, String extension, String Auteur, String deposant, String Version,
            DateFormatSpecial date, String Commentaire, long Tailledoc) {

        numOpe = Numope;
        numNode = NumNode;
        numIdDoc = IdDoc;
        nomDoc = Titre;
        fichierDoc = NomFichier;
        extensionDoc = extension;
        auteurDoc = Auteur;
        deposantDoc = deposant;
        versionDoc = Version;
        creationDoc = date;
        commentDoc = Commentaire;
        sizeDoc = Tailledoc;
        // -1 marks the parent node as unknown for this constructor.
        numNodeParent = -1;
        droitDoc = "R";
        cheminDoc = null;
    }

	public String getAuteurDoc() {
		return auteurDoc;
	}
    
    /**
     * Cache for getCheminDoc; it stays null when the lookup yields nothing, so each later call
     * queries the server again.
     */
    String cheminDoc;
    
    public String getCheminDoc() {
    	if (cheminDoc == null) {
			// Construction du chemin du nœud à partir de son idNode
	    	StringBuffer s = new StringBuffer();
	    	boolean premier = true;
	        try {
		    	// The reply is walked row by row, and every child named INTN, case-insensitively,
		    	// adds its content as one path segment in reply order.
		    	XMLElement resXMLElem = GedDataManager.recupnomcheminnoeud(numOpe,numNode);
				Enumeration<?> enumRes = resXMLElem.enumerateChildren();
				if (enumRes.hasMoreElements()) {
					while (enumRes.hasMoreElements()) {
						XMLElement row = (XMLElement) enumRes.nextElement();
		
						Enumeration<?> enumElem = row.enumerateChildren();
						while (enumElem.hasMoreElements()) {
							XMLElement elem = (XMLElement) enumElem.nextElement();
							if (elem.getName().equalsIgnoreCase("INTN")) {
								// A slash goes before every segment except the first, so INTN
								// values "Projet" then "Plans" give "Projet/Plans".
								if (!premier) s.append("/");
								if (premier) premier = false;
								s.append(elem.getContent());
							}
						}
						row = null;
						enumElem = null;
					}
				}
				resXMLElem = null;
				enumRes = null;
			} catch (Exception e) {
			}
			// If the lookup throws, the segments appended before the exception are still used;
			// only a non-empty path is cached.
			if (s.length()>0) cheminDoc = s.toString();
    	}
   		return cheminDoc;
	}

    public String getCommentDoc() {
		return commentDoc;
	}

	public DateFormatSpecial getCreationDoc() {
		return creationDoc;
	}

	public String getDeposantDoc() {
		return deposantDoc;
	}

	public String getDroitDoc() {
		return droitDoc;
	}

	public String getExtensionDoc() {
		// The text after the last dot is upper-cased, so "rapport.v2.pdf" gives "PDF". A name with
		// no dot leaves the extension empty, and the derivation is tried again on each call.
		if (extensionDoc.equals("")) {
			int idx = fichierDoc.lastIndexOf(".");
			if ((idx != -1) && (idx < fichierDoc.length())) {
				extensionDoc = fichierDoc.substring(idx+1).toUpperCase();
			}
		}
		return extensionDoc;
	}

	public String getFichierDoc() {
		return fichierDoc;
	}

	public String getNomDoc() {
		return nomDoc;
	}

	public int getNumIdDoc() {
		return numIdDoc;
	}

	public int getNumNode() {
		return numNode;
	}

    public int getNumNodeParent() {
		return numNodeParent;
	}

	public int getNumOpe() {
		return numOpe;
	}

	public long getSizeDoc() {
		return sizeDoc;
	}

	public String getVersionDoc() {
		return versionDoc;
	}

	public void setAuteurDoc(String string) {
		auteurDoc = string;
	}

	public void setCommentDoc(String string) {
		commentDoc = string;
	}

	public void setCreationDoc(DateFormatSpecial d) {
		creationDoc = d;
	}

	public void setDeposantDoc(String string) {
		deposantDoc = string;
	}

	public void setDroitDoc(String string) {
		droitDoc = string;
	}

	public void setExtensionDoc(String string) {
		extensionDoc = string;
	}

	public void setFichierDoc(String string) {
		fichierDoc = string;
	}

	public void setNomDoc(String string) {
		nomDoc = string;
	}

	public void setNumIdDoc(int i) {
		numIdDoc = i;
	}

	public void setNumNode(int i) {
		numNode = i;
	}

	public void setNumNodeParent(int i) {
		numNodeParent = i;
	}

	public void setNumOpe(int i) {
		numOpe = i;
	}

	public void setSizeDoc(long l) {
		sizeDoc = l;
	}

	public void setVersionDoc(String string) {
		versionDoc = string;
	}


   @Override
   public String toString()
    {
	// Returning the title makes list and combo renderers display the document by its name.
	return (nomDoc);
    }
}
