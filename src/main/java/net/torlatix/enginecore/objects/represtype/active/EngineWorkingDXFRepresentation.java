/*
 * Keeps the DWG entries and the initial 2D selection unchanged. It differs only by reporting the
 * family "DXF".
 */
package net.torlatix.enginecore.objects.represtype.active;

public class EngineWorkingDXFRepresentation extends EngineWorkingDWGRepresentation {

    private static final long serialVersionUID = -7442031891641917929L;

    public EngineWorkingDXFRepresentation() {
        // The DWG constructor fills the list and selects "DWGLAYER2D;DWG2D".
        super();
    }

    @Override
    public String getFamily() { // Role fondamental, ne doit jamais retourner null.
        return "DXF";
    }

}
