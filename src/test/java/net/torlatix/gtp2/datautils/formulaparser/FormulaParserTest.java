/*
 * error() parses a formula and returns the message of the FormulaParseError it throws, or null
 * when parsing succeeds. The tests therefore compare exact message texts, including the index each
 * message reports.
 */
package net.torlatix.gtp2.datautils.formulaparser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/**
 * Syntax of formula attributes: numbers and id:N references joined by + - * / and parentheses.
 */
public class FormulaParserTest {

	private static String error(String formula) {
		try {
			new FormulaParser(formula).parse();
			return null;
		} catch (FormulaParser.FormulaParseError e) {
			return e.getMessage();
		}
	}

	@Test
	public void wellFormedFormulasParseAndErrorsAreNamed() {
		// A decimal, a long id number and a unary minus right after a binary minus all parse.
		assertNull(error("0.5 + id:124545455 - -50"));
		assertNull(error("(id:12 + 3) * (2 / 4)"));
		// "(1+2" has length 4, so the missing closing parenthesis is reported at index 4, the end
		// of the input.
		assertEquals("La parenthèse fermante est manquante à l'index 4", error("(1+2"));
		assertEquals("Expression manquante à l'index 3 ( après + ).", error("1 +"));
		assertEquals("Parenthèse fermante en trop.", error(")"));
		// In "1 + a" the "a" sits at index 4.
		assertEquals("Caractère inattendu \"a\" rencontré à l'index 4", error("1 + a"));
		assertEquals("Opérateur arithmétique mal placé", error("* 2"));
		// An id: with no number fails, but its message is not pinned down.
		assertNotNull(error("id:"));
	}

	@Test
	public void textLeftAfterTheFormulaIsAnError() {
		// After the complete expression "1", the "2" at index 2 is reported as an unexpected
		// character instead of being ignored.
		assertEquals("Caractère inattendu \"2\" rencontré à l'index 2", error("1 2"));
	}
}
