package net.torlatix.inout.common.interfaces.imports.directory;

import java.util.List;
import java.util.Map;

import javax.naming.directory.DirContext;

import net.torlatix.inout.common.interfaces.IA3dMapper;
import net.torlatix.inout.common.logs.manager.importdata.ManagerLogImportData;

/**
 * Access to an LDAP directory. initDirectory opens the context, loadData fills the group map, and
 * closeContext then clean release the resources. The log manager passed in is handed back so
 * callers can chain it.
 */
public interface IA3dDirectory {
	
	/**
	 * Recherche les utilisatuers appartenant a un groupe donne en parametre
	 * @param a3dGroupId
	 * @param directoryField
	 * @return
	 */
	List<IA3dDirectoryUser> getUserList(String a3dGroupId, String directoryField);
	
	/**
	 * Recupere la map des groupes LDAP
	 * @return
	 */
	Map<String, IA3dDirectoryGroup> getGroupMap();

	/**
	 * Lance l'init du handler vers l'annuaire LDAP
	 * @param baseDn
	 */
	ManagerLogImportData initDirectory(String baseDn, ManagerLogImportData managerLog);
	
	/**
	 * Lance le chargement des donnees en HashMap
	 * @param mapping
	 * @return
	 */
	ManagerLogImportData loadData(IA3dMapper mapping);
	
	/**
	 * Recupere le contexte DirContext
	 * @return
	 */
	DirContext getContext();
	
	/**
	 * Ferme le context et le handler
	 */
	public void closeContext();
	
	/**
	 * Lance le nettoyage de l'objet
	 */
	void clean();

}
