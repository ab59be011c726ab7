/*
 * Looks up a ThermalRegulationType by its string id through the inherited Hibernate template; if
 * no row has that id, the result is null.
 */
package net.brarevik.core.dao.perimeters.hibernate;

import net.brarevik.core.dao.updaters.hibernate.DatasUpdaterDao;
import net.brarevik.core.data.perimeters.ThermalRegulationType;

public class ThermalRegulationTypeDao extends DatasUpdaterDao<ThermalRegulationType>
{
	public ThermalRegulationType retrieve( String thermalRegulationTypeId )
	{
		return getHibernateTemplate().get( ThermalRegulationType.class, thermalRegulationTypeId );
	}

}
