package net.torlatix.gtp2.datautils.formulaparser;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.IGTPDataManager;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.shared.A3DStringUtils;

/**
 * Classe permettant de parser les valeurs de formule d'un attribut de type formule
 *
 */
public class FormulaParser {

    /**
     * Classe représentant l'erreur éventuelle survenant lors du parsing d'un formule
     *
     */
    public static class FormulaParseError
            extends Exception {

        private static final long serialVersionUID = 1638618864728988593L;

        FormulaParseError(String msg) {
            super(msg);
        }
    }

    //Opérateurs arithmétiques
    public static final String CST_ADDITION = "+";
    public static final String CST_SUBTRACTION = "-";
    public static final String CST_MULTIPLICATION = "*";
    public static final String CST_DIVISION = "/";
    //Préfixe pour identifier une valeur d'objet dans la formule
    public static final String CST_PREFIX_ID = "id:";
    //Couleurs pour la forme visible de la formule dans l'affichage
    protected static final String CST_FONT_COLOR_OPERATOR = "<font color =\"#AA32BF\">";
    protected static final String CST_FONT_COLOR_UNKNOWN = "<font color =\"#0080FF\">";
    //Fin d'une balise couleur
    protected static final String CST_FONT_END = "</font>";
    //Critère reconnaissant les identifiants d'objets ou les valeurs numériques
    private static Pattern condPattern = null;
    //Chaîne de caractères représentant la formule à analyser
    private final String expression;
    //Offset permettant de lire la formule pas à pas
    private int offset;

    /**
     * Constructeur de la classe
     *
     * @param expression Chaine de caractères contenant la formule à analyser
     */
    public FormulaParser(final String expression) {
        this.expression = expression;
        this.offset = 0;
        // The compiled pattern is shared by every instance and built on first construction. The
        // check is not synchronized, so two threads may each compile it once.
        if (condPattern == null) {
            // The number branch accepts an optional sign, so "- -50" parses as a subtraction
            // followed by the factor "-50". A lone "+" or "-" with no digits after it does not
            // match.
            condPattern = Pattern.compile("\\A([-+]?[0-9]*\\.?[0-9]+|"
                                                  + CST_PREFIX_ID + "(\\d+))\\s*.*");
        }
    }

    /**
     * Lance l'analyse de la formule
     *
     * @throws net.torlatix.gtp2.datautils.formulaparser.FormulaParser.FormulaParseError Problème de syntaxe
     */
    public void parse() throws FormulaParseError {
        // The whole expression must be consumed. After the tree, only blanks may remain, so
        // trailing text such as "1 2" is rejected.
        skipBlanks();
        if (offset < expression.length()) {
            expressionTree();
            skipBlanks();
            if (offset < expression.length()) {
                throw new FormulaParseError("Caractère inattendu \""
                                                    + expression.charAt(offset) + "\" rencontré à l'index " + offset);
            }
        }
    }

    /**
     * Fonction permettant de sauter les espaces ou les tabulations
     */
    protected void skipBlanks() {
        while (offset < expression.length()
                && (expression.charAt(offset) == ' '
                || expression.charAt(offset) == '\t')) {
            offset++;
        }
    }

    /**
     * Algorithme d'analyse récursif
     */
    protected void expressionTree()
            throws FormulaParseError {
        // Premier niveau
        skipBlanks();
        termTree();
        skipBlanks();
        // Each "+" or "-" must be followed by a term. "+" and "-" bind more loosely than "*" and
        // "/", which are handled one level down in termTree.
        while (offset + 1 <= expression.length()
                && (expression.substring(offset, offset + 1).
                equalsIgnoreCase(CST_ADDITION)
                || expression.substring(offset, offset + 1).
                equalsIgnoreCase(CST_SUBTRACTION))) {
            offset++;
            termTree();
            skipBlanks();
        }
    }

    /**
     * Algorithme d'analyse récursif
     */
    protected void termTree()
            throws FormulaParseError {
        // Deuxième niveau
        skipBlanks();
        factorTree();
        skipBlanks();
        while (offset + 1 <= expression.length()
                && (expression.substring(offset, offset + 1).
                equalsIgnoreCase(CST_MULTIPLICATION)
                || expression.substring(offset, offset + 1).
                equalsIgnoreCase(CST_DIVISION))) {
            offset++;
            factorTree();
            skipBlanks();
        }
    }

    /**
     * Algorithme d'analyse récursif
     */
    protected void factorTree()
            throws FormulaParseError {
        // Troisième niveau
        skipBlanks();
        // The parser only checks syntax. It builds no tree and computes no value, and id
        // references are not resolved here.
        String remaining = expression.substring(offset);
        // An empty remainder means an operator or an opening parenthesis had nothing after it. The
        // message reads the character before offset, so offset is always at least 1 here; parse()
        // never calls factorTree on an empty or all-blank expression.
        if (!A3DStringUtils.stringNotNullOrEmpty(remaining)) {
            throw new FormulaParseError("Expression manquante à l'index "
                                                + offset + " ( après "
                                                + expression.substring(offset - 1, offset) + " ).");
        }
        char firstChar = expression.charAt(offset);
        Matcher matcher = condPattern.matcher(remaining);
        boolean matched = matcher.matches();
        // The pattern is anchored at the start and ends in ".*", so matches() succeeds whenever
        // the remainder begins with a number or "id:" followed by digits; end(1) covers only that
        // token, so the offset stops right after it.
        if (matched) {
            offset = offset + matcher.end(1);
        } else if (firstChar == '(') {
            offset++;
            expressionTree();
            skipBlanks();
            // Reaching the end of the text inside a group, as in "(1+2", is reported with the
            // offset equal to the expression length.
            if (offset == expression.length()
                    || expression.charAt(offset) != ')') {
                throw new FormulaParseError(
                        "La parenthèse fermante est manquante à l'index "
                                + offset);
            } else {
                offset++;
            }
        } else if (firstChar == ')') {
            throw new FormulaParseError("Parenthèse fermante en trop.");
        } else if (!remaining.substring(0, 1).equalsIgnoreCase(CST_ADDITION)
                && !remaining.substring(0, 1).equalsIgnoreCase(CST_SUBTRACTION)
                && !remaining.substring(0, 1).
                equalsIgnoreCase(CST_MULTIPLICATION)
                && !remaining.substring(0, 1).equalsIgnoreCase(CST_DIVISION)) {
            throw new FormulaParseError("Caractère inattendu \""
                                                + firstChar + "\" rencontré à l'index " + offset);
        } else {
            throw new FormulaParseError("Opérateur arithmétique mal placé");
        }
    }

    /**
     * Méthode appelée pour obtenir la forme visible de la formule
     *
     * @param formula La formule d'origine
     * @param html    True si on doit utilisé le format HTML (couleurs)
     * @return String La formule prête à être affichée
     */
    public static String getVisibleFormula(String formula, boolean html) {
        String v = formula;
        if (A3DStringUtils.stringNotNullOrEmpty(formula)) {
            //Changement de couleurs pour les opérateurs
            String regex = "\\" + CST_ADDITION + "|" + CST_SUBTRACTION + "|";
            regex += "\\" + CST_MULTIPLICATION + "|\\" + CST_DIVISION;
            Pattern p = Pattern.compile(regex);
            Matcher m = p.matcher(formula);
            if (html) {
                //Compilation des patrons
                p = Pattern.compile(
                        "\\" + CST_ADDITION + "|" + CST_SUBTRACTION + "|\\" + CST_MULTIPLICATION + "|\\" + CST_DIVISION);
                m = p.matcher(formula);
                // The matcher in the html branch scans the original formula, so v is rebuilt from
                // formula with each operator wrapped in a font tag.
                StringBuffer sb = new StringBuffer(v.length());
                while (m.find()) {
                    String text = m.group(0);
                    StringBuilder replace = new StringBuilder();
                    if (html) {
                        replace.append(CST_FONT_COLOR_OPERATOR);
                    }
                    replace.append(text);
                    if (html) {
                        replace.append(CST_FONT_END);
                    }
                    m.appendReplacement(sb, replace.toString());
                }
                m.appendTail(sb);
                v = sb.toString();
            }
            //Remplacement de d'identifiants par le nom d'un objet
            regex = CST_PREFIX_ID + "(\\d+)";
            p = Pattern.compile(regex);
            // Ids are searched in formula, not in the coloured v, so an id inside a tag can't be
            // matched by mistake. Each replacement is applied to v.
            m = p.matcher(formula);
            IGTPObject object;
            IGTPDataManager gtpDM
                    = GTPDataFactory.getGTPDataFactory().getDataManager();
            while (m.find()) {
                object = gtpDM.getObject(m.group(1));
                // The id is quoted and must not be followed by a digit, so "id:12" never matches
                // inside "id:123". Unknown ids become "objet inexistant".
                v = v.replaceAll(Pattern.quote(m.group(0)) + "(?!\\d)",
                                 Matcher.quoteReplacement((html ? CST_FONT_COLOR_UNKNOWN : "")
                                         + (object != null
                                         ? object.getName() : "objet inexistant")
                                         + (html ? CST_FONT_END : "")));
            }
        }
        return v;
    }

    /**
     * This runs the parser on one sample formula, "0.5 + id:124545455 - -50", and prints any
     * syntax error.
     */
    public static void main(String[] args) {
        FormulaParser fp = new FormulaParser("0.5 + id:124545455 - -50");
        try {
            fp.parse();
        } catch (FormulaParseError ex) {
            ex.printStackTrace();
        }
    }
}
