package net.brarevik.core.panel;

import java.awt.Color;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JTextPane;
import javax.swing.text.Document;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;

import net.brarevik.core.commons.CommonsConstants;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Logger qui permet d'afficher les logs en plus dans une interface graphique.
 * 
 */
public class TextPaneLogger implements Log {

    /** Date format */
    static final String DEF_DATE_FORMAT_GUI = "HH:mm:ss";

    /**
     * Shared static SimpleDateFormat; that class is not thread safe, so concurrent calls to
     * traceGUI from several threads can garble the timestamps.
     */
    public static final SimpleDateFormat SDF = new SimpleDateFormat(DEF_DATE_FORMAT_GUI);

    /**
     * Logger
     */
    private final Log logger = LogFactory.getLog(TextPaneLogger.class);

    /**
     * JTextPane de l'IHM
     */
    private final JTextPane guiLog;

    /**
     * Constructeur
     * 
     * @param guiLog
     *            JTextPane de l'IHM
     */
    public TextPaneLogger(JTextPane guiLog) {
        // The styles must be registered on the pane before any trace, because traceGUI looks them
        // up by name.
        this.guiLog = guiLog;
        initStylesForTextPane(guiLog);
    }

    /**
     * Efface la fenêtre de logs de l'application
     */
    public void clearGUI() {
        try {
            Document doc = guiLog.getDocument();
            doc.remove(0, doc.getLength());
        } catch (Exception e) {
            // A failure here goes through error() and so tries to write to the pane it could not
            // clear.
            error("Unable to clear GUI", e);
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.apache.commons.logging.Log#debug(java.lang.Object)
     */
    public void debug(Object message) {
        logger.debug(message);
        // Each level logs to the commons logger first, then appends to the pane with a style that
        // depends on the level.
        traceGUI(formatMessage(message), "Message");
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.apache.commons.logging.Log#debug(java.lang.Object,
     * java.lang.Throwable)
     */
    public void debug(Object message, Throwable t) {
        logger.debug(message, t);
        traceGUI(formatMessageAndError(message, t), "MessageWithError");
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.apache.commons.logging.Log#error(java.lang.Object)
     */
    public void error(Object message) {
        logger.error(message);
        traceGUI(formatMessage(message), "Error");
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.apache.commons.logging.Log#error(java.lang.Object,
     * java.lang.Throwable)
     */
    public void error(Object message, Throwable t) {
        logger.error(message, t);
        traceGUI(formatMessageAndError(message, t), "Error");
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.apache.commons.logging.Log#fatal(java.lang.Object)
     */
    public void fatal(Object message) {
        // Fatal messages use the same red italic "Error" style as errors.
        logger.fatal(message);
        traceGUI(formatMessage(message), "Error");
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.apache.commons.logging.Log#fatal(java.lang.Object,
     * java.lang.Throwable)
     */
    public void fatal(Object message, Throwable t) {
        logger.fatal(message, t);
        traceGUI(formatMessageAndError(message, t), "Error");
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.apache.commons.logging.Log#info(java.lang.Object)
     */
    public void info(Object message) {
        logger.info(message);
        traceGUI(formatMessage(message), "Title");
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.apache.commons.logging.Log#info(java.lang.Object,
     * java.lang.Throwable)
     */
    public void info(Object message, Throwable t) {
        logger.info(message, t);
        traceGUI(formatMessageAndError(message, t), "TitleWithError");
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.apache.commons.logging.Log#trace(java.lang.Object)
     */
    public void trace(Object message) {
        // Trace messages share the bold "Title" style with info.
        logger.trace(message);
        traceGUI(formatMessage(message), "Title");
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.apache.commons.logging.Log#trace(java.lang.Object,
     * java.lang.Throwable)
     */
    public void trace(Object message, Throwable t) {
        logger.trace(message, t);
        traceGUI(formatMessageAndError(message, t), "TitleWithError");
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.apache.commons.logging.Log#warn(java.lang.Object)
     */
    public void warn(Object message) {
        logger.warn(message);
        traceGUI(formatMessage(message), "Warning");
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.apache.commons.logging.Log#warn(java.lang.Object,
     * java.lang.Throwable)
     */
    public void warn(Object message, Throwable t) {
        logger.warn(message, t);
        traceGUI(formatMessageAndError(message, t), "WarningWithError");
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.apache.commons.logging.Log#isDebugEnabled()
     */
    public boolean isDebugEnabled() {
        // The enabled checks only reflect the underlying logger; the pane receives every message
        // whatever these return.
        return logger.isDebugEnabled();
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.apache.commons.logging.Log#isErrorEnabled()
     */
    public boolean isErrorEnabled() {
        return logger.isErrorEnabled();
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.apache.commons.logging.Log#isFatalEnabled()
     */
    public boolean isFatalEnabled() {
        return logger.isFatalEnabled();
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.apache.commons.logging.Log#isInfoEnabled()
     */
    public boolean isInfoEnabled() {
        return logger.isInfoEnabled();
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.apache.commons.logging.Log#isTraceEnabled()
     */
    public boolean isTraceEnabled() {
        return logger.isTraceEnabled();
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.apache.commons.logging.Log#isWarnEnabled()
     */
    public boolean isWarnEnabled() {
        return logger.isWarnEnabled();
    }

    /**
     * Formate un message et une erreur et les retourne sous la forme d'une chaîne
     * de caractères
     * 
     * @param message
     *            message à formater
     * @param throwable
     *            erreur à formater
     * @return message formaté
     */
    private String formatMessageAndError(Object message, Throwable throwable) {
        // Message, line separator, then the full stack trace, all shown in one style.
        return formatMessage(message) + CommonsConstants.LS + formatError(throwable);
    }

    /**
     * Formate un message et le retourne sous la forme d'une chaine de caractères
     * 
     * @param message
     *            message à formater
     * @return message formaté
     */
    private String formatMessage(final Object message) {
        // String.valueOf turns a null message into the text "null" rather than throwing.
        return String.valueOf(message);
    }

    /**
     * Formate une erreur et la retourne sous la forme d'une chaine de caractères
     * 
     * @param throwable
     *            erreur à formater
     * @return message formaté
     */
    private String formatError(final Throwable throwable) {
        StringWriter sw = new StringWriter();
        PrintWriter tp = new PrintWriter(sw);
        // A null throwable makes this throw NullPointerException, which the callers do not catch.
        throwable.printStackTrace(tp);
        return sw.toString();
    }

    /**
     * Trace le message donné dans l'interface graphique. Attribue un style au message tracé en fonction de son importance
     * 
     * @param msg
     *            message à tracer
     * @param typeMsg
     *            nom du style à appliquer au message :
     *            <ul>
     *            <li>MessageWithError</li>
     *            <li>Message</li>
     *            <li>Error</li>
     *            <li>Warning</li>
     *            <li>WarningWithError</li>
     *            <li>Title</li>
     *            <li>TitleWithError</li>
     *            </ul>
     */
    private void traceGUI(String msg, String typeMsg) {

        try {
            Document doc = guiLog.getDocument();
            // The timestamp is always written in the "Message" style, then the text in the
            // requested style; for example "14:03:07: " followed by the message.
            doc.insertString(doc.getLength(), SDF.format(new Date()) + ": ", guiLog.getStyle("Message"));
            // An unknown style name gives a null style from getStyle, and the text is inserted
            // without attributes.
            doc.insertString(doc.getLength(), msg + System.getProperty("line.separator"), guiLog.getStyle(typeMsg));
            // Moving the caret to the end scrolls the pane to the newest line.
            guiLog.setCaretPosition(guiLog.getDocument().getLength());

        } catch (Exception e) {
            // Failures are only sent to the commons logger, which avoids recursing into the pane.
            logger.error("Unable to trace GUI", e);
        }
    }

    /**
     * Initialise les styles de la JTextPane pour l'affichage des erreurs
     * 
     * @param textPane
     *            JTextPane que l'on souhaite configurer
     */
    private void initStylesForTextPane(final JTextPane textPane) {
        // The shared default style is the parent of "Message", so every style below inherits from
        // it.
        Style def = StyleContext.getDefaultStyleContext().getStyle(StyleContext.DEFAULT_STYLE);

        Style regular = textPane.addStyle("Message", def);
        // Setting the font on def after "Message" is created still applies, since styles resolve
        // through their parent; this also changes the shared default style.
        StyleConstants.setFontFamily(def, "Dialog");

        // All the other styles derive from "Message"; each one adds only italic, bold or a colour.
        Style s = textPane.addStyle("Error", regular);
        StyleConstants.setItalic(s, true);
        StyleConstants.setForeground(s, Color.red);

        s = textPane.addStyle("MessageWithError", regular);
        StyleConstants.setItalic(s, true);

        s = textPane.addStyle("TitleWithError", regular);
        StyleConstants.setItalic(s, true);
        StyleConstants.setBold(s, true);

        s = textPane.addStyle("Title", regular);
        StyleConstants.setBold(s, true);

        s = textPane.addStyle("WarningWithError", regular);
        StyleConstants.setItalic(s, true);
        // The warning colour is the RGB value 255,117,115, a light red, shared by both warning
        // styles.
        StyleConstants.setForeground(s, new Color(255, 117, 115));
        
        s = textPane.addStyle("Warning", regular);
        StyleConstants.setForeground(s, new Color(255, 117, 115));
    }

}
