<?xml version="1.0" encoding="UTF-8"?>
<!-- Page HTML enregistree du resume des droits. Entree :
     root/type[@name]/category[@name]/section[@name]/contexte/column[@name]/row.
     css_file et img_top sont des chemins relatifs a la page. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
	<xsl:output method="html" encoding="US-ASCII"/>
	<xsl:param name="css_file"/>
	<xsl:param name="img_top"/>

	<xsl:template match="/">
		<html>
			<head>
				<title>R&#233;sum&#233; des droits</title>
				<link rel="stylesheet" type="text/css" href="{$css_file}"/>
			</head>
			<body>
				<a name="top"></a>
				<h1>R&#233;sum&#233; des droits</h1>
				<xsl:apply-templates select="root/type"/>
			</body>
		</html>
	</xsl:template>

	<xsl:template match="type">
		<div class="type">
			<h2><xsl:value-of select="@name"/></h2>
			<xsl:if test="not(category)">
				<p class="vide">Aucun droit param&#233;tr&#233;</p>
			</xsl:if>
			<xsl:apply-templates select="category"/>
			<p class="haut"><a href="#top"><img src="{$img_top}" border="0" alt="haut"/></a></p>
		</div>
	</xsl:template>

	<xsl:template match="category">
		<h3><xsl:value-of select="@name"/></h3>
		<xsl:apply-templates select="section"/>
	</xsl:template>

	<xsl:template match="section">
		<h4><xsl:value-of select="@name"/></h4>
		<xsl:if test="contexte">
			<table class="droits">
				<tr>
					<xsl:for-each select="contexte[1]/column">
						<th><xsl:value-of select="@name"/></th>
					</xsl:for-each>
				</tr>
				<xsl:for-each select="contexte">
					<tr>
						<xsl:for-each select="column">
							<td>
								<xsl:for-each select="row">
									<xsl:if test="position() &gt; 1"><br/></xsl:if>
									<xsl:value-of select="."/>
								</xsl:for-each>
							</td>
						</xsl:for-each>
					</tr>
				</xsl:for-each>
			</table>
		</xsl:if>
	</xsl:template>
</xsl:stylesheet>
