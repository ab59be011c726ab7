package net.torlatix.client.ged.utils.tableSort.gaff;

import net.torlatix.utils.StringUtils;

/**
 * <p>Titre : ObjetModele</p>
 * <p>Description : Objet pour la gestion de l'affichage des donn&eacute;es</p>
 *
 */
public class ObjetModele {

	/**
	 * Id de l'objet.
	 */
	public int id;
	/**
	 * Nom de l'objet.
	 */
	public String nom;
	/**
	 * Date contenu dans l'objet.
	 */
	public DateFormatGaff date;
	/**
	 * Num&eacute;ro de l'objet.
	 */
	public int numero;

	/**
	 * Constructeur de la classe.
	 */
	public ObjetModele() {
		id = -1;
		nom = "";
		date = null;
		numero = -1;

	}

	/**
	 * Constructeur de la classe.
	 *
	 * @param id_ id de l'objet.
	 * @param nom_ nom de l'objet.
	 */
	public ObjetModele(int id_, String nom_) {
		id = id_;
		// The name goes through StringUtils.getString, so nom is normalised the same way in every
		// constructor and setter.
		nom = StringUtils.getString(nom_);
		date = null;
		numero = -1;

	}

	/**
	 * Constructeur de la classe.
	 *
	 * @param id_ id de l'objet.
	 * @param nom_ nom de l'objet.
	 * @param date_ Date de l'objet.
	 */
	public ObjetModele(int id_, String nom_, DateFormatGaff date_) {
		id = id_;
		nom = StringUtils.getString(nom_);
		date = date_;
		numero = -1;

	}

	/**
	 * Clone l'objet.
	 *
	 * @return Objet.
	 */
	@Override
	public Object clone() {
		// numero is not copied, so a clone always has -1 and toString drops the lot prefix. The
		// date reference is shared.
		ObjetModele m = new ObjetModele();
		m.setNom(getNom());
		m.setId(getId());
		m.setDate(getDate());
		return m;
	}

	/**
	 * Teste l'&eacute;galit&eacute; de l'objet courant avec celui pass&eacute;
	 * en param&egrave;tre.
	 *
	 * @param objet Object &agrave; tester.
	 * @return True si objects &eacute;gaux.
	 */
	@Override
	public boolean equals(Object objet) {
		boolean egal = false;
		if (objet != null) {
			// Any non-null object of another type throws ClassCastException here. Names compare
			// without case, and date and numero are ignored.
			ObjetModele obj = (ObjetModele) objet;
			if (obj.nom.equalsIgnoreCase(nom) && obj.id == id) {
				egal = true;
			}
		}
		return egal;
	}

	/**
	 * Calcule le code de hachage, coh&eacute;rent avec equals.
	 *
	 * @return int.
	 */
	@Override
	public int hashCode() {
		return id;
	}

	/**
	 * R&eacute;cup&egrave;re la date contenu dans l'objet.
	 *
	 * @return DateFormatGaff.
	 */
	public DateFormatGaff getDate() {
		return date;
	}

	/**
	 * R&eacute;cup&egrave;re l'id de l'objet.
	 *
	 * @return int.
	 */
	public int getId() {
		return id;
	}

	/**
	 * R&eacute;cup&egrave;re le nom de l'objet.
	 *
	 * @return String.
	 */
	public String getNom() {
		return nom;
	}

	/**
	 * R&eacute;cup&egrave;re le num&eacute;ro de l'objet.
	 *
	 * @return int.
	 */
	public int getNumero() {
		return numero;
	}

	/**
	 * Modifie la date contenue dans l'objet.
	 *
	 * @param date DateFormatGaff.
	 */
	public void setDate(DateFormatGaff date) {
		this.date = date;
	}

	/**
	 * Modifie l'id de l'objet.
	 *
	 * @param _id int.
	 */
	public void setId(int _id) {
		id = _id;
	}

	/**
	 * Modifie le nom de l'objet.
	 *
	 * @param _nom String.
	 */
	public void setNom(String _nom) {
		nom = StringUtils.getString(_nom);
	}

	/**
	 * Modiefie le num&eacute;ro de l'objet.
	 *
	 * @param numero int.
	 */
	public void setNumero(int numero) {
		this.numero = numero;
	}

	/**
	 * Convertit l'objet en String.
	 *
	 * @return String.
	 */
	@Override
	public String toString() {
		String strRetour = "";
		// A date takes precedence over a lot number: "name (dd/MM/yyyy)"; else with numero 5: "LOT
		// N°5 name".
		if (date != null) {
			strRetour = StringUtils.getString(nom) + " (" + date.toString() + ")";
		} else if (numero != -1) {
			strRetour = "LOT N\u00b0" + numero + " " + StringUtils.getString(nom);
		} else {
			strRetour = StringUtils.getString(nom);
		}
		return strRetour;
	}
}
