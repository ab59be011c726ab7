package net.brarevik.core.dao.countingpoint.hibernate;

import net.brarevik.core.dao.updaters.hibernate.DatasUpdaterDao;
import net.brarevik.core.data.countingpoint.StatementOrigin;

/**
 * DAO d'accès aux données d'origines de relève
 * {@link StatementOrigin}
 * 
 */
public class StatementOriginDao extends DatasUpdaterDao<StatementOrigin> {

	/**
	 * Returns null when no StatementOrigin has this id, as HibernateTemplate.get does not throw.
	 */
	public StatementOrigin retrieve(String statementOriginId) {
		return getHibernateTemplate().get(StatementOrigin.class, statementOriginId);
	}
}
