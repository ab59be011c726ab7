/*
 * Describes one report design file on disk and compiles it to a .jasper file. It holds the file's
 * name, full path, the Document it was written from, its last-modified time and a modified flag.
 * EtatLoadDocument creates these entries when saving reports. JrxmlCompile reads the file at
 * fileFullPath, so it must be called only after that file has been written.
 */
package net.torlatix.gtp.editors.editoretatv2.dataType;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp.editors.editoretatv2.visualComponant.subComponant.JDialogEtatError;
import net.torlatix.gtp.editors.editorrequete.visualComponant.JImageIconList;
import net.torlatix.shared.A3DInputStreamConverter;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperCompileManager;

import org.w3c.dom.Document;

public class JrxmlData
{
	protected String fileName;
	protected String fileFullPath;
	protected Document xmlIReportDocument;
	/**
	 * Stays 0 unless setLastTimeModified is called.
	 */
	protected long lastTimeModified;
	/**
	 * Starts false in the constructor and changes only through setModified.
	 */
	protected boolean modified;
		
	public String getFileName() {
		return fileName;
	}
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	
	public String getFileFullPath() {
		return fileFullPath;
	}
	
	public void setFileFullPath(String fileFullPath) {
		this.fileFullPath = fileFullPath;
	}
	
	public void setLastTimeModified(long l)
	{
		lastTimeModified = l;
	}
	public long getLastTimeModified()
	{
		return lastTimeModified;
	}
	
	public JrxmlData(String fileName, String fileFullPath)
	{
		this.fileName = fileName;
		this.fileFullPath = fileFullPath;
		this.modified = false;
	}
	
	/**
	 * Two entries are equal when their full paths are identical strings; the name, document and
	 * flags are ignored.
	 */
	@Override
	public boolean equals(Object obj)
	{
		if( obj instanceof JrxmlData == false )
			return false;
		JrxmlData thisObj = (JrxmlData) obj;
		return thisObj.fileFullPath.compareTo( this.fileFullPath ) == 0;
	}
	
	public Document getXmlIReportDocument()
	{
		return xmlIReportDocument;
	}
	
	public void setXmlIReportDocument(Document xmlIReportDocument)
	{
		this.xmlIReportDocument = xmlIReportDocument;
	}
	
	public void setModified( boolean b ) {
		this.modified = b;
	}
	
	public boolean isModified() {
		return this.modified;
	}

	/**
	 * Writes to jasperTempDirectory plus the name without its last extension plus .jasper, so
	 * jasperTempDirectory must end with a separator. For example, a.b.jrxml becomes a.b.jasper,
	 * and a name with no dot is kept whole.
	 */
	public boolean JrxmlCompile( String jasperTempDirectory )
	{
		String newFileJasper = fileName;
		if( fileName.lastIndexOf(".") >= 0  )
			newFileJasper = fileName.substring( 0, fileName.lastIndexOf(".") );
		
		try {
			try {
				FileInputStream input = new FileInputStream( fileFullPath );
				FileOutputStream output = new FileOutputStream( jasperTempDirectory + newFileJasper + ".jasper" );

				JasperCompileManager.compileReportToStream(new A3DInputStreamConverter(input, "UTF-8"), output );

				input.close();
				output.close();

			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

			// Only JRException yields false; a missing file or an I/O error is printed, and the
			// method still returns true.
			return true;
		} catch (JRException e) {
			e.printStackTrace();
	
			// On a compile error, a dialog is shown over the desktop frame before false is
			// returned, which stops saveJrxmlInWithCompile.
			JImageIconList iconList = new JImageIconList();
			JDialogEtatError dialogEtatError = new JDialogEtatError( DeskTopFrame.getThiss(), iconList,
							"Erreur lors de la compilation de vos fichiers jrxml. ",
							"Au moins l'un de vos fichiers Jrxml n'est pas valide (ParserConfigurationException).\n" +
							"Veuillez corriger l'état en l'ouvrant, l'éditant, puis en "+
							"essayant de le générer directement depuis iReport en mode Preview.");
			dialogEtatError.setVisible(true);
			
			return false;
		}
	}
}
