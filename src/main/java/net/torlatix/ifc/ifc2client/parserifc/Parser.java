/*
 * Reads an IFC STEP file in three passes and loads its DATA section into the shared SDDIfc store,
 * reporting progress to observers. parse first runs initParsing on the source to check the
 * ISO-10303-21 tag and pick the schema. createTmpFile then copies the file to tmp.ifc under USRDIR
 * with one record per line and builds a new SDDIfc sized by the semicolon count. Finally
 * startParsing tokenizes the copy and calls tokenTreament for each token, building one IfcData per
 * #id record. The tokenizer, the parenthesis depth, the current record and the buffer of nested
 * values are fields shared by startParsing and the recursive tokenTreament, so these steps must
 * run in that order.
 */
package net.torlatix.ifc.ifc2client.parserifc;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.CharArrayWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.StreamTokenizer;
import java.util.Observable;

import net.torlatix.ifc.ErrorConstants;
import net.torlatix.ifc.ifc2client.IfcData;
import net.torlatix.ifc.ifc2client.SDDIfc;
import net.torlatix.ifc.utils.IfcStringCodec;
import net.torlatix.shared.constants.system.A3DSystemConstants;

import org.apache.log4j.Logger;

/**
 * Observers receive an Integer progress value, sent from tokenTreament at the end of every
 * modulo-th record.
 */
public class Parser extends Observable implements ErrorConstants {

    private static final Logger logger = Logger.getLogger(Parser.class);
    /**
     * Replaced by a new instance on each call to createTmpFile; being static, every Parser
     * instance and any other reader of it sees the store from the latest parse.
     */
    public static SDDIfc sddIfc;
    private String ifcSchema;
    private File ifcFile;
    /**
     * Count of ';' characters in the whole source, header included, set by createTmpFile; it sizes
     * SDDIfc and is the denominator of the progress value.
     */
    int nbDatas;
    /**
     * Shared with tokenTreament, which reads tokens ahead of the one it was called on and switches
     * character classes while inside quoted strings.
     */
    private StreamTokenizer st;
    /**
     * True between a record's leading '#' and its ';', so a later '#' inside the attributes is
     * read as a reference rather than as the start of a new record.
     */
    private boolean inAttList;
    /**
     * Record currently being filled, set when a record's '#id=' is read.
     */
    private IfcData ifcData;
    /**
     * Collects a value that spans several tokens, such as a nested list or a typed value like
     * IFCLABEL('x'), until it is closed and added as one attribute.
     */
    private StringBuffer sb;
    /**
     * Number of records between two progress notifications, at least 1.
     */
    private int modulo;
    /**
     * Parenthesis depth: 1 means inside a record's attribute list, and above 1 means inside a
     * nested list or typed value, whose tokens go to sb rather than straight to ifcData.
     */
    private int nbParenthese;
    /**
     * Variables utilisées en mode parsing
     */
    // Type du jeton précédent. Permet de gérer les ()
    private int typePrecedent;
    /**
     * Record number as a decimal string, also reused for references read inside attributes.
     */
    private String id;
    // Flag gérant l'insertion du mot clef IFCINTEGER.
    private boolean isInteger;
    /**
     * Set once DATA is found after an ENDSEC; until then startParsing discards tokens.
     */
    private boolean inData;
    private boolean endSecFind;
    // Apostrophe ouverte dans un attribut type, a refermer en fin de chaine
    private boolean pendingQuote;
    /**
     * Like isInteger, marks an IFCBOOLEAN typed value so its number text is trimmed; both flags
     * are cleared after the value.
     */
    private boolean isBoolean;
    /**
     * Count of ';' tokens seen in the DATA section, used with modulo and nbDatas for progress.
     */
    private int nbLine;

    /**
     * Constructeur du Parser
     *
     * @param fileName
     */
    public Parser(String fileName) {
        // Only stores the path; nothing is read until parse is called.
        ifcFile = new File(fileName);
    }

    /**
     * Filtre les mots clef ifc...
     *
     * @param reader
     */
    private void createTmpFile(Reader reader) {
        // The cast requires the caller to pass a BufferedReader, as parse does; any other Reader
        // throws ClassCastException.
        BufferedReader br = (BufferedReader) reader;

        // Each rank counts how many leading characters of its seq array have been read in a row,
        // and a mismatch resets it to 0.
        int rankAdaptSpace = 0;
        int rankAdaptLabel = 0;
        int rankAdaptBuilding = 0;
        int rankAdaptWall = 0;
        int rankAdaptCurtainWall = 0;
        int rankAdaptWindow = 0;
        int rankAdaptDoor = 0;
        int rankAdaptSlab = 0;
        int rankAdaptText = 0;
        char[] seqSpace = {'I', 'F', 'C', 'S', 'P', 'A', 'C', 'E'};
        char[] seqLabel = {'I', 'F', 'C', 'L', 'A', 'B', 'E', 'L'};
        char[] seqBuilding = {'I', 'F', 'C', 'B', 'U', 'I', 'L', 'D', 'I', 'N', 'G'};
        char[] seqWall = {'I', 'F', 'C', 'W', 'A', 'L', 'L'};
        char[] seqCurtainWall = {'I', 'F', 'C', 'C', 'U', 'R', 'T', 'A', 'I', 'N', 'W', 'A', 'L', 'L'};
        char[] seqWindow = {'I', 'F', 'C', 'W', 'I', 'N', 'D', 'O', 'W'};
        char[] seqDoor = {'I', 'F', 'C', 'D', 'O', 'O', 'R'};
        char[] seqSlab = {'I', 'F', 'C', 'S', 'L', 'A', 'B'};
        char[] seqText = {'I', 'F', 'C', 'T', 'E', 'X', 'T'};

        CharArrayWriter buffer = new CharArrayWriter(1024);
        buffer.flush();

        try {
            // The copy goes to the fixed name tmp.ifc under USRDIR, which parse reads next and
            // then deletes.
            PrintWriter out = new PrintWriter(new BufferedWriter(new FileWriter(A3DSystemConstants.USRDIR + "tmp.ifc")));
            int c;
            while ((c = br.read()) != -1) {
                // On retire les sauts de lignes, tabulations et retour charriot
                if (c != 10 && c != 13 && c != 9) {
                    // Matching runs only while no rank has reached its sequence length minus one.
                    // Once one has, e.g. rankAdaptWall reaching 6 after 'IFCWAL', that character
                    // and every later one up to the next ';' take the else branch. So the last
                    // letter is never checked, IFCWALLSTANDARDCASE also qualifies, and the match
                    // can occur anywhere in a record, such as an IFCLABEL typed value inside any
                    // entity.
                    if (rankAdaptSpace != seqSpace.length - 1 && rankAdaptLabel != seqLabel.length - 1 && rankAdaptBuilding != seqBuilding.length - 1 && rankAdaptWall != seqWall.length - 1 && rankAdaptCurtainWall != seqCurtainWall.length - 1 && rankAdaptWindow != seqWindow.length - 1 && rankAdaptDoor != seqDoor.length - 1 && rankAdaptSlab != seqSlab.length - 1 && rankAdaptText != seqText.length - 1) {

                        if (c == seqSpace[rankAdaptSpace]) {
                            rankAdaptSpace++;
                        } else {
                            rankAdaptSpace = 0;
                        }
                        if (c == seqLabel[rankAdaptLabel]) {
                            rankAdaptLabel++;
                        } else {
                            rankAdaptLabel = 0;
                        }
                        if (c == seqBuilding[rankAdaptBuilding]) {
                            rankAdaptBuilding++;
                        } else {
                            rankAdaptBuilding = 0;
                        }
                        if (c == seqWall[rankAdaptWall]) {
                            rankAdaptWall++;
                        } else {
                            rankAdaptWall = 0;
                        }
                        if (c == seqCurtainWall[rankAdaptCurtainWall]) {
                            rankAdaptCurtainWall++;
                        } else {
                            rankAdaptCurtainWall = 0;
                        }
                        if (c == seqWindow[rankAdaptWindow]) {
                            rankAdaptWindow++;
                        } else {
                            rankAdaptWindow = 0;
                        }
                        if (c == seqDoor[rankAdaptDoor]) {
                            rankAdaptDoor++;
                        } else {
                            rankAdaptDoor = 0;
                        }
                        if (c == seqSlab[rankAdaptSlab]) {
                            rankAdaptSlab++;
                        } else {
                            rankAdaptSlab = 0;
                        }
                        if (c == seqText[rankAdaptText]) {
                            rankAdaptText++;
                        } else {
                            rankAdaptText = 0;
                        }
                        // Outside a matched record, characters are copied unchanged.
                        out.write(c);
                    } else {
                        // Encadrement de '-' par '@@@' pour eviter que '--' soit interprété
                        // par le parseur comme une ligne de commentaire
                        if (c == '-') {
                            // For example, a-b is written as a@@@-@@@b.
                            out.write('@');
                            out.write('@');
                            out.write('@');
                        }
                        out.write(c);
                        if (c == '-') {
                            out.write('@');
                            out.write('@');
                            out.write('@');
                        }
                    }
                }

                // Calcul du nombre de lignes de donnees
                if (c == ';') {
                    // A ';' ends the record, so every rank restarts and hyphen wrapping stops for
                    // the next record.
                    rankAdaptSpace = 0;
                    rankAdaptLabel = 0;
                    rankAdaptBuilding = 0;
                    rankAdaptWall = 0;
                    rankAdaptCurtainWall = 0;
                    rankAdaptWindow = 0;
                    rankAdaptDoor = 0;
                    rankAdaptSlab = 0;
                    rankAdaptText = 0;
                    // The ';' itself was already written above, so each record ends on its own
                    // line in the copy; every ';' is counted, including those in the header and
                    // inside strings.
                    out.write("\n");
                    nbDatas++;
                }
            }
            out.close();
        } catch (IOException ex) {
        }
        // Creation de la structure des donnees en memoire
        sddIfc = new SDDIfc(nbDatas);
        // An IOException while copying is dropped, so SDDIfc is still built from the count reached
        // so far; the schema name passed here is the one initParsing stored.
        SDDIfc.setTypeIfc(ifcSchema);
        // Demande de nettoyage de la memoire
        System.gc();
    }

    /**
     * Initialisation de la structure du fichier et analyse de la version IFC.
     *
     * @param reader
     * @return error
     */
    private int initParsing(Reader reader) {
        // This local tokenizer hides the field st and keeps the default syntax, where a single
        // quote delimits strings, so a quoted schema name comes back as one token with ttype '\''
        // and its text in sval.
        StreamTokenizer st = new StreamTokenizer(reader);
        boolean isRightSchema = false;

        // Analyse du schema IFC
        try {
            // Since '-' and digits continue a word under default number parsing, the whole tag
            // ISO-10303-21 is one token; anything else returns 5.
            st.nextToken();
            if (!"ISO-10303-21".equals(st.sval)) {
                return 5;
            }

            // Scans quoted strings until ENDSEC, end of file or a known schema name, ignoring
            // case; FILE_SCHEMA(('IFC2X3')) sets ifcSchema to ifc2x3.
            while (!"ENDSEC".equals(st.sval) && !isRightSchema && st.ttype != StreamTokenizer.TT_EOF) {
                if (st.ttype == '\'') {
                    if ("IFC2X_FINAL".equalsIgnoreCase(st.sval)) {
                        ifcSchema = "ifc2x";
                        isRightSchema = true;
                    } else if ("IFC2X2_FINAL".equalsIgnoreCase(st.sval)) {
                        ifcSchema = "ifc2x2";
                        isRightSchema = true;
                    } else if ("IFC2X3_FINAL".equalsIgnoreCase(st.sval) || "IFC2X3".equalsIgnoreCase(st.sval)) {
                        ifcSchema = "ifc2x3";
                        isRightSchema = true;
                    }
                }
                st.nextToken();
            }
            if (!isRightSchema) {
                // 6 is returned when the header names none of the listed schemas.
                return 6;
            }
        } catch (IOException ex) {
            // An IOException is only logged, and the method still returns 0.
            logger.error(ex);
        }
        st = null;
        
        System.gc();
        return 0;
    }

    /**
     * Analyse et transforme le fichier IFC chargé en arborescence de données
     * exploitable.
     *
     * @return error
     */
    public int parse() {
        FileInputStream in = null;
        Reader reader = null;
        int error = 0;

        // Reset because createTmpFile adds to nbDatas rather than assigning it.
        nbDatas = 0;

        try {
            in = new FileInputStream(ifcFile);
            reader = new BufferedReader(new InputStreamReader(in));
            // Each pass opens its own stream because a Reader cannot be rewound.
            error = initParsing(reader);
            if (error != 0) {
                // A header code of 5 or 6 is returned without reading further.
                return error;
            }
            in.close();
            in = new FileInputStream(ifcFile);
            reader = new BufferedReader(new InputStreamReader(in));
            createTmpFile(reader);
            in.close();
            // From here ifcFile names the temporary copy, so after parse the instance no longer
            // refers to the source path.
            ifcFile = new File(A3DSystemConstants.USRDIR + "tmp.ifc");
            in = new FileInputStream(ifcFile);
            reader = new BufferedReader(new InputStreamReader(in));
            error = startParsing(reader);
            in.close();
            // The copy is deleted only when every step before it succeeded; an IOException skips
            // the delete.
            ifcFile.delete();
        } catch (IOException ex) {
            logger.error(ex);
        }
        in = null;
        reader = null;
        System.gc();
        System.gc();
        // The value from startParsing is kept in error but not returned, so only initParsing's
        // codes reach the caller.
        return 0;
    }

    /**
     * Parse le fichier IFC chargé
     *
     * @param reader
     * @return
     */
    private int startParsing(Reader reader) {
        // Assigned to the field so that tokenTreament, called in the loop below, reads from the
        // same tokenizer.
        st = new StreamTokenizer(reader);

        inAttList = false;
        inData = false;
        endSecFind = false;
        ifcData = null;
        sb = new StringBuffer(100000);
        nbParenthese = 0;
        // -4 equals StreamTokenizer.TT_NOTHING, so the first token never counts as following a
        // '('.
        typePrecedent = -4;
        isInteger = false;
        isBoolean = false;
        pendingQuote = false;
        // For example, 1200 counted semicolons give modulo 20, so observers are notified every 20
        // records.
        modulo = (int) (nbDatas / 60.0);

        // Si on a moins de 60 lignes, on met modulo @ 1
        if (modulo == 0) {
            modulo = 1;
        }

        // Ignore les commentaires (lignes commencant par "//" ou blocs
        // d'informations compris entre "/*" et "*/")
        st.slashSlashComments(true);
        st.slashStarComments(true);
        // Ajout du signe ":" dans la liste des caracteres imprimables
        st.wordChars(':', ':');
        // Ajout du signe "=" dans la liste des caracteres imprimables
        st.wordChars('=', '=');
        // Ajout du signe "_" dans la liste des caracteres imprimables
        st.wordChars('_', '_');
        // Ajout du signe apostrophe simple dans la liste des ordinaires
        st.ordinaryChar('\'');

        try {
            // Skips the header: a DATA word counts only after an ENDSEC word has been seen.
            while (!inData) {
                st.nextToken();
                if (st.ttype == StreamTokenizer.TT_WORD) {
                    if (st.sval.equalsIgnoreCase("ENDSEC")) {
                        endSecFind = true;
                    }
                    if (st.sval.equalsIgnoreCase("DATA") && endSecFind) {
                        inData = true;
                    }
                }
            }
            nbLine = 0;
            // Each DATA token goes to tokenTreament, which may consume further tokens itself
            // before this loop reads the next one.
            while (st.nextToken() != StreamTokenizer.TT_EOF) {
                tokenTreament();
            }
        } catch (IOException ex) {
            logger.error(ex);
        }

        st = null;
        // Called once after the last token.
        sddIfc.flushConf();
        System.gc();
        return 0;
    }

    /**
     * Traitement des tokens
     */
    private void tokenTreament() {
        // Traitement des jetons
        try {
            // Several cases read ahead with st.nextToken, so after a call the tokenizer may be
            // past the token it started on.
            switch (st.ttype) {
                // Si jeton de type Word.
                case StreamTokenizer.TT_WORD:
                    // A word inside attributes is the type of a typed value such as IFCINTEGER(5)
                    // or IFCLABEL('x'); words outside parentheses are ignored.
                    if (nbParenthese > 0) {
                        sb.append(st.sval);
                        if (st.sval.equalsIgnoreCase("IFCINTEGER")) {
                            isInteger = true;
                        } else if (st.sval.equalsIgnoreCase("IFCBOOLEAN")) {
                            isBoolean = true;
                        }

                        // Consumes the typed value's '(' without changing nbParenthese.
                        st.nextToken();
                        sb.append("(");
                        // Si le jeton suivant est un nombre, la ligne entre parenthèses n'est pas vide
                        st.nextToken();
                        if (st.ttype == StreamTokenizer.TT_NUMBER) {
                            // The value is written in double form, e.g. 5 becomes 5.0, and the
                            // flags then trim it: IFCINTEGER(5.0 becomes IFCINTEGER(5, while for
                            // IFCBOOLEAN a '.' replaces the removed text.
                            sb.append(st.nval);
                            if (isInteger) {
                                // Suppression des caractere .0
                                sb.delete(sb.length() - 2, sb.length());
                            } else if (isBoolean) {
                                // Suppression des trois derniers caracteres
                                sb.delete(sb.length() - 3, sb.length());
                                sb.append('.');
                            }

                            // Tokens up to the closing ')' are appended by their sval, and that
                            // ')' is consumed here, so the depth is not lowered for it.
                            st.nextToken();
                            while (st.ttype != ')') {
                                sb.append(st.sval);
                                st.nextToken();
                            }

                            isInteger = false;
                            isBoolean = false;
                        } else if (st.ttype == '\'') {
                            // A string value: the depth is raised by one in place of the '('
                            // already consumed, and the recursive call handles the quote with
                            // pendingQuote set so the closing quote is appended. That call pushes
                            // back the token after the string, normally ')', which the main loop
                            // then reads to lower the depth and add sb. Example: IFCLABEL('Mur')
                            // at depth 1 yields the single attribute IFCLABEL('Mur').
                            nbParenthese++;
                            sb.append("'");
                            pendingQuote = true;
                            tokenTreament();
                        } else {
                            // Any other token, such as an enumeration word, is appended as is; the
                            // following token is read and dropped, and ')' is written in its
                            // place.
                            sb.append(st.sval);
                            st.nextToken();
                        }

                        sb.append(")");
                        // At depth 1 the typed value is a direct attribute and is added now;
                        // deeper, it stays in sb with its siblings until the enclosing ')'.
                        if (nbParenthese == 1) {
                            ifcData.addAttIfc(sb.substring(0, sb.length()));
                            sb.delete(0, sb.length());
                        }

                    }
                    break;

                // Si jeton de type Number
                case StreamTokenizer.TT_NUMBER:
                    // Reads one token ahead to see what follows the number; that token is consumed
                    // here.
                    st.nextToken();
                    // Si le nombre est suivi d'un mot (exposant ou suffixe)
                    if (st.ttype == StreamTokenizer.TT_WORD) {
                        // Under parseNumbers a word continues through digits, '.' and '-', so
                        // 1.5E-3 arrives as the number 1.5 and the word E-3 and is rebuilt as
                        // 1.5E-3. An enumeration such as .ELEMENT. arrives as the number 0.0 (the
                        // lone '.') and the word ELEMENT., and the else branch keeps ELEMENT
                        // without its final '.'.
                        if (st.sval.length() > 1) {
                            // Au cas ou on ait un nombre en exposant
                            if (st.sval.substring(0, 2).equalsIgnoreCase("E-") || (st.sval.substring(0, 1).equalsIgnoreCase("E") && Character.isDigit(st.sval.charAt(1)))) {
                                sb.append(st.nval);
                                sb.append(st.sval.substring(0, st.sval.length()));
                            } else {
                                sb.append(st.sval.substring(0, st.sval.length() - 1));
                            }
                        }
                        // The built value is added at depth 0 or 1; deeper, it waits in sb.
                        if (nbParenthese < 2) {
                            ifcData.addAttIfc(sb.substring(0, sb.length()));
                            sb.delete(0, sb.length());
                        }
                    } else {
                        // Nested numbers are joined in sb with the ',' already read, so
                        // (0.,0.,1.5) becomes 0.0,0.0,1.5; a top-level number is added at once in
                        // Double.toString form, so 3 is stored as 3.0.
                        if (nbParenthese > 1) {
                            sb.append(st.nval);
                            if (st.ttype == ',') {
                                sb.append(",");
                            }
                        } else {
                            ifcData.addAttIfc(Double.toString(st.nval));
                        }
                        // The ')' read ahead closes the list here rather than in the ')' case, so
                        // the depth is lowered and the joined text is added as one attribute once
                        // back at depth 1 or less.
                        if (st.ttype == ')') {
                            nbParenthese--;
                            if (nbParenthese < 2 && sb.length() != 0) {
                                ifcData.addAttIfc(sb.substring(0, sb.length()));
                                sb.delete(0, sb.length());
                            }
                        }
                    }

                    break;

                // Si jeton de type reference (#)
                case '#':
                    // At a record start such as #12=IFCWALL(, '=' is made ordinary so it separates
                    // the number from the type name, and it is restored as a word character once
                    // the name is read.
                    if (!inAttList) {
                        st.ordinaryChar('=');
                        st.nextToken();
                        // Numero de l'enregistrement
                        id = Integer.toString((int) st.nval);

                        // Skips the '=' token.
                        st.nextToken();
                        // Nom de l'enregistrement
                        st.nextToken();

                        // The new IfcData is registered under the string id, e.g. "12", before its
                        // attributes are read; later tokens add to it through the ifcData field.
                        ifcData = new IfcData();
                        ifcData.init(st.sval);
                        sddIfc.setIfcData(id, ifcData);
                        inAttList = true;
                        st.wordChars('=', '=');
                    } else {
                        // Inside attributes, '#' is a reference: at depth 1 it is added at once,
                        // and deeper it is gathered with its siblings, so (#1,#2) gives the single
                        // attribute #1,#2.
                        st.nextToken();
                        id = Integer.toString((int) st.nval);
                        sb.append("#");
                        sb.append(id);
                        if (nbParenthese == 1) {
                            ifcData.addAttIfc(sb.substring(0, sb.length()));
                            sb.delete(0, sb.length());
                        }
                    }
                    break;

                case '$':
                    // '$' and '*' are stored as literal one-character attributes, whatever the
                    // depth.
                    ifcData.addAttIfc("$");
                    break;

                case '\'':
                    // While a string is read, spaces, digits, '.' and '-' become ordinary and '/'
                    // and '"' become word characters, so the text is rebuilt piece by piece
                    // without number conversion; the usual classes are restored after the loop.
                    st.ordinaryChar(' ');
                    st.wordChars('/', '/');
                    st.wordChars('\"', '\"');
                    st.ordinaryChars('0', '9');
                    st.ordinaryChar('.');
                    st.ordinaryChar('-');

                    String s = "";
                    boolean eos = false;
                    while (!eos) {
                        if (st.nextToken() == '\'') {
                            // Two quotes in a row are an escaped quote and are kept as ''.
                            if (st.nextToken() == '\'') {
                                s = s + "''";
                            } else {
                                eos = true;
                                // Set when the string belongs to a typed value, whose opening
                                // quote was already written to sb.
                                if (pendingQuote) {
                                    s = s + "'";
                                    pendingQuote = false;
                                }
                                // Inside a nested list or typed value the raw text goes to sb; a
                                // top-level string is decoded by IfcStringCodec and added on its
                                // own.
                                if (nbParenthese > 1) {
                                    sb.append(s);
                                } else {
                                    s=IfcStringCodec.decode(s);
                                    ifcData.addAttIfc(s);
                                }
                                // The token after the closing quote was read to test for '' and is
                                // returned to the stream for the next call.
                                st.pushBack();
                            }
                        } else if (st.ttype == StreamTokenizer.TT_WORD) {
                            s = s + st.sval;
                        } else {
                            // Ordinary characters, spaces and digits included, are appended one at
                            // a time.
                            s = s + (char) st.ttype;
                        }
                    }
                    st.whitespaceChars(' ', ' ');
                    st.ordinaryChar('/');
                    st.ordinaryChar('\"');
                    st.parseNumbers();
                    break;

                case '(':
                    nbParenthese++;
                    break;

                case ')':
                    // An empty list () is recorded as the literal attribute (), detected by the
                    // previous token being '('.
                    nbParenthese--;
                    if (typePrecedent == '(') {
                        ifcData.addAttIfc("()");
                    }

                    // Any pending nested text is added as one attribute when a list closes.
                    if (sb.length() != 0) {
                        String curr = sb.substring(0, sb.length());
                        ifcData.addAttIfc(curr);
                        sb.delete(0, sb.length());
                    }
                    break;

                case '*':
                    ifcData.addAttIfc("*");
                    break;

                case ',':
                    // Commas only matter inside nested values, where they separate the joined
                    // items; at depth 1 the attributes are already separate.
                    if (nbParenthese > 1) {
                        sb.append(",");
                    }
                    break;

                case ';':
                    // Ends the record, so the next '#' starts a new IfcData.
                    inAttList = false;

                    // Unbalanced parentheses are only logged, and the depth is reset so the next
                    // record starts at 0.
                    if (nbParenthese != 0) {
                        logger.debug("Erreur de parenthese. Line = " + st.lineno() + ", String = " + st.sval + ", Value = " + st.nval + ", Nombre de parenthèse = " + nbParenthese);
                        logger.debug(ifcData.getNameIfc() + " " + ifcData.getListAttIfc());
                        nbParenthese = 0;
                    }
                    // Progress scales records read to a 0 to 60 range of nbDatas: with nbDatas
                    // 1200 and nbLine 600, observers receive 30.
                    if (++nbLine % modulo == 0) {
                        setChanged();
                        notifyObservers(new Integer((int) (60.0 * nbLine / nbDatas)));
                    }
                    break;

                default:
                    // Tokens with no case, such as the '@' characters added around hyphens by
                    // createTmpFile, are only logged.
                    logger.debug("Caractere non traité = " + String.valueOf((char) st.ttype));
                    logger.debug("Ligne n° " + st.lineno());
                    break;
            }
            // Records the type of the last token this call consumed, which may be a read-ahead
            // token; the ')' case relies on it to detect ().
            typePrecedent = st.ttype;
        } catch (IOException ex) {
            logger.error(ex);
        }
    }
}
