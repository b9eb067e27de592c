/*
 * The content of sort.xsl, which the searches apply: the bundle's data/sort.xsl, the same file
 * that ships with szilva.xml.
 */
package jp.norletor.cecilcat.mdic.file;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class TemplateSort {

    public ByteArrayOutputStream make() {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        try (InputStream in = TemplateSort.class.getResourceAsStream("/data/sort.xsl")) {
            in.transferTo(os);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return os;
    }
}
