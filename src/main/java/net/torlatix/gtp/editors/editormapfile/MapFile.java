/*
 * Holds one mapping file (its server id, name, description, size and text content) and moves that
 * content between the server, the local download directory and the screen. A numId of "0" marks a
 * file read from disk but not yet uploaded: save uploads it and takes the server id, while
 * majMapFile and removeMapFile skip it. recupMapFileContenu downloads missing content and then
 * runs the follow-up chosen by a trtFinal code. Observers added through addObserver are handed to
 * each transfer.
 */
package net.torlatix.gtp.editors.editormapfile;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Observer;

import net.torlatix.client.datamanager.GtpDataManager;
import net.torlatix.shared.A3DFileUtils;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.constants.system.A3DSystemConstants;
import net.torlatix.utils.BrowserLauncher;

import org.apache.log4j.Logger;

public class MapFile {
	/**
	 * Follow-up codes for effectuerTrtApresRecuperationContenu; any other value, such as AUCUN,
	 * leads to no action after retrieval.
	 */
	public final static int	AUCUN									= 0;
	public final static int	VOIR									= 1;
	public final static int	SUPPRIMER_PANEL_MAP_FILE				= 2;
	private static final Logger logger = Logger.getLogger(MapFile.class);

	private static String PATH = A3DSystemConstants.DIRRECUPDOC + A3DSystemConstants.SEPARATOR;

	private PanelMapFile panelMapFile = null;
	private String	numId = null;
	private String	name = null;
	private String	contenu = null;
	private String	desc = null;
	private String	fileSize = null;
	private List<Observer> lstObserver = new ArrayList<Observer>();

	public MapFile() {}

	// utilisé pour le stockage du mapfile
	public MapFile(File file, PanelMapFile pmf) {
		panelMapFile = pmf;
		if (file == null) {
			return;
		}
		this.contenu = A3DFileUtils.readFile(file);

		// Only a successful read sets numId to "0", the name and the size; if the file cannot be
		// read, these stay null.
		if (this.contenu != null) {
			this.numId = "0";
			this.name = file.getName();
			this.fileSize = "" + file.length();
		}
	}

	public MapFile(PanelMapFile pmf) {
		panelMapFile = pmf;
	}

	public MapFile(String _numId, String _name, String _desc) {
		numId = _numId;
		name = _name;
		desc = _desc;
	}

	/**
	 * VOIR writes the content into the download directory and opens it by path.
	 * SUPPRIMER_PANEL_MAP_FILE hides the window holding the owning panel, and does nothing when no
	 * panel was given.
	 */
	public void effectuerTrtApresRecuperationContenu(int trtFinal) {
		if (trtFinal == VOIR) {
			File written = writeInFile();
			if (written != null) {
				try {
					BrowserLauncher.openURL(PATH + getName());
				} catch (IOException e) {
					logger.error(e);
				}
			}
		}
		if (trtFinal == SUPPRIMER_PANEL_MAP_FILE && panelMapFile != null) {
			panelMapFile.getTopLevelAncestor().setVisible(false);
		}
	}

	/**
	 * permettant de recuperer le contenu du mappage
	 * @return
	 */
	public String getContenu() {
		return contenu;
	}

	public String getDesc() {
		return desc;
	}

	public String getFileSize() {
		return fileSize;
	}

	public String getName() {
		return name;
	}

	public String getNumId() {
		return numId;
	}

	public void majMapFile() {
		if (!getNumId().equals("0")) {
			GtpDataManager.majMapFile(getNumId(), getDesc());
		}
	}

	public String recupMapFileContenu(int _trtFinal) {
		String fileToView = null;
		int trtFinal = _trtFinal;
		// Downloads only when the content is absent, the file is stored on the server and its name
		// resolves inside the download directory. A failure is logged and leaves the content null,
		// and the follow-up action still runs.
		if (getContenu() == null && !numId.equals("0") && fileInDir(getName()) != null) {
			try {
				fileToView = GtpDataManager.loadMapFile(getNumId(), getName(), PATH, Long.parseLong(getFileSize()), getLstObserver());
				setContenu(A3DFileUtils.readFile(new File(fileToView)));
			} catch (Exception e) {
				logger.debug("PanelMapFile : probleme dans la creation de la requete recupmapfile" + e);
			}
		}
		effectuerTrtApresRecuperationContenu(trtFinal);
		return fileToView;
	}

	public void removeMapFile() {
		if (getNumId().equals("0"))
			return;
		GtpDataManager.unvalidMapFile(getNumId());

	}

	public void save(File file) {
		List<String> v = new ArrayList<String>();
		// Only a file not yet uploaded is sent. A non-empty returned id replaces "0", so that
		// later updates and removal reach the server; then the copy named after the file under
		// DIRRECUPDOC is deleted.
		if (this.numId.equals("0")) {
			try {
				logger.debug("+ Upload du mapping file sur le serveur");
				String numId = GtpDataManager.saveMapFile(this.numId, file, getDesc(), getLstObserver());

				if (A3DStringUtils.stringNotNullOrEmpty(numId)) {
					setNumId(numId);
				}
				File f = new File(A3DSystemConstants.DIRRECUPDOC + file.getName());
				f.delete();
			} catch (Exception e) {
				logger.error(e);
			}
		}
	}

	public void setContenu(String _contenu) {
		contenu = _contenu;
	}

	public void setDesc(String _desc) {
		desc = _desc;
	}

	public void setFileSize(String _fs) {
		fileSize = _fs;
	}

	public void setName(String _name) {
		name = _name;
	}

	public void setNumId(String _numId) {
		numId = _numId;
	}

	@Override
	public String toString() {
		return name;
	}

	public void viewMapFile() {
		int trtFinal = VOIR;
		String fileToView = recupMapFileContenu(trtFinal);

		// On top of the browser opening done for VOIR, a file downloaded during this call is also
		// passed to the viewer, since fileToView stays null otherwise.
		if (A3DStringUtils.stringNotNullOrEmpty(fileToView)) {
			net.torlatix.utils.fileutils.A3DFileUtils.viewFile(fileToView);
		}
	}

	public File writeInFile() {
		File f = fileInDir(name);
		if (f == null) {
			return null;
		}
		A3DFileUtils.writeFile(f, contenu);
		return f;
	}

	/**
	 * Returns the file under PATH only when its canonical path starts with the canonical directory
	 * plus a separator. A name such as "../x.xml" therefore resolves outside and yields null, and
	 * the trailing separator also rejects a sibling directory whose name shares the prefix.
	 */
	private static File fileInDir(String fileName) {
		File f = new File(PATH + fileName);
		try {
			String dirPath = new File(PATH).getCanonicalPath();
			if (!dirPath.endsWith(File.separator)) {
				dirPath += File.separator;
			}
			if (f.getCanonicalPath().startsWith(dirPath)) {
				return f;
			}
			logger.error("Nom de fichier de mappage invalide : " + fileName);
		} catch (IOException e) {
			logger.error(e);
		}
		return null;
	}

	public void addObserver(Observer observer) {
		lstObserver.add(observer);
	}

	public List<Observer> getLstObserver() {
		return lstObserver;
	}
}
