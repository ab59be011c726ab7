package net.torlatix.inout.common.importcommon;

import java.util.HashMap;
import java.util.Map;

import net.torlatix.inout.common.interfaces.IA3dDatabaseConnector;
import net.torlatix.inout.common.interfaces.imports.objects.INodeDataImport;
import net.torlatix.inout.common.logs.manager.importdata.ManagerLogErrorImportData;
import net.torlatix.inout.common.logs.manager.importdata.ManagerLogImportData;
import net.torlatix.inout.common.logs.manager.importdata.ManagerLogWarningImportData;
import net.torlatix.inout.common.logs.objects.importdata.ErrorIntegration;
import net.torlatix.inout.common.logs.objects.importdata.WarningIntegration;
import net.torlatix.inout.common.mapping.MappingConstants;

import org.apache.log4j.Logger;

/**
 * Represents an active transaction (on import process).
 */
public class Transaction<T> implements MappingConstants {

    /** Logger */
    private Logger logger = Logger.getLogger(Transaction.class);

    /** Validation parameter : successful. */
    public static final String OK = "r\u00e9ussie";

    /** Validation parameter : unsuccessful. */
    public static final String KO = "\u00e9chou\u00e9e";

    /** List of nodes modified during the transaction. */
    private HashMap<String, INodeDataImport<T>> listNode = new HashMap<String, INodeDataImport<T>>();

    /** Object managing the logs generations */
    private ManagerLogImportData log = null;

    /**
     * Counts errors since the last start; any value above zero makes the transaction fail in end.
     */
    private int nbErrorTransaction = 0;

    /**
     * Set by start and cleared by end. Nothing here stops addNode or addError from being called
     * while closed.
     */
    private boolean isOpen = false;

    /**
     * When true, the database is never asked to start, commit or roll back, whatever
     * useTransaction says.
     */
    private boolean isForDynamicVisualisation = true;

    private IA3dDatabaseConnector dbConnector = null;

    /**
     * Fixed at construction; together with isForDynamicVisualisation it decides whether the
     * connector's transaction calls are made.
     */
    private final boolean useTransaction;

    /**
     * @param connector the database connector
     * @param isForDynamicVisualisation if true, no database transaction is used
     * @param transactionDesativated if true, no database transaction is used
     */
    public Transaction(IA3dDatabaseConnector connector, boolean isForDynamicVisualisation, boolean transactionDesativated) {
        super();
        this.dbConnector = connector;
        this.isForDynamicVisualisation = isForDynamicVisualisation;
        // The flag is stored inverted, so true here means the database transaction calls are made.
        useTransaction = !transactionDesativated;
    }

    /**
     * Retrieves to the error log and warning logs
     * 
     * @return the logs
     */
    public ManagerLogImportData getLog() {
        return log;
    }

    /**
     * @return the nbErrorTransaction
     */
    public int getNbErrorTransaction() {
        return nbErrorTransaction;
    }

    /**
     * @return the isOpen
     */
    public boolean isOpen() {
        return isOpen;
    }

    /**
     * ends the current transaction. The data is imported or not according to the transaction state.
     * 
     * @param error
     *            indicates whether the transaction is in error
     * @return a Map with a single entry, keyed by OK or KO according to the transaction state, holding the nodes
     *         of the transaction.
     */
    public Map<String, Map<String, INodeDataImport<T>>> end(boolean error) {
        // A transaction succeeds only if the caller reports no error and no error was recorded
        // through addError.
        boolean ok = !error && this.isValid();

        Map<String, Map<String, INodeDataImport<T>>> resultMap = new HashMap<String, Map<String, INodeDataImport<T>>>();

        if (ok) {
            // The live node map is returned, not a copy; a later start replaces the field, but
            // clean empties this same map.
            resultMap.put(Transaction.OK, this.listNode);
            if (!this.isForDynamicVisualisation && useTransaction) {
                // Commit and rollback happen only when start opened a database transaction under
                // the same two flags, so the calls stay paired.
                this.dbConnector.commitTransaction();
            }
        } else {
            resultMap.put(Transaction.KO, this.listNode);
            if (!this.isForDynamicVisualisation && useTransaction) {
                this.dbConnector.rollbackTransaction();
            }
        }
        // This runs after the commit or rollback, so if the connector throws, the transaction is
        // still marked open.
        isOpen = false;
        return resultMap;
    }

    /**
     * Opens a transaction
     * 
     * @param log
     *            the object managing the error and warning logs
     */
    public void start(ManagerLogImportData log) {
        // The log must be set before addError or addWarning, which cast and use it without a null
        // check.
        this.log = log;
        nbErrorTransaction = 0;
        this.isOpen = true;
        // A new map is created rather than clearing the old one, so a map already returned by end
        // stays intact.
        this.listNode = new HashMap<String, INodeDataImport<T>>();

        // Start a database transaction
        if (!this.isForDynamicVisualisation && useTransaction) {
            this.dbConnector.startTransaction();
        }
    }

    /**
     * Adds the error passed as a parameter to the transaction's error log. Increments the number of errors during the
     * transaction.
     * 
     * @param erreur
     *            an error on data to add to the log
     */
    public void addError(ErrorIntegration<T> erreur) {
        ((ManagerLogErrorImportData) log.getErrorLogManager()).ajouterErreurDonnees(erreur);
        // Each call counts once, even if the same error is added twice.
        nbErrorTransaction++;
    }

    /**
     * Adds a warning to the log.
     * 
     * @param warning
     *            a warning to add to the log
     */
    public void addWarning(WarningIntegration<T> warning) {
        ((ManagerLogWarningImportData) log.getWarningLogManager()).ajouterWarningsIntegration(warning);
    }

    /**
     * Adds a node to the list of nodes modified during the transaction.
     * 
     * @param node
     */
    public void addNode(INodeDataImport<T> node) {
        // Keys are the string form of getId; a node with the same id replaces the earlier one, and
        // a null id becomes the key "null".
        listNode.put(node.getId() + "", node);
    }

    /**
     * Prints the transaction's log
     */
    protected void printLog(boolean valid) {

        logger.info("Transaction " + (valid ? "valid\u00e9e" : "annul\u00e9e"));
        logger.info("Liste des noeuds concern\u00e9s ");
        // Display the nodes modified by the transaction
        for (INodeDataImport<T> node : listNode.values()) {
            logger.info("   " + node.makeLocation());
        }
        logger.info("");
    }

    /**
     * Indicates whether the transaction was correctly executed, based on the number of errors.
     * 
     * @return true if the transaction is valid.
     */
    public boolean isValid() {
        return nbErrorTransaction == 0;
    }

    /**
     * @return the number of nodes in the transaction
     */
    public int getListNodeSize() {
        return listNode.size();
    }

    /**
     * Releases all references and cleans every node; the instance cannot be used afterwards.
     */
    public void clean() {
        log = null;
        logger = null;
        dbConnector = null;
        // listNode is null after an earlier clean; this check lets clean run twice.
        if (listNode != null) {
            for (INodeDataImport<?> node : listNode.values()) {
                node.clean();
            }
            listNode.clear();
        }
        listNode = null;
    }

}
