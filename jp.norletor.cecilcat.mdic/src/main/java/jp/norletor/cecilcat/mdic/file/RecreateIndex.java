/*
 * The content of a regenerated index.xml: every entry of the current DATA/index.xml followed by
 * the entry for ParameterSets.HEAD, POS and MEAN. Errors are printed and leave the output empty.
 */
package jp.norletor.cecilcat.mdic.file;

import java.io.ByteArrayOutputStream;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import jp.norletor.cecilcat.mdic.editor.ParameterSets;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class RecreateIndex {

    /**
     * Parses DATA/index.xml from the workspace, adds one each element built from the static
     * ParameterSets values, and serialises the whole document into os. If the file is missing or
     * malformed, the parse throws before anything is written, and the returned stream is empty.
     */
    public ByteArrayOutputStream make() {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        IFile indexFile = ResourcesPlugin.getWorkspace().getRoot().getProject("DATA").getFile("index.xml");
        try {
            DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
            dbFactory.setAttribute(XMLConstants.ACCESS_EXTERNAL_DTD, "");
            Document d = dbFactory.newDocumentBuilder().parse(indexFile.getContents());
            Element each = d.createElement("each");
            append(d, each, "filename", ParameterSets.HEAD);
            append(d, each, "pos", ParameterSets.POS);
            append(d, each, "mean", ParameterSets.MEAN);
            // The new entry goes after every existing child of the root. Heads are not checked
            // against existing entries, so registering the same word twice leaves two entries.
            d.getDocumentElement().appendChild(each);
            // The default transformer copies the DOM unchanged into os as XML.
            TransformerFactory.newInstance().newTransformer().transform(new DOMSource(d), new StreamResult(os));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return os;
    }

    /**
     * setTextContent stores the value as a text node, so characters such as < or & are escaped
     * when serialised instead of breaking the XML.
     */
    private void append(Document d, Element each, String name, String value) {
        Element e = d.createElement(name);
        e.setTextContent(value);
        each.appendChild(e);
    }
}
