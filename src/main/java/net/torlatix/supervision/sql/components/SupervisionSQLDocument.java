package net.torlatix.supervision.sql.components;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.event.DocumentEvent;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultEditorKit;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Element;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

/** Objet mettant en forme un document */
public class SupervisionSQLDocument extends DefaultStyledDocument
{
	private static final long serialVersionUID = 4817893351706514518L;

	/** Constantes */
	private static final String CST_LINE_COMMENT_START = "--";
	private static final String CST_LINE_COMMENT_END = "\n";
	private static final String CST_COMMENT_START = "/*";
	private static final String CST_COMMENT_END = "*/";
	private static final String CST_QUOTE = "'";

	/** Elément racine */
	private Element rootElement;

	/** Attributs */
	private MutableAttributeSet normal;
	private MutableAttributeSet keyword;
	private MutableAttributeSet keywordAdmin;
	private MutableAttributeSet comment;
	private MutableAttributeSet quote;

	/** Listes */
	private List<String> keywords;
	private List<String> keywordsAdmin;

	/** Indique si contient un mot admin */
	private boolean containsAdminKeyword;
	
	/** Constructeur */
	public SupervisionSQLDocument()
	{
		// Elément racine
		rootElement = this.getDefaultRootElement();

		// Indique marqueur fin de ligne
		putProperty(DefaultEditorKit.EndOfLineStringProperty, "\n");

		// Initialisation des attributs
		initFormats();
		
		// Initialisation des clefs
		initKeywords();
	}

	/** Initialisation des formats d'attributs */
	private void initFormats()
	{
		// Standard
		normal = new SimpleAttributeSet();
		StyleConstants.setForeground(normal, Color.black);

		// Attributs pour les commentaires
		comment = new SimpleAttributeSet();
		Color green = new Color(0, 120, 0);
		StyleConstants.setForeground(comment, green);
		StyleConstants.setItalic(comment, true);

		// Attributs pour les mots clefs
		keyword = new SimpleAttributeSet();
		Color blue = new Color(0, 0, 140);
		StyleConstants.setForeground(keyword, blue);
		StyleConstants.setBold(keyword, true);

		// Attributs pour les mots clefs d'administration
		keywordAdmin = new SimpleAttributeSet();
		Color red = new Color(140, 0, 0);
		StyleConstants.setForeground(keywordAdmin, red);
		StyleConstants.setBold(keywordAdmin, true);

		// Attributs pour les guillemets
		quote = new SimpleAttributeSet();
		Color lightBlue = new Color(100, 140, 200);
		StyleConstants.setForeground(quote, lightBlue);
	}

	/** Initialisation des mots clefs */
	private void initKeywords()
	{
		// Clefs standards
		keywords = new ArrayList<String>();
		keywords.add("AND");
		keywords.add("AS");
		keywords.add("ASC");
		keywords.add("BETWEEN");
		keywords.add("BY");
		keywords.add("CHECKPOINT");
		keywords.add("CLEAR");
		keywords.add("COMMENT");
		keywords.add("CONVERSION");
		keywords.add("COUNT");
		keywords.add("DATABASE");
		keywords.add("DATE");
		keywords.add("DESC");
		keywords.add("DESCRIBE");
		keywords.add("DISTINCT");
		keywords.add("ELSE");
		keywords.add("END");
		keywords.add("EXIT");
		keywords.add("FORMAT");
		keywords.add("FROM");
		keywords.add("GET");
		keywords.add("GROUP");
		keywords.add("HAVING");
		keywords.add("IN");
		keywords.add("IS");
		keywords.add("INDEX");
		keywords.add("INNER");
		keywords.add("INTO");
		keywords.add("JOIN");
		keywords.add("LEFT");
		keywords.add("LIKE");
		keywords.add("LIMIT");
		keywords.add("NOT");
		keywords.add("NULL");
		keywords.add("NULLIF");
		keywords.add("NOW");
		keywords.add("MAX");
		keywords.add("MIN");
		keywords.add("OR");
		keywords.add("ORDER");
		keywords.add("RIGHT");
		keywords.add("RULE");
		keywords.add("SCHEMA");
		keywords.add("SELECT");
		keywords.add("SEQUENCE");
		keywords.add("SHOW");
		keywords.add("SUM");
		keywords.add("TABLE");
		keywords.add("USER");
		keywords.add("VIEW");
		keywords.add("WHERE");

		// Clefs administratives
		keywordsAdmin = new ArrayList<String>();
		keywordsAdmin.add("ACCEPT");
		keywordsAdmin.add("AGGREGATE ");
		keywordsAdmin.add("ALTER");
		keywordsAdmin.add("ANALYZE");
		keywordsAdmin.add("APPEND");
		keywordsAdmin.add("ATTRIBUTE");
		keywordsAdmin.add("BEGIN");
		keywordsAdmin.add("BREAK");
		keywordsAdmin.add("BTITLE");
		keywordsAdmin.add("CAST");
		keywordsAdmin.add("CHANGE");
		keywordsAdmin.add("CLOSE");
		keywordsAdmin.add("CLUSTER");
		keywordsAdmin.add("COLUMN");
		keywordsAdmin.add("COMMIT");
		keywordsAdmin.add("COMPUTE");
		keywordsAdmin.add("CONNECT");
		keywordsAdmin.add("CONSTRAINT");
		keywordsAdmin.add("CONSTRAINTS");
		keywordsAdmin.add("COPY");
		keywordsAdmin.add("CREATE");
		keywordsAdmin.add("DEALLOCATE");
		keywordsAdmin.add("DECLARE");
		keywordsAdmin.add("DEFINE");
		keywordsAdmin.add("DEL");
		keywordsAdmin.add("DELETE");
		keywordsAdmin.add("DISCONNECT");
		keywordsAdmin.add("DROP");
		keywordsAdmin.add("EDIT");
		keywordsAdmin.add("END");
		keywordsAdmin.add("EXECUTE");
		keywordsAdmin.add("EXPLAIN");
		keywordsAdmin.add("FETCH");
		keywordsAdmin.add("FUNCTION");
		keywordsAdmin.add("GRANT");
		keywordsAdmin.add("HELP");
		keywordsAdmin.add("HOST");
		keywordsAdmin.add("INPUT");
		keywordsAdmin.add("INSERT");
		keywordsAdmin.add("INTO");
		keywordsAdmin.add("LIST");
		keywordsAdmin.add("LISTEN");
		keywordsAdmin.add("LOAD");
		keywordsAdmin.add("LOCK");
		keywordsAdmin.add("MENU");
		keywordsAdmin.add("MOVE");
		keywordsAdmin.add("NOTIFY");
		keywordsAdmin.add("PASSWORD");
		keywordsAdmin.add("PAUSE");
		keywordsAdmin.add("PREPARE");
		keywordsAdmin.add("PRINT");
		keywordsAdmin.add("PROMPT");
		keywordsAdmin.add("QUIT");
		keywordsAdmin.add("RECOVER");
		keywordsAdmin.add("REINDEX");
		keywordsAdmin.add("REMARK");
		keywordsAdmin.add("REPFOOTER");
		keywordsAdmin.add("REPHEADER");
		keywordsAdmin.add("REPLACE");
		keywordsAdmin.add("RESET");
		keywordsAdmin.add("REVOKE");
		keywordsAdmin.add("ROLLBACK");
		keywordsAdmin.add("RUN");
		keywordsAdmin.add("SAVE");
		keywordsAdmin.add("SET");
		keywordsAdmin.add("SHUTDOWN");
		keywordsAdmin.add("SPOOL");
		keywordsAdmin.add("START");
		keywordsAdmin.add("STARTUP");
		keywordsAdmin.add("STORE");
		keywordsAdmin.add("TIMING");
		keywordsAdmin.add("TOPICS");
		keywordsAdmin.add("TRANSACTION");
		keywordsAdmin.add("TRIGGER");
		keywordsAdmin.add("TRUNCATE");
		keywordsAdmin.add("TTITLE");
		keywordsAdmin.add("TYPE");
		keywordsAdmin.add("UNDEFINE");
		keywordsAdmin.add("UNLISTEN");
		keywordsAdmin.add("UPDATE");
		keywordsAdmin.add("VALUES");
		keywordsAdmin.add("VARIABLE");

	}

	/** Insère une chaîne */
	@Override
	public void insertString(int offset, String str, AttributeSet a) throws BadLocationException
	{
		// Gestion des accolades ouvrantes
		if (str.equals("{"))
		{
			// A single typed "{" is replaced by a full indented block before it is inserted.
			str = addMatchingBrace(offset);
		}

		// Insérer le texte
		super.insertString(offset, str, a);

		// Mise en forme du nouveau texte
		applyHighlighting();
	}

	/** Supprimer */
	@Override
	public void remove(int offs, int len) throws BadLocationException
	{
		super.remove(offs, len);
		// The whole text is restyled after each removal because a deletion can open or close a
		// quote or comment anywhere.
		applyHighlighting();
	}

	/** (Re)Applique la mise en forme */
	private void applyHighlighting() throws BadLocationException
	{
		// Contenu
		String content = getText(0, getLength());

		// Met tout en style normal
		setCharacterAttributes(0, content.length(), normal, true);

		// Look for tokens and highlight them
		checkForTokens(content, 0, false);
	}

	/** Look for tokens and highlight them. Retourne true si trouve un mot clef d'admin et si est demandé de le chercher */
	private boolean checkForTokens(String content, int startOffset, boolean lookForAdminKeyword)
	{
		// The flag is reset on every scan, so it reflects only the text passed to the latest call.
		this.containsAdminKeyword = false;

		// Nombre de caractères
		int endOffset = content.length();

		// Boucle de recherche de contenu
		while (startOffset < endOffset)
		{
			// Teste caractère de début de citation (')
			if (isQuoteDelimiter(content.substring(startOffset, startOffset + 1)))
			{
				// Quoted text is skipped as a whole so words inside a string are never read as
				// keywords or delimiters.
				startOffset = getQuoteToken(content, startOffset, lookForAdminKeyword);
				continue;
			}

			// Début de commentaire via deux tirets?
			if (content.indexOf(CST_LINE_COMMENT_START, startOffset) == startOffset)
			{
				// A line comment runs up to the next newline, or to the end of the text when none
				// follows.
				startOffset = getLineCommentToken(content, startOffset, lookForAdminKeyword);
				continue;
			}

			// Début de commentaire multiligne?
			if (content.indexOf(CST_COMMENT_START, startOffset) == startOffset)
			{
				startOffset = getMultilineCommentToken(content, startOffset, lookForAdminKeyword);
				continue;
			}

			// Teste si c'est un délimiteur
			if (!isDelimiter(content.substring(startOffset, startOffset + 1)))
			{
				// A non-delimiter starts a word; the returned offset is the first character after
				// that word.
				startOffset = getOtherToken(content, startOffset, endOffset, lookForAdminKeyword);
				
				// Si trouvé requête admin et si est demandé
				if(lookForAdminKeyword && this.containsAdminKeyword)
				{
					// The scan stops at the first admin word, so only the admin check returns
					// early and the text after that word is not styled.
					return true;
				}
				
				continue;
			}

			// Plain delimiters are skipped one character at a time.
			startOffset++;
		}

		return false;
	}

	/** Retourne true si la requête contient une clef admin */
	public boolean containsAdminKeyword(String query)
	{
		// The query string is scanned without applying any style, but the shared admin flag is
		// overwritten.
		return checkForTokens(query, 0, true);
	}

	/** Retourne la requête selon une position de curseur */
	public String getRequestOnCursor(int cursorPosition)
	{
		// Coupure
		String res = "";
		int reqStart = 0;
		
		// Parcours tous les requêtes
		for(Map.Entry<Integer, String> req : getRequestsList().entrySet())
		{
			// Est avant?
			if(req.getKey() < cursorPosition && req.getKey() >= reqStart)
			{
				// Keeps the start of the last statement beginning strictly before the cursor; with
				// the cursor at 0, or on empty text, the result is an empty string.
				res = req.getValue();
				reqStart = req.getKey();
			}
		}
		return res;
	}

	/** Retourne la liste des requêtes */
	private Map<Integer, String> getRequestsList()
	{
		// Tableau de résultats
		Map<Integer, String> res = new HashMap<Integer, String>();
		int reqStart = 0;
		int startOffset = 0;
		try
		{
			// Contenu
			String content = getText(0, getLength());

			// Arrêt?
			int contentLength = content.length();
			int endOffset = content.length();

			// Boucle de recherche de contenu
			int reqEnd;
			// Each loop cuts at a semicolon outside quotes and comments; the semicolon itself is
			// left out of the statement.
			while ((reqEnd = checkForRequestEnd(content, startOffset, endOffset)) >= 0)
			{
				// Ajoute requête
				res.put(reqStart, content.substring(reqStart, reqEnd));

				// Continue la recherche
				reqStart = reqEnd + 1;
				// Scanning resumes one character past the semicolon; for "A;B", statements are 0
				// -> "A" and 2 -> "B".
				startOffset = reqStart;
			}
			
			// Si reste des informations qui n'ont pas été mises
			if(reqStart < contentLength)
			{
				// Trailing text with no closing semicolon still counts as the last statement.
				res.put(reqStart, content.substring(reqStart));
			}
		}
		catch (BadLocationException e)
		{
			// Pas important
		}

		return res;
	}
	
	/** Retourne la position du prochain point virgule hors citations et commentaires, -1 sinon */
	private int checkForRequestEnd(String content, int startOffset, int endOffset)
	{
		int newOffset = startOffset;
		
		// Boucle de recherche de contenu
		while (newOffset < endOffset)
		{
			// Teste caractère
			String c = content.substring(newOffset, newOffset + 1);
			
			// Début de citation pour ne pas le prendre en compte (')
			if (isQuoteDelimiter(c))
			{
				// Quotes and comments are skipped so a semicolon inside them does not end a
				// statement.
				newOffset = getQuoteToken(content, newOffset, true);
				continue;
			}

			// Début de commentaire via deux tirets?
			if (content.indexOf(CST_LINE_COMMENT_START, newOffset) == newOffset)
			{
				newOffset = getLineCommentToken(content, newOffset, true);
				continue;
			}

			// Début de commentaire multiligne?
			if (content.indexOf(CST_COMMENT_START, newOffset) == newOffset)
			{
				newOffset = getMultilineCommentToken(content, newOffset, true);
				continue;
			}

			// Teste si c'est un délimiteur
			if (!isDelimiter(c))
			{
				// Words are skipped whole, so the semicolon test below only ever sees delimiters.
				newOffset = getOtherToken(content, newOffset, endOffset, true);
				continue;
			}
		
			// Point virgule?
			if(c.equals(";"))
			{
				// Returns the index of the semicolon itself, not the position after it.
				return newOffset;
			}

			// Tour suivant
			newOffset++;
		}

		return -1;
	}

	/** Retourne la fin d'un delimiter */
	private int getGenericToken(String content, int startOffset, MutableAttributeSet format, String endChar)
	{
		// Fin du token
		int endOfToken = startOffset;

		// Tour de recherche
		int index = content.indexOf(endChar, endOfToken + 1);

		// Pas trouvé?
		if (index == -1)
		{
			// An unclosed quote or comment reaches to the end of the text.
			endOfToken = content.length();
		}
		else
		{
			endOfToken = index;
		}

		// Applique le style
		if (format != null)
		{
			// The styled length includes the closing marker; when nothing closes the token, the
			// range runs past the end of the text.
			setCharacterAttributes(startOffset, endOfToken - startOffset
					+ endChar.length(), format, false);
		}

		return endOfToken + 1;
	}

	/** Approximative une fin */
	private int getQuoteToken(String content, int startOffset, boolean dontChangeFormat)
	{
		return getGenericToken(content, startOffset, dontChangeFormat ? null : quote, CST_QUOTE);
	}

	/** Approximative une fin de ligne */
	private int getLineCommentToken(String content, int startOffset, boolean dontChangeFormat)
	{
		return getGenericToken(content, startOffset, dontChangeFormat ? null : comment, CST_LINE_COMMENT_END);
	}

	/** Approximative une fin de commentaire */
	private int getMultilineCommentToken(String content, int startOffset, boolean dontChangeFormat)
	{
		return getGenericToken(content, startOffset, dontChangeFormat ? null : comment, CST_COMMENT_END);
	}

	/** Retourne la fin d'un autre mot */
	private int getOtherToken(String content, int startOffset, int endOffset, boolean dontChangeFormat)
	{
		// The first character is already known to be no delimiter, so the search starts after it.
		int endOfToken = startOffset + 1;
		
		// Boucle de recherche
		while (endOfToken < endOffset)
		{
			// Teste si délimiteur

			String c = content.substring(endOfToken, endOfToken + 1);
			// A quote also ends a word, so the string that follows is styled as a quote.
			if (isDelimiter(c) || isQuoteDelimiter(c))
			{
				break;
			}

			endOfToken++;
		}

		// Teste clef standard
		String token = content.substring(startOffset, endOfToken);
		if (isKeyword(token) && !dontChangeFormat)
		{
			// A word in both lists, such as END or INTO, is first styled as a keyword, then
			// restyled as an admin word.
			setCharacterAttributes(startOffset, endOfToken - startOffset, keyword, false);
		}

		// teste clef admin
		if (isKeywordAdmin(token))
		{
			// The flag is raised even while only scanning, which is what the admin check relies
			// on.
			this.containsAdminKeyword = true;
			if(!dontChangeFormat)
			{
				setCharacterAttributes(startOffset, endOfToken - startOffset, keywordAdmin, false);
			}
		}
		return endOfToken;
	}

	/** Evènement d'insertion */
	@Override
	protected void fireInsertUpdate(DocumentEvent evt)
	{
		super.fireInsertUpdate(evt);

		try
		{
			applyHighlighting();
		}
		catch (BadLocationException ex)
		{
			// An error while restyling is printed and swallowed, so the edit itself still goes
			// through.
			System.out.println("" + ex);
		}
	}

	/** Evènement de suppression */
	@Override
	protected void fireRemoveUpdate(DocumentEvent evt)
	{
		super.fireRemoveUpdate(evt);

		try
		{
			applyHighlighting();
		}
		catch (BadLocationException ex)
		{
			System.out.println("" + ex);
		}
	}

	/** Teste si délimiteur */
	protected boolean isDelimiter(String character)
	{
		// The minus and slash count as delimiters, so the comment markers are tested earlier in
		// each scanning loop.
		String operands = ",;:{}()[]+-/%<=>!&|^~*";

		if (Character.isWhitespace(character.charAt(0))
				|| operands.indexOf(character) != -1)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	/** Retourne true s'il s'agit d'un guillemet */
	protected boolean isQuoteDelimiter(String character)
	{
		return character.equals(CST_QUOTE);
	}

	/** Teste si clef */
	protected boolean isKeyword(String token)
	{
		// Matching ignores case: "select" is styled like "SELECT".
		return keywords.contains(token.toUpperCase());
	}

	/** Teste si clef admin */
	protected boolean isKeywordAdmin(String token)
	{
		// "AGGREGATE " is stored with a trailing space, and a word never holds a space, so that
		// entry never matches.
		return keywordsAdmin.contains(token.toUpperCase());
	}

	/** Retourne l'accolade ouvrante suivie de sa fermante, indentées comme la ligne courante */
	protected String addMatchingBrace(int offset) throws BadLocationException
	{
		StringBuffer whiteSpace = new StringBuffer();
		int line = rootElement.getElementIndex(offset);
		// Starts at the first character of the line holding the caret to copy its indentation.
		int i = rootElement.getElement(line).getStartOffset();

		// Récupère l'indentation de début de ligne
		while (true)
		{
			// Reading one character past the end of the text throws BadLocationException, which
			// ends the insert.
			String temp = getText(i, 1);
			if (temp.equals(" ") || temp.equals("\t"))
			{
				whiteSpace.append(temp);
				i++;
			}
			else
			{
				break;
			}
		}

		// For a line indented by a tab, this gives "{", a line with two tabs, then a line with one
		// tab and "}".
		return "{\n" + whiteSpace.toString() + whiteSpace.toString() + "\n"
				+ whiteSpace.toString() + "}";
	}
}
