/*
 * Forwards site climate data create and delete requests to every target in the inherited
 * targetList and merges the errors each one returns into a single list. Each target is cast to
 * SiteClimDataHandlerFacade, so every entry must implement it or the loop fails with a
 * ClassCastException.
 */
package net.brarevik.core.controller.siteclimdata;

import java.util.ArrayList;
import java.util.List;

import net.brarevik.core.controller.TargetControllerImpl;
import net.brarevik.core.data.perimeters.SiteClimData;
import net.brarevik.core.handler.SiteClimDataHandlerFacade;
import net.brarevik.core.target.TargetHandlerFacade;

public class ControllerSiteClimDataHandlerFacadeImpl extends TargetControllerImpl implements SiteClimDataHandlerFacade {

    @Override
    public List<Error> createSiteClimData(List<SiteClimData> siteClimDatas) {

        // Errors are appended target by target, so an empty targetList yields an empty list.
        List<Error> errorList = new ArrayList<Error>();

        for (TargetHandlerFacade target : targetList) {
            errorList.addAll(((SiteClimDataHandlerFacade) target).createSiteClimData(siteClimDatas));
        }

        return errorList;
    }

    @Override
    public List<Error> deleteSiteClimData(List<SiteClimData> siteClimDatas) {

        List<Error> errorList = new ArrayList<Error>();

        for (TargetHandlerFacade target : targetList) {
            errorList.addAll(((SiteClimDataHandlerFacade) target).deleteSiteClimData(siteClimDatas));
        }

        return errorList;
    }

}
