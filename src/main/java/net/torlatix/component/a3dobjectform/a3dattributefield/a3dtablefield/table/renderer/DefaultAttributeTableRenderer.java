package net.torlatix.component.a3dobjectform.a3dattributefield.a3dtablefield.table.renderer;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.ObjectConverter;
import com.jidesoft.converter.ObjectConverterManager;
import com.jidesoft.grid.ContextSensitiveCellRenderer;
import com.jidesoft.grid.ContextSensitiveTable;
import com.jidesoft.grid.EditorContext;

import java.awt.Component;
import java.util.Date;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import net.torlatix.component.a3dobjectform.a3dattributefield.a3denumerationfield.FilteredEnumerationManager;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttribute;
import net.torlatix.shared.A3DDateUtils;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.graphics.table.converters.interfaces.A3DObjectConverter;
import net.torlatix.shared.utils.emulate.A3DDurationUtils;

/**
 * Renders IGTPAttribute cells; any other value keeps the plain rendering of the superclass.
 */
public class DefaultAttributeTableRenderer extends ContextSensitiveCellRenderer {
	private static final long serialVersionUID = -1385926720998350384L;
	public static final EditorContext CONTEXT = new EditorContext(DefaultAttributeTableRenderer.class.getSimpleName());

	private IGTPAttribute attribute;

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		DefaultTableCellRenderer res = (DefaultTableCellRenderer) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

		if( value != null && value instanceof IGTPAttribute ){
			// Kept in a field so subclasses can read the last rendered attribute through
			// getAttribute().
			attribute = (IGTPAttribute)value;
			String[] texts = getTextualValue(attribute);
			String text = texts[0];
			String tooltip = texts[1];

			// On gere le formattage specifique
			if( table != null && table instanceof ContextSensitiveTable ){
				Class<?> clazz = ((ContextSensitiveTable)table).getCellClassAt(row, column);
				ConverterContext context = ((ContextSensitiveTable)table).getConverterContextAt(row, column);
				if( value != null && context != null && context != ConverterContext.DEFAULT_CONTEXT ){
					ObjectConverter converter = ObjectConverterManager.getConverter(clazz, context);
					text = converter.toString(text, context);
					if( converter instanceof A3DObjectConverter ){
						res.setHorizontalAlignment(((A3DObjectConverter)converter).getAlignment());
					}
				}
			}
			// Falls back to the type's own formatting only when no text was produced above.
			if( text == null ){
				text = attribute.getAttributeType().getFormattedValue( attribute.getValue() );
			}

			// Tooltips longer than 150 characters are wrapped into HTML lines so they stay
			// readable.
			res.setToolTipText(splitForHTMLDisplay(tooltip, 150));
			res.setText(text);
		}
		return res;
	}

	/**
	 * Cuts s into chunks of at most maxCharByLine characters, moving each cut left to the nearest
	 * whitespace when one lies after the previous cut. Example: 400 characters with limit 150
	 * gives three lines, cut at or before 150 and 300. Null, empty or short strings come back
	 * unchanged.
	 */
	private static String splitForHTMLDisplay(String s, int maxCharByLine) {
		if( A3DStringUtils.stringNotNullOrEmpty(s) && s.length()> maxCharByLine ){
			StringBuilder sb = new StringBuilder();
			sb.append("<html>");
			int i=0;
			for(int j=0; j<s.length();){
				if( j+maxCharByLine < s.length() ){
					j += maxCharByLine;
					// A cut on a non-whitespace character would split a word, so look back for a
					// space.
					if( !Character.isWhitespace(s.charAt(j)) ){
						int left = foundWhiteSpace(s, j, true);
						// Only accept a space past the previous cut; otherwise the chunk would be
						// empty or go backwards, and the hard cut is kept.
						if( left > i ){
							// Un espace a ete trouve sur la gauche
							j = left;
						}
					}
				}else{
					// dernier passage => on va jusqu'au bout de la chaine
					j = s.length();
				}
				sb.append(s.substring(i, j));
				sb.append("<br/>");
				i=j;
			}
			sb.append("</html>");

			s = sb.toString();
		}

		return s;
	}

	/**
	 * Recherche, a gauche (left) ou a droite (right), un whitespace a partir de la position p
	 * 
	 * @param s
	 * @param p
	 * @param left
	 * @return La position de l'espace trouve, le debut ou la fin de la chaine si aucun espace. -1 si la chaine est vide ou la position invalide.
	 */
	private static int foundWhiteSpace(String s, int p, boolean left) {
		if( A3DStringUtils.stringNotNullOrEmpty(s) && s.length() >= p ){
			while( !Character.isWhitespace(s.charAt(p)) ){
				p += (left ? -1 : 1);
				if( left && p < 0 ){
					// On est arrive a gauche, sans espace => on se rabat sur le debut de la chaine
					return p+1;
				}
				if( !left && p == s.length() ){
					// idem a droite => on se rabat sur la fin de la chaine
					return p-1;
				}
			}
			return p;
		}
		return -1;
	}

	/**
	 * On check la validite d'un attribut affiche dans la table.
	 * On ne check que la validite par rapport au fait d'etre
	 * obligatoire et on le fait par refus: on regarde s'il est vide.
	 * Si on est en duree, on regarde la duree comme il faut en utilisant les objets Util.
	 * 
	 * @param attribute
	 */
	protected static boolean checkValidity(IGTPAttribute attribute){
		// Durations are checked on their formatted form, so a stored value that formats to empty
		// counts as missing.
		String val = attribute.getValue() != null ? (attribute.getAttributeType().isDuration() ? A3DDurationUtils.formatDureeFromBDD(attribute.getValue().getValue()) : attribute.getValue().getValue()) : null;
		// Only mandatory attributes can be invalid; optional ones always pass.
		return attribute.getAttributeType().isNecessary() ? A3DStringUtils.stringNotNullOrEmpty(val) : true;
	}

	/**
	 * Returns {text, tooltip}; text is never null except when the default case copies a null
	 * value. An invalid mandatory attribute gives empty text and a fixed tooltip.
	 */
	public static String[] getTextualValue(IGTPAttribute att) {
		String text = "";
		String tooltip = null;
		if( checkValidity(att) && att.getValue() != null ){
			// checkValidity accepts a null value when not mandatory, so a null value object is
			// left with empty text.
			String value = att.getValue().getValue();
			switch (att.getAttributeType().getTypeAsInt()) {
			case 1:
				if( A3DStringUtils.stringNotNullOrEmpty(value) ){
					// Keeps the first character as stored and lowercases the rest, e.g. "PARIS"
					// becomes "Paris".
					text = value.substring(0, 1) + value.substring(1, value.length()).toLowerCase();
				}
				break;
			case 2:
				if( A3DStringUtils.stringNotNullOrEmpty(value) ){
					Date date = A3DDateUtils.createDateFromBDDDate(value);
					text = ObjectConverterManager.toString(date, Date.class);
				}
				break;
			case 3:
				if( A3DStringUtils.stringNotNullOrEmpty(value) ){
					text = A3DDurationUtils.formatDureeFromBDD(value);
				}
				break;
			case 6:
			case 7:
				text = att.getValue().getVisibleAttributeValue();
				break;
			case 17:
				if( !A3DUtils.listNotNullOrEmpty(att.getValue().getLstEnumValue()) ){
					IGTPAttribute parent = FilteredEnumerationManager.getParent(att);
					// An empty filtered enumeration gets explained by naming its empty parent
					// instead of showing nothing.
					if( parent.getValue() == null || !A3DUtils.listNotNullOrEmpty(parent.getValue().getLstEnumValue()) ){
						tooltip = "<html>L'énumération mère <b>"+parent.getAttributeType().getName()+"</b> est vide.</html>";
					}
				}else{
					text = att.getValue().getVisibleAttributeValue();
				}
				break;
			default:
				text = value;
				break;
			}
			// The tooltip falls back to the displayed text unless a specific message was set.
			if( tooltip == null && A3DStringUtils.stringNotNullOrEmpty(text) ){
				tooltip = text;
			}
		}else if( !checkValidity(att) ){
			tooltip = "Attribut obligatoire";
		}
		return new String[]{text, tooltip};
	}

	protected IGTPAttribute getAttribute(){
		return attribute;
	}
}
