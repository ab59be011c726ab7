/*
 * Configures the parent Coordinator for the SR regulation case through fixed overrides only: the
 * SR and regulation-coordinator flags, the XML tag, and the ids that the parent uses for the
 * perimeter relation, the coordinated object type and the perimeter object type. It holds no
 * instance state.
 */
package net.torlatix.sr.objects.coordinator;

import net.torlatix.objects.coordinator.Coordinator;

import org.apache.log4j.Logger;

public class RegulationCoordinator extends Coordinator {
    @SuppressWarnings("unused")
    private static final Logger logger = Logger.getLogger(
            RegulationCoordinator.class);

    public RegulationCoordinator() {
        super();
        init();
    }

    protected void init() {
    }

    @Override
    public boolean isSR() {
        return true;
    }

    @Override
    public boolean isRegulationCoordinator() {
        return true;
    }

    @Override
    public String getXMLTag() {
        return "REGULATION_COORDINATOR";
    }

    @Override
    protected String getContainPerimeterA3DRelId() {
        return "139";
    }

    @Override
    protected String getCoordinateObjectA3DId() {
        return "471";
    }

    @Override
    protected String getPerimeterA3DObjTypeId() {
        return "477";
    }
}
