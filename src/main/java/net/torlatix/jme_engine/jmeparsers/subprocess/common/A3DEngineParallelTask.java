/*
 * Installs a boot folder of engine jars and a native library copied from the classpath, then, when
 * called, starts a separate JVM that parses one file and reads its standard output as a line-based
 * message channel. The constructor detects the OS, UI flavor and data model, and installs the boot
 * folder through initializeBootData, cleanOldBootFolder, copyRessourcesToDisk, copyJarBundle and
 * copyJarFile, recording INSTALLED or ERROR_INSTALL. call() then builds either a -jar command on
 * the copied a3dengine.jar or a -cp command on this JVM's class path. It starts the child, and
 * writeProcessOutput forwards prefixed output lines to the IEngineProcessEvent observer.
 * classPathStgBuffer, filled during installation, decides which launch form call() uses, so the
 * constructor's work must be complete before call().
 */
package net.torlatix.jme_engine.jmeparsers.subprocess.common;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Enumeration;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.JarOutputStream;

import net.torlatix.enginecore.utils.A3DEngineConstants;
import net.torlatix.jme_engine.jmecontroller.A3DFileExtension;
import net.torlatix.jme_engine.jmecontroller.progressevents.A3DJMEProgressCenter;
import net.torlatix.jme_engine.jmeparsers.subprocess.A3DEngineSubParsingProcess;
import net.torlatix.jme_engine.jmeparsers.subprocess.container.A3DEngineProcessResult.A3DEngineParallelTaskStatus;
import net.torlatix.jme_engine.jmeparsers.subprocess.interfaces.IEngineProcessEvent;
import net.torlatix.shared.A3DEnvVariables;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.concurrency.A3DGSTNChunck;
import net.torlatix.shared.constants.system.A3DSystemConstants;
import net.torlatix.shared.lang.Resources;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.log4j.Logger;

/**
 * Parallel task that launch sub processing java process and make IPC (Inter
 * Process Communication)
 * 
 */
public class A3DEngineParallelTask implements Callable<String> {

	protected transient Logger logger = Logger.getLogger(A3DEngineParallelTask.class.getName());

	public static final String CST_JAR_EXT = ".jar";

	/**
	 * Placeholder tokens that replaceVariables swaps in classpath file entries for osName,
	 * archDataModel and flavorUi.
	 */
	public static final String CST_A3D_PLTF = "A3DPLTF";
	public static final String CST_A3D_OSNAME = "A3DOSNAME";
	public static final String CST_A3D_FLAVOR = "A3DFLAVOR";

	public static final String CST_PLT_32B = "x86";
	public static final String CST_PLT_64B = "x86_64";

	public static final String CST_OS_WIN = "win32";
	public static final String CST_OS_LINUX = "linux";
	public static final String CST_OS_MAC = "macosx";

	public static final String CST_FLAV_WIN = "win32";
	public static final String CST_FLAV_COCOA = "cocoa";
	public static final String CST_FLAV_GTK = "gtk";

	/**
	 * Classpath resource read by copyRessourcesToDisk; each line not starting with '#' holds
	 * ';'-separated bundle paths.
	 */
	public static final String CST_ENGINE_CLASSPATH_FILE = "classpath_engine.cp";

	/**
	 * Nom du fichier à parser
	 */
	private String pFileName;

	/**
	 * Xmx size
	 */
	private String pXmx;

	/**
	 * Build geom indicator
	 */
	private String pBuildGeom;

	/**
	 * Provider d'evenement pour la serialization
	 */
	private IEngineProcessEvent serializationObsv;

	/**
	 * String buffer use to build the java launch classpath
	 */
	private StringBuffer classPathStgBuffer;

	/**
	 * Holds CST_PLT_32B or CST_PLT_64B once the constructor succeeds.
	 */
	private String archDataModel;

	private String osName;

	private String flavorUi;

	private String librarypath;

	/**
	 * Set only when isBatOrEclipseClassPath is false; otherwise it stays null and no boot folder
	 * is used.
	 */
	private String destBootFolder;

	/**
	 * Joined into a single argument for the child, so its position on the command line stays
	 * fixed.
	 */
	private List<String> extraParamList;

	/**
	 * Moves from INSTALLED to ERROR_INSTALL on a failed install, to ERROR_PROCESS just before
	 * launch, and to LAUNCHED when the child reports it has finished.
	 */
	private A3DEngineParallelTaskStatus currentStatus;

	/**
	 * Constructeur par défaut
	 */
	public A3DEngineParallelTask(IEngineProcessEvent serializationObsv, String pFileName,
		String pBuildGeom, List<String> extraParams) {
		this.setFileName(pFileName);
		this.setSerializationObsv(serializationObsv);
		// Set before installation so it stays INSTALLED on the natives path, where
		// initializeBootData copies nothing.
		this.setCurrentStatus(A3DEngineParallelTaskStatus.INSTALLED);
		this.setExtraParamList(extraParams);
		// With a null value getXmx falls back to DEFAULT_XMX until call() runs findBestXmxValue.
		this.setXmx(null);
		this.setBuildGeom(pBuildGeom);

		// A failure here is only logged, and fields not yet assigned stay null. If
		// classPathStgBuffer is null, call() then fails inside its try block and returns the
		// ERROR_PROCESS name.
		try {
			// Any system that A3DUtils reports as neither Windows nor Unix gets the macOS values.
			if (A3DUtils.isWindows()) {
				this.osName = CST_OS_WIN;
				this.flavorUi = CST_FLAV_WIN;
			} else if (A3DUtils.isUnix()) {
				this.osName = CST_OS_LINUX;
				this.flavorUi = CST_FLAV_GTK;
			} else {
				this.osName = CST_OS_MAC;
				this.flavorUi = CST_FLAV_COCOA;
			}
			// "32" or "unknown" map to x86 and any other value, e.g. "64", maps to x86_64. An
			// absent property makes equals throw, which the catch below logs.
			this.archDataModel = System.getProperty("sun.arch.data.model");
			this.archDataModel = (this.archDataModel.equals("32") || this.archDataModel.equals("unknown")) ? CST_PLT_32B
				: CST_PLT_64B;

			this.classPathStgBuffer = new StringBuffer();

			this.librarypath = System.getProperty("java.library.path");

			// Must run after classPathStgBuffer and librarypath are set, because it reads
			// librarypath and the copy step appends to the buffer.
			initializeBootData();

		} catch (Exception e) {
			logger.error("Erreur dans l'initialisation", e);
		}

	}

	/**
	 * Override du finalize
	 */
	protected void finalize() throws Throwable {
		this.pFileName = null;
		this.pXmx = null;
		this.serializationObsv = null;
		this.classPathStgBuffer = null;
		this.archDataModel = null;
		this.osName = null;
		this.flavorUi = null;
		this.librarypath = null;
		this.destBootFolder = null;
		this.currentStatus = null;

		if (extraParamList != null) {
			this.extraParamList.clear();
		}
		this.extraParamList = null;

		super.finalize();
	}

	/**
	 * Method use to initialize the java bootloader
	 */
	protected void initializeBootData() {
		// When the library path contains "natives", nothing is installed, classPathStgBuffer stays
		// empty and call() launches with -cp.
		if (!this.isBatOrEclipseClassPath()) {
			// Example: with VERSION empty the folder is the boot folder constant followed by
			// "DEV"; otherwise the constant followed by VERSION.
			this.destBootFolder = (A3DStringUtils.stringNotNullOrEmpty(A3DEnvVariables.VERSION) ? A3DEngineConstants.CST_ENGINE_BOOT_FOLDER
				+ A3DEnvVariables.VERSION
				: A3DEngineConstants.CST_ENGINE_BOOT_FOLDER + "DEV");
			// On ne garde la copie du répertoire que en prod
			if (!A3DStringUtils.stringNotNullOrEmpty(A3DEnvVariables.VERSION)) {
				// In DEV the folder is wiped so every start recopies all bundles, since the copy
				// methods skip files that already exist.
				try {
					FileUtils.deleteDirectory(new File(
						this.destBootFolder));
				} catch (IOException e) {
					logger.error("IMPOSSIBLE DE SUPPRIMER LE REPERTOIRE DE BOOT !!!",
						e);
				}
			}
			// Runs after destBootFolder is set because it keeps only that entry.
			this.cleanOldBootFolder();
			boolean res = copyRessourcesToDisk(this.destBootFolder,
				CST_ENGINE_CLASSPATH_FILE);

			this.setCurrentStatus(res ? A3DEngineParallelTaskStatus.INSTALLED
				: A3DEngineParallelTaskStatus.ERROR_INSTALL);

			if (!res) {
				// Removing a partly installed folder stops the skip-if-exists checks from reusing
				// an incomplete set on the next start.
				try {
					FileUtils.deleteDirectory(new File(
						this.destBootFolder));
				} catch (IOException e) {
					logger.error("IMPOSSIBLE DE SUPPRIMER LE REPERTOIRE DE BOOT !!!",
						e);
				}
			}
		}
	}

	/**
	 * Clean des anciennes fichier de boot inutile
	 */
	private void cleanOldBootFolder() {
		File[] subFolder;
		File mainRep = new File(A3DEngineConstants.CST_ENGINE_BOOT_FOLDER);
		if (!mainRep.exists()) {
			return;
		}

		subFolder = mainRep.listFiles();
		// Every entry under the boot root whose absolute path differs from destBootFolder,
		// ignoring case, is deleted; failures are logged and the loop continues.
		for (File cSubFldr : subFolder) {
			if (!cSubFldr.getAbsolutePath().equalsIgnoreCase(
				this.destBootFolder)) {
				try {
					FileUtils.deleteDirectory(cSubFldr);
				} catch (IOException e) {
					logger.error(
						"Impossible de supprimer l'ancien répertoire", e);
				}
			}
		}
	}

	/**
	 * Test si on est en classpath bat eclipse ou autre
	 * 
	 * @return
	 */
	private boolean isBatOrEclipseClassPath() {
		// A library path containing "natives" marks a launch where jars and natives are already on
		// the paths, so no boot folder is built.
		return ((A3DStringUtils.stringNotNullOrEmpty(this.librarypath) && this.librarypath.contains("natives")));
	}

	/**
	 * Remplace les variables d'environement
	 * 
	 * @param bundleNamePath
	 * @return
	 */
	private String replaceVariables(String bundleNamePath) {
		// Example on 64-bit Linux: "libs/ui-A3DFLAVOR-A3DOSNAME-A3DPLTF.jar" becomes
		// "libs/ui-gtk-linux-x86_64.jar". replaceAll treats the tokens as regexes, and they
		// contain no metacharacters.
		return bundleNamePath.replaceAll(CST_A3D_OSNAME, this.osName)
			.replaceAll(CST_A3D_PLTF, this.archDataModel)
			.replaceAll(CST_A3D_FLAVOR, this.flavorUi);
	}

	/**
	 * Methode copy JarBundle present in classpath engine file
	 * 
	 * @param destPath
	 * @param bundleNamePath
	 * @throws URISyntaxException
	 * @throws IOException
	 */
	private void copyJarBundle(String destPath, String bundleNamePath, int cpt,
		int max, A3DJMEProgressCenter progressCenter, String progressInstallMsg)
			throws URISyntaxException, IOException {

		// Empty entries, such as one after a trailing ';', are ignored.
		if (!A3DStringUtils.stringNotNullOrEmpty(bundleNamePath)) {
			return;
		}

		// An entry not ending in .jar loses everything after its last '/', so "libs/native/"
		// becomes "libs/native.jar". With no '/', substring throws and the whole copy loop in
		// copyRessourcesToDisk stops with res false.
		if (!bundleNamePath.endsWith(CST_JAR_EXT)) {
			bundleNamePath = bundleNamePath.substring(0,
				bundleNamePath.lastIndexOf("/"))
				+ CST_JAR_EXT;
		}

		bundleNamePath = replaceVariables(bundleNamePath);

		// Resolved through the context class loader; the destination mirrors the same relative
		// path under destPath.
		URL bundleUrl = Thread.currentThread().getContextClassLoader()
			.getResource(bundleNamePath);

		if (bundleUrl != null) {
			File destFile = new File(destPath + A3DSystemConstants.SEPARATOR
				+ bundleNamePath);
			File parentFolder = destFile.getParentFile();
			if (!parentFolder.exists()) {
				parentFolder.mkdirs();
			}
			// Existing files are never overwritten, so a progress event is sent only for real
			// copies; cpt and max are the entry's position and count on its line.
			if (!destFile.exists()) {
				progressCenter
					.onProgressionMessageEvent(new A3DGSTNChunck(
					progressInstallMsg, cpt, max));
				FileUtils.copyURLToFile(bundleUrl, destFile);
			}
		} else {
			// A missing bundle is only logged and does not change the install result.
			logger.error("Jar not found : " + bundleNamePath);
		}
	}

	/**
	 * Copie des jars et de la native du moteur dans le répertoire de boot<br/>
	 * Lecture d'un fichier listant les jars à copier
	 * 
	 * @param installPath
	 *            répertoire d'installation
	 * @param pFileName
	 *            nom du fichier à lire
	 */
	private boolean copyRessourcesToDisk(String installPath, String pFileName) {
		InputStream fis;
		BufferedReader reader;
		String line;
		String[] parts;
		int cptProg;
		int maxProg;
		boolean res = true;
		A3DJMEProgressCenter progressCenter = A3DJMEProgressCenter
			.getInstance();
		String progressInstallMsg = Resources.getString(
			"net.torlatix.jme_engine.jmecontroller.progressevents.componentInstall");

		fis = null;
		reader = null;
		try {
			// A missing resource yields null, the reader then fails with an exception, and the
			// outer catch sets res to false.
			fis = Thread.currentThread().getContextClassLoader()
				.getResourceAsStream(pFileName);
			reader = new BufferedReader(new InputStreamReader(fis));

			// Read File Line By Line
			while ((line = reader.readLine()) != null) {
				if (line.startsWith("#")) {
					continue;
				}

				// on decoupe la ligne
				parts = line.split(";");

				if (parts == null) {
					continue;
				}

				// Counters restart on each line, so for "a.jar;b.jar;c.jar" the events carry
				// positions 0, 1 and 2 out of 3.
				cptProg = 0;
				maxProg = parts.length;

				for (String cBootJar : parts) {
					// Backslashes become '/', because class loader resource names use '/'.
					this.copyJarBundle(installPath,
						cBootJar.replace("\\", "/"), cptProg, maxProg,
						progressCenter, progressInstallMsg);
					cptProg++;
				}

			}

			/**
			 * Copie du jar contenant cette classe s'il n'est pas encore
			 * présent
			 */
			if (!new File(installPath + A3DSystemConstants.SEPARATOR + "libs"
				+ A3DSystemConstants.SEPARATOR + "a3dengine.jar").exists()) {
				JarURLConnection jarConnection;
				JarFile jar;
				InputStream jarStream;
				OutputStream destStream;

				jarConnection = null;
				jar = null;
				jarStream = null;
				destStream = null;

				// Resource name of this class file; its URL uses the "jar" protocol only when the
				// class is loaded from an archive. Otherwise nothing is copied, the buffer stays
				// empty and call() uses -cp.
				String me = A3DEngineParallelTask.class.getName().replace(".",
					"/")
					+ ".class";
				URL dirURL = this.getClass().getClassLoader().getResource(me);
				if (dirURL.getProtocol().equals("jar")) {
					try {
						jarConnection = (JarURLConnection) dirURL
							.openConnection();
						jar = jarConnection.getJarFile();

						progressCenter
							.onProgressionMessageEvent(new A3DGSTNChunck(
							progressInstallMsg, 50, 100));

						copyJarFile(jar, new File(installPath
							+ A3DSystemConstants.SEPARATOR + "libs"
							+ A3DSystemConstants.SEPARATOR + "a3dengine.jar"));
						// A non-empty buffer is what switches call() to the -jar launch relative
						// to the libs folder.
						this.classPathStgBuffer.append("a3dengine.jar");
					} catch (Exception e) {
						res = false;
						logger.error("Erreur dans la lecture de l'archive", e);
					} finally {
						try {
							if (jarStream != null) {
								jarStream.close();
							}
							if (destStream != null) {
								destStream.close();
							}
							// The archive comes from the JarURLConnection; it is closed only when the
							// connection does not share it through caches.
							if (jar != null && !jarConnection.getUseCaches()) {
								jar.close();
							}
							jar = null;
							jarStream = null;
							destStream = null;
						} catch (IOException e) {
							logger.error(
								"Erreur dans la fermeture de l'archive", e);
							jar = null;
							jarStream = null;
							destStream = null;
						}
					}
				}
			} else {
				// An already installed jar still selects the -jar launch.
				this.classPathStgBuffer.append("a3dengine.jar");
			}

			String sDllName = "/ExDgnVectorize.dll";
			String pDllName = "ExDgnVectorize.dll";

			// Identity comparisons match because osName and archDataModel hold the same interned
			// literals assigned in the constructor. Example: 64-bit Linux selects
			// libExDgnVectorize64.so; Windows x86 keeps the default names.
			if (this.osName == "win32") {
				if (this.archDataModel == "x86_64") {
					sDllName = "/ExDgnVectorize64.dll";
					pDllName = "ExDgnVectorize64.dll";
				}
			} else if (this.osName == "linux") {
				if (this.archDataModel == "x86") {
					sDllName = "/libExDgnVectorize.so";
					pDllName = "libExDgnVectorize.so";
				} else {
					sDllName = "/libExDgnVectorize64.so";
					pDllName = "libExDgnVectorize64.so";
				}
			} else if (this.osName == "macosx") {
				if (this.archDataModel == "x86") {
					sDllName = "/libExDgnVectorize.dylib";
					pDllName = "libExDgnVectorize.dylib";
				} else {
					sDllName = "/libExDgnVectorize64.dylib";
					pDllName = "libExDgnVectorize64.dylib";
				}
			}

			// The native goes into libs, the folder that call() uses as java.library.path and
			// working directory in -jar mode.
			File temp = new File(installPath + A3DSystemConstants.SEPARATOR
				+ "libs" + A3DSystemConstants.SEPARATOR + pDllName);
			InputStream is = null;
			OutputStream fOs = null;

			if (!temp.exists()) {
				try {
					is = this.getClass().getResourceAsStream(sDllName);
					if (is == null) {
						throw new FileNotFoundException("File " + sDllName
							+ " was not found inside JAR.");
					}
					fOs = new FileOutputStream(temp);
					progressCenter
						.onProgressionMessageEvent(new A3DGSTNChunck(
						progressInstallMsg, 90, 100));
					IOUtils.copy(is, fOs);
				} catch (Exception e) {
					res = false;
					logger.error("Erreur dans la copie de la Native", e);
				} finally {
					// An exception thrown while closing reaches the outer catch, which sets res to
					// false.
					if (fOs != null) {
						fOs.close();
					}
					if (is != null) {
						is.close();
					}
					fOs = null;
					is = null;
				}
			}
		} catch (Exception e) {
			logger.error("Erreur dans la copie des jars du moteur", e);
			res = false;
		} finally {
			try {
				if (reader != null) {
					reader.close();
				}
				if (fis != null) {
					fis.close();
				}
			} catch (Exception ex) {
				logger.error("Erreur dans la fermeture des flux", ex);
			}

			// A final 100/100 progress event is sent whether or not the install succeeded.
			progressCenter.onProgressionMessageEvent(new A3DGSTNChunck(
				progressInstallMsg, 100, 100));
		}
		return res;
	}

	/**
	 * Copy a Jar to boot folder
	 * 
	 * @param jarFile
	 * @param destFile
	 * @throws IOException
	 */
	private void copyJarFile(JarFile jarFile, File destFile) throws IOException {

		// An existing target is kept as is. Entries are rewritten by name only; the given JarFile
		// is left open for its caller.
		if (destFile.exists()) {
			return;
		}

		File parentFolder = destFile.getParentFile();
		if (!parentFolder.exists()) {
			parentFolder.mkdirs();
		}

		// No manifest is passed here; a manifest entry in the source archive is copied like any
		// other entry.
		JarOutputStream jos = new JarOutputStream(new FileOutputStream(destFile));
		JarEntry entry;

		Enumeration<JarEntry> entries = jarFile.entries();
		while (entries.hasMoreElements()) {
			entry = entries.nextElement();
			InputStream is = jarFile.getInputStream(entry);
			jos.putNextEntry(new JarEntry(entry.getName()));
			byte[] buffer = new byte[4096]; // 4kb buffer
			int bytesRead = 0;
			while ((bytesRead = is.read(buffer)) != -1) {
				jos.write(buffer, 0, bytesRead);
			}
			is.close();
			jos.flush();
			jos.closeEntry();
		}
		jos.close();
	}

	/**
	 * Choose the Xmx value of the sub process in function of the file
	 * extension and of the data model.
	 */
	protected void findBestXmxValue() {
		// on regarde suivant l'extension du fichier
		if (this.getFileName().toLowerCase().endsWith(A3DFileExtension.IFC)) {
			// IFC files get 2048m on 64-bit and 1024m on 32-bit; other files get DEFAULT_XMX. The
			// == test matches because archDataModel holds the interned constant.
			this.setXmx(this.archDataModel == CST_PLT_64B ? "2048m" : "1024m");
		} else {
			this.setXmx(A3DEngineConstants.DEFAULT_XMX);
		}
	}

	/**
	 * Launch sub processing JVM and wait for IPC
	 */
	@Override
	public String call() throws Exception {

		// A failed install returns null without starting a process.
		if (this.getCurrentStatus() == A3DEngineParallelTaskStatus.ERROR_INSTALL) {
			return null;
		}

		File workDir = null;
		// Passed to the child as an argument. The return value is then replaced by
		// writeProcessOutput's result, which is null if no prefixed payload line arrives.
		String pSerName = UUID.randomUUID().toString();
		ProcessBuilder processBuilder = null;
		Process jsProcess = null;

		try {
			String bootJar;
			String classPath;
			String clCmd;
			// Example: after installation the buffer holds "a3dengine.jar", giving "-jar
			// a3dengine.jar" run from destBootFolder/libs. An empty buffer gives "-cp" with this
			// JVM's class path and no working directory.
			bootJar = this.classPathStgBuffer.toString();
			classPath = (A3DStringUtils.stringNotNullOrEmpty(bootJar)) ? bootJar
				: System.getProperty("java.class.path");
			clCmd = (A3DStringUtils.stringNotNullOrEmpty(bootJar)) ? "-jar"
				: "-cp";
			workDir = A3DStringUtils.stringNotNullOrEmpty(bootJar) ? new File(
				this.destBootFolder + A3DSystemConstants.SEPARATOR + "libs"
					+ A3DSystemConstants.SEPARATOR) : null;

			// The child runs on the same Java installation as this JVM.
			String path = System.getProperty("java.home")
				+ A3DSystemConstants.SEPARATOR + "bin"
				+ A3DSystemConstants.SEPARATOR + "java";

			// A null list is sent as the literal "null", so the child always receives the same
			// number of arguments.
			String extraParams = (this.getExtraParamList() != null ? A3DUtils
				.collectionToString(this.getExtraParamList()) : "null");

			processBuilder = null;

			this.findBestXmxValue();

			// The -cp form names A3DEngineSubParsingProcess as the main class explicitly; the -jar
			// form uses the main class declared in the archive.
			if (this.isBatOrEclipseClassPath()
				|| !A3DStringUtils.stringNotNullOrEmpty(bootJar)) {
				processBuilder = new ProcessBuilder(path,
					"-Djava.library.path="
						+ System.getProperty("java.library.path"),
					"-Xmx" + this.getXmx(), "-Xms128m", "-XX:NewRatio=3",
					"-XX:SurvivorRatio=6", "-XX:MinHeapFreeRatio=40",
					"-XX:MaxHeapFreeRatio=50", "-Dfile.encoding=UTF-8",
					"-Ddeployment.user.home="
						+ (A3DStringUtils.stringNotNullOrEmpty(System
							.getProperty("deployment.user.home")) ? System
							.getProperty("deployment.user.home") : ""),
					clCmd, classPath,
					A3DEngineSubParsingProcess.class.getName(),
					this.getFileName(), pSerName, extraParams,
					this.getBuildGeom());

			} else {
				// The library path points at libs, where copyRessourcesToDisk placed the native
				// library.
				processBuilder = new ProcessBuilder(path,
					"-Djava.library.path=" + workDir, "-Xmx" + this.getXmx(),
					"-Xms128m", "-XX:NewRatio=3", "-XX:SurvivorRatio=6",
					"-XX:MinHeapFreeRatio=40", "-XX:MaxHeapFreeRatio=50",
					"-Ddeployment.user.home="
						+ (A3DStringUtils.stringNotNullOrEmpty(System
							.getProperty("deployment.user.home")) ? System
							.getProperty("deployment.user.home") : ""),
					clCmd, classPath, this.getFileName(), pSerName, extraParams,
					this.getBuildGeom());
			}

			// Merging stderr into stdout lets one reader see every line, and the child cannot
			// stall on a full, unread error pipe.
			processBuilder.redirectErrorStream(true);
			// A null workDir makes the child inherit this process's current directory.
			processBuilder.directory(workDir);

			// Set before start so that only a SER_FINISHED line from the child can change it to
			// LAUNCHED; a child ending without that marker leaves ERROR_PROCESS.
			this.setCurrentStatus(A3DEngineParallelTaskStatus.ERROR_PROCESS);
			jsProcess = processBuilder.start();

			// Blocks until the child closes its output stream.
			pSerName = this.writeProcessOutput(jsProcess);
		} catch (Exception e) {
			logger.error("Erreur dans le lancement du processus", e);
			this.setCurrentStatus(A3DEngineParallelTaskStatus.ERROR_PROCESS);
			pSerName = A3DEngineParallelTaskStatus.ERROR_PROCESS.toString();
		} finally {

			if (jsProcess != null) {
				// Runs on every path, after reading has ended or after a launch failure.
				jsProcess.destroy();
			}
			jsProcess = null;
			processBuilder = null;
			System.gc();
		}
		return pSerName;
	}

	/**
	 * Methode d'écoute de l'output du programme<br/>
	 * Si l'output contient le préfix "A3DSERDATA=" alors on peut notifier la
	 * serialisation du fichier
	 * 
	 * @param pProcess
	 *            Process sur lequel s'accrocher
	 * @throws Exception
	 */
	private String writeProcessOutput(Process pProcess) throws Exception {
		String res = null;
		BufferedReader reader = null;
		String line = null;

		InputStreamReader tempReader = new InputStreamReader(
			new BufferedInputStream(pProcess.getInputStream()));
		reader = new BufferedReader(tempReader);

		while ((line = reader.readLine()) != null) {
			// Prefixes are tested in order and the first match wins. res keeps the payload of the
			// last data, semantic, progress or result line, which becomes the task's return value.
			if (line.startsWith(A3DEngineConstants.SER_DATA)) {
				// Notification de la demande de serialization
				res = line.replaceFirst(A3DEngineConstants.SER_DATA, "");
				this.getSerializationObsv().fireSerializedObjectGenerated(res);
				continue;
			} else if (line.startsWith(A3DEngineConstants.SER_SEMANTIC)) {
				res = line.replaceFirst(A3DEngineConstants.SER_SEMANTIC, "");
				this.getSerializationObsv().fireSerializedSemanticGenerated(
					res);
				continue;
			} else if (line.startsWith(A3DEngineConstants.SER_PROGRESS)) {
				// on recupere la progression
				res = line.replaceFirst(A3DEngineConstants.SER_PROGRESS, "");
				// Example: a payload of "3,10" fires fireProgressEvent(3, 10). A non-numeric part
				// throws NumberFormatException, which ends reading and makes call() return the
				// ERROR_PROCESS name.
				String[] data = res.split(",");
				this.getSerializationObsv().fireProgressEvent(
					Integer.parseInt(data[0]), Integer.parseInt(data[1]));

				continue;
			} else if (line.startsWith(A3DEngineConstants.SER_RES)) {
				// Résultat envoyé par le processus
				res = line.replaceFirst(A3DEngineConstants.SER_RES, "");
				continue;
			} else if (line.startsWith(A3DEngineConstants.SER_FINISHED)) {
				// The finished marker changes only the status and leaves res unchanged.
				this.setCurrentStatus(A3DEngineParallelTaskStatus.LAUNCHED);
				continue;
			} else if (A3DStringUtils.stringNotNullOrEmpty(line)) {
				// Any other non-empty child output is logged at info level.
				logger.info(line);
			}
		}
		return res;
	}

	/**
	 * @return the pFileName
	 */
	private String getFileName() {
		return this.pFileName;
	}

	/**
	 * @return the pXmx
	 */
	private String getXmx() {
		// Null or empty values fall back to DEFAULT_XMX, so the -Xmx argument is never left blank.
		return A3DStringUtils.stringNotNullOrEmpty(this.pXmx) ? this.pXmx
			: A3DEngineConstants.DEFAULT_XMX;
	}

	/**
	 * @return the currentStatus
	 */
	public A3DEngineParallelTaskStatus getCurrentStatus() {
		return currentStatus;
	}

	/**
	 * @return the extraParamList
	 */
	private List<String> getExtraParamList() {
		return extraParamList;
	}

	/**
	 * @param extraParamList
	 *            the extraParamList to set
	 */
	private void setExtraParamList(List<String> extraParamList) {
		this.extraParamList = extraParamList;
	}

	/**
	 * @param currentStatus
	 *            the currentStatus to set
	 */
	private void setCurrentStatus(A3DEngineParallelTaskStatus currentStatus) {
		this.currentStatus = currentStatus;
	}

	/**
	 * @param pFileName
	 *            the pFileName to set
	 */
	private void setFileName(String pFileName) {
		this.pFileName = pFileName;
	}

	/**
	 * @param pXmx
	 *            the pXmx to set
	 */
	private void setXmx(String pXmx) {
		this.pXmx = pXmx;
	}

	/**
	 * @return the pBuildGeom
	 */
	private String getBuildGeom() {
		return pBuildGeom;
	}

	/**
	 * @param pBuildGeom
	 *            the pBuildGeom to set
	 */
	private void setBuildGeom(String pBuildGeom) {
		this.pBuildGeom = pBuildGeom;
	}

	/**
	 * @return the serializationObsv
	 */
	protected IEngineProcessEvent getSerializationObsv() {
		return serializationObsv;
	}

	/**
	 * @param serializationObsv
	 *            the serializationObsv to set
	 */
	protected void setSerializationObsv(
		IEngineProcessEvent serializationObsv) {
		this.serializationObsv = serializationObsv;
	}
}
