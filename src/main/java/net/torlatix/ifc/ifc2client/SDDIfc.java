package net.torlatix.ifc.ifc2client;

import java.util.Hashtable;
import java.util.Observable;
import java.util.Vector;

import net.torlatix.ifc.ErrorConstants;
import net.torlatix.ifc.Utils;
import net.torlatix.ifc.client.Attribute;
import net.torlatix.ifc.client.GenericNode;
import net.torlatix.ifc.client.Relation;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 *
 * <pre>
 * Classe representant la structure de donnee des objets ifc importes.
 * L'objet doit etre present dans la libraire et son pere parent etre importe.
 * </pre>
 */

@SuppressWarnings("deprecation")
public class SDDIfc extends Observable implements ErrorConstants {

	/** objet static error. */
	private static int globalError = 0;

	/** objet static type ifc. */
	private static String typeIfc;

	/**
	 * Retourne globalError.
	 * 0: tout est ok!
	 * @return  globalError
	 */
	public static int getError() {

		return globalError;

	}

	/**
	 * Retourne le type d'ifc.
	 * @return  typeIfc
	 */
	public static String getTypeIfc() {

		return typeIfc;

	}

	/**
	 * Recherche fichier conf ifc.
	 *
	 * @param nameIfc nom du fichier conf ifc
	 *
	 * @return l'element Dom correspondant au fichier conf.
	 */
	public static Element searchConfIfc(String nameIfc) {

		// The configuration path depends on the static typeIfc, so setTypeIfc must be called
		// before any lookup.
		Utils.preLoadCacheFiles("net/torlatix/spec/imp/" + typeIfc + "/");
		return Utils.buildDom("net/torlatix/spec/imp/" + typeIfc + "/" + nameIfc.toLowerCase());

	}

	/**
	 * Recherche fichier conf memoryModel.
	 *
	 * @param nameMemory nom du fichier conf memoryModel.
	 *
	 * @return l'element Dom correspondant au fichier conf.
	 */
	public static Element searchConfMemoryModel(String nameMemory) {

		Utils.preLoadCacheFiles("net/torlatix/spec/memorymodel/");
		return Utils.buildDom("net/torlatix/spec/memorymodel/" + nameMemory.toLowerCase());

	}

	/**
	 * <pre>
	 * Set globalError.
	 * 0: tout est ok!
	 * </pre>
	 *
	 * @param error erreur
	 */
	public static void setError(int error) {

		globalError = error;
		return;

	}

	/**
	 * Set TypeIfc_.
	 *
	 * @param t type d'ifc.
	 */
	public static void setTypeIfc(String t) {

		typeIfc = t;
		return;

	}

	/** Taille de la SDDIfc. */
	private final int size;

	/** Stocke les IfcDatas. */
	private Hashtable<String, IfcData> ifcDatas;

	/**
	 * Constructeur.
	 * @param size taille pour hashTable.
	 */

	public SDDIfc(int size) {

		this.size = size;

		this.ifcDatas = new Hashtable<String, IfcData>(size);

		return;

	}

	// //////////////////////////Construire l objet memoire////////////

	/**
	 * Complete l'attribut d'un objet memoire.
	 *
	 * @param ifcData ifcData
	 * @param domMemory document dom d'un objet memoire
	 */

	private void buildAtt(IfcData ifcData, Element domMemory) {

		Element domIfc;

		Element rootIfc = searchConfIfc(ifcData.getNameIfc());

		NodeList domChilds;

		int i, numAtt;

		Vector<?> pos;

		domChilds = rootIfc.getElementsByTagName(domMemory.getAttribute("name"));

		if (domChilds.getLength() != 0) {

			domIfc = (Element)domChilds.item(0);

			pos = Utils.stringPosToListPos(domIfc.getAttribute("pos"));

			if (pos != null) {

				IfcData ifcCourant = ifcData;

				// Walks all but the last pos element as references (e.g. pos 3,2 reads attribute 3
				// as an id, then attribute 2 of that entry); a broken link makes ifcCourant null
				// and the step below is skipped.
				for (i = 0; i < pos.size() - 1; i++) {

					numAtt = ((Integer) pos.get(i)).intValue();
					ifcCourant = searchIfcData(ifcCourant, numAtt);

				}

				numAtt = ((Integer) pos.get(pos.size() - 1)).intValue();

				if (ifcCourant != null) {

					if (domMemory.getNodeName().equals("Attribute")) {

						// ajout dans l objet memoire de l'attribut
						String nameAtt = domMemory.getAttribute("name");
						String typeAtt = domMemory.getAttribute("type");
						String valueAtt = ifcCourant.getAttIfc(numAtt);

						if (typeAtt.equals("Integer")) {

							// Integer values keep only the part before the first dot, so 12.0
							// becomes 12.
							int indexOf = valueAtt.indexOf(".");

							if (indexOf > -1) {
								valueAtt = valueAtt.substring(0, valueAtt.indexOf("."));
							}

						}

						((GenericNode)ifcData.getMemoryObject()).addAttribute(new Attribute(nameAtt, typeAtt, valueAtt));


						nameAtt = null;
						typeAtt = null;
						valueAtt = null;

						// Construction d'un ressource

					} else if (domMemory.getNodeName().equals("Ressource")) {

						int posMem = Utils.stringToInt(domMemory.getAttribute("pos"));

						if (domIfc.getAttribute("type").equals("One")) {

							ifcCourant = searchIfcData(ifcCourant, numAtt);

							if (ifcCourant != null) {

								Object memoryObject = ifcCourant.getMemoryObject();

								if (memoryObject instanceof GenericNode) {

									((GenericNode)ifcData.getMemoryObject()).setChild(
											posMem,
											(GenericNode) memoryObject);

								}

							}

						} else if (domIfc.getAttribute("type").equals("Group")) {

							// A dollar sign marks an unset attribute, so no group is built for it.
							if (!ifcCourant.getAttIfc(numAtt).equals("$")) {

								Vector<?> listId = Utils.idsToList(ifcCourant.getAttIfc(numAtt));

								int len = listId.size();

								if (len != 0) {

									GenericNode gnGroup = new GenericNode(domMemory.getAttribute("name"), "Group");
									gnGroup.initChildList(len);

									for (i = 0; i < len; i++) {

										ifcCourant = this.getIfcData((String) listId.get(i));

										if (ifcCourant != null) {

											Object memoryObject = ifcCourant.getMemoryObject();

											if (memoryObject instanceof GenericNode) {
												gnGroup.setChild(i, (GenericNode) memoryObject);
											} else {
												Utils.afficheErreur("net.torlatix.ifc.ifc2client.SDDIfc", "buildAtt", "Attention il manque type d'objet Ifc.");
											}

										}

									}

									((GenericNode)ifcData.getMemoryObject()).setChild(posMem, gnGroup);

									Utils.flushVector(listId);

								}

							}

						} else if (domIfc.getAttribute("type").equals("List")) {

							Vector<?> list = Utils.stringListToList(ifcCourant.getAttIfc(numAtt));
							GenericNode gnList = new GenericNode(domMemory.getAttribute("name"), "List");

							int len = list.size();
							String s = "";

							for (i = 0; i < len; i++) {

								s = (String) list.get(i);

								// Items starting with a hash are entity references; every other
								// item is stored as a Float value.
								if (s.substring(0, 1).equals("#")) {

									ifcCourant = getIfcData(s);

									if (ifcCourant != null) {

										Object memoryObject = ifcCourant.getMemoryObject();

										if (memoryObject instanceof GenericNode) {
											gnList.addChild((GenericNode) memoryObject);
										}

									}

								} else {

									// ajout dans l'objet memoire de l'ensemble de reel
									gnList.addAttribute(new Attribute("Value", "Float", s));

								}

							}

							((GenericNode)ifcData.getMemoryObject()).setChild(posMem, gnList);

							Utils.flushVector(list);

							s = null;

						} else {

							Utils.afficheErreur("net.torlatix.ifc.ifc2client.SDDIfc",
									"buildAtt",
									"Valeur du type dans le fichier de conf ifc invalide.");

						}

						// Construction select (Un ressource a une liste d'attributs)
					} else if (domMemory.getNodeName().equals("Select")) {

						String att = ifcCourant.getAttIfc(numAtt);

						if (!att.equals("$")) {

							char c = att.charAt(0);

							if (c == '#') {

								int posMem = Utils.stringToInt(domMemory.getAttribute("pos"));

								ifcCourant = searchIfcData(ifcCourant, numAtt);
								if (ifcCourant != null) {

									Object memoryObject = ifcCourant.getMemoryObject();
									if (memoryObject instanceof GenericNode) {
										((GenericNode)ifcData.getMemoryObject()).setChild(posMem, (GenericNode) memoryObject);
									}

								}

								// Construction d'un attribut simple
							} else {

								String nameAtt = domMemory.getAttribute("name");
								String typeAtt = domMemory.getAttribute("type");
								((GenericNode)ifcData.getMemoryObject()).addAttribute(new Attribute(nameAtt, typeAtt, att));

							}

						}

					} else {

						Utils.afficheErreur("net.torlatix.ifc.ifc2client.SDDIfc",
								"buildAtt",
								"Erreur fichier de conf memoryModel, nom d'attribut invalide " + domMemory.getNodeName());

					}

				}

				//flush
				ifcCourant = null;

			} else {

				Utils.afficheErreur("net.torlatix.ifc.ifc2client.SDDIfc",
						"buildRelation",
						"Erreur ds les vecteur des pos (voir fichier de conf)." );

			}

			//flush
			Utils.flushVector(pos);

		}

		return;

	}

	/**
	 * Complete l'objet memoire passe en parametre.
	 *
	 * @param ifcData ifcData
	 */

	private void buildMemoryObject(IfcData ifcData) {

		Element rootMemory;
		String nameMemory;

		// verifier le type de memoryObject.
		if (ifcData.getMemoryObject() instanceof Relation) {

			buildRelation(ifcData);

			// sinon c'est un objet
		} else if (ifcData.getMemoryObject() instanceof GenericNode) {

			// chercher fichier conf memory
			nameMemory = ((GenericNode) ifcData.getMemoryObject()).getName();

			rootMemory = searchConfMemoryModel(nameMemory);

			if (rootMemory != null) {

				// construction memoryObject.
				buildObject(ifcData, rootMemory);

			} else {

				Utils.afficheErreur("net.torlatix.ifc.ifc2client.SDDIfc",
						"buildMemoryObject",
						"Il manque le fichier " + nameMemory + " dans les fichiers de conf memoryModel.");


			}

			// flush
			nameMemory = null;

		} else {

			Utils.afficheErreur("net.torlatix.ifc.ifc2client.SDDIfc",
					"buildMemoryObject",
					"Type memoryObject inconnu.");

		}

		return;

	}

	/**
	 * Construit l'objet memoire.
	 *
	 * @param ifcData ifcData
	 * @param rootMemory l'element Dom correspondant au fichier conf.
	 */

	private void buildObject(IfcData ifcData, Element rootMemory) {

		// chercher nombre de fils de l'objet memoire
		int nbRessource = Utils.stringToInt(rootMemory.getAttribute("nbRessource"));

		// initialiser nombre de fils
		if (nbRessource != 0) {
			((GenericNode) ifcData.getMemoryObject()).initChildList(nbRessource);
		}

		// initialise la liste d'attributs -> 1
		((GenericNode) ifcData.getMemoryObject()).initAttributeList(1);


		//////////////////////////////////////////////////////////////////////////

		//pour tout les fils de conf
		int i;
		Element domN;
		NodeList domChildsMemory = rootMemory.getChildNodes();
		int len = domChildsMemory.getLength();

		for (i = 0; i < len; i++) {

			if (domChildsMemory.item(i).getNodeType() == Node.ELEMENT_NODE) {

				domN = (Element) domChildsMemory.item(i);
				buildAtt(ifcData, domN);

			}

		}

		// set built: Ok!
		ifcData.setBuilt(true);

		// flush
		domChildsMemory = null;
		domN = null;

		return;

	}

	/**
	 * Permet de construire les objet memoire.
	 */

	public void buildObjects() {

		int len = this.ifcDatas.size();
		// Progress is reported about 30 times per pass: modulo is the entry count divided by 30,
		// forced to at least 1 so the modulo test below never divides by zero (e.g. 95 entries
		// give modulo 3, under 30 entries give 1).
		int modulo = (int) (len / 30d);
		int cpt = 0;

		// The static error code is shared by every instance and is reset at the start of each
		// build.
		setError(0);

		if (modulo == 0) {
			modulo = 1;
		}

		for (IfcData ifcData: this.ifcDatas.values()) {

			if (ifcData != null) {

				// Entries already built, for example as the contenu of a relation handled earlier
				// in this loop, are skipped so their nodes are not filled twice.
				if (!ifcData.isBuilt() && (ifcData.getMemoryObject() != null)) {

					buildMemoryObject(ifcData);

				}

			}

			// progression de 60 a 90
			if (cpt % (modulo) == 0) {
				setChanged();
				// Maps the position in the loop onto the 60 to 90 range; cpt is always below len
				// here, so len cannot be zero on this path.
				notifyObservers(new Integer((int) (60.0 + 30.0 * cpt / len)));
			}

			cpt++;

		}

		// Attribute lists are dropped only after every entry is built, because building one entry
		// reads the attribute lists of the entries it references.
		flushConf();

		// flush
		flushListsAttIfc();
		System.gc();

		return;

	}

	/**
	 * Construit l'objet et rempli le contenu avec le ifcData passé en parametre.
	 *
	 * @param ifcData objet Ifc.
	 */

	private void buildRelation(IfcData ifcData) {

		Element domIfc;

		IfcData ifcCourant = null;

		Relation r = null;

		int i, j, numAtt;

		// Chercher fichier conf
		Element rootIfc = searchConfIfc(ifcData.getNameIfc());

		// chercher nombre ressources
		int nbRessource = Utils.stringToInt(rootIfc.getAttribute("nbRessource"));

		// initialiser objet
		r = (Relation) ifcData.getMemoryObject();
		r.initChildList(nbRessource);

		//////////////////////////////////////////////////////////////////////

		NodeList domChilds = rootIfc.getChildNodes();

		// pour tout les fils
		for (i = 0; i < domChilds.getLength(); i++) {

			if (domChilds.item(i).getNodeType() == Node.ELEMENT_NODE) {

				domIfc = (Element) domChilds.item(i);

				Vector<?> pos = Utils.stringPosToListPos(domIfc.getAttribute("pos"));

				if (pos != null) {

					// Every pos element but the last is followed as a reference chain from the
					// starting entry; the last element is the attribute read on the entry reached.
					ifcCourant = ifcData;

					for (j = 0; j < pos.size() - 1; j++) {

						numAtt = ((Integer) pos.get(j)).intValue();
						ifcCourant = searchIfcData(ifcCourant, numAtt);

					}

					numAtt = ((Integer) pos.get(pos.size() - 1)).intValue();

					// chercher conteneur
					if (ifcCourant == null) {

						Utils.afficheErreur("net.torlatix.ifc.ifc2client.SDDIfc",
								"buildRelation",
								"Attention il manque un objet Ifc.");

					} else if (domIfc.getNodeName().equals("Conteneur")) {

						ifcCourant = searchIfcData(ifcCourant, numAtt);
						if (ifcCourant != null) {

							Object memoryObject = ifcCourant.getMemoryObject();
							if (memoryObject instanceof GenericNode) {
								r.setConteneur((GenericNode) memoryObject);
							}

						}

						// chercher contenu
					} else if (domIfc.getNodeName().equals("Contenu")) {

						Vector<String> listId = null;

						if (domIfc.getAttribute("type").equals("One")) {

							listId = new Vector<String>();
							listId.add(ifcCourant.getAttIfc(numAtt));

						} else if (domIfc.getAttribute("type").equals("Group")) {

							listId = Utils.idsToList(ifcCourant.getAttIfc(numAtt));

						}

						// If the type attribute is neither One nor Group, listId stays null and
						// this line throws.
						int len = listId.size();
						r.initContenu(len);

						for (j = 0; j < len; j++) {

							ifcCourant = getIfcData(listId.get(j));

							if (ifcCourant != null) {

								// Referenced entries are built before being added to the contenu,
								// whatever order the table iterates in; entries already built are
								// not built again.
								if (!ifcCourant.isBuilt()) {
									buildMemoryObject(ifcCourant);
								}

								Object memoryObject = ifcCourant.getMemoryObject();
								if (memoryObject instanceof GenericNode) {
									r.addToContenu((GenericNode) memoryObject);
								}

							}

						}
						Utils.flushVector(listId);

					} else if (domIfc.getAttribute("type").equals("String")) {

						r.addAttribute(new Attribute(domIfc.getNodeName(),
								"String", ifcCourant.getAttIfc(numAtt)));

					} else if (domIfc.getAttribute("type").equals("One")) {

						ifcCourant = searchIfcData(ifcCourant, numAtt);

						int posMem = Utils.stringToInt(domIfc.getAttribute("posMem"));

						if (ifcCourant != null) {

							Object memoryObject = ifcCourant.getMemoryObject();
							if (memoryObject instanceof GenericNode) {
								r.setChild(posMem,(GenericNode) memoryObject);
							} else {
								Utils.afficheErreur("net.torlatix.ifc.ifc2client.SDDIfc",
										"buildRelation",
										"Attention il manque un objet Ifc.");
							}

						}

					} else {

						Utils.afficheErreur("net.torlatix.ifc.ifc2client.SDDIfc",
								"buildRelation",
								"Erreur conf fichier Relation ifc.");

					}

					//Flush
					Utils.flushVector(pos);
					ifcCourant = null;

				} else {

					Utils.afficheErreur("net.torlatix.ifc.ifc2client.SDDIfc",
							"buildRelation",
							"Erreur ds les vecteur des pos (voir fichier de conf)");

				}

				// flush
				Utils.flushVector(pos);

			}

		}

		//////////////////////////////////////////////////////////////////////

		// set built: Ok!
		ifcData.setBuilt(true);

		//Flush
		r = null;

		return;

	}

	/**
	 * <pre>
	 * Supprime les objets memoires et des ifcDatas.
	 */

	public void flush() {

		for (IfcData ifcData: this.ifcDatas.values()) {

			if (ifcData != null) {
				ifcData.flushListAttIfc();
				ifcData.flushMemoryObject();
			}

		}

		this.ifcDatas.clear();

		// flush
		System.gc();

		return;

	}

	/**
	 * <pre>
	 * Lance le ramasse-miettes.
	 */

	public void flushConf() {

		System.gc();

		return;

	}

	/**
	 * <pre>
	 * Supprime les listes des attributs Ifc des ifcDatas.
	 * </pre>
	 */

	public void flushListsAttIfc() {

		for (IfcData ifcData: this.ifcDatas.values()) {

			if (ifcData != null) {
				ifcData.flushListAttIfc();
			}

		}

		// flush
		System.gc();

		return;

	}

	/**
	 * <pre>
	 * Donne l'IfcData avec le numero ifcIndice.
	 *
	 * Si null pas trouve.
	 * </pre>
	 *
	 * @param id indice ifcData.
	 * @return l'IfcData
	 */

	public IfcData getIfcData(String id) {

		// Keys are the numeric form of the reference, so different spellings of the same id find
		// the same entry.
		return this.ifcDatas.get("" + Utils.idRefToInt(id));

	}

	/**
	 * Donne les IfcDatas.
	 * @return ifcDatas
	 */
	public Hashtable<String, IfcData> getIfcDatas() {

		return this.ifcDatas;

	}

	/** Retourne la taille de la SDDIfc.
	 * @return la taille de la SDDIfc.
	 */
	public int getSize() {

		return size;

	}

	/**
	 * <pre>
	 * Fonction renvoyant l'IfcData reference par l'attribut numAtt.
	 *
	 * L'object est sense etre toujours valable.
	 * </pre>
	 *
	 * @param ifcData depart
	 * @param numAtt numero de l'atribut a rechercher
	 *
	 * @return l'IfcData contenant l'attribut valable.
	 */

	private IfcData searchIfcData(IfcData ifcData, int numAtt) {

		String id = "";

		if (ifcData != null) {

			// Attribute numbers start at 1, so an index equal to the list size is still valid.
			if (numAtt <= ifcData.getSizeListAttIfc()) {

				id = ifcData.getAttIfc(numAtt);
				ifcData = this.getIfcData(id);

			} else {

				Utils.afficheErreur("net.torlatix.ifc.ifc2client.SDDIfc",
						"searchIfcData",
						"Numero d'attribut invalide -> Fichier: " + ifcData.getNameIfc() + ", Num Attribut= " + numAtt);
				// Error code 2 stays set until buildObjects resets it at its start.
				setError(2);

			}

		} else {

			Utils.afficheErreur("net.torlatix.ifc.ifc2client.SDDIfc",
					"searcIfcData",
					"Ifc " + id + " non trouvé.");

		}

		//flush

		id = null;

		return ifcData;

	}

	/**
	 * Ajoute l'IfcData.
	 * @param id indice
	 * @param ifcData IfcData.
	 */

	public void setIfcData(String id, IfcData ifcData) {

		this.ifcDatas.put(id, ifcData);

	}

	/**
	 * To String.
	 * @return contenu d Ifcdatas.
	 */

	public String toString() {

		String s = this.ifcDatas.toString();

		return s;

	}

}
