package net.torlatix.no.server.dao.impl;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.log4j.Logger;

/**
 * Contient un id pour gérer la transaction, une ou plusieurs connexions à la bdd et un entier pour compter
 * les transactions imbriquées.
 */
public class Transaction {

	/**
	 * The nesting counter starts at -1 so the first begin() brings it to 0, the outermost level.
	 */
	private static Logger logger = Logger.getLogger(Transaction.class);
    /**
     * Id de la transaction
     */
    private String txId;
    /**
     * Connexions de bdd gérées par la transaction, par schéma
     */
    private Map<String, Connection> conHolder;
    /**
     * Entier servant à comptabiliser les transactions imbriquées.
     */
    private int transactionCallCount;
    
    /**
     * Constructeur.
     * @param transactionId l'id de la transaction
     */
    public Transaction(String transactionId) {
        this.txId = transactionId;
        transactionCallCount = -1;
    }

    public String getId() {
        return txId;
    }

    /**
     * Valide les requetes sur les connexions liées
     * à la transaction courante.
     * @return true si la transaction a été validée, false si seule une transaction imbriquée a été terminée.
     */
    public boolean commit() {
        // A nested level only decrements the counter; the connections are committed solely when
        // the outermost level ends.
        if( transactionCallCount > 0 ) {
            transactionCallCount--;
            logger.debug(getStringTransactionCallCount() + "Commit transaction (id=" + txId + "), transaction imbriqu\u00e9e = " + ( transactionCallCount + 1 ));
            return false;
        }
        
        if( conHolder == null ) {
            return true;
        }
        
        Entry<String, Connection> entry;
        Connection con;
        String schema;
        for (Iterator<Entry<String, Connection>> it = conHolder.entrySet().iterator(); it.hasNext();) {
            entry = it.next();
            con = entry.getValue();
            schema = entry.getKey();
            try {
                // A failed commit on one schema is printed and the loop continues with the other
                // schemas, and the method still returns true.
                con.commit();
                if (logger.isDebugEnabled()) logger.debug("Commit de la transaction (id=" + txId +"), connection (schema=" + schema + ")");
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        
        return true;
    }

    /**
     * Annule les requetes sur les connexions liées
     * à la transaction courante.
     * @return true si la transaction a été annulée, false si seule une transaction imbriquée a été terminée.
     */
    public boolean rollback() {
        // Same nesting rule as commit: only the outermost level rolls back the connections.
        if( transactionCallCount > 0 ) {
            transactionCallCount--;
            if (logger.isDebugEnabled()) logger.debug(getStringTransactionCallCount() + "Rollback transaction (id=" + txId + ") transaction imbriqu\u00e9e = " + ( transactionCallCount + 1 ));
            return false;
        }
        
        if( conHolder == null ) {
            return true;
        }
        
        Entry<String, Connection> entry;
        Connection con;
        String schema;
        for (Iterator<Entry<String, Connection>> it = conHolder.entrySet().iterator(); it.hasNext();) {
            entry = it.next();
            con = entry.getValue();
            schema = entry.getKey();
            try {
                con.rollback();
                if (logger.isDebugEnabled()) logger.debug("Rollback de la transaction (id=" + txId + "), connection (schema=" + schema + ")");
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        
        return true;
    }
    
    /**
     * Retourne une connexion pour le schéma donné liée à la transaction
     * @param nomSchema Schéma concerné.
     * @param link La connexion.
     * @return Connection
     */
    public Connection get(String nomSchema, LinkH2 link) {
        Connection con;
        
        if(conHolder == null) {
            // The holder is the map shared through DaoNomadeImpl, so all transactions see and
            // reuse the same connections per schema.
            conHolder = DaoNomadeImpl.conHolder;
        }
        
        con = conHolder.get(nomSchema);
        if( con == null ) {
        	logger.debug("Cr\u00e9ation d'une nouvelle connexion ...");
            con = link.getConnexion();

            try {
                // Auto-commit is turned off so the writes stay pending until the outermost commit
                // or rollback.
                con.setAutoCommit(false);
                logger.debug("Connexion cr\u00e9\u00e9e = " + link.getLogin() + ", con = " + con);
            } catch (SQLException e) {
                e.printStackTrace();
            }
            conHolder.put(nomSchema, con);        
        } else {
        	if (logger.isDebugEnabled()) logger.debug("Utilisation d'une connexion existante " + link.getLogin() + ", con = " + con );
        }
        
        return con;
    }

    /**
     * Indique que l'on entre dans une transaction imbriquée.
     */
    public void begin() {
        transactionCallCount++;
        
        if (logger.isDebugEnabled()) logger.debug(getStringTransactionCallCount() + "D\u00e9but de la transaction (id=" + txId + "), transaction imbriqu\u00e9e = " + transactionCallCount);
    }

    /**
     * Réinitialise tous les attributs de la classe.
     */
    public void reset() {
        transactionCallCount = -1;
        if (conHolder != null) {
            // Clearing empties the shared holder, so other users of that map lose their cached
            // connections too.
            conHolder.clear();
        }
        
        txId = null;
    }

    /**
     * Retourne une chaine de caracteres pour un entier servant à comptabiliser les transactions imbriquées.
     * @return String
     */
    private String getStringTransactionCallCount() {
        StringBuffer sb = new StringBuffer();

        // Gives two dashes per nesting level, e.g. level 2 gives "----  ", to indent log lines.
        for (int i = 0; i < transactionCallCount; i++) {
            sb.append("--");
        }
        sb.append("  ");
        
        return sb.toString();
    }
}
