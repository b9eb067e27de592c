/*
 * Searches a second XML word list, "index.xml", in the workspace by headword prefix. readIndex
 * loads it and "sort.xsl" from the "DATA" project, runs the transform into memory, reparses the
 * output as a DOM and passes it to collectItems. collectItems turns each "each" element into a
 * ResultModel through getIndexValue and keeps entries whose head starts with the keyword. Matches
 * collect in lists, returned by getItems. The list is never cleared, so each search uses a new
 * instance.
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

public class UserSet {

	/**
	 * Holds matches in document order, appended to on every readIndex call.
	 */
	List lists = new ArrayList();

	/**
	 * Errors are only printed; the caller then reads an unchanged, usually empty, list.
	 */
	public void readIndex(String keyword){
		InputStream in = null, in1 = null;
		
		try {
			IWorkspace workspace = ResourcesPlugin.getWorkspace();	// the workspace
			IWorkspaceRoot root = workspace.getRoot();				// the root of the workspace
			IProject project = root.getProject("DATA");				// "DATA" project
			IFile file = project.getFile("index.xml");				// Input XML file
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
		    // The stylesheet is compiled before the input file is transformed, so a broken XSL
		    // fails first.
		    Transformer objTrn = objFac.newTransformer(ss1);
		    
		    // make Transformer process
		    objTrn.transform(ss, new StreamResult(os));
		    
	        DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
	        dbFactory.setAttribute(XMLConstants.ACCESS_EXTERNAL_DTD, "");
	        dbFactory.setAttribute(XMLConstants.ACCESS_EXTERNAL_SCHEMA, "");
	        DocumentBuilder docBuilder = dbFactory.newDocumentBuilder();
	        // The transformed bytes are parsed back into a DOM so the entries can be walked as
	        // nodes.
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
		// "each" elements are found at any depth in document order, so the stylesheet's ordering
		// carries into the results.
		NodeList list = d.getElementsByTagName("each");
		boolean result;
		
		int n = list.getLength();
		
		for(int i = 0 ; i < n ; i++){
			Node child = list.item(i);
			obj = getIndexValue(child);
			
			// An empty keyword keeps every entry with a head, since startsWith("") is true.
			result = searchStartWith(obj.getHead(), keyword);
			if(result == true){
				lists.add(obj);
			}else{
				continue;
			}
		}
	}
	
	/**
	 * Takes the first child of the "filename", "pos" and "mean" elements as head, pos and mean
	 * when that child is text. Whitespace nodes named "#text" match nothing. Absent or empty
	 * elements leave null fields, and a repeated element keeps its last text.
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
	 * The match is a case-sensitive prefix test: "ab" matches head "abc" but not "cab".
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
