package net.torlatix.facade;

import java.io.File;

import nanoxml.XMLElement;

/**
 * A smaller facade whose ids are all strings and whose results are XMLElement trees, apart from
 * removeDoc.
 */
public interface GedLightFacade {

	/**
	 * Vérifie si l'utilisateur existe et si le mot de passe est correct, puis retourne les infos d'utilisateur.
	 * @param login
	 * @param password
	 * @return
	 */
	public XMLElement connect(String login, String password);

	/**
	 * Retourne la liste des connections existantes pour un utilisateur.
	 * @param idPers
	 * @return
	 */
	public XMLElement loadProjectList(String idPers);

	/**
	 * Dépot un document.
	 * @param idPers
	 * @param opId
	 * @param NodeId
	 * @param file
	 * @param titre
	 * @param comment
	 * @param dest
	 * @param coAut
	 * @param projectName
	 * @param mail_
	 * @param boolVers_
	 * @return
	 */
	public XMLElement deposeDoc(String idPers, String opId,
			String NodeId, File file, String titre, String comment, String dest, String coAut,
			String projectName, String mail_, String boolVers_);


	
	/**
	 * Charge l'arborescence d'une opération.
	 * @param numOpe Numéro de l'opération.
	 * @param numInt Numéro de l'intervenant.
	 * @return
	 */
	public XMLElement loadTreeOperation(String numOpe, String numInt);

	/**
	 * 
	 * @param opId
	 * @param idNode
	 * @param fileName
	 * @return
	 */
	public XMLElement recupDoc(String opId, String idNode, String fileName,
			String destPath, String version);
	/**
	 * The load methods return XMLElement trees, as connect and loadProjectList do.
	 */
	public XMLElement loadDestPrDepot(String idOpe);
	public XMLElement loadCoAuteursDestVersion(String idOpe, String idNode);
	/**
	 * Returns nothing and takes a version alongside the operation and node numbers, so a failed
	 * removal cannot be reported through a return value.
	 */
	public void removeDoc(String numOpe, String numNode,String version);
	/**
	 * The ids are passed as strings, so their format is whatever the implementation parses.
	 */
	public XMLElement loadDocsSousRepV2(String idPers, String idOpe, String idNode);
	public XMLElement load20DerniersDocsV2(String idPers);
	public XMLElement quickSearch(String idPers, String searchString);
}
