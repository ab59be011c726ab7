package net.torlatix.utils;

import java.io.PrintStream;

import org.apache.log4j.Logger;

/**
 * Permet d'afficher une liste de traces en retrouvant la chaîne d'invocation des fonctions grace aux traces d'exécutions juste après votre invocation.
 * <p>
 * Utiliser Debug.bp() ou Debug.bp("Important warning") en début de fonction.
 */
public class Debug {
    
    /** To log informations. */
    private static final Logger logger = Logger.getLogger(Debug.class);

    /**
     * Every trace goes to this stream; setOutput changes it for all callers.
     */
    private static PrintStream out = System.out;

    /**
     * Affiche la classe, la méthode et la ligne de l'appelant.
     */
    public final static void bp() {
        // The Throwable exists only to capture the stack; it is never thrown.
        Throwable t = new Throwable();
        
        try {
            StackTraceElement[] elts = t.getStackTrace();
            // Index 0 is this method, so 1 is the direct caller.
            StackTraceElement invoker = elts[1];
            msg(invoker.getClassName(), invoker.getMethodName(), invoker.getLineNumber(), null);
        } catch (IndexOutOfBoundsException e) {
            logger.debug("Debug trace error");
        }
    }

    /**
     * Affiche l'appelant situé {@code level} niveaux plus haut dans la pile, avec un message.
     *
     * @param level
     *
     * @param msg
     */
    public final static void bp(int level, String msg) {
        Throwable t = new Throwable();
        
        try {
            StackTraceElement[] elts = t.getStackTrace();
            // A level of 0 means the direct caller, 1 means its caller, and so on; a level past
            // the stack depth is caught below.
            StackTraceElement invoker = elts[1 + level];
            msg(invoker.getClassName(), invoker.getMethodName(), invoker.getLineNumber(), msg);
        } catch (IndexOutOfBoundsException e) {
            logger.debug("Debug trace error");
        }
    }

    /**
     * Affiche l'appelant avec un message.
     *
     * @param msg
     */
    public final static void bp(Object msg) {
        Throwable t = new Throwable();
        
        try {
            StackTraceElement[] elts = t.getStackTrace();
            StackTraceElement invoker = elts[1];
            msg(invoker.getClassName(), invoker.getMethodName(), invoker.getLineNumber(), (msg == null) ? "" : msg.toString());
        } catch (IndexOutOfBoundsException e) {
            logger.debug("Debug trace error");
        }
    }

    /**
     * DBP in DESCENDING ORDER
     * Affiche les informations dans l'ordre inverse de la méthode bp pour se ressembler aux traces de l'erreur dans l'ordre inverse.
     */
    public final static void dbp() {
        Throwable t = new Throwable();
        
        try {
            StackTraceElement[] elts = t.getStackTrace();
            // The loop goes from the outermost frame down to index 1 and skips index 0, which is
            // this method.
            for (int i = elts.length - 1; i > 0; i--) {
                StackTraceElement elt = elts[i];
                
                String clz = elt.getClassName();
                // Only frames from java. and javax. classes are hidden; the separator is still
                // tied to index 1, so a filtered last frame can leave a trailing arrow.
                if (!clz.startsWith("java.") && !clz.startsWith("javax.")) {
                    msg(elt.getClassName(), elt.getMethodName(), elt.getLineNumber(), null);
                    
                    // msg uses println, so the arrows appear at the start of the following line,
                    // not between entries on one line.
                    if (i != 1) {
                        out.print(" -> ");
                    }
                }
            }
        } catch (IndexOutOfBoundsException e) {
            logger.debug("Debug trace error");
        }
    }
    
    /**
     * Permet d'afficher les Class:Fonction ainsi que l'objet de la classe.
     * 
     * @param classInstance
     * 
     * @param functionName 
     */
    public final static void fct(Object classInstance, String functionName) {
        logger.debug(classInstance.getClass().getName() + "::" + functionName);
    }

    /**
     * Affiche l'output utilisé.
     *
     * @return
     */
    public final static PrintStream getOutput() {
        return out;
    }

    /**
     * JAVA DBP
     * Permet de debugger n'importe quelle classe java.
     */
    public final static void jdbp() {
        Throwable t = new Throwable();
        
        try {
            StackTraceElement[] elts = t.getStackTrace();
            // Same as dbp but without the filter, so JDK frames are included.
            for (int i = elts.length - 1; i > 0; i--) {
                StackTraceElement elt = elts[i];
                msg(elt.getClassName(), elt.getMethodName(), elt.getLineNumber(), null);
                
                if (i != 1) {
                    out.print(" -> ");
                }
            }
        } catch (IndexOutOfBoundsException e) {
            logger.debug("Debug trace error");
        }
    }

    public static void main(String[] args) {
        toto();
    }

    /**
     * Écrit une ligne de trace sur la sortie courante.
     *
     * @param clz
     *
     * @param fct
     *
     * @param line
     *
     * @param msg
     */
    protected final static void msg(String clz, String fct, int line, String msg) {
        if (msg == null) {
            out.println("[DEBUG] " + clz + "." + fct + "(" + line + ")");
        } else {
            out.println("[DEBUG] " + clz + "." + fct + "(" + line + ") :: " + msg);
        }
    }

    /**
     * Définit la sortie utilisée ; System.out si null.
     *
     * @param output
     */
    public final static void setOutput(PrintStream output) {
        // Passing null goes back to standard output, so out is never null.
        out = (output == null) ? System.out : output;
    }

    /**
     * Exemple de fonction pour le test.
     */
    public static void toto() {
        dbp();
    }

    public static void toto(int i) {
        bp("youhou");
    }
}
