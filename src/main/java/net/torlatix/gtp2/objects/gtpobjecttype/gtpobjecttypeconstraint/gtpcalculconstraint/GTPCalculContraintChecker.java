package net.torlatix.gtp2.objects.gtpobjecttype.gtpobjecttypeconstraint.gtpcalculconstraint;

import org.nfunk.jep.JEP;

/**
 * Checks a calculation constraint formula, as typed by the user, before it is saved: every
 * attribute reference att[...] and request reference req[...] must be closed, and an integer (5)
 * or real (10) formula must parse as the expression that GTPCalculConstraintUtils evaluates once
 * the references are replaced by their values. A fault is reported by an exception whose message
 * tells the user why.
 */
public class GTPCalculContraintChecker
{
  private static GTPCalculContraintChecker checker;

  protected GTPCalculContraintChecker()
  {
  }

  public static GTPCalculContraintChecker getCalculConstraintChecker()
  {
    if (checker == null)
      checker = new GTPCalculContraintChecker();
    return checker;
  }

  /**
   * @param formula the formula in the user form
   * @param type the attribute type code of the calculated attribute
   * @throws Exception when the formula could not be evaluated
   */
  public void checkFormula(String formula, int type) throws Exception
  {
    // Attribute references are replaced before request references, so a req[...] written inside an
    // att[...] is removed along with it. Every type gets the bracket check, but only integer and
    // real formulas are parsed.
    String expression = replaceReferences(replaceReferences(formula, "att["), "req[");
    if (type == 5 || type == 10)
    {
      JEP calculator = new JEP();
      calculator.addStandardFunctions();
      calculator.addStandardConstants();
      calculator.addComplex();
      // √[ becomes sqrt[ and all brackets become parentheses, so "√[att[x]]*2" is parsed as
      // "sqrt(1)*2".
      calculator.parseExpression(expression.replace("\u221A[", "sqrt[").replace('[', '(').replace(']', ')'));
      if (calculator.hasError())
        throw new Exception("La formule n'est pas un calcul valide : " + calculator.getErrorInfo());
    }
  }

  /**
   * Replaces each reference opened by start, up to its matching bracket, by the value 1.
   */
  private String replaceReferences(String formula, String start) throws Exception
  {
    StringBuilder res = new StringBuilder();
    int from = 0;
    int index;
    while ((index = formula.indexOf(start, from)) != -1)
    {
      int depth = 0;
      int end = -1;
      // The scan starts on the '[' of start, so depth is 1 there and nested brackets are skipped:
      // "att[a[2]]+3" becomes "1+3".
      for (int i = index + start.length() - 1; i < formula.length() && end == -1; i++)
      {
        if (formula.charAt(i) == '[')
          depth++;
        else if (formula.charAt(i) == ']' && --depth == 0)
          end = i;
      }
      if (end == -1)
        throw new Exception("La référence " + formula.substring(index) + " n'est pas fermée.");
      res.append(formula, from, index).append('1');
      from = end + 1;
    }
    return res.append(formula.substring(from)).toString();
  }
}
