package net.torlatix.gtp2.objects.gtprule;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPCalculConstraint;
import net.torlatix.gtp2.interfaces.objects.rule.IGTPRule;

/** 
 * Objet permettant de générer les règles associées à une contrainte de calcul */
public class GTPCalculConstraintRuleGenerator {

    /** Instance singleton du générateur */
    protected static GTPCalculConstraintRuleGenerator generator = null ;
    
    /** Constructeur de la classe */
    protected GTPCalculConstraintRuleGenerator() {
        
    }
    
    @Override
    protected Object clone() throws CloneNotSupportedException {
        throw new CloneNotSupportedException() ;
    }
    
    /**
     * Permet d'obtenir l'instance singleton du générateur de calcul.
     * @return Générateur de calcul.
     */
    public static GTPCalculConstraintRuleGenerator getGenerator() {
        // Lazy creation without synchronisation; concurrent first calls may create separate
        // instances.
        if( GTPCalculConstraintRuleGenerator.generator == null ){
            GTPCalculConstraintRuleGenerator.generator = new GTPCalculConstraintRuleGenerator() ;
        }
        return GTPCalculConstraintRuleGenerator.generator ;
    }
    
    /**
     * Permet de générer les règles associées à une contrainte de calcul.
     * @param pCalculObj Contrainte de calcul.
     * @return Liste des règles.
     */
    public List<IGTPRule> generateRule( IGTPCalculConstraint pCalculObj ){
        List<IGTPRule> res = null ;
        
        if( pCalculObj != null ) {
            res = new ArrayList<IGTPRule>() ;
            // The false map feeds the attribute-modification rule and the true map feeds the
            // creation and suppression rules.
            Map<String, Map<String, Map<String, IGTPAttributeType>>> map = pCalculObj.getAttributeTypeMap( false ) ;
            // création de la règle de modification des types d'attributs
            if( map != null ) {
                res.add( this.addLaunchersToRule( new GTPAttributeModificationRule(), map ) ) ;
            }
            map = pCalculObj.getAttributeTypeMap( true ) ;
            // création des règles de création et de suppression des types d'objet
            if( map != null ) {
                res.add( this.addLaunchersToRule( new GTPObjectCreationRule(), map ) ) ;
                res.add( this.addLaunchersToRule( new GTPObjectSuppressionRule(), map ) ) ;
            }
        }
        // Every rule gets the constraint as its action; an empty list is returned as null, like a
        // null constraint.
        if( res != null && !res.isEmpty() ) {
            for( IGTPRule rule : res ) {
                rule.addAction( pCalculObj ) ;
            }
        } else res = null ;
        
        return res ;
    }
    
    /**
     * Permet d'ajouter les launchers adéquats à une règle donnée.
     * @param rule Regle sur laquelle on a pas exécuté la méthode {@link IGTPRule#addAction(IGTPCalculConstraint)}.
     * @param map Map des launchers à ajouter.
     * @return Règle enrichie du/des launchers
     * @see IGTPCalculConstraint#getAttributeTypeMap(boolean)
     */
    protected IGTPRule addLaunchersToRule( IGTPRule rule, Map<String, Map<String, Map<String, IGTPAttributeType>>> map ) {
        for( Map.Entry<String, Map<String, Map<String, IGTPAttributeType>>> currentObj : map.entrySet() ) {
            for( Map.Entry<String, Map<String, IGTPAttributeType>> currentCat : currentObj.getValue().entrySet() ) {
                // One launcher per attribute key: map layout is object type, then category, then
                // attribute type.
                for( String currentAtt : currentCat.getValue().keySet() ) {
                    rule.addLauncher( currentObj.getKey(), currentCat.getKey(), currentAtt ) ;
                }
            }
        }
        return rule ;
    }
}
