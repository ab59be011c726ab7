package net.torlatix.supervision.dsp.importdsp;

import java.io.File;

public class ChoiceDirTreatment {

	private final JPanelTreatment panTreatment;

	public ChoiceDirTreatment(JPanelTreatment panTreatment) {
		this.panTreatment = panTreatment;
	}

	public void addInLog(String text) {
		panTreatment.addInLog(text);
	}

	/**
	 * This matches "Import" followed by exactly two digits, for example Import07. Import7 or
	 * Import100 are rejected.
	 */
	public boolean dirMatchWithImportXX(String dir) {
		return new File(dir).getName().matches("Import[0-9][0-9]");
	}

	public boolean dirMatchWithJrxml(String dir) {
		return new File(dir).getName().equals("jrxml");
	}

	public boolean dirMatchWithRequetes(String dir) {
		return new File(dir).getName().equals("requetes");
	}

	public boolean dirMatchWithTextes(String dir) {
		return new File(dir).getName().equals("textes");
	}

	/** Vérifie que tout le contenu du DSP soit correct à son import. Le
	 * répertoire qui est en paramètre doit être un dossier de format
	 * "ImportXX/". Ensuite on vérifie que les sous repertoires de ImportXX/
	 * soient bien jrxml, requetes & textes et on vérifie leurs contenus.
	 * <p>
	 * Cette procédure est réentrante, chaque exécution récursive vérifie le
	 * contenu d'un répertoire. Les sous répertoires pourront être ensuite
	 * explorés grâce à un appel récursif.
	 * @param dir Le chemin vers le répertoire à explorer.
	 * @param level Le niveau de profondeur à partir de ImportXX (doit être 0 à
	 * l'appel. Représente la profondeur de l'algorithme récursif).
	 * @param panel Un pointeur vers le panel de traitement (utile pour
	 * informer l'utilisateur des actions).
	 * @return true si l'arborescence est correcte, false sinon.
	 */
	public boolean verifyTreeDSP(String dir, int level, JPanelTreatment panel) {
		File file = new File(dir);
		String nom = file.getName();
		// listFiles returns null when the path is not a readable directory, which fails the check.
		File files[] = file.listFiles();
		int cptTxt = 0;

		if (level == 0) {
			if (dirMatchWithImportXX(dir)) {
				addInLog("-->verification du dossier " + nom + " en cours");
				if (files != null) {
					int cptXls = 0;
					// Subdirectories are validated one at a time before the .xls count is known.
					// The first failing subfolder stops the whole check.
					for (int i = 0; i < files.length; i++) {
						if (files[i].isDirectory()) {
							if (!verifyTreeDSP(files[i].getAbsolutePath(), 1, panel)) {
								return false;
							}
						}
						// The .xls count includes directories whose names end in .xls, since the
						// check is by name only.
						if (files[i].getName().endsWith(".xls")) {
							cptXls++;
						}
					}
					addInLog("---->verification de la présence du fichier .xls");

					// Exactly one .xls file must sit directly in ImportXX. Zero files or two or
					// more files both fail.
					if (cptXls != 1) {
						addInLog("il y a " + cptXls + " fichiers dont l'extension se termine par .xls");
						addInLog("arborescence de " + nom + " pas ok");
						return false;
					} else {
						addInLog("il y a " + cptXls + " fichiers dont l'extension se termine par .xls");
						addInLog("arborescence de " + nom + " ok");
						return true;
					}
				} else {
					addInLog("pas de fichier dans le répertoire " + nom);
					addInLog("arborescence de " + nom + " pas ok");
					return false;
				}

			} else {
				addInLog("c'est pas un fichier du type ImportXX");
				addInLog("arborescence de " + nom + " pas ok");
				return false;
			}
		} else if (level == 1) {
			if (files == null) {
				addInLog("arborescence de " + nom + " pas ok");
				return false;
			}
			if (dirMatchWithJrxml(dir)) {
				addInLog("---->verification du dossier " + nom + " en cours");
				if (files.length == 0) {
					addInLog("pas de fichier dans jrxml");
					addInLog("arborescence de " + nom + " pas ok");
					return false;
				} else {
					for (int i = 0; i < files.length; i++) {
						if (files[i].isDirectory()) {
							addInLog("il ne doit pas y avoir de répertoire dans jrxml");
							addInLog("arborescence de " + nom + " pas ok");
							return false;
						} else if (!files[i].getName().endsWith(".txt")) {
							addInLog("il ne doit pas y avoir autre chose que des .txt dans jrxml");
							addInLog("arborescence de " + nom + " pas ok");
							return false;
						} else {
							cptTxt++;
						}
					}
					// This branch can only be reached with at least one file, all of them .txt, so
					// cptTxt is then positive.
					if (cptTxt != 0) {
						addInLog("il y a " + cptTxt + " fichiers dont l'extension se termine par .txt");
						addInLog("arborescence de " + nom + " ok");
						return true;
					}
				}

			} else if (dirMatchWithRequetes(dir)) {
				addInLog("---->verification du dossier " + nom + " en cours");
				if (files.length == 0) {
					addInLog("pas de fichier dans requetes");
					addInLog("arborescence de " + nom + " pas ok");
					return false;
				} else {
					for (int i = 0; i < files.length; i++) {
						if (files[i].isDirectory()) {
							addInLog("il ne doit pas y avoir de répertoire dans requetes");
							addInLog("arborescence de " + nom + " pas ok");
							return false;
						} else if (!files[i].getName().endsWith(".txt")) {
							addInLog("il ne doit pas y avoir autre chose que des .txt dans requetes");
							addInLog("arborescence de " + nom + " pas ok");
							return false;
						} else {
							cptTxt++;
						}
					}
					if (cptTxt != 0) {
						addInLog("il y a " + cptTxt + " fichiers dont l'extension se termine par .txt");
						addInLog("arborescence de " + nom + " ok");
						return true;
					}
				}
			} else if (dirMatchWithTextes(dir)) {
				addInLog("---->verification du dossier " + nom + " en cours");
				// In textes, only emptiness is checked. Any file type, and even subdirectories,
				// are accepted.
				if (files.length == 0) {
					addInLog("pas de fichier dans textes");
					addInLog("arborescence de " + nom + " pas ok");
					return false;
				} else {
					addInLog("arborescence de " + nom + " ok");
					return true;
				}
			} else {
				// At level 1, any subfolder other than jrxml, requetes or textes makes the whole
				// import tree invalid.
				addInLog("il y a un dossier qui ne correspond pas à l'arborescences type");
				return false;
			}
		}

		// This is reached for levels other than 0 or 1, so deeper recursion always answers false.
		return false;
	}

	/**
	 * This only logs a listing and validates nothing. It recurses exactly one level below the
	 * starting folder.
	 */
	public void listDirectory(String dir, int level, JPanelTreatment panel) {
		if (level == 0) {
			File file = new File(dir);
			File files[] = file.listFiles();

			// files is used without a null check, so dir must be an existing, listable directory.
			if (files.length != 0) {
				for (int i = 0; i < files.length; i++) {
					if (files[i].isDirectory()) {
						addInLog(file.getName() + " -> sous dossier: " + files[i].getName());
					} else {
						addInLog(file.getName() + " -> " + files[i].getName());
					}

					if (files[i].isDirectory()) {
						listDirectory(files[i].getAbsolutePath(), 1, panel);
					}
				}
			}
		}
		if (level == 1) {
			File file = new File(dir);
			File files[] = file.listFiles();
			int cpt = 0;
			if (files.length != 0) {
				for (int i = 0; i < files.length; i++) {
					if (files[i].isDirectory()) {
						addInLog(file.getName() + " ->  sous dossier: " + files[i].getName());
					} else {
						cpt++;
					}
				}
				if (dirMatchWithTextes(dir)) {
					addInLog(file.getName() + " -> contient" + cpt + " textes");
				}

				if (dirMatchWithRequetes(dir)) {
					addInLog(file.getName() + " -> contient " + cpt + " requetes");
				}

				if (dirMatchWithJrxml(dir)) {
					addInLog(file.getName() + " -> contient " + cpt + " jrxml");
				}
			}
		}

	}
}
