package net.brarevik.core.dao.countingpoint.hibernate;

import java.util.List;

import net.brarevik.core.dao.updaters.hibernate.DatasUpdaterDao;
import net.brarevik.core.data.countingpoint.Usage;

/**
 * DAO permettant d'acceder aux données d'usage {@link Usage}
 * 
 */
public class UsageDao extends DatasUpdaterDao<Usage> {

	/**
	 * Recherche un usage particulier en fonction de son identifiant.
	 * 
	 * @param usageId
	 *            Identifiant de l'usage recherché.
	 * @return données de l'usage dont l'identifiant est usageId.
	 */
	public Usage retrieve(String usageId) {
		// Returns null when the id is unknown, unlike the UsagePerCountingPoint lookups that
		// throw.
		return getHibernateTemplate().get(Usage.class, usageId);
	}

	/**
	 * Recherche tous les usages.
	 * 
	 * @return Tous les {@link Usage} en base de données.
	 */
	@SuppressWarnings("unchecked")
	public List<Usage> retrieveAll() {
		// Loads every Usage with no ordering, so the list order is whatever the database returns.
		return getHibernateTemplate().find("from Usage");
	}

}
