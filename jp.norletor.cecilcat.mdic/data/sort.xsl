<?xml version="1.0" encoding="UTF-8"?>
<!-- Copies the dictionary with its entries sorted by headword. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="xml" encoding="UTF-8" indent="yes"/>
  <xsl:template match="/index">
    <index>
      <xsl:for-each select="each">
        <xsl:sort select="filename"/>
        <xsl:copy-of select="."/>
      </xsl:for-each>
    </index>
  </xsl:template>
</xsl:stylesheet>
