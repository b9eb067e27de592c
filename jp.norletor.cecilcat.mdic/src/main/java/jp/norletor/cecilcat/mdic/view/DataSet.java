/*
 * Searches one XML word list in the workspace by headword prefix. readIndex loads "szilva.xml" and
 * "sort.xsl" from the "DATA" project, applies the stylesheet in memory, parses the output into a
 * DOM and passes it to collectItems. collectItems turns each "each" element into a ResultModel
 * via getIndexValue and keeps those whose head starts with the keyword. Matches collect in the
 * lists field, which getItems returns. Nothing clears that field, so a caller wanting fresh
 * results uses a new instance for each search.
 */
package jp.norletor.cecilcat.mdic.view;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import org.xml.sax.SAXException;

public class DataSet {

	/**
	 * Holds matches in document order; collectItems appends to it on every readIndex call.
	 */
	List lists = new ArrayList();

	/**
	 * Every checked failure is only printed: a missing file, a bad stylesheet or unparsable
	 * output. The list stays as it was, so the caller still gets a list, possibly empty.
	 */
	public void readIndex(String keyword){
		InputStream in = null, in1 = null;
		
		try {
			IWorkspace workspace = ResourcesPlugin.getWorkspace();	// the workspace
			IWorkspaceRoot root = workspace.getRoot();				// the root of the workspace
			IProject project = root.getProject("DATA");				// "DATA" project
			IFile file = project.getFile("szilva.xml");				// Input XML file
			IFile file1 = project.getFile("sort.xsl");				// sorting XSL file

		    // create a StreamSource
		    StreamSource ss = new StreamSource(in = file.getContents());		        // InputStream
		    StreamSource ss1 = new StreamSource(in1 = file1.getContents());		        // InputStream
	
		    // create a stream
		    ByteArrayOutputStream os = new ByteArrayOutputStream();
		    
		    // create a Transformer
		    TransformerFactory objFac = TransformerFactory.newInstance();
		    // no external DTDs or entities
		    objFac.setAttribute(XMLConstants.ACCESS_EXTERNAL_DTD, "");
		    // The stylesheet is compiled before the input is read, so a bad XSL fails here.
		    Transformer objTrn = objFac.newTransformer(ss1);
		    
		    // make Transformer process
		    objTrn.transform(ss, new StreamResult(os));
		    
	        DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
	        dbFactory.setAttribute(XMLConstants.ACCESS_EXTERNAL_DTD, "");
	        dbFactory.setAttribute(XMLConstants.ACCESS_EXTERNAL_SCHEMA, "");
	        DocumentBuilder docBuilder = dbFactory.newDocumentBuilder();
	        // The Transformer wrote bytes rather than a tree, so its output is parsed back into a
	        // DOM.
	        Document d = docBuilder.parse(new ByteArrayInputStream(os.toByteArray()));
	        collectItems(d, keyword);
		}
		catch(IOException ioe){
			ioe.printStackTrace();
		}
		catch(SAXException saxe){
			saxe.printStackTrace();
		}
		catch(ParserConfigurationException e){
			e.printStackTrace();
		}
		catch(CoreException e){
			e.printStackTrace();
		}
		catch(TransformerConfigurationException e){
			e.printStackTrace();
		}
		catch(TransformerException e){
			e.printStackTrace();
		}
		finally{
			try{
				if(in != null) in.close();
				if(in1 != null) in1.close();
			}catch(IOException e){
				e.printStackTrace();
			}
		}
	}
	
	private void collectItems(Document d, String keyword){
		ResultModel obj = null;
		// getElementsByTagName finds "each" elements at any depth in document order, so results
		// keep the order the stylesheet produced.
		NodeList list = d.getElementsByTagName("each");
		boolean result;
		
		int n = list.getLength();
		
		for(int i = 0 ; i < n ; i++){
			Node child = list.item(i);
			obj = getIndexValue(child);
			
			// An empty keyword matches every entry with a head, because startsWith("") is true.
			result = searchStartWith(obj.getHead(), keyword);
			if(result == true){
				lists.add(obj);
			}else{
				continue;
			}
		}
	}
	
	/**
	 * Copies the first child of each "filename", "pos" and "mean" child element into head, pos and
	 * mean. Other children, such as whitespace text nodes named "#text", match no name. A field
	 * whose element is absent or empty, or whose first child is not text, stays null. If a name
	 * repeats, the later text wins.
	 */
	private ResultModel getIndexValue(Node parent){
		ResultModel rm = new ResultModel();
		
		NodeList list = parent.getChildNodes();
		int n = list.getLength();
		for(int i = 0 ; i < n ; i++){
			Node child = list.item(i);
			String tag_name = child.getNodeName();
			if(tag_name.equals("filename")){
				Node content = child.getChildNodes().item(0);
				if( content != null && content.getNodeType() == Node.TEXT_NODE ){
					Text text = (Text) content;
					rm.setHead(text.getData());
				}
			}
			if(tag_name.equals("pos")){
				Node content = child.getChildNodes().item(0);
				if( content != null && content.getNodeType() == Node.TEXT_NODE ){
					Text text = (Text) content;
					rm.setPos(text.getData());
				}
			}
			if(tag_name.equals("mean")){
				Node content = child.getChildNodes().item(0);
				if( content != null && content.getNodeType() == Node.TEXT_NODE ){
					Text text = (Text) content;
					rm.setMean(text.getData());
				}
			}
		}
		return rm;
	}
	
	/**
	 * The test is a case-sensitive prefix match: keyword "ház" matches head "házak" but not
	 * "aház".
	 */
	private boolean searchStartWith(String head, String keyword){
		if(head != null && head.startsWith(keyword)){
			return true;
		}else{
			return false;
		}
	}
	
	public List getItems(){
		return lists;
	}
	
}
