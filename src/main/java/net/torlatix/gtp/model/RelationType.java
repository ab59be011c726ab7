package net.torlatix.gtp.model;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import nanoxml.XMLElement;

import net.torlatix.gtp.constants.ConstantsXmlGtpDb;

/**
 * C'est le type de relation.
 *
 */
public class RelationType implements ConstantsXmlGtpDb {
    /**
     * Load levels: -1 is nothing loaded, 0 is id and name, 1 is id, name and containers.
     */
    public static int LOADED_EMPTY = -1;
    public static int LOADED_ID_NAME = 0;
    public static int LOADED_ID_NAME_CONTAINERS = 1;
    /**
     * Niveau de chargement du type de relation.
     */
    private int levelLoad;
    private String name = null;
    /**
     * Un identifiant unique pour le type de la relation.
     */
    private String id;
    /**
     * Les regles composant la relation
     */
    private ArrayList<Rule> ruleList = null;
    
    public RelationType() {
        setId(null);
        setLevelLoaded(LOADED_EMPTY);
    }

    @Override
	protected void finalize() throws Throwable {		
		if (ruleList != null)
			ruleList.clear();
		ruleList = null;
		
		super.finalize();
	}

    /**
     * Ajout d'une regle au type de relation.
     * 
     * @param ru La regle a ajouter.
     */
	public void addRule(Rule ru) {
        // A rule with no container is still given this type, but it is not added to the list.
        if (ru == null) return;
        if (ruleList == null) ruleList = new ArrayList<Rule>(1);
        ru.setRelType(this);
        ObjetType o = ru.getContainer();
        if (o == null) return;
        o.addRelTypeWhoIsContainer(this);
        for (int i = 0; i<ru.sizeContainedList(); i++) {
            o = ru.getContained(i);
            o.addRelTypeWhoIsContained(this);
        }
        // A rule whose id is already present is not added again, yet its object types were linked
        // above anyway.
        if (!containsRule(ru.getId()))
        	ruleList.add(ru);
    }
	
	public void clear(){
	    if (ruleList != null) {
	        for (int i = 0; i<sizeRuleList();i++) {
	            Rule ru = getRule(i);
	            ObjetType ot = ru.getContainer();
	            if (ot != null) {
	                ot.removeRelTypeWhoIsContainer(getId());
	            }
	            for (int j = 0;j<ru.sizeContainedList(); j++){
	                ot = ru.getContained(j);
	                // Contained object types are also passed to removeRelTypeWhoIsContainer, not
	                // to a contained-side removal.
	                ot.removeRelTypeWhoIsContainer(getId());
                }
	        }
	        ruleList.clear();
	    }
	    ruleList = null;
	    // Drops back to LOADED_ID_NAME because the rules are gone while the id and name are kept.
	    setLevelLoaded(LOADED_ID_NAME);
	}
	
    public RelationType cloner(){
        RelationType rt = new RelationType();
        rt.setId(getId());
        rt.setName(getName());
        for (int i = 0; i<sizeRuleList();i++) {
            // Cloned rules go through addRule, which links them to the clone's object types as
            // well.
            rt.addRule(getRule(i).cloner());
        }
        // The level is set last, because addRule does not change it.
        rt.setLevelLoaded(getLevelLoaded());
        return rt;
    }

	/**
	 * Permet de verifier l'existance d'une regle composant la relation.
	 * 
	 * @param idRule identifiant unique de la regle recherchee	
	 * @return true si la rule existe sinon false.
	 */
	public boolean containsRule(String idRule) {
		String id;
		int i = 0;
		boolean trouve = false;
		
		while((i < sizeRuleList()) && !trouve){
			id = getRule(i).getId();
			// Throws NullPointerException if a stored rule has a null id.
			if(id.equals(idRule))
				trouve = true;
			else 
				i++;
		}		
		
		return trouve;
	}
    
    public String getId() {
        return id;
    }

    public int getLevelLoaded(){
        return levelLoad;
    }
    
    public String getName() {
        return name;
    }

    public List<ObjetType> getObjetsType() {
        List<ObjetType> listOt = new  ArrayList<ObjetType>();
        if (getRuleList() != null) {
            for (int i = 0; i < sizeRuleList(); i++) {
                Rule ru = getRule(i);
                ObjetType ot = ru.getContainer();
                if (ot != null) {
                    if (!listOt.contains(ot)) listOt.add(ot);
                }
                if (ru.getContainedList() != null) {
                    for (int j = 0;j < ru.sizeContainedList(); j++) {
                        ot = ru.getContained(j);
                        if (!listOt.contains(ot)) listOt.add(ot);
                    }
                }
            }
        }
        return listOt;
    }
    
    /**
     * @param o : ObjetType dont on veut connaitre la liste des enfants 
     * @return L'ensemble des objetsType enfants d'un objetType particulier  
     */
    //TODO devrait plutot retourner une liste d'objets, plus simple à utiliser
    public ArrayList<ObjetType> getPossibleContainedFor(ObjetType o) {
    	if (ruleList == null) return null;
    	for (int i = 0; i < ruleList.size(); i++) {
            Rule ru = ruleList.get(i);
            ObjetType oTmp = ru.getContainer();
            // Matches by identity and returns the rule's own list, not a copy. Only the first
            // matching rule counts.
            if (oTmp == o) return ru.getContainedList();
        }
        return null;
    }
    /**
     * Retourne l'ensemble des objetsType parent d'un objetType particulier 
     * @param o
     * @return
     */
    //TODO devrait plutot retourner une liste d'objets, plus simple à utiliser
    public ArrayList<ObjetType> getPossibleContainerFor(ObjetType o) { 
        if (ruleList == null) return null;
        ArrayList<ObjetType> l = new ArrayList<ObjetType>();
        for (int i = 0; i < ruleList.size(); i++) {
            Rule ru = ruleList.get(i);
            if (ru.isInContainedList(o))
                l.add(ru.getContainer());
        }
        return l;
    }
    
    /**
     * 
     * @param index Indique la position de la regle dans la liste.
     * @return La regle voulue.
     */
	public Rule getRule(int index) {
        if (ruleList == null) return null;
        return ruleList.get(index);
    }
    
	/**
	 * Une fois une regle choisi, on peut la retourner.
	 * 
	 * @param id L'id de la regle recherche
	 * @return La regle visee sinon, null.
	 */
	public Rule getRule(String id){
		if(ruleList == null) return null;
		
		Rule r = null;
		for(int i = 0; i < sizeRuleList(); i++){
			r = getRule(i);
			if(r.getId().equals(id))
				return r;
		}
		
		return null;
	}
	
	public ArrayList<Rule> getRuleList(){
        return ruleList;
    }
    
    /**
     * Recherche la regle dont l'objet type donne est le container.
     *  
     * @param ot L'objet type container recherche.
     * @return La regle dont ot est le container, sinon null.
     */
    public Rule getRuleWhereContainerIs(ObjetType ot) {
        for (int i = 0; i<sizeRuleList(); i++) {
            Rule ru = getRule(i);
            if (ru.getContainer() == ot)  return ru;
        }
        return null;
    }
    
    public void init(XMLElement elt) {
        XMLElement xml = null;
        Enumeration<?> e = elt.enumerateChildren();
        while (e.hasMoreElements()) {    
            xml = (XMLElement)e.nextElement();
            if (xml == null) return;
            String tagName = xml.getName();
            if (tagName.equals("NAME")) {
                setName(xml.getContent());
            }
            else if (tagName.equals("ID")) {
                setId(xml.getContent());
                setLevelLoaded(LOADED_ID_NAME);
            }
        }
    }
    public void initFromXML(XMLElement elt, int idEtp) {
    	// Needs the workspace for idEtp to be loaded in Patrimoine, otherwise this throws
    	// NullPointerException.
    	DataModel gtpModel = Patrimoine.getWorkspace(""+idEtp).getDataModel();
        
    	Enumeration<?> e = elt.enumerateChildren();
        while (e.hasMoreElements()) {
        	XMLElement eltRule = (XMLElement)e.nextElement();
        	Rule ru = new Rule();
        	ru.initFromXml(eltRule,idEtp);
        	// Rules are added through the data model by this type's id, not straight into
        	// ruleList.
        	gtpModel.addRuleToRelationType(getId(),ru);
        }
    }
    public void removeRule(Rule ru) {
        if (ruleList == null) return;
        ruleList.remove(ru);
    }
    
    public XMLElement saveToXML() {
        XMLElement elt = new XMLElement();
        elt.setName("RelationType");
        elt.setAttribute("NAME",getName());
        if (getRuleList() != null) {
            for (int i = 0; i<sizeRuleList(); i++) {
                elt.addChild(getRule(i).saveToXML());
            }
        }
        return elt;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLevelLoaded(int ll){
        levelLoad = ll;
    }
    
    public void setName(String n) {
        name = n;
    }

    public int sizeRuleList() {
        if (ruleList == null) return 0;
        return ruleList.size();
    }
    
    public String toString() {
        return getName();
    }
    
    /**
     * Permet de connaitre le prochain id pour une nouvelle rule
     * Dans l'ensemble des rules, trouve le numerique le plus eleve 
     * 
     * @return la nouvelle id de la regle à ajouter
     */
    public int getNewIdRule(){
    	int result = 0;
    	
    	if (ruleList == null) return 0;
        for (int i = 0; i<ruleList.size(); i++) {
            if (result < (Integer.parseInt(ruleList.get(i).getId()))) result = Integer.parseInt(ruleList.get(i).getId());
        }
    	return result+1;
    }
}
