/*
 * Saves, loads and queries DjuValue rows through the inherited Hibernate template, and the
 * class-level annotation runs every public method in a Spring transaction. Rows can be looked up
 * by composite key, by site-clim id, with no filter, or by perimeter. The perimeter lookup uses a
 * native SQL restriction that first finds the perimeter's site and then filters by date range and
 * interval.
 */
package net.brarevik.core.dao.dju.hibernate;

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
 * DAO for DjuValue.
 */
@Transactional
public class DjuValueDao extends Hibernate4DaoSupport {

	public void create(DjuValue djuValue) {
		getHibernateTemplate().save(djuValue);
	}

	public DjuValue retrieve(DjuValueId djuValueId) {
		// Hibernate get returns null when no row has this key.
		return getHibernateTemplate().get(DjuValue.class, djuValueId);
	}

	public List<DjuValue> retrieveAll() {
		DetachedCriteria detachedCriteria = DetachedCriteria.forClass(DjuValue.class);
		return getHibernateTemplate().findByCriteria(detachedCriteria);
	}

	public List<DjuValue> retrieveDjuValueFromSiteClim(String idSiteClim) {
		DetachedCriteria detachedCriteria = DetachedCriteria.forClass(DjuValue.class);
		// Matches on the mapped property siteClimDataId, not on the SITE_CLIM_DATA_ID column used
		// in the perimeter query below.
		detachedCriteria.add(Restrictions.eq("siteClimDataId", idSiteClim));
		return getHibernateTemplate().findByCriteria(detachedCriteria);
	}

	/**
	 * Retrieve the DJU values of the climatic site of a perimeter, between two dates and for an interval.
	 * @param perimeterId
	 * @param beginDate
	 * @param endDate
	 * @param period
	 * @return
	 */
	public List<DjuValue> retrieveDjuValueForAPerimeter(String perimeterId, Date beginDate, Date endDate, String period) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		DetachedCriteria detachedCriteria = DetachedCriteria.forClass(DjuValue.class);
		// Hibernate replaces {alias} with the DjuValue table alias. The nested selects must yield
		// at most one id, and if the perimeter has none the equality matches no row.
		StringBuffer sql = new StringBuffer(" {alias}.SITE_CLIM_DATA_ID = (select SITE_CLIM_DATA_ID FROM T_SITE_CLIM_DATA");
		sql.append(" WHERE SITE_CLIM_DATA_ID = (select SITE_CLIM_DATA_ID FROM T_PERIMETER");
		sql.append(" WHERE PERIMETER_ID = ?))");
		// The dates go in as text formatted in the JVM default time zone, and BETWEEN includes
		// both bounds.
		sql.append(" AND {alias}.DJU_VALUE_DATE BETWEEN TO_DATE('").append(formatter.format(beginDate))
				.append("', 'yyyy-MM-DD HH24:MI:SS') AND TO_DATE('").append(formatter.format(endDate))
				.append("', 'yyyy-MM-DD HH24:MI:SS')").append(" AND DJU_INTERVAL = ?");
		// Values bind in placeholder order: perimeterId fills the first ?, and period fills the
		// second.
		detachedCriteria.add(Restrictions.sqlRestriction(sql.toString(), new Object[] { perimeterId, period },
				new Type[] { StandardBasicTypes.STRING, StandardBasicTypes.STRING }));

		return getHibernateTemplate().findByCriteria(detachedCriteria);
	}
}
