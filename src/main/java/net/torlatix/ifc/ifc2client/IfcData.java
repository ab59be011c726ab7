package net.torlatix.ifc.ifc2client;

import java.util.ArrayList;

import net.torlatix.ifc.Utils;
import net.torlatix.ifc.client.GenericNode;
import net.torlatix.ifc.client.Relation;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;

/**
 * <h1>Classe representant une instance Ifc.</h1>
 */

public class IfcData {

	/**
	 * <pre>
	 * Stocke le nom de l'entité Ifc (Fichier conf).
	 *
	 * Si null pas initialisée.
	 * </pre>
	 */
	private String nameIfc;

	/** Message erreur. */
	private Logger logger = Logger.getLogger(IfcData.class);

	/**
	 * Stocke les attributs Ifc au fur et à mesure de la lecture
	 * des fichiers (donc dans le même ordre).
	 */
	private ArrayList<String> listAttIfc;

	/**
	 * Stocke le memoryNode, l'entite construite.
	 */
	private Object memoryObject;

	/** etat. */
	private boolean isBuilt;

	/**
	 * Constructeur.
	 */
	public IfcData() {

		this.nameIfc = null;
		this.listAttIfc = null;
		this.memoryObject = null;

		setBuilt(false);

		return;

	}

	@Override
	protected void finalize() throws Throwable {

		if (this.listAttIfc != null) {
			this.listAttIfc.clear();
		}
		this.nameIfc = null;
		this.listAttIfc = null;
		this.memoryObject = null;

		this.logger = null;

		super.finalize();
		return;

	}

	/**
	 * Ajoute un Attribut.
	 *
	 * @param s attribut Ifc.
	 */
	public void addAttIfc(String s) {

		// creer listAttIfc si inexistant.
		if (listAttIfc == null) {
			listAttIfc = new ArrayList<String>(0);
		}

		// The marker sequence is collapsed to a single hyphen before the value is stored.
		if (s.contains("@@@-@@@")) {

			CharSequence cs1 = new StringBuffer("@@@-@@@");
			CharSequence cs2 = new StringBuffer("-");

			s = s.replace(cs1, cs2);

			cs1 = null;
			cs2 = null;

		}

		// ajoute attribut Ifc.
		listAttIfc.add(s);
		return;

	}

	/**
	 * Supprime listAttIfc.
	 */

	public void flushListAttIfc() {

		this.nameIfc = null;

		if (this.listAttIfc != null) {
			this.listAttIfc.clear();
		}
		this.listAttIfc = null;

		return;

	}

	/**
	 * Supprime memoryNode.
	 */

	public void flushMemoryObject() {

		this.memoryObject = null;

		return;

	}

	/**
	 * Donne le n eme attribut Ifc.
	 *
	 * @param   n numero de l'attribut
	 * @return  l'attribut Ifc.
	 */
	public String getAttIfc(int n) {

		try {
			// Callers use 1-based numbers; an out-of-range number is logged and returns an empty
			// string instead of throwing.
			return listAttIfc.get(n - 1);
		} catch (IndexOutOfBoundsException ex) {
			logger.error(ex);
		}

		return "";

	}

	/**
	 * Donne la liste des attribut Ifc.
	 * @return  listAttIfc.
	 */
	public ArrayList<String> getListAttIfc() {

		return listAttIfc;

	}

	/**
	 * Return objet memoire.
	 *
	 * @return memoryNode
	 */

	public Object getMemoryObject() {

		return memoryObject;

	}

	/**
	 * <pre>
	 * Return nameIfc.
	 *
	 * Si null pas initialisé.
	 * </pre>
	 *
	 * @return nameIfc
	 */

	public String getNameIfc() {

		return this.nameIfc;

	}

	/**
	 * Return size of listAttIfc.
	 *
	 * @return taille listAttIfc
	 */

	public int getSizeListAttIfc() {

		// Throws if no attribute was ever added or after flushListAttIfc.
		return this.listAttIfc.size();

	}

	/**
	 *  Init Objet Ifc.
	 *
	 *  @param nameFic entite ifc.
	 */

	public void init(String nameFic) {

		Element root = SDDIfc.searchConfIfc(nameFic);

		if (root != null) {

			this.nameIfc = nameFic;

			// Without both attributes, nameIfc is still set but memoryObject stays null, so
			// buildObjects skips this entry.
			if (!root.hasAttribute("nameMemory") || !root.hasAttribute("type")) {

				Utils.afficheErreur("net.torlatix.ifc.ifc2client.IfcData",
						"init",
						"Fichier conf" + '\\' + SDDIfc.getTypeIfc() + '\\' + nameFic + " n'a pas d'attribut nameMemory et/ou type." );

				return;

			}

			String nameMemory = root.getAttribute("nameMemory");

			// Only the type Relation produces a Relation; any other type builds a GenericNode
			// carrying that type.
			if (root.getAttribute("type").equals("Relation")) {

				this.memoryObject = new Relation(nameMemory, this.nameIfc);

			} else {

				this.memoryObject = new GenericNode(nameMemory, root.getAttribute("type"), this.nameIfc);

			}

			nameMemory = null;

		}

		return;

	}

	/**
	 * Check if built.
	 * @return true True si built.
	 */
	public boolean isBuilt() {

		return this.isBuilt;

	}

	/**
	 * Set built.
	 * @param built built or not
	 */
	public void setBuilt(boolean built) {

		this.isBuilt = built;

		return;

	}

	/**
	 * Modifie le nom ifc.
	 * @param name nameIfc.
	 */
	public void setNameIfc(String name) {

		this.nameIfc = name;
		return;

	}

	/**
	 * To String.
	 * @return le memoryNode au format chaine.
	 */
	public String toString () {

		if (this.memoryObject != null) {
			return this.memoryObject.toString();
		}

		return null;

	}

}
