<?xml version="1.0" encoding="UTF-8"?>
<!-- Journal des evenements filtre : seuls les enregistrements dont une valeur contient le texte
     recherche (rechval, passe en majuscules) sont affiches. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
	<xsl:output method="html" encoding="US-ASCII"/>
	<xsl:param name="img_top"/>
	<xsl:param name="img_bottom"/>
	<xsl:param name="rechval"/>

	<xsl:variable name="min" select="'abcdefghijklmnopqrstuvwxyz&#224;&#226;&#231;&#232;&#233;&#234;&#235;&#238;&#239;&#244;&#249;&#251;'"/>
	<xsl:variable name="maj" select="'ABCDEFGHIJKLMNOPQRSTUVWXYZ&#192;&#194;&#199;&#200;&#201;&#202;&#203;&#206;&#207;&#212;&#217;&#219;'"/>

	<xsl:variable name="rows" select="//*[*][not(*/*)]"/>
	<xsl:variable name="trouves" select="$rows[*[contains(translate(., $min, $maj), $rechval)]]"/>

	<xsl:template match="/">
		<html>
			<body>
				<a name="top"></a>
				<h3>R&#233;sultats de la recherche de : <xsl:value-of select="$rechval"/></h3>
				<p><xsl:value-of select="count($trouves)"/> &#233;v&#233;nement(s) trouv&#233;(s)
					<a href="#bottom"><img src="{$img_bottom}" border="0"/></a></p>
				<xsl:choose>
					<xsl:when test="$trouves">
						<table class="logs" border="1" cellspacing="0" cellpadding="2" width="100%">
							<tr>
								<xsl:for-each select="$rows[1]/*">
									<th><xsl:value-of select="name()"/></th>
								</xsl:for-each>
							</tr>
							<xsl:for-each select="$trouves">
								<tr>
									<xsl:for-each select="*">
										<td><xsl:value-of select="."/></td>
									</xsl:for-each>
								</tr>
							</xsl:for-each>
						</table>
					</xsl:when>
					<xsl:otherwise>
						<p>Aucun &#233;v&#233;nement ne correspond.</p>
					</xsl:otherwise>
				</xsl:choose>
				<a name="bottom"></a>
				<p><a href="#top"><img src="{$img_top}" border="0"/></a></p>
			</body>
		</html>
	</xsl:template>
</xsl:stylesheet>
