package net.torlatix.gtp.editors.editorrequete.localDbManager;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import javax.swing.JOptionPane;

import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.shared.constants.system.A3DSystemConstants;

import org.apache.log4j.Logger;

/**
 * Opens the embedded Derby database kept in a local directory, and shuts it down.
 */
public class DerbyConnection {
    private static final Logger logger = Logger.getLogger(DerbyConnection.class);
    protected Connection derbyConnection; // Connection to a derby database
    protected String derbyDir;
    protected String url, disconnectUrl;
    protected String user, pass;
    protected String driver;

    /**
     * Attempt counter for getDerbyConnection, reset on every call.
     */
    private int tentatives = 0;

    public DerbyConnection() {
        try {
            // Load the Driver
            derbyDir = A3DSystemConstants.DERBY_DB_DIR + "localDb";
            user = "APP";
            pass = "DERBY_PASSWORD_PLACEHOLDER";
            driver = "org.apache.derby.jdbc.EmbeddedDriver";
            // Loads the embedded driver class so that DriverManager can resolve jdbc:derby URLs.
            Class.forName(driver).newInstance();

            // Start with embedded connection
            url = "jdbc:derby:";
            url += derbyDir;
            // create=true builds the database on first use, so a missing directory is not an
            // error.
            url += ";create=true;territory=fr_FR"; // If derbyConnection is not started, program not works !

            // On ferme le driver Derby à la fin du programme
            disconnectUrl = "jdbc:derby:";
            disconnectUrl += derbyDir;
            // Connecting to this URL shuts the embedded database down instead of opening a
            // connection.
            disconnectUrl += ";shutdown=true";
        } catch (Exception e) {
            // On failure the URLs may stay null, and later connections then fail.
            logger.error("Erreur dans la création de la base Derby", e);
        }
    }

    /**
     * Create a database connection and return it, retrying up to 10 times
     *
     * @return the connection, or null if every attempt failed
     */
    public Connection getDerbyConnection() {
        Connection res = null;
        // Each call gets its own 10 attempts.
        tentatives = 0;

        do {
            try {
                res = DriverManager.getConnection(url, user, pass);
            } catch (SQLException e) {
                logger.error("Tentative de création de la BDD Derby en erreur", e);
                res = null;
                try {
                    // Waits one second between attempts, so a call can block for about 10 seconds
                    // before returning null.
                    Thread.sleep(1000);
                } catch (Exception e1) {
                    logger.error(e1);
                }
            } finally {
                // Counted in finally so success and failure both use up an attempt.
                tentatives++;
            }

        } while (res == null && tentatives < 10);

        return res;
    }

    /**
     * Delete derby database
     *
     * @param showUiMsg  true if error msg must goes to UI, false for logger
     * @return true if database directory is completly destroyed, false overwise
     */
    public static boolean removeDatabaseDirectory(boolean showUiMsg) {
        // Deletes the whole Derby directory, not only the localDb database inside it.
        boolean res = DeleteUtil.deleteDirectory(new File(A3DSystemConstants.DERBY_DB_DIR));
        if(!res){
            if(showUiMsg){
                // The UI message mentions iReport resources, while the log message mentions Derby.
                JOptionPane.showMessageDialog(DeskTopFrame.getDesk(), "La suppression des ressources iReport a échoué.\nMerci de contacter l'administrateur.", "Erreur dans la suppression des ressources", JOptionPane.ERROR_MESSAGE);
            }else{
                logger.fatal("La suppression des ressources Derby a échoué");
            }
        }

        return res;
    }

    public void releaseDriver() {
        try {
            // A successful Derby shutdown is signalled by an SQLException, so getting one here is
            // the normal outcome.
            DriverManager.getConnection(disconnectUrl);
        } catch (SQLException e) {
            // The message ending in shutdown. marks the expected shutdown exception, and any other
            // SQLException is ignored too.
            if (e.getMessage().endsWith("shutdown.")) {
                // OK !
            } else {
                // Not logger !
            }
        } catch (Exception e) {
            // Only exceptions other than SQLException are logged.
            logger.error(e);
        }
    }

    public String getDerbyUrl() {
        return url;
    }

    public String getDerbyDriver() {
        return driver;
    }

    public String getUser() {
        return user;
    }

    public String getPass() {
        return pass;
    }
}
