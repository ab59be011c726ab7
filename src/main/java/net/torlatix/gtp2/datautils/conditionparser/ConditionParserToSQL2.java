/*
 * Subclass of ConditionParserToSQL that keeps its own lazily created single instance and refuses
 * cloning; it overrides no SQL generation, so it builds the same filters.
 */
package net.torlatix.gtp2.datautils.conditionparser;

public class ConditionParserToSQL2 extends ConditionParserToSQL
{
	/** Logger */
	private static final org.apache.log4j.Logger logger = org.apache.log4j.Logger
			.getLogger(ConditionParserToSQL2.class);

	/**
	 * Hides the parent's field, so this getter and the parent's getter return separate instances.
	 */
	private static ConditionParserToSQL2 conditionParserToSQL;

	protected ConditionParserToSQL2()
	{

	}

	/**
	 * Retourne l'instance unique.
	 */
	public static ConditionParserToSQL2 getConditionParserToSQL2()
	{
		if (conditionParserToSQL == null)
		{
			conditionParserToSQL = new ConditionParserToSQL2();
		}
		return conditionParserToSQL;
	}

	/**
	 * Clone l'objet
	 */
	@Override
	public Object clone() throws CloneNotSupportedException
	{
		logger.fatal("Impossible de cloner l'objet ConditionParserToSQL2");
		throw new CloneNotSupportedException();
	}
}
