/*
 * File-chooser filter that accepts directories and names whose last dot starts a .dgn suffix in
 * any letter case. A name without a dot makes substring(-1) throw and is rejected.
 */
package net.torlatix.viewer3d.loaders.subComponent;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class DgnFilter extends FileFilter {
	
	public boolean accept (File f) {
		if(f.isDirectory()) return true;
		
		try {
			String extension  = f.getName().substring(f.getName().lastIndexOf("."));
			if (extension != null) {
				if (extension.equalsIgnoreCase(".dgn")) return true;	
				else return false;
			}
		} catch (StringIndexOutOfBoundsException siobe) {
			return false;
		}
		return false;
	}
	
	public String getDescription() {
		return "*.dgn - Fichiers MicroStation";
	}

}
