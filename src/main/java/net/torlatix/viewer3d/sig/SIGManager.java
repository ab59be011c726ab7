package net.torlatix.viewer3d.sig;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Properties;

import javax.swing.JOptionPane;

/**
 * 
 * Lecture Sig
 *
 */
public class SIGManager {

	/**
	 * Fichier de configuration
	 */
	String conf = "net/torlatix/viewer3d/sig/conf.properties";
	/**
	 * Fichier d'ecriture contenant l'ID du batiment et l'heure d'envoi
	 */
	File fA3D = null;

	/**
	 * Fichier de lecture contenant le dernier ID recu
	 */
	File fGC = null;

	/**
	 * Fichier de liaison entre l'ID du batiment et le nom du fichier ifc correspondant
	 */
	File fMap_Id_NomFichierIFC = null;
	/**
	 * Fichier de liaison entre l'ID du batiment et le GID
	 */
	File fMap_Id_Gid = null;

	int intervalle = 5000;

	ThreadLecture threadLecture = null;

	Properties properties = null;

	String repertoire = null;


	/**
	 *  Configuration du service de connexion avec le sig
	 */
	public  void configure() {
		properties = new Properties();
		FileInputStream fis = null;
		try {
			// The configuration is read through a file path taken from the resource URL, so it
			// must sit as a plain file on disk; the same path inside a jar fails and lands in the
			// catch.
			fis = new FileInputStream(getClass().getResource("/" + conf).toURI().getPath()); //$NON-NLS-1$
			properties.load(fis);
			fis.close();

			repertoire = properties.getProperty("repertoire"); //$NON-NLS-1$
			// repertoire is joined to each file name by plain concatenation, so it must end with a
			// path separator.
			fA3D = new File(repertoire + properties.getProperty("active3d_file")); //$NON-NLS-1$
			fGC = new File(repertoire + properties.getProperty("geoconcept_file")); //$NON-NLS-1$
			System.out.println("Nom du fichier de lecture : " + fGC.getName()); //$NON-NLS-1$
			System.out.println("Nom du fichier d'ecriture : " + fA3D.getName()); //$NON-NLS-1$

			fMap_Id_NomFichierIFC = new File(repertoire + properties.getProperty("map_file_id_nomfichier")); //$NON-NLS-1$
			fMap_Id_Gid = new File(repertoire + properties.getProperty("map_file_id_gid")); //$NON-NLS-1$

			// The interval is in milliseconds, as it is passed to Thread.sleep; a missing key
			// throws here and leaves threadLecture null.
			intervalle = Integer.parseInt(properties.getProperty("intervalle")); //$NON-NLS-1$

			threadLecture = new ThreadLecture(this, fGC, intervalle);
		}
		catch (Exception e) {
			JOptionPane.showMessageDialog(null, "Le fichier de configuration de l'interface avec le sig n'est pas chargé"); //$NON-NLS-1$
			e.printStackTrace();
		}

	}

	private void recupVCP() {
	}

	/**
	 * Lance la thread de lecture
	 */
	public void lancer() {
		// Does nothing when configure() failed, since the thread is only built once every setting
		// has been read; lancer() may be called only once, because a Thread cannot be started
		// twice.
		if (this.threadLecture != null) {
			threadLecture.start();
		}
	}

	public void chargerObjet(String idBatiment) {
		String nomFichierIFC = getNomFichierIFC(idBatiment);
		getGID(idBatiment);

		if ((nomFichierIFC != null) && (repertoire != null)) {
		}
	}

	public void envoyerObjetGid(String gid) {

		String idBatiment = this.getIdFromGid(gid);

		if (idBatiment == null) return;

		//Suppression de l'ancien fichier
		if (fA3D.exists()) fA3D.delete();

		//Création du nouveau fichier vide
		try {
			fA3D.createNewFile();
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		//Ecriture dans le fichier contenant l'ID
		try {
			BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(fA3D)));
			bw.write(idBatiment);
			bw.newLine();
			Date date = new Date();
			//Ecriture de l'heure courante
			SimpleDateFormat formatter = new SimpleDateFormat("HH/mm/ss"); //$NON-NLS-1$
			bw.write(formatter.format(date));
			bw.flush();
			bw.close();
		} 
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	public String getNomFichierIFC(String idBatiment) {
		String nomFichierIFC = null;
		Properties prop = new Properties();
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(fMap_Id_NomFichierIFC);
			prop.load(fis);
			fis.close();
			nomFichierIFC = prop.getProperty(idBatiment);
			// When the id has no entry the result still becomes repertoire + "ifcfiles/null", so
			// callers never see null from a missing key.
			nomFichierIFC = repertoire + "ifcfiles/" + nomFichierIFC; //$NON-NLS-1$
		} 
		catch (Exception e) {
			e.printStackTrace();
		}
		return nomFichierIFC;
	}
	public String getGID(String idBatiment) {
		String gid = null;
		Properties prop = new Properties();
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(fMap_Id_Gid);
			prop.load(fis);
			fis.close();
			gid = prop.getProperty(idBatiment);
		} 
		catch (Exception e) {
			e.printStackTrace();
		}
		return gid;
	}
	public String getIdFromGid(String gid) {
		String id = null;
		Properties prop = new Properties();
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(fMap_Id_Gid);
			prop.load(fis);
			fis.close();
			// A gid shared by several ids yields whichever key the enumeration visits last, in
			// hash-table order.
			Enumeration<Object> enumeration = prop.keys();

			while(enumeration.hasMoreElements()) {
				String cle = (String) enumeration.nextElement();
				// Values are compared with gid.equals reversed, so a null gid gives a null id
				// rather than an exception.
				if( (prop.getProperty(cle)).equals(gid)) {
					id = cle;
				}
			}
		} 
		catch (Exception e) {
			e.printStackTrace();
		}
		return id;
	}
}
