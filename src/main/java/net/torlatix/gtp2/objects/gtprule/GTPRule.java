/*
 * Base of the rule types: a rule holds an id, a type code and two lists, launchers and actions,
 * each created on first add. Rules come either from GTPCalculConstraintRuleGenerator, which calls
 * the three-id addLauncher and then addAction with the constraint, or from XML, where createRule
 * picks the subclass by TYPE_RULE_NUM_ID and initiateNodeParser then fills the id, type, launchers
 * and actions. Subclasses choose the launcher class through createRuleLauncher and addLauncher.
 * toXML writes the same fields back as a RULES_ROW element.
 */
package net.torlatix.gtp2.objects.gtprule;

import java.util.ArrayList;
import java.util.List;

import nanoxml.XMLElement;

import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPCalculConstraint;
import net.torlatix.gtp2.interfaces.objects.rule.IGTPAction;
import net.torlatix.gtp2.interfaces.objects.rule.IGTPRule;
import net.torlatix.gtp2.interfaces.objects.rule.IGTPRuleLauncher;
import net.torlatix.gtp2.objects.ObjGTPCore;
import net.torlatix.gtp2.objects.gtprule.gtpaction.GTPAction;
import net.torlatix.gtp2.objects.gtprule.gtpaction.GTPCalculConstraintAction;
import net.torlatix.gtp2.objects.gtprule.gtprulelauncher.GTPRuleLauncher;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.A3DXMLUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Classe correspondant à une règle.
 * @see net.torlatix.gtp2.interfaces.objects.rule.IGTPRule
 */
public abstract class GTPRule extends ObjGTPCore implements IGTPRule {

   /** Versionnage */
    private static final long serialVersionUID = -6016367488213939397L;
    
    /** Id de la règle */
    protected String id ;
    /** Type de la règle */
    protected String type ;
    /** Liste des actions associées à la règle */
    protected List<IGTPAction> actionList ;
    /** Liste des déclencheurs de la règle */
    protected List<IGTPRuleLauncher> launcherList ;
    
	/**
	 * Constructeur de classe
	 */
	public GTPRule() {
	    super() ;
	    this.init() ;
	}
	
	/**
	 * Leaves type untouched, so the code a subclass constructor sets after super() is kept.
	 */
	protected void init() {
	    this.id = null ;
	    this.actionList = null ;
	    this.launcherList = null ;
	}

	/**
	 * @see net.torlatix.gtp2.interfaces.objects.rule.IGTPRule#getId()
	 */
	@Override
	public String getId() {
		return this.id;
	}

	/**
	 * @see net.torlatix.gtp2.interfaces.objects.rule.IGTPRule#getName() 
	 */
	@Override
	public String getName(){
	    return null ;
	}

	/**
	 * @see net.torlatix.gtp2.interfaces.objects.rule.IGTPRule#getType()
	 */
	@Override
	public String getType(){
	    return this.type ;
	}
	
	@Override
	protected String getTag() {
		return "GTP_RULE";
	}

	@Override
	public Class<?> getObjectInterface() {
		return IGTPRule.class ;
	}

	/**
	 * @see net.torlatix.gtp2.interfaces.objects.rule.IGTPRule#getLauncherList() 
	 */
	@Override
	public List<IGTPRuleLauncher> getLauncherList() {
	    return this.launcherList ;
	}

	/**
	 * @see net.torlatix.gtp2.interfaces.objects.rule.IGTPRule#getActionList() 
	 */
	@Override
	public List<IGTPAction> getActionList() {
		return this.actionList ;
	}

	/**
	 * Définit l'Id de la règle
	 * @param pId Id à définir
	 */
	public void setId( String pId ) {
	    // Null or empty ids are ignored, keeping any previous value.
	    if( A3DStringUtils.stringNotNullOrEmpty( pId ) ) {
	        this.id = pId ;
	    }
	}

	/**
	 * Définit le type de la règle
	 * @param pType Type à définir
	 */
	public void setType( String pType ) {
	    if( A3DStringUtils.stringNotNullOrEmpty( pType ) ) {
	        this.type = pType ;
	    }
	}
	

	/**
	 * Only picks the subclass from TYPE_RULE_NUM_ID and reads nothing else, so the caller still
	 * has to run initiateNodeParser. "2" gives a GTPObjectSuppressionRule, while a null, empty or
	 * unknown code such as "4" gives null.
	 */
	public static IGTPRule createRule(Node node) {
        IGTPRule res = null ;
        
        if( node != null ) {
            String type = A3DXMLUtils.tryToGetValue( node, "TYPE_RULE_NUM_ID" ) ;
            if( A3DStringUtils.stringNotNullOrEmpty( type ) ) {
    	        // A non-numeric code makes Integer.parseInt throw NumberFormatException instead of
    	        // returning null.
    	        switch( Integer.parseInt( type )) {
    	            case 1 : res = new GTPObjectCreationRule() ; break ;
    	            case 2 : res = new GTPObjectSuppressionRule() ; break ;
    			case 3 : res = new GTPAttributeModificationRule() ; break ;
    	            default : break ;
    	        }
            }
        }
        return res ;
    }

	@Override
	public abstract void addLauncher( String pIdObjectType, String pIdAttributeCategory, String pIdAttributeType ) ;
	
	/** Ajoute le lanceur pLauncher à la liste de déclencheurs */
    protected void addLauncher( IGTPRuleLauncher pLauncher ) {
        // Null launchers are dropped; the list is created on the first add, so it stays null for a
        // rule with no launcher.
        if( pLauncher != null ) {
            if( this.launcherList == null ) {
                this.launcherList = new ArrayList<IGTPRuleLauncher>() ;
            }
            this.launcherList.add( pLauncher );
        }
    }	
    
    /**
     * Ajoute une nouvelle action.
     * @param pCalculConstraint Contrainte de calcul qui correspond à l'action réalisée lors du lancement de la règle.
     */
    @Override
    public void addAction( IGTPCalculConstraint pCalculConstraint ) {
        // Only the constraint's id goes into the action; a null constraint throws
        // NullPointerException here.
        this.addAction( new GTPCalculConstraintAction( pCalculConstraint.getId() ) ) ;
    }
    
    protected void addAction( IGTPAction action ) {
        if( action != null ) {
            if( this.actionList == null ) {
                this.actionList = new ArrayList<IGTPAction>() ;
            }
            this.actionList.add( action ) ;
        }
    }

    @Override
    public boolean initiateNodeParser( Node node ) {
        // Fields are read only when the base parse succeeds; otherwise the rule keeps its
        // constructor state and false is returned.
        boolean res = super.initiateNodeParser( node ) ;
        
        if( res && node != null ) {
			this.setId( A3DXMLUtils.tryToGetValue( node, "RULE_NUM_ID" ) ) ;
			// Replaces the code set by the constructor; when the value read is null or empty,
			// setType keeps the constructor's value, e.g. "3" for an attribute rule.
			this.setType( A3DXMLUtils.tryToGetValue( node, "TYPE_RULE_NUM_ID" ) ) ;
			
			// Chargement des launchers
			this.initiateLauncher( node ) ;
			// Launchers are loaded before actions; both only append, so parsing the same node
			// twice duplicates entries.
			this.initiateAction( node ) ;
        }
        return res ;
    }
    
    /**
     * Supplies an empty launcher of the subclass's kind for initiateLauncher to fill; it must be a
     * GTPRuleLauncher, because the result is cast to one.
     */
    protected abstract IGTPRuleLauncher createRuleLauncher() ;

	/**
	 * Charge les déclencheurs de la règle depuis le noeud XML.
	 * @param node Noeud XML de la règle
	 */
	protected void initiateLauncher(Node node) {
		if( node != null ) {
			NodeList lstLauncher = A3DXMLUtils.convertNodeToNodeList( node, "RULE_LAUNCHERS", "RULE_LAUNCHERS_ROW" ) ;
			if( A3DUtils.nodeListNotNullOrEmpty( lstLauncher ) ) {
				IGTPRuleLauncher ruleLauncher = null ;
			    // Walks from the first row through its following siblings until getNextSibling
			    // returns null, making one launcher per node.
			    for( Node current = lstLauncher.item( 0 ) ; current != null ; current = current.getNextSibling() ){
			    	ruleLauncher = this.createRuleLauncher() ;
			    	((GTPRuleLauncher) ruleLauncher).initiateNodeParser( current ) ;
			    	this.addLauncher( ruleLauncher ) ;
			    }
			}
		}
	}
	
	protected void initiateAction( Node node ) {
        if( node != null ) {
            NodeList lstAction = A3DXMLUtils.convertNodeToNodeList( node, "ACTIONS", "ACTIONS_ROW" );
            if( A3DUtils.nodeListNotNullOrEmpty( lstAction ) ) {
                IGTPAction action = null;
                for( Node current = lstAction.item( 0 ); current != null; current = current.getNextSibling() ) {
                    // A row that createAction turns into no action (type 2, or no type) is skipped.
                    action = GTPAction.createAction( current );
                    if( action != null ) {
                        ((GTPAction) action).initiateNodeParser( current );
                        this.addAction( action );
                    }
                }
            }
        }
	}

    @Override
    public XMLElement toXML() {
        // RULE_NUM_ID and TYPE_RULE_NUM_ID children are always added, built from the current field
        // values, which may still be null.
        XMLElement res = A3DXMLUtils.createXMLElement( "RULES_ROW", null );
        XMLElement rowset = null;
        
        res.addChild( A3DXMLUtils.createXMLElement( "RULE_NUM_ID", this.id ) );
        res.addChild( A3DXMLUtils.createXMLElement( "TYPE_RULE_NUM_ID", this.type ) );
        // A null list writes no RULE_LAUNCHERS element at all, while an empty list writes an empty
        // one; the container tags match the ones initiateLauncher and initiateAction look for.
        if( this.launcherList != null ) {
            rowset = A3DXMLUtils.createXMLElement( "RULE_LAUNCHERS", null );
            res.addChild( rowset );
            for( IGTPRuleLauncher current : this.launcherList ) {
                rowset.addChild( current.toXML() ) ;
            }
        }
        if( this.actionList != null ) {
            rowset = A3DXMLUtils.createXMLElement( "ACTIONS", null );
            res.addChild( rowset );
            for( IGTPAction current : this.actionList ) {
                rowset.addChild( current.toXML() );
            }
        }
        return res;
    }

}
