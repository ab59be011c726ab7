package net.torlatix.utils.ExcelInOut.xmlparser.objects;

import java.util.HashMap;
import java.util.Map;

import net.torlatix.utils.ExcelInOut.interfaces.IExcelFormatter;
import net.torlatix.utils.ExcelInOut.utils.DefaultExcelFormatter;

/**
 * Class managing IExcelFormatter interface (managing objects to use to format
 * prior to export)
 * 
 */
public class FormattingClassFactory extends XMLObject {
	/**
	 * This static cache is shared by every instance and is not synchronized, so one formatter
	 * instance is reused for each class name.
	 */
	protected static Map<String, IExcelFormatter> formatterMap;

	protected String formatClass = null;

	public FormattingClassFactory(String formatFunction) {
		super();
		if (formatFunction != null) {
			// The given name is resolved relative to DefaultExcelFormatter's package. A fully
			// qualified name would therefore get that package prefixed a second time.
			this.formatClass = DefaultExcelFormatter.class.getPackage()
					.getName()
					+ "." + formatFunction;
		} else {
			this.formatClass = null;
		}
	}

	public static Map<String, IExcelFormatter> getFormatterMap() {
		if (formatterMap == null) {
			formatterMap = new HashMap<String, IExcelFormatter>();
		}
		return formatterMap;
	}

	/**
	 * @return : the IExcelFormatter specific object to use to perform formatting
	 */
	public IExcelFormatter getFormatter() {
		return FormattingClassFactory.getFormatter(formatClass);
	}

	/**
	 * @return : class name
	 */
	public String getFormatClass() {
		return formatClass;
	}

	/**
	 * @return : the IExcelFormatter specific object to use to perform formatting
	 *         with full class name
	 */
	public static IExcelFormatter getFormatter(String formatClass) {
		IExcelFormatter formatter = null;
		// A null or empty class name falls through to the default formatter, which is cached under
		// the key "".
		if (formatClass != null && !formatClass.isEmpty()) {
			try {
				if (!getFormatterMap().containsKey(formatClass)) {
					// The class must have an accessible no-argument constructor. If loading fails,
					// the exception is printed, nothing is cached and null is returned.
					formatter = (IExcelFormatter) Class.forName(formatClass)
							.newInstance();
					getFormatterMap().put(formatClass, formatter);
				} else {
					formatter = getFormatterMap().get(formatClass);
				}
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		} else {// If no specific function has been implemented, retrieves
			// basic one that is in DefaultExcelFormatter class
			if (getFormatterMap().containsKey("")) {
				formatter = getFormatterMap().get("");
			} else {
				formatter = new DefaultExcelFormatter();
				getFormatterMap().put("", formatter);
			}
		}
		return formatter;
	}

}
