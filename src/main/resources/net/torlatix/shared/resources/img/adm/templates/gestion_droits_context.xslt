<?xml version="1.0" encoding="UTF-8"?>
<!-- Contexte. Entree : le noeud du contexte (context, attributs name et genId) avec
     properties/contextelements, properties/positiveactions et properties/negativeactions.
     level 0 : apercu ; level 2, 3, 4 : contenu d'un panier, chaque objet avec un lien
     "niveau;genId" qui le detache. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
	<xsl:output method="html" encoding="US-ASCII"/>
	<xsl:param name="level" select="'0'"/>
	<xsl:param name="data_separator" select="';'"/>
	<xsl:param name="img_info"/>
	<xsl:param name="img_item"/>
	<xsl:param name="img_action"/>
	<xsl:param name="img_elt_cont"/>
	<xsl:param name="img_gelt_cont"/>

	<xsl:template match="/">
		<xsl:variable name="obj" select="*"/>
		<html>
			<body>
				<xsl:choose>
					<xsl:when test="$level = '2'">
						<xsl:call-template name="panier">
							<xsl:with-param name="items" select="$obj/properties/contextelements/*"/>
						</xsl:call-template>
					</xsl:when>
					<xsl:when test="$level = '3'">
						<xsl:call-template name="panier">
							<xsl:with-param name="items" select="$obj/properties/positiveactions/*"/>
						</xsl:call-template>
					</xsl:when>
					<xsl:when test="$level = '4'">
						<xsl:call-template name="panier">
							<xsl:with-param name="items" select="$obj/properties/negativeactions/*"/>
						</xsl:call-template>
					</xsl:when>
					<xsl:otherwise>
						<h3><img src="{$img_info}" border="0"/> Contexte : <xsl:value-of select="$obj/@name"/></h3>
						<p>Identifiant : <xsl:value-of select="$obj/@genId"/></p>
						<h4><img src="{$img_elt_cont}" border="0"/> &#233;l&#233;ments contextuels</h4>
						<xsl:call-template name="liste">
							<xsl:with-param name="items" select="$obj/properties/contextelements/*"/>
							<xsl:with-param name="img" select="$img_gelt_cont"/>
						</xsl:call-template>
						<h4><img src="{$img_action}" border="0"/> actions autoris&#233;es</h4>
						<xsl:call-template name="liste">
							<xsl:with-param name="items" select="$obj/properties/positiveactions/*"/>
							<xsl:with-param name="img" select="$img_item"/>
						</xsl:call-template>
						<h4><img src="{$img_action}" border="0"/> actions restreintes</h4>
						<xsl:call-template name="liste">
							<xsl:with-param name="items" select="$obj/properties/negativeactions/*"/>
							<xsl:with-param name="img" select="$img_item"/>
						</xsl:call-template>
					</xsl:otherwise>
				</xsl:choose>
			</body>
		</html>
	</xsl:template>

	<xsl:template name="liste">
		<xsl:param name="items"/>
		<xsl:param name="img"/>
		<xsl:choose>
			<xsl:when test="$items">
				<ul>
					<xsl:for-each select="$items">
						<li><img src="{$img}" border="0"/><xsl:text> </xsl:text><xsl:value-of select="@name"/></li>
					</xsl:for-each>
				</ul>
			</xsl:when>
			<xsl:otherwise><p>Aucun</p></xsl:otherwise>
		</xsl:choose>
	</xsl:template>

	<xsl:template name="panier">
		<xsl:param name="items"/>
		<xsl:choose>
			<xsl:when test="$items">
				<table class="panier" width="100%">
					<xsl:for-each select="$items">
						<tr>
							<td><img src="{$img_item}" border="0"/><xsl:text> </xsl:text><xsl:value-of select="@name"/></td>
							<td align="right"><a href="{$level}{$data_separator}{@genId}">d&#233;tacher</a></td>
						</tr>
					</xsl:for-each>
				</table>
			</xsl:when>
			<xsl:otherwise><p>Aucun</p></xsl:otherwise>
		</xsl:choose>
	</xsl:template>
</xsl:stylesheet>
