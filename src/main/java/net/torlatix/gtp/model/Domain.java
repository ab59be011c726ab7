package net.torlatix.gtp.model;

/**
 * Pair of a code and a display name; toString returns only the name.
 */
public class Domain {

	private String code;
	private String name;

	/**
	 * Constructeur
	 */
	public Domain(){
		// Both fields stay null, so toString then returns null.
		this(null, null);
	}

	/**
	 * finalize
	 */
	protected void finalize() throws Throwable {
		code=null;
		name=null;
		super.finalize();
	}

	/**
	 * Constructeur
	 * @param code
	 * @param name
	 */
	public Domain(String code, String name){
		setCode(code);
		setName(name);
	}

	/**
	 * Obtenir le code du domaine
	 * @return code
	 */
	public String getCode() {
		return code;
	}

	/**
	 * Obtenir le nom du domaine
	 * @return name
	 */
	public String getName() {
		return name;
	}

	/**
	 * Fixer le code du domaine
	 * @param c
	 */
	public void setCode(String c) {
		code=c;
	}

	/**
	 * Fixer le nom du domaine
	 * @param n
	 */
	public void setName(String n) {
		name=n;
	}

	/**
	 * Obtenir le nom du domaine
	 */
	public String toString(){
		return name;
	}
	
	
}
