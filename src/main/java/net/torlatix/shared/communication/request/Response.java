package net.torlatix.shared.communication.request;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Serializable;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;

import javax.xml.parsers.DocumentBuilderFactory;

import nanoxml.XMLElement;

import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.A3DXMLUtils;
import net.torlatix.shared.A3DZipUtils;
import net.torlatix.shared.Base64Coder;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;

/**
 * L'objet <code>Response</code> archive une réponse faite à une requête. Le
 * principe est de fournir un code retour et son libellé, ainsi que des
 * éléments de réponse.
 */
public class Response extends RElementContainer implements Serializable
{
	protected static Logger logger = Logger.getLogger(Response.class);

	/**
	 * Changing this value makes previously serialized responses unreadable by this class.
	 */
	private static final long serialVersionUID = 4525275263476168438L;

	/**
	 * Le numéro de l'erreure appelée si pas d'erreur.
	 */
	public static final int NO_ERROR_RETURN_CODE = 0;

	/**
	 * Le numéro de l'erreure appelée pour une authentification en erreure.
	 */
	public static final int ERROR_AUTHENTICATION_FAILED = 100;

	/**
	 * Le numéro de l'erreure appelée pour un session invalide.
	 */
	public static final int ERROR_INVALID_SESSION = 101;

	/**
	 * Le numéro de l'erreure appelée pour un session SSO invalide.
	 */
	public static final int ERROR_INVALID_SSO_SESSION = 102;

	/**
	 * Le numéro de l'erreure appelée pour un account expiré.
	 */
	public static final int ERROR_ACCOUNT_EXPIRED = 103;

	/**
	 * Le numéro de l'erreure appelée pour une erreure inconnue.
	 */
	public static final int ERROR_UNKNOWN = 104;

	/**
	 * Le numéro de l'erreure appelée pour injoignable LDAP.
	 */
	public static final int ERROR_UNREACHABLE_LDAP = 105;

	/**
	 * Le numéro de l'erreure appelée pour une erreur survenue lors d'une
	 * authentification SSO.
	 */
	public static final int ERROR_NOT_SSO_USER_AUTH = 106;

	/**
	 * Le numéro de l'erreure appelée pour une erreur survenue lors de la
	 * récupération du jeton de session SSO.
	 */
	public static final int ERROR_GET_SSO_TOKEN = 107;

	/**
	 * Le numéro de l'erreure appelée pour un type de contenu invalide.
	 */
	public static final int ERROR_INVALID_CONTENT_TYPE = 108;

	/**
	 * Le numéro de l'erreure appelée pour une erreur survenue lorsque
	 * l'utilisateur n'existe pas.
	 */
	public static final int ERROR_NON_EXISTENT_USER = 109;

	private Hashtable<String, String> returnTokens;

	private String returnMessage;
	/**
	 * Responses start without an error until a code is set.
	 */
	private int returnCode = NO_ERROR_RETURN_CODE;
	private String sessionId;
	private boolean isCompressed = false;

	/**
	 * Instancie une <code>Response</code> avec le nom spécifié. La réponse aura automatiquement
	 * le code retour <code>NO_ERROR_RETURN_CODE</code>.
	 * 
	 * @see #NO_ERROR_RETURN_CODE
	 * 
	 * @param name
	 *          Le nom de la réponse.
	 */
	public Response(String name)
	{
		this(name, NO_ERROR_RETURN_CODE);
	}

	/**
	 * Instancie une <code>Response</code> avec le nom spécifié et le code retour spécifié.
	 * 
	 * @see #NO_ERROR_RETURN_CODE
	 * 
	 * @param name
	 *          Le nom de la réponse.
	 * @param code
	 *          Le code retour de la réponse.
	 */
	public Response(String name, int code)
	{
		super(name);
		setReturnCode(code);
	}

	/**
	 * {@inheritDoc}
	 * @see java.lang.Object#finalize()
	 */
	protected void finalize() throws Throwable
	{
		if (returnTokens != null)
		{
			returnTokens.clear();
		}
		returnTokens = null;

		returnMessage = null;
		sessionId = null;
		super.finalize();
	}

	/**
	 * Affecte un code retour à la réponse. La réponse a automatiquement le code
	 * retour <code>NO_ERROR_RETURN_CODE</code>.
	 * 
	 * @see #NO_ERROR_RETURN_CODE
	 * 
	 * @param code
	 *          Le code retour de la réponse.
	 */
	public void setReturnCode(int code)
	{
		returnCode = code;
	}

	/**
	 * Affecte un marqueur de compression à la réponse.
	 * @param comp
	 */
	public void setIsCompressed(boolean comp)
	{
		isCompressed = comp;
	}

	/**
	 * Retourne le code retour de la réponse.
	 * 
	 * @see #NO_ERROR_RETURN_CODE
	 * 
	 * @return Le code retour associé à la réponse.
	 */
	public int getReturnCode()
	{
		return returnCode;
	}

	/**
	 * Affecte un message retour à la réponse.
	 * 
	 * @param msg
	 *          Le message retour de la réponse.
	 */
	public void setReturnMessage(String msg)
	{
		returnMessage = msg;
	}

	/**
	 * Retourne le message de retour retour de la réponse. Si des jetons de
	 * remplacements ont été spécifiés les jetons sont remplacés dans le message de
	 * retour.
	 * 
	 * @return Le message retour associé à la réponse.
	 */
	public String getReturnMessage()
	{
		return buildReturnMessage();
	}

	/**
	 * Retourne le message de retour retour de la réponse sans effectuer aucun
	 * remplacement de Token
	 * 
	 * @return Le message retour associé à la réponse.
	 */
	public String getUnformattedReturnMessage()
	{
		return returnMessage;
	}

	/**
	 * Retourne les jetons de remplacement de la réponse.
	 * 
	 * @return Les jetons de remplacement associés à la réponse ou
	 *         <code>null</code> si aucun jeton n'a été ajouté.
	 */
	public Iterator<Map.Entry<String, String>> getReturnTokens()
	{
		// The result is null only if no token was ever added. After all tokens are removed, an
		// empty iterator is returned instead.
		if (returnTokens != null)
		{
			return returnTokens.entrySet().iterator();
		}
		else
		{
			return null;
		}
	}

	/**
	 * Ajoute un jeton de remplacement au message de la réponse.
	 * 
	 * @param token
	 *          Le jeton de remplacement.
	 * @param replacement
	 *          Le jeton remplacé par la chaine de caractère spécifiée.
	 */
	public void addReturnToken(String token, String replacement)
	{
		if (returnTokens == null)
		{
			returnTokens = new Hashtable<String, String>();
		}
		// A null replacement is stored as an empty string because Hashtable rejects null values. A
		// null token still throws NullPointerException.
		returnTokens.put(token, replacement == null ? "" : replacement);
	}

	/**
	 * Affecte l'identifiant de la session associée à la requête.
	 * 
	 * @param sessionId
	 *          L'identifiant de la session
	 */
	public void setReturnSessionId(String sessionId)
	{
		this.sessionId = sessionId;
	}

	/**
	 * Retourne l'identifiant de la session associée à la requête.
	 * 
	 * @return L'identifiant de la session
	 */
	public String getReturnSessionId()
	{
		return sessionId;
	}

	/**
	 * Retourne vrai si le code de réponse indique une erreur.
	 * 
	 * @return <code>true</code> si la réponse contient une erreurs sinon
	 *         <code>false</code>
	 */
	public boolean hasError()
	{
		// Any non-zero code counts as an error, including values not declared as constants here.
		return getReturnCode() != NO_ERROR_RETURN_CODE;
	}

	/**
	 * Retourne vrai si la réponse est compressée.
	 * 
	 * @return <code>true</code> si la réponse est compressée sinon
	 *         <code>false</code>
	 */
	public boolean isCompressed()
	{
		return isCompressed;
	}

	/**
	 * Retourue vrai si des tokens de remplacements ont été ajoutés à la
	 * <code>Response</code>.
	 * 
	 * @return {@code true} si des tokens de remplacements ont été ajoutés à la
	 *         {@code Response} sinon {@code false}.
	 */
	public boolean hasReturnTokens()
	{
		// This returns false both when no map exists and when every token has been removed.
		return (returnTokens != null && returnTokens.size() != 0);
	}

	/**
	 * Supprime un token de la réponse.
	 * 
	 * @param token ID du token à supprimer.
	 * @return la valeur associée au token supprimé
	 */
	public String removeReturnToken(String token)
	{
		String value = null;
		if (returnTokens != null)
		{
			value = returnTokens.remove(token);
		}
		return value;
	}

	/**
	 * {@inheritDoc}
	 * @see net.torlatix.shared.communication.request.RElementContainer#toString()
	 */
	public String toString()
	{
		// The raw message is shown here, without token replacement.
		return getClass().getName() + "[uid=" + getUniqueId() + ",name=" + getName() + ",returnCode=" + returnCode + ",returnMessage=" + returnMessage + ",returnTokens=" + returnTokens + ",elements=" + getElements() + "]";
	}

	// ---------------------------------------------------------------------------
	// METHODES
	// ---------------------------------------------------------------------------

	/**
	 * Construit le message de retour et remplace, si nécessaire, les jetons de
	 * remplacement spécifiés par {@link #addReturnToken(String, String)}.
	 * 
	 * @return Le message de retour associé ou <code>null</code> si aucun message
	 *         d'erreur n'a été ajouté.
	 */
	private String buildReturnMessage()
	{
		String ret;

		if (returnMessage == null)
		{
			return null;
		}

		if (returnTokens == null)
		{
			ret = returnMessage;
		}
		else
		{
			ret = returnMessage;
			// Tokens are applied in Hashtable iteration order, which is unspecified. If one
			// replacement creates text matching another key, the result can depend on that order.
			Iterator<Map.Entry<String, String>> it = getReturnTokens();
			while (it.hasNext())
			{
				Map.Entry<String, String> entry = it.next();
				// Each token key is used as a regular expression, so characters such as '.' or '$'
				// in a key keep their regex meaning. The replacement is quoted, so '$' and '\' in
				// a value are inserted literally.
				ret = ret.replaceAll(entry.getKey(), Matcher.quoteReplacement(entry.getValue()));
			}
			it = null;
			Map.Entry<String, String> entry = null;
 		}
		return ret;
	}

	/**
	 * Compresse la réponse si et seulement si la taille en octets de cette dernière, 
	 * convertie en UTF8 est suppérieure à la taille passée en paramètre.
	 * @param size la taille charnière de la compresssion.
	 * @param charsetTransform le charset à appliquer pour la transformation en Byte.
	 */
	public void compress(int size, String charsetTransform)
	{
		makeCompression(size, charsetTransform);
	}

	/**
	 * Fonction qui fait différents tests sur un élément de type RElement et qui s'occupe de compresser ce dernier 
	 * seulement si la taille de la chaîne passée en paramètre est suppérieure à la taille attendue.
	 * @param elt l'élément à modifier.
	 * @param strVal la chaine à compresser.
	 * @param size la taille charnière de la compression.
	 * @param charsetTransform la chaine de caractères du charset.
	 */
	protected void makeXmlElementCompression(RElement elt, String strVal, int size, String charsetTransform)
	{
		// The charset is "UTF-8" only when charsetTransform parses to a positive integer,
		// otherwise null. This parse runs before the try, so non-numeric text throws
		// NumberFormatException to the caller.
		String charset = A3DStringUtils.stringNotNullOrEmpty(charsetTransform) && Integer.valueOf(charsetTransform) > 0 ? "UTF-8" : null;
		try
		{
			// The threshold compares encoded byte length, not character count. With size 1000, a
			// 1000-byte value is left as is and a 1001-byte value is compressed.
			if (strVal != null && A3DStringUtils.getBytes(strVal, charset).length > size)
			{
				setIsCompressed(true);
				byte[] toEncode = A3DStringUtils.getBytes(strVal, charset);
				byte[] tabByte = A3DZipUtils.compressByteArray(toEncode);
				// Base64 turns every 3 bytes into 4 characters, so 300 compressed bytes become 400
				// characters of element data.
				char[] tabEncoded = Base64Coder.encode(tabByte);
				insertCompressedStringData(elt, charset, tabEncoded);
			}
		}
		catch (Exception e)
		{
			logger.error("Erreur de compression", e);
		}
	}

	/**
	 * Fonction qui compresse un élément de type RElement à partir du flux DOM passé en paramètre,
	 * si ce flux n'est pas nul.
	 * @param elt l'élément à modifier.
	 * @param domStream le flux à compresser.
	 * @param size la taille charnière de la compression.
	 * @param charsetTransform la chaine de caractères du charset.
	 */
	protected void makeDomCompression(RElement elt, ByteArrayOutputStream domStream, int size, String charsetTransform)
	{
		// Here the charset only affects how the Base64 text is stored. The DOM bytes are
		// compressed as produced, and the size threshold is not checked, so any non-null stream is
		// compressed.
		String charset = A3DStringUtils.stringNotNullOrEmpty(charsetTransform) && Integer.valueOf(charsetTransform) > 0 ? "UTF-8" : null;
		try
		{
			if (domStream != null)
			{
				setIsCompressed(true);
				byte[] toEncode = domStream.toByteArray();
				byte[] tabByte = A3DZipUtils.compressByteArray(toEncode);
				char[] tabEncoded = Base64Coder.encode(tabByte);
				insertCompressedStringData(elt, charset, tabEncoded);
			}
		}
		catch (Exception e)
		{
			logger.error("Erreur de compression", e);
		}
	}

	/**
	 * Fonction qui insère la chaîne compressée dans la reponse à la place de la chaîne
	 * sous format XML d'origine.
	 * @param elt l'élément original à modifier.
	 * @param charset le charset UTF-8 qui va ssevir de pivot.
	 * @param tabEncoded le tableau de caractères à insérer en donnée à la place de la chaîne d'origine.
	 */
	protected void insertCompressedStringData(RElement elt, String charset, char[] tabEncoded)
	{
		try
		{
			String tmp = new String(tabEncoded);
			// Base64 output is plain ASCII, so encoding it to UTF-8 and decoding it back yields
			// the same text.
			String newVal = charset != null ? new String(A3DStringUtils.getBytes(tmp, charset), charset) : tmp;
			// The original element is found by name and replaced by one holding the Base64 text,
			// so the compressed response keeps the same element name.
			removeElement(elt.getName());
			elt = new RElement(elt.getName(), newVal);
			addElement(elt);
			if (logger.isDebugEnabled())
			{
				logger.debug("La réponse a été compressée.");
			}
		}
		catch (Exception e)
		{
			logger.error("Erreur de compression", e);
		}
	}

	/**
	 * Fonction qui fait différents tests sur la réponse et qui s'occupe de compresser 
	 * cette dernière seulement s'il n'y a qu'un élément dans la réponse et
	 * que cet élément remplit les critères d'un type d'objet donné.
	 * @param size
	 */
	public void makeCompression(int size, String charsetTransform)
	{
		// Compression happens at most once per response. A negative size disables it, and a size
		// of 0 compresses any non-empty XMLElement text.
		if (!isCompressed)
		{
			if (size >= 0)
			{
				List<RElement> lst = getElements();
				// Only a response with exactly one element is compressed. Only Document or
				// XMLElement values are handled, and any other value is left untouched.
				if (A3DUtils.listNotNullOrEmpty(lst) && lst.size() == 1)
				{
					RElement elt = lst.get(0);
					Object value = elt.getValue();
					if (value instanceof Document)
					{
						makeDomCompression(elt, A3DXMLUtils.bufferedObjDescription((Document)value), size, charsetTransform);
					}
					if (value instanceof XMLElement)
					{
						String strVal = value.toString();
						makeXmlElementCompression(elt, strVal, size, charsetTransform);
					}
				}
			}
			else
			if (logger.isDebugEnabled())
			{
				logger.debug("Compression impossible. Pas de taille définie. Voir le fichier a3d.properties.");
			}
		}
		else
		if (logger.isDebugEnabled())
		{
			logger.debug("La réponse est déjà compressée.");
		}
	}

	/**
	 * Décompresse la réponse si nécessaire.
	 * @param charsetTransform
	 * @param xmlElement paramètre indiquant s'il est attendu un objet de type XMLelement en décompression.
	 */
	public void uncompress(String charsetTransform, boolean xmlElement)
	{
		if (isCompressed)
		{
			List<RElement> lst = getElements();
			if (A3DUtils.listNotNullOrEmpty(lst) && lst.size() == 1)
			{
				RElement elt = lst.get(0);
				try
				{
					RElement r = null;
					if (xmlElement)
					{
						// charsetTransform is passed to unzip as given, not mapped to "UTF-8" as
						// on the compression side.
						String str = A3DZipUtils.unzip(elt.getStringValue(), charsetTransform);
						XMLElement xml = new XMLElement();
						xml.parseString(str);
						r = new RElement(elt.getName(), xml);
					}
					else
					{
						Document doc = null;
						// An empty or null string value gives an element holding a null Document
						// instead of a parse error.
						if (A3DStringUtils.stringNotNullOrEmpty(elt.getStringValue()))
						{
							// Les entités externes ne sont pas résolues.
							DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
							factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
							factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
							factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
							factory.setExpandEntityReferences(false);
							doc = factory.newDocumentBuilder().parse(new ByteArrayInputStream(A3DZipUtils.unzipByteArray(elt.getStringValue(), charsetTransform)));
							A3DXMLUtils.normalize(doc);
						}

						r = new RElement(elt.getName(), doc);
					}
					removeElement(elt.getName());
					addElement(r);
					if (logger.isDebugEnabled())
					{
						logger.debug("La réponse a été décompressée");
					}
				}
				catch (Exception e)
				{
					logger.error("Erreur de décompression", e);
				}
			}
			// The flag is cleared even when the response does not hold exactly one element or
			// decompression failed. A second call therefore does nothing.
			setIsCompressed(false);
		}
	}
}
