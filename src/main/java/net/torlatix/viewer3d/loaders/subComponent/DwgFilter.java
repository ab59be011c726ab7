package net.torlatix.viewer3d.loaders.subComponent;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 *
 * <b>Description :</b><br/>
 * Permet uniquement l'affichage des fichiers *.dwg dans la boite de dialogue
 * d'importation des plans
 */
public class DwgFilter extends FileFilter {
    
	/**
	 * Permet l'affichage des fichiers et des dossiers et interdit l'affichage 
	 * des autres types de fichier.
	 */
	@Override
    public boolean accept (File f) {
    	if(f.isDirectory()) return true;
    	
    	try {
	    	// The extension is taken from the last dot, so "plan.dwg.bak" is rejected; a name with
	    	// no dot gives lastIndexOf -1 and substring(-1) throws.
	    	String extension  = f.getName().substring(f.getName().lastIndexOf("."));
	    	if (extension != null) {
	    		if (extension.equalsIgnoreCase(".dwg")) return true;	
	    		else return false;
	    	}
    	} catch (StringIndexOutOfBoundsException siobe) {
    		// Covers the no-dot case, so files without an extension are hidden.
    		return false;
    	}
    	return false;
    }
    
	@Override
    public String getDescription() {
    	return "*.dwg - Fichiers AutoCAD";
    }

}
