/*
 * Registers IFC3D and then IFC2D, so construction makes IFC3D active. The family is "IFC".
 */
package net.torlatix.enginecore.objects.represtype.active;

public class EngineWorkingIFCRepresentation extends EngineWorkingRepresentationType {

    private static final long serialVersionUID = 492900566001526143L;

    public EngineWorkingIFCRepresentation() {
        getLstAvaibleType().add("IFC3D");
        getLstAvaibleType().add("IFC2D");
        // Because IFC3D was added first, this switch selects it; the next cyclic switch moves to
        // IFC2D.
        switchWorkingRepresentationType();
    }

    /**
     * Returns false where the base class default returns true.
     */
    @Override
    public boolean hasUselessNodes() {
        return false;
    }

    @Override
    public String getFamily() {
        return "IFC";
    }

}
