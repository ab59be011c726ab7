/*
 * Stores Perimeter hierarchies through the perimeters DAO. createPerimeter walks the input list
 * and attaches each perimeter's current PhysicalFeatures from the database. It inserts each
 * perimeter only after making sure its parent exists, first inserting a missing parent from the
 * same list, recursively. Deletion, update and single retrieval go directly to the DAO. Only
 * DataIntegrityViolationException becomes an Error entry; any other exception ends the call.
 */
package net.brarevik.core.target.perimeter;

import java.util.ArrayList;
import java.util.List;

import net.brarevik.core.commons.exception.UnreacheablePerimeterException;
import net.brarevik.core.dao.factory.FacadeDaoFactory;
import net.brarevik.core.data.perimeters.Perimeter;
import net.brarevik.core.data.perimeters.PhysicalFeatures;
import net.brarevik.core.handler.PerimeterHandlerFacade;
import net.brarevik.core.target.TargetHandlerFacade;

import org.apache.commons.lang.Validate;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.impl.SimpleLog;
import org.springframework.dao.DataIntegrityViolationException;

public class A3dEnDBTargetPerimeterFacadeImpl implements TargetHandlerFacade, PerimeterHandlerFacade {

    /** {@inheritDoc} */
    @Override
    public void setArgs(final List<String> args) {// do nothing here
    }

    /** {@inheritDoc} */
    @Override
    public List<Error> createPerimeter(final List<Perimeter> perimeters) {

        final List<Error> listError = new ArrayList<Error>();

        for (final Perimeter perimeter : perimeters) {
            // A perimeter with a null id comes back as null here. Validate.notNull in the private
            // createPerimeter then rejects it with IllegalArgumentException, which ends the loop
            // because only integrity violations are caught.
            final Perimeter finalPerimeter = retrieveAndSetPhysicalFeaturesId(perimeter);
            try {
                // The whole list is passed so that a parent missing from the database can be found
                // and inserted first. Example: C has parent B and B has parent A, with A stored
                // and B not; processing C inserts B and then C, and processing B later calls
                // create-or-update on it again.
                createPerimeter(finalPerimeter, perimeters);
            } catch (final DataIntegrityViolationException ex) {
                listError.add(new Error(ex));
            }
        }

        return listError;
    }

    /**
     * Searches the input linearly by id, and the match also gets its physical features refreshed.
     * If no entry has the id, the parent is in neither the database nor the input, and
     * UnreacheablePerimeterException propagates out of createPerimeter uncaught.
     */
    private Perimeter retrievePerimeterFromTargetWithId(final String perimeterId,
            final List<Perimeter> perimeters) {
        for (final Perimeter perimeter : perimeters) {
            if (perimeter.getPerimeterId().equals(perimeterId)) {
                return retrieveAndSetPhysicalFeaturesId(perimeter);
            }
        }
        throw new UnreacheablePerimeterException("Unable to find perimeter in target file with id "
                + perimeterId);

    }

    private Perimeter retrieveAndSetPhysicalFeaturesId(final Perimeter perimeter) {
        if (perimeter.getPerimeterId() != null) {

            final PhysicalFeatures physicalFeatures = FacadeDaoFactory.getICoreFacadeDao()
                    .getPerimetersFacadeDao()
                    .retrieveCurrentPhysicalFeaturesForPerimeterId(perimeter.getPerimeterId());
            // The features come from the database for the perimeter's id and replace whatever the
            // input object held.
            perimeter.setPhysicalFeatures(physicalFeatures);

            return perimeter;
        }
        return null;
    }

    private void createPerimeter(final Perimeter perimeter, final List<Perimeter> perimeters) {
        Validate.notNull(perimeter);

        if (perimeter.getParentPerimeter() != null) {
            final Perimeter perimeterParent = FacadeDaoFactory.getICoreFacadeDao()
                    .getPerimetersFacadeDao()
                    .retrievePerimeter(perimeter.getParentPerimeter().getPerimeterId());

            // Each recursive call climbs one ancestor, stopping at a parent that is already stored
            // or at a perimeter without a parent.
            if (perimeterParent == null) {
                final Perimeter parentPerimeterToInsert = retrievePerimeterFromTargetWithId(perimeter.getParentPerimeter()
                        .getPerimeterId(), perimeters);
                createPerimeter(parentPerimeterToInsert, perimeters);
            }
        }
        try {
            FacadeDaoFactory.getICoreFacadeDao()
                    .getPerimetersFacadeDao()
                    .createOrUpdatePerimeter(perimeter);
        } catch (final DataIntegrityViolationException ex) {
            // An integrity violation is logged and rethrown so the caller records it in the error
            // list.
            final Log logger = new SimpleLog("A3dEnDBTargetPerimeterFacadeImpl");
            logger.info("Trying to insert Perimeter before its parent");
            throw ex;
        }
    }

    /** {@inheritDoc} */
    @Override
    public List<Error> deletePerimeter(final List<Perimeter> perimeters) {
        final List<Error> listError = new ArrayList<Error>();

        // Perform collection of tasks on each Perimeters of a range of Perimeters. (Queries)
        FacadeDaoFactory.getICoreFacadeDao().getPerimetersFacadeDao().deletePerimeterCollection(perimeters);

        return listError;
    }

    /** {@inheritDoc} */
    @Override
    public Perimeter retrievePerimeter(final String perimeterId) {
        return FacadeDaoFactory.getICoreFacadeDao().getPerimetersFacadeDao().retrievePerimeter(perimeterId);
    }

    /** {@inheritDoc} */
    @Override
    public List<Error> updatePerimeters(final List<Perimeter> perimeters) {

        final List<Error> listError = new ArrayList<Error>();

        // Perform collection of tasks on each Perimeters of a range of Perimeters. (Queries)
        FacadeDaoFactory.getICoreFacadeDao().getPerimetersFacadeDao().updatePerimeterCollection(perimeters);
        return listError;
    }

}
