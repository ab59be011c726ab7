package net.torlatix.facade;

import nanoxml.XMLElement;

import net.torlatix.shared.communication.request.RFile;

import org.w3c.dom.NodeList;

/**
 * Operations take every value, including prices, quantities and orders, as a String. Most return
 * an nanoxml XMLElement. insertAffaire and validateTacheLotAff return a DOM NodeList, and
 * recupLogoMaitriseAff returns an RFile. Calls are grouped by three parallel families, type, BE
 * and Aff, each with its own insert, copy, position-change and delete operations, so a change to
 * one family usually has counterparts in the other two. The position-change methods take the key
 * of the item to move and a descend flag, both as Strings.
 */
public interface DqeFacade
{
	/**
	* Primitive to insert a new master into the system
	* 
	* @param id id of the travail (BE) the master belongs to
	* @param nom name of master / company
	* @param adresse address of master
	* @param cp postal code of master
	* @param city city of master
	* @param pays country of master
	* @param phone phone of master
	* @param fax fax of master
	* @param email email of master
	* @param logo logo file of master
	* 
	* @return XMLElement insertion status
	*/
	XMLElement insertMaitrise(String id, String nom, String adresse, String cp, String city,
			String pays, String phone, String fax, String email, String logo);

	/**
	* Primitive to retrieve details about type lots
	* 
	* @param key type lot key
	* 
	* @return XMLElement list of details for type lots
	*/
	XMLElement recupInfosLotsTypes(String key);

	/**
	* Primitive to retrieve details about a type family
	* 
	* @param key type family key
	* 
	* @return XMLElement list of details for type family
	*/
	XMLElement recupInfosFamillesTypes(String key);

	/**
	* Primitive to retrieve details about a type operation
	* 
	* @param key type operation key
	* 
	* @return XMLElement list of details for type operation
	*/
	XMLElement recupInfosPrestTypes(String key);

	/**
	* Primitive to retrieve a list of details for an affaire lot
	* 
	* @param key affaire lot key
	* 
	* @return XMLElement list of details for affaire lot
	*/
	XMLElement recupInfosLotAff(String key);

	/**
	* Primitive to retrieve a list of details for an affaire famille
	* 
	* @param key affaire famille key
	* 
	* @return XMLElement list of details for affaire famille
	*/
	XMLElement recupInfosFamilleAff(String key);

	/**
	* Primitive to retrieve a list of details for an affaire operation
	* 
	* @param key affaire operation key
	* 
	* @return XMLElement list of details for affaire operation
	*/
	XMLElement recupInfosPrestAff(String key);

	/**
	* Primitive to retrieve a list of details for a travail lot
	* 
	* @param key travail lot key
	* 
	* @return XMLElement list of details for travail lot
	*/
	XMLElement recupInfosLotBE(String key);

	/**
	* Primitive to retrieve a list of details for a travail famille
	* 
	* @param key travail famille key
	* 
	* @return XMLElement list of details for travail famille
	*/
	XMLElement recupInfosFamilleBE(String key);

	/**
	* Primitive to retrieve a list of details for a travail operation
	* 
	* @param key travail operation key
	* 
	* @return XMLElement list of details for travail operation
	*/
	XMLElement recupInfosPrestBE(String key);

	/**
	* Primitive to add a person to a lot for travail
	* 
	* @param lotKey travail lot key
	* @param persKey person key
	* 
	* @return XMLElement  list of details for added person to travail lot
	*/
	XMLElement affectePersLotBE(String lotKey, String persKey);

	/**
	* Primitive to affect a person role to a travail lot
	* 
	* @param key travail lot key
	* @param persKey person key
	* @param role role for person
	* @param date date to assign role at
	* 
	* @return XMLElement  list of details for assigning role to travail lot for a person
	*/
	XMLElement affectePersRoleLotBE(String key, String persKey, String role, String date);

	/**
	* Primitive to insert a new type dpgf for a type prestation
	* 
	* @param prestKey type prestation key
	* @param idDpgfPere id of the parent dpgf detail
	* @param desc description for type dpgf
	* @param type dpgf type of type dpgf
	* @param quantity quantity of type dpgf
	* @param unite unit of type dpgf
	* 
	* @return XMLElement  list of details for added type dpgf to type prestation
	*/
	XMLElement inserDetailDpgfPrestType(String prestKey, String idDpgfPere, String desc, String type, String quantity, String unite);

	/**
	* Primitive to insert a new travail dpgf for a travail prestation
	* 
	* @param prestKey travail prestation key
	* @param idDpgfPere id of the parent dpgf detail
	* @param desc description for travail dpgf
	* @param type dpgf type of travail dpgf
	* @param quantity quantity of travail dpgf
	* @param unite unit of travail dpgf
	* 
	* @return XMLElement  list of details for added travail dpgf to travail prestation
	*/
	XMLElement inserDetailDpgfPrestBE(String prestKey, String idDpgfPere, String desc, String type, String quantity, String unite);

	/**
	* Primitive to insert a new operation dpgf to a client prestation
	* 
	* @param prestKey client prestation key
	* @param idDpgfPere id of the parent dpgf detail
	* @param desc description for new prestation
	* @param type dpgf type for new prestation
	* @param quantity quantity for new prestation
	* @param unite unit for new prestation
	* 
	* @return XMLElement  list of details for added operation dpgf to client prestation
	*/
	XMLElement inserDetailDpgfPrestAff(String prestKey, String idDpgfPere, String desc, String type, String quantity, String unite);

	/**
	* Primitive to insert a new type lot
	* 
	* @param nomLot name of new type lot
	* @param desc description for new type lot
	* @param date creation date of type lot
	* @param createur creator of type lot
	 * 
	* @return XMLElement  list of details for added type lot
	*/
	XMLElement ajoutLotType(String nomLot, String desc, String date, String createur);

	/**
	* Primitive to insert a new type family
	* 
	* @param nomFamille name of new type family
	* @param numPere parent key for new type family
	* @param typePere type of the parent for new type family
	* @param date creation date of type family
	* @param createur creator of type family
	* 
	* @return XMLElement  list of details for added type family
	*/
	XMLElement ajoutFamilleType(String nomFamille, String numPere, String typePere, String date, String createur);

	/**
	* Primitive to add a new type operation
	* 
	* @param nomPrest name of new type operation
	* @param desc description for new type operation
	* @param unite unit for new type operation
	* @param numPere parent type family key
	* @param date creation date of new type operation
	* @param createur creator of new type operation
	* @param defaut default value for new type operation
	* 
	* @return XMLElement  list of details for added type operation
	*/
	XMLElement ajoutPrestType(String nomPrest, String desc, String unite, String numPere, String date, String createur, String defaut);

	/**
	* Primitive to add a new item to a spreadsheet
	* 
	* @param numP parent spreadsheet item or lot key
	* @param numP2 second parent key
	* @param type type of the parent
	* @param nom name for new spreadsheet item
	* @param date creation date of new spreadsheet item
	* @param createur creator of new spreadsheet item
	* 
	* @return XMLElement  list of details for added item spreadsheet
	*/
	XMLElement ajoutFamilleSousTrancheOuLot(String numP, String numP2, String type, String nom, String date, String createur);

	/**
	* Primitive to add a new lot item to a spreadsheet
	* 
	* @param numT parent spreadsheet item key
	* @param num number of new lot item
	* @param nom name for new lot item
	* @param desc description for new lot item
	* @param date creation date of new lot item
	* @param createur creator of new lot item
	* 
	* @return XMLElement  list of details for added lot item spreadsheet
	*/
	XMLElement ajoutLotSousTranche(String numT, String num, String nom, String desc, String date, String createur);

	/**
	* Primitive to add a new item to a spreadsheet
	* 
	* @param numPh parent phase key
	* @param num number of new spreadsheet item
	* @param nom name for new spreadsheet item
	* @param desc description for new spreadsheet item
	* @param date creation date of new spreadsheet item
	* @param createur creator of new spreadsheet item
	* 
	* @return XMLElement  list of details for added item spreadsheet
	*/
	XMLElement ajoutLotSousPhase(String numPh, String num, String nom, String desc, String date, String createur);

	/**
	* Primitive to insert a new lot item to a spreadsheet
	* 
	* @param nom name for new spreadsheet lot
	* @param desc description for new spreadsheet lot
	* @param date creation date of new spreadsheet lot
	* @param createur creator of new spreadsheet lot
	* 
	* @return XMLElement  list of details for added lot spreadsheet
	*/
	XMLElement ajoutLotBE(String nom, String desc, String date, String createur);

	/**
	* Primitive to insert a new item to a spreadsheet
	* 
	* @param numP parent key of new spreadsheet item
	* @param numP2 second parent key of new spreadsheet item
	* @param type type of the parent
	* @param nom name for new spreadsheet item
	* @param date creation date of new spreadsheet item
	* @param createur creator of new spreadsheet item
	* 
	* @return XMLElement  list of details for added item spreadsheet
	*/
	XMLElement ajoutFamilleBE(String numP, String numP2, String type, String nom, String date, String createur);

	/**
	* Primitive to insert a new operation to a family
	* 
	* @param numP parent family key
	* @param nom name for new operation
	* @param desc description for new operation
	* @param def default value for new operation
	* @param date creation date of new operation
	* @param createur creator of new operation
	* @param unit unit for new operation
	* 
	* @return XMLElement  list of details for added operation
	*/
	XMLElement ajoutPrestBE(String numP, String nom, String desc, String def, String date, String createur, String unit);

	/**
	* Primitive to create a new phase
	* 
	* @param numP phase type key for new phase
	* @param numAff key of the affaire for new phase
	* @param nom name for new phase
	* @param date date for new phase
	* 
	* @return XMLElement  list of details for added phase
	*/
	XMLElement insertPhase(String numP, String numAff, String nom, String date);

	/**
	* Primitive to insert a new operation
	* 
	* @param numP parent family key for new operation
	* @param nom name for new operation
	* @param desc description for new operation
	* @param def default value for new operation
	* @param date creation date of new operation
	* @param createur creator of new operation
	* @param unit unit for new operation
	* 
	* @return XMLElement  list of details for added prestation
	*/
	XMLElement insertPrestSousFamille(String numP, String nom, String desc, String def, String date, String createur, String unit);

	/**
	* Primitive to insert a new spreadsheet item
	* 
	* @param numL parent lot key
	* @param nbTranche number of spreadsheet items to add
	* @param date creation date of spreadsheet items
	* @param createur creator of spreadsheet items
	* 
	* @return XMLElement  list of details for added spreadsheet item
	*/
	XMLElement insertTrancheSousLot(String numL, String nbTranche, String date, String createur);

	/**
	* Primitive to add a sub-phase to a phase
	* 
	* @param numPh parent phase key
	* @param nbTranche number of sub-phases to add
	* 
	* @return XMLElement  list of details for added sub-phase
	*/
	XMLElement insertTrancheSousPhase(String numPh, String nbTranche);

	/**
	* Primitive to retrieve details about an entity
	* 
	* @param idUser user key
	* 
	* @return XMLElement list of details for entity
	*/
	XMLElement getIdBE(String idUser);

	/**
	* Primitive to copy Affaire spreadsheet to new folder
	* 
	* @param key key of Affaire spreadsheet to copy
	* @param type type of the new parent
	* @param numP key of the new parent
	* @param date creation date of the copy
	* @param createur creator of the copy
	* 
	* @return XMLElement list of details for spreadsheet
	*/
	XMLElement copierLotAff(String key, String type, String numP, String date, String createur);

	/**
	* Primitive to copy Affaire spreadsheet item to new folder
	* 
	* @param numT key of Affaire spreadsheet item to copy
	* @param type type of the new parent
	* @param numP key of the new parent
	* @param date creation date of the copy
	* @param createur creator of the copy
	* 
	* @return XMLElement list of details for spreadsheet item
	*/
	XMLElement copierTrancheAff(String numT, String type, String numP, String date, String createur);

	/**
	* Primitive to copy Affaire spreadsheet item family to new folder
	* 
	* @param key key of spreadsheet item family to copy
	* @param type type of the new parent
	* @param parentKey key of the new parent
	* @param date creation date of the copy
	* @param createur creator of the copy
	* 
	* @return XMLElement list of details for spreadsheet item family
	*/
	XMLElement copierFamilleAff(String key, String type, String parentKey, String date, String createur);

	/**
	* Primitive to insert a new affaire
	* 
	* @param name name of new affaire
	* @param num number of new affaire
	* @param creator creator of new affaire
	* @param idCa CA id of new affaire
	* @param idOpGed id of the GED operation of new affaire
	* @param dateCreation creation date of new affaire
	* @param idMaitreOuv id of the maitre d'ouvrage of new affaire
	* @param idMaitreOeuvre1 id of the first maitre d'oeuvre of new affaire
	* @param idMaitreOeuvre2 id of the second maitre d'oeuvre of new affaire
	* 
	* @return NodeList list of details for affaire
	*/
	NodeList insertAffaire(String name, String num, String creator, String idCa, String idOpGed, String dateCreation, String idMaitreOuv, String idMaitreOeuvre1, String idMaitreOeuvre2);

	/**
	* Primitive to validate a sub-task
	* 
	* @param idLot key of lot containing task to validate
	* @param idResponsable key of responsible of task to validate
	* @param role role of responsible
	* 
	* @return NodeList  list of details for sub-task validation
	*/
	NodeList validateTacheLotAff(String idLot, String idResponsable, String role);

	/**
	* Primitive to retrieve details of a type prestation
	* 
	* @param numPrest key of type prestation
	* 
	* @return XMLElement list of details for type prestation
	*/
	XMLElement getUnitPrestType(String numPrest);

	/**
	* Primitive to retrieve details of a travail prestation
	* 
	* @param key key of travail prestation
	* 
	* @return XMLElement list of details
	*/
	XMLElement getUnitsPrestTypeBE(String key);

	/**
	* Primitive to retrieve details of a client prestation
	* 
	* @param key key of client prestation
	* 
	* @return XMLElement list details
	*/
	XMLElement getUnitsPrestAff(String key);

	/**
	* Primitive to retrieve all operations of a family spreadsheet for a travail lot
	* 
	* @param key key of travail lot
	* 
	* @return XMLElement list of details of family spreadsheet
	*/
	XMLElement getFamilleTypeSousLot(String key);

	/**
	* Primitive to retrieve details of a sub-phase
	* 
	* @param key key of sub-phase
	* 
	* @return XMLElement  list of details for sub-phase
	*/
	XMLElement getSousPhase(String key);

	/**
	* Primitive to retrieve all persons of a family spreadsheet for a travail lot
	* 
	* @param key key of travail lot
	* 
	* @return XMLElement  list of details of family spreadsheet
	*/
	XMLElement getFamillePersoSousLot(String key);

	/**
	* Primitive to copy a prestation to a new spreadsheet
	* 
	* @param prestKey key of spreadsheet prestation to copy
	* @param numF key of the target family
	* @param date creation date of the copy
	* @param createur creator of the copy
	* 
	* @return XMLElement list of details for prestation
	*/
	XMLElement copierPrestAff(String prestKey, String numF, String date, String createur);

	/**
	* Primitive to retrieve details of a document for travail lot
	*
	* @param idBe key of travail for document retrieval
	* @param listeLots list of travail lots for document retrieval
	*
	* @return XMLElement  list of details of document for travail lot
	*/
	XMLElement getInfosDocLotsBE(String idBe, String listeLots);

	/**
	* Primitive to retrieve details dpgf for travail lot
	*
	* @param key key of travail lot for dpgf retrieval
	*
	* @return XMLElement  list of details of dpgf for travail lot
	*/
	XMLElement getDonneedDpgfLotsBe(String key);

	/**
	* Primitive to retrieve details of a document for type lot
	*
	* @param listeLots list of type lots for document retrieval
	*
	* @return XMLElement  list of details of document for type lot
	*/
	XMLElement getInfosDocLotsTypes(String listeLots);

	/**
	* Primitive to retrieve details dpgf for type lot
	*
	* @param key key of type lot for dpgf retrieval
	*
	* @return XMLElement  list of details of dpgf for type lot
	*/
	XMLElement getDonneedDpgfLotsTypes(String key);

	/**
	* Primitive to retrieve details dpgf for Affaire lot
	*
	* @param key key of Affaire lot for dpgf retrieval
	*
	* @return XMLElement  list of details of dpgf for Affaire lot
	*/
	XMLElement getDonneedDpgfLotsAff(String key);

	/**
	* Primitive to update position of client spreadsheet phase
	*
	* @param key key of phase to move
	* @param descend whether phase moves down rather than up
	*
	* @return XMLElement  list of details of updated client spreadsheet phase
	*/
	XMLElement changePositionPhaseAff(String key, String descend);

	/**
	* Primitive to update position of client spreadsheet item
	*
	* @param key key of spreadsheet item to move
	* @param descend whether spreadsheet item moves down rather than up
	*
	* @return XMLElement  list of details of updated client spreadsheet item
	*/
	XMLElement changePositionTrancheAff(String key, String descend);

	/**
	* Primitive to update position of client spreadsheet lot
	*
	* @param key key of spreadsheet lot to move
	* @param descend whether spreadsheet lot moves down rather than up
	*
	* @return XMLElement  list of details of updated client spreadsheet lot
	*/
	XMLElement changePositionLotAff(String key, String descend);

	/**
	* Primitive to update position of client spreadsheet family
	*
	* @param key key of spreadsheet family to move
	* @param descend whether spreadsheet family moves down rather than up
	*
	* @return XMLElement  list of details of updated client spreadsheet family
	*/
	XMLElement changePositionFamilleAff(String key, String descend);

	/**
	* Primitive to update position of client prestation
	*
	* @param key key of prestation to move
	* @param descend whether prestation moves down rather than up
	*
	* @return XMLElement  list of details of updated client prestation
	*/
	XMLElement changePositionPrestAff(String key, String descend);

	/**
	* Primitive to update position of client prestation detail
	*
	* @param key key of prestation detail to move
	* @param descend whether prestation detail moves down rather than up
	*
	* @return XMLElement  list of details of updated client prestation detail
	*/
	XMLElement changePosDetailDpgfPrest(String key, String descend);

	/**
	* Primitive to update position of type lot
	*
	* @param key key of type lot to move
	* @param descend whether type lot moves down rather than up
	*
	* @return XMLElement  list of details of updated type lot
	*/
	XMLElement changePositionLotType(String key, String descend);

	/**
	* Primitive to update position of type family
	*
	* @param key key of type family to move
	* @param descend whether type family moves down rather than up
	*
	* @return XMLElement  list of details of updated type family
	*/
	XMLElement changePositionFamilleType(String key, String descend);

	/**
	* Primitive to update position of type operation
	*
	* @param key key of type operation to move
	* @param descend whether type operation moves down rather than up
	*
	* @return XMLElement  list of details of updated type operation
	*/
	XMLElement changePositionPrestType(String key, String descend);

	/**
	* Primitive to retrieve all operation type items of a family
	*
	* @param key key of family
	*
	* @return XMLElement  list of details of family type items
	*/
	XMLElement getFamillePrestTypeSousFamille(String key);

	/**
	* Primitive to retrieve details of a item of client spreadsheet items
	*
	* @param key key of spreadsheet item to retrieve
	*
	* @return XMLElement  list of details of client spreadsheet item
	*/
	XMLElement getSousTrancheAff(String key);

	/**
	* Primitive to retrieve details of a lot of client spreadsheets
	*
	* @param key key of client lot
	*
	* @return XMLElement  list of details of client lot
	*/
	XMLElement getSousLotAff(String key);

	/**
	* Primitive to retrieve items of a family of travail spreadsheets
	*
	* @param key key of family spreadsheet
	*
	* @return XMLElement  list of details of travail lot
	*/
	XMLElement getFamillePrestBESousFamille(String key);

	/**
	* Primitive to retrieve persons for a travail lot
	*
	* @param key key of travail lot
	*
	* @return XMLElement  list of persons for travail lot
	*/
	XMLElement getPersWLotBE(String key);

	/**
	* Primitive to delete a phase
	*
	* @param key key of phase to delete
	*
	* @return XMLElement  list of deleted phase
	*/
	XMLElement deletePhase(String key);

	/**
	* Primitive to retrieve details of responsible for a lot
	*
	* @param key key of lot
	*
	* @return XMLElement  list of responsible details for lot
	*/
	XMLElement getListeResponsableLot(String key);

	/**
	* Primitive to retrieve sub-families of a family
	*
	* @param key key of family
	*
	* @return XMLElement  list of sub-families
	*/
	XMLElement getSousFamille(String key);

	/**
	* Primitive to delete a travail lot
	*
	* @param key key of travail lot to delete
	*
	* @return XMLElement  list of deleted travail lot
	*/
	XMLElement deleteLot(String key);

	/**
	* Primitive to delete a spreadsheet item
	*
	* @param key key of spreadsheet item to delete
	*
	* @return XMLElement  list of deleted spreadsheet item
	*/
	XMLElement deleteTranche(String key);

	/**
	* Primitive to delete a spreadsheet family
	*
	* @param key key of spreadsheet family to delete
	*
	* @return XMLElement  list of deleted spreadsheet family
	*/
	XMLElement deleteFamille(String key);

	/**
	* Primitive to delete a prestation
	*
	* @param key key of prestation to delete
	*
	* @return XMLElement  list of deleted prestation
	*/
	XMLElement deletePrestation(String key);

	/**
	* Primitive to delete a type lot
	*
	* @param key key of type lot to delete
	*
	* @return XMLElement  list of deleted type lot
	*/
	XMLElement deleteLotType(String key);

	/**
	* Primitive to delete a type family
	*
	* @param key key of type family to delete
	*
	* @return XMLElement  list of deleted type family
	*/
	XMLElement deleteFamilleType(String key);

	/**
	* Primitive to delete a type prestation
	*
	* @param key key of type prestation to delete
	*
	* @return XMLElement  list of deleted type prestation
	*/
	XMLElement deletePrestationType(String key);

	/**
	* Primitive to update position of travail spreadsheet lot
	*
	* @param key key of travail spreadsheet lot to move
	* @param descend whether travail spreadsheet lot moves down rather than up
	*
	* @return XMLElement  list of details of updated spreadsheet lot
	*/
	XMLElement changePositionLotBE(String key, String descend);

	/**
	* Primitive to update position of travail spreadsheet family
	*
	* @param key key of travail spreadsheet family to move
	* @param descend whether travail spreadsheet family moves down rather than up
	*
	* @return XMLElement  list of details of updated spreadsheet family
	*/
	XMLElement changePositionFamilleBE(String key, String descend);

	/**
	* Primitive to update position of travail prestation
	*
	* @param key key of travail prestation to move
	* @param descend whether travail prestation moves down rather than up
	*
	* @return XMLElement  list of details of updated prestation
	*/
	XMLElement changePositionPrestBE(String key, String descend);

	/**
	* Primitive to copy a travail spreadsheet family to a client spreadsheet
	*
	* @param key key of travail spreadsheet family to copy
	* @param numP parent key in client spreadsheet
	* @param numP2 second parent key in client spreadsheet
	* @param type type of the parent
	* @param date creation date of the copy
	* @param createur creator of the copy
	* @param arbo tree (arborescence) setting of the copy
	* @param dpgf dpgf setting of the copy
	*
	* @return XMLElement  list of details for client spreadsheet
	*/
	XMLElement copierFamilleBEToAff(String key, String numP, String numP2, String type, String date,
			String createur, String arbo, String dpgf);

	/**
	* Primitive to copy a travail spreadsheet type family to a client spreadsheet
	*
	* @param id key of type family to copy
	* @param numPLot parent lot key in travail spreadsheet
	* @param numPFamBE parent travail family key
	* @param typeP type of the parent (lot or family)
	* @param date creation date of the copy
	* @param createur creator of the copy
	* @param arbo tree (arborescence) setting of the copy
	* @param dpgf dpgf setting of the copy
	*
	* @return XMLElement  list of details for client spreadsheet
	*/
	XMLElement copierFamilleTypeToBE(String id, String numPLot, String numPFamBE, String typeP, String date,
			String createur, String arbo, String dpgf);

	/**
	* Primitive to copy a travail spreadsheet lot to a client spreadsheet
	*
	* @param id key of travail spreadsheet lot to copy
	* @param typeP type of the parent
	* @param numP parent key in client spreadsheet
	* @param date creation date of the copy
	* @param createur creator of the copy
	* @param arbo tree (arborescence) setting of the copy
	* @param dpgf dpgf setting of the copy
	*
	* @return XMLElement  list of details for client spreadsheet
	*/
	XMLElement copierLotBE(String id, String typeP, String numP, String date, String createur,
			String arbo, String dpgf);

	/**
	* Primitive to copy a travail spreadsheet type lot to a client spreadsheet
	*
	* @param numLBE key of travail the type lot is copied to
	* @param numLType key of type lot to copy
	* @param date creation date of the copy
	* @param createur creator of the copy
	* @param arbo tree (arborescence) setting of the copy
	* @param dpgf dpgf setting of the copy
	*
	* @return XMLElement  list of details for client spreadsheet
	*/
	XMLElement copierLotTypeToBE(String numLBE, String numLType, String date, String createur, String arbo,
			String dpgf);

	/**
	* Primitive to copy a travail spreadsheet operation to a client spreadsheet
	*
	* @param id key of travail spreadsheet operation to copy
	* @param numPAff key of the target client spreadsheet family
	* @param date creation date of the copy
	* @param createur creator of the copy
	* @param dpgf dpgf setting of the copy
	* 
	* @return XMLElement  list of details for client spreadsheet
	*/
	XMLElement copierPrestBEToAff(String id, String numPAff, String date, String createur, String dpgf);

	/**
	* Primitive to copy a travail spreadsheet type operation to a client spreadsheet
	*
	* @param id key of type operation to copy
	* @param numPere parent key in travail spreadsheet
	* @param date creation date of the copy
	* @param createur creator of the copy
	* @param dpgf dpgf setting of the copy
	* 
	* @return XMLElement  list of details for client spreadsheet
	*/
	XMLElement copierPrestTypeToBE(String id, String numPere, String date, String createur, String dpgf);

	/**
	* Primitive to retrieve phase types
	* 
	* @return available types of phase
	*/
	XMLElement getTypesPhases();

	/**
	* Primitive to retrieve informations of phase
	*
	* @param key key of phase to search
	* 
	* @return XMLElement  informations of phase
	*/
	XMLElement recupInfosPhase(String key);

	/**
	* Primitive to check if specified user is administrator
	*
	* @param numUser key of user to check
	*
	* @return XMLElement boolean result
	*/
	XMLElement isUserAdmin(String numUser);

	/**
	* Primitive to retrieve travail lot information
	*
	* @param key key of travail lot to search
	*
	* @return XMLElement  information list for specified travail lot
	*/
	XMLElement recupLotsBE(String key);

	/**
	* Primitive to delete specified detail for type prestation
	*
	* @param key key of type prestation detail
	*
	* @return XMLElement  deletion status
	*/
	XMLElement deleteDetailDPGFPrestationType(String key);

	/**
	* Primitive to delete specified detail for travail prestation
	*
	* @param key key of travail prestation detail
	*
	* @return XMLElement  deletion status
	*/
	XMLElement deleteDetailDPGFPrestationBE(String key);

	/**
	* Primitive to delete specified detail for client prestation
	*
	* @param key client prestation detail key
	*
	* @return XMLElement  deletion status
	*/
	XMLElement deleteDetailDPGFPrestationAff(String key);

	/**
	* Primitive to delete lot for enterprise
	*
	* @param key enterprise lot key
	*
	* @return XMLElement  deletion status
	*/
	XMLElement deleteLotPerso(String key);

	/**
	* Primitive to delete family for enterprise
	*
	* @param key family key
	*
	* @return XMLElement  deletion status
	*/
	XMLElement deleteFamillePerso(String key);

	/**
	* Primitive to delete prestation for enterprise
	*
	* @param key prestation key
	*
	* @return XMLElement  deletion status
	*/
	XMLElement deletePrestationPerso(String key);

	/**
	* Primitive to update client prestation reference to travail prestation
	*
	* @param oldKey client prestation key to update
	* @param key key of new travail operation
	* @param dpgf dpgf setting of the replacement
	*
	* @return XMLElement  set reference status
	*/
	XMLElement replacePrestAffByPrestBe(String oldKey, String key, String dpgf);

	/**
	* Primitive to update travail prestation reference to type prestation
	*
	* @param oldKey travail prestation to update
	* @param key key of new type operation
	* @param dpgf dpgf setting of the replacement
	*
	* @return XMLElement  set reference status
	*/
	XMLElement replacePrestBeByPrestType(String oldKey, String key, String dpgf);

	/**
	* Primitive to update client lot reference to travail lot
	*
	* @param oldKey client lot key to update
	* @param key key of new travail lot
	* @param dpgf dpgf setting of the replacement
	*
	* @return XMLElement  set reference status
	*/
	XMLElement replaceLotAffByLotBe(String oldKey, String key, String dpgf);

	/**
	* Primitive to update travail lot reference to type lot
	*
	* @param oldKey travail lot key to update
	* @param key key of new type lot
	* @param dpgf dpgf setting of the replacement
	*
	* @return XMLElement  set reference status
	*/
	XMLElement replaceLotBeByLotType(String oldKey, String key, String dpgf);

	/**
	* Primitive to update client family name spreadsheet
	*
	* @param key key of client spreadsheet family
	* @param nomFamille new client spreadsheet family name
	*
	* @return XMLElement  set label status
	*/
	XMLElement updateFamilleAff(String key, String nomFamille);

	/**
	* Primitive to update travail family name spreadsheet
	*
	* @param id key of travail spreadsheet
	* @param name new travail spreadsheet name
	*
	* @return XMLElement  set label status
	*/
	XMLElement updateFamilleBe(String id, String name);

	/**
	* Primitive to retrieve documents for a phase
	*
	* @param id key of phase to retrieve documents for
	* @param lstLots list of lots for documents
	* @param lstTranches list of spreadsheet items for documents
	*
	* @return XMLElement  phase documents list
	*/
	XMLElement getDocPhase(String id, String lstLots, String lstTranches);

	/**
	* Primitive to retrieve all types lot
	*
	* @return XMLElement  types lot list
	*/
	XMLElement recupLotsTypes();

	/**
	* Primitive to retrieve rights services for a user
	*
	* @param numUser key of user to retrieve rights for
	*
	* @return XMLElement  rights list for user
	*/
	XMLElement recupDroitsMenu(String numUser);

	/**
	* Primitive to retrieve detailed lots tree for responsible for admin user
	*
	* @param numR key of responsible
	* @param numA key of affaire
	*
	* @return XMLElement  rights list for responsible
	*/
	XMLElement getArboLotResp(String numR, String numA);

	/**
	* Primitive to retrieve tasks tree for responsible
	*
	* @param numR key of responsible to retrieve tasks for
	*
	* @return XMLElement  rights list for responsible
	*/
	XMLElement getTachesResp(String numR);

	/**
	* Primitive to validate tasks
	*
	* @param numR key of responsible to retrieve validate tasks for
	 *
	* @return XMLElement  valid tasks list for responsible
	*/
	XMLElement getTachesRespToValid(String numR);

	/**
	* Primitive to retrieve detailed tree of an operation
	*
	* @param key prestation key to retrieve detail for
	*
	* @return XMLElement  detailed tree for specified operation
	*/
	XMLElement getTreeDpgfForPrest(String key);

	/**
	* Primitive to retrieve detailed tree of a travail operation
	*
	* @param key travail prestation key to retrieve detail for
	*
	* @return XMLElement  detailed tree for specified travail operation
	*/
	XMLElement getTreeDpgfForPrestBE(String key);

	/**
	* Primitive to retrieve detailed tree of a client operation
	*
	* @param key client prestation key to retrieve detail for
	*
	* @return XMLElement  detailed tree for specified client operation
	*/
	XMLElement getTreeDpgfForPrestAff(String key);

	/**
	* Primitive to retrieve LMI list of study spreadsheet
	*
	* @param idBE key of travail to retrieve LMI spreadsheets
	*
	* @return XMLElement LMI list
	*/
	XMLElement getMaitrises(String idBE);

	/**
	* Primitive to retrieve tasks for responsible and client spreadsheet
	*
	* @param numR key of responsible to retrieve tasks for
	* @param idAff key of client spreadsheet
	*
	* @return XMLElement tasks list
	*/
	XMLElement recupTachesForRespAndAff(String numR, String idAff);

	/**
	* Primitive to create a unit of measure
	*
	* @param nomUnite name of unit to create
	*
	* @return XMLElement status
	*/
	XMLElement creerUnite(String nomUnite);

	/**
	* Primitive to copy dpgf operation detail
	*
	* @param idDpgf key of dpgf detail to copy
	* @param idPereDpgf key of parent dpgf detail for the copy
	*
	* @return XMLElement operation detail copy
	*/
	XMLElement copieDetailDpgf(String idDpgf, String idPereDpgf);

	/**
	* Primitive to copy a type lot
	*
	* @param numLot key of type lot to copy
	* @param date creation date of the copy
	* @param createur creator of the copy
	*
	* @return XMLElement type lot copy
	*/
	XMLElement copierLotType(String numLot, String date, String createur);

	/**
	* Primitive to copy a type family
	*
	* @param key key of type family to copy
	* @param numPere parent key for type family copy
	* @param typePere type of the parent for type family copy
	* @param date creation date of the copy
	* @param createur creator of the copy
	*
	* @return XMLElement type family copy
	*/
	XMLElement copierFamilleType(String key, String numPere, String typePere, String date, String createur);

	/**
	* Primitive to copy a type operation
	*
	* @param id key of type operation to copy
	* @param numPere parent key for type operation copy
	* @param date creation date of the copy
	* @param createur creator of the copy
	* 
	* @return XMLElement type operation copy
	*/
	XMLElement copierPrestType(String id, String numPere, String date, String createur);

	/**
	* Primitive to copy travail lots
	*
	* @param numLot key of travail lot to copy
	* @param date creation date of the copy
	* @param createur creator of the copy
	*
	* @return XMLElement status
	*/
	XMLElement copierLotsBE(String numLot, String date, String createur);

	/**
	* Primitive to copy a travail family
	*
	* @param key key of travail family to copy
	* @param numPere parent key for family copy
	* @param typePere type of the parent for family copy
	* @param date creation date of the copy
	* @param createur creator of the copy
	*
	* @return XMLElement status
	*/
	XMLElement copierFamilleBE(String key, String numPere, String typePere, String date, String createur);

	/**
	* Primitive to copy a travail operation
	*
	* @param numPrest key of travail operation to copy
	* @param parent parent key for operation copy
	* @param date creation date of the copy
	* @param createur creator of the copy
	*
	* @return XMLElement status
	*/
	XMLElement copierPrestBE(String numPrest, String parent, String date, String createur);

	/**
	* Primitive to update responsible for Lot to end
	*
	* @param lotKey travail lot key
	* @param responsableKey responsible key to end lot
	* @param role role of responsible
	* @param date end date
	*
	* @return XMLElement status
	*/
	XMLElement majDateFinRespLot(String lotKey, String responsableKey, String role, String date);

	/**
	* Primitive to remove responsible to a travail lot
	*
	* @param numL travail lot key
	* @param numR responsible key
	*
	* @return XMLElement status
	*/
	XMLElement suppRespLotBE(String numL, String numR);

	/**
	* Primitive to remove responsible to a client lot
	*
	* @param numL client lot key
	* @param numR responsible key
	* @param role role of responsible
	*
	* @return XMLElement status
	*/
	XMLElement suppRespLotAff(String numL, String numR, String role);

	/**
	* Primitive to retrieve details for affaire
	*
	* @param key affaire key
	*
	* @return list of details
	*/
	XMLElement getDetailsAffaire(String key);

	/**
	* Primitive to retrieve details for an affaire
	*
	* @param key affaire key
	*
	* @return list of details
	*/
	XMLElement getMaitriseAffaire(String key);

	/**
	* Primitive to update affaire label
	*
	* @param key key of client spreadsheet item
	* @param label new label of client spreadsheet item
	*
	* @return XMLElement label status
	*/
	XMLElement updateTrancheAff(String key, String label);

	/**
	* Primitive to update an affaire operation
	*
	* @param numPrest key of affaire operation to update
	* @param nomPrest name of operation
	* @param description description of operation
	* @param unit unit of operation
	* @param def default value of operation
	* @param loc location of operation
	* @param qte quantity of operation
	*
	* @return XMLElement status
	*/
	XMLElement updatePrestationAffaire(String numPrest, String nomPrest, String description, String unit, String def, String loc, String qte);

	/**
	* Primitive to update an affaire phase
	*
	* @param key key of affaire phase
	* @param numPhaseType phase type key of phase
	* @param label label of phase
	* @param date date of phase
	*
	* @return XMLElement status
	*/
	XMLElement updatePhaseAffaire(String key, String numPhaseType, String label, String date);

	/**
	* Primitive to update travail lot
	*
	* @param key key of travail lot
	* @param label label of travail lot
	* @param description description of travail lot
	*
	* @return XMLElement status
	*/
	XMLElement updateLotBe(String key, String label, String description);

	/**
	* Primitive to update a travail operation
	*
	* @param numPrest key of travail operation to update
	* @param nomPrest name of operation
	* @param description description of operation
	* @param unite unit of operation
	* @param defaut default value of operation
	*
	* @return XMLElement status
	*/
	XMLElement updatePrestationBe(String numPrest, String nomPrest, String description, String unite, String defaut);

	/**
	* Primitive to update client lot
	*
	* @param idl id of client lot to update
	* @param numLot number of client lot to update
	* @param label label of client lot
	* @param description description of client lot
	*
	* @return XMLElement status
	*/
	XMLElement updateLotAff(String idl, String numLot, String label, String description);

	/**
	* Primitive to update type lot
	*
	* @param key type lot to update
	* @param label label of type lot
	* @param description description of type lot
	*
	* @return XMLElement status
	*/
	XMLElement updateLotType(String key, String label, String description);

	/**
	* Primitive to update type family
	*
	* @param label label of type family
	* @param key type family to update
	*
	* @return XMLElement status
	*/
	XMLElement updateFamilleType(String key, String label);

	/**
	* Primitive to update type operation
	*
	* @param id key of type operation to update
	* @param nomPrest name of type operation
	* @param description description of type operation
	* @param unit unit of type operation
	* @param defaut default value of type operation
	*
	* @return XMLElement status
	*/
	XMLElement updatePrestationType(String id, String nomPrest, String description, String unit, String defaut);

	/**
	* Primitive to update operation detail
	*
	* @param idDPGF key of operation detail to update
	* @param description description for operation detail
	* @param typeDPGF dpgf type for operation detail
	* @param qteDPGF quantity for operation detail
	* @param unitDPGF unit for operation detail
	*
	* @return XMLElement status
	*/
	XMLElement updateDetailDPGFPrestation(String idDPGF, String description, String typeDPGF, String qteDPGF, String unitDPGF);

	/**
	* Primitive to retrieve a list of affaires available
	*
	* @param numCh key of user to retrieve affaires for
	* @param admin administrator flag of user
	*
	* @return XMLElement status
	*/
	XMLElement listeAffaires(String numCh, String admin);

	/**
	* Primitive to retrieve persons list for travail
	*
	* @param key travail key
	*
	* @return XMLElement persons list
	*/
	XMLElement getListePersBE(String key);

	/**
	* Primitive to retrieve persons list for travail without administrator
	*
	* @param key travail key
	*
	* @return XMLElement persons list
	*/
	XMLElement getListePersBESaufAdmin(String key);

	/**
	* Primitive to retrieve list of equipments
	*
	* @return XMLElement list of equipments
	*/
	XMLElement getListUnit();

	/**
	* Primitive to retrieve list of phases for client spreadsheet
	*
	* @param key client spreadsheet key
	*
	* @return XMLElement list of phases
	*/
	XMLElement getListPhase(String key);

	/**
	* Primitive to retrieve logo of a MOE
	*
	* @param key MOE key
	* @param name logo name
	* @param destPath destination path for logo
	 *
	* @return RFile logo file
	*/
	RFile recupLogoMaitriseAff(String key, String name, String destPath);
}
