/*
 * Maps the layer-name suffixes "2D", "3D" and "SY" to symbol kinds; fillNodeProperties matches
 * them exactly.
 */
package net.torlatix.inout.formats.autocad.importlibgraph.objects;

public enum SymbolTypeGraphicLibrary {
	REPR2D("2D"),
	REPR3D("3D"),
	SYMBOL("SY");

    private final String value;


    private SymbolTypeGraphicLibrary(String value){
            this.value = value;
   }

    public String getValue(){
            return value;
   }
}
// FIN FICHIER
