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
	 * @param md5_password
	 * @return
	 */
	public XMLElement connect(String login, String md5_password);

	/**
	 * Retourne la liste des connections existantes pour un utilisateur.
	 * @param id_user
	 * @return
	 */
	public XMLElement loadProjectList(String id_user);

	/**
	 * Dépot un document.
	 * @param userId
	 * @param OperationId
	 * @param NodeId
	 * @param f
	 * @param name
	 * @param description
	 * @param type
	 * @param version
	 * @param datemodif
	 * @param auteur
	 * @param keywords
	 * @return
	 */
	public XMLElement deposeDoc(String userId, String OperationId,
			String NodeId, File f, String name, String description, String type, String version,
			String datemodif, String auteur, String keywords);


	
	/**
	 * Charge l'arborescence d'une opération.
	 * @param userId Id de l'utilisateur.
	 * @param operationId Id de l'opération.
	 * @return
	 */
	public XMLElement loadTreeOperation(String userId, String operationId);

	/**
	 * 
	 * @param id_op
	 * @param main_doc
	 * @param NodeId
	 * @return
	 */
	public XMLElement recupDoc(String id_op, String main_doc, String NodeId,
			String docVersion, String lock);
	/**
	 * The load methods return XMLElement trees, as connect and loadProjectList do.
	 */
	public XMLElement loadDestPrDepot(String userId);
	public XMLElement loadCoAuteursDestVersion(String userId, String NodeId);
	/**
	 * Returns nothing and takes a password alongside the user and document ids, so a failed
	 * removal cannot be reported through a return value.
	 */
	public void removeDoc(String userId, String DocId,String passwd);
	/**
	 * lastUpdate is passed as a string, so its format is whatever the implementation parses.
	 */
	public XMLElement loadDocsSousRepV2(String projectId, String NodeId, String lastUpdate);
	public XMLElement load20DerniersDocsV2(String baseName);
	public XMLElement quickSearch(String projectId, String docKey);
}
