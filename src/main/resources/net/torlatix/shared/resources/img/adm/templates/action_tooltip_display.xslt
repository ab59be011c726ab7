<?xml version="1.0" encoding="UTF-8"?>
<!-- Bulle d'information d'un objet des droits. Entree : le document de l'objet ; un objet (element
     ayant un attribut name) est montre avec ses objets rattaches, un conteneur (sans name) avec la
     liste des objets qu'il contient. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
	<xsl:output method="html" encoding="US-ASCII"/>
	<xsl:param name="img_item"/>
	<xsl:param name="img_tip"/>

	<xsl:template match="/">
		<html>
			<body>
				<table>
					<tr>
						<td valign="top"><img src="{$img_tip}" border="0"/></td>
						<td valign="top"><xsl:apply-templates select="*"/></td>
					</tr>
				</table>
			</body>
		</html>
	</xsl:template>

	<!-- Objet : son nom puis les noms des objets qui lui sont rattaches. -->
	<xsl:template match="*[@name]">
		<p><img src="{$img_item}" border="0"/><xsl:text> </xsl:text><b><xsl:value-of select="@name"/></b></p>
		<xsl:variable name="lies" select="properties/*/*[@name] | *[not(self::properties)]/*[@name]"/>
		<xsl:if test="$lies">
			<ul>
				<xsl:for-each select="$lies">
					<li><xsl:value-of select="@name"/></li>
				</xsl:for-each>
			</ul>
		</xsl:if>
	</xsl:template>

	<!-- Conteneur : les objets qu'il contient, puis ses sous-conteneurs. -->
	<xsl:template match="*">
		<xsl:if test="*[@name]">
			<ul>
				<xsl:for-each select="*[@name]">
					<li><xsl:value-of select="@name"/></li>
				</xsl:for-each>
			</ul>
		</xsl:if>
		<xsl:for-each select="*[not(@name)]">
			<p><b><xsl:value-of select="name()"/></b></p>
			<xsl:apply-templates select="."/>
		</xsl:for-each>
	</xsl:template>
</xsl:stylesheet>
