package net.torlatix.client.ged.RecupDoc.utilsTables;

import java.util.Vector;

import net.torlatix.client.gtp.utils.objectsUtils.Document;

/**
 * produit une heritage a la classe Document .
 * d'ou un document est etendu par une liste de versions associees a ce document
 * et un indicateur qui indique si la liste a ete telechargee
 *
 * @see Document
 * et de travailler de doccument specialise  pour la vue d'un document sous forme de ligne
 */
public class DocumentAvecVersions extends Document
{
	/**
	 * Starts empty and is filled on the first edit of the version cell; the editor reads and
	 * changes this same vector.
	 */
	Vector<VersionDoc> versions=new Vector<VersionDoc>();

	/**
	 * Stays false until the version editor first asks for the list, which fires a single server
	 * request.
	 */
	boolean charger=false;

   /**
    * renvoie un document et rajoute une liste de versions associees a ce document
    * @param idNodeDoc
    * @param idProjet
    */
	public DocumentAvecVersions(int idNodeDoc, int idProjet)
	{
		super(idNodeDoc,idProjet);
	}

   /**
    * renvoie un document et rajoute une liste de versions associees a ce document
    * @param idNodeDoc
    * @param idProjet
    * @param intitulle
    * a partir d'un document et une liste de versions associees a ce document
    */
	public DocumentAvecVersions(int idNodeDoc, int idProjet,String intitulle)
	{
		super(idNodeDoc,idProjet,intitulle);
	}
   /**
    * renvoie un document et rajoute une liste de versions associees a un document
    * @param idNodeDoc
    * @param idProjet
    * @param intitulle
    * @param taille du document
    */
	public DocumentAvecVersions(int idNodeDoc, int idProjet,String intitulle,long taille)
	{
		super(idNodeDoc,idProjet,intitulle,taille);
	}
   /**
    * renvoie un document et rajoute une liste de versions associees a un document
    * a partir d'un document et une liste de versions associees
    * @param idNodeDoc
    * @param idProjet
    * @param intitulle
    * @param extension
    * @param dateModif
    * @param taille
    * @param droit
    * @param version
    */
	public DocumentAvecVersions(int idNodeDoc, int idProjet, String intitulle,
							   String extension, String dateModif, long taille,
							   String droit,String version)
	{
			super(idNodeDoc, idProjet, intitulle,
				   extension,  dateModif,  taille,
				   droit, version);
	}

	public Vector<VersionDoc> getVersions()
	{
		return versions;
	}

	public boolean isCharger()
	{
		return charger;
	}

	public void setCharger(boolean charger)
	{
		this.charger = charger;
	}

	/**
	 * Replaces the cached list without touching the charger flag, so callers set both to keep them
	 * consistent.
	 */
	public void setVersions(Vector<VersionDoc> vector)
	{
		versions = vector;
	}

}
