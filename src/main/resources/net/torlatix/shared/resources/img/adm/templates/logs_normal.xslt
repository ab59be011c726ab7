<?xml version="1.0" encoding="UTF-8"?>
<!-- Journal des evenements : une ligne de tableau par enregistrement (ROW) du journal recu. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
	<xsl:output method="html" encoding="US-ASCII"/>
	<xsl:param name="img_top"/>
	<xsl:param name="img_bottom"/>

	<!-- Les enregistrements sont les elements dont les fils sont des feuilles. -->
	<xsl:variable name="rows" select="//*[*][not(*/*)]"/>

	<xsl:template match="/">
		<html>
			<body>
				<a name="top"></a>
				<h3>Journal des &#233;v&#233;nements</h3>
				<p><a href="#bottom"><img src="{$img_bottom}" border="0"/></a></p>
				<xsl:call-template name="tableau">
					<xsl:with-param name="lignes" select="$rows"/>
				</xsl:call-template>
				<a name="bottom"></a>
				<p><a href="#top"><img src="{$img_top}" border="0"/></a></p>
			</body>
		</html>
	</xsl:template>

	<xsl:template name="tableau">
		<xsl:param name="lignes"/>
		<xsl:choose>
			<xsl:when test="$lignes">
				<table class="logs" border="1" cellspacing="0" cellpadding="2" width="100%">
					<tr>
						<xsl:for-each select="$rows[1]/*">
							<th><xsl:value-of select="name()"/></th>
						</xsl:for-each>
					</tr>
					<xsl:for-each select="$lignes">
						<tr>
							<xsl:for-each select="*">
								<td><xsl:value-of select="."/></td>
							</xsl:for-each>
						</tr>
					</xsl:for-each>
				</table>
			</xsl:when>
			<xsl:otherwise>
				<p>Aucun &#233;v&#233;nement.</p>
			</xsl:otherwise>
		</xsl:choose>
	</xsl:template>
</xsl:stylesheet>
