package net.torlatix.ifc.guiclient;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/** To filter out non IFC file from JFileChooser
*/
public class IfcFilter extends FileFilter{

	/** Return true if a file name ends with *.ifc
	 * @param f a File that has to be tested
	 * @return true if a file name ends with *.ifc*/
    public boolean accept(File f) {
        // Directories are always accepted so the chooser can still browse into them.
        if (f.isDirectory()) {
            return true;
        }
        try{
	        // With no dot, lastIndexOf gives -1 and substring throws, which the catch turns into a
	        // rejection.
	        String extension = f.getName().substring(f.getName().lastIndexOf("."));
	        // The test ignores case, so "wall.IFC" is accepted, while "wall.ifc.bak" is not
	        // because only the last dot counts.
	        if (extension != null && extension.equalsIgnoreCase(".ifc")) {
	            return true;
	        }
        } catch(StringIndexOutOfBoundsException siobe) {
        	return false;
        }
        return false;
    }
    
    /** Returns a label for this filter
     */
    public String getDescription() {
        return "*.ifc - Fichiers IFC";
    }
}
