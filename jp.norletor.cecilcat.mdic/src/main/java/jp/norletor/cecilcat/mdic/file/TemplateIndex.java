/*
 * The content of a new, empty user dictionary index.xml.
 */
package jp.norletor.cecilcat.mdic.file;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

public class TemplateIndex {

    public ByteArrayOutputStream make() {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        os.writeBytes("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<index>\n</index>\n".getBytes(StandardCharsets.UTF_8));
        return os;
    }
}
