package net.torlatix.gtp.model;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.TreeSet;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import nanoxml.XMLElement;

import net.torlatix.IfcViewerFrame;
import net.torlatix.bdc.datautils.A3DKnowledgeFactory;
import net.torlatix.client.datamanager.GtpDataManager;
import net.torlatix.gtp.constants.ConstantsXmlGtpDb;
import net.torlatix.gtp.model.attributetype.AttributeType;
import net.torlatix.gtp.model.constraint.LinkedEnumValue;
import net.torlatix.gtp.model.constraint.ListeChoixConstraint;
import net.torlatix.gtp.model.constraint.ParentEnumeration;
import net.torlatix.gtp.model.constraint.TableauConstraint;
import net.torlatix.gtp.model.view.Link;
import net.torlatix.gtp.model.view.NodeDatas;
import net.torlatix.gtp.model.view.NodeForView;
import net.torlatix.gtp.model.view.View;
import net.torlatix.gtp.model.view.ViewDatas;
import net.torlatix.gtp.model.view.ViewType;
import net.torlatix.gtp.model.view.ViewTypeDatas;
import net.torlatix.gtp.utils.A3DObservable;
import net.torlatix.gtp.utils.A3DObserver;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.objects.gtpattributetype.GTPAttributeTypeRight;
import net.torlatix.shared.A3DXMLUtils;
import net.torlatix.shared.lang.Resources;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Classe contenant toute les données chargées pour un projet donné: le modèle des données.<br>
 * L'ensemble des méthodes de la classe sont soient des méthodes d'accés aux connecteurs soient des méthodes<br>
 * permettant d'accéder/lister aux données chargées en mémoire... <br>
 * Elle récolte l'ensemble des données utilisées dans le projet. Elle possède les connecteurs de base de données<br>
 * pour charger les données et utilise des structures de données (Hashtable par exemple) pour stocker ces données<br>
 * en mémoire.<br><br>
 * 
 * Les principales données du modèle sont:<br>
 * <ul>
 * <li>les domaines</li>
 * <li>les unités</li>
 * <li>le catalogue des attributs types (Catalogue)</li>
 * <li>les attributs type (AttributeType)</li>
 * <li>le catalogue des objets types (Catalogue)</li>
 * <li>les objets types (ObjetType)</li>
 * <li>les objets (Objet)</li>
 * <li>les relation types (RelationType)</li>
 * <li>les relations entre objets (Relation)</li>
 * <li>les vues types (ViewType)</li>
 * <li>les noeuds de vue types (NodeForView)</li>
 * <li>les vues (View)</li>
 * </ul>
 * 
 */
public class DataModel extends A3DObservable implements ConstantsXmlGtpDb {
	
	private static final Logger logger = Logger.getLogger(DataModel.class);
	private static final ResourceBundle RES = ResourceBundle.getBundle("RessourcesBundle");

	/** TreeSet: liste des domaines.*/
	private TreeSet<?> domains;
	
	/** List d'Unit: liste des unités.*/	
	private ArrayList<Unit> units;

	/** Ensemble des attributs types.*/
	private AttributeTypeDatas attributeTypeDatas;
        
        /** Ensemble des parents enums */
        private ParentEnumerationData parentEnumerationData;

	/** Ensemble des objets types.*/
	private ObjetTypeDatas objetTypeDatas;
	
	/** Catalogue des attributs.*/
	private Catalogue attCatalogue;
	
	/** Catalogue des objets types.*/
	private Catalogue objCatalogue;
	
	/** Ensemble des relation types.*/
	private RelationTypeDatas relationTypeDatas;
	
	/** Ensemble des régles (relations types entre objets types).*/
	private RuleDatas ruleDatas;
	
	/** Ensemble des vues types.*/
	private ViewTypeDatas viewTypeDatas;
	
	/** Ensemble des noeuds de vue types.*/
	private NodeDatas nodeDatas;
	
	/** Ensemble des vues.*/
	private ViewDatas viewDatas;
	
	/** Ensemble des objets.*/
	private ObjetDatas objetDatas;
	
	/** Ensemble des relations.*/
	private RelationDatas relationDatas;
	
	/** Objets chargés dans les vues.*/
	private Hashtable<String, String> loadedObjetsInView;	
	
        /**
	 * Attribut servant uniquement à nommer l'instance.
	 */
	public String name = new Date().toString();
	
	/**Identifiant de l'utilisateur connecté*/
	private final int userId;
	
	/**L'espace de travail courant*/
	private final int workspaceId;

	/**
	 * Constructeur. Par défaut l'ensemble de données est crée à partir de
	 * l'utilisateur courant et à partir de l'espace de travail courant.
	 */
	public DataModel() {
		// Takes the ids from the frame's static fields at construction; later changes to them do
		// not affect this model.
		this(IfcViewerFrame.userId, IfcViewerFrame.workspaceId);
	}
	
	/**
	 * Constructeur.
	 * 
	 * @param usrId l'id de l'utilisateur courant avec lequel on extrait les données de la base.
	 * @param wksId l'id de l'espace de travail avec lequel on extrait les données de la base.
	 */
	public DataModel(int usrId, int wksId) {
		this.userId = usrId;
		this.workspaceId = wksId;
	}

	/**
     * Flush de tout mais ne supprime rien. On supprime uniquement les références.<br>
     * On utilise uniquement cette méthode lorsque l'on clôt un projet donné... Cela permet
     * de vider les données de la map du GuiFramework.
     */
    public void flush() {
        // Constraint calculations are cleared in a static store, which affects every DataModel,
        // not just this one.
        ConstraintCalculDatas.clearConstraintCalcul();
        
        if (domains != null) {
			domains.clear();
		}
        domains = null;
        
        if (units != null) {
			units.clear();
		}
        units = null;
        
        if (loadedObjetsInView != null) {
			loadedObjetsInView.clear();
		}
        loadedObjetsInView = null;

        // Nulling the fields lets every lazy getter reload from the server on its next use.
        attributeTypeDatas = null;
        parentEnumerationData = null;
        objetTypeDatas = null;
        
        attCatalogue = null;
        objCatalogue = null;

        relationTypeDatas = null;
        ruleDatas = null;
        viewTypeDatas = null;
        nodeDatas = null;
        viewDatas = null;
        objetDatas = null;
        relationDatas = null;
    }
    
    /**
     * Renvoit l'id de l'utilisateur courantc ave lequel on extrait les données.
     * 
     * @return l'id de l'utilisateur.
     */
    public int getUserId() {
    	return userId;
    }
	
	/**
	 * Ajoute un attribut type. Les valeurs possibles sont aussi stockées.
	 * 
	 * @param attType l'attribut type.
	 */
	public void addAttributType(AttributeType attType) {
		if (attType != null) {
			// A returned id of 0 means the server refused the type, and nothing is added in
			// memory.
			Integer id = GtpDataManager.addAttType(attType.toXMLElement(), workspaceId);
			if (id.intValue() != 0) {
				attType.setId(id.toString());
				attributeTypeDatas.addAttType(attType);
				String type = attType.getType();
				if (type.equals("ENU") || type.equals("ENM") || type.equals("ENF")) {
					getEnumValues(attType); 	
					ListeChoixConstraint constraint = (ListeChoixConstraint) attType.getConstraint();
					// The default is stored as the numeric id of the default choice, and only
					// after getEnumValues has assigned ids.
					if(constraint != null && constraint.getDefaultValue() != null){
					    attType.setDefaultValue(constraint.getDefaultValue().getID()+"");
					}
				}
                A3DKnowledgeFactory.getA3DKnowledgeFactory().createRightsLinkedToObject(Resources.getString("net.torlatix.bdc.datautils.A3DKnowledgeFactory.accesAction") + " " + "GTP_AT" + " " + attType.getName(),  "GTP_ATT_TEMPLATE", String.valueOf(id));
			}
		}
	}
	
	/**
	 * Renvoi les valeurs possibles pour un attribut type de type "choix" ou "tableau déroulant".
	 * 
	 * @param attType l'attribut type concerné.
	 */
	public void getEnumValues(AttributeType attType) {
		//notre instance de la liste des valeurs possible pour un attributType de type enum
		NodeList valueList;
		ParentEnumeration pe;
		if (attType != null) {
			XMLElement elt = GtpDataManager.getEnumValues(attType.getId());
			// on convertit l'XMLElement en NodeList, on va ainsi pouvoir basculer sur les classes du Framework DOM
			valueList = A3DXMLUtils.convertXMLElementToNodeList(elt, "ENUM_VALUES", "ENUM_VALUE");
			//On initialise les enum values et ID
			((ListeChoixConstraint) 
					attType.getConstraint()).initValuesId(valueList);
			String type = attType.getType();
			// Only single-choice (ENU) and filtered (ENF) enums with at least one value produce a
			// parent enumeration. ENM does not.
			if((type.equals("ENF") || type.equals("ENU")) && valueList.getLength() > 0) {
				// on recupere l'ID de la parentEnum
				Integer numId = Integer.valueOf(A3DXMLUtils.tryToGetValue(valueList.item(0), "ENUM_ID"));
				//on ajoute la liste de valeurs à l'ensemble des parentEnum
				parentEnumerationData();
				// on va ensuite construire un parent enum à partir d'un attType (en filtrant le parent enum demandé)
				pe = parentEnumerationData.constructParentEnumFromAttType(attType, numId);
				// et enfin on ajoute le parentEnum dans notre hashtable de parentEnums
				parentEnumerationData.addParentEnum(pe);		
			}			
		}
	}

	/**
	 * Ajoute un attribut type à un objet type donné.
	 * 
	 * @param ot l'objet type.
	 * @param at l'attribut type à ajouter à l'objet type.
	 * @param c la catégorie de l'objet type à parcourir pour ajouter l'attribut type.
	 * @return true si tout c'est bien passé ou false si une erreur est survenue.
	 */
	public boolean addAttTypeToObjType(ObjetType ot, AttributeType at, Category c) {
		boolean res = false;
		XMLElement elt = GtpDataManager.addAttObj(ot.getId(), at.getId(), c.getId());
		if (elt.getName().equals("ERROR")) {
			res = false;
		} else {
			ot.addAttributeType(at, c);
			res = true;
		}
		return res;
	}
	
	/**
	 * Ajoute une catégorie à un catalogue (attributs type ou objets types)
	 * dans une catégorie donnée.
	 * 
	 * @param c le catalogue.
	 * @param parent la catégorie parent.
	 * @param name le nom de la catégorie à ajouter dans la base de données.
	 * @return la catégorie crée ou null si erreur.
	 */
	public Category addCategory(Catalogue c, Category parent, String name) {
		String id = GtpDataManager.saveCategory("0", name, parent.getId(), ""
				+ c.getType(), workspaceId);
		Category cat = null;
		// The server returns "0" when creation fails, so null is returned and the catalogue is
		// left unchanged.
		if (!id.equals("0")) {
			cat = new Category(id, name);
			cat.setLoaded(true);
			c.addCategory(parent, cat);
		}
		return cat;
	}
	
	/**
	 * Ajoute un élément (attribut type ou objet type) dans une catégorie donnée.
	 * 
	 * @param c le catalogue.
	 * @param cat la catégorie.
	 * @param elem l'élément.
	 */
	public void addElement(Catalogue c, Category cat, Object elem) {
		String msg = null;
		if (c.getType() == 0) {
			AttributeType attType = (AttributeType) elem;
			// The new element is placed last, at position size + 1.
			int i = cat.sizeElements() + 1;
			msg = GtpDataManager.addAttCategory(attType.getId(), cat.getId(), ""
					+ i);
		} else if (c.getType() == 1) {
			ObjetType ot = (ObjetType) elem;
			int i = cat.sizeElements() + 1;
			msg = GtpDataManager.addObjCategory(ot.getId(),
					cat.getId(), "" + i);
		}
		// msg is set only for catalogue types 0 and 1. Any other type leaves it null and this
		// throws.
		if (msg.equals("MESSAGE")) {
			c.addElement(cat, elem);
		}
	}
	
	/**
	 * Ajoute uniquement en mémoire le nouveau noeud de vue type.<br>
	 * Peut ne pas exister dans la base de données lors de l'opération.
	 * 
	 * @param nfv le noeud à ajouter.
	 * @param idView l'id de la vue type.
	 */
	public void addNodeOnlyMemory(NodeForView nfv, String idView) {
		if (nodeDatas == null) {
			nodeDatas = new NodeDatas();
		}
		if (!nodeDatas.containsKey(nfv.getId(), idView)) {
			nodeDatas.add(nfv, idView);
		}
	}
	
	/**
	 * Ajoute uniquement en mémoire l'objet type s'il ne figure pas dans les données collectées
	 * pour le modèle.
	 * 
	 * @param ot l'objet type à ajouter.
	 */
	public void addObjetTypeOnlyMemory(ObjetType ot) {
		if (objetTypeDatas == null) {
			objetTypeDatas = new ObjetTypeDatas();
		}
		if (!objetTypeDatas.containsKey(ot.getId())) {
			objetTypeDatas.addObjetType(ot);
		}
	}
	
	/**
	 * Ajoute un observer à la liste des observers pour le modèle.
	 * 
	 * @param obs l'observer à rajouter.
	 */
	public void addObs(A3DObserver obs) {
		addObserver(obs);
	}
	
	/**
	 * Ajoute uniquement en mémoire la relation type s'il ne figure pas dans les données collectées
	 * pour le modèle.
	 * 
	 * @param rt la relation type à ajouter.
	 */
	public void addRelTypeOnlyMemory(RelationType rt) {
		if (relationTypeDatas == null) {
			relationTypeDatas = new RelationTypeDatas();
		}
		if (!relationTypeDatas.containsKey(rt.getId())) {
			relationTypeDatas.addRelationType(rt);
		}
	}
	
	/**
	 * Ajoute une régle (entre relation type et objet type) à notre liste de données.
	 * 
	 * @param ru la régle à ajouter.
	 */
	private void addRuleOnlyMemory(Rule ru) {
		if (ruleDatas == null) {
			ruleDatas = new RuleDatas();
		}
		ruleDatas.add(ru);
	}
	
	/**
	 * Ajoute une relation entre un objet type et une relation type.
	 * 
	 * @param idRt l'id de la relation type.
	 * @param ru la régle.
	 */
	public void addRuleToRelationType(String idRt, Rule ru) {
		//liste d'id d'objets Types contenus
		int size = ru.sizeContainedList();
		//liste d'objet type contenu
		if (size >= 1) {
			// Gives room for about four characters per id, for example "12,34" for two.
			StringBuffer idContaineds = new StringBuffer(size * 4);
			ObjetType ot;
			for (int i = 0; i < size; i++) {
				//on récupére tous les types objets contenus
				ot = ru.getContained(i);
				//on peut ajouter l'id de l'objet type à la liste
				idContaineds.append(ot.getId());
				if (i != size - 1) {
					idContaineds.append(",");
				}
			}
			String id = GtpDataManager.majRegle(idRt, ru
					.getContainer().getId(), idContaineds.toString());
			RelationType rt = relationTypeWithoutLoad(idRt);
			if (!id.equals("0")) {
				ru.setId(id);
				//on ajoute la régle à notre session
				addRuleOnlyMemory(ru);
				rt.addRule(ru);
			}
		}
	}
	
	/**
	 * Récupére en base le catalogue des attributs types.
	 * 
	 * @return le catalogue des attributs types.
	 */
	public Catalogue attributeCatalogue() {
		Catalogue c;
		if (attCatalogue != null) {
			c = attCatalogue;
		} else {
			XMLElement elt = GtpDataManager.loadAttCatalogue(workspaceId);
			// Type 0 is the attribute catalogue and type 1 the object type catalogue, as tested in
			// addElement and moveElement.
			c = new Catalogue(0);
			//ont doit donc initialiser le catalogue avec sa liste de catégorie via l'XMLElement
			c.init(elt);
			attCatalogue = c;
			//forcer à passer un coup de ramasse miette (vu l'importance de la collection)
			System.gc();
			logger.debug("Chargement du catalogue attribut type: Ok.");
		}
		return c;
	}
	
	/**
	 * Charge la catégorie demandée en paramétre (par son id). Charge ses sous catégories.
	 * 
	 * @param id l'id de la catégorie à charger.
	 * @return la catégorie.
	 */
	public Category attributeCategory(String id) {
		Category c = attributeCatalogue().getCategory(id);
		if (c != null) {
			if (!c.isLoaded()) {
				XMLElement elt = GtpDataManager.loadAttCategory(id);
				//cas normal ou une catégorie n'a pas de sous catégories
				if (!elt.toString().equalsIgnoreCase("<Category/>")) {
					//si on a des sous catégories on les init dans la catégorie
					attributeCatalogue().init(elt, c);				
				}
				c.setLoaded(true);
			}
		}
		return c;
	}
	
        protected void loadAttributeXMLElementFromNode(Node node, XMLElement xml){
            // The literal "ID" is written in place of a real id. Only the other fields come from
            // the node.
            xml.addChild(A3DXMLUtils.createXMLElement("ID", "ID"));
            xml.addChild(A3DXMLUtils.createXMLElement("NECESSARY", A3DXMLUtils.tryToGetValue(node, "NECESSARY")));
            xml.addChild(A3DXMLUtils.createXMLElement("NAME", A3DXMLUtils.tryToGetValue(node, "NAME")));
            xml.addChild(A3DXMLUtils.createXMLElement("DOMAIN", A3DXMLUtils.tryToGetValue(node, "DOMAIN")));
            xml.addChild(A3DXMLUtils.createXMLElement("TRIG", A3DXMLUtils.tryToGetValue(node, "TRIG")));
            xml.addChild(A3DXMLUtils.createXMLElement("UNIT", A3DXMLUtils.tryToGetValue(node, "UNIT")));
            xml.addChild(A3DXMLUtils.createXMLElement("DEFAULT_VALUE", A3DXMLUtils.tryToGetValue(node, "DEFAULT_VALUE")));
            xml.addChild(A3DXMLUtils.createXMLElement("CONDITION_T", A3DXMLUtils.tryToGetValue(node, "CONDITION_T")));            
            xml.addChild(A3DXMLUtils.createXMLElement("CONDITION_F", A3DXMLUtils.tryToGetValue(node, "CONDITION_F")));            
            xml.addChild(A3DXMLUtils.createXMLElement("MIN", A3DXMLUtils.tryToGetValue(node, "MIN")));
            xml.addChild(A3DXMLUtils.createXMLElement("MAX", A3DXMLUtils.tryToGetValue(node, "MAX")));
            xml.addChild(A3DXMLUtils.createXMLElement("PRECISION", A3DXMLUtils.tryToGetValue(node, "PRECISION")));
            xml.addChild(A3DXMLUtils.createXMLElement("LONGUEUR", A3DXMLUtils.tryToGetValue(node, "LONGUEUR")));
            xml.addChild(A3DXMLUtils.createXMLElement("DATEFORM", A3DXMLUtils.tryToGetValue(node, "DATEFORM")));            
        }
        
        protected void loadEnumXLMElementFromNode(Node node, XMLElement xml, String id, String ext){
            xml.addChild(A3DXMLUtils.createXMLElement("ENUM_ID", id));
            xml.addChild(A3DXMLUtils.createXMLElement("ENUMTYPE", A3DXMLUtils.tryToGetValue(node, "ENUMTYPE"+ext)));
        }
        
        protected void addEnumValueXMLElementFromNode(Node node, XMLElement xml, String ext){
            XMLElement value = A3DXMLUtils.createXMLElement("ENUM_VALUE", null);
            value.addChild(A3DXMLUtils.createXMLElement("ID", A3DXMLUtils.tryToGetValue(node, "ENUM_VAL_ID"+ext)));
            value.addChild(A3DXMLUtils.createXMLElement("VALUE", A3DXMLUtils.tryToGetValue(node, "ENUM_VALUE"+ext)));
            xml.addChild(value);
        }
        
        protected XMLElement loadEnumFromNode(Node node, String id){
            XMLElement res = A3DXMLUtils.createXMLElement("ENUM_VALUES", null);
            res.addChild(A3DXMLUtils.createXMLElement("ENUM_ID", id));
            res.addChild(A3DXMLUtils.createXMLElement("ENUMTYPE", A3DXMLUtils.tryToGetValue(node, "ENUMTYPE")));

            // identifiants, valeurs et valeurs par défaut sont séparés par des '$'
            StringTokenizer stID = new StringTokenizer(A3DXMLUtils.tryToGetValue(node,"ENUM_VALUE_ID_LIST"),"$");
            StringTokenizer stVal = new StringTokenizer(A3DXMLUtils.tryToGetValue(node,"ENUM_VALUES"),"$");
            StringTokenizer stDef = new StringTokenizer(A3DXMLUtils.tryToGetValue(node,"ENUM_VALUE_DEFAULT"),"$");
            
            // Tokens are read in step from the three '$' lists: each id needs a matching value and
            // default token, or nextToken() on the shorter list throws NoSuchElementException.
            // Example: "12$13" with "a$b" and "0$1" gives two ENUM_VALUE children, (12,a,0) and
            // (13,b,1).
            while(stID.hasMoreTokens()){
                XMLElement value = A3DXMLUtils.createXMLElement("ENUM_VALUE", null);
                res.addChild(value);

                value.addChild(A3DXMLUtils.createXMLElement("ID", stID.nextToken()));
                value.addChild(A3DXMLUtils.createXMLElement("VALUE", stVal.nextToken()));
                value.addChild(A3DXMLUtils.createXMLElement("IS_DEFAULT", stDef.nextToken()));
            }
            return res;
        }

        /**
	 * Charge la catégorie demandée en paramètre (par son id). Charge ses sous catégories et les AttributeTypes et leurs constraints associés.
	 * 
	 * @param id
	 *            l'id de la catégorie à charger.
	 * @return la catégorie
	 */
	public Category attributeCategoryConstraint(String id) {
            Node currentCat;
            NodeList catList;
            Category c = attributeCatalogue().getCategory(id);
            if (c != null) {
                if (!c.isLoaded()) {
                    //1 recuperer les info d'une categorie sous forme de NodeList
                    catList = GtpDataManager.loadAttCategoryConstraints(id);
                    // Marked as loaded before parsing, so a failure during the parse is not
                    // retried.
                    c.setLoaded(true);
                    //2 convertir les info ie essayer de prendre celles concernant les AttributeType
                    if(attributeTypeDatas == null) {
                        attributeTypeDatas();
                    }
                    currentCat = catList.item(0);
                    while (currentCat != null) {
                        // CAT rows are subcategories. All other rows are attribute types, rebuilt
                        // into XML and merged into the already loaded type.
                        if (A3DXMLUtils.tryToGetValue(currentCat, "TYPE").equals("CAT")) {
                            attributeCatalogue().complete(currentCat, c);
                        } else {
                            //3 recuperer dans l'ordre : objectType et attibuteType
                            XMLElement elt = A3DXMLUtils.createXMLElement("AttributeType", null);
                            loadAttributeXMLElementFromNode(currentCat, elt);

                            //On verifit si c'est une enumeration
                            String enumID = A3DXMLUtils.tryToGetValue(currentCat, "ENUM_ID");
                            // An empty ENUM_ID means the type is not an enum; then ARRAY_COLUMNS
                            // marks a table.
                            if (!enumID.equals("")) {//ENUM
                                elt.addChild(loadEnumFromNode(currentCat, enumID));
                            } else {
                                enumID = A3DXMLUtils.tryToGetValue(currentCat, "ARRAY_COLUMNS");
                                if (!enumID.equals("")) {//TAB
                                    elt.addChild(A3DXMLUtils.createXMLElement("ARRAY_COLUMNS", enumID));
                                }
                            }
                        
                            //4 recuperer l'instance de l'attributType depuis notre instance de attributeTypeDatas
                            AttributeType at = attributeTypeDatas.getAttType(A3DXMLUtils.tryToGetValue(currentCat, "ID"));
                            if (at != null) {
                                //5 on complete le AttributeType
                                at.complete(A3DXMLUtils.convertXMLElementToNodeList(elt, null, "AttributeType").item(0));
                                at.setLoaded(true);
                                //6 on ajoute notre élément dans la catégorie finale
                                c.addElement(at, attributeCatalogue());
                            }
                        }
                        currentCat = currentCat.getNextSibling();
                    }
                }
            }
            return c;
	}
	
	/**
	 * Charge l'ensemble des attributs types.
	 * 
	 * @return l'ensemble des attributs types sous la forme d'un AttributeTypeDatas.
	 */
	public AttributeTypeDatas attributeTypeDatas() {
		if (attributeTypeDatas == null) {
			XMLElement elt = GtpDataManager.loadAttType(workspaceId);
			attributeTypeDatas = new AttributeTypeDatas();
			attributeTypeDatas.init(elt);
			System.gc();
			logger.debug("Chargement des attributs types: Ok.");
		}
		return attributeTypeDatas;
	}
        
        public ParentEnumerationData parentEnumerationData(){
            if(parentEnumerationData == null){
                Iterator<ParentEnumeration> peIterator = IteratorFiltredEnum();
                parentEnumerationData = new ParentEnumerationData();                
                parentEnumerationData.init(peIterator);
                        
                System.gc();
                logger.debug("Chargrment des énumérations parentes : OK");
            }
            return parentEnumerationData;
        }
        
        public ParentEnumeration getParentEnumeration(ParentEnumeration parentEnum){
            if(parentEnumerationData == null){
                parentEnumerationData();
            }
            // The id is expected to exist in the loaded data; an unknown id leaves pe null and
            // throws on the next line.
            ParentEnumeration pe = parentEnumerationData.getParentEnumeration(parentEnum.getId());
            // A parent enumeration without linked values is filled in from the argument, and its
            // values are fetched once. Later calls reuse the cached instance.
            if(pe.getLinkedEnumValues() == null){
                pe.setCode(parentEnum.getCode());
                pe.setId(parentEnum.getId());
                pe.setName(parentEnum.getName());
                pe.setNumId(parentEnum.getNumId());              
                pe.setLinkedEnumValues(this.getValueList(parentEnum));
            }
            return pe;
        }
	
	/**
	 * Cherche l'attribut type demandé par id et le charge s'il ne l'est pas
	 * encore.
	 * 
	 * @param id l'id de l'attribut type à charger.
	 * @return l'attribut type chargé (auparavant) ou dont il a été fait la demande.
	 */
	public AttributeType attributType(String id) {
		if (attributeTypeDatas == null) {
			attributeTypeDatas();
		}
		AttributeType attType = attributeTypeDatas.getAttType(id);
		if (attType != null && !attType.isLoaded()) {
			XMLElement elt = GtpDataManager.loadAttTypeData(id);
			attType.complete(A3DXMLUtils.convertXMLElementToNodeList(elt, "AttributeTypes", "AttributeType").item(0));
			attType.setLoaded(true);
		}
		return attType;
	}
	
	/**
	 * Renvoi l'attribut type sans le charger s'il n'est pas encore chargé, cela
	 * revient à l'ajouter dans la liste si on ne l'y trouve pas.
	 * 
	 * @param id l'id de l'attribut type à charger.
	 * @return l'attribut type.
	 */
	public AttributeType attributTypeWithoutLoad(String id) {
		if (attributeTypeDatas == null) {
			attributeTypeDatas();
		}
		return attributeTypeDatas.getAttType(id);
	}
	
	/**
	 * Renvoi le XMLElement contenant les attributs tableaux.
	 * 
	 * @param idAtt l'id de l'attribut tableau.
	 * @return l'élément.
	 */
	public XMLElement attTabValues(String idAtt) {
		return GtpDataManager.loadAttTabData(idAtt);
	}
	
	/**
	 * Met à jour le statut d'un objet.
	 * 
	 * @param o l'objet concerné.
	 */
	public void changeObjetStatut(Objet o) {
		String retour = GtpDataManager.changeObjetStatut(o.getId());
		if (retour.equals("ERROR")) {
			// La mise à jour du statut à échouée.
		} else {
			// Toggles between "1" (visible) and "0" (invisible), only after the server accepted
			// the change.
			if (o.getStatus().equals("1")) {
				o.setStatus("0");
			} else {
				o.setStatus("1");
			}
		}
	}
	
	/**
	 * Vide le catalogue des attributs mais le catalogue des attributs types reste dans la base de données.
	 */
	public void clearAttributeCatalogue() {
		this.attCatalogue = null;
	}
	
	/**
	 * Efface la composition d'un objet type.
	 * 
	 * @param ot l'objet type.
	 */
	public void clearObjetType(ObjetType ot) {
		if (ot == null)
			return;
		GtpDataManager.delObjetTypeComposition(ot.getId());
		ot.clear();
	}
	
	/**
	 * Efface la composition d'une relation type.
	 * 
	 * @param rt la relation type.
	 */
	public void clearRelationType(RelationType rt) {
		if (rt == null)
			return;
		GtpDataManager.delRelationTypeComposition(rt.getId());
		rt.clear();
	}
	
	/**
	 * Efface la composition d'une vue type.
	 * 
	 * @param vt la vue type.
	 */
	public void clearViewType(ViewType vt) {
		if (vt == null)
			return;
		GtpDataManager.delViewTypeComposition(vt.getId());
		vt.clear();
	}
	
	/**
	 * Vide les objets chargés en mémoire.
	 */
	public void clearObjetDatas() {
		if (objetDatas != null) {
			objetDatas.clear();
		}
	}
	
	/**
	 * Crée un noeud.
	 * 
	 * @param idView l'id de la vue.
	 * @param idNodeParent l'id du node parent de la vue.
	 * @param idRule l'id de la régle.
	 * @param idObjOrIdNode l'id de l'objet.
	 * @param codeTypeNode le code (OBJ ou LNK).
	 * @return le noeud crée.
	 */
	public NodeForView createNode(String idView, String idNodeParent, String idRule,
			String idObjOrIdNode, String codeTypeNode) {
		//ID_ARBRE_APPLI,ID_NOEUD_OBJ,ID_REGLE,LISTE_OBJ et CODE_TYPE_NOEUD
		NodeForView nfvChild = null;
		NodeForView nfvSubChild = null;
		String[] ids = GtpDataManager.setNodeType(idView, idNodeParent, idRule,
					idObjOrIdNode, codeTypeNode);
		if (ids != null) {
			// Cas spécial (SuiviMO): Crée le lien dans la base de données mais pas de renvois de nouvel id pour le noeud
			// car il peut y avoir plusieurs liens sous le même noeud (cela ne crée pas de doublon mais le renvois
			// d'un nouvel id pose problème).
			if (!ids[0].equals("0")) {
				// The existing in-memory node is reused so that several children added under one
				// parent share one instance.
				nfvChild = nodeForView(ids[0], idView);
				if (nfvChild == null) {
					nfvChild = new NodeForView(ids[0], viewType(idView), ruleWithoutLoad(idRule));
					addNodeOnlyMemory(nfvChild, idView);
				}
			}
			if (codeTypeNode.equals("OBJ")) {
				nfvSubChild = new NodeForView(ids[1], viewType(idView),
						objetTypeWhithoutLoad(idObjOrIdNode, null));
			} else if (codeTypeNode.equals("LNK")) {
				//idView correspond à l'id du master view dans le cas d'un lien.
				nfvSubChild = new NodeForView(ids[1], viewType(idView),
						new Link(idObjOrIdNode, idView));
			}
			// When the server returns "0" as the first id, no parent node is created and the new
			// sub-node itself is returned. If codeTypeNode is neither OBJ nor LNK, the result is
			// null.
			if (ids[0].equals("0")) {
				// Cas spécial (SuiviMO): Crée le lien dans la base de données mais pas de renvois de nouvel id pour le noeud
				// car il peut y avoir plusieurs liens sous le même noeud (cela ne crée pas de doublon mais le renvois
				// d'un nouvel id pose problème).
				nfvChild = nfvSubChild;
			} else {
				// nfvChild is always non-null here, because ids[0] is not "0" and the node was
				// looked up or created above.
				nfvChild.addChild(nfvSubChild);
			}
		}
		return nfvChild;
	}
	
	/**
	 * Creé un objet type à partir d'un objet type et d'une vue.<br>
	 * Le premier est un objet type déjà crée, le second est la vue à partir de laquelle on ajoute l'objet.
	 * 
	 * @param idOt l'id de l'objet type.
	 * @param idView l'id de la vue.
	 * @param gUID  Identifiant externe GUID
	 * @return l'objet.
	 */
	public Objet createObjetAlone(String idOt, String idView, String gUID) {
		String idObj = GtpDataManager.addObjAlone("" + userId,
				idOt, idView, gUID);
		if (!idObj.equals("0")) {
			return objet(idObj, idOt, null, null, "1");
		} else {
			return null;
		}
	}
	
	/**
	 * Crée un objet à parti d'un objet type, d'une régle (la régle crée avec un objet type),
	 * un sens (vers le conteneur ou le contenu), un objet parent, une vue donnée et un GUID.
	 * 
	 * @param idRule l'id de la régle.
	 * @param sens le sens (CONTENEUR ou CONTENU).
	 * @param idOt l'id de l'objet type.
	 * @param idObjParent l'id de l'objet parent à récupérer.
	 * @param idView l'id de la vue.
	 * @param gUID identifiant externe GUID
	 * @return l'objet.
	 */
	public Objet createObjetAndRule(String idRule, String sens, String idOt,
			String idObjParent, String idView, String gUID) {
		String idObj = GtpDataManager.addObj(idRule, sens, "" + userId,
				idOt, idObjParent, idView, gUID);
		if (!idObj.equals("0")) {
			return objet(idObj, idOt, null, gUID, "1");		// le nom est auto-généré
		}
		JOptionPane.showMessageDialog(null,
				"ERREUR: Création objet impossible.", "", JOptionPane.WARNING_MESSAGE);	// FIXME language
		return null;
	}
	
	/**
	 * Crée un objet type à partir d'un id qui est généré directement à la création.<br>
	 * L'objet type est crée en mémoire.
	 * 
	 * @return l'objets type nouvellement crée.
	 */
	public ObjetType createObjetType() {
		ObjetType ot = null;
		String id = GtpDataManager.saveObjetType(userId, workspaceId);
		if (!id.equals("0")) {
			ot = new ObjetType(id, "");
			objetTypeDatas.addObjetType(ot);
		}
		return ot;
	}
	
	/**
	 * Creé une relation entre deux objets.
	 * 
	 * @param ru la régle.
	 * @param sens vers le conteneur ou bien vers le contenu.
	 * @param idOParent l'id de l'objet parent.
	 * @param idOChild l'id de l'objet enfant.
	 * @param idView l'id de la vue.
	 */
	public void createRelation(Rule ru, String sens, String idOParent, String idOChild, String idView) {
		// The UI passes "1" or "0", while the server expects CONTENEUR or CONTENU. Any other
		// value, such as "", is sent unchanged.
		if (sens.equals("1")) {
			sens = "CONTENEUR";
		} else if (sens.equals("0")) {
			sens = "CONTENU";
		}
		String idRule;
		if (ru == null) {
			idRule = "";
		} else {
			idRule = ru.getId();
		}
		String id = GtpDataManager.addExistingObj(idRule,
				sens, "" + userId, idOParent, idOChild, idView);
		if (!id.equals("0")) {
			// CONTENEUR means the parent contains the child and CONTENU means the reverse. Any
			// other sens attaches the child to the view root only; in that case ru may be null and
			// is not read.
			if (sens.equals("CONTENEUR")) {
				majRelation(ru.getRelType(), idOParent, idOChild);
			} else if (sens.equals("CONTENU")) {
				majRelation(ru.getRelType(), idOChild, idOParent);
			} else {
				viewDatas.getView(idView).addObjet(objetDatas.getObjet(idOChild));
			}
		}
	}
	
	/**
	 * Crée une relation type et la stocke dans la base de données et en mémoire.
	 * 
	 * @param name le nom de la relation.
	 * @return la relation type.
	 */
	public RelationType createRelationType(String name) {
		RelationType rt = null;
		String id = GtpDataManager.addRelType(name, workspaceId);
		if (!id.equals("0")) {
			rt = new RelationType();
			rt.setId(id);
			rt.setName(name);
			rt.setLevelLoaded(RelationType.LOADED_ID_NAME);
			relationTypeDatas.addRelationType(rt);
		}
		return rt;
	}
	
	/**
	 * Crée une unité et la stocke en mémoire et dans la base de données.
	 * 
	 * @param name le nom de l'unité.
	 * @return l'unité.
	 */
	public Unit createUnit(String name) {
		Unit u = null;
		String id = GtpDataManager.addUnit(name, workspaceId);
		if (!id.equals("0")) {
			u = new Unit(id, name);
			units.add(u);
		}
		return u;
	}
	
	/**
	 * Crée une vue et la stocke dans la base de données et en mémoire.
	 * 
	 * @param v la vue à sauvegarder.
	 */
	public void createView(View v) {
		String idView = GtpDataManager.addVue(v.getName(), "" + userId, v
				.getType().getId(), v.getName());
		if (!idView.equals("0")) {
			v.setId(idView);
			viewDatas.addView(v);
		}
	}
	
	/**
	 * Crée une vue type et la sauve en base de données et en mémoire.
	 * 
	 * @param name le nom de la vue.
	 * @return la vue type.
	 */
	public ViewType createViewType(String name) {
		ViewType vt = null;
		String id = GtpDataManager.addVueType(name);
		if (!id.equals("0")) {
			vt = new ViewType(id, name);
			viewTypeDatas.addViewType(vt);
		}
		return vt;
	}
	
	/**
	 * Cherhce la liste de tous les domaines et les charges s'ils ne le sont pas encore.
	 * 
	 * @return TreeSet contenant la liste de tous les domaines.
	 */
	public TreeSet<?> domains() {
		if (domains == null) {
			domains = GtpDataManager.loadDomain();
		}
		return domains;
	}
	
	/**
	 * Duplique un objet et crée un objet à partir d'un objet type, d'une régle (la régle crée avec un objet type),
	 * un sens (vers le conteneur ou le contenu), un objet parent, une vue donnée.
	 * 
	 * @param idObj l'id de l'objet.
	 * @param idRule l'id de la régle.
	 * @param sens le sens (CONTENEUR ou CONTENU).
	 * @param idOt l'id de l'objet type.
	 * @param idObjParent l'id de l'objet parent.
	 * @param idView l'id de la vue.
	 * @param nbClones le nombre de copies à créer.
	 * @return l'objet.
	 */
	public Objet duplicateObjetAndRule(String idObj, String idRule, String sens, String idOt,
			String idObjParent, String idView, String nbClones) {
		String idObjRet = GtpDataManager.duplicateObj(idObj, idRule,
				sens, "" + userId, idOt, idObjParent, idView, nbClones);
		if (!idObjRet.equals("0")) {
			return objet(idObjRet, idOt, null, null, "1");
		}
		JOptionPane.showMessageDialog(null,
				"ERREUR: Duplication d'objet impossible.", "", JOptionPane.WARNING_MESSAGE);
		return null;
	}
	
	/**
	 * Renvoi un XMLElement contenant les catégories d'un objet type s'il y en a.
	 * 
	 * @param ot l'objet type contenant les catégories.
	 * @return un XMLElement contenant les catégories d'un objet type ou bien un XMLElement
	 * vide s'il n'y a aucune catégorie.
	 */
	public XMLElement getCategoriesFromOt(ObjetType ot) {
		XMLElement elt = GtpDataManager.getCategoriesFromOt(ot.getId(),
				ot.getName());
		return elt;
	}
	
	/**
	 * Renvoi la liste des attributs dépendants à un attribut type.
	 * 
	 * @param id l'id de l'attribut type.
	 * @return l'élément renvoyé par la base de données.
	 */
	public XMLElement attTypeHaveDepend(String id) {
		return GtpDataManager.attTypeHaveDepend(id);
	}
	
	/**
	 * Renvoi l'objet correspondant à un GUID.
	 * 
	 * @param gid le GUID.
	 * @return l'objet.
	 */
	public Objet getObjet(String gid) {
		if (objetDatas == null) {
			return null;
		}
		return objetDatas.getObjetWithGid(gid);
	}
	
	/**
	 * Renvoi le chemin d'une catégorie sous la forme d'une chaîne de caractère.
	 * Si l'arborescence des catégories a été chargée. Le chemin est sous la forme
	 * Cata/.../Sous catégorie 1/Sous catégorie 2/.../Sous catégorie x/catégorie demandée.
	 * 
	 * @param catId l'id de la catégorie.
	 * @return la chaine de caractère représentant le chemin de la catégorie ou null si la catégorie n'a pas été chargée.
	 */
	public String getPathCategory(String catId) {
		String path = null;
		// Uses the field, not attributeCatalogue(), so attCatalogue must be loaded before this
		// call or it fails with a NullPointerException.
		Category cat = attCatalogue.getCategory(catId);
		if (cat == null) {
			XMLElement eltPath = GtpDataManager.getCategoryPath(catId);
			path = xmlPathToStringPath(eltPath, catId);
		} else {
			path = cat.getStringPath();			
		}
		return path;
	}
	
	/**
	 * Renvoi un id s'il le GUID correspond à un objets existant dans le projet courant.
	 * 
	 * @param gid le GUID à tester.
	 * @return l'id de l'objet si le GUID correspond à un objet existant dans le projet courant.
	 */
	public String isExistingObjet(String gid) {
		return GtpDataManager.getExistingObjWithGUID(gid);
	}
	
	/**
	 * Renvoi un id s'il le GUID correspond à un objets existant dans le projet courant.
	 * 
	 * @param gid le GUID à tester.
	 * @param idEtp l'identifiant de l'étape du projet
	 * @return l'id de l'objet si le GUID correspond à un objet existant dans le projet courant.
	 */
	public String isExistingObjetGidWs(String gid, String idEtp) {
		return GtpDataManager.getExistingObjWithGuidWs(gid, idEtp);
	}
	
	/**
	 * Dit si un objet est déjà chargé dans une vue.
	 * 
	 * @param idView l'id de la vue à parcourir.
	 * @param nfv le noeud à traverser.
	 * @param o l'objet.
	 * @return true si l'objet est déjà chargé dans une vue.
	 */
	public boolean isLoadedInView(String idView, NodeForView nfv, Objet o) {
		//PRISE EN COMPTE DE L OBJET ET DU NOEUD
		if (loadedObjetsInView == null) {
			return false;
		}
		// The key is a plain concatenation with no separator, so view "1", node "23", object "4"
		// and view "12", node "3", object "4" share the key "1234". setLoadedInView builds the
		// same key.
		Object obj = loadedObjetsInView.get(idView + nfv.getId() + o.getId());
		return obj != null;
	}
	
	/**
	 * Renvoi une donnée dans une donnée.
	 * 
	 * @param elt l'élément à supprimer.
	 * @param o la donnée.
	 * @deprecated Provisoire.
	 */
	@Deprecated
	public void maj(XMLElement elt, Object o) {
		if (elt.getName().equals("LIST_OBJ_MAJ")) {
			String id = null;
			String obj = null;
			Category cat = null;
			Enumeration<?> e = elt.enumerateChildren();
			while (e.hasMoreElements()) {
				// elt is reused as a cursor, so the original element is lost after this point.
				elt = (XMLElement) e.nextElement();
				Enumeration<?> e2 = elt.enumerateChildren();
				while (e2.hasMoreElements()) {
					elt = (XMLElement) e2.nextElement();
					if (elt.getName().equals("ID")) {
						id = elt.getContent();
						logger.debug("OBJ_ID =" + id);
					} else if (elt.getName().equals("TYPE_OBJ")) {
						obj = elt.getContent();
					}
				}
				// ATT removes the element from the table constraint of the attribute type, CATA
				// removes it from an attribute category, and OBJ clears the object type and the
				// attributes of its loaded objects so they reload.
				if ("ATT".equals(obj)) {
					AttributeType at = attributType(id);
					TableauConstraint c = (TableauConstraint) at.getConstraint();
					c.getV().remove(o);
				} else if ("CATA".equals(obj)) {
					//on va chercher la categorie dans le catalogue des attributs
					cat = attributeCatalogue().getCategory(id);
					if (cat != null) {
						cat.removeElement(o);
					}
				} else if ("OBJ".equals(obj) && objetTypeDatas != null) {
					ObjetType ot = objetTypeDatas.getObjetType(id);
					if (ot != null) {
						ot.clear();
						if (objetDatas != null) {
							ArrayList<?> lobj = objetDatas.getObjetsByType(ot);
							if (lobj != null) {
								for (int i = 0; i < lobj.size(); i++) {
									Objet ob = (Objet) lobj.get(i);
									ob.clearAttributes();
								}
							}
						}
					}
				}
				// id and obj are reset so values from one LIST_OBJ_MAJ child do not carry into the
				// next.
				id = null;
				obj = null;
			}
		}
	}	
	
	/**
	 * Met à jour un attribut d'un objet, il y a usine à gaz si l'id de l'attribut est à "0" c'est à dire si l'
	 * attribut n'a pas encore été créé, on doit donc le supprimer de l'objet et l'affecter à nouveau.<br>
	 * Usine à gaz à cause de la valeur de retour qui ne contient rien d'intéressant. Il faudrait que l'on get() la valeur s'il y a renvoi de la nouvelle valeur.
	 * On ne doit pas avoir une telle chose car ce n'est pas le rôle du modèle.
	 * 
	 * @param o l'objet concerné.
	 * @param att l'attribut à mettre à jour.
	 * @param c la categorie.
	 * @param at l'attribut type.
	 * @param v la valeur.
	 */
	public void majAttributObjet(Objet o, Attribut att, Category c, AttributeType at, String v) {
		String condition = null;
                // The condition is sent as "0" unless the attribute type carries a condition, in
                // which case the attribute's own flag is sent as "1" or "0".
                condition = "0";
		if(at.getCondition() != null) {
            condition = att.getCondition() ? "1" : "0";
        }
		String idAtt;
		// Values of 4000 characters or more go through the CLOB variant. Shorter values and null
		// use the simple call.
		if (v != null && v.length() >= 4000) {
			idAtt = GtpDataManager.setAttSimpleClob(o.getId(), att.getId(),
					c.getId(), "" + userId, at.getId(), v, condition);
		} else {
			idAtt = GtpDataManager.setAttSimple(o.getId(), att.getId(), c.getId(),
					"" + userId, at.getId(), v, condition);
		}
		// An id of "0" marks an attribute that is not yet persisted. It is removed and re-added so
		// the object indexes it under the server-assigned id; removing after setId would not find
		// it.
		if (att.getId().equals("0")) {
			// On supprime l'attribut qui contient l'id à "0" et on le remplace
			// par l'attribut nouvellement crée contenant l'id retourné par
			// le serveur.
			o.removeAttribut(att, c.getId());
			att.setId(idAtt);
			o.setAttribut(att, c.getId());
		}
	}
	
	/**
	 * Met à jour un attribut d'un objet, il y a usine à gaz si l'id de l'attribut est à "0" c'est à dire si l'
	 * attribut n'a pas encore été créé, on doit donc le supprimer de l'objet et l'affecter à nouveau.<br>
	 * Usine à gaz à cause de la valeur de retour qui ne contient rien d'intéressant. Il faudrait que l'on get() la valeur s'il y a renvoi de la nouvelle valeur.
	 * On ne doit pas avoir une telle chose car ce n'est pas le rôle du modèle.
	 * 
	 * @param o l'objet concerné.
	 * @param value la valeur de l'attribut à mettre à jour.
	 * @param idCat l'id de la catégorie.
	 * @param at l'attribut type.
	 * @param v la valeur.
	 */
	public void majAttributObjet(Objet o, Attribut value, String idCat, AttributeType at, String v) {
		String condition = null;
                condition = "0";
		if(at.getCondition() != null) {
            condition = value.getCondition() ? "1" : "0";
        }

		String idAtt;
		if (v != null && v.length() >= 4000) {
			idAtt = GtpDataManager.setAttSimpleClob(o.getId(), value.getId(),
					idCat, "" + userId, at.getId(), v, condition);
		} else {
			idAtt = GtpDataManager.setAttSimple(o.getId(), value.getId(), idCat,
					"" + userId, at.getId(), v, condition);
		}
		// Same re-keying as the other overload. This one also stores the new value in memory,
		// which is done only for a new attribute.
		if (value.getId().equals("0")) {
			// On supprime l'attribut qui contient l'id à "0" et on le remplace
			// par l'attribut nouvellement crée contenant l'id retourné par
			// le serveur.
			o.removeAttribut(value, idCat);
			value.setId(idAtt);
			value.setValue(v);
			o.setAttribut(value, idCat);
		}
	}
	
	/**
	 * Met à jour un attribut dans un tableau.
	 * 
	 * @param idObj l'id de l'objet.
	 * @param tab l'attribut parent de type tableau.
	 * @param idCat l'id de la catégorie contenant à la fois l'attribut parent de type tableau et les attributs dans le tableau à mettre à jour.
	 * @param numLigne le numéro de la ligne (correspondant à "j" de la méthode saveAttTabValue).
	 * @param value l'attribut à mettre à jour.
	 * @return true si tout c'est bien passé ou false si une erreur est survenue.
	 */
	public boolean majAttributTab(String idObj, Attribut tab, String idCat,
			String numLigne, Attribut value) {
		String[] tabRes = GtpDataManager.setAttTabValue(idObj, tab.getId(),
				idCat, "" + userId, tab.getAttributeType().getId(), value
						.getValue().toString(), value.getId(), numLigne, value
						.getAttributeType().getId());
		// Ids still at "0" mark rows created by this call. tabRes[0] gives the table id and
		// tabRes[1] the cell id. The method returns true whatever the server answered.
		if (tab.getId().equals("0")) {
			tab.setId(tabRes[0]);
		}
		if (value.getId().equals("0")) {
			value.setId(tabRes[1]);
		}
		return true;
	}
	
	/**
	 * Met à jour le nom de chaque valeur possible si l'attribut type est de type "choix", "choix multiple" ou "tableau déroulant", met
	 * à jour les données en mémoire.
	 * 
	 * @param attType l'attribut type concerné.
	 */
	public void majAttributType(AttributeType attType) {
		//notre instance de la liste des valeurs possible pour un attributType de type enum
		NodeList valueList;
		if (attType != null) {
			//NodeList for attTypes Constraints
			valueList = GtpDataManager.saveAttType(attType.toXMLElement(), workspaceId);
			
			// on met à jour notre HashTable contenant la liste des valeurs d'attributs types.
			attributeTypeDatas.addAttType(attType);
			
			/*
			 * Dans le cas des enum, on doit mettre à jour le parentEnum (si elle a des enfants)
			 *  correspondant à l'id enum trouvé plus haut
			 * Rappel: des parentenum peuvent parfaitement ne pas avoir d'enfants
			 */
			String type = attType.getType();
			if (type.equals("ENU") || type.equals("ENM") || type.equals("ENF")) {
				//ajout des identifiants aux differentes valeurs
				((ListeChoixConstraint) attType.getConstraint()).initValuesId(valueList);
				
				// A parent enumeration is updated only for ENU or ENF with at least one returned
				// value, matching getEnumValues.
				if((type.equals("ENF") || type.equals("ENU")) && valueList.getLength() > 0) {
					parentEnumerationData();
					parentEnumerationData.updateParentEnumeration(attType);
				}
                ListeChoixConstraint constraint = (ListeChoixConstraint) attType.getConstraint();
                if(constraint != null && constraint.getDefaultValue() != null){
                    attType.setDefaultValue(constraint.getDefaultValue().getID()+"");
                }
			}
                attType.setModified(true);
                
                // propage le nouveau nom à l'attribut type de la base de connaissance
                IGTPAttributeType cAttType = GTPDataFactory.getGTPDataFactory().getDataManager().getAttributeType(attType.getId());
                // The new name is propagated only when the knowledge-base type is the rights-aware
                // implementation; other types are left untouched.
                if(cAttType instanceof GTPAttributeTypeRight)
                {
                    GTPAttributeTypeRight actAttType = (GTPAttributeTypeRight)cAttType;
                    actAttType.setBdcNameFromOutside(attType.getName());
                }
		}
	}
	
	/**
	 * Mise à jour de la mémoire après avoir suppriemr un objet dans la base de données.
	 * 
	 * @param o l'objet concerné.
	 */
	private void majBecauseOfDeletingObjet(Objet o) {
		if (objetDatas != null && o != null) {
			objetDatas.removeObjet(o);
			o.clear();
			// Tant que rien n'est caché on peut enlever l'objet des
			// arborescences des vues contenant l'objet
			for (Iterator<?> it = viewDatas.getValues(); it.hasNext();) {
				View v = (View) it.next();
				v.removeObjet(o);
			}
		}
	}
	
	/**
	 * Met à jour le nom d'une catégorie.
	 * 
	 * @param c le catalogue.
	 * @param parent la catégorie parent.
	 * @param cat la catégorie.
	 * @param name le nom de la catégorie.
	 */
	public void majCategoryName(Catalogue c, Category parent, Category cat,
			String name) {
		String id = GtpDataManager.saveCategory(cat.getId(), name, parent
				.getId(), "" + c.getType(), workspaceId);
		if (!id.equals("0")) {
			cat.setName(name);
		}
	}
	
	/**
	 * Renvoi dans un objet type ce qui doit être rafraîchi (les catégories
	 * impactées).
	 * 
	 * @param elt l'élément à mettre à jour.
	 * @param ot l'objet type.
	 */
	public void majCatObjType(XMLElement elt, ObjetType ot) {
		if (elt.getName().equals("LIST_OBJ_MAJ")) {
			String idCat = null;
			Enumeration<?> e;
			// With no children, the whole category tree of the object type is rebuilt from the
			// root ("0"). Otherwise only each named category is reloaded under its parent.
			if (elt.countChildren() < 1) {
				// Cas où l'on enlève l'objet de la catégorie racine (on affiche
				// tout les attributs de l'ObjetType)
				XMLElement res = GtpDataManager.loadObjTypeData(ot.getId(), "0", null);
				if (!res.getName().equals("ERROR")) {
					// on enléve toutes les catégories de l'objet type
					ot.getRoot().clear();
					// on récréé la liste de catégories de l'objet type à partir
					// du nouvel arbre
					ot.complete(res);
				}
			} else {
				// Cas où l'on enlève l'objet d'un ou plusieurs catégories
				// inexistantes
				e = elt.enumerateChildren();
				while (e.hasMoreElements()) {
					elt = (XMLElement) e.nextElement();
					Enumeration<?> eBis = elt.enumerateChildren();
					while (eBis.hasMoreElements()) {
						elt = (XMLElement) eBis.nextElement();
						if (elt.getName().equals("ID")) {
							idCat = elt.getContent();
							ObjetType.Node n = ot.getCategoryNode(idCat);
							// The category is removed from its parent and reloaded there, which
							// keeps its place in the tree.
							n = n.getParent();
							XMLElement res = GtpDataManager.loadObjTypeData(ot.getId(), idCat, null);
							if (!res.getName().equals("ERROR")) {
								n.removeCat(idCat);
								ot.cp(res, n);
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * Mise à jour du catalogue lors d'une opération de suppression d'un objet type.
	 * 
	 * @param ot l'objet type à supprimer.
	 */
	private void majDataModelBecauseOfDeletingObjetType(ObjetType ot) {
		// Memory is updated in order: type, catalogue, rules, nodes, then each object of the type.
		objetTypeDatas.removeObjType(ot.getId());
		// Cela supprime l'objet type (feuille) s'il est dans
		// un autre dossier et sinon le dossier est supprimé de la JTree
		objCatalogue.removeElement(ot);
		if (ruleDatas != null) {
			ruleDatas.majBecauseOfDeletingObjetType(ot);
		}
		if (nodeDatas != null) {
			nodeDatas.majBecauseOfDeletingObjetType(ot);
		}
		if (objetDatas != null) {
			ArrayList<?> objetsByType = objetDatas.getObjetsByType(ot);
			if (objetsByType != null) {
				for (int i = 0; i < objetsByType.size(); i++) {
					majBecauseOfDeletingObjet((Objet) objetsByType.get(i));
				}
			}
		}
	}
	
	/**
	 * Met à jour le nom de l'objet type dans la base de données ainsi que son code
	 * icône.
	 * 
	 * @param ot l'objet type concerné.
	 * @param name le nom de l'objet type.
	 * @param iconCode l'id du code icône.
	 */
	public void majNameObjetType(ObjetType ot, String name, String iconCode) {
		XMLElement res = GtpDataManager.setObjTypeName(ot.getId(), name, iconCode, ot.getComponentId(), ot.getMaintenanceStrategyId());
		if (!res.getName().equals("ERROR")) {
			ot.setName(name);
			ot.setIcone(iconCode);
			objetTypeDatas.refreshOrder();
		}
	}
	
	/**
	 * Met à jour le nom d'une relation type.
	 * 
	 * @param rt la relation type.
	 * @param name le nom de la relation type.
	 */
	public void majNameRelType(RelationType rt, String name) {
		XMLElement res = GtpDataManager.setRelTypeName(rt.getId(), name);
		if (!res.getName().equals("ERROR")) {
			rt.setName(name);
			relationTypeDatas.refreshOrder();
		}
	}
	
	/**
	 * Met à jour la relation entre les objets par une relation type.
	 * 
	 * @param rt la relation type.
	 * @param idContainer l'id du conteneur.
	 * @param idContained l'id du contenu.
	 */
	public void majRelation(RelationType rt, String idContainer,
			String idContained) {
		logger.debug("TOM=>idContainer = " + idContainer
				+ ", idContained = " + idContained);
		if (relationDatas == null) {
			relationDatas = new RelationDatas();
		}
		//on demande à notre hashtable de relationDatas de stocker la nouvelle entrée
		relationDatas.buidRelation(rt, objet(idContainer, null, null, null, null),
				objet(idContained, null, null, null, null));
	}
	
	/**
	 * Modifie la visibilité d'un attribut d'un objet type.
	 * 
	 * @param idOt l'id de l'objet type.
	 * @param idAt l'id de l'attribut.
	 * @param idCat l'id de la catégorie.
	 * @return true si la mise à jour a réussi.
	 */
	public boolean majViewAttType(String idOt, String idAt, String idCat) {
		String res = GtpDataManager.setAttTypeVisible(idOt, idAt, idCat, workspaceId);
		boolean isMaj = !res.equals("0");
		if (isMaj) {
			if (objetDatas == null) {
				return isMaj;
			}
			// Right 0 is used here, so the type is loaded without a user filter.
			ArrayList<?> objets = objetDatas.getObjetsByType(objetType(
					idOt, 0));
			if (objets != null) {
				for (int i = 0; i < objets.size(); i++) {
					Objet o = (Objet) objets.get(i);
					ObjetType ot = o.getObjetType();
					if (idOt.equals(ot.getId())) {
						if (!o.isLoadedAttributes()) {
							// Attributes are loaded on demand, because the name is taken from the
							// newly visible attribute's value.
							objetWithAttributes(o.getId());
						}
						Attribut att = o.getAttribut(idAt, idCat);
						o.setName(att.getValue());
					}
				}
			}
		}
		return isMaj;
	}
	
	/**
	 * Met à jour que l'objet soit chargé lui ou non en spécifiant un GUID.
	 * 
	 * @param objet l'objet à mettre à jour.
	 * @param gid l'id Global Unique IDentifiant de l'objet à renseigner.
	 */
	public void majObjetGid(Objet objet, String gid) {
		if (objet == null || gid == null || gid.equals("")) {
			return;
		}
		//on demande à l'objet de se faire la mise à jours en mémoire et en base
		XMLElement xml = GtpDataManager.majObjetGid(objet.getId(), gid);
		// A null reply means failure, and the gid in memory is kept.
		if (xml != null) {
			objet.setGid(gid);
		}
	}
	
	/**
	 * Modifie le nom d'une unité.
	 * 
	 * @param code le code de l'unité à mettre à jour.
	 * @param newVal la nouvelle valeur de l'unité.
	 */
	public void modifyUnit(String code, String newVal) {
		XMLElement res = GtpDataManager.updateUnit(code, newVal);
		if (!res.getName().equals("ERROR") && units != null) {
			for (int i = 0; i < units.size(); i++) {
				Unit u = units.get(i);
				if (u.getCode().equals(code)) {
					u.setName(newVal);
				}
			}
		}
	}
	
	/**
	 * Offre la possibilité de déplacer un attribut dans la JTree des attributs
	 * d'un objet type.
	 * 
	 * @param idOt l'id de l'objet type à mettre à jour.
	 * @param idCat l'id de la catégorie de l'attribut à déplacer.
	 * @param idAtt1 l'id de l'attribut 1.
	 * @param pos1 le paramètre est soit "-1" soit "0" soit l'id d'un attribut (voir GTP_GLOBAL_EXT_MOVE_ATTOBJTYPE).
	 * @param idAtt2 l'id de l'attribut 2.
	 * @param pos2 le paramètre est soit "1" soit "0" (voir GTP_GLOBAL_EXT_MOVE_ATTOBJTYPE).
	 * @return true si le déplacement a réussit.
	 */
	public boolean moveAttObjetType(String idOt, String idCat, String idAtt1, String pos1, String idAtt2, String pos2) {
		boolean b = false;
		String res = GtpDataManager.moveAttObjType(idOt, idCat, idAtt1, pos1, idAtt2, pos2);
		if (!res.equals("ERROR")) {
			b = true;
		}
		return b;
	}
	
	/**
	 * Offre la possibilité de déplacer une catégorie dans la JTree des attributs
	 * d'un objet type.
	 * 
	 * @param idOt l'id de l'objet type à mettre à jour.
	 * @param idCat1 l'id de la catégorie 1.
	 * @param pos1 le paramètre est soit "-1" soit "0" soit l'id d'un attribut (voir GTP_GLOBAL_EXT_MOVE_ATTOBJTYPE).
	 * @param idCat2 l'id de la catégorie 2.
	 * @param pos2 le paramètre est soit "1" soit "0" (voir GTP_GLOBAL_EXT_MOVE_ATTOBJTYPE).
	 * @return true si le déplacement a réussit.
	 */
	public boolean moveCategoryObjetType(String idOt, String idCat1, String pos1, String idCat2, String pos2) {
		boolean b = false;
		String res = GtpDataManager.moveCatObjType(idOt, idCat1, pos1, idCat2, pos2);
		if (!res.equals("ERROR")) {
			b = true;
		}
		return b;
	}
	
	/**
	 * Déplace un élément (attribut type ou objet type) dans une catégorie donnée,
	 * cela supprime l'élément dans le catalogue.
	 *
	 * @param c le catalogue.
	 * @param catOld la catégorie d'origine.
	 * @param catNew la nouvelle catégorie.
	 * @param elem l'élément.
	 */
	public void moveElement(Catalogue c, Category catOld, Category catNew,
			Object elem) {
		String msg = null;
		if (c.getType() == 0) {
			AttributeType attType = (AttributeType) elem;
			msg = GtpDataManager.moveAttCategory(attType.getId(), catOld.getId(), catNew.getId());
		} else if (c.getType() == 1) {
			ObjetType ot = (ObjetType) elem;
			int i = catNew.sizeElements() + 1;
			msg = GtpDataManager.addObjCategory(ot.getId(), catNew.getId(), "" + i);
			if (msg.equals("MESSAGE")) {
				XMLElement res = GtpDataManager.removeObjCat(ot.getId(), catOld.getId());
				msg = res.getName().equals("LIST_OBJ_MAJ") ? "" : "ERROR";
			} else {
				msg = "ERROR";
			}
		}
		// msg is set only for catalogue types 0 and 1. Any other type leaves it null and this
		// throws.
		if (!msg.equals("ERROR")) {
			c.addElement(catNew, elem);
			c.removeElement(catOld, elem);
			if (objetTypeDatas != null) {
				StringTokenizer st = null;
				// msg contient la liste des objets types impactés, séparés par des virgules
				st = new StringTokenizer(msg, ",");
				//1 DELETE ALL ELEMENT OF OBJ_TYPE
				while (st.hasMoreElements()) {
					String tmp = st.nextElement().toString();
					ObjetType ot = objetTypeDatas.getObjetType(tmp);
					if (ot != null) {
						ot.clear();
						if (objetDatas != null) {
							ArrayList<?> l = objetDatas.getObjetsByType(ot);
							if (l != null) {
								for (int i = 0; i < l.size(); i++) {
									Objet o = (Objet) l.get(i);
									o.clearAttributes();
								}
							}
						}
					}
				
				}
			}
		}
	}
	
	/**
	 * Déplace un noeud de vue.
	 * 
	 * @param idViewType l'id de la vue type.
	 * @param idNode l'id du noeud.
	 * @param up_down le sens du déplacement.
	 * @return un boolean.
	 */
	public boolean moveNode(String idViewType, String idNode, String up_down) {
		String res = GtpDataManager.moveNode(idViewType, idNode, up_down);
		if (res.equals("ERROR")) {
			return false;
		}
		return true;
	}
	
	/**
	 * Renvoi une chaine de caractéres contenant le nom d'une unité.
	 * 
	 * @param code le code de l'unité.
	 * @return le nom de l'unité demandée.
	 */
	public String nameUnit(String code) {
		if (units == null) {
			units();
		}
		for (int i = 0; i < units.size(); i++) {
			Unit u = units.get(i);
			if (u.getCode().equals(code)) {
				return u.getName();
			}
		}
		// An unknown code returns a single space instead of null.
		return " ";
	}
	
	/**
	 * Renvoi les données de noeuds de vue types.
	 * 
	 * @return un objet de type NodeDatas.
	 */
	public NodeDatas nodeDatas() {
		return nodeDatas;
	}
	
	/**
	 * Renvoi le noeud demandé pour un id de vue type et un noeud (généralement
	 * le fabricant ou le maître d'ouvrage) donné. Le noeud contient l'id de la
	 * vue type (ViewType).
	 * 
	 * @param idNode l'id du node (fabricant ou le maître d'ouvrage).
	 * @param idViewType l'id de la vue type.
	 * @return le noeud.
	 */
	public NodeForView nodeForView(String idNode, String idViewType) {
		if (nodeDatas == null) {
			return null;
		}
		return nodeDatas.get(idNode, idViewType);
	}
	
	/**
	 * Procédure d'initialisation d'un objet.
	 * 
	 * @param idObj l'id de l'objet.
	 * @param idOt l'id de l'objet type.
	 * @param name le nom de l'objet.
	 * @param guid l'identifiant externe GUID
	 * @param status le status de l'objet (1 visible, 0 invisible).
	 * @return l'objet après l'init.
	 */
	public Objet objet(String idObj, String idOt, String name, String guid, String status) {
		if (objetDatas == null) {
			objetDatas = new ObjetDatas();
		}
		Objet o = objetDatas.getObjet(idObj);
		if (o == null) {
			o = new Objet(idObj);
			// on définit l'OBJET TYPE
			ObjetType ot = objetType(idOt, 1);
			o.setObjetType(ot);
			// A null name costs one extra server call to fetch it.
			if (name == null) {
				name = objetName(idObj);
			}
			o.setName(name);
			if (guid != null) {
				o.setGid(guid);
			}
			if (status != null) {
				o.setStatus(status);
			}
			objetDatas.addObjet(o);
		}
		return o;
	}
	
	/**
	 * Charge le catalogue des objets. A partir de la racine, on ramène l'ensemble
	 * de l'arborescence des objets types.
	 * 
	 * @return l'ensemble du catalogue des objets types.
	 */
	public Catalogue objetCatalogue() {
		Catalogue c;
		if (objCatalogue != null) {
			c = objCatalogue;
		} else {
			XMLElement elt = GtpDataManager.loadObjCatalogue(workspaceId);
			c = new Catalogue(1);
			//ont doit donc initialiser le catalogue avec sa liste de catégorie via l'XMLElement
			c.init(elt);
			objCatalogue = c;
			//forcer à passer un coup de ramasse miette (vu l'importance de la collection)
			System.gc();
			logger.debug("Chargement du catalogue objet type: Ok.");
		}
		return c;
	}
	
	/**
	 * Renvoi un ensemble de catégories d'attributs d'objets types à partir d'une catégorie donnée.<br>
	 * Charge la catégorie si ce n'est déjà fait et charge ses sous catégories.
	 * 
	 * @param id l'id de la catégorie, cela revient à rechercher dans l'ensemble des catégories
	 * la catégorie à partir de sa clef.
	 * @return la catégorie.
	 */
	public Category objetCategory(String id) {
		Category c = objetCatalogue().getCategory(id);
		if (c != null) {
			if (!c.isLoaded()) {
				XMLElement elt = GtpDataManager.loadObjCategory(id);
				//cas normal ou une catégorie n'a pas de sous catégories
				if (!elt.toString().equalsIgnoreCase("<Category/>")) {
					//si on a des sous catégories on les init dans la catégorie se trouvant dans le catalogue
					objetCatalogue().init(elt, c);
				}
				c.setLoaded(true);
			}
			return c;
		}
		return c;
	}
	
	/**
	 * Renvoi un objet contenant les objets.
	 * 
	 * @return un objet.
	 */
	public ObjetDatas objetDatas() {
		return objetDatas;
	}
	
	/**
	 * Renvoi le nom d'un objet.
	 * 
	 * @param idObj l'id de l'objet.
	 * @return le nom de l'objet.
	 */
	public String objetName(String idObj) {
		String n = GtpDataManager.getObjName(idObj);
		if (n.equals("0")) {
			return "Non renseigné";	// FIXME if languages
		}
		return n;
	}
	
	/**
	 * Renvoi la liste des objets associés à un objet type donné.
	 * 
	 * @param idOt l'id de l'objet type à récupérer.
	 * @return la liste des objets associés à l'objet type.
	 */
	public ArrayList<?> objetsByType(String idOt) {
		String id = null;
		String name = null;
		String guid = null;
		String status = null;
		XMLElement elt = GtpDataManager.loadObj(idOt);
		if (!elt.getName().equals("ERROR")) {
			Enumeration<?> e = elt.enumerateChildren();
			while (e.hasMoreElements()) {
				elt = (XMLElement) e.nextElement();
				Enumeration<?> eObj = elt.enumerateChildren();
				// Fields are reset for each row, but status is not, so a row without OBJ_STATUS
				// inherits the previous row's status.
				id = null;
				name = null;
				guid = null;				
				while (eObj.hasMoreElements()) {
					elt = (XMLElement) eObj.nextElement();
					if (elt.getName().equals("OBJ_NUM_ID")) {
						id = elt.getContent();						
					} else if (elt.getName().equals("NAME")) {
						name = elt.getContent();
					} else if (elt.getName().equals("OBJ_GUID")) {
						guid = elt.getContent();
					} else if (elt.getName().equals("OBJ_STATUS")) {
						status = elt.getContent();
					}
				}
				objet(id, idOt, name,  guid, status);
			}
		}
		// objetDatas stays null when the server returned an error and no object had been created
		// before.
		if(objetDatas == null) return null;
        return objetDatas.getObjetsByType(objetType(idOt, 1));
	}
	
	/**
	 * Cherche l'objet type demandé par id et le charge s'il ne l'est pas
	 * encore.
	 * 
	 * @param id l'id de l'objet type à charger.
	 * @param right le numéro de droit du client.
	 * @return l'objet type.
	 */
	public ObjetType objetType(String id, int right) {
		if (objetTypeDatas == null) {
			objetTypeDatas();
		}
		ObjetType ot = objetTypeDatas.getObjetType(id);
		if (ot == null) {
			return null;
		}
		if (!ot.isLoaded()) {
			XMLElement elt;
			// Right 0 loads without a user id; any other right passes the current user so the
			// server can filter by rights.
			if (right == 0) {
				elt = GtpDataManager.loadObjTypeData(id, "0", null);
			} else {
				elt = GtpDataManager.loadObjTypeData(id, "0", "" + userId);
			}
			logger.debug("TOM=>elt = " + elt);
			ot.complete(elt);
		}
		return ot;
	}
	
	/**
	 * Charge l'ensemble des objets types.
	 * 
	 * @return l'ensemble des objets types.
	 */
	public ObjetTypeDatas objetTypeDatas() {
		if (objetTypeDatas != null) {
			return objetTypeDatas;
		}
		XMLElement elt = GtpDataManager.loadAllObjType(workspaceId, userId);
		objetTypeDatas = new ObjetTypeDatas();
		//ont doit donc initialiser le catalogue avec sa liste de catégorie via l'XMLElement
		objetTypeDatas.init(elt);
		//forcer à passer un coup de ramasse miette (vu l'importance de la collection)
		System.gc();
		logger.debug("Chargement des objets types: Ok.");
		return objetTypeDatas;
	}
	
	/**
	 * Renvoi le type d'objet demandé s'il est chargé sinon l'ajoute dans les données
	 * chargées en mémoire. La différence entre objetType(String) et objetTypeWhithoutLoad(String) est que<br>
	 * l'on ne charge pas le type d'objet ni sa composition, c'est à dire ses sous catégories.
	 * 
	 * @param id l'id de l'objet type à récupérer.
	 * @param name le nom du type d'objet.
	 * @return l'objet type correspondant à l'id donné ou null.
	 */
	public ObjetType objetTypeWhithoutLoad(String id, String name) {
		if (objetTypeDatas == null) {
			// Initialise la structure de donnée et charge l'ensemble des
			// ObjetType via le catalogue.
			objetTypeDatas();
		}
		ObjetType ot = objetTypeDatas.getObjetType(id);
		if (ot == null) {
			ot = new ObjetType(id, name);
			addObjetTypeOnlyMemory(ot);
		}
		return ot;
	}
	
	/**
	 * Renvoi l'objet type avec uniquement les objets type / liens complétés.
	 * 
	 * @param idOt l'id de l'objet type.
	 * @return l'objet type.
	 */
	public ObjetType objetTypeWithTheseRelations(String idOt) {
		if(objetTypeDatas == null) return null;
		ObjetType ot = objetTypeDatas.getObjetType(idOt);
		// A type id that is unknown in the loaded data gives a null ot, and this throws.
		if (!ot.relationsAreLinked()) {
			XMLElement elt = GtpDataManager.loadObjTypeMenu(idOt);
			ot.majTheseRelations(elt);
		}
		return ot;
	}
	
	/**
	 * Charge l'objet et ses attributs depuis la base de données s'il l'est pas déjà
	 * chargé.
	 * 
	 * @param idObj l'id de l'objet à charger.
	 * @return l'objet.
	 */
	public Objet objetWithAttributes(String idObj) {
		Objet o = objet(idObj, null, null, null, null);
		if (!o.isLoadedAttributes()) {
			XMLElement elt = GtpDataManager.loadAttSimple(idObj);
			if ((elt.getName()).equals("ERROR")) {
				// pas de solution d'erreur? Si, cela peut arriver si on a supprimé l'objet.
			} else {
				o.completeWithAttributes(elt);
			}
		}
		return o;
	}
	
	/**
	 * Charge les enfants d'un objet (déclarer en tant que conteneur) pour la régle demandée.
	 * 
	 * @param idObj l'id de l'objet.
	 * @param idRule l'id de la régle.
	 * @param sens le sens (CONTENEUR ou CONTENU).
	 */
	public void objetWithRelations(String idObj, String idRule, String sens) {
		String idO = null;
		String idOt = null;
		String name = null;
		String guid = null;
		String status = null;
		ArrayList<Objet> lObj = null;
		// Same "1"/"0" to CONTENEUR/CONTENU mapping as in createRelation.
		if (sens.equals("1")) {
			sens = "CONTENEUR";
		} else if (sens.equals("0")) {
			sens = "CONTENU";
		}
		XMLElement elt = GtpDataManager.loadSousObj(idObj, idRule, sens);
		if (!elt.getName().equals("ERROR")) {
			// les enfants on été ramenés
			Enumeration<?> e = elt.enumerateChildren();
			while (e.hasMoreElements()) {
				elt = (XMLElement) e.nextElement();
				Enumeration<?> eObj = elt.enumerateChildren();
				idO = null;
				name = null;
				guid = null;	
				idOt = null;
				status = null;
				while (eObj.hasMoreElements()) {
					elt = (XMLElement) eObj.nextElement();
					if (elt.getName().equals("OBJ_NUM_ID")) {
						idO = elt.getContent();
					} else if (elt.getName().equals("OBJ_TYPE_NUM_ID")) {
						idOt = elt.getContent();
					} else if (elt.getName().equals("NAME")) {
						name = elt.getContent();
					} else if (elt.getName().equals("OBJ_GUID")) {
						guid = elt.getContent();
					} else if (elt.getName().equals("OBJ_STATUS")) {
						status = elt.getContent();
					}
				}
				// A child row without NAME gets a visible placeholder name instead of a server
				// lookup.
				if (name == null) {
					name = "!!! Objet Invalide !!!";	// FIXME Réaliser une TABLE de réference de messages
				}
				Objet o = objet(idO, idOt, name,  guid, status);
				if (lObj == null) {
					lObj = new ArrayList<Objet>(1);
				}
				lObj.add(o);
			}
			// No children were returned, so there is no rule lookup and no relation update.
			if (lObj == null) {
				return;
			}
			Rule ru = ruleWithoutLoad(idRule);
			RelationType rt = ru.getRelType();
			// The direction decides which side is the container when each relation is stored.
			if (sens.equals("CONTENEUR")) {
				for (int i = 0; i < lObj.size(); i++) {
					Objet o = lObj.get(i);
					majRelation(rt, idObj, o.getId());
				}
			} else if (sens.equals("CONTENU")) {
				for (int i = 0; i < lObj.size(); i++) {
					Objet o = lObj.get(i);
					majRelation(rt, o.getId(), idObj);
				}
			}
		}
	}
	
	/**
	 * Renvoie les données de relations (les relations sont entre les objets, pas les relations types.
	 * C'est un peu comme si on avait un réceptacle d'objets qui lie chaque objet ensemble).
	 * 
	 * @return par objet quel objet est dans lui.
	 */
	public RelationDatas relationDatas() {
		if (relationDatas == null) {
			relationDatas = new RelationDatas();
		}
		return relationDatas;
	}
	
	/**
	 * Charge/initialise l'ensemble de la relation type.<br>
	 * En d'autres termes, on va chercher la relation type et charge<br>
	 * les informations correspondates selon la demande de contenir l'ensemble
	 * des régles (contenaireds, objets contenus et la régle...).<br>
	 * 
	 * @param id l'id de la relation type.
	 * @return la relation type.
	 */
	public RelationType relationType(String id) {
		//on charge uniquement la relation type (sans nom, ni states)
		RelationType rt = relationTypeWithoutLoad(id);
		if (rt != null) {
			// on supprime les régles contenus dans la relation type
			rt.clear();
			// on charge les régles et les objets contenus (ces derniers avec la régle)
			relationTypeContainers(rt.getId());
			Rule rule;
			for (int i = 0; i < rt.getRuleList().size(); i++) {
				rule = rt.getRule(i);
				relationTypeContaineds(rt.getId(), rule);
			}
		}
		return rt;
	}
	
	/**
	 * Cherche et renvoi la liste des objets contenus par la régle.
	 * 
	 * @param idRt l'id de la relation type.
	 * @param rule la régle.
	 * @return la relation type si elle ets trouvée et charge les informations relative au demande.
	 */
	public RelationType relationTypeContaineds(String idRt, Rule rule) {
		RelationType rt = relationTypeWithoutLoad(idRt);
		// Rules must be loaded before their contained types, otherwise the rule passed in has no
		// relation type to attach to.
		if (rt.getLevelLoaded() == RelationType.LOADED_ID_NAME) {
			// on charge les régles avant de charger les objets contenus
			relationTypeContainers(rt.getId());
		}
		if (rule == null) {
			return rt;
		}
		if (rule.isLoadedContained()) {
			return rt;
		}
		// Si l'objet est encore conteneur de l'objet type c'est
		// que sa régle est "à jour"
		ArrayList<?> containeds = GtpDataManager.loadContenu(rule.getId());
		for (int i = 0; i < containeds.size(); i++) {
			String idContained = (String) containeds.get(i);
			// on charge l'ensemble des objets types contenus
			ObjetType ot = objetTypeWhithoutLoad(idContained, null);
			// les objets contenus liés à une régle
			rule.addContained(ot);
		}
		//à mettre à true uniquement lorsque l'on a chargé les régles, c'est à dire dans cette méthode et non dans le ruleDataManager
		rule.setLoadedContaineds(true);
		return rt;
	}
	
	/**
	 * Cherche et renvoie la liste des régles pour une relation type donnée.
	 * 
	 * @param id l'id de la relation type.
	 * @return la relation type si elle existe ou null si elle n'existe pas.
	 */
	public RelationType relationTypeContainers(String id) {
		RelationType rt = relationTypeWithoutLoad(id);
		if (rt.getLevelLoaded() >= RelationType.LOADED_ID_NAME_CONTAINERS) {
			 // pas de méthode spéciale pour charger l'id, le nom et les régles dit, cette méthode s'en occupe
			return rt;
		}
		// ceci revient à renvoyer un ensemble de relation type clef associée à une régle.
		ArrayList<?> rules = GtpDataManager.loadConteneurs(id);
		for (int i = 0; i < rules.size(); i++) {
			Rule rule = (Rule) rules.get(i);
			// on peut ensuite mettre à jour la relation type, qui par d éfaut ne contient pas de régle.
			rt.addRule(rule);
			// et on met à jour les régles en mémoire avant de lui ajouter les objet contenus
			addRuleOnlyMemory(rule);
		}
		// Marks the rules as loaded, so later calls return early without another server trip.
		rt.setLevelLoaded(RelationType.LOADED_ID_NAME_CONTAINERS);
		return rt;
	}

	/**
	 * Renvoi les relations types stockées dans les données du DataModel et les charges si elles ne l'ont pas été.
	 * 
	 * @return les données des relations types.
	 */
	public RelationTypeDatas relationTypeDatas() {
		if (relationTypeDatas != null) {
			return relationTypeDatas;
		}
		XMLElement elt = GtpDataManager.loadRelType(workspaceId);
		relationTypeDatas = new RelationTypeDatas();
		//ont doit donc initialiser le catalogue avec sa liste de catégorie via l'XMLElement
		relationTypeDatas.init(elt);
		//forcer à passer un coup de ramasse miette (vu l'importance de la collection)
		System.gc();
		logger.debug("Chargement des relations types: Ok.");
		return relationTypeDatas;
	}
	
	/**
	 * Chercher la relation type demandé par son identifiant SI ELLE A ÉTÉ CHARGÉE.
	 * Dans le cas où elle n'aurait pas été chargée, elle ne l'est toujours pas.
	 * 
	 * @param id l'id de la relation type.
	 * @return la relation type si elle a été trouvée.
	 */
	public RelationType relationTypeWithoutLoad(String id) {
		if (relationTypeDatas == null) {
			relationTypeDatas();
		}
		return relationTypeDatas.getRelationType(id);
	}
	
	/**
	 * Supprime un attribut type de la base de données et de la mémoire.
	 * Si cet attribut type contient des enfants, ces derniers ne seront pas
	 * supprimés, cependant, la liaison parent / enfant sera détruite.
	 * 
	 * @param id l'id de l'attribut type à effacer.
	 * @return l'élément renvoyé provenant de la base de données.
	 */
	public XMLElement removeAttributType(String id) {
		XMLElement eltRes = GtpDataManager.delAttType(id);
		String res = eltRes.getName();
		if (res.equals("LIST_OBJ_MAJ")) {
			// at is fetched before removal because maj and the ENF test below still need it.
			AttributeType at = attributeTypeDatas.getAttType(id);
			//on met à jour les donnees en mémoire
			maj(eltRes, at);
			//on supprime l'attributType de la Hashtable de l'application
			attributeTypeDatas.removeAttType(id);
			//si c'est un ENF, on le retire aussi de parentEnumerationData
			if(at.getType().equals("ENF") && parentEnumerationData != null) {
				parentEnumerationData.removeParentEnum(Integer.valueOf(id));
			}
		} else {
			logger.error(eltRes);
		}
		return eltRes;
	}
	
	/**
	 * Supprime l'information de l'attribut (info) et auémorise dans l'élément
	 * xml la list des objets concernés.
	 * 
	 * @param id l'id de l'attribut type à effacer.
	 * @return un XMLElement.
	 */
	public XMLElement removeAttributTypeFake(String id) {
		return GtpDataManager.delInfoAttType(id);
	}
	
	/**
	 * Supprime un attribut type dans un objet type donné (non recommandé).
	 * 
	 * @param ot l'objet type.
	 * @param at l'attribut type (cet attribut type n'est donc pas supprimé du
	 * catalogue des attributs types).
	 * @param c la catégorie de l'objet type dans laquelle est ajouté l'attribut type.
	 */
	public void removeAttTypeFromObjType(ObjetType ot, AttributeType at,
			Category c) {
		XMLElement res = GtpDataManager.delAttObj(ot.getId(), at.getId(), c.getId());
		majCatObjType(res, ot);
	}
	
	/**
	 * Supprime une catégorie.
	 * 
	 * @param c le catalogue (attributs type ou objets types)
	 * @param cat la catégorie à supprimer.
	 */
	public void removeCategory(Catalogue c, Category cat) {
		int iRetour = GtpDataManager.delCat(cat.getId(), "" + c.getType());
		// A non-zero return means the category was deleted.
		if (iRetour != 0) {
			c.removeCategory(cat);
		}
	}
	
	/**
	 * Supprime une catégorie d'un objet type.
	 * 
	 * @param ot l'objet type.
	 * @param c la catégorie à supprimer.
	 */
	public void removeCategoryFromObjType(ObjetType ot, Category c) {
		XMLElement res = GtpDataManager.delCatObj(ot.getId(), c.getId());
		majCatObjType(res, ot);
	}
	
	/**
	 * Supprime un élément dans une catégorie du catalogue.
	 * 
	 * @param c le catalogue.
	 * @param cat la catégorie à supprimer.
	 * @param elem l'élément (attribut ou objet type) supprimé.
	 */
	public void removeElement(Catalogue c, Category cat, Object elem) {
		XMLElement res = null;
		if (c.getType() == 0) {
			res = GtpDataManager.removeAttCat(((AttributeType) elem).getId(),
					cat.getId());
			logger.debug("==== SUPPRESSION ATT ====");
			logger.debug("TOM=>res = " + res);
		} else if (c.getType() == 1) {
			res = GtpDataManager
					.removeObjCat(((ObjetType) elem).getId(), cat.getId());
		}
		// res stays null for catalogue types other than 0 or 1, which makes this line throw.
		if (res.getName().equals("LIST_OBJ_MAJ")) {
			maj(res, elem);
			c.removeElement(cat, elem);
		}
	}
	
	/**
	 * Supprimer une ligne dans un tableau.
	 * 
	 * @param line le numéro de la ligne à supprimer.
	 * @param idAt l'id de l'attribut type.
	 */
	public void removeLineTab(String idAt, String line) {
		GtpDataManager.delAttTabLine(idAt, line);
	}
	
	/**
	 * Supprime un noeud de vue.
	 * 
	 * @param idView l'id de la vue.
	 * @param child l'id du noeud enfant.
	 * @param parent l'id du noeud parent.
	 */
	public void removeNode(String idView, NodeForView child, NodeForView parent) {
		XMLElement res = GtpDataManager.delNodeType(idView, child.getId());
		if (!res.getName().equals("ERROR")) {
			nodeDatas.removeChild(parent, child, idView);
		}
	}
	
	/**
	 * Supprimer seulement en mémoire un noeud de vue.
	 * 
	 * @param child le noeud enfant à supprimer.
	 * @param parent le noeud parent.
	 * @param idView l'id de la vue.
	 */
	public void removeNodeMemory(NodeForView child, NodeForView parent, String idView) {
		nodeDatas.removeChild(parent, child, idView);
	}
	
	/**
	 * Supprime un objet.
	 * 
	 * @param o l'objet à supprimer.
	 */
	public void removeObjet(Objet o) {
		if (o == null) {
			return;
		}
		String res = GtpDataManager.delObj(o.getId());
		if (!res.equals("0")) {
			majBecauseOfDeletingObjet(o);
		}
	}
	
	/**
	 * Supprime un objet type.
	 * 
	 * @param id l'id de l'objet type si la mise à jour du catalogue a réussit.
	 * @return un XMLElement.
	 */
	public XMLElement removeObjetType(String id) {
		XMLElement elt = GtpDataManager.delObjType(id, workspaceId);
		if (!elt.getName().equals("ERROR")) {
			ObjetType ot = objetTypeDatas.getObjetType(id);
			//on se débarasse des objets types dans les données en mémoire (objet type).
			majDataModelBecauseOfDeletingObjetType(ot);
		}
		return elt;
	}
	
	/**
	 * Supprimer une relation type.
	 * 
	 * @param id l'id de la relation type.
	 */
	public void removeRelationType(String id) {
		int res = GtpDataManager.delRelType(id);
		// 0 means deleted. Any other code is read as the type still being used by a view type.
		if (res == 0) {
			relationTypeDatas.removeRelationType(id);
		} else {
			JOptionPane.showMessageDialog(null,
					"Impossible de supprimer la relation type car elle est utilisée dans une vue type.", "",	// FIXME languages
					JOptionPane.ERROR_MESSAGE);
		}
	}
	
	/**
	 * Supprime la régle d'une relation type.
	 * 
	 * @param rt la relation type.
	 * @param ru la régle.
	 */
	public void removeRuleFromRelType(RelationType rt, Rule ru) {
		XMLElement res = GtpDataManager.delRegle(ru.getId());
		if (!res.getName().equals("ERROR")) {
			rt.removeRule(ru);
		}
	}
	
	/**
	 * Supprime la relation entre les objets correspondants à c'est deux identifiants<br>
	 * (une supression n'entraine pas systématique la supression d'un objet).
	 * 
	 * @param idRule l'id de la régle.
	 * @param sens le sens (CONTENEUR ou CONTENU).
	 * @param oParent l'id de l'objet parent.
	 * @param oChild l'id de l'objet enfant.
	 * @param idView l'id de la vue.
	 */
	public void removeRuleObjet(String idRule, String sens, Objet oParent,
			Objet oChild, String idView) {
		String idParent;
		if (oParent == null) {
			idParent = "";
		} else {
			idParent = oParent.getId();
		}
		String id = GtpDataManager.delObjRule(idRule, sens, idParent,
				oChild.getId(), idView);
		if (!id.equals("0")) {
			//on peut supprimer la relation des données de l'objet
			if (!idRule.equals("")) {
				Rule ru = ruleDatas.get(idRule);
				if (sens.equals("CONTENEUR")) {
					Relation r = oParent.getRelIsContainer(ru.getRelType());
					oChild.removeRelIsContained(r);
				} else if (sens.equals("CONTENU")) {
					Relation r = oChild.getRelIsContainer(ru.getRelType());
					oParent.removeRelIsContained(r);
				}
			} else {
				viewDatas.getView(idView).removeObjet(oChild);
			}
		}
	}
	
	/**
	 * Supprime une unité.
	 * 
	 * @param code le code de l'unité à supprimer.
	 */
	public void removeUnit(String code) {
		XMLElement res = GtpDataManager.delUnit(code);
		if (!res.getName().equals("ERROR") && units != null) {
			for (int i = 0; i < units.size(); i++) {
				Unit u = units.get(i);
				if (u.getCode().equals(code)) {
					// Removing by index while i keeps moving forward skips the element that slides
					// into slot i. Only one unit per code is removed reliably.
					units.remove(i);
				}
			}
		}
	}
	
	/**
	 * Supprimer une vue de la base de données et de la mémoire.
	 * 
	 * @param idView l'id de la vue à supprimer.
	 */
	public void removeView(String idView) {
		//on observe la suppression de la vue et le retour du serveur
		int res = GtpDataManager.delVue(idView);
		// 0 means the server deleted the view.
		if (res == 0) {
			//normalement la liste a été mise à jour (0 en plus)
			viewDatas.removeView(idView);
		}
	}
	
	/**
	 * Supprime une vue type.
	 * 
	 * @param idView l'id de la vue à supprimer.
	 */
	public void removeViewType(String idView) {
		//on observe la suppression de la vue et le retour du serveur
		int res = GtpDataManager.delVueType(idView);
		if (res == 0) {
			//normalement la liste a été mise à jour (0 en plus)
			viewTypeDatas.removeViewType(idView);
		}
	}
	
	/**
	 * Renomme une vue.
	 * 
	 * @param idView l'id de la vue à renommer.
	 * @param newName le nouveau nom de la vue.
	 * @return true si le serveur a renvoyé "0".
	 */
	public boolean renameView(String idView, String newName) {
		String res = GtpDataManager.renVue(idView, newName, "");
		// "0" means success for a rename, unlike the creation calls where "0" means failure.
		return res.equals("0");
	}
	
	/**
	 * Renvoi la régle s'elle n'est pas encore chargée et l'ajoute aux données
	 * stockées en mémoire.
	 * 
	 * @param idRule l'id de la régle à récupérer.
	 * @return la régle.
	 */
	public Rule ruleWithoutLoad(String idRule) {
		if (ruleDatas == null) {
			ruleDatas = new RuleDatas();
		}
		Rule ru = ruleDatas.get(idRule);
		if (ru == null) {
			ru = new Rule(idRule);
			ruleDatas.add(ru);
		}
		return ru;
	}
	
	/**
	 * Sauve la relation entre objet et vue.
	 * 
	 * @param idView l'id de la vue.
	 * @param nfv le noeud associé.
	 * @param o l'objet.
	 */
	public void setLoadedInView(String idView, NodeForView nfv, Objet o) {
		// PRISE EN COMPTE DE L OBJET ET DU NOEUD
		if (loadedObjetsInView == null) {
			loadedObjetsInView = new Hashtable<String, String>(1);
		}
		// Only the presence of the key matters. The empty-string value just marks the object as
		// loaded for isLoadedInView.
		loadedObjetsInView.put(idView + nfv.getId() + o.getId(), "");
	}
	
	/**
	 * Renvoi l'ensemble des unités stockées en mémoire de telle sorte à les lister
	 * dans l'ordre alphabétique.
	 * Si les unités n'ont pas été chargée on va les chercher dans la base de données.
	 * 
	 * @return l'ensemble des unités.
	 */
	public Iterator<Unit> units() {
		if (units == null) {
			units = GtpDataManager.loadUnit(workspaceId);
		}
		//on trie notre liste d'unitée par ordre alphabétique
		TreeSet<Unit> ts = new TreeSet<Unit>(new Comparator<Object>() {
			public int compare(Object o1, Object o2) {
				Unit u1 = (Unit) o1;
				Unit u2 = (Unit) o2;
				// Sorting is done on every call, and the stored list keeps its original order.
				return (u1.getName().compareToIgnoreCase(u2.getName()));
			}
		});
		for (int i = 0; i < units.size(); i++) {
			Unit u = units.get(i);
			ts.add(u);
		}
		return ts.iterator();
	}

	
	/**
	 * Renvoie un itérateur sur les énumérations parentes de l'espace de travail.
	*/
	public Iterator<ParentEnumeration> IteratorFiltredEnum() {
            List<ParentEnumeration> listpe = new ArrayList<ParentEnumeration>();
            listpe = GtpDataManager.getFiltredEnumList(workspaceId);
            return listpe.iterator();
	}
		
	/**
	 * @param pe
	 * @return list of LinkedEnumValue objects associted with the Parent Enumeration
	*/
	public List<LinkedEnumValue> getValueList(ParentEnumeration pe) {
		return GtpDataManager.getValueListOfParentEnum(pe.getNumId() );
	}
	
	/**
	 * Charge les objets sans droits et ne comporte donc que les objets
	 * présent dans la vue.
	 * 
	 * @param idView l'id de la vue.
	 */
	public void viewRootListObjet(String idView) {
		View v = viewDatas.getView(idView);
		if (v == null) {
			return;
		}
		if (!v.isRootsLoaded()) {
			XMLElement elt = GtpDataManager.loadRootVue(idView);
			if (!elt.getName().equals("ERROR")) {
				viewType(v.getType().getId());
				v.initRootListObjet(elt);
				v.setRootsLoaded(true);
			}
		}
	}
	
	/**
	 * Renvoi un ensemble ViewDatas contenant l'ensemble des vues.
	 * 
	 * @return l'ensemble des vues.
	 */
	public ViewDatas views() {
		if (viewDatas != null) {
			return viewDatas;
		}
		XMLElement elt = GtpDataManager.loadVues("" + userId);
		// On ERROR viewDatas stays null, and the next call asks the server again.
		if (!elt.getName().equals("ERROR")) {
			viewDatas = new ViewDatas();
			viewDatas.init(elt);
		}
		System.gc();
		logger.debug("Chargement des vues: Ok.");
		return viewDatas;
	}
	
	/**
	 * Cherche le type de la vue demandée par id et le charge s'il ne l'est pas
	 * encore.
	 * 
	 * @param id l'id de la vue à charger.
	 * @return la vue chargée.
	 */
	public ViewType viewType(String id) {
		if (viewTypeDatas == null) {
			viewTypeDatas();
		}
		// viewTypeDatas() always sets the field, so this null check is only a guard.
		if (viewTypeDatas == null) {
			return null;// cas ou les droits d'accés au modèle n'ont pas été donnés
		}
		ViewType vt = viewTypeDatas.getViewType(id);
		if (vt != null && !vt.isLoaded()) {
			//on charge la vue type si elle n'est pas déjà chargée
			//param id de vue et type de client (0-> lecture de noeud:inactif, 1-> ecriture de noeud:actif)
			XMLElement elt = GtpDataManager.loadVueTypeData(id, "0");
			if (elt != null) {
				// la vue type appell le noeud racine et on passe ce noeud
				// racine pour le remplissage
				vt.init(elt, vt.getRootNode());
				vt.setLoaded(true);
			} else {
				JOptionPane.showMessageDialog(null, "Erreur: Lors du chargement de la vue type.", "",	// FIXME languages
						JOptionPane.WARNING_MESSAGE);
			}
		}
		return vt;
	}
	
	/**
	 * Renvoi l'ensemble des données sur les types de vues.
	 * 
	 * @return l'ensemble des types de vues.
	 */
	public ViewTypeDatas viewTypeDatas() {
		if (viewTypeDatas != null) {
			return viewTypeDatas;
		}
		XMLElement elt = GtpDataManager.loadVueType();
		viewTypeDatas = new ViewTypeDatas();
		viewTypeDatas.init(elt);
		System.gc();
		logger.debug("Chargement des vues types: Ok.");
		return viewTypeDatas;
	}
	
	/**
	 * Renvoie la vue type demandé par son identifiant SI ELLE A ÉTÉ CHARGÉE.
	 * 
	 * @param idVt l'id du type de la vue à récupérer.
	 * @return le type de la vue correspondant à l'id donné ou null.
	 */
	public ViewType viewTypeWhithoutLoad(String idVt) {
		// Forces the view types to load, despite the method name.
		viewTypeDatas();
		return viewTypeDatas.getViewType(idVt);
	}
	
	/**
	 * Convertit un xmlElement contenant le path d'une catégorie en une chaine de caractères.
	 * 	
	 * @param eltPath l'élément XML contenant le chemin.
	 * @param catId l'id de la catégorie à parcourir.
	 * @return une chaine de caractères contenant le chemin de la catégorie.
	 */
	private String xmlPathToStringPath(XMLElement eltPath, String catId) {
		StringBuffer path = new StringBuffer();
		String[] cat = null;
		//on concatene la liste en xml en une chaine de caractere de la forme
	    //Cata/.../Sous catégorie 1/Sous catégorie 2/.../Sous catégorie n/catégorie en cours
		if (eltPath == null) {
			return null;
		}
		List<String[]> list = new ArrayList<String[]>();
		Enumeration<?> e = eltPath.enumerateChildren();
		while (e.hasMoreElements()) {
			eltPath = (XMLElement) e.nextElement();
			Enumeration<?> eBis = eltPath.enumerateChildren();
			cat = new String[3];
			while (eBis.hasMoreElements()) {
				XMLElement eltBis = (XMLElement) eBis.nextElement();
				if (eltBis.getName().equals("IDCAT")) {
					cat[0] = eltBis.getContent();
				} else if (eltBis.getName().equals("NOM")) {
					cat[1] = eltBis.getContent();
				} else if (eltBis.getName().equals("IDCATPARENT")) {
					cat[2] = eltBis.getContent();
				}
			}
			list.add(cat);
		}
		//on ordonne la liste en partant de la catégorie idCatParent
		String idCatParent = catId;
		// Walks from the requested category up through IDCATPARENT links, prepending "/name" each
		// step; it ends only when a row lacks IDCATPARENT (cat[2] stays null). If no row has
		// IDCATPARENT equal to the current id, idCatParent never changes and the loop does not
		// end.
		do {
			for (int i = 0; i < list.size(); i++) {
				cat = list.get(i);
				// A row without IDCAT leaves cat[0] null and throws here, so every row returned
				// for the path needs an IDCAT child.
				if (cat[0].equals(idCatParent)) {
					path.insert(0, cat[1]);
					path.insert(0, '/');
					idCatParent = cat[2];
				}
			}
		} while (idCatParent != null);
		//on ajout la catégorie racine
		path.insert(0, attCatalogue.getRootCategory().getName());
		return (path.toString());
	}
        
        /* This is used to construct a HTML Response for the FE that delete a value */
        public String constructFEHTMLRespons(NodeList nodelst){
            
            // Any value with no VALUE_LIST rows makes the whole report empty, even if earlier
            // values had rows.
            String html = "<tr valign='top'><td><div style='background-color:#ff8800;font-weight:bold;'>" + RES.getString("FILTERED_ENUM") + "</div></td></tr>"; 
			Node node, childNode;
            NodeList childNodeLst;
            
            for(int i = 0; i < nodelst.getLength(); i++){
                node = nodelst.item(i);
                html += "<tr valign='top'><td ><div style='margin-left:10px;font-weight:bold;'>";
                html += A3DXMLUtils.tryToGetValue(node, "NAME");
                html += "</div><ul type='disk'>";
                
                childNodeLst = A3DXMLUtils.convertNodeToNodeList(node, "VALUE_LIST", "VALUE_LIST_ROW");
               
                if( childNodeLst.getLength() <= 0 ){
                    //le ENF est juge inutile
                    return ""; 
                }
                
                for(int j = 0; j < childNodeLst.getLength(); j ++){
                    childNode = childNodeLst.item(j);
                    html += "<li>" + A3DXMLUtils.tryToGetValue(childNode,"VAL") + "</li>";
                }

                html += "</ul></td></tr>";
            }
            return html;
        }
        
         public String generateHtmlForList(List<String> elements, String title){
              String html = "";
                if(!elements.isEmpty()){
                    html +="<tr valign='top'>";
                    html +="<td><div style='background-color:#ff8800;font-weight:bold;'>"+title+"</div></td></tr>";
                    html +="<tr valign='top'><td>";
                    html +="<ul type='disk'>";

                    for(int i = 0; i < elements.size(); i++){
                        html += "<li>" + elements.get(i) +"</li>";
                    }

                    html +="</ul></td></tr>";
                }
                return html;
         }
         
          public String constructObjectHTMLResponse(NodeList nodeLst){
             // a styliser
            String html = "";
            
            List<String> CataList = new ArrayList<String>();
            List<String> ObjList = new ArrayList<String>();
            List<String> AttList = new ArrayList<String>(); 
            
            for( int i = 0; i < nodeLst.getLength(); i ++){
                String type = A3DXMLUtils.tryToGetValue(nodeLst.item(i), "TYPE_OBJ");
                if(type.equalsIgnoreCase("CATA")) CataList.add(A3DXMLUtils.tryToGetValue(nodeLst.item(i), "NAME"));
                if(type.equalsIgnoreCase("OBJ")) ObjList.add(A3DXMLUtils.tryToGetValue(nodeLst.item(i), "NAME"));
                if(type.equalsIgnoreCase("ATT")) AttList.add(A3DXMLUtils.tryToGetValue(nodeLst.item(i), "NAME"));
            }
            
            html+= generateHtmlForList(CataList, RES.getString( "CATA_TYPE") );
            html+= generateHtmlForList(ObjList,RES.getString("OBJECT_TYPE"));
            html+= generateHtmlForList(AttList,RES.getString("ATT_TYPE"));
            
            return html;
         }
        
      public String getInfoOfValue(String id,String enumId){
          String res = "<table style='font-family:verdana;'>";
          res +="<tr valign='top'><td style='font-family:verdana;color:#ff0000;font-weight:bold;'><img src='"+new ImageIcon(getClass().getResource("/images/gtp/cancel.png"))+"'/>&nbsp; "+RES.getString("MSG_DEl_VALUE")+"</td></tr>";
          NodeList filteredEnumNodeLst = GtpDataManager.getChildrenValues(id,enumId);
          NodeList objectNodeLst = GtpDataManager.getObjectsUseFilteredEnum(enumId);
          
          if(objectNodeLst != null && objectNodeLst.getLength() > 0)
            res += this.constructObjectHTMLResponse(objectNodeLst);
          
          if(filteredEnumNodeLst != null && filteredEnumNodeLst.getLength() > 0)
            res += this.constructFEHTMLRespons(filteredEnumNodeLst);
            
          res += "</table>";
          
          // Both lists are read without a null check here, unlike the checks above. An empty
          // result means there is nothing to warn about, so the caller gets "".
          if(	filteredEnumNodeLst.getLength() <= 0
                  && objectNodeLst.getLength() <= 0)
                return "";
 
          return res;
      }
}
