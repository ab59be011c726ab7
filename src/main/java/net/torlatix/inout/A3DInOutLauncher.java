/*
 * Command-line and programmatic entry point for data import, export, diff, LDAP, enumeration,
 * statistics and contract imports. main checks the argument count, resolves the server address
 * into the shared A3DEnvVariables.SERVER and hands it to the facade factory. It then dispatches on
 * the first argument to a nomenclature import, a plain import or an export, and exits the JVM with
 * the status that process returns. Each static start*Interface method instead delegates to one of
 * the A3dInOut*Impl classes or DiffLauncher and turns the returned status string into an int
 * without exiting.
 */
package net.torlatix.inout;

import java.io.File;
import java.io.FileInputStream;
import java.util.Date;
import java.util.Properties;

import net.torlatix.factory.Factory;
import net.torlatix.inout.common.InOutUtils;
import net.torlatix.inout.common.connectors.A3dInOutImpl;
import net.torlatix.inout.specifics.mdp.xml.common.DiffLauncher;
import net.torlatix.inout.specifics.mindef.xml.importnomenclature.A3dInOutMinDefImpl;
import net.torlatix.inout.specifics.rivp.A3dInOutRivpImpl;
import net.torlatix.shared.A3DEnvVariables;
import net.torlatix.shared.constants.A3DConstants;
import net.torlatix.shared.constants.system.A3DSystemConstants;

import org.apache.log4j.Logger;

public class A3DInOutLauncher {

    /**
     * Operation names, compared case-insensitively with the first command-line argument.
     */
    private static final String IMPORT = "import";
    
    private static final String EXPORT = "export";

    /**
     * Exit codes are the status returned by the chosen process, parsed as an int, or 10 for a
     * wrong argument count, an unknown operation or any exception, including a status string that
     * is not a number.
     */
    public static void main(String[] args) {
        Logger logger = Logger.getLogger("net.torlatix.inout");
        // Eight arguments select a plain import or export; as the usage text lists, a ninth
        // carries the nomenclature properties file for an import or the temporary view type name
        // for an export.
        if (args.length != 8 && args.length != 9) {
            System.out
                    .println("Arguments incomplets : A3DInOutLauncher import(export) fichierMappage fichierDonnees userId fichierDeSortie niveauDeLog objRootId isUpdateObjRoot [fichierNomenclatureProperties pour l'import de nomenclature/nomDeLaVueTypeTemporaire pour l'export/ null dans les autres cas]");
        } else {
            try {
                // Without the login screen the server is the one named LOCAL in the user's
                // server.properties, as at login, or the default address.
                if (A3DEnvVariables.SERVER.equals("")) {
                    Properties servers = new Properties();
                    File serversFile = new File(A3DSystemConstants.USRDIR + "server.properties");
                    if (serversFile.exists()) {
                        FileInputStream in = new FileInputStream(serversFile);
                        try {
                            servers.load(in);
                        } finally {
                            in.close();
                        }
                    }
                    // When the file is absent the Properties stay empty, so getProperty falls back
                    // to the default server address.
                    A3DEnvVariables.SERVER = servers.getProperty(A3DConstants.DEFAULT_A3D_SERVER_NAME, A3DConstants.DEFAULT_A3D_SERVER);
                }
                Factory.getFacadeFactory().setServerAdress(A3DEnvVariables.SERVER);
                String NomenclatureProperties = null;
                // The ninth argument is used only for an import when it is not the text "null";
                // otherwise the nomenclature path stays null and a plain import runs.
                if (args.length==9){
                    NomenclatureProperties=(args[8].equals("null") || !args[0].equalsIgnoreCase(IMPORT)) ? null : args[8];
                }
                
                if(args[0].equalsIgnoreCase(IMPORT) ){
                    if(NomenclatureProperties != null){
                        // A nomenclature import uses only arguments 1 to 5 and the properties
                        // file; the root object id and its update flag are not passed.
                        System.exit(Integer.parseInt(new A3dInOutMinDefImpl().initiateImportNomenclatureProcess(args[1], args[2], args[3], true, args[4], args[5], NomenclatureProperties)));
                    }else{
                        // Only the exact lower-case text "true" sets the root update flag;
                        // anything else, including "TRUE", gives false.
                        System.exit(Integer.parseInt(new A3dInOutImpl().initiateImportProcess(args[1], args[2], args[3], true, args[4], args[5], args[6], args[7].equals("true") ? true : false, false, null)));
                    }
                }else if(args[0].equalsIgnoreCase(EXPORT)){
                    // The ninth argument is passed as is, even when it is the text "null", so an
                    // export needs nine arguments; with eight, reading it throws and the catch
                    // below ends with exit code 10.
                    System.exit(Integer.parseInt(new A3dInOutImpl().initiateExportProcess(args[1], args[2], args[3], true, args[4], args[5], args[8])));
                }else{
                    logger.error("Et la marmotte, elle met le chocolat dans le papier alu !");
                }
                // Reached only for an unknown operation, since each branch above leaves through
                // System.exit.
                System.exit(10);
            } catch (Exception e) {
                // Logs the trace with a timestamp built by InOutUtils, then falls through to exit
                // code 10.
                logger.fatal(InOutUtils.getTraceString(e, new Date()), e);
                e.printStackTrace();
            }
        }
        System.exit(10);
    }

    /**
     * Programmatic import with the same parameters as the command line; useLogger and
     * objRootUpdate are true only for the exact text "true", and the trailing false and null match
     * what main passes.
     */
    public static int startImportInterface(String mappDataPath, String sourceDataPath, String userId, String useLogger, String log4j,
            String logLevel, String objRootId, String objRootUpdate) {
        return Integer.parseInt(new A3dInOutImpl().initiateImportProcess(mappDataPath, sourceDataPath, userId, useLogger.equals("true"), log4j, logLevel, objRootId, objRootUpdate.equals("true"),
                false, null));
    }

    public static int startImportNomenclatureInterface(String mappDataPath, String sourceDataPath, String userId, String useLogger, String log4j,
            String logLevel, String nomenclatureProperties ) {
        // Unlike the other string flags in this class, useLogger is compared ignoring case, so
        // "TRUE" also enables logging.
        return Integer.parseInt(new A3dInOutMinDefImpl().initiateImportNomenclatureProcess(mappDataPath, sourceDataPath, userId, useLogger.equalsIgnoreCase("true"), log4j,
                logLevel, nomenclatureProperties ));
    }
    
    public static int startExportInterface(String mappDataPath, String destDataPath, String destDirectoryPath, String userId, String useLogger,
            String log4j, String logLevel, String viewTypeName) {
        // This export overload takes a destination directory besides the destination file, which
        // the command-line export does not pass.
        return Integer.parseInt(new A3dInOutImpl().initiateExportProcess(mappDataPath, destDataPath, destDirectoryPath, userId, useLogger.equals("true"), log4j, logLevel, viewTypeName));
    }

    public static int startImportEnumInterface(String sourceDataPath, String userId, String useLogger, String log4j, String logLevel,
            String workspaceId) {
        return Integer.parseInt(new A3dInOutImpl().initiateImportEnumProcess(sourceDataPath, userId, useLogger.equals("true"), log4j, logLevel,
                workspaceId));

    }

    public static int startPlanetDiffInterface(String mappingFile, String dataFolderPath, String diffPartialName, String logLevel, String logFile) {
        return Integer.parseInt(DiffLauncher.startPlanetDiff(mappingFile, dataFolderPath, diffPartialName, logLevel, logFile));
    }

    public static int startSIMADiffInterface(String mappingFile, String dataFolderPath, String diffPartialName, String logLevel, String logFile) {
        return Integer.parseInt(DiffLauncher.startSIMADiff(mappingFile, dataFolderPath, diffPartialName, logLevel, logFile));
    }
    
    /**
     * Takes its flags as real booleans, so no text comparison happens; null is always passed for
     * the argument between forDynamicVisualisation and whoHaveRight.
     */
    public static int startImportLDAPInterface(String mappDataPath, String propertyFile, String userId, boolean useLogger, String log4j,
            String logLevel, boolean forDynamicVisualisation, String whoHaveRight) {
        return Integer.parseInt(new A3dInOutImpl().initiateImportLDAPProcess(mappDataPath, propertyFile, userId, useLogger, log4j, logLevel,
                forDynamicVisualisation, null, whoHaveRight));
    }
    
    public static int startDiffInterface(String mappingFile, String dataMoins1, String data, String diffFile, String logLevel, String useLogger, String logFile) {
        // Passes useLogger, then logFile, then logLevel, an order different from this method's own
        // parameter list.
        return Integer.parseInt(new A3dInOutImpl().initiateDiffProcess(mappingFile, dataMoins1, data, diffFile, useLogger.equals("true"), logFile,logLevel));
    }

    public static int startExpDiffInterface(String mappingExp, String mappingDif, String dataFolderPath, String diffPartialName, String logLevel,
            String logFile, String userId) {
        return Integer.parseInt(DiffLauncher.startExpDiff(mappingExp, mappingDif, dataFolderPath, diffPartialName, logLevel, logFile,userId));
    }

    public static int startImpDiffInterface(String mappingImp, String dataFolderPath, String diffPartialName, String logLevel, String logFile,
            String userId) {
        return Integer.parseInt(DiffLauncher.startImpDiff(mappingImp, dataFolderPath, diffPartialName, logLevel, logFile, userId));
    }
    
    public static int startXmlStatInterface(String mapping, String data, String log) {
        return Integer.parseInt(new A3dInOutImpl().initiateXmlStatProcess(mapping, data, log));
    }
    
    public static int startImportUlisContractInterface(String mappingFile, String dataFile, String userId, String useLogger, String logFile, String logLevel) {
        return Integer.parseInt(new A3dInOutRivpImpl().initiateImportUlisContract(mappingFile, dataFile, userId, useLogger.equals("true"), logFile, logLevel));
    }

    
}
