/*
 * Callbacks from the état construction screen. They cover save and save-as with the group, name,
 * comment and selected table names, going back home, execution and opening with JRXML data.
 */
package net.torlatix.gtp.editors.editoretatv2.event;

import java.util.List;

import net.torlatix.gtp.editors.editoretatv2.dataType.EtatRequestAndTableName;
import net.torlatix.gtp.editors.editoretatv2.dataType.JrxmlData;

public interface EventConstructEtat
{
	public void onSave(
		Integer idGroup,
		String etatName,
		String etatComment,
		List<String> lstSelectedTables);

	public void onSaveAs(
		Integer idGroup,
		String etatName,
		String etatComment,
		List<String> lstSelectedTables);

	public void onAccueil();

	/**
	 * Receives the requests to run together with the report id.
	 */
	public void onExecute(
		List<EtatRequestAndTableName> listRequests,
		long gtpReportID);

	public void onOpenEtatApplication(
		List<JrxmlData> listJrxmlData,
		List<EtatRequestAndTableName> listRequests,
		long reportID);
}
