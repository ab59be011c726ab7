/*
 * Lets the user pick a spreadsheet in a file chooser, reads it with the jxcell View and writes a
 * copy beside it. Cancelling or closing the dialog opens the jxcell Designer window instead.
 */
package net.torlatix.utils.ExcelInOut;

import com.jxcell.CellException;
import com.jxcell.View;
import com.jxcell.designer.Designer;

import java.io.File;
import java.io.IOException;

import javax.swing.JFileChooser;
import javax.swing.JFrame;

import net.torlatix.shared.A3DStringUtils;

public class Test
{
	public static void main(String[] args)
	{
		JFrame f = new JFrame();

		final JFileChooser fc = new JFileChooser();
		fc.setDialogTitle("Sélectionner le fichier à importer");
    	int returnVal = fc.showOpenDialog(f);
    	if(returnVal == JFileChooser.APPROVE_OPTION)
    	{
    		File desiredFile = fc.getSelectedFile();
    		// A path that does not name a regular file (for example, a directory) is silently
    		// ignored, so nothing is written.
    		if(desiredFile != null && desiredFile.isFile() && A3DStringUtils.stringNotNullOrEmpty(desiredFile.getAbsolutePath()))
    		{
	    		View v = new View();
		    	try
	        	{
	        		v.initWorkbook();     		
	        		v.read(desiredFile.getAbsolutePath());
	        		String name = v.getWorkbookName();
	        		// The suffix is appended to the full path, so report.xlsx is written as
	        		// report.xlsx_jxcell.xls, and the workbook name read before writing is set
	        		// back right after.
	        		v.write(desiredFile.getAbsolutePath() + "_jxcell.xls", (short) 11);
	        		v.setWorkbookName(name);  
	        		v.releaseLock();
	        		v.destroy();
	        	}
	        	catch (IOException e)
	        	{
	        		e.printStackTrace();
	        	}
	        	catch (CellException e)
	        	{
	        		e.printStackTrace();
	        	}
    		}
    	}
    	else  
		{
			Designer designer = new Designer();
			designer.setVisible(true);
		}
		f.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		// The frame only parents the dialog and is disposed on every path once the branch above
		// has run.
		f.dispose();
	}
}
