package net.torlatix.gtp.model;

/**
 * Pair of texts to show when a condition holds or fails.
 */
public class Condition {

	private String falseText;
	private String trueText;
	
	/**
	 * Note the argument order: true text first, then false text.
	 */
	public Condition(String trueText, String falseText){
		this.falseText=falseText;
		this.trueText=trueText;
	}

	/**
	 * finalize
	 */
	protected void finalize() throws Throwable {
		falseText=null;
		trueText=null;
		super.finalize();
	}

	/**
	 * Obtenir le texte si la condition est fausse
	 * @return falseText
	 */
	public String getFalseText() {
		return falseText;
	}

	/**
	 * Obtenir le texte si la condition est vraie
	 * @return trueText
	 */
	public String getTrueText() {
		return trueText;
	}
	
}
