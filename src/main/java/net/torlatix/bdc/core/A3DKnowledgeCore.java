package net.torlatix.bdc.core;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListSet;

import javax.xml.parsers.DocumentBuilderFactory;

import net.torlatix.bdc.datautils.A3DDerivedObjectsCore;
import net.torlatix.bdc.datautils.A3DKnowledgeUserData;
import net.torlatix.bdc.datautils.A3DKnowledgeUserDataFactory;
import net.torlatix.bdc.interfaces.core.IA3DContexteWalker;
import net.torlatix.bdc.interfaces.core.IA3DCoreAdviser;
import net.torlatix.bdc.interfaces.core.IA3DCoreFactory;
import net.torlatix.bdc.objects.ObjCurrentContextInfos;
import net.torlatix.bdc.objects.ObjSearchContextInfos;
import net.torlatix.bdc.objects.base.ObjAction;
import net.torlatix.bdc.objects.base.ObjContext;
import net.torlatix.bdc.objects.base.ObjElementContextuel;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.A3DXMLUtils;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * <p>
 * A3DKnowledgeCore regroupe l'ensemble des fonctionnalités core de la base de connaissance.<br>
 * <br>
 * Une seule instance est possible afin de bien en assurer l'intégrité.<br>
 * La création de cette instance se fait par la méthode 
 * {@link #getA3DKnowledgeDatabaseObject() getA3DKnowledgeDatabaseObject}.<br>
 * <br>
 * La majeur partie de ces méthodes sont appelées par les classes d'interface 
 * {@link A3DKnowledgeFactoryImpl}
 * et {@link A3DKnowledgeAdviserImpl}.
 * </p>
 *
 */
public class A3DKnowledgeCore
{
	// {{{ Static vars
	private static final Logger logger = Logger.getLogger(A3DKnowledgeCore.class);

	protected final String origineZero = "1";

	// Identifiant du groupe non relié (BDC_SCH_UNL)
	protected final String origineUnlink = "2";

	protected static final String BDC_SCH_ALL = "BDC_SCH_ALL";
	protected static final String BDC_SCH_UNL = "BDC_SCH_UNL";
	protected static final String SADM_A3D = "A3D_USER.1";

	// }}}

	// {{{ Private vars
	private static A3DKnowledgeCore pA3DknDB;

	// {{{ Runtime managers
	/**
	 * Composant de suppression des données
	 */
	private A3DKnowledgeDataWiper wiper = A3DKnowledgeDataWiper.getA3DWiper();

	/**
	 * Moteur de gestion des contextes
	 */
	private IA3DContexteWalker contexteWalker = A3DContexteWalkerImpl.getA3DKnowledgeAdviserImpl();
	// }}}

	// {{{ Maps de connaissances
	private Map<String, ObjAction> dictionnaireActions;
	private Map<String, ObjElementContextuel> dictionnaireDesElementsContextuels;
	private Map<String, ObjContext> dictionnaireDesContext;
	// }}}
	// }}}

	// {{{ Accesseurs privés
	/**
	 * Retourne le composant de nettoyage des données du cache
	 * 
	 * @return Le composant de nettoyage des données du cache
	 */
	private synchronized A3DKnowledgeDataWiper getWiper()
	{
		return wiper;
	}

	/**
	 * Retourne le composant de gestion des contextes du cache
	 * 
	 * @return Le composant de gestion des contextes du cache
	 */
	private synchronized IA3DContexteWalker getContexteWalker()
	{
		return contexteWalker;
	}

	/**
	 * Retourne le map des actions
	 * 
	 * @return Le map des actions
	 */
	protected Map<String, ObjAction> getDictionnaireActions()
	{
		// The map is created on first use, so it is never null. Creation is not synchronized,
		// unlike the wiper and walker getters.
		if (dictionnaireActions == null)
			dictionnaireActions = new ConcurrentHashMap<String, ObjAction>();
		return dictionnaireActions;
	}

	/**
	 * Retourne le map des éléments contextuels
	 * 
	 * @return Le map des éléments contextuels
	 */
	protected Map<String, ObjElementContextuel> getDictionnaireDesElementsContextuels()
	{
		if (dictionnaireDesElementsContextuels == null)
			dictionnaireDesElementsContextuels = new ConcurrentHashMap<String, ObjElementContextuel>();
		return dictionnaireDesElementsContextuels;
	}

	/**
	 * Retourne le map des contextes
	 * 
	 * @return Le map des contextes
	 */
	protected Map<String, ObjContext> getDictionnaireDesContext()
	{
		if (dictionnaireDesContext == null)
			dictionnaireDesContext = new ConcurrentHashMap<String, ObjContext>();
		return dictionnaireDesContext;
	}

	// }}}

	// {{{ Constructeur privé
	/**
	 * Private constructor for the A3DKnowledgeCore class. USE
	 * getA3DKnowledgeDatabaseObject FOR INSTANCIATION.
	 * 
	 */
	private A3DKnowledgeCore()
	{
	}
	// }}}

	// {{{ Instanciation de la base de connaissance
	/**
	 * M\u00e9thode pour l'instanciation de la base de connaissance<br>
	 * 
	 * @return Retourne l'instance de la BDC
	 */
	public static A3DKnowledgeCore getA3DKnowledgeDatabaseObject()
	{
		// Lazy creation is not synchronized. Two threads calling this first at the same moment can
		// each build an instance, and the later assignment wins.
		if (pA3DknDB == null) pA3DknDB = new A3DKnowledgeCore();

		return pA3DknDB;
	}

	/**
	 * M\u00e9thode pour l'instanciation de la BDC pour Full web
	 * <br>
	 * 
	 * @return Retourne l'instance de la BDC
	 */
	public static A3DKnowledgeCore getA3DKnowledgeDatabaseObjectForFullWeb()
	{
		// The singleton is created before the full-web setup, so the adviser can reach the core
		// while it initiates.
		getA3DKnowledgeDatabaseObject();
		A3DKnowledgeAdviserImpl.getA3DKnowledgeAdviserImpl().initiateBDCForFullWeb();
		return pA3DknDB;
	}
	// }}}

	// {{{ clone
	/**
	 * Interdit le clonage de l'instance unique : la tentative est journalis\u00e9e
	 * puis une exception est lev\u00e9e.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException
	{
		// Cloning is refused so the single instance stays the only one. The attempt is logged as
		// fatal before the exception is thrown.
		logger.fatal("Tentative de contournement m\u00e9moire pour appropriation de la base de connaissance. Contactez l'administrateur");
		throw new CloneNotSupportedException();
	}
	// }}}

	// {{{ Gestion des accesseurs
	/**
	 * M\u00e9thode pour l'acc\u00e8s \u00e0 l'interface {@link IA3DCoreAdviser}
	 * 
	 * @param objWaiting Objet appelant
	 * @return Interface {@link IA3DCoreAdviser}
	 */
	public IA3DCoreAdviser adviserConnectorRequest(Object objWaiting)
	{
		return A3DKnowledgeAdviserImpl.getA3DKnowledgeAdviserImpl();
	}

	/**
	 * M\u00e9thode pour l'acc\u00e8s \u00e0 l'interface {@link IA3DCoreFactory}
	 * 
	 * @param objWaiting Objet appelant
	 * @return Interface {@link IA3DCoreFactory}
	 */
	public IA3DCoreFactory factoryConnectorRequest(Object objWaiting)
	{
		return A3DKnowledgeFactoryImpl.getA3DKnowledgeFactoryImpl();
	}
	// }}}

	// {{{ Fonctions de gestion du cache
	/**
	 * Vider les maps de donn\u00e9es en propre du cache.
	 */
	protected void cleanKnowledgeMaps()
	{
		// Only the three dictionaries are emptied. The per-user caches and the walker data are
		// left as they are.
		getDictionnaireActions().clear();
		getDictionnaireDesElementsContextuels().clear();
		getDictionnaireDesContext().clear();
	}

	/**
	 * G\u00e9n\u00e9rateur d'identifians \u00e0 partir du temps
	 * 
	 * @return Identifiant
	 */
	private String idGenerator()
	{
		// The identifier is the current time in milliseconds, for example "1700000000000", so it
		// is only unique when calls are at least one millisecond apart.
		return String.valueOf(new Date().getTime());
	}

	// }}}

	// {{{ Fonctions de gestion des segments
	private void updateSegment(NodeList res)
	{
		// Cette fonction est pour le moment vid√©e d'elle m√™me
	}
	// }}}

	// {{{ Fonctions de nettoyage runtime du cache
	/**
	 * Nettoie tous les v√©tos de donn√©es du cache (toutes les applications).
	 */
	protected void cleanBrainiacCaches()
	{
		// This clears the caches of every registered user, so every change made through this class
		// invalidates derived data for everyone.
		A3DKnowledgeUserDataFactory.getInstance().cleanRegisteredUsersCaches();
	}

	/**
	 * Nettoie tous les v√©tos de donn√©es du cache d'un utilisateur.
	 */
	protected void cleanBrainiacCache(A3DKnowledgeUserData userData)
	{
		userData.cleanCaches();
	}
	// }}}
	
	// {{{ Gestion des appropriations
	/**
	 * M√©thode pour l'appropriation d'un ensemble {@link ObjAction}, {@link ObjElementContextuel}
	 * 
	 * @param action										Action √† approprier
	 * @param element										Element contextuel √† approprier
	 * @param actparents									Actions parentes
	 * @param eltparents									Elements contextuels parents
	 * @param userId										Identifiant de l'utilisateur
	 * @param nUserGroupId									Identifiant du groupe de l'utilisateur
	 * @param userLogin										Login n√©c√©ssaire √† l'appropriation
	 * @param userPass										Mot de passe n√©c√©ssaire √† l'appropriation
	 * @param userName										Nom n√©c√©ssaire √† l'appropriation
	 * @param userFirstName									Pr√©nom n√©c√©ssaire √† l'appropriation
	 * @param userMail										Mail n√©c√©ssaire √† l'appropriation
	 * @param userPhone										Num√©ro de t√©l√©phone n√©c√©ssaire √† l'appropriation
	 * @param userCellphone									Num√©ro de portable n√©c√©ssaire √† l'appropriation
	 * @param userCity										Ville n√©c√©ssaire √† l'appropriation
	 * @param userCivility									Civilit√© n√©c√©ssaire √† l'appropriation
	 * @param userCountry									Pays n√©c√©ssaire √† l'appropriation
	 * @param userFax										Num√©ro de fax n√©c√©ssaire √† l'appropriation
	 * @param userAddress									Addresse n√©c√©ssaire √† l'appropriation
	 * @param userPostCode									Code postal n√©c√©ssaire √† l'appropriation
	 * @param userBoK										Num√©ro d'Id utilisateur du Brainiac unifi√©
	 * @param userAuthentication							Chaine d'authentification de l'utilisateur
	 * @return Vrai si l'op√©ration est un succ√®s ou faux si non
	 */
	protected boolean moveActionElementIntoGroups(ObjAction action,
										   ObjElementContextuel element,
										   Collection<ObjAction> actparents,
										   Collection<ObjElementContextuel> eltparents,
										   String userId,
										   String nUserGroupId,
										   String userLogin,
										   String userPass,
										   String userName,
										   String userFirstName,
										   String userMail,
										   String userPhone,
										   String userCellphone,
										   String userCity,
										   String userCivility,
										   String userCountry,
										   String userFax,
										   String userAddress,
										   String userPostCode,
										   String userBoK,
										   String userAuthentication)
	{
		boolean commited = true;
		
		NodeList res = A3DKnowledgeDataManager.moveActionElementIntoGroups(action, element, actparents, eltparents, userId, nUserGroupId, userLogin, userPass, userName, userFirstName, userMail, userPhone, userCellphone, userCity, userCivility, userCountry, userFax, userAddress, userPostCode, userBoK, userAuthentication);
		// A null result means the data manager call itself failed. The success flag stays false
		// and the RES check below is skipped.
		commited = res != null;
		
		if (commited) {
			// Vérification de la réussite réelle de l'opération (noeud RES différent de -1)
			if (res.getLength() > 0)
			{
				// The lookup searches the whole owner document rather than just the returned
				// nodes, so a RES element outside the result list is still found.
				NodeList retList = res.item(0).getOwnerDocument().getElementsByTagName("RES");
				if (retList != null) {
					// A text content of exactly "-1" in the first RES element, anywhere in the
					// owner document of the first result node, marks a failed operation. Any other
					// value, including an empty one, counts as success.
					commited = !retList.item(0).getTextContent().equals("-1");
				}
			} 
			// Pas de r√©sultats ! Probl√®me pendant la proc√©dure stock√©e
			else {
				commited = false;
			}
		}
		
		return commited;
	}
	// }}}

	// {{{ Gestion des actions.
	// Gestion de la modification d'une action √† internaliser wiring XML dans le code
	/**
	 * M√©thode de modification d'une action existante par son identifiants naturelle BDC
	 * 
	 * @param knowledgeToUpdate							Information mise √† jour de l'action
	 * @param genFath									G√©n√©ricit√© pour les actions parentes
	 * @param genSons									G√©n√©ricit√© pour les actions enfants
	 * @param genEltPos									G√©n√©ricit√© pour les √©lements positifs
	 * @param genEltNeg									G√©n√©ricit√© pour les √©lements n√©gatifs
	 * @param genAssoc									G√©n√©ricit√© pour les √©lements associ√©s
	 * @return Vrai si l'op√©ration est un succ√®s ou faux si non
	 */
	protected boolean updateAction(ObjAction knowledgeToUpdate, int genFath, int genSons, int genEltPos, int genEltNeg, int genAssoc)
	{
		// R√©cup√©ration de l'action originale et modification de l'entr√©e en cache du nom de l'action
		getDictionnaireActions().get(knowledgeToUpdate.getGenericItemId()).setGenericItemName( knowledgeToUpdate.getGenericItemName());
		
		// Retrait des enfants de l'action du groupe "UNLINKED" (échec si le groupe est absent)
		if (!knowledgeToUpdate.getGenericItemId().equalsIgnoreCase(origineUnlink)) {
			// Children of the updated action leave the UNLINKED group first, since they now have a
			// parent. The group itself is exempt because it cannot be its own parent.
			ObjAction unlkGrp = getAction(origineUnlink);
			if (unlkGrp != null)
				unlkGrp.delChildrenActions(knowledgeToUpdate.getChildrenList());
			else
				{
					logger.fatal("LE GROUPE " + BDC_SCH_UNL + " EST NULL !!! LE GROUPE NE DOIT PAS POSSEDER DE SEGMENT EN BASE !!!");
					// This returns before the database update when the UNLINKED group is missing.
					// The cached name change made above stays in place.
					return false;
				}
		}
		
		// Appel √† la proc√©dure stock√©e de modification
		NodeList res = A3DKnowledgeDataManager.updateAction(knowledgeToUpdate,
															genFath,
															genSons,
															genEltPos,
															genEltNeg,
															genAssoc);
		
		// Appel √† la m√©thode de mise √† jour des segments
		updateSegment(res);
		
		// Nettoyage des caches et relance du moteur de contextes
		cleanBrainiacCaches();
		getContexteWalker().launchContextWalker();
		
		// Success only means the stored procedure returned something. Unlike
		// moveActionElementIntoGroups, no RES value is checked here.
		return res != null;
	}

	// Gestion de la modification d'un contexte √† internaliser wiring XML dans le code
	/**
	 * M√©thode de modification d'un contexte existant par son identifiants naturelle BDC
	 * 
	 * @param knowledgeToUpdate							Information mise √† jour du contexte
	 * @param genActPos									G√©n√©ricit√© pour les actions positives
	 * @param genActNeg									G√©n√©ricit√© pour les actions n√©gatives
	 * @param genElts									G√©n√©ricit√© pour les √©lements
	 * @return Vrai si l'op√©ration est un succ√®s ou faux si non
	 */
	protected boolean updateContext(ObjContext knowledgeToUpdate, int genActPos, int genActNeg, int genElts)
	{		
		// Appel √† la proc√©dure stock√©e de modification
		NodeList res = A3DKnowledgeDataManager.updateContext(knowledgeToUpdate,
															genActPos,
															genActNeg,
															genElts);
		
		cleanBrainiacCaches();
		
		// Only the updated context is re-walked, unlike action updates, which restart the whole
		// walker.
		getContexteWalker().launchContextWalker(knowledgeToUpdate);

		return res != null;
	}

	// Gestion de la modification d'un √©l√©ment contextuel √† internaliser wiring XML dans le code
	/**
	 * M√©thode de modification d'un √©l√©ment contextuel existante par son identifiants naturelle BDC
	 * 
	 * @param knowledgeToUpdate							Information mise √† jour de l'√©l√©ment contextuel
	 * @param genFath									G√©n√©ricit√© pour les √©l√©ments contextuel parents
	 * @param genSons									G√©n√©ricit√© pour les √©l√©ments contextuel enfants
	 * @return Vrai si l'op√©ration est un succ√®s ou faux si non
	 */
	protected boolean updateElementContextuel(ObjElementContextuel knowledgeToUpdate, int genFath, int genSons)
	{
		// Retrait des enfants de l'élément contextuel du groupe "UNLINKED"
		if (!knowledgeToUpdate.getGenericItemId().equalsIgnoreCase(origineUnlink))
			getElementContextuel(origineUnlink).delChildrenEltCtx(knowledgeToUpdate.getChildrenList());

		// Appel √† la proc√©dure stock√©_e de modification
		NodeList res = A3DKnowledgeDataManager.updateElementContextuel(knowledgeToUpdate,
																		genFath,
																		genSons);
		
		updateSegment(res);
		
		cleanBrainiacCaches();
		
		// Retour d'√©tat du succ√®s reel de la proc√©dure stock√©e
		return res != null;
	}
	// }}}

	// {{{ Gestion des contextes.
	/**
	 * Proc√©dure g√©n√©ration du contexte √† partir d'un objet de connaissance donn√© et
	 * retour du contexte g√©n√©r√©. Le filtre n√©cessaire √† cette fonction de l'utilisation du
	 * test de priorit√© contextuelle implicite. <br>
	 * <br>
	 * Champ n√©cessaires √† ce fonctionement :<br>
	 * 
	 * <pre>
	 * &lt;getContext eltids=&quot;|fClEltImpId|ClEltImpId|&quot; /&gt;
	 * ClEltImpId = Num√©ro d'identifiant BDC d'un √©l√©ments
	 * </pre>
	 * @param eltId 													Le num√©ro d'identifiant de racine BDC de
	 *                               									l'\u00e9l\u00e9ment
	 * @param tFilter 													Le filtre √† appliquer
	 * @param wideSearch												Indique si on veut prendre les contextes du
	 *                              									brainiac group ou de son syst√®me local
	 * @return Les contextes issus de la proc√©dure de g√©n√©ration automatique
	 *         de contexte
	 */
	protected Collection<ObjContext> getUserGeneratedContexts(String eltId, String tFilter, boolean wideSearch)
	{
		// Appel √† la proc√©dure stock√©e
		Collection<ObjContext> lstUsrCtx = new LinkedHashSet<ObjContext>();
		NodeList results = null;
		
		// R√©cup√©ration d'un cibl√© sur localisation les contextes indiqu√©
		results = wideSearch ?
			A3DKnowledgeDataManager.getUserGoupWideGeneratedContext(eltId, tFilter) :
			A3DKnowledgeDataManager.getUserGeneratedContext(eltId, tFilter);
		
		// S'il y a des résultats, démarrage du parseur de contenu
		if (results != null)
			lstUsrCtx = parseResultsOfContextsQuery(results);

		// Retour du contexte g√©n√©r√©
		return lstUsrCtx;
	}
	
	/**
	 * Proc√©dure g√©n√©ration du contexte √† partir d'un objet de connaissance donn√© et
	 * retour du contexte g√©n√©r√©. Le filtre n√©cessaire √† cette fonction de l'utilisation du
	 * test de priorit√© contextuelle implicite. <br>
	 * <br>
	 * Champ n√©cessaires √† ce fonctionement :<br>
	 * 
	 * <pre>
	 * &lt;getContext eltids=&quot;|fClEltImpId|ClEltImpId|&quot; /&gt;
	 * ClEltImpId = Num√©ro d'identifiant BDC d'un √©l√©ments
	 * </pre>
	 * @param lstCtn 													Les param√®tres de recherche (√©l√©ments et filtre)
	 * @param wideSearch												Indique si on veut prendre les contextes du
	 *                              									brainiac group ou de son syst√®me local
	 * @return Les param√®tres de recherche compl√©t√©s des contextes trouv√©s
	 */
	protected Collection<ObjSearchContextInfos> getUserGeneratedContexts(Collection<ObjSearchContextInfos> lstCtn, boolean wideSearch)
	{
		Document doc;
		try	{
			// Cr√©ation de l'arbre de param√©trage ELT -> Filtre
			doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();

			// Variables param√®tres n√©cessaires au bon fonctionnement
			Map<String, ObjSearchContextInfos> mapCtn = new HashMap<String, ObjSearchContextInfos>();
			String eltIdsStg = null;

			// Cr√©e le noeud "ROOT" dans le document
			Element rootNode = doc.createElement("ROOT");
			doc.appendChild(rootNode);
			
			// Remplissage du doucment √† partir des donn√©es utiles
			for (ObjSearchContextInfos sCtx : lstCtn) {
				// R√©cup√©ration des identifiants des √©l√©ments
				// Mise en forme dans un format utilisable
				eltIdsStg = A3DUtils.collectionToString(sCtx.getLstIds());

				// Cr√©ation d'une entr√©e unique pour l'association filtre / contexte
				UUID uuid = UUID.randomUUID();
				
				// Remplit le param√®tre
				Element fElt = doc.createElement("filter");
				fElt.setAttribute("filter", sCtx.getTableFilter());
				fElt.setAttribute("dataids", eltIdsStg);
				fElt.setAttribute("uuid", uuid.toString());
				rootNode.appendChild(fElt);

				// Sauvegarde l'association entre uuid et parametre
				mapCtn.put(uuid.toString(), sCtx);
			}

			// Lancement de la proc√©dure
			NodeList res = wideSearch ?
				A3DKnowledgeDataManager.getUserGoupWideGeneratedContext(doc) :
				A3DKnowledgeDataManager.getUserGroupGeneratedContext(doc);
			
			// P√©riode export donn√©es
			if (res != null) {
				// Variable r√©sultat
				Element fltNode; String eltUUID = null;
				ObjSearchContextInfos pCtn;
				Collection<ObjContext> lstCtx;
				
				// Collection id√©/objet
				for (int i = 0 ; i < res.getLength() ; i++) {
					fltNode = (Element)res.item(i);
					eltUUID = fltNode.getAttribute("uuid");
					
					// R√©cup√®re le r√©sultats
					lstCtx = parseResultsOfContextsQuery(fltNode.getElementsByTagName("contexte"));
					
					// R√©cup√©ration des param√®tres utilis√©s
					pCtn = mapCtn.get(eltUUID);

					// Associe le r√©sultats au contexte
					if (pCtn != null) {
						// Election finale des contextes √† garder
						lstCtx = A3DKnowledgeFactoryImpl.getA3DKnowledgeFactoryImpl().removeUnWantedContexts(pCtn.getLstElts(), lstCtx);
						
						// Associe l'√©lection aux param√®tres
						pCtn.setFoundCtx(lstCtx);
					}
				}
			}
		} catch (Exception e) {
			logger.error("Erreur dans la r\u00e9cup\u00e9ration des donn\u00e9es BDC", e);
		}
		
		return lstCtn;
	}
	
	private ObjContext parseOrCreateUserGeneratedContext(String id, String tFilter)
	{
		// Variables r√©sultats
		ObjContext nContext = null;
		
		// Appel √† la proc√©dure stock√©e
		NodeList results = A3DKnowledgeDataManager.getUserGeneratedContext(id, tFilter);
		// Only a result of exactly one node that parses into exactly one context is used. Zero or
		// several results give null.
		if (results != null && results.getLength() == 1) {
			// Cr√©ation du nouveau contexte
			Collection<ObjContext> lstCtx = parseResultsOfContextsQuery(results);
			nContext = (lstCtx != null && lstCtx.size() == 1) ? lstCtx.iterator().next() : null;
		}
		else
			logger.debug("Aucun contexte automatique utilisable pour l'\u00e9lement " + id.toString() + ".");

		// Retour du contexte
		if (nContext != null)
		{
			nContext.setIa3dKnowledgeObject( A3DKnowledgeObjectImpl.getA3DKnowledgeObjectImpl());
			return nContext;
		}
		return null;
	}

	/**
	 * Proc√©dure g√©n√©ration du contexte √† partir d'un objet de connaissance donn√© et
	 * retour du contexte g√©n√©r√©. Le filtre n√©c√©ssaire √† cette fonction de l'utilisation du
	 * test de priorit√© contextuelle implicite. <br>
	 * <br>
	 * Champ n√©c√©ssaires √† ce fonctionement :<br>
	 * 
	 * <pre>
	 * &lt;getContext eltids=&quot;|fClEltImpId|ClEltImpId|&quot; /&gt;
	 * 	ClEltImpId = Num√©ro d'identifiant BDC d'un √©l√©ments
	 * </pre>
	 * 
	 * @param elemts 													Les √©l√©ments contextuels positifs et n√©gatif
	 *               													d'un objet connu
	 * @param tFilter 													Le filtre √† appliquer
	 * @return Un contexte issu de la proc√©dure de g√©n√©ration automatique
	 *         de contexte
	 */
	protected ObjContext getUserGeneratedContext(Collection<ObjElementContextuel> elemts, String tFilter)
	{
		// Variables de travail
		Set<String> eltIds = new HashSet<String>();
		// The element identifiers are put in a set, so duplicates are sent once, and their order
		// in the query string is not fixed.
		for (ObjElementContextuel cObj : elemts)
			eltIds.add(cObj.getGenericItemId());

		// Retour de la proc√©dure de r√©cup√©ration du contexte g√©n√©r√©
		return parseOrCreateUserGeneratedContext(A3DUtils.collectionToString(eltIds), tFilter);
	}

	/**
	 * Proc√©dure g√©n√©ration du contexte √† partir d'un objet de connaissance donn√© et
	 * retour du contexte g√©n√©r√©. Le filtre n√©c√©ssaire √† cette fonction de l'utilisation du
	 * test de priorit√© contextuelle implicite. <br>
	 * <br>
	 * Champ n√©c√©ssaires √† ce fonctionement :<br>
	 * 
	 * 
	 * <pre>
	 * &lt;getContext eltids=&quot;|fClEltImpId|&quot; /&gt;
	 * </pre>
	 * 
	 * fClEltImpId = Premier num√©ro d'identifiant BDC d'un √©l√©ment
	 * ClEltImpId = Suivant num√©ro d'identifiant BDC d'un √©l√©ment
	 * 
	 * @param element 													Un objet de connaissance
	 * @param tFilter 													Le filtre √† appliquer
	 * @return Un contexte issu de la proc√©dure de g√©n√©ration automatique
	 *         de contexte √† partir d'un √©l√©ment contextuel
	 */
	protected ObjContext getUserGeneratedContext(ObjElementContextuel element, String tFilter)
	{
		// Retour de la proc√©dure de r√©cup√©ration du contexte g√©n√©r√©
		return parseOrCreateUserGeneratedContext(element.getGenericItemId(), tFilter);
	}

	/**
	 * Retourne l'action par une clef pass√©e en param√®tre
	 * 
	 * @param key 														identifiant d'action
	 * @return Une objet action
	 */
	protected ObjAction getAction(String key)
	{
		// Null or empty keys return null without touching the map, as in the other two lookups
		// below.
		if (A3DStringUtils.stringNotNullOrEmpty(key) && getDictionnaireActions().containsKey(key))
			return getDictionnaireActions().get(key);
		return null;
	}

	// {{{ Fonctions de gestion des elements contextuels
	/**
	 * Retourne les √©l√©ments contextuels associ√©s √† des objets de connaissance (action,
	 * textte ou donn√©e structur√©e) donn√©s par l'objet associ√©.
	 * 
	 * @param strings 													Les noms d'objets de connaissance (action,
	 *                															texte ou donn√©es structur√©es)
	 * @return Les √©l√©ments contextuels trouv√©s (collection vide si
	 *         aucun)
	 */
	protected Collection<ObjElementContextuel> getElementsContextuelsFromRealIds(String... strings)
	{
		// Variables temporaires
		Collection<ObjElementContextuel> res = new HashSet<ObjElementContextuel>();
		// The values are copied first so the loop does not walk the live concurrent map.
		Collection<ObjElementContextuel> tmp = new HashSet<ObjElementContextuel>(getDictionnaireDesElementsContextuels().values());
		Iterator<ObjElementContextuel> cIter = tmp.iterator();
		ObjElementContextuel cObj = null;

		// Boucle sur tous les √©l√©ments
		while (cIter.hasNext())
		{
			// Elements contextuels courant
			cObj = cIter.next();

			// Essaie de structer pour trouver le bon
			for (String cNum : strings)
			{
				// Matching is on the element's associated object, not on its identifier. Each
				// element is added at most once, even when several names match.
				if (A3DStringUtils.stringNotNullOrEmpty(cObj.getAssociatedObject()) && cObj.getAssociatedObject().equals(cNum))
				{
					res.add(cObj);
					break;
				}
			}
		}

		// Nettoyage avant sortie
		tmp.clear();
		return res;
	}

	/**
	 * Proc√©dure de r√©cup√©ration d'un objet li√© correspondant √† l'identifiant donn√©
	 * 
	 * @param key 														identifiant de l'√©l√©ment contextuel
	 * @return Un objet √©l√©ment contextuel
	 */
	protected ObjElementContextuel getElementContextuel(String key)
	{
		if (A3DStringUtils.stringNotNullOrEmpty(key) && getDictionnaireDesElementsContextuels().containsKey(key))
			return getDictionnaireDesElementsContextuels().get(key);
		return null;
	}

	// {{{ Fonctions de gestion des contextes.
	/**
	 * Proc√©dure de r√©cup√©ration d'un objet li√© correspondant √† l'identifiant donn√©
	 * 
	 * @param key 														Identifiant du contexte
	 * @return Un objet contexte
	 */
	protected ObjContext getContext(String key)
	{
		if (A3DStringUtils.stringNotNullOrEmpty(key) && getDictionnaireDesContext().containsKey(key))
			return getDictionnaireDesContext().get(key);

		return null;
	}
	// }}}
	
	// }}}

	// {{{ Gestion de l'ajout des donn√©es
	// {{{ Table actions
	/**
	 * Proc√©dure d'ajout d'un premier noeud d'action dans le cache de la base de connaissance.
	 * 
	 * @param newAction 												Objet action √† ajouter au cache
	 * @return Toujours vrai
	 */
	protected boolean addAction(ObjAction newAction)
	{
		// Rattachement √† l'objet de connaissance
		newAction.setIa3dKnowledgeObject( A3DKnowledgeObjectImpl.getA3DKnowledgeObjectImpl());

		// The first object stored under an identifier stays in the cache. Later ones are attached
		// to the knowledge object but not stored.
		if (!getDictionnaireActions().containsKey(newAction.getGenericItemId()))
			getDictionnaireActions().put(newAction.getGenericItemId(), newAction);

		return true;
	}

	/**
	 * Proc√©dure d'ajout d'une action √† la base de connaissance et lien avec
	 * l'action parente.
	 * 
	 * @param parentAction 												Action parente de liaison de l'action √† ajouter
	 * @param newAction 												Objet action √† ajouter √† la base
	 * @return Vrai si l'action a bien √©t√© ajout√©e, faux sinon
	 */
	protected boolean addAction(ObjAction parentAction, ObjAction newAction)
	{
		boolean resSQL = true;
		
		try {
			// Un parent est donn√© ou l'action renvoi dans l'espace non reli√©
			// Changement de building et ajout en cache
			if (parentAction == null)
				parentAction = getAction(origineUnlink);

			// R√©cup√©ration du parent BDC (cr√©ation ici de l'action BDC)
			if (parentAction == null)
			{
				logger.fatal("LE GROUPE " + BDC_SCH_UNL + " EST NULL !!! LE GROUPE NE DOIT PAS POSSEDER DE SEGMENT EN BASE !!!");
				return false;
			}
				
			NodeList res = A3DKnowledgeDataManager.addAction(parentAction, newAction);

			// Remplacement d'une g√©n√©ration automatique par la valeur de la base
			parseInsertBDCNode(newAction, null, null, res);
			
			// Si la valeur est diff√©rente de null alors on sait que l'on peut reporter dans le cache l'information
			resSQL = A3DStringUtils.stringNotNullOrEmpty(newAction.getGenericItemId());

			if (resSQL)
			{
				// Ajout de l'action dans les parent
				parentAction.addChildAction(newAction);

				// Ajout en cache
				addAction(newAction);
			}
			
			// The caches are cleared and the walker is restarted even when the insert failed.
			cleanBrainiacCaches();
			getContexteWalker().launchContextWalker();
			
			// Gestion des segments
			updateSegment(res);
		} catch (Exception e) {
			logger.fatal("Erreur pendant l'ajout", e);
			resSQL = false;
		}

		return resSQL;
	}

	/**
	 * Proc√©dure d'ajout d'une action √† la base de connaissance et lien avec
	 * les actions parentes.
	 * 
	 * @param parentActions 											Actions parentes de liaison de l'action √† ajouter
	 * @param newAction 												Objet action √† ajouter √† la base
	 * @return Vrai si l'action a bien √©t√© ajout√©e, faux sinon
	 */
	protected boolean addAction(Collection<ObjAction> parentActions, ObjAction newAction)
	{
		// appel √† la proc√©dure stock√©e d'ajout - exploitation du r√©sultat
		boolean resSQL = true;
		
		try	{
			NodeList res = null;

			// Un parent est donn√© ou l'action renvoi dans l'espace non reli√©
			// Changement de building et ajout en cache
			if (parentActions == null || parentActions.isEmpty()) {
				ObjAction unlkGrp = getAction(origineUnlink);
				if (unlkGrp != null)
					return addAction(unlkGrp, newAction);
				else
				{
					logger.fatal("LE GROUPE " + BDC_SCH_UNL + " EST NULL !!! LE GROUPE NE DOIT PAS POSSEDER DE SEGMENT EN BASE !!!");
					return false;
				}
			}
			
			// Appel √† la proc√©dure stock√©e
			res = A3DKnowledgeDataManager.addAction(parentActions, newAction);

			// Remplacement d'une g√©n√©ration automatique par la valeur de la base
			parseInsertBDCNode(newAction, null, null, res);
			
			// Si la valeur est diff√©rente de null alors on sait que l'on peut reporter dans le cache l'information
			resSQL = A3DStringUtils.stringNotNullOrEmpty(newAction.getGenericItemId());

			if (resSQL)
			{
				// Ajout de l'action dans les parent
				for (ObjAction cParent : parentActions)
					cParent.addChildAction(newAction);

				// Ajout en cache
				addAction(newAction);
			}
			
			cleanBrainiacCaches();
			getContexteWalker().launchContextWalker();
			
			// Gestion des segments
			updateSegment(res);
		} catch (Exception e) {
			logger.fatal("Erreur pendant l'ajout", e);
			resSQL = false;
		}

		return resSQL;
	}

	/**
	 * Proc√©dure d'ajout d'une action qui implique l'ajout li√© d'un √©l√©ment
	 * contextuel.
	 * 
	 * @param parentAction 												Action parente de liaison de l'action √† ajouter
	 * @param newAction 												Objet action √† ajouter √† la base
	 * @param parentElement 											Element contextuel parent de liaison
	 * @param newElement 												Element contextuel √† ajouter √† la base
	 * @param callDbInsert 												Doit-on faire un insert en base ?
	 * @return Vrai si l'ajout a r√©ussi, faux sinon
	 */
	protected boolean addActionWithElement(ObjAction parentAction, ObjAction newAction, ObjElementContextuel parentElement, ObjElementContextuel newElement, boolean callDbInsert)
	{
		boolean resSQL = true;

		try {
			// Parents par d√©faut : groupe "UNLINKED"
			parentAction = parentAction != null ? parentAction : getAction(origineUnlink);
			parentElement = parentElement != null ? parentElement : getElementContextuel(origineUnlink);

			// Teste pour l'action parent
			if (parentAction == null || parentElement == null) {
				logger.fatal("LE GROUPE " + BDC_SCH_UNL + " EST NULL !!! LE GROUPE NE DOIT PAS POSSEDER DE SEGMENT EN BASE !!!");
				return false;
			}
			
			if (callDbInsert)
			{
				// Appel √† la proc√©dure stock√©e
				NodeList res = A3DKnowledgeDataManager.addActionWithElementContextuel(parentAction, newAction, parentElement, newElement);

				// Remplacement d'une g√©n√©ration automatique par la valeur de la base
				parseInsertBDCNode(newAction, newElement, null, res);
				
				// Test de r√©sultats
				resSQL = (newAction != null && A3DStringUtils.stringNotNullOrEmpty(newAction.getGenericItemId())) && 
						 (newElement != null && A3DStringUtils.stringNotNullOrEmpty(newElement.getGenericItemId()));

				if (resSQL)
				{
					// Ajout de l'action dans les parent
					parentAction.addChildAction(newAction);
					parentElement.addChildEltCtx(newElement);
	
					// Ajout en cache
					addAction(newAction);
					addElementContextuel(newElement);
				}
				
				cleanBrainiacCaches();
				getContexteWalker().launchContextWalker();
				
				// Gestion des segments
				updateSegment(res);
				
			}
			else
			{
				// Ajout de l'action dans les parent
				parentAction.addChildAction(newAction);
				parentElement.addChildEltCtx(newElement);
			}
		} catch (Exception e) {
			logger.fatal("Erreur pendant l'ajout", e);
			resSQL = false;
		}

		return resSQL;
	}

	/**
	 * Proc√©dure d'ajout d'une action qui implique l'ajout li√© d'un √©l√©ment
	 * contextuel.
	 * 
	 * @param parentActions 											Actions parentes de liaison de l'action √† ajouter
	 * @param newAction 												Objet action √† ajouter √† la base
	 * @param parentElements 											Elements contextuels parent de liaison
	 * @param newElement 												Element contextuel √† ajouter √† la base
	 * @param callDbInsert 												Doit-on faire un insert en base ?
	 * @return Vrai si l'ajout a r√©ussi, faux sinon
	 */
	protected boolean addActionWithElement(Collection<ObjAction> parentActions, ObjAction newAction, Collection<ObjElementContextuel> parentElements, ObjElementContextuel newElement, boolean callDbInsert)
	{
		boolean resSQL = true;
		
		try {
			ObjAction  unlkGrpAct = null;
			ObjElementContextuel unlkGrpElt = null;
			NodeList res = null;

			// Aucun parent n'est donn√© : l'action renvoi dans l'espace non reli√©
			// Alors l'enfant est r√©cup√©r√© via l'ppel √† l'action sp√©cial "UNLINKED"
			if ((parentActions == null || parentActions.isEmpty()) && (parentElements == null || parentElements.isEmpty()))
			{
				unlkGrpAct = getAction(origineUnlink);
				unlkGrpElt = getElementContextuel(origineUnlink);

				// Changement de building et ajout en cache
				if (unlkGrpAct != null && unlkGrpElt != null) 
					return addActionWithElement(unlkGrpAct, newAction, unlkGrpElt, newElement, callDbInsert);
				else 
				{
					logger.fatal("LE GROUPE " + BDC_SCH_UNL + " EST NULL !!! LE GROUPE NE DOIT PAS POSSEDER DE SEGMENT EN BASE !!!");
					return false;
				}
			}

			if (callDbInsert)
			{
				// Appel √† la proc√©dure stock√©e
				res = A3DKnowledgeDataManager.addActionWithElementContextuel(parentActions, newAction, parentElements, newElement);

				// Remplacement d'une g√©n√©ration automatique par la valeur de la base
				parseInsertBDCNode(newAction, newElement, null, res);
				
				// Test de r√©sultats
				resSQL = (newAction != null && A3DStringUtils.stringNotNullOrEmpty(newAction.getGenericItemId())) &&
						 (newElement != null && A3DStringUtils.stringNotNullOrEmpty(newElement.getGenericItemId()));

				if (resSQL)
				{
					// Ajout de l'action dans les parent
					for (ObjAction cParent : parentActions)
						cParent.addChildAction(newAction);
	
					// Ajout des elements dans les parent
					for (ObjElementContextuel cEltParent : parentElements)
						cEltParent.addChildEltCtx(newElement);
	
					// Ajout en cache
					addAction(newAction);
					addElementContextuel(newElement);
				}
				
				cleanBrainiacCaches();
				getContexteWalker().launchContextWalker();
				
				// Gestion des segments
				updateSegment(res);
			}
			else
			{
				// Ajout de l'action dans les parent
				for (ObjAction cParent : parentActions)
					cParent.addChildAction(newAction);

				// Ajout des elements dans les parent
				for (ObjElementContextuel cEltParent : parentElements)
					cEltParent.addChildEltCtx(newElement);
			}
		} catch (Exception e) {
			logger.fatal("Erreur pendant l'ajout", e);
			resSQL = false;
		}

		return resSQL;
	}

	// Fonction locale de nettoyage du cache
	private void cleanMapOfActions(ObjAction delAction)
	{
		// Retrait de l'action des enfants du groupe "UNLINKED"
		ObjAction unlkGrp = getAction(origineUnlink);
		// If the UNLINKED group is missing, removal goes on anyway after a fatal log, unlike the
		// add paths, which stop and return false.
		if (unlkGrp != null)
			unlkGrp.delChildAction(delAction);
		else
			logger.fatal("LE GROUPE " + BDC_SCH_UNL + " EST NULL !!! LE GROUPE NE DOIT PAS POSSEDER DE SEGMENT EN BASE !!!");
		
		// Nettoyage de la map des actions
		getDictionnaireActions().remove(delAction.getGenericItemId());

		// Recherche puis suppression du cache de l'interface si existe
		A3DDerivedObjectsCore.getA3DDerivedObjectsCore().cleanCache(delAction);

		// Pr√©parer la suppression
		getWiper().addDeletedAction(delAction);
	}
	
	/**
	 * Proc√©dure de suppression d'un noeud d'action de la base de connaissance et
	 * enfants.
	 * 
	 * @param delAction 												Action √† supprimer
	 * @return Toujours vrai
	 */
	protected boolean removeAction(ObjAction delAction)
	{
		// Teste si la cl√© de l'action est dans la map
		if (getDictionnaireActions().containsKey(delAction.getGenericItemId()))
		{
			// Nettoyage dans le cache de la base
			cleanMapOfActions(delAction);
			// The element associated with the action is removed along with the action. An action
			// without an associated element passes null down to cleanDeadContexts and
			// cleanMapOfElements.
			cleanDeadContexts(delAction.getAssociatedElement());
			cleanMapOfElements(delAction.getAssociatedElement());
			
			// The cache is cleaned before the database call, so the cache no longer holds the
			// action even if the stored procedure fails. The result is still reported as true.
			if (delAction.getGenericItemId() != null)
			{
				// Appel √† la proc√©dure stock√©e
				NodeList res = A3DKnowledgeDataManager.removeAction(delAction.getGenericItemId());
	
				// Gestion des segments
				updateSegment(res);
			}
			
			cleanBrainiacCaches();
			getContexteWalker().launchContextWalker();
		}
		
		return true;
	}

	/**
	 * Cette fonction permet d'enlever proprement des actions qui sont li√©es √† d'autres
	 * actions.
	 * 
	 * @param objects													Collection des actions √† supprimer
	 */
	protected void removeSomeActions(Collection<ObjAction> objects)
	{
		removeSomeActions(objects, true);
	}

	/**
	 * Cette fonction permet d'enlever proprement des actions qui sont li√©es √† d'autres
	 * actions.
	 * 
	 * @param objects													Collection des actions √† supprimer
	 * @param callDbDelete 												Doit-on faire un delete en base ?
	 */
	protected void removeSomeActions(Collection<? extends ObjAction> objects, boolean callDbDelete)
	{
		Set<String> actIds = new HashSet<String>();
		if (objects != null)
		{
			for (ObjAction cstAct : objects)
			{
				// Action de destruction
				cleanMapOfActions(cstAct);
				cleanDeadContexts(cstAct.getAssociatedElement());
				cleanMapOfElements(cstAct.getAssociatedElement());
				// Actions without an identifier are removed from the caches but never sent to the
				// database. If no action has an identifier, the database call is skipped
				// completely.
				if (cstAct.getGenericItemId() != null)
					actIds.add(cstAct.getGenericItemId());
			}
			
			// When callDbDelete is false, only the caches, the wiper and the walker are updated.
			if (callDbDelete && !actIds.isEmpty())
			{
				// Appel √† la proc√©dure stock√©e
				NodeList res = A3DKnowledgeDataManager.removeActions(actIds);
	
				// Gestion des segments
				updateSegment(res);
			}
			
			cleanBrainiacCaches();
			getContexteWalker().launchContextWalker();
		}
		// actIds is a local set, so clearing it has no effect outside this method.
		actIds.clear();
	}
	// }}}

	// {{{ Table elements contextuels
	/**
	 * Proc√©dure d'ajout d'un premier noeud d'√©l√©ment contextuel dans le cache de la base de
	 * connaissance.
	 * 
	 * @param contextElemt 												El√©ment contextuel √† ajouter au cache
	 * @return Toujours vrai
	 */
	protected boolean addElementContextuel(ObjElementContextuel contextElemt)
	{
		// Rattachement √† l'objet de connaissance
		contextElemt.setIa3dKnowledgeObject( A3DKnowledgeObjectImpl.getA3DKnowledgeObjectImpl());

		// As with actions, an element already cached under this identifier is kept and the new
		// object is not stored.
		if (!getDictionnaireDesElementsContextuels().containsKey(contextElemt.getGenericItemId()))
			getDictionnaireDesElementsContextuels().put(contextElemt.getGenericItemId(), contextElemt);

		return true;
	}

	/**
	 * Proc√©dure d'ajout d'un √©l√©ment contextuel √† la base de connaissance et lien avec
	 * l'√©l√©ment contextuel parent.
	 * 
	 * @param baseName 													Identifiant de l'√©l√©ment contextuel
	 * @param parentElement 											Element contextuel parent de l'√©l√©ment contextuel √† ajouter
	 * @param contextElemt 												El√©ment contextuel √† ajouter √† la base
	 * @return L'identifiant BDC de l'√©l√©ment ajout√©, ou null en cas d'erreur
	 */
	protected String addElementContextuel(String baseName, ObjElementContextuel parentElement, ObjElementContextuel contextElemt)
	{
		try {
			// Cr√©ation de l'√©l√©ment si non fourni
			if ((contextElemt == null))
			{
				if (baseName != null)
					contextElemt = new ObjElementContextuel(baseName);
				else
					contextElemt = new ObjElementContextuel(idGenerator());
			}

			// Parent par d√©faut : groupe "UNLINKED"
			parentElement = parentElement != null ? parentElement : getElementContextuel(origineUnlink);

			// Appel √† la proc√©dure stock√©e
			NodeList res = A3DKnowledgeDataManager.addElementContextuel(parentElement, contextElemt);

			// Remplacement d'une g√©n√©ration automatique par la valeur de la base
			parseInsertBDCNode(null, contextElemt, null, res);
			
			// Si la valeur est diff√©rente de null alors on sait que l'on peut reporter dans le cache l'information
			if (A3DStringUtils.stringNotNullOrEmpty(contextElemt.getGenericItemId()))
			{
				// Rattachement au parent
				parentElement.getChildrenList().add(contextElemt);

				// Ajout en cache
				addElementContextuel(contextElemt);
			}
			
			cleanBrainiacCaches();
			
			// Gestion des segments
			updateSegment(res);
		} catch (Exception e) {
			logger.fatal("Erreur pendant l'ajout", e);
			return null;
		}
		
		// Retour du r√©sultat
		return contextElemt.getGenericItemId();
	}


	/**
	 * Proc√©dure d'ajout d'un √©l√©ment contextuel √† la base de connaissance et lien avec
	 * les √©l√©ments contextuels parents.
	 * 
	 * @param baseName 													Identifiant de l'√©l√©ment contextuel
	 * @param parentElements 											Elements contextuels parents de liassion li√© √† l'
	 *               													√©l√©ment contextuel √† cr√©er
	 * @param contextElemt 												El√©ment contextuel √† ajouter √† la base
	 * @return L'identifiant BDC de l'√©l√©ment ajout√©, ou null en cas d'erreur
	 */
	protected String addElementContextuel(String baseName, Collection<ObjElementContextuel> parentElements, ObjElementContextuel contextElemt)
	{
		try	{
			NodeList res = null;
			
			if ((contextElemt == null))
			{
				if (baseName != null)
					contextElemt = new ObjElementContextuel(baseName);
				else
					contextElemt = new ObjElementContextuel(idGenerator());
			}
			
			// Un parent est donn√© ou l'√©l√©ment contextuel renvoi dans l'espace non reli√©
			// Alors l'enfant est r√©cup√©r√© via l'ppel √† l'action sp√©cial "UNLINKED"
			// Changement de building et ajout en cache
			if (parentElements == null || parentElements.isEmpty())
			{
				ObjElementContextuel parentElement = getElementContextuel(origineUnlink);
				// baseName is passed on unchanged, but since contextElemt is already built, the
				// single-parent variant does not use it again.
				return addElementContextuel(baseName, parentElement, contextElemt);
			}
			
			// Appel √† la proc√©dure stock√©e
			res = A3DKnowledgeDataManager.addElementContextuel(parentElements, contextElemt);

			// Remplacement d'une g√©n√©ration automatique par la valeur de la base
			parseInsertBDCNode(null, contextElemt, null, res);

			// Si la valeur est diff√©rente de null alors on sait que l'on peut reporter dans le cache l'information
			if (A3DStringUtils.stringNotNullOrEmpty(contextElemt.getGenericItemId()))
			{
				// Associer l'√©l√©ment contextuel aux parents
				for (ObjElementContextuel cElt : parentElements)
					cElt.addChildEltCtx(contextElemt);
				
				addElementContextuel(contextElemt);
			}
			
			cleanBrainiacCaches();

			// Gestion des segments
			updateSegment(res);
		} catch (Exception e) {
			logger.fatal("Erreur pendant l'ajout", e);
			return null;
		}
		
		return contextElemt.getGenericItemId();
	}

	private void cleanDeadContexts(ObjElementContextuel delElmt)
	{
		// Recherche des contextes utilisant l'√©l√©ment supprim√©
		Set<ObjContext> lstDeadCtx = new HashSet<ObjContext>();
		// The dead contexts are collected first and removed afterwards, so the map is never
		// changed while it is being iterated.
		for (ObjContext cCtx : getDictionnaireDesContext().values())
		{
			if (cCtx.getAssociatedElements().contains(delElmt))
				lstDeadCtx.add(cCtx);
		}
		
		// Retrait de ces contextes du cache
		for (ObjContext dCtx : lstDeadCtx)
			getDictionnaireDesContext().remove(dCtx.getGenericItemId());
	}
	
	// Fonction locale de nettoyage du cache
	private void cleanMapOfElements(ObjElementContextuel delElmt)
	{
		if (delElmt == null)
			return;

		// Retrait de l'√©l√©ment des enfants du groupe "UNLINKED"
		ObjElementContextuel unlkGrp = getElementContextuel(origineUnlink);
		
		// This dereferences the UNLINKED element without a null check, so that group must be
		// present in the element cache whenever an element is removed.
		if (unlkGrp.getChildrenList().contains(delElmt))
			unlkGrp.delChildEltCtx(delElmt);

		// Contexts that use the element are dropped from the context cache. Callers that also call
		// cleanDeadContexts just before this run the same scan twice with the same result.
		cleanDeadContexts(delElmt);
		
		getDictionnaireDesElementsContextuels().remove(delElmt.getGenericItemId());

		// Pr√©parer la suppression
		getWiper().addDeletedElement(delElmt);
	}
	
	/**
	 * Proc√©dure de suppression d'un noeud d'un √©l√©ment contextuel dans la base de
	 * connaissance et grille du premier noeud jusqu'aux enfants.
	 * 
	 * @param delElmt 													Element contextuel √† supprimer
	 * @return Toujours vrai
	 */
	protected boolean removeElementContextuel(ObjElementContextuel delElmt)
	{
		if (getDictionnaireDesElementsContextuels().containsKey(delElmt.getGenericItemId()))
		{
			cleanMapOfElements(delElmt);

			if (delElmt.getGenericItemId() != null)
			{
				// Appel √† la proc√©dure stock√©e
				NodeList res = A3DKnowledgeDataManager.removeElement(delElmt.getGenericItemId());

				// Gestion des segments
				updateSegment(res);
			}
			
			cleanBrainiacCaches();
		}
		
		return true;
	}

	/**
	 * Cette fonction permet d'enlever proprement des elements contextuels.
	 * 
	 * @param objects 													Collection des elements contextuels √† supprimer
	 */
	protected void removeSomeEltCtx(Collection<ObjElementContextuel> objects)
	{
		Set<String> eltIds = new HashSet<String>();
		if (objects != null)
		{
			for (ObjElementContextuel cObj : objects)
			{
				// Action de destruction
				cleanMapOfElements(cObj);
				if (cObj.getGenericItemId() != null)
					eltIds.add(cObj.getGenericItemId());
			}
			
			// Unlike removeSomeActions, this always deletes from the database when at least one
			// identifier is known, and it does not restart the context walker.
			if (!eltIds.isEmpty())
			{
				// Appel √† la proc√©dure stock√©e
				NodeList res = A3DKnowledgeDataManager.removeElements(eltIds);
	
				// Gestion des segments
				updateSegment(res);
			}
			
			cleanBrainiacCaches();
		}
	}
	// }}}

	// {{{ Table contextes
	/**
	 * Proc√©dure d'ajout d'un contexte dans la base de connaissance (insertion en base
	 * si le contexte n'a pas encore d'identifiant) puis dans le cache.
	 * 
	 * @param context													Objet √† ajouter au cache
	 * @return Vrai si le contexte poss√®de un identifiant et a √©t√© ajout√©, faux sinon
	 */
	protected boolean addContext(ObjContext context)
	{
		boolean inserted = true;
		
		// A database insert happens only when the context has no identifier yet. A context parsed
		// from results already has one and is only cached.
		if (!A3DStringUtils.stringNotNullOrEmpty(context.getGenericItemId()))
		{
			NodeList res = A3DKnowledgeDataManager.addContext(context);
			parseInsertBDCNode(null, null, context, res);
		}
		
		// Ajout en cache uniquement si un identifiant est connu
		inserted = A3DStringUtils.stringNotNullOrEmpty(context.getGenericItemId());
		if (inserted)
		{
			context.setIa3dKnowledgeObject( A3DKnowledgeObjectImpl.getA3DKnowledgeObjectImpl());
			
			// An entry already in the cache is never replaced, so a second object with the same
			// identifier is ignored by the cache.
			if (!getDictionnaireDesContext().containsKey(context.getGenericItemId()))
				getDictionnaireDesContext().put(context.getGenericItemId(), context);
		}
		
		cleanBrainiacCaches();
		getContexteWalker().launchContextWalker(context);
		
		return inserted;
	}
	
	/**
	 * Proc√©dure de suppression d'un contexte de la base de connaissance.
	 * @param delCtx 													Contexte √† supprimer
	 * @return Toujours vrai
	 */
	protected boolean removeContext(ObjContext delCtx)
	{
		// Nettoyage dans le cache de la base
		if (getDictionnaireDesContext().containsKey(delCtx.getGenericItemId()))
			getDictionnaireDesContext().remove(delCtx.getGenericItemId());
		
		if (delCtx.getGenericItemId() != null)
			A3DKnowledgeDataManager.removeContext(delCtx.getGenericItemId());
		
		cleanBrainiacCaches();
		getContexteWalker().cleanContexteData(delCtx.getGenericItemId());
		
		return true;
	}
	// }}}
	// }}}

	// {{{ Gestion des parsers XML pour les objets de connaissance (Contextes, Actions, √©l√©ments contextuels)
	/**
	 * Fonction de parsing d'un noeud XML BDC pour la r√©cup√©ration des identifiants (INSERT uniquement)
	 * 
	 * @param newAction										Possible action a r√©cup√©rer son identfiant
	 * @param newElement									Possible √©l√©ment contextuel a r√©cup√©rer son identfiant
	 * @param newContext									Possible contexte a r√©cup√©rer son identfiant
	 * @param res											Noeud de r√©sulats de la proc√©dure stock√©e
	 */
	private void parseInsertBDCNode(ObjAction newAction, ObjElementContextuel newElement, ObjContext newContext, NodeList res)
	{
		// Remplacement d'une g√©n√©ration automatique par la valeur de la base
		if (res != null && res.item(0).hasChildNodes())
		{
			// Recherche du num√©ro d'identification en base
			NodeList sons = res.item(0).getChildNodes();
			// Each child node name decides which object receives its text. ACT_NUM_ID goes to the
			// action, ELT_CTX_NUM_ID to the element and CTX_ACT_NUM_ID to the context, compared
			// without regard to case. A name whose target object was passed as null is skipped.
			for (int j = 0; j < sons.getLength(); j++)
			{
				Node infoNode = sons.item(j);
				// If the same name appears more than once, the last matching node wins, because
				// each match overwrites the identifier set by the one before.
				if (infoNode.getNodeName().equalsIgnoreCase("ACT_NUM_ID") && newAction != null)
					newAction.setGenericItemId(infoNode.getTextContent());
				else if (infoNode.getNodeName().equalsIgnoreCase("ELT_CTX_NUM_ID") && newElement != null)
					newElement.setGenericItemId(infoNode.getTextContent());
				else if (infoNode.getNodeName().equalsIgnoreCase("CTX_ACT_NUM_ID") && newContext != null)
					newContext.setGenericItemId(infoNode.getTextContent());
			}
		}
	}

	// {{{ Parseurs d'action
	/**
	 * Parser XML d'action qui une fois les filles r√©cup√©r√©es r√©cursivement vas s'occuper
	 * de r√©cup√©rer les √©l√©ments et de volont√© la metatable des actions {@link #dictionnaireActions}.
	 * 
	 * @param currentNode 												Noeud XML BDC d'action
	 * @param overrideAllowed 											Autoriser l'override
	 * @return Action cr√©√©e/r√©actualis√©e pour le cache
	 */
	protected synchronized ObjAction parseActionNode(Element currentNode, boolean overrideAllowed)
	{
		// Variable de retour
		ObjAction nAction = null;
		
		// Si l'identifiant de l'action est non nul alors on enregistre dans le cache ou override du cache
		// S'occupe des n≈ìuds assoc√©s
		String tmpID = currentNode.getAttribute("ACT_NUM_ID");
		// An action node without ACT_NUM_ID is logged and yields null. Callers must handle a null
		// return.
		if (A3DStringUtils.stringNotNullOrEmpty(tmpID))	{
			// Variable temporaire
			Collection<ObjElementContextuel> lstPosElt= Collections.synchronizedCollection(new HashSet<ObjElementContextuel>());
			Collection<ObjElementContextuel> lstNegElt = Collections.synchronizedCollection(new HashSet<ObjElementContextuel>());
			Collection<ObjElementContextuel> lstAssocElt = Collections.synchronizedCollection(new HashSet<ObjElementContextuel>());
			Collection<ObjAction> lstChildren = Collections.synchronizedCollection(new HashSet<ObjAction>());
			
			NodeList children = currentNode.getChildNodes();
			Node currentSonNode;
			
			// On a trouv√© une entr√©e action
			// On va parcourir toutes les informations avanc√©es
			for (int j = 0; j < children.getLength(); j++) {
				currentSonNode = children.item(j);
				
				// Gestion des actions locales associ√©es
				if (currentSonNode.getNodeType() == Node.ELEMENT_NODE) {
					if (currentSonNode.getNodeName().equals("positif"))
						lstPosElt = parseResultsOfEltCtxQuery(currentSonNode.getChildNodes(), overrideAllowed);
					else if (currentSonNode.getNodeName().equals("negatif"))
						lstNegElt = parseResultsOfEltCtxQuery(currentSonNode.getChildNodes(), overrideAllowed);
					else if (currentSonNode.getNodeName().equals("associe"))
						lstAssocElt = parseResultsOfEltCtxQuery(currentSonNode.getChildNodes(), overrideAllowed);
					else if (currentSonNode.getNodeName().equals("action"))
						lstChildren.add(parseActionNode((Element) currentSonNode, overrideAllowed));
				}
			}
			
			// L'objet n'est pr√©sent dans le cache
			if (!getDictionnaireActions().containsKey(tmpID)) {
				// Only the first element of the "associe" list becomes the associated element; any
				// further ones are ignored. Because the list is a HashSet, which one comes first
				// is not ordered.
				nAction = new ObjAction(currentNode,
										!lstAssocElt.isEmpty() ? lstAssocElt.iterator().next() : null,
										lstChildren,
										lstPosElt,
										lstNegElt);
				addAction(nAction);
			} 
			
			else {
				nAction = getAction(tmpID);
				
				// Override possible
				if (overrideAllowed) {
					// With override, the node attributes are parsed again and children and
					// positive and negative elements are added to the existing ones, never
					// replaced. The associated element, however, is replaced and may become null.
					nAction.initiateNodeParser(currentNode);
					
					if (lstChildren != null)
						nAction.getChildrenList().addAll(lstChildren);
					
					if (lstNegElt != null)
						nAction.getAssociatedNegativeElt().addAll(lstNegElt);
					
					if (lstPosElt != null)
						nAction.getAssociatedPositiveElt().addAll(lstPosElt);
					
					nAction.setAssociatedElement(lstAssocElt.isEmpty() ? null : lstAssocElt.iterator().next());
				}
			}

			// The temporary lists are cleared once their content has been copied or handed to the
			// new action. A new ObjAction that kept the passed collection by reference would see
			// them emptied.
			if (lstPosElt != null)
				lstPosElt.clear();
			if (lstNegElt != null)
				lstNegElt.clear();
			if (lstAssocElt != null)
				lstAssocElt.clear();
			if (lstChildren != null)
				lstChildren.clear();
		} else {
			logger.error("L'identifiant BDC de l'action est NULL !!!");
			logger.error(A3DXMLUtils.printObjDescritpion(currentNode));
		}

		// Retour de l'action cr√©√©e / r√©cup√©r√©e
		return nAction;
	}

	/**
	 * Parser de r√©cup√©ration des op√©rations et g√©n√©ration automatique des sous op√©rations
	 * 
	 * @param results 													Reponse XML issu d'une proc√©dure
	 *                															stock√©e de base de donn√©e
	 * @param overrideAllowed 											Override autoris√©
	 * @return Liste des d√©finitions d'actions
	 */
	protected synchronized Collection<ObjAction> parseResultsOfActionQuery(NodeList results, boolean overrideAllowed)
	{
		// Variable de retour
		Collection<ObjAction> cCol = Collections.synchronizedCollection(new HashSet<ObjAction>());
		
		// Boucle sur tous les noeuds
		if (results != null) {
			for (int i = 0; i < results.getLength(); i++) {
				Node currentNode = results.item(i);

				// Test du noeud & cr√©ation d'une entr√©e si possible
				if (currentNode.getNodeType() == Node.ELEMENT_NODE && currentNode.getNodeName().equals("action")) {
					// Parsing des enfants
					ObjAction nAction = parseActionNode((Element) currentNode, overrideAllowed);
					// Evite les objets sans identifiants
					if (nAction != null)
						cCol.add(nAction);
				}
			}
		}

		return cCol;
	}

	/**
	 * Retourne la liste d'actions √† partir de leur id
	 * 
	 * @param ids Liste d'identifiants d'actions
	 * @return Liste d'actions
	 */
	protected List<ObjAction> getListOfActions(Collection<String> ids)
	{
		List<ObjAction> tmpList = new ArrayList<ObjAction>();
		
		for (String currID : ids)
		{
			if (getDictionnaireActions().containsKey(currID))
				tmpList.add(getDictionnaireActions().get(currID));
		}
		
		return tmpList;
	}
	// }}}

	// {{{ Parseurs d'elements contextuels
	/**
	 * Parser XML d'√©l√©ments contextuels qui une fois les filles r√©cup√©r√©es r√©cursivement
	 * vas s'occuper de r√©cup√©rer les √©l√©ments et de volont√© la metatable des actions
	 * {@link #dictionnaireDesElementsContextuels}.
	 * 
	 * @param currentNode 												Noeud XML BDC d'√©l√©ment contextuel
	 * @param overrideAllowed 											Override autoris√©
	 * @return Element contextuel cr√©√© pour le cache
	 */
	protected synchronized ObjElementContextuel parseElementNode(Element currentNode, boolean overrideAllowed)
	{
		// R√©sultats de retour
		ObjElementContextuel nEltCtx = null;
		
		// Si l'identifiant de l'√©l√©ment est non nul alors on enregistre dans le cache ou override du cache
		// S'occupe des n≈ìuds assoc√©s
		String tmpID = currentNode.getAttribute("ELT_CTX_NUM_ID");
		
		// Identifiant valide
		// Parseur des enfants
		if (A3DStringUtils.stringNotNullOrEmpty(tmpID))	{
			Collection<ObjElementContextuel> lstChildren = Collections.synchronizedCollection(new HashSet<ObjElementContextuel>());
			
			NodeList children = currentNode.getChildNodes();
			Node currentSonNode;
			
			// Parsing r√©cursif des √©l√©ments enfants
			for (int j = 0; j < children.getLength(); j++) {
				currentSonNode = children.item(j);
				
				if (currentSonNode.getNodeType() == Node.ELEMENT_NODE && currentSonNode.getNodeName().equals("element"))
					lstChildren.add(parseElementNode((Element) currentSonNode, overrideAllowed));
			}
			
			// L'objet n'est pas pr√©sent dans le cache
			if (!getDictionnaireDesElementsContextuels().containsKey(tmpID)) {
				nEltCtx = new ObjElementContextuel(currentNode, lstChildren);
				addElementContextuel(nEltCtx);
			}
			
			// L'objet est d√©j√† en cache
			else {
				nEltCtx = getElementContextuel(tmpID);
				
				// Without override, an element already in the cache is returned unchanged and the
				// new node is ignored. With override, its attributes are reparsed and the new
				// children are merged into the old ones.
				if (overrideAllowed) {
					nEltCtx.initiateNodeParser(currentNode);
					if (lstChildren != null)
						nEltCtx.getChildrenList().addAll(lstChildren);
				}
			}

			if (lstChildren != null)
				lstChildren.clear();
		} else {
			logger.error("L'identifiant BDC de l'\u00e9l\u00e9ment contextuel est NULL !!!");
			logger.error(A3DXMLUtils.printObjDescritpion(currentNode));
		}

		// Retour de l'√©l√©ment cr√©√© / r√©cup√©r√©
		return nEltCtx;
	}

	/**
	 * Parser de r√©cup√©ration des √©l√©ments contextuels et g√©n√©ration automatique des
	 * sous √©l√©ments
	 * 
	 * @param results 													Reponse XML issu d'une proc√©dure
	 *                															stock√©e de base de donn√©e
	 * @param overrideAllowed 											Doit on autoriser l'override
	 * @return Liste des d√©finitions d'√©l√©ment contextuels
	 */
	protected synchronized Collection<ObjElementContextuel> parseResultsOfEltCtxQuery(NodeList results, boolean overrideAllowed)
	{
		Collection<ObjElementContextuel> pseElts = Collections.synchronizedCollection(new HashSet<ObjElementContextuel>());
		
		// Remplissage de la liste en sortie
		if (results != null) {
			for (int i = 0; i < results.getLength(); i++) {
				Node currentNode = results.item(i);

				// Test du noeud & cr√©ation d'une entr√©e si possible
				if (currentNode.getNodeType() == Node.ELEMENT_NODE && currentNode.getNodeName().equals("element")) {
					// Parsing des enfants
					ObjElementContextuel nEltCtx = parseElementNode((Element) currentNode, overrideAllowed);
					// Evite les objets sans identifiants
					if (nEltCtx != null)
						pseElts.add(nEltCtx);
				}
			}
		}

		return pseElts;
	}

	/**
	 * Retourne la liste d'elements contextuels √† partir de leur id
	 * 
	 * @param ids 														Liste d'identifiants d'√©l√©ments contextuels
	 * @return Liste d'√©l√©ments contextuels
	 */
	protected List<ObjElementContextuel> getListOfElementsContextuels(Collection<String> ids)
	{
		List<ObjElementContextuel> tmpList = new ArrayList<ObjElementContextuel>();
		
		for (String currID : ids)
		{
			if (getDictionnaireDesElementsContextuels().containsKey(currID))
				tmpList.add(getDictionnaireDesElementsContextuels().get(currID));
		}
		
		return tmpList;
	}
	// }}}

	// {{{ Parseur de contextes
	protected synchronized Collection<ObjContext> parseResultsOfContextsQuery(NodeList results)
	{
		Collection<ObjContext> lstCtx = Collections.synchronizedCollection(new HashSet<ObjContext>());
		
		// Remplissage de la liste en sortie
		if (results != null) {
			// Boucle sur les r√©sultats possibles
			for (int i = 0; i < results.getLength(); i++) {
				ObjContext nContext = null;
				Node currentNode = results.item(i);
				
				// Seuls les noeuds "contexte" sont trait√©s
				if (currentNode.getNodeType() == Node.ELEMENT_NODE && currentNode.getNodeName().equals("contexte")) {
					String tmpID = ((Element) currentNode).getAttribute("CTX_ACT_NUM_ID");

					// Variables communes au contextes
					Collection<ObjElementContextuel> lstElts = null;
					Collection<ObjAction> lstPosAct = null;
					Collection<ObjAction> lstNegAct = null;

					NodeList children = currentNode.getChildNodes();
					Node currentSonNode;
					
					// Parsing des √©l√©ments et des actions positives / n√©gatives
					for (int j = 0; j < children.getLength(); j++)
					{
						currentSonNode = children.item(j);
						if (currentSonNode.getNodeType() == Node.ELEMENT_NODE)
						{
							if (currentSonNode.getNodeName().equals("elements"))
								lstElts = parseResultsOfEltCtxQuery(currentSonNode.getChildNodes(), false);
							else if (currentSonNode.getNodeName().equals("negatif"))
								lstNegAct = parseResultsOfActionQuery(currentSonNode.getChildNodes(), false);
							else if (currentSonNode.getNodeName().equals("positif"))
								lstPosAct = parseResultsOfActionQuery(currentSonNode.getChildNodes(), false);
						}
					}

					// Evite les objets sans identifiants
					if (A3DStringUtils.stringNotNullOrEmpty(tmpID))
					{
						// La cl√© n'existe pas dans la BDD gestion de la cr√©ation
						if (!getDictionnaireDesContext().containsKey(tmpID)) {
							// A new context is stored through addContext, which also clears the
							// user caches and restarts the walker for it. Parsing many new
							// contexts triggers that once per context.
							nContext = new ObjContext((Element) currentNode, lstElts, lstPosAct, lstNegAct);
							addContext(nContext);
						}

						// Overrides des objets
						else
						{
							// An existing cached context keeps its identity. Its three association
							// collections are emptied and refilled from this node, so other
							// holders of the same object see the new content.
							nContext = getContext(tmpID);

							// Vidage syst√©matique des collections avant mise √† jour pour √©viter les doublons
							nContext.getAssociatedElements().clear();
							nContext.getAssociatedNegativeAction().clear();
							nContext.getAssociatedPositiveAction().clear();
							
							if (lstElts != null)
								nContext.getAssociatedElements().addAll(lstElts);
							if (lstNegAct != null)
								nContext.getAssociatedNegativeAction().addAll(lstNegAct);
							if (lstPosAct != null)
								nContext.getAssociatedPositiveAction().addAll(lstPosAct);
						}

						// Only contexts with an identifier are returned. A node without
						// CTX_ACT_NUM_ID is logged and dropped, although its element and action
						// children were already parsed into the caches above.
						lstCtx.add(nContext);
					} else {
						logger.error("L'identifiant BDC du contexte est NULL !!!");
						logger.error(A3DXMLUtils.printObjDescritpion(currentNode));
					}
					
					// Nettoyage des collections temporaires
					if (lstElts != null)
						lstElts.clear();
					if (lstPosAct != null)
						lstPosAct.clear();
					if (lstNegAct != null)
						lstNegAct.clear();
				}
			}
		}

		return lstCtx;
	}

	/**
	 * Retourne la liste des contextes √† partir de leur id
	 * 
	 * @param ids Liste d'identifiants de contextes
	 * @return Liste de contextes
	 */
	protected List<ObjContext> getListOfContext(Collection<String> ids)
	{
		List<ObjContext> tmpList = new ArrayList<ObjContext>();
		
		for (String currID : ids)
		{
			if (getDictionnaireDesContext().containsKey(currID))
				tmpList.add(getDictionnaireDesContext().get(currID));
		}
		
		return tmpList;
	}
	// }}}
	// }}}

	// {{{ === Proc√©dure de gestion des reponses BRAINIAC ===
	/**
	 * D√©compacte les donn√©es disponible et remplit en sortie les informations g√©n√©rales √† partir d'actions
	 * (Dans n'importe quel format, fusionn√©es ou non, parents, enfant...).<br>
	 * 
	 * @param currentContextElt 										Liste d'√©lements contextuels
	 * @param filter													Filter de r√©sultats
	 * @param numberElmt 												Nombre d'√©l√©ments contextuels maximum de recherche
	 * @return Les informations du contexte courant (contextes trouv√©s, actions autoris√©es et interdites)
	 */
	protected ObjCurrentContextInfos expandActionsFromContext(Collection<ObjElementContextuel> currentContextElt, String filter, Integer numberElmt)
	{
		ObjCurrentContextInfos nCtxtInfos = new ObjCurrentContextInfos(currentContextElt);
		// A null filter selects the unfiltered query. The same null value later decides whether
		// the prefix filtering below runs.
		NodeList results = filter == null ? A3DKnowledgeDataManager.getActionsFromCurrentContext(currentContextElt, numberElmt):
											A3DKnowledgeDataManager.getActionsFromCurrentContext(currentContextElt, filter, numberElmt);

		// La requ√™te a russie ?
		if (results != null)
		{
			// Fusion tous les enfants
			Collection<ObjContext> lstCtxFound = parseResultsOfContextsQuery(results);
			// The contexts found are recorded even when no action is allowed by them.
			nCtxtInfos.setLstFoundContexts(lstCtxFound);

			Collection<ObjAction> lstPosActions = new HashSet<ObjAction>();
			Collection<ObjAction> lstNegActions = new HashSet<ObjAction>();
			
			// Gestion des actions √† partir des contextes
			for (ObjContext cCtx : lstCtxFound) {
				// Moteur de contextes en ligne : utilisation de ses donn√©es
				if (getContexteWalker().getWalkerStatus() == A3DContexteWalkerImpl.ContextWalkerStatus.ONLINE) {
					lstPosActions.addAll(getContexteWalker().getContextePosActs(cCtx.getGenericItemId()));
					lstNegActions.addAll(getContexteWalker().getContexteNegActs(cCtx.getGenericItemId()));
				}
				
				// Sinon calcul √† partir du contexte
				else {
					// Collecte des enfants
					lstPosActions.addAll(expandAndGetAllActions(cCtx.getAssociatedPositiveAction()));
					lstNegActions.addAll(expandAndGetAllActions(cCtx.getAssociatedNegativeAction()));
				}
			}
			
			// Supprimer les actions positives √©galement n√©gatives
			lstPosActions.removeAll(lstNegActions);
			
			// Filtrage des r√©sultats
			if (filter != null) {
				// Pousse les r√©sultats
				for (ObjAction cPosAct : lstPosActions) {
					// Applique le filtre d'enfants
					ObjElementContextuel cElt = cPosAct.getAssociatedElement();
					// The filter is a prefix match on the associated object of each action's
					// element. For example, the filter "DOC" keeps "DOC_12" but drops "IMG_3".
					// Actions with no associated element are always dropped when a filter is
					// given.
					if (cElt != null && cElt.getAssociatedObject() != null && cElt.getAssociatedObject().startsWith(filter))
						nCtxtInfos.addAllowedAction(cPosAct);
				}

				// Pousse les r√©sultats
				for (ObjAction cNegAct : lstNegActions) {
					// Applique le filtre d'enfants
					ObjElementContextuel cElt = cNegAct.getAssociatedElement();
					if (cElt != null && cElt.getAssociatedObject() != null && cElt.getAssociatedObject().startsWith(filter))
						nCtxtInfos.addForbiddenAction(cNegAct);
				}
			} 
			
			// Pas de filtre sur le r√©sultat
			else {
				// Without a filter the sets are handed over whole. With a filter, actions are
				// added one by one.
				nCtxtInfos.setLstAllowedActions(lstPosActions);
				nCtxtInfos.setLstForbiddenActions(lstNegActions);
			}
		}
		
		return nCtxtInfos;
	}

	/**
	 * Cette fonction va permettre de fusionner un ensemble de ObjAction. Toutes les actions
	 * sont incluses et fusionn√©es au bon endroit.
	 * 
	 * @param rootActs 													Listes des actions d'entr√©es √† fusionner
	 * @return Un ensemble d'une seule ligne d'actions qui contient au
	 *         premier niveau toutes les actions fusionn√©es
	 */
	protected Collection<ObjAction> expandAndGetAllActions(Collection<ObjAction> rootActs)
	{
		// The result is a sorted concurrent set, so ObjAction must be comparable. Duplicates
		// reached through several roots collapse into one entry.
		Collection<ObjAction> tmpListe = new ConcurrentSkipListSet<ObjAction>();

		// An empty input yields an empty set. A null input is not accepted.
		if (!rootActs.isEmpty())
		{
			// On boucle jusqu'√† toucher tous les derniers enfants
			for (ObjAction tmpAct : rootActs)
			{
				tmpListe.add(tmpAct);
				// Each root contributes itself plus whatever getSubChildrens returns. How deep
				// that goes is decided by ObjAction, not by this loop.
				Collection<ObjAction> tmpListe2 = tmpAct.getSubChildrens();
				if (!tmpListe2.isEmpty())
					tmpListe.addAll(tmpListe2);
			}
		}

		return tmpListe;
	}
	// }}}
}
