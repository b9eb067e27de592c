/*
 * The content of a new word's .md file: its headword, part of speech and meaning from
 * ParameterSets, for the user to add to later.
 */
package jp.norletor.cecilcat.mdic.file;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import jp.norletor.cecilcat.mdic.editor.ParameterSets;

public class CreateNewData {

    public ByteArrayOutputStream make() {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        String text = "# " + ParameterSets.HEAD + "\n\n"
            + "品詞: " + ParameterSets.POS + "\n\n"
            + "意味: " + ParameterSets.MEAN + "\n";
        os.writeBytes(text.getBytes(StandardCharsets.UTF_8));
        return os;
    }
}
