/*
 * Exports the scene of a Canvas3D as a KML document, either saved to a file the user picks or
 * written to a fixed temporary file and opened with BrowserLauncher. exporter() and
 * voirDansGoogle() only set the mode (and, for viewing, the target file) and then show a
 * LonLatFrame given this exporter. setLonLatValues, creerDocumentKML and exporterOuVoir share the
 * fields mode, f, document and the six coordinate parts. exporterOuVoir writes nothing until
 * creerDocumentKML has built a document.
 */
package net.torlatix.viewer3d.kml;

import java.io.File;
import java.io.IOException;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import net.torlatix.shared.constants.system.A3DSystemConstants;
import net.torlatix.utils.BrowserLauncher;
import net.torlatix.viewer3d.engine3d.Canvas3D;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Cette classe permet d'exporter une scene en KML pour afficher le
 * batiment en 3D dans Google Earth.
 */

public class ExporterKML
{
	public static final int EXPORTER = 0;
	public static final int VOIR = 1;

	Canvas3D canvas;

	public class FiltreKML extends FileFilter
	{
		String   lesSuffixes[];
		String   laDescription;


		public FiltreKML(String[] lesSuffixes, String laDescription) {
			super();
			this.lesSuffixes = lesSuffixes;
			this.laDescription = laDescription;
		}

		/**
		 * Directories are accepted so the chooser can browse into them.
		 */
		public boolean accept(File f) {
	        if (f.isDirectory()) {
	            return true;
	        }
	
	        String suffixe = null;
	        String s = f.getName();
	        // The suffix is the text after the last dot, lowercased, so "Plan.KML" gives "kml". A
	        // leading dot as in ".kml", or a trailing dot, leaves no suffix and the file is
	        // rejected.
	        int i = s.lastIndexOf('.');
	
	        if (i > 0 && i < s.length() - 1) {
	            suffixe = s.substring(i + 1).toLowerCase();
	        }
	
	        return (suffixe != null) && appartient(suffixe);
		}

		boolean appartient(String suffixe) {
			for (int i = 0 ; i < lesSuffixes.length ; ++i)
			{
				// The comparison is exact, so a suffix listed with capitals would never match the
				// lowercased one.
				if (suffixe.equals(lesSuffixes[i]))
					return true;
			}
			return false;
		}
		public String getDescription() {
			return laDescription;
		}
	}


	double lonDegre = 0.0;
	double lonMinute = 0.0;
	double lonSecondes = 0.0;
	double latDegre = 0.0;
	double latMinute = 0.0;
	double latSecondes = 0.0;

	Document document = null;
	File f = null;
	/**
	 * Chooses the branch in exporterOuVoir. EXPORTER asks the user for a file; VOIR writes to the
	 * file set by voirDansGoogle and opens it.
	 */
	int mode = EXPORTER;


	public ExporterKML(Canvas3D _canvas) 
	{
		this.canvas = _canvas;
		if (canvas == null || canvas.getScene3D() == null)
			return;
	}


	public void creerDocumentKML()
	{

		DocumentBuilderFactory fabrique = null;
		try {
			fabrique = DocumentBuilderFactory.newInstance();
			DocumentBuilder builder = fabrique.newDocumentBuilder();
			document = builder.newDocument();

			Element kmlElt = document.createElement("kml");
			kmlElt.setAttribute("xmlns","http://earth.google.com/kml/2.0");
			document.appendChild(kmlElt);

			Element eltActive3d = document.createElement("DocumentSource");
			eltActive3d.appendChild(document.createTextNode("Active3D"));
			kmlElt.appendChild(eltActive3d);

			Element eltDocument = document.createElement("Document");
			kmlElt.appendChild(eltDocument);

			Element eltVisibility = document.createElement("visibility");
			eltVisibility.appendChild(document.createTextNode("1"));
			eltDocument.appendChild(eltVisibility);


			// The scene root builds the rest of the KML tree and receives this exporter along with
			// the DOM document.
			Element eltRootIfc = canvas.getScene3D().getRootScene().createKMLRec(document, this);
			eltDocument.appendChild(eltRootIfc);

		} 
		catch (Exception e) 
		{
			// Failures are only printed. The document then keeps whatever was built so far, or
			// keeps its earlier value if no new document was created.
			e.printStackTrace();
		}
	}
	
	
	public File demanderFichier()
	{
		f = null;
		
		JFileChooser choixFichier = new JFileChooser();
		FiltreKML filtreKML = new FiltreKML(new String[]{"kml"},"Fichiers KML (*.kml)");
		choixFichier.addChoosableFileFilter(filtreKML);

		int returnVal = choixFichier.showDialog(canvas.getCanvas(),"Exporter KML");
		if(returnVal == JFileChooser.APPROVE_OPTION) 
		{
			f = choixFichier.getSelectedFile();
			String nomFichier = f.getAbsolutePath();
			// The extension test ignores case, so "site.KML" is kept as is while "site" becomes
			// "site.kml".
			if (!nomFichier.toLowerCase().endsWith(".kml"))
			{
				f = new File(nomFichier+".kml");
			}
			
			if (f.exists()) 
			{
				// Any answer other than Yes, including closing the dialog, returns null.
				// Cancelling the chooser also returns null.
				if (JOptionPane.showConfirmDialog(canvas.getCanvas(),"Le fichier existe d\u00e9j\u00e0, voulez-vous l'\u00e9craser?", "Confirmation",JOptionPane.YES_NO_OPTION)!=JOptionPane.YES_OPTION)
				{
					f = null;
				}
			}
		}
		return f;
	}


	public void ecrireFichier(File f, boolean messageFin)
	{
		try
		{
			if (f!=null && document!=null)
			{
				// KMLWriter rethrows failures as a RuntimeException, which lands in the catch
				// below and returns before the success message.
				KMLWriter.WriteInKML(f,document);
			}				
		} 
		catch (Exception e) 
		{
			JOptionPane.showMessageDialog(canvas.getCanvas(),"Impossible d'\u00e9crire dans le fichier.");
			e.printStackTrace();
			return;
		}	

		if (messageFin)
		{
			JOptionPane.showMessageDialog(canvas.getHighestContainer(),"Fichier KML export\u00e9.");
		}
	}


	public void exporter()
	{
		mode = EXPORTER;
		
		LonLatFrame lonLatFrame = new LonLatFrame(this);
		lonLatFrame.setVisible(true);
	}


	public void exporterOuVoir()
	{
		// In VOIR mode f is not asked for; it is the temporary file already set by voirDansGoogle.
		if (mode==EXPORTER)	f = demanderFichier();

		if (f!=null && document!=null)
		{
			if (mode==EXPORTER)
				ecrireFichier(f, true);
			else
			{
				ecrireFichier(f, false);
				try
				{
					BrowserLauncher.openURL(f.getAbsolutePath());                  
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		}
	}


	public double getLatitude()
	{
		// Degrees, minutes and seconds are summed as given. For example, 48, 51 and 24 give 48 +
		// 0.85 + 0.00667 ≈ 48.8567, while a degree of -2 with 30 minutes gives -1.5.
		return latDegre+latMinute/60+latSecondes/3600;
	}


	public double getLongitude()
	{
		return lonDegre+lonMinute/60+lonSecondes/3600;
	}
		
	
	public void setLonLatValues(double _lonDegre, double _lonMinute, double _lonSecondes, double _latDegre, double _latMinute, double _latSecondes)
	{
		lonDegre = _lonDegre;
		lonMinute = _lonMinute;
		lonSecondes = _lonSecondes;
		latDegre = _latDegre;
		latMinute = _latMinute;
		latSecondes = _latSecondes;
	}


	public void voirDansGoogle()
	{
		mode = VOIR;
		// The same file name under USRDIR is reused on every call and is overwritten without the
		// confirmation that demanderFichier asks for.
		f = new File(A3DSystemConstants.USRDIR+"tmpGoogle.kml");

		LonLatFrame lonLatFrame = new LonLatFrame(this);
		lonLatFrame.setVisible(true);
	}



}
