/*
 * Filters files for a Swing file chooser in one of three modes set at construction. Mode 1 accepts
 * only traversable entries such as folders. Mode 2 accepts only non-traversable files whose
 * upper-cased extension is in the shared list. Mode 3 accepts folders plus those same files, and
 * any other mode rejects everything. The extension list is static and is filled once, from the XML
 * returned by GedDataManager.recupextdoc(), by the first instance that finds it empty.
 */
package net.torlatix.client.ged.utils.treeSelection;

import java.io.File;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileSystemView;

import nanoxml.XMLElement;

import net.torlatix.client.datamanager.GedDataManager;

public class DirectoryOrFileFilter extends FileFilter{
	
	private FileSystemView fsv;
	private int type;
	/**
	 * Shared by every instance, so a list loaded by one filter serves all later ones.
	 */
	public static Vector <String> extPoss = new Vector<String>(); 
	
	public  DirectoryOrFileFilter(FileSystemView fileSystemView, int filterType){
        fsv=fileSystemView;
        type=filterType;
        initExtensionsPossibles();
    }
	
	@Override
	public boolean accept(File file) {
		
		if(type==1){
			return fsv.isTraversable(file);
		}
		else if(type==2){
			String nomF = file.getName();
			int indexAvantExt = nomF.lastIndexOf(".");
			// With "rapport.v2.pdf" this gives "PDF". With no dot, lastIndexOf is -1 and the whole
			// name, upper-cased, is compared.
			String extF = nomF.substring(indexAvantExt+1, nomF.length()).toUpperCase();
			if(!extPoss.contains(extF)){
				return false ;
			}
			else if (nomF.contains("..")){
				return false ;
			}
			else{
				return !fsv.isTraversable(file);	
			}
		}
		else if(type==3){
			if(fsv.isTraversable(file)){
				return true;
			}
			else{
				String nomF = file.getName();
				int indexAvantExt = nomF.lastIndexOf(".");
				String extF = nomF.substring(indexAvantExt+1, nomF.length()).toUpperCase();
				if(!extPoss.contains(extF)){
					return false ;
				}
				else if (nomF.contains("..")){
					return false ;
				}
				else{
					return true;
				}
			} 
		}
		else{
			return false;
		}	
	}
	

	@Override
	public String getDescription() {
		return "DirectoryFilter";
	}

	
	// init des extensions possibles
	public void initExtensionsPossibles(){
		// Loading runs only while the list is empty, so a failed or empty load is tried again by
		// the next constructor.
		if(extPoss.size() == 0){
			try{
				// recuperation des extensions possibles
				XMLElement resXMLElem = GedDataManager.recupextdoc();
	    		XMLElement row = null;
	    		XMLElement colonneXMLElem = null;
	    		Enumeration enumeration = resXMLElem.enumerateChildren();
	    		Enumeration enumeration2 =null;
	    		if (enumeration.hasMoreElements()) {
	    			while (enumeration.hasMoreElements()) {
	    	        	row = (XMLElement)enumeration.nextElement();
	            		enumeration2 = row.enumerateChildren();
	    	        	// Only the first child of each row is read, and rows without children are
	    	        	// skipped.
	    	        	if (enumeration2.hasMoreElements()) {
	    	        		colonneXMLElem = (XMLElement)enumeration2.nextElement();
	    	        		extPoss.addElement(colonneXMLElem.getContent().toUpperCase());
	    	        	}
	    	        	row=null;colonneXMLElem=null;enumeration2 = null;
	    	        }
	    		}
	    		resXMLElem=null; enumeration=null;
			}
			catch(Exception excep){
				return;
			}
		}
	}
	
}
