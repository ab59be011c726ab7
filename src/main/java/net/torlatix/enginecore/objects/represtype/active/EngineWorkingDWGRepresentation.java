/*
 * Registers a 2D and a 3D DWG entry, makes the 2D one active at construction, and reports the
 * family "DWG".
 */
package net.torlatix.enginecore.objects.represtype.active;

public class EngineWorkingDWGRepresentation extends EngineWorkingRepresentationType {

    private static final long serialVersionUID = -7219462466164399590L;

    public EngineWorkingDWGRepresentation() {
        getLstAvaibleType().add("DWGLAYER2D;DWG2D");
        getLstAvaibleType().add("DWGLAYER3D;DWG3D");
        // This first switch moves the index from -1 to 0, so the 2D entry becomes active. Each
        // later no-argument switch alternates between 3D and 2D.
        switchWorkingRepresentationType();
    }

    @Override
    public String getFamily() { // Role fondamental, ne doit jamais retourner null.
        return "DWG";
    }
}
