/*
 * Writes the user dictionary files into the DATA project for one headword. Callers run
 * createDefaultFile, createEditFile and, when that succeeds, appendToIndex. The first makes
 * index.xml and sort.xsl only when they are missing. The second writes the word's own .md file
 * from a template. The third replaces index.xml with freshly generated content.
 */
package jp.norletor.cecilcat.mdic.editor;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import jp.norletor.cecilcat.mdic.file.CreateNewData;
import jp.norletor.cecilcat.mdic.file.RecreateIndex;
import jp.norletor.cecilcat.mdic.file.TemplateIndex;
import jp.norletor.cecilcat.mdic.file.TemplateSort;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;

public class CreateFileAction {

    IWorkspace ws = ResourcesPlugin.getWorkspace();
    IWorkspaceRoot wsroot = ws.getRoot();
    IProject dict = wsroot.getProject("DATA");
    IFile indexFile = dict.getFile("index.xml");
    IFile sortFile = dict.getFile("sort.xsl");
    /**
     * Shared by all three methods, and each one assigns a new stream before it uses it.
     */
    InputStream in;
    String filename;
    /*
     * コンストラクタ：登録する単語をファイル名として保持
     */
    public CreateFileAction(String input) {
        // The headword becomes the file name, so Kutya gives Kutya.md and an empty headword gives
        // .md.
        this.filename = input;
    }
    /*
     * 索引ファイルとソート用スタイルシートとを自動生成。
     * 作成しなければならないのはそれぞれ１つずつ
     */
    public void createDefaultFile(){
	if(!indexFile.exists()){
	    try {
		//新規作成
		TemplateIndex ti = new TemplateIndex();
		in = new ByteArrayInputStream(ti.make().toByteArray());
		indexFile.create(in, true, null);
            } catch (CoreException e) {
                e.printStackTrace();
            }
	}
	if(!sortFile.exists()){
	    try {
		TemplateSort ts = new TemplateSort();
		in = new ByteArrayInputStream(ts.make().toByteArray());
		sortFile.create(in, true, null);
            } catch (CoreException e) {
                e.printStackTrace();
            }
	}
    }
    /*
     * 新たに単語を登録しようとするやいなや、その単語のファイルを作成する。
     * そこから系列語などの訳し方を付け足して欲しい
     * Returns false when the file cannot be made, for instance because it already exists.
     */
    public boolean createEditFile(){
	CreateNewData cnd = new CreateNewData();
	in = new ByteArrayInputStream(cnd.make().toByteArray());
	IFile file = dict.getFile(filename+".md");
	try {
	    file.create(in, true, null);
        } catch (CoreException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }
    /*
     * 索引ファイルに要素を追加する。これは単語を１つ登録するたびに行う。
     * つまり、単語を登録するたび、索引ファイルは再生成する。
     */
    public void appendToIndex(){
	RecreateIndex ri = new RecreateIndex();
	in = new ByteArrayInputStream(ri.make().toByteArray());
	try {
	    // Only an existing index is replaced, which is why createDefaultFile must run first on the
	    // very first registration; the old file is deleted before create is called.
	    if(indexFile.exists()){
		indexFile.delete(true, null);
		indexFile.create(in, true, null);
	    }
        } catch (CoreException e) {
            e.printStackTrace();
        }
    }
}
