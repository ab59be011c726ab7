package net.brarevik.core.dao.properties.hibernate;

import java.util.List;

import net.brarevik.core.dao.factory.Hibernate4DaoSupport;
import net.brarevik.core.data.properties.AenProperty;

import org.springframework.transaction.annotation.Transactional;

/**
 * Classe DAO (Database Access Object) pour l'entité metier
 * {@link AenProperty}.
 */
@Transactional
public class AenPropertyDao extends Hibernate4DaoSupport {

    /**
     * Sauvegarde l'entité metier {@link AenProperty} en base de donnée.
     * 
     * @param aenProperty
     *            entité metier
     */
    public void create(AenProperty aenProperty) {
        getHibernateTemplate().save(aenProperty);
    }

    /**
     * Charge d'une entitée metier {@link AenProperty} à partir de son
     * identifiant
     * 
     * @param aenPropertyId
     *            identifiant de l'entité metier
     */
    public AenProperty retrieve(String aenPropertyId) {
        // Returns null when no property has this identifier; the lookup goes by primary key only.
        return getHibernateTemplate().get(AenProperty.class, aenPropertyId);
    }

    /**
     * Charge toutes les entités metier {@link AenProperty}.
     * 
     * @return la liste des propriétés
     */
    public List<AenProperty> retrieveAll() {
        // Loads every row with no filter or order, so the list order is whatever the database
        // returns.
        return getHibernateTemplate().find("from AenProperty");
    }

    /**
     * Met à jour une propriété.
     */
    public void updateProperty(final AenProperty property) {
        // Inserts when the property has no persistent identity yet, otherwise updates the existing
        // row.
        getHibernateTemplate().saveOrUpdate(property);
    }

    /**
     * Met à jour une liste de propriété.
     */
    public void updateAllProperties(final List<AenProperty> properties) {
        // Each element of the list is saved or updated in turn.
        saveOrUpdateAll(properties);
    }
}
