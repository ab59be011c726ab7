package net.brarevik.core.dao.countingpoint.hibernate;

import java.util.List;

import net.brarevik.core.dao.updaters.hibernate.DatasUpdaterDao;
import net.brarevik.core.data.countingpoint.UsageType;

/**
 * DAO permettant d'accéder aux données de types {@link UsageType}
 * 
 */
public class UsageTypeDao extends DatasUpdaterDao<UsageType> {

	/**
	 * Recherche un type d'usage par son identifiant.
	 * 
	 * @param usageTypeId
	 *            Identifiant du {@link UsageType} recherché.
	 * @return données du type d'usage d'identifiant usageTypeId
	 */
	public UsageType retrieve(String usageTypeId) {
		// Returns null for an unknown id rather than throwing.
		return this.getHibernateTemplate().get(UsageType.class,
				usageTypeId);
	}

	/**
	 * Recherche tous les types d'usages.
	 * 
	 * @return Les {@link UsageType} contenu dans la base de données.
	 */
	@SuppressWarnings("unchecked")
	public List<UsageType> retrieveAll() {
		// Loads all UsageType rows unordered; the unchecked warning is suppressed because find
		// returns a raw list.
		return this.getHibernateTemplate().find(
				"from UsageType");
	}

}
