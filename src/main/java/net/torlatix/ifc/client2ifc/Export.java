/*
 * Converts an in-memory model of generic nodes and relations into an ISO-10303-21 text file with
 * the IFC2X3 schema, either completely (totalExport) or restricted to a set of Gid values
 * (partialExport). Each export first walks the objects and then every relation of each relation
 * set. Before building each entity it draws a number from genId. produceIfc or a relation method
 * then builds an IfcObject from a per-type XML configuration, fetched and cached by searchConfIfc,
 * and stores it in sddIfc under that number. printFile writes the header, one line per stored
 * entity and the trailer, and flush resets node ids and caches so a later export starts from
 * unproduced nodes. Observers receive progress percentages: 0–75 while building, 75–100 while
 * writing.
 */
package net.torlatix.ifc.client2ifc;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Observable;
import java.util.TimeZone;
import java.util.Vector;

import javax.swing.JOptionPane;

import net.torlatix.ifc.Utils;
import net.torlatix.ifc.client.GenericNode;
import net.torlatix.ifc.client.MemoryModel;
import net.torlatix.ifc.client.Relation;
import net.torlatix.ifc.client.SetOfRelation;
import net.torlatix.ifc.client2ifc.utils.AttributeList;
import net.torlatix.ifc.client2ifc.utils.IfcObject;
import net.torlatix.ifc.client2ifc.utils.SDDIfc;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Export extends Observable {

	private static final Logger logger = Logger.getLogger(Export.class);

	/**
	 * Constante qui défini un élément particulier
	 */
	private static final String OWNER = "OwnerHistory";
	/**
	 * Node names compared with GenericNode.getName() in isSpecificGn; nodes with these names get
	 * constant attribute values from treatSpecificGn instead of their own attributes.
	 */
	private static final String APLICATION = "Application";
	private static final String ORGANIZATION = "Organization";

	/**
	 * Codes returned by isSpecificGn and switched on in treatSpecificGn; -1 means an ordinary
	 * node.
	 */
	private static final int TYPE_OWNER = 0;
	private static final int TYPE_APLICATION = 1;
	private static final int TYPE_ORGANIZATION = 2;

	/**
	 * Compteur
	 */
	private int idCourant = 0;

	/**
	 * Le modèle en mémoire
	 */
	private MemoryModel mm;

	/**
	 * Table de hash contenant les objets ifc une fois que le même modèle en mémoire a
	 * produit les objets ifc correspondants
	 */
	private SDDIfc sddIfc;

	/**
	 * Vecteur contenant les descriptions XML des objets ifc
	 */
	private Vector<Element> confIfc;

	/**
	 * Le fichier en sortie
	 */
	private PrintWriter out;

	// ***********************************************************************
	/**
	 * Le constructeur
	 */
	public Export(MemoryModel model) {
		mm = model;
		sddIfc = new SDDIfc();
		confIfc = new Vector<Element>();
		// The writer is created only in printFile, so beginFile, middleFile and endFile must not
		// run before it.
		out = null;
	}

	/**
	 * Ajoute l'objet pour l'exportation et les objets en relation de RelContains
	 * 
	 * @param aGid ArrayList (String) contenant les Gid
	 */
	private void addObjectForExportWithContains(ArrayList<String> aGid, String gid, SetOfRelation sorContains) {
		Vector<?> vRel = null;
		Relation r = null;
		String gidConteneur = null;

		// Follows the containment chain upward: every relation whose contenu has this gid yields a
		// container, whose own containers are then added recursively. The contains check stops the
		// recursion on gids already present, which also keeps a cyclic chain from looping forever.
		// Example: A contained in B, B in C adds B, then C.
		if (sorContains != null) {
			// recherche potentielle d'objets maintenant
			vRel = sorContains.searchByContenu(gid);
			for (int i = 0; i < vRel.size(); i++) {
				// recherche des conteneurs associes au gid
				r = (Relation) vRel.get(i);
				gidConteneur = r.getConteneur().searchAttributeValue("Gid");

				// aGid is the caller's list and is extended in place, so the added gids become
				// part of the export.
				if (!aGid.contains(gidConteneur)) {
					aGid.add(gidConteneur);
					addObjectForExportWithContains(aGid, gidConteneur, sorContains);
				}
			}
		}

		Utils.flushVector(vRel);
		r = null;
		gidConteneur = null;
	}

	/**
	 * Ajoute l'objet pour l'exportation et les objets en relation de RelFills
	 * 
	 * @param aGid ArrayList (String) contenant les Gid
	 */
	private void addObjectForExportWithFills(ArrayList<String> aGid, String gid, SetOfRelation sorFills) {
		Vector<?> vRel = null;
		Relation r = null;
		String gidConteneur = null;

		// Same upward closure as the Contains variant, but following only RelFills relations from
		// contenu to container.
		if (sorFills != null) {
			// recherche potentielle d'objets maintenant
			vRel = sorFills.searchByContenu(gid);
			for (int i = 0; i < vRel.size(); i++) {
				// recherche des conteneurs associes au gid
				r = (Relation) vRel.get(i);
				gidConteneur = r.getConteneur().searchAttributeValue("Gid");

				// A gid already in the list is neither added again nor explored again.
				if (!aGid.contains(gidConteneur)) {
					aGid.add(gidConteneur);
					addObjectForExportWithFills(aGid, gidConteneur, sorFills);
				}
			}
		}

		Utils.flushVector(vRel);
		r = null;
		gidConteneur = null;
	}

	/**
	 * Ajoute l'objet pour l'exportation et les objets en relation de RelVoids
	 * 
	 * @param aGid ArrayList (String) contenant les Gid
	 */
	private void addObjectForExportWithVoids(ArrayList<String> aGid, String gid, SetOfRelation sorVoids) {
		Vector<?> vRel = null;
		Relation r = null;
		String gidConteneur = null;

		// Same upward closure, following only RelVoids relations from contenu to container.
		if (sorVoids != null) {
			// recherche potentielle d'objets maintenant
			vRel = sorVoids.searchByContenu(gid);
			for (int i = 0; i < vRel.size(); i++) {
				// recherche des conteneurs associes au gid
				r = (Relation) vRel.get(i);
				gidConteneur = r.getConteneur().searchAttributeValue("Gid");

				// The membership test is what ends the recursion.
				if (!aGid.contains(gidConteneur)) {
					aGid.add(gidConteneur);
					addObjectForExportWithVoids(aGid, gidConteneur, sorVoids);
				}
			}
		}

		Utils.flushVector(vRel);
		r = null;
		gidConteneur = null;
	}

	/**
	 * Creation du header : écriture dans le flux de sortie
	 */
	private void beginFile(String fileName) {
		// The header is fixed text except the file name and the time stamp; the DATA section
		// opened at the end of this method is closed by endFile.
		out.write("ISO-10303-21;\n");
		out.write("HEADER;\n");
		out.write("/* Generated by software Acme3D-Studio\n");
		out.write("* from Acme3D-Works, (www.vendor.example)\n");
		out.write("*/\n\n");
		out.write("FILE_DESCRIPTION(\n");
		out.write("/* description */ (''),\n");
		out.write("/* implementation_level */ '2;1');\n\n");
		out.write("FILE_NAME(\n");
		// Only the last path component goes into FILE_NAME, so "/tmp/out/model.ifc" is written as
		// 'model.ifc'.
		File f = new File(fileName);
		out.write("/* name */ '" + f.getName() + "',\n");
		// The stamp uses the US long date-time format with the GMT+1 zone, whatever the machine's
		// locale and zone are.
		DateFormat date = DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.LONG, Locale.US);
		TimeZone tz = TimeZone.getTimeZone("GMT+1");
		date.setTimeZone(tz);
		out.write("/* time_stamp */ '" + date.format(new Date()) + "',\n");
		out.write("/* author */ (''),\n");
		out.write("/* organization */ ('Acme3D'),\n");
		out.write("/* preprocessor_version */ 'v1',\n");
		out.write("/* originating_system */ 'XP',\n");
		out.write("/* authorisation */ '');\n\n");
		out.write("FILE_SCHEMA (('IFC2X3'));\n");
		out.write("ENDSEC;\n\n");
		out.write("DATA;\n");
	}

	/**
	 * Verifie si un configurateur IFC existe deja
	 * 
	 * @return L'element DOM trouve
	 */
	private Element contains(String name) {
		Element rootIfc;

		// Linear, case-insensitive search on the root element names of the configurations loaded
		// so far; returns null when none matches.
		for (int i = 0; i < confIfc.size(); i++) {
			rootIfc = confIfc.get(i);
			if (rootIfc.getNodeName().equalsIgnoreCase(name)) {
				return rootIfc;
			}
		}
		return null;
	}

	/**
	 * La fin du fichier : écriture dans le flux de sortie
	 */
	private void endFile() {
		// Closes the DATA section left open by beginFile and ends the exchange structure; no
		// newline follows the final keyword.
		out.write("\nENDSEC;\n");
		out.write("END-ISO-10303-21;");
	}

	/**
	 * Vide les structures en mémoire
	 */
	private void flush() {
		Vector<?> allObjects;
		SetOfRelation sorProperties;
		int len;

		// produceIfc treats an id of 0 as "not produced yet", so every node must be reset before
		// the next export or it would reference entity numbers from the previous file.
		allObjects = mm.getSetOfObject();
		sorProperties = mm.searchSetOfRelation("RelProperties");

		len = allObjects.size();
		for (int i = 0; i < len; i++) {
			initGnId((GenericNode) allObjects.get(i));
		}

		// Containers of RelProperties are reset separately, as they are reached through that
		// relation set rather than through getSetOfObject.
		if (sorProperties != null) {
			len = sorProperties.size();
			for (int i = 0; i < len; i++)
				initGnId(sorProperties.getRelation(i).getConteneur());
		}

		// Empties the configuration cache and the produced entities; idCourant is not reset here,
		// so a second export on the same instance continues numbering from where the first
		// stopped.
		Utils.flushVector(confIfc);
		sddIfc.flush();
		allObjects = null;
	}

	/**
	 * Générer un pseudo id -> idCourant + 1;
	 * 
	 * @return Le pseudo id
	 */
	private int genId() {
		// Pre-increments, so the first id handed out is 1 and 0 stays free to mean "not produced".
		// produceIfc reads idCourant as its new entity's id, so callers call this immediately
		// before it.
		return ++idCourant;
	}

	/**
	 * Initialise la valeur id de chaque sous-gn de gn a -> 0
	 */
	private void initGnId(GenericNode gn) {
		Vector<?> v = null;
		int len = 0;
		if (gn != null) {
			// Recursive reset of the node and all its descendants; a null node or a node without
			// children just stops the descent.
			gn.setId(0);
			v = gn.getChilds();
			if (v != null) {
				len = v.size();
				for (int i = 0; i < len; i++) {
					initGnId((GenericNode) v.get(i));
				}
			}
			v = null;
		}
	}

	/**
	 * Initialise le modele memoire pour l'exportation partielle
	 * 
	 * @param aGid Liste des GlobalId a exporter
	 */
	private void initPartialExport(ArrayList<String> aGid) {
		// A missing relation set comes back as null and the matching add method then does nothing.
		SetOfRelation sorContains = mm.searchSetOfRelation("RelContains");
		SetOfRelation sorFills = mm.searchSetOfRelation("RelFills");
		SetOfRelation sorVoids = mm.searchSetOfRelation("RelVoids");
		// Each pass reads len once, so gids appended during a pass are not walked by that same
		// pass; their ancestors are already covered by the recursion, and the next pass re-reads
		// the size and walks them.
		int len = aGid.size();
		String gid;

		// relation FILLS
		for (int i = 0; i < len; i++) {
			// Fills comes first, then Voids, then Contains, so a container found through Fills is
			// later checked for Voids and Contains, but one found through Contains is never
			// checked for Fills.
			gid = aGid.get(i);
			addObjectForExportWithFills(aGid, gid, sorFills);
		}

		// relation VOIDS
		len = aGid.size();
		// Runs on the list as extended by the Fills pass.
		for (int i = 0; i < len; i++) {
			gid = aGid.get(i);
			addObjectForExportWithVoids(aGid, gid, sorVoids);
		}

		// relation CONTAINS
		len = aGid.size();
		// Runs on the list as extended by both previous passes.
		for (int i = 0; i < len; i++) {
			gid = aGid.get(i);
			addObjectForExportWithContains(aGid, gid, sorContains);
		}

		sorContains = null;
		gid = null;
	}

	/**
	 * Verifie si on va produire un IfcGn particulier
	 * 
	 * @return Différents cas: -1: pas issue de fichier de conf spécial 0: OwnerHistory 1: Application 2: Organization
	 */
	private int isSpecificGn(GenericNode gn) {
		// Exact, case-sensitive comparison on the node name; anything else returns -1.
		if (OWNER.equals(gn.getName())) {
			return TYPE_OWNER;
		} else if (APLICATION.equals(gn.getName())) {
			return TYPE_APLICATION;
		} else if (ORGANIZATION.equals(gn.getName())) {
			return TYPE_ORGANIZATION;
		}
		return -1;
	}

	/**
	 * Produit le milieu du fichier Ifc à partir de chaque objet de sddIfc
	 */
	private void middleFile() {
		AttributeList attList = null;
		String ligneIfc = null;
		// The order of the written lines is the order in which sddIfc enumerates its entries.
		Enumeration<?> ifcObjects = sddIfc.elements();
		IfcObject ifcCourant;

		// Utilisé pour notifier l'avancée à l'observer
		// 25% de la notification totale
		int cpt = 0;
		int total = sddIfc.size();
		// Progress notifications are spread over the 75–100 range. With 1000 entities, modulo is
		// 40, so observers are notified every 40 lines, the first time with 75 + 25·40/1000 = 76.
		// Fewer than 25 entities give modulo 1, so every line notifies.
		double factor = 1.0 / total;
		int modulo = total / 25;
		if (modulo == 0)
			modulo = 1;

		while (ifcObjects.hasMoreElements()) {
			ligneIfc = "";
			ifcCourant = (IfcObject) ifcObjects.nextElement();

			// Builds a line of the form "<id ref> = UPPERCASENAME(attr1,attr2,...);" from the
			// entity's id and its attribute list in position order.
			ligneIfc = ligneIfc
			           + Utils.intToIdRef(ifcCourant.getId())
			           + " = "
			           + ifcCourant.getName().toUpperCase()
			           + "(";

			attList = ifcCourant.getAttributes();

			// The closing ");\n" is only appended after the last attribute, so an entity with an
			// empty attribute list produces no closing text.
			for (int i = 0; i < attList.size(); i++) {
				ligneIfc = ligneIfc + attList.getAttribute(i);
				// Separator choice: a comma between attributes, the terminator after the last one.
				if (i == attList.size() - 1) {
					ligneIfc = ligneIfc + ");\n";
				}
				else {
					ligneIfc = ligneIfc + ",";
				}
			}
			out.write(ligneIfc);
			// The attribute list is flushed once its line has been written.
			attList.flush();
			cpt++;
			// Notifications are sent only every modulo entities, and setChanged is required before
			// each so Observable actually delivers it.
			if (cpt % modulo == 0) {
				setChanged();
				notifyObservers(new Integer((int) (75 + 25 * cpt * factor)));
			}
		}
		ligneIfc = null;
		ifcObjects = null;
	}

	/**
	 * Exportation partielle du fichier
	 * 
	 * @param fileName Nom complet du fichier en sortie
	 * @param aGid Liste des GlobalId a exporter
	 */
	public void partialExport(String fileName, ArrayList<String> aGid) {
		Vector<?> allObject, allSetOfRelation = null;
		GenericNode gn = null;
		String gid = null;
		SetOfRelation setOfRelation = null;
		Relation r = null;

		// Extends aGid with the containers reached through Fills, Voids and Contains before
		// anything is produced, so the object loop below also picks up those containers.
		initPartialExport(aGid);

		// Objets du modele memoire
		allObject = mm.getSetOfObject();
		// Relations du modele memoire
		allSetOfRelation = mm.getAllSetOfRelation();

		// Utilisé pour notifier l'avancée à l'observer
		// 75% de la notification totale pour la construction du modèle IFC
		int modulo = (allObject.size() + allSetOfRelation.size()) / 75;
		// Progress over the first 75 percent counts objects and relation sets (not individual
		// relations). Example: 300 objects and 0 sets give modulo 4 and factor 1/300, so object
		// 150 reports 37.
		double factor = 1.0 / (allObject.size() + allSetOfRelation.size());
		if (modulo == 0)
			modulo = 1;

		for (int i = 0; i < allObject.size(); i++) {
			gn = (GenericNode) allObject.get(i);

			gid = gn.searchAttributeValue("Gid");
			if (gid != null) {
				// Only objects whose Gid is in the expanded list are produced; each produced
				// object gets a fresh number just before produceIfc uses it.
				if (aGid.contains(gid)) {
					genId();
					produceIfc(gn, null, null);
				}
			}
			else {
				// An object without a Gid cannot be matched against the list, so it is reported
				// and skipped.
				Utils.afficheErreur("net.torlatix.ifc.client2ifc.Export",
						"partialExport",
						"Error: l'attribut Gid de l'objet n'existe pas.");
			}

			if (i % modulo == 0) {
				setChanged();
				notifyObservers(new Integer((int) (75 * i * factor)));
			}
		}

		for (int i = 0; i < allSetOfRelation.size(); i++) {
			setOfRelation = (SetOfRelation) allSetOfRelation.get(i);
			for (int j = 0; j < setOfRelation.size(); j++) {
				r = setOfRelation.getRelation(j);
				// A number is drawn for every relation, even one that producePartialIfcRelation
				// then decides not to write, so entity numbers may have gaps.
				genId();
				producePartialIfcRelation(r, aGid);
			}

			if (i % modulo == 0) {
				setChanged();
				notifyObservers(new Integer(
						(int) (75 * (allObject.size() + i) * factor)));
			}
		}

		// Writing happens only after all entities are built; RelGeometry handling edits
		// already-stored placement entities, so earlier writing would miss those edits.
		printFile(fileName);

		// Resets node ids and caches after writing so the model can be exported again.
		flush();

		allObject = null;
		gn = null;
		gid = null;
		File f = new File(fileName);
		JOptionPane.showMessageDialog(null, "Fichier " + f.getName()
		                                    + " export\u00e9.");
	}

	/**
	 * Ecriture dans le fichier du flux de sortie
	 * 
	 * @param fileName Nom complet du fichier en sortie
	 */
	private void printFile(String fileName) {
		try {
			// FileWriter creates or overwrites the target file; if it cannot be opened, the
			// IOException is caught below and nothing is written.
			out = new PrintWriter(new BufferedWriter(new FileWriter(fileName)));
			beginFile(fileName);
			middleFile();
			endFile();

			// Flushing before close pushes the buffered lines to the file; PrintWriter itself does
			// not throw on write errors.
			out.flush();
			out.close();

		}
		catch (IOException ex) {
			// The exception is only logged, so the calling export still runs flush and shows its
			// completion dialog.
			logger.error(ex);
		}
	}

	/**
	 * Produire l'objet Ifc correspondant à partir d'un objet en mémoire. La fonction produceIfc est récursive.
	 * 
	 * @param gn L'élement en mémoire
	 * @param target Le type possible d'un objet
	 * @param nameAtt Le nom de l'attribut stocké dans l'élément gn ou dans ses sous-élement
	 */
	private void produceIfc(GenericNode gn, String target, String nameAtt) {
		IfcObject ifcObj = null;
		AttributeList al = null;
		String attValue;
		String ids = null;
		GenericNode gnCourant = null;
		GenericNode gnChild = null;
		NodeList domChilds = null;
		Element domIfc;
		int posIfc, posMem;
		String nodeName;
		int typeGn;
		Element rootIfc;

		// Computed once per call; it selects the constant values for the three specially named
		// nodes in the String and Enum branches.
		typeGn = isSpecificGn(gn);

		// A target given by the parent's configuration overrides the node's own IFC name, which
		// lets one memory node be written as several different entities.
		if (target == null) {
			rootIfc = searchConfIfc(gn.getNameIfc());
		}
		else {
			rootIfc = searchConfIfc(target);
		}

		/* Verifie le fichier de conf */
		if (rootIfc != null) {
			// The configuration root element's name becomes the entity name, and its id is the
			// number the caller has just drawn with genId.
			ifcObj = new IfcObject(rootIfc.getNodeName());
			ifcObj.setId(idCourant);

			// Only the first production stamps the memory node, so later references to this node
			// reuse that first entity number even if the node is produced again.
			if (gn.getId() == 0) {
				gn.setId(idCourant);
			}

			// nbAtt sizes the attribute list, and each configuration child writes into the slot
			// given by its posIfc attribute.
			int nbAtt = Utils.stringToInt(rootIfc.getAttribute("nbAtt"));
			al = new AttributeList(nbAtt);
			domChilds = rootIfc.getChildNodes();

			// Text and comment nodes of the configuration are skipped; only element children
			// describe attributes.
			for (int i = 0; i < domChilds.getLength(); i++) {
				if (domChilds.item(i).getNodeType() == Node.ELEMENT_NODE) {
					domIfc = (Element) domChilds.item(i);
					nodeName = domIfc.getNodeName();
					posIfc = Utils.stringToInt(domIfc.getAttribute("posIfc"));

					// The nameAtt parameter is consumed by the first value-reading element
					// (String, Enum, Value, MultiValue or IfcValue) and reset to null afterwards,
					// so later elements fall back to their own "name" attribute.
					if (nodeName.equals("String")) {
						if (nameAtt == null)
							nameAtt = domIfc.getAttribute("name");

						if (typeGn != -1) {
							attValue = treatSpecificGn(typeGn, nameAtt);
						}
						else {
							attValue = gn.searchAttributeValue(nameAtt);
						}

						// "$" is the exchange format's unset marker and is kept bare; any other
						// value is quoted, e.g. Wall becomes 'Wall'. A special node whose name has
						// no constant gets "" and so writes ''.
						if (!attValue.equals("$"))
							attValue = "'" + attValue + "'";

						al.setAttribute(posIfc, attValue);
						// Reset so the caller-supplied attribute name is not reused by later
						// elements.
						nameAtt = null;

					}
					else if (nodeName.equals("Enum")) {

						// Enumerations are written between dots, e.g. NOTDEFINED becomes
						// .NOTDEFINED., again leaving "$" bare.
						if (nameAtt == null)
							nameAtt = domIfc.getAttribute("name");

						if (typeGn != -1) {
							attValue = treatSpecificGn(typeGn, nameAtt);
						}
						else {
							attValue = gn.searchAttributeValue(nameAtt);
						}

						if (!attValue.equals("$"))
							attValue = "." + attValue + ".";

						al.setAttribute(posIfc, attValue);
						nameAtt = null;

					}
					else if (nodeName.equals("Value")) {

						if (nameAtt == null)
							nameAtt = domIfc.getAttribute("name");

						// Value attributes are copied raw, with no quoting, for numbers or already
						// formatted text.
						attValue = gn.searchAttributeValue(nameAtt);

						al.setAttribute(posIfc, attValue);
						nameAtt = null;

					}
					else if (nodeName.equals("MultiValue")) {

						if (nameAtt == null)
							nameAtt = domIfc.getAttribute("name");

						attValue = gn.searchAttributeValue(nameAtt);
						// MultiValue wraps the stored text in parentheses, e.g. 1.,2.,3. becomes
						// (1.,2.,3.), unless it is "$".
						if (!attValue.equals("$"))
							attValue = "(" + attValue + ")";
						al.setAttribute(posIfc, attValue);
						nameAtt = null;

					}
					else if (nodeName.equals("Star")) {

						// "*" is the exchange format's marker for a derived attribute.
						al.setAttribute(posIfc, "*");

					}
					else if (nodeName.equals("One")) {

						// A One element has three forms: a child at index posMem, the same node's
						// attribute named by nameAtt written as its own entity, or the same node
						// written again as the target type.
						if (domIfc.hasAttribute("posMem")) {
							posMem = Utils.stringToInt(domIfc.getAttribute("posMem"));
							gnCourant = gn.getChild(posMem);

							if (gnCourant != null) {
								// An unproduced child gets a new number which is written as the
								// reference first; the recursive call then builds the entity under
								// that same number, since genId left it in idCourant. A child
								// already produced is referenced by its stored id.
								if (gnCourant.getId() == 0) {
									al.setAttribute(posIfc, Utils.intToIdRef(genId()));

									// The pending nameAtt, if any, is handed to the child's
									// configuration with the target type.
									if (domIfc.hasAttribute("target")) {
										produceIfc(gnCourant, domIfc
												.getAttribute("target"), nameAtt);
									}
									else {
										produceIfc(gnCourant, null, null);
									}
								}
								else {
									al.setAttribute(posIfc, Utils.intToIdRef(gnCourant.getId()));
								}
							}
						}
						else if (domIfc.hasAttribute("nameAtt")) {

							// The node is written again with the target type, reading the named
							// attribute as its first value; if the node lacks that attribute, the
							// slot is left as the attribute list gives it.
							nameAtt = domIfc.getAttribute("nameAtt");

							if (gn.searchAttribute(nameAtt) != null) {
								al.setAttribute(posIfc, Utils.intToIdRef(genId()));
								produceIfc(gn, domIfc.getAttribute("target"), nameAtt);
							}

							nameAtt = null;

						}
						else {

							// No posMem and no nameAtt: the same node is written as a separate
							// entity of the target type and referenced here.
							al.setAttribute(posIfc, Utils.intToIdRef(genId()));
							produceIfc(gn, domIfc.getAttribute("target"), null);
						}

					}
					else if (nodeName.equals("Group")) {
						// Group lists the children of the posMem child, or of the node itself when
						// posMem is absent.
						if (domIfc.hasAttribute("posMem"))
							gnCourant = gn
									.getChild(Utils.stringToInt(domIfc.getAttribute("posMem")));
						else
							gnCourant = gn;
						if (gnCourant != null) {
							int size;
							ids = "(";
							if (gnCourant.getChilds() != null) {
								size = gnCourant.getChilds().size();
								// Each child becomes a reference in an aggregate; unproduced
								// children are built on demand. Example: children with ids 0 and
								// 12, where genId returns 15, give (#15,#12) if intToIdRef yields
								// #n.
								for (int j = 0; j < size; j++) {
									gnChild = gnCourant.getChild(j);
									if (gnChild != null) {
										if (gnChild.getId() == 0) {
											ids = ids + Utils.intToIdRef(genId());
											produceIfc(gnChild, null, null);
										}
										else {
											ids = ids + Utils.intToIdRef(gnChild.getId());
										}
										if (j == size - 1) {
											ids = ids + ")";
										}
										else {
											ids = ids + ",";
										}
									}
								}
								// The aggregate replaces the slot only when the group node has
								// children; otherwise an error naming the node's Type is shown and
								// the slot keeps its default.
								al.setAttribute(posIfc, ids);
								ids = null;
							}
							else {
								Utils
								        .afficheErreur(
								                "net.torlatix.ifc.client2ifc.Export",
								                "produceIfc",
								                "Manque des geom\u00e9tries "
								                        + gn
								                                .searchAttributeValue("Type")
								                        + " ds le modele m\u00e9moire");
							}
						}
					}
					else if (nodeName.equals("List")) {

						// List writes a two-element aggregate: a reference to the first child of
						// the posMem child, then the raw value of that child's first attribute.
						gnCourant = gn.getChild(Utils.stringToInt(domIfc.getAttribute("posMem")));

						if (gnCourant != null) {

							ids = "(";

							if (gnCourant.getChilds() != null) {

								// The first child is built on demand when its id is still 0, in
								// the same way as for One.
								if (gnCourant.getChild(0).getId() == 0) {
									ids = ids + Utils.intToIdRef(genId());
									produceIfc(gnCourant.getChild(0), null, null);
								}
								else {
									ids = ids + Utils.intToIdRef(gnCourant.getChild(0).getId());
								}

								ids = ids + ",";
							}
							if (gnCourant.getAttributes() != null) {
								ids = ids + (String) gnCourant.getAttribute(0).getValue() + ")";
							}
							al.setAttribute(posIfc, ids);
							ids = null;
						}

					}
					else if (nodeName.equals("IfcValue")) {

						if (nameAtt == null)
							nameAtt = domIfc.getAttribute("name");

						attValue = gn.searchAttributeValue(nameAtt);
						// IfcValue formatting depends on the content: numbers stay bare, T and F
						// become logicals, IFC-typed text stays as is, anything else is quoted.
						attValue = treatTypeIfcValue(attValue);
						al.setAttribute(posIfc, attValue);
						nameAtt = null;

					}
					else if (nodeName.equals("Select")) {

						// Select first looks for a child node with the configured name and writes
						// a reference to it, producing it when unproduced.
						gnCourant = gn.searchChild(domIfc.getAttribute("name"));

						if (gnCourant != null) {
							if (gnCourant.getId() == 0) {
								al.setAttribute(posIfc, Utils.intToIdRef(genId()));
								produceIfc(gnCourant, null, null);
							}
							else {
								al.setAttribute(posIfc, Utils.intToIdRef(gnCourant.getId()));
							}
						}
						else {
							// Without such a child the value is taken from the node's attribute of
							// that name instead.
							String att = gn.searchAttributeValue(domIfc.getAttribute("name"));

							// si la chaine de caracteres commence par IFC (on
							// considère que c'est un type ifc) ne rien mettre
							// entre quote
							// sinon, on met des quotes
							if (att.length() < 3 || !att.substring(0, 3).equalsIgnoreCase("IFC")) {
								// Text of fewer than three characters, or not starting with IFC in
								// any case, is quoted; text like IFCLABEL('x') is a typed value
								// and stays unquoted.
								attValue = "'" + att + "'";
							}
							else {
								attValue = att;
							}
							al.setAttribute(posIfc, attValue);

						}
					}
				}
			}
			ifcObj.setAtttributes(al);
			// Entities are keyed by the decimal string of their number; RelGeometry handling later
			// looks up placement entities with the same key.
			sddIfc.addIfc(Integer.toString(ifcObj.getId()), ifcObj);
		}
		else {
			// Without a configuration no entity is stored, although the caller has already drawn a
			// number and may have written a reference to it.
			String s = "";
			if (target == null) {
				s = gn.getNameIfc();
			}
			else {
				s = target;
			}
			Utils.afficheErreur("net.torlatix.ifc.client2ifc.Export",
					"produceIfc", "Manque un fichier de conf " + s);
		}

		nameAtt = null;
		attValue = null;
		ids = null;
		ifcObj = null;
		rootIfc = null;
		al = null;
		domIfc = null;
		gnCourant = null;

	}

	/**
	 * Produire l'objet Ifc correspondant à partir d'un objet Relation en mémoire
	 * 
	 * @param r La relation en mémoire
	 */
	private void produceIfcRelation(Relation r) {
		IfcObject ifcObj = null;
		AttributeList al = null;
		Element rootIfc = null;
		Element domIfc = null;
		NodeList domChilds = null;
		String nameAtt = null;
		int pos, posMem;
		String type = null;
		String ids = null;
		GenericNode gnCourant = null;

		System.out.println("-> Export ligne 747 : " + r.getName());
		System.out.println("-> Export ligne 748 : " + "RelGeometry");

		// RelGeometry relations produce no entity of their own; they only link placements in the
		// else branch.
		if (!r.getName().equals("RelGeometry")) {
			rootIfc = searchConfIfc(r.getNameIfc());

			// The relation entity uses the number drawn by totalExport just before this call.
			ifcObj = new IfcObject(rootIfc.getNodeName());
			ifcObj.setId(idCourant);
			int nbAtt = Utils.stringToInt(rootIfc.getAttribute("nbAtt"));
			al = new AttributeList(nbAtt);
			domChilds = rootIfc.getChildNodes();
			for (int i = 0; i < domChilds.getLength(); i++) {
				if (domChilds.item(i).getNodeType() == Node.ELEMENT_NODE) {
					domIfc = (Element) domChilds.item(i);
					nameAtt = domIfc.getNodeName();
					pos = Utils.stringToInt(domIfc.getAttribute("posIfc"));

					if (nameAtt.equals("Conteneur")) {
						// The container is referenced, and built first if no entity exists for it
						// yet.
						if (r.getConteneur().getId() == 0) {
							al.setAttribute(pos, Utils.intToIdRef(genId()));
							produceIfc(r.getConteneur(), null, null);
						}
						else {
							al.setAttribute(pos, Utils.intToIdRef(r.getConteneur().getId()));
						}

					}
					else if (nameAtt.equals("Contenu")) {
						// The configuration's type attribute chooses between a single reference
						// and an aggregate of all contenus.
						type = domIfc.getAttribute("type");
						ids = "";
						if (type.equals("One")) {
							// One takes the first contenu's id without building it; this works
							// because totalExport builds every object before any relation. An
							// empty contenu leaves ids empty and the slot untouched.
							if (r.getContenu().size() != 0) {
								GenericNode gnCont = r.getContenu().get(0);
								ids = Utils.intToIdRef(gnCont.getId());
							}
						}
						else if (type.equals("Group")) {
							// Builds an aggregate such as (#4,#9) from every contenu's stored id;
							// with no contenus it stays "(" and is still written.
							ids = "(";
							for (int j = 0; j < r.getContenu().size(); j++) {
								gnCourant = r.getContenu().get(j);
								ids = ids + "#" + gnCourant.getId();
								if (j == r.getContenu().size() - 1) {
									ids = ids + ")";
								}
								else {
									ids = ids + ",";
								}
							}
						}
						else {
							Utils.afficheErreur("net.torlatix.ifc.client2ifc.Export",
									"produceIfcRelation",
									"Erreur de fichier de conf relation: "
									        + r.getNameIfc()
									        + " ,Type d'attribut non valide = "
									        + type);
						}
						// An empty ids (One with no contenu, or an invalid type) leaves the slot
						// at its default.
						if (!ids.equals("")) {

							al.setAttribute(pos, ids);
						}

					}
					else if (nameAtt.equals("String")) {
						al.setAttribute(pos, "'"
						        + r.searchAttributeValue(domIfc.getAttribute("name")) + "'");

					}
					else if (nameAtt.equals("Enum")) {
						al.setAttribute(pos, "."
						        + r.searchAttributeValue(domIfc.getAttribute("name")) + ".");
					}
					else if (nameAtt.equals("MultiValue")) {
						// A stored value of exactly two characters is written as "()"; any other
						// value is wrapped in parentheses.
						if ((r.searchAttributeValue(domIfc.getAttribute("name"))).length() == 2) {
							al.setAttribute(pos, "()");
						}
						else
							al.setAttribute(pos, "("
							        + r.searchAttributeValue(domIfc.getAttribute("name")) + ")");
					}
					else if (nameAtt.equals("One")) {
						// A relation child at posMem is referenced, built when unproduced; without
						// that child the slot is set to "$".
						posMem = Utils.stringToInt(domIfc.getAttribute("posMem"));

						gnCourant = r.getChild(posMem);
						if (gnCourant != null) {
							if (gnCourant.getId() == 0) {
								al.setAttribute(pos, Utils.intToIdRef(genId()));
								produceIfc(gnCourant, null, null);
							}
							else {
								al.setAttribute(pos, Utils.intToIdRef(gnCourant.getId()));
							}
						}
						else {
							al.setAttribute(pos, "$");
						}
					}
					else {
						Utils.afficheErreur("net.torlatix.ifc.client2ifc.Export",
								"produceIfcRelation",
								"Erreur de fichier de conf relation: " + r.getNameIfc());
					}
				}
			}
			ifcObj.setAtttributes(al);
			sddIfc.addIfc(Integer.toString(ifcObj.getId()), ifcObj);
		}
		else {
			System.out.println("-> Export ligne 866 : passage par le else");
			GenericNode gnPlacement;
			// RelGeometry rewrites attribute 1 of each contenu's placement entity so it references
			// the container's placement entity.
			gnCourant = r.getConteneur();
			gnPlacement = gnCourant.searchChild("Placement");
			int idPlacementConteneur = gnPlacement.getId();
			// A container named Fictif whose placement has not been built yet gets it built here,
			// with a freshly drawn number, so its id is known.
			if ((gnCourant.getName().equalsIgnoreCase("Fictif")) && (idPlacementConteneur == 0)) {
				genId();
				produceIfc(gnPlacement, null, null);
				idPlacementConteneur = gnPlacement.getId();
			}
			int idPlacementContenu;
			// Each contenu named Fictif gets the same on-demand placement build before its stored
			// entity is looked up by id.
			for (int i = 0; i < r.getContenu().size(); i++) {
				gnCourant = r.getContenu().get(i);
				gnPlacement = gnCourant.searchChild("Placement");
				idPlacementContenu = gnPlacement.getId();
				if ((gnCourant.getName().equalsIgnoreCase("Fictif")) && (idPlacementContenu == 0)) {
					genId();
					produceIfc(gnPlacement, null, null);
					idPlacementContenu = gnPlacement.getId();
				}
				System.out.println("-> Cl\u00e9 cherch\u00e9e : " + sddIfc.getIfc(Integer.toString(idPlacementContenu)));
				ifcObj = sddIfc.getIfc(Integer.toString(idPlacementContenu));
				System.out.println("Erreur!!!!");
				// Edits the stored entity in place; the change appears in the file because writing
				// happens only after all relations are processed.
				ifcObj.getAttributes().setAttribute(1, Utils.intToIdRef(idPlacementConteneur));
			}
		}
		ifcObj = null;
		al = null;
		rootIfc = null;
		domIfc = null;
		domChilds = null;
		nameAtt = null;
		type = null;
		ids = null;
		gnCourant = null;
	}

	/**
	 * Produire l'objet Ifc correspondant à partir d'un objet Relation en mémoire dans le cas d'une exportation partielle
	 * 
	 * @param aGid Liste des GlobalId a exporter
	 */
	private void producePartialIfcRelation(Relation r, ArrayList<String> aGid) {

		IfcObject ifcObj = null;
		AttributeList al = null;
		Element rootIfc = null;
		Element domIfc = null;
		NodeList domChilds = null;
		String nameAtt = null;
		int pos, posMem;
		String type = null;
		String ids = null;
		GenericNode gnCourant = null;
		GenericNode gnPlacement = null;
		String gidConteneur, gidContenu;
		Vector<?> contenu = null;
		boolean produceRelation = false;

		// In partial export only the relations passing the checks below are built, so the file
		// references only exported objects.
		if (r.getName().equals("RelGeometry")) {
			boolean treat = false;
			gnCourant = r.getConteneur();
			gnPlacement = gnCourant.searchChild("Placement");
			int idPlacementContenu, idPlacementConteneur = gnPlacement.getId();
			// When the container is a Fictif with an unbuilt placement, the placement is built
			// here and treat forces the relation to be handled even though Fictif may lack an
			// exported Gid.
			if ((gnCourant.getName().equalsIgnoreCase("Fictif")) && (idPlacementConteneur == 0)) {
				genId();
				produceIfc(gnPlacement, null, null);
				idPlacementConteneur = gnPlacement.getId();
				treat = true;
			}

			gidConteneur = r.getConteneur().searchAttributeValue("Gid");
			// Placements are only relinked when the container was just built or is exported.
			if ((treat) || (aGid.contains(gidConteneur))) {
				gnCourant = r.getConteneur();
				gnPlacement = gnCourant.searchChild("Placement");
				idPlacementConteneur = gnPlacement.getId();
				for (int i = 0; i < r.getContenu().size(); i++) {
					treat = false;
					gnCourant = r.getContenu().get(i);
					gnPlacement = gnCourant.searchChild("Placement");
					idPlacementContenu = gnPlacement.getId();
					if ((gnCourant.getName().equalsIgnoreCase("Fictif")) && (idPlacementContenu == 0)) {
						genId();
						produceIfc(gnPlacement, null, null);
						idPlacementContenu = gnPlacement.getId();
						treat = true;
					}

					// A contenu's placement is relinked only if it was just built here or its
					// owner is exported, since unexported objects have no stored entity.
					if ((treat) || (aGid.contains(gnCourant.searchAttributeValue("Gid")))) {
						ifcObj = sddIfc.getIfc(Integer.toString(idPlacementContenu));
						ifcObj.getAttributes().setAttribute(
								1,
								Utils.intToIdRef(idPlacementConteneur));
					}
				}
			}
		}
		else if (r.getName().equals("RelConnects")) {
			// Connects requires both the container and the first contenu to be exported.
			gidConteneur = r.getConteneur().searchAttributeValue("Gid");
			gidContenu = r.getContenu().get(0).searchAttributeValue("Gid");
			if ((aGid.contains(gidConteneur)) && (aGid.contains(gidContenu)))
				produceRelation = true;
		}
		else if (r.getName().equals("RelProperties")) {
			// Properties are written as soon as any contenu is exported; the loop stops at the
			// first match.
			contenu = r.getContenu();
			for (int j = 0; (j < contenu.size()) && (!produceRelation); j++) {
				gidContenu = ((GenericNode) contenu.get(j)).searchAttributeValue("Gid");
				if (aGid.contains(gidContenu))
					produceRelation = true;
			}
		}
		else if (r.getName().equals("RelVoids")) {
			// Voids requires both ends exported, as for Connects.
			gidConteneur = r.getConteneur().searchAttributeValue("Gid");
			gidContenu = r.getContenu().get(0).searchAttributeValue("Gid");
			if ((aGid.contains(gidConteneur)) && (aGid.contains(gidContenu)))
				produceRelation = true;
		}
		else if (r.getName().equals("RelFills")) {
			// Fills requires both ends exported, as for Connects.
			gidConteneur = r.getConteneur().searchAttributeValue("Gid");
			gidContenu = r.getContenu().get(0).searchAttributeValue("Gid");
			if ((aGid.contains(gidConteneur)) && (aGid.contains(gidContenu)))
				produceRelation = true;
		}
		else if (r.getName().equals("RelSpaceBoundary")) {
			// Space boundaries require the container plus at least one exported contenu.
			if (aGid.contains(r.getConteneur().searchAttributeValue("Gid")))
				produceRelation = true;

			// The flag is cleared and set again only if some contenu is exported.
			if (produceRelation) {
				produceRelation = false;
				contenu = r.getContenu();
				for (int j = 0; (j < contenu.size()) && (!produceRelation); j++) {
					gidContenu = ((GenericNode) contenu.get(j)).searchAttributeValue("Gid");
					if (aGid.contains(gidContenu))
						produceRelation = true;
				}
			}
		}
		else if (r.getName().equals("RelContains")) {
			// Contains requires the container plus at least one exported contenu.
			if (aGid.contains(r.getConteneur().searchAttributeValue("Gid")))
				produceRelation = true;

			if (produceRelation) {
				contenu = r.getContenu();
				produceRelation = false;
				for (int j = 0; (j < contenu.size()) && (!produceRelation); j++) {
					gidContenu = ((GenericNode) contenu.get(j)).searchAttributeValue("Gid");
					if (aGid.contains(gidContenu))
						produceRelation = true;
				}
			}
		}

		// Relations with any other name never reach this point, since produceRelation stays false
		// for them.
		if (produceRelation) {
			rootIfc = searchConfIfc(r.getNameIfc());
			ifcObj = new IfcObject(rootIfc.getNodeName());
			ifcObj.setId(idCourant);
			int nbAtt = Utils.stringToInt(rootIfc.getAttribute("nbAtt"));
			al = new AttributeList(nbAtt);
			domChilds = rootIfc.getChildNodes();
			for (int i = 0; i < domChilds.getLength(); i++) {
				if (domChilds.item(i).getNodeType() == Node.ELEMENT_NODE) {
					domIfc = (Element) domChilds.item(i);
					nameAtt = domIfc.getNodeName();
					pos = Utils.stringToInt(domIfc.getAttribute("posIfc"));

					if (nameAtt.equals("Conteneur")) {
						if (r.getConteneur().getId() == 0) {
							al.setAttribute(pos, Utils.intToIdRef(genId()));
							produceIfc(r.getConteneur(), null, null);
						}
						else {
							al.setAttribute(pos, Utils.intToIdRef(r.getConteneur().getId()));
						}

					}
					else if (nameAtt.equals("Contenu")) {
						type = domIfc.getAttribute("type");
						ids = "";
						if (type.equals("One")) {
							if (r.getContenu().size() != 0) {
								GenericNode gnCont = r.getContenu().get(0);
								// The filters above guarantee that the first contenu is exported
								// for Connects, Voids and Fills, so its id is set.
								ids = Utils.intToIdRef(gnCont.getId());
							}
						}
						else if (type.equals("Group")) {
							// Only exported contenus are referenced, each followed by a comma.
							// Example: ids 7, unexported, 9 give "(#7,#9," and then "(#7,#9)".
							ids = "(";
							for (int j = 0; j < r.getContenu().size(); j++) {
								gnCourant = r.getContenu().get(j);
								// seuls les objets exportes sont references
								gidContenu = gnCourant.searchAttributeValue("Gid");
								if (aGid.contains(gidContenu))
									ids = ids + "#" + gnCourant.getId() + ",";
							}
							// remplace la derniere virgule (ou la parenthese ouvrante si aucun objet) par ")"
							ids = ids.substring(0, ids.length() - 1) + ")";
						}
						else {
							Utils.afficheErreur("net.torlatix.ifc.client2ifc.Export",
									"produceIfcRelation",
									"Erreur de fichier de conf relation: "
									        + r.getNameIfc()
									        + " ,Type d'attribut non valide = "
									        + type);
						}
						// A lone ")" (no exported contenu) or an empty string leaves the slot
						// unset.
						if (!ids.equals(")")) {
							if (!ids.equals("")) {

								al.setAttribute(pos, ids);
							}
						}
					}
					else if (nameAtt.equals("String")) {
						al.setAttribute(pos, "'"
						        + r.searchAttributeValue(domIfc.getAttribute("name")) + "'");

					}
					else if (nameAtt.equals("Enum")) {
						al.setAttribute(pos, "."
						        + r.searchAttributeValue(domIfc.getAttribute("name")) + ".");
					}
					else if (nameAtt.equals("MultiValue")) {
						if ((r.searchAttributeValue(domIfc.getAttribute("name"))).length() == 2) {
							al.setAttribute(pos, "()");
						}
						else
							al.setAttribute(pos, "("
							        + r.searchAttributeValue(domIfc.getAttribute("name")) + ")");
					}
					else if (nameAtt.equals("One")) {
						// Same as the full export: a child at posMem is referenced and built when
						// unproduced, otherwise "$".
						posMem = Utils.stringToInt(domIfc.getAttribute("posMem"));

						gnCourant = r.getChild(posMem);
						if (gnCourant != null) {
							if (gnCourant.getId() == 0) {
								al.setAttribute(pos, Utils.intToIdRef(genId()));
								produceIfc(gnCourant, null, null);
							}
							else {
								al.setAttribute(pos, Utils.intToIdRef(gnCourant.getId()));
							}
						}
						else {
							al.setAttribute(pos, "$");
						}
					}
					else {
						Utils.afficheErreur("net.torlatix.ifc.client2ifc.Export",
								"produceIfcRelation",
								"Erreur de fichier de conf relation: " + r.getNameIfc());
					}
				}
			}
			ifcObj.setAtttributes(al);
			sddIfc.addIfc(Integer.toString(ifcObj.getId()), ifcObj);
		}

		ifcObj = null;
		al = null;
		rootIfc = null;
		domIfc = null;
		domChilds = null;
		nameAtt = null;
		type = null;
		ids = null;
		gnCourant = null;
	}

	/**
	 * Recherche et charge le fichier de configuration Ifc.
	 * 
	 * @param nameIfc le nom de l'objet Ifc
	 * @return element DOM du fichier chargé
	 */
	public Element searchConfIfc(String nameIfc) {
		Element rootIfc;

		// Cached configurations are returned without touching the resources; the name match is
		// case-insensitive.
		rootIfc = contains(nameIfc);
		if (rootIfc != null)
			return rootIfc;

		// Called before every uncached build, with the same folder that buildDom then reads from.
		Utils.preLoadCacheFiles("net/torlatix/spec/exp/ifc2x3/");
		rootIfc = Utils.buildDom("net/torlatix/spec/exp/ifc2x3/" + nameIfc);

		// Only successful loads are cached, so a missing configuration is looked up again on every
		// request and yields null each time.
		if (rootIfc != null) {
			confIfc.add(rootIfc);
		}
		return rootIfc;
	}

	/**
	 * Exportation de tout le fichier d'entrée
	 * 
	 * @param fileName Nom complet du fichier en sortie
	 */
	public void totalExport(String fileName) {

		GenericNode gn = null;
		Vector<?> allObject, allSetOfRelation = null;
		SetOfRelation setOfRelation = null;
		Relation r = null;

		// Objets du modele memoire
		allObject = mm.getSetOfObject();
		// Relations du modele memoire
		allSetOfRelation = mm.getAllSetOfRelation();

		// Utilisé pour notifier l'avancée à l'observer
		// 75% de la notification totale pour la construction du modèle IFC
		int modulo = (allObject.size() + allSetOfRelation.size()) / 75;
		// Same 75 percent progress scheme as partialExport: notifications every modulo objects or
		// relation sets.
		double factor = 1.0 / (allObject.size() + allSetOfRelation.size());
		if (modulo == 0)
			modulo = 1;

		for (int i = 0; i < allObject.size(); i++) {
			// Every object gets a new number and entity, even if it was already built as another
			// object's child; its node keeps the id from its first build.
			genId();
			gn = (GenericNode) allObject.get(i);
			produceIfc(gn, null, null);

			if (i % modulo == 0) {
				setChanged();
				notifyObservers(new Integer((int) (75 * i * factor)));
			}
		}

		for (int i = 0; i < allSetOfRelation.size(); i++) {
			setOfRelation = (SetOfRelation) allSetOfRelation.get(i);
			for (int j = 0; j < setOfRelation.size(); j++) {
				r = setOfRelation.getRelation(j);
				// A number is drawn for every relation, including RelGeometry ones which store no
				// entity under it.
				genId();
				produceIfcRelation(r);
			}

			if (i % modulo == 0) {
				setChanged();
				notifyObservers(new Integer(
						(int) (75 * (allObject.size() + i) * factor)));
			}
		}

		// Writing waits until all relations have run, so placement edits made for RelGeometry are
		// included.
		printFile(fileName);

		// Resets node ids and caches so another export can start from unproduced nodes.
		flush();

		allSetOfRelation = null;
		setOfRelation = null;
		r = null;
		allObject = null;
		File f = new File(fileName);
		JOptionPane.showMessageDialog(null, "Fichier " + f.getName()
		                                    + " export\u00e9.");
	}

	/**
	 * 
	 * @param type le type de GenericNode
	 * @param nameAtt le nom déclaré dans le fichier de conf
	 * @return La valeur constante associée à "nameAtt" pour ce type, ou une chaîne vide
	 */
	private String treatSpecificGn(int type, String nameAtt) {
		// Unmatched names return "", which the String branch writes as ''.
		String value = "";
		// Each type answers only the attribute names tested in its case; for example, an owner
		// node asked for ChangeAction gets NOCHANGE.
		switch (type) {
			case TYPE_OWNER:
				if ("ChangeAction".equals(nameAtt))
					value = "NOCHANGE";
				break;

			case TYPE_APLICATION:
				if ("Version".equals(nameAtt))
					value = "v1.0";
				else if ("FullName".equals(nameAtt))
					value = "ACME3D-Studio";
				else if ("Identifier".equals(nameAtt))
					value = "AcmeIfcUtility";
				break;

			case TYPE_ORGANIZATION:
				if ("Name".equals(nameAtt))
					value = "ACME3D-Works";
				break;
		}
		return value;
	}

	/**
	 * Renvoie une chaine conforme au type de l'ValueType selon la chaine transmise en paramètre
	 * 
	 * @param v La valeur de l'IfcValue
	 * @return Le résultat après traitement
	 */
	private String treatTypeIfcValue(String v) {
		// Null passes through unchanged, so the caller stores null in the attribute slot.
		if (v == null) {
			return null;
		}
		else {
			try {
				// Any text Double.parseDouble accepts, such as "2.5" or "1e3", is treated as a
				// number and written without quotes.
				Double.parseDouble(v);
				// si on arrive la la conversion en double est correcte, le
				// paramètre est un nombre pur et dans ce cas on ne rajoute pas
				// de quotes
				return v;
			}
			catch (NumberFormatException e) {
				// The exact strings T and F become the logical literals .T. and .F.
				if (v.equals("T")) {
					return ".T.";
				}
				else if (v.equals("F")) {
					return ".F.";
				}
				else if (v.length() > 2) {
					// Text longer than two characters that starts with IFC, in any case, is
					// treated as a typed value and kept as is.
					if ("IFC".equalsIgnoreCase(v.substring(0, 3))) {
						return v;
					}
				}
				// Everything else is quoted, e.g. abc becomes 'abc'.
				return "'" + v + "'";
			}
		}
	}
}
