/*
 * Searches the same XML word list as DataSet, but by whether the meaning contains the keyword.
 * readIndex loads "szilva.xml" and "sort.xsl" from the "DATA" project, transforms in memory,
 * reparses the result as a DOM and hands it to collectItems. collectItems builds a ResultModel
 * for each "each" element through getIndexValue and keeps those whose mean contains the keyword.
 * Matches collect in lists, which getItems exposes. The list is never cleared, so each search
 * needs a new instance.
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

public class DataSetJ {

	/**
	 * Holds matches in document order and grows across readIndex calls.
	 */
	List lists = new ArrayList();
	
	/**
	 * Checked exceptions are only printed, so on failure the caller finds lists unchanged,
	 * typically empty.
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
		    // Compiling the stylesheet first means a faulty XSL stops the search before the input
		    // is transformed.
		    Transformer objTrn = objFac.newTransformer(ss1);
		    
		    // make Transformer process
		    objTrn.transform(ss, new StreamResult(os));
		    
	        DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
	        dbFactory.setAttribute(XMLConstants.ACCESS_EXTERNAL_DTD, "");
	        dbFactory.setAttribute(XMLConstants.ACCESS_EXTERNAL_SCHEMA, "");
	        DocumentBuilder docBuilder = dbFactory.newDocumentBuilder();
	        // The byte output of the transform is parsed again to get a DOM that can be walked.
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
		// Descendant "each" elements come back in document order, so results keep the stylesheet's
		// ordering.
		NodeList list = d.getElementsByTagName("each");
		boolean result;
		
		int n = list.getLength();
		
		for(int i = 0 ; i < n ; i++){
			Node child = list.item(i);
			obj = getIndexValue(child);
			
			// Here the filter runs on the meaning, not the head.
			result = searchContains(obj.getMean(), keyword);
			if(result == true){
				lists.add(obj);
			}else{
				continue;
			}
		}
	}
	
	/**
	 * Reads the first child of the "filename", "pos" and "mean" elements into head, pos and mean,
	 * but only when that child is a text node. Whitespace nodes ("#text") match no name. A missing
	 * or empty element leaves its field null, and a repeated one keeps the last text.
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
	 * The match is a substring test, not a prefix test: keyword "猫" matches mean "子猫" as well as
	 * "猫". An empty keyword matches every entry with a meaning.
	 */
	private boolean searchContains(String mean, String keyword){
		if(mean != null && mean.contains(keyword)){
			return true;
		}else{
			return false;
		}
	}
	
	public List getItems(){
		return lists;
	}
	
}
