<?xml version="1.0" encoding="UTF-8"?>
<!-- Element contextuel. Entree : le noeud de l'element (contextelement/elementchild, attributs name,
     genId et linkedobject) avec elementchildren.
     level 0 : apercu ; level 2 : contenu du panier, chaque element fils avec un lien "2;genId"
     qui le detache. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
	<xsl:output method="html" encoding="US-ASCII"/>
	<xsl:param name="level" select="'0'"/>
	<xsl:param name="data_separator" select="';'"/>
	<xsl:param name="img_info"/>
	<xsl:param name="img_item"/>
	<xsl:param name="img_elt_cont"/>
	<xsl:param name="img_gelt_cont"/>

	<xsl:template match="/">
		<xsl:variable name="obj" select="*"/>
		<html>
			<body>
				<xsl:choose>
					<xsl:when test="$level = '2'">
						<xsl:choose>
							<xsl:when test="$obj/elementchildren/*">
								<table class="panier" width="100%">
									<xsl:for-each select="$obj/elementchildren/*">
										<tr>
											<td><img src="{$img_gelt_cont}" border="0"/><xsl:text> </xsl:text><xsl:value-of select="@name"/></td>
											<td align="right"><a href="{$level}{$data_separator}{@genId}">d&#233;tacher</a></td>
										</tr>
									</xsl:for-each>
								</table>
							</xsl:when>
							<xsl:otherwise><p>Aucun</p></xsl:otherwise>
						</xsl:choose>
					</xsl:when>
					<xsl:otherwise>
						<h3><img src="{$img_info}" border="0"/> &#201;l&#233;ment contextuel : <xsl:value-of select="$obj/@name"/></h3>
						<p>Identifiant : <xsl:value-of select="$obj/@genId"/></p>
						<xsl:if test="string($obj/@linkedobject)">
							<p>Objet li&#233; : <xsl:value-of select="$obj/@linkedobject"/></p>
						</xsl:if>
						<h4><img src="{$img_elt_cont}" border="0"/> &#233;l&#233;ments contextuels</h4>
						<xsl:choose>
							<xsl:when test="$obj/elementchildren/*">
								<ul>
									<xsl:for-each select="$obj/elementchildren/*">
										<li><img src="{$img_gelt_cont}" border="0"/><xsl:text> </xsl:text><xsl:value-of select="@name"/></li>
									</xsl:for-each>
								</ul>
							</xsl:when>
							<xsl:otherwise><p>Aucun</p></xsl:otherwise>
						</xsl:choose>
					</xsl:otherwise>
				</xsl:choose>
			</body>
		</html>
	</xsl:template>
</xsl:stylesheet>
