/*
 * Validates extracted real counting points against each telereporting target's configuration
 * checks. The constructor copies the telereporting targets from TargetsFactory once. checkAllData
 * then asks each of those targets to validate the real counting points and adds what they report
 * to the shared ErrorsManager singleton.
 */
package net.brarevik.core.controller.countingpoint.impl;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.brarevik.core.commons.errorhandling.ErrorsManager;
import net.brarevik.core.controller.countingpoint.ICheckCountingPoint;
import net.brarevik.core.data.countingpoint.CountingPointDataExtractionResult;
import net.brarevik.core.data.countingpoint.CountingPointReal;
import net.brarevik.core.remoteraising.facades.RemoteRaisingConfigurationFacade;
import net.brarevik.core.target.TargetHandlerFacade;
import net.brarevik.core.target.factory.TargetsFactory;

public class CheckCountingPointImpl implements ICheckCountingPoint {

	private List<RemoteRaisingConfigurationFacade> telereportingHandlers;

	public CheckCountingPointImpl() {
		initializeTelereportingTarget();
	}

	public boolean checkAllData(CountingPointDataExtractionResult coutingPointData) {
		boolean ok = true;
		ok = checkPhysicalLinkConfiguration(coutingPointData.getRealsCountingPoints());

		return ok;
	}

	/**
	 * The list is built at construction, so targets registered with the factory afterwards are not
	 * consulted; each entry is cast to RemoteRaisingConfigurationFacade.
	 */
	private void initializeTelereportingTarget() {
		telereportingHandlers = new ArrayList<RemoteRaisingConfigurationFacade>();
		for (TargetHandlerFacade targetHandlerFacade : TargetsFactory.getTelereportingTargetsList()) {
			telereportingHandlers.add((RemoteRaisingConfigurationFacade) targetHandlerFacade);
		}
	}

	/**
	 * The return value stays true whatever the targets report, so callers learn of problems only
	 * through ErrorsManager.
	 */
	private boolean checkPhysicalLinkConfiguration(Map<String, CountingPointReal> realsCountingPoint) {
		boolean toret = true;

		for (RemoteRaisingConfigurationFacade telereporting : telereportingHandlers) {
			ErrorsManager.getInstance().addErrors(telereporting.validateConfiguration(realsCountingPoint.values()));
		}

		return toret;
	}

}
