/*
 * Holds the French message texts that the import integration writes into its logs: public static
 * final strings plus six static builders that splice values from attribute types, objects, data
 * nodes and mapping entries into a message. The class keeps no state. Each constant is fixed, and
 * each method only concatenates values read from its arguments, so callers can use them in any
 * order. Many constants end with a colon or a space and act as prefixes that a caller completes
 * with a detail. A few others are fragments meant to be joined with one another.
 */
package net.torlatix.inout.common.logs.objects.importdata;

import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.inout.common.interfaces.imports.objects.INodeDataImport;
import net.torlatix.inout.common.mapping.MappingConstants;
import net.torlatix.inout.common.mapping.ObjectMapping;

/**
 * Implementing MappingConstants brings that interface's constants into scope here and in any
 * subclass without qualification; every member declared below is static, so no instance is needed
 * to reach them.
 */
public class IntegrationString implements MappingConstants {

    /**
     * Messages about the data file as a whole and about the root object: an unreadable or
     * malformed file, a bad root identifier, a root type absent from the mapping's root entries,
     * or several root nodes during a root-object update.
     */
    public static final String FIC_DATA_MAL_FORMED = "Le fichier de données est mal formé.";

    public static final String FIC_DATA_INTROUVABLE = "Le fichier de données est introuvable à l'adresse spécifiée ou corrompu";

    public static final String OBJ_ROOT_INVALID = "L'identifiant de l'objet racine est invalide ( mauvais format ou objet introuvable en base )";

    public static final String OBJ_ROOT_NOT_IN_MAPPING = "L'objet type de l'objet racine n'as pas de correspondance dans les objets types racines du fichier de mappage";

    public static final String MULTIPLE_ROOT_NODE_WITH_OBJ_ROOT_UPDATE = "Le fichier de données comporte plusieurs noeud racine alors que l'on effectue une mise à jour d'objet racine";

    public static final String ERR_DATA_FILE_RECUP = "Erreur pendant la récupération du fichier de données";

	/**
	 * From here, messages concern the value carried by a single attribute of a node, such as an
	 * empty identifier attribute, an invalid value or an enumeration whose parent value is
	 * undefined.
	 */
	public static final String ATT_ID_NO_VALUE = "L'attribut est l'attribut identifiant de l'objet et n'a pas de valeur.";


	public static final String INCORRECT_VALUE = "La valeur de l'attribut est incorrecte.";
	public static final String ATT_ENUM_FATHER_NOT_DEFINE = "La valeur de l'attribut énumération père n'est pas définie.";
	public static final String ENUM_VALUE_NOT_VALID = "La valeur de l'attribut de type énumération n'est pas valide.";
	/**
	 * One message for each field of the duration format spelled out in DURATION_ATT_WRONG_FORMAT
	 * (years:months:days:hours), naming the field whose count is not among the duration's allowed
	 * elements.
	 */
	public static final String YEARS_NOT_ALLOWED = "Le nombre d'années ne fait pas parti des éléments autorisés de la durée.";
	public static final String MONTHS_NOT_ALLOWED = "Le nombre de mois ne fait pas parti des éléments autorisés de la durée.";
	public static final String DAYS_NOT_ALLOWED = "Le nombre de jours ne fait pas parti des éléments autorisés de la durée.";
	public static final String HOURS_NOT_ALLOWED = "Le nombre d'heures ne fait pas parti des éléments autorisés de la durée.";

	/**
	 * Messages about building the tree of objects: a missing father, a failed link to the father,
	 * a delete-with-content node that still has children, and identifier lookups that match
	 * several objects or an object of the wrong type.
	 */
	public static final String NO_FATHER = "Impossible de traiter l'objet en fonction de son père, celui-ci n'existe pas.";
	public static final String DURATION_ATT_WRONG_FORMAT = "Le format de l'attribut n'est pas respecté (années:mois:jours:heures).";
	public static final String ATT_NECESSARY_MISSING = "Le champs obligatoire n'est pas remplit.";
	public static final String ATT_EMPTY = "Le champs est vide.";
	public static final String PROBLEM_DURING_LINKING_WITH_FATHER = "Le programme a rencontré un problème durant la création de la relation entre l'objet du noeud père et l'objet du noeud courant";
	public static final String DELETE_AND_CONTAIN_WITH_SON = "Le noeud a pour action supprimer+contenu mais possède des noeuds fils";
	public static final String MULTIPLE_OBJECT_RESPONSE = "Le programme possède plusieurs objets correspondant à l'attribut identifiant";
	public static final String WRONG_OBJECT_ID = "L'objet possédant l'identifiant spécifié n'est pas du type recherché ou n'existe pas";
	public static final String PB_DURING_ATTRIBUTE_INTEGRATION = "Le programme a rencontré un problème durant l'intégration d'un attribut";
	public static final String PB_DURING_INTEGRATION = "Le programme a rencontré un problème durant l'intégration du fichier de données";
    /**
     * Ends with ": " so a caller can append the underlying detail, for example this text followed
     * by an exception message.
     */
    public static final String PB_DURING_OBJECT_CREATION_IN_MODEL_MEMORY = "Le programme a rencontré un problème durant la création de l'objet dans le modèle mémoire : ";
    public static final String PB_DURING_OBJECT_SAVE = "Le programme a rencontré un problème durant la sauvegarde de l'objet dans le modèle mémoire";
	public static final String PB_DURING_REAL_FORMAT = "Le programme a rencontré un problème durant le formatage du réel";
	/**
	 * Prefix completed with a description of the node being processed.
	 */
	public static final String PB_DURING_NODE_TREATMENT = "Le programme a rencontré un problème durant le traitement du noeud : ";
    /**
     * Prefix completed with the child object type that caused the failure.
     */
    public static final String PB_DURING_NODE_SON_CREATION = "Le programme a rencontré un problème durant la création des noeuds fils du noeud. Objet type fils posant problème : ";
	public static final String PB_DURING_NODE_CREATION = "Le programme a rencontré un problème durant la création du noeud fils.";
	/**
	 * The text sends the reader to an error table and to the application server logs rather than
	 * carrying the details itself.
	 */
	public static final String  PB_IN_BDD = "Le programme a rencontré un problème durant l'intégration des données. Veuillez consulter la table GTP_ERROR et/ou les logs du serveur d'application pour de plus amples informations. ";
	public static final String MULTIPLE_ATTRIBUTES_RESPONSE = "Le programme possède plusieurs attributs correspondant à l'objet courant";
	public static final String INCOMPLETE_MAPPING = "Le programme n'a pas pu réaliser un mappage complet";
	public static final String COMPLETE_MAPPING = "Le programme a réalisé un mappage complet" ;
	public static final String INVALID_GEOMETRY = "Geométrie invalide pour un mappage.";
	public static final String VALID_GEOMETRY = "Geométrie valide pour un mappage.";
	/**
	 * Covers the conflict between a node whose action is a deletion and a mapping that declares
	 * the object in perfect load.
	 */
	public static final String DELETE_ACTION_WITH_PERFECT_LOAD = "l'action du noeud est de type suppression alors que l'objet est défini en perfect load dans le fichier de mappage";
	/**
	 * Unlike its neighbours, this is a short upper-case label rather than a sentence.
	 */
	public static final String SAVE_OBJECT = "SAVE OBJECT";

	public static final String ATT_VISIBLE_EMPTY = "Le champs de l'attibut visible est vide.";
	/**
	 * Messages about removing the link between an object and its father: it needs an object
	 * already stored and a father present in the memory model, and a prefix for failures during
	 * the removal.
	 */
	public static final String CREATE_AND_DELY = "le programme ne permet pas la création d'objet associer à un déliement. Pour être délier, un objet doit déjà exister en base";
	public static final String DELY_IMPOSSIBLE_FATHER_EMPTY = "Il est impossible de délier l'objet à son père, celui n'est pas présent dans le modèle mémoire";
	public static final String PB_DURING_OBJECT_DELY = "Le programme a rencontré un problème durant suppression du lien entre l'objet et son père : ";
	/**
	 * The mode attribute accepts only creation or update; these three texts cover an identifier
	 * that contradicts the mode and a mode value outside those two.
	 */
	public static final String PB_MODE_CREATE = "le noeud est en création mais l'attribut identifiant correspond à un objet en base.";
	public static final String PB_MODE_UPDATE = "le noeud est en mise à jour mais l'attribut identifiant ne correspond à aucun objet en base.";
	public static final String PB_MODE = "l'attribut mode ne peut prendre que les valeurs création ou mise à jour. Valeur pour le noeud :";
	/**
	 * Built from two literals joined at compile time, so the result is still one constant string.
	 */
	public static final String PB_EMPTY_NEW_VALUE = 	"Il est interdit d'insérer une valeur d'énumération vide."+
	 													"Vérifier l'attribut newValue.";
	/**
	 * Ends with a colon so the node's actual action value can follow it; the accepted actions
	 * listed are update, add and delete.
	 */
	public static final String PB_WRONG_ACTION_VALUE = 	"L'action du noeud ne peux prendre que les valeurs suivantes :" +
														"mise à jour, ajouter ou supprimer. Valeur de l'attribut pour le noeud :";
	/**
	 * Messages about filtered enumerations, whose value must be valid for the value chosen on the
	 * parent enumeration carried by the father node.
	 */
	public static final String PB_WRONG_VALUE_FOR_ENUM_FATHER= "La valeur d'énumération filtrée définie sur le noeud n'est pas une valeur valide pour la valeur " +
																" de l'énumération mère";
	public static final String PB_WRONG_ENUM_FATHER= "L'énumération filtrée définie sur le noeud n'est pas filtré par l'énumération définie sur le noeud père";
	public static final String PB_WRONG_ENUM_VALUE = "Cette valeur n'existe pas pour cette énumération";
	public static final String PB_ATT_NOT_ENUM = "L'attribut type n'est pas une énumération";
	public static final String PB_DURING_AT_LOADING = "Le programme a rencontré un problème durant le chargement de l'attribut type.";

	/**
	 * Messages about enumeration values and attribute saving, including the rule that when a
	 * parent enumeration is being deleted its child values may only be deleted too.
	 */
	public static final String PB_WRONG_ENUM_NAME = "Le nom spécifié ne correspond à aucun attribut type dans l'application.";
	public static final String PB_ENUM_TREAT = "Le programme a rencontré des erreurs pendant le traitement de cette valeur d'énumération.";
	public static final String PB_ATT_SAVE = "Le programme a rencontré un problème durant la sauvegarde de l'attribut.";
	public static final String PB_ATT_DELETE_CONTENT_HAS_SON = "L'attribut est en suppression+contenu. la balise le représentant ne doit donc pas posséder de balise fille.";
	public static final String PB_ATT_HIERARCHIE_DELETE = "Une énumération parente est en suppression, la seule action autorisé pour cette valeur d'énumération est donc la suppression.";


	/**
	 * Prefix completed with the object type that the node supplied.
	 */
	public static final String PB_GET_OBJECT_TYPE = "Le type d'objet fourni au noeud est invalide. Type de l'objet fourni : ";
	public static final String PB_DURING_OBJ_TREATMENT = "Le programme a rencontré un problème durant le traitement de l'objet : ";

	/**
	 * Messages for importing users and groups: a missing identifier value, two entries sharing the
	 * same identifier value, password generation failure, and login or group-name checks.
	 */
	public static final String GROUP_WITHOUT_VALUE_FOR_ATT_ID = "Le groupe Active3d suivant n'a pas de valeur pour l'attribut identifiant ";
	public static final String USER_WITHOUT_VALUE_FOR_ATT_ID = "L'user Active3d suivant n'a pas de valeur pour l'attribut identifiant ";
	public static final String GROUPS_WITH_VALUE_FOR_ATT_ID = "Deux groupes Active3d ont la même valeur pour l'attribut identifiant. ";
	public static final String USERS_WITH_VALUE_FOR_ATT_ID = "Deux utilisateurs Active3d ont la même valeur pour l'attribut identifiant. ";
	public static final String ERROR_DURING_PASSWORD_GENERATION = "Le programme a rencontré une erreur durant la génération du mot de passe A3D. ";
	/**
	 * Prefix completed with the message returned by the database during the login check.
	 */
	public static final String USER_LOGIN_ERROR = "La vérification du login a rencontré une erreur. Message retourné par la base de données : ";
	public static final String GROUP_LOGIN_ERROR = "La vérification du nom du groupe a rencontré une erreur. Message retourné par la base de données : ";
	/**
	 * Prefix completed with the login that already exists in the application.
	 */
	public static final String USER_LOGIN_ALREADY_USED = "Le login de l'utilisateur suivant existe déjà dans l'application : ";
	public static final String GROUP_LOGIN_ALREADY_USED = "Le nom du groupe suivant existe déjà dans l'application : ";
	public static final String PB_USER_DESACTIVATE = "L'utilisateur n'a pas pu être désactivé.";

	/**
	 * Prefixes completed with the error raised while saving a user or a group, the last one while
	 * saving a group for rights calculation.
	 */
	public static final String USER_SAVE_ERROR = "Le programme a rencontré l'erreur suivante lors de la sauvegarde de l'utilisateur : ";
	public static final String GROUP_SAVE_ERROR = "Le programme a rencontré l'erreur suivante lors de la sauvegarde du groupe : ";
	public static final String GROUP_SAVE_ERROR_FOR_RIGHT = "Le programme a rencontré l'erreur suivante lors de la sauvegarde du groupe pour le calcul des droits: ";

	/**
	 * Messages about business objects: retrieval, activation, archiving and deletion failures,
	 * plus the statement that perfect load is not supported for them.
	 */
	public static final String PB_GMAO_OBJECT_TREATMENT = "Erreur pendant le traitement de la hiérarchie, l'objet métier est null ou inexistant.";
	public static final String PB_GMAO_OBJECT_INITIALIZATION = "Erreur durant la récupération de l'objet métier.";
	public static final String PB_GMAO_OBJECT_ACTIVE = "Impossible d'activer l'objet métier.";
	public static final String PB_GMAO_OBJECT_ARCHIVE = "Impossible d'archiver l'objet métier.";
	public static final String PB_GMAO_OBJECT_DELETE = "Impossible de supprimer l'objet métier.";

	public static final String PB_GMAO_PERFECT_LOAD = "Erreur, l'import parfait n'est pas supporté sur l'objet métier.";

	/**
	 * Contract rules: a contract has at most one provider, and a contact can be linked only to a
	 * contract that has a provider and only if the contact belongs to that provider.
	 */
	public static final String PB_CONTRACT_TO_MANY_PROVIDER = "Erreur, le contrat est lié à plus d'un fournisseur.";
	public static final String PB_CONTRACT_BAD_CONTACT = "Impossible de lier un contact n'appartenant pas au fournisseur du contrat.";
	public static final String PB_CONTRACT_NO_PROVIDER = "Impossible de lier un contact à un contrat ne possédant pas de fournisseur.";
	public static final String PB_CONTRACT_DELETE_SON = "Erreur, suppression impossible d'un objet rattaché au contrat : ";
	public static final String LOG_CONTRACT_DELY = "Le fournisseur a été délié du contrat avec tous ses contacts.";

	/**
	 * Work-request rules: at most one contract, and a status that must be loaded, entered,
	 * existing and compatible with the previous status.
	 */
	public static final String PB_WORKREQUEST_DELETE_SON = "Erreur, suppression impossible d'un objet concerné par la demande de travaux : ";
	public static final String PB_WORKREQUEST_TO_MANY_CONTRACT = "Erreur, la demande de travaux est lié à plus d'un contrat.";
	public static final String PB_WORKREQUEST_STATUS_SETTING = "Erreur lors de l'affectation du statut de la demande de travaux, nouveau statut incompatible avec le précédent : ";
	public static final String PB_WORKREQUEST_STATUS_GETTING = "Erreur lors de la récupération du statut de la demande de travaux.";
	public static final String PB_WORKREQUEST_STATUS_LOADING = "Erreur, l'attribut type Statut DT n'a pas été chargé correctment.";
	public static final String PB_WORKREQUEST_STATUS_NOT_ENTERED = "Erreur, le statut de la demande de travaux n'est pas renseignée.";
	public static final String PB_WORKREQUEST_STATUS_NOT_FOUND = "Erreur, le statut de la demande de travaux n'existe pas : ";

	/**
	 * Attribute-level outcomes, both errors and information: an attribute mapped but absent from
	 * the data, an archived object, an unchanged value, and creation or update of an attribute or
	 * array row.
	 */
	public static final String ATT_NOT_IN_DATA = "L'attribut se trouve dans le fichier de mapage mais pas dans le fichier de données.";
	public static final String OBJ_ARCHIVED_MODIFIED = "L'objet est archivé et ses attributs ne peuvent être modifié";
	public static final String ATT_MODIF_SAME = "La nouvelle valeur que vous souhaitez mettre en place est égale à l'ancienne.";
	public static final String ARRAY_ROW_CREATION = "Création d'une ligne dans l'attribut tableau.";
	public static final String ATT_UPDATE = "Mise à jour de l'attribut.";
	public static final String ATT_CREATE = "Création de l'attribut.";

	/**
	 * Builds the save-failure text from the attribute type name, the object's name and id, and its
	 * object type's name; both arguments must be non-null because their methods are called
	 * directly.
	 */
	public static String getAttSaveError(IGTPAttributeType at, IGTPObject obj) {

		return "Le programme a rencontré un problème durant la sauvegarde de l'attribut " + at.getName() + " de l'objet " + obj.getName() + " (id=" + obj.getId() + ") du type " + obj.getTheObjectType().getName();

	}

	/**
	 * Reports a node that carries its own action attribute while an action-with-content inherited
	 * from a father already applies; it reads the inherited path's name from getActionPath, which
	 * must therefore not be null, and the raw "action" attribute.
	 */
	public static <T> String getErrorNodeHasHeritedAction(INodeDataImport<T> node) {
		return 	"l'objet possède un attribut action alors qu'il est déjà concerné par une action + contenu héritée d'un de ses objets père " +
				"(action héritée : " + node.getActionPath().getName() + 
				",action du noeud : " + node.getAttributeValue("action") + ").";
	}
	
	/**
	 * Used when the node's "action" value has no path defined for it in the mapping file; the raw
	 * value is echoed in parentheses.
	 */
	public static <T> String getErrorActionNotInMapping(INodeDataImport<T> node) {
		return 	"L'action + contenu définit par l'attribut action de l'objet ne possède aucun chemin définit pour celle-ci dans le fichier de correspondance " +
				"(action du noeud : " + node.getAttributeValue("action") + ").";
	}
	
	/**
	 * Echoes the node's raw "action" attribute value inside the message so the reader sees what
	 * was rejected.
	 */
	public static <T> String getErrorAttributeActionIncorrect(INodeDataImport<T> node) {
		return 	"L'attribut action de l'objet est invalide " +
				"(action du noeud : " + node.getAttributeValue("action") + ").";
	}
	
	/**
	 * Arguments come as (actual, maximum) but are printed maximum first; for example (12, 10)
	 * gives "(autorisé=10 ; possédé=12)".
	 */
	public static String getErrorAttributeTableTooLong(int nbRowTable, int RowMax) {
		return "L'attribut possède trop de ligne (autorisé="+RowMax+" ; possédé="+nbRowTable+")";
	}
	
	/**
	 * Names the duplicated child tag and the identifier attribute's source tag with its value; for
	 * example a child tag "room", an identifier tag "code" and value "A1" end the text with
	 * "(room)" and "code=A1".
	 */
	public static String getErrorNodeHaveSameIdsObject(ObjectMapping objMap, String value) {
		return "le noeud possède plusieurs noeuds fils du même type ("+objMap.getSrcTag()+") ayant la même valeur pour l'attribut identifiant : "+
				 			objMap.getAttributeID().getSrcTag()+"="+value;
	}


	/**
	 * Success messages for rights calculation, group and user creation or update, user
	 * deactivation, and linking or unlinking an object from its father.
	 */
	public static final String RIGHT_CALCULATED = "Les droits du groupe et de ses utilisateurs ont été traités avec succès";
	public static final String GROUP_CREATION = "Le groupe a été créé avec succès";
	public static final String GROUP_UPDATE = "Le groupe a été modifié avec succès";


	public static final String USER_CREATION = "L'utilisateur a été créé avec succès";
	public static final String USER_UPDATE = "L'utilisateur a été modifié avec succès";
	public static final String USER_DESACTIVATE = "L'utilisateur a été désactivé avec succès";
	public static final String LINK_CREATION_WITH_FATHER = "L'objet a été relié à l'objet père";
	public static final String DELY_CREATION_WITH_FATHER = "L'objet a été délié de l'objet père";
	
	/**
	 * Fragments joined to title a list of objects: LIST_OBJ + DEL gives "Liste des objets
	 * supprimés :", and inserting NOT gives "Liste des objets n'ayant pu être supprimés :".
	 */
	public static final String LIST_OBJ = "Liste des objets ";
	public static final String DEL = "supprimés :";
	public static final String ACT = "activés :";
	public static final String ARC = "archivés :";
	public static final String DELY = "déliés de leur père :";
	public static final String NOT = "n'ayant pu être ";
	
	/** Messages de contrôle des Gid */
	public static final String IFC_CST_TYPE_REPL = "DATA_TYPE";
	/**
	 * DATA_TYPE and DATA_OBJ are literal tokens written into the Gid messages below; a caller that
	 * wants the real type or object name in the text has to replace the token.
	 */
	public static final String IFC_CST_OBJ_REPL = "DATA_OBJ";
	public static final String IFC_CST_START_GID = "Le Gid ";
	/**
	 * The Gid messages start with a space and carry no subject, so they read as suffixes to
	 * IFC_CST_START_GID plus a Gid value, for example "Le Gid " + gid + IFC_GID_MULT_OBJET.
	 */
	public static final String IFC_GID_BAD_OBJET = " est utilisé par un objet de type "+IFC_CST_TYPE_REPL+" et ne correspond pas au fichier de mappage.";
	public static final String IFC_GID_MULT_OBJET = " est utilisé par l'objet " + IFC_CST_OBJ_REPL;
	/**
	 * Same as IFC_GID_MULT_OBJET but ends with a colon so the father can be appended.
	 */
	public static final String IFC_GID_MULT_OBJET_ALT = " est utilisé par l'objet " + IFC_CST_OBJ_REPL + " sous le père suivant : ";
	public static final String IFC_CANT_UPDATE_GID = " de l'objet dans le fichier de données diffère de celui en base de données.";
}
