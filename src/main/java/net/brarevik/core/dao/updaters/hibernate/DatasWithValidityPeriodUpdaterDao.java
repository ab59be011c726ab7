/*
 * Adds to the generic DAO a query for the stored validity periods to weigh against a given one.
 */
package net.brarevik.core.dao.updaters.hibernate;

import java.util.List;

import net.brarevik.core.data.ValidityPeriod;

public abstract class DatasWithValidityPeriodUpdaterDao extends DatasUpdaterDao<ValidityPeriod> {

	public abstract List<ValidityPeriod> retrieveRecordsAccordingToPeriod(ValidityPeriod objectToCompare);

}
