/*
 * Saves DjuValue rows, loads them by composite key, and queries them for a perimeter's climatic
 * site through the inherited Hibernate template, inside Spring transactions declared on the class.
 */
package net.brarevik.core.dao.djuvalue.hibernate;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import net.brarevik.core.dao.factory.Hibernate4DaoSupport;
import net.brarevik.core.data.dju.DjuValue;
import net.brarevik.core.data.dju.DjuValueId;

import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Restrictions;
import org.hibernate.type.StandardBasicTypes;
import org.hibernate.type.Type;
import org.springframework.transaction.annotation.Transactional;

/**
 * Applies to every public method, so each call joins a running transaction or opens a new one.
 */
@Transactional
public class DjuValueDao extends Hibernate4DaoSupport{
	
	/**
	 * Create a DjuValue.
	 * @param djuValue
	 */
	public void create(DjuValue djuValue) {
		getHibernateTemplate().save(djuValue);
	}

	public DjuValue retrieve(DjuValueId djuValueId){
		// Returns null rather than throwing when no row has this key.
		return getHibernateTemplate().get(DjuValue.class, djuValueId);
	}

	/**
	 * Silences the warning for the unchecked cast of the list that findByCriteria returns.
	 */
	@SuppressWarnings("unchecked")
	public List<DjuValue> retrieveDjuValueForAPerimeter(String perimeterId, Date beginDate, Date endDate, String period) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		DetachedCriteria detachedCriteria = DetachedCriteria.forClass(DjuValue.class);
		// The scalar subqueries map the perimeter id to its site-clim id. Zero rows compare as
		// NULL, so the query returns an empty list.
		StringBuffer sql = new StringBuffer(" {alias}.SITE_CLIM_DATA_ID = (select SITE_CLIM_DATA_ID FROM T_SITE_CLIM_DATA");     
		sql.append(" WHERE SITE_CLIM_DATA_ID = (select SITE_CLIM_DATA_ID FROM T_PERIMETER");
		sql.append(" WHERE PERIMETER_ID = ?))");
		// Only the two ? markers are bound. The formatted dates become string literals for
		// TO_DATE, and both ends of the range are included.
		sql.append(" AND {alias}.DJU_VALUE_DATE BETWEEN TO_DATE('").append(formatter.format(beginDate)).append("', 'yyyy-MM-DD HH24:MI:SS') AND TO_DATE('")
		.append(formatter.format(endDate)).append("', 'yyyy-MM-DD HH24:MI:SS')").append(" AND DJU_INTERVAL = ?");
		detachedCriteria.add(Restrictions.sqlRestriction(sql.toString(), new Object[] { perimeterId, period },
				new Type[] { StandardBasicTypes.STRING, StandardBasicTypes.STRING }));

		return (List<DjuValue>) getHibernateTemplate().findByCriteria(detachedCriteria);
	}

}
