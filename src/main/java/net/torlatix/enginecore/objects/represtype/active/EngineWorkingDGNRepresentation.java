/*
 * Registers one 2D DGN format entry and makes it active on construction. Its family code is "DGN".
 */
package net.torlatix.enginecore.objects.represtype.active;

public class EngineWorkingDGNRepresentation extends EngineWorkingRepresentationType {

    private static final long serialVersionUID = 2646352045372746634L;

    public EngineWorkingDGNRepresentation() {
        // With only one entry, every later cyclic switch selects this same entry again.
        getLstAvaibleType().add("DGNLAYER2D;DGN2D");
        switchWorkingRepresentationType();
    }

    @Override
    public String getFamily() { // Role fondamental, ne doit jamais retourner null.
        // Upper-casing the literal yields "DGN", which matches the form the other families use.
        return "dgn".toUpperCase();
    }
}
