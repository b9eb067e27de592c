/*
 * Builds the form page for adding a new word: a headword field, a panel of buttons that append
 * Hungarian accented letters to it, a read-only part-of-speech list, a meaning field and a
 * register button. Each row is its own composite, stacked in the order createFormContent creates
 * them. The register button reads the three inputs and stores them in ParameterSets. It then uses
 * CreateFileAction to make the default files, the word's file and a regenerated index, in that
 * order. When the word's file cannot be made, it says so and leaves the index as it was.
 */
package jp.norletor.cecilcat.mdic.editor;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.editor.FormEditor;
import org.eclipse.ui.forms.editor.FormPage;
import org.eclipse.ui.forms.events.ExpansionAdapter;
import org.eclipse.ui.forms.events.ExpansionEvent;
import org.eclipse.ui.forms.widgets.ExpandableComposite;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ScrolledForm;
import org.eclipse.ui.forms.widgets.TableWrapData;
import org.eclipse.ui.forms.widgets.TableWrapLayout;

public class FirstPage extends FormPage {

    /**
     * These widgets are set by the create methods during createFormContent and read later by the
     * button listeners, so the listeners work only once the whole form is built.
     */
    Text headText;
    Text meaningText;
    Combo partOfSpeech;
    /**
     * These hold the last values registered and are overwritten on each press of the register
     * button.
     */
    String headValue;
    String posValue;
    String meaningValue;
    ParameterSets ps;
    
    public FirstPage(FormEditor editor) {
        super(editor, "first", "単語");
    }
    protected void createFormContent(IManagedForm managedForm) {
        final ScrolledForm form = managedForm.getForm();
        FormToolkit toolkit = managedForm.getToolkit();
        form.setText("新規追加");
        TableWrapLayout layout = new TableWrapLayout();
        layout.leftMargin = 10;
        layout.rightMargin = 10;
        // The body layout keeps its default single column, so each create call below adds one
        // full-width row, from top to bottom.
        form.getBody().setLayout(layout);

        // The order here is the visual order, and the headword row comes first so the letter panel
        // sits right under it.
        createComposite(form, toolkit);
        createExpandable(form, toolkit);
        createChoice(form, toolkit);
        createText(form, toolkit);
        createButton(form, toolkit);
    }
    /*
     * 記録ボタンを作成
     */
    private void createButton(final ScrolledForm form, FormToolkit toolkit) {
	Composite comp = toolkit.createComposite(form.getBody(), SWT.NULL);
	TableWrapLayout cLayout = new TableWrapLayout();
	cLayout.numColumns = 1;
	comp.setLayout(cLayout);
	TableWrapData wrapData = new TableWrapData();
	wrapData.align = TableWrapData.FILL;
	wrapData.grabHorizontal = true;
	comp.setLayoutData(wrapData);
	Button regist = toolkit.createButton(comp,"登録",SWT.PUSH);
	regist.addSelectionListener(new SelectionAdapter(){
	    public void widgetSelected(SelectionEvent e){
		// The fields are read at click time. Because the combo is read-only, posValue is one of
		// the listed entries, 名詞 until the user picks another.
		headValue = headText.getText();
		posValue = partOfSpeech.getText();
		meaningValue = meaningText.getText();
		// Constructing ParameterSets overwrites its static fields, which makes these three values
		// reachable from other code without passing the instance.
		ps = new ParameterSets(headValue,posValue,meaningValue);
		CreateFileAction cfaction = new CreateFileAction(headValue);
		// On the first registration this call makes index.xml, and without that file appendToIndex
		// would do nothing.
		cfaction.createDefaultFile();
		if(cfaction.createEditFile()){
		    cfaction.appendToIndex();
		}else{
		    MessageDialog.openError(form.getShell(), "登録",
			    headValue + ".md を作成できないため、登録しませんでした。");
		}
	    }
	});
	String HELP = "追加した単語を検索する時は、検索画面にあるユーザ辞書の所をチェックしてください。";
	// The label tells users to tick the user-dictionary option on the search screen to find words
	// added here.
	toolkit.createLabel(comp, HELP);
    }
    /*
     * 日本語訳の入力テキストを作成
     */
    private void createText(ScrolledForm form, FormToolkit toolkit) {
	Composite comp = toolkit.createComposite(form.getBody(), SWT.NULL);
	TableWrapLayout cLayout = new TableWrapLayout();
	// Three columns hold the label, the colon, and a text cell that grabs the remaining width.
	cLayout.numColumns = 3;
	comp.setLayout(cLayout);
	TableWrapData wrapData = new TableWrapData();
	wrapData.align = TableWrapData.FILL;
	wrapData.grabHorizontal = true;
	comp.setLayoutData(wrapData);
	Label label = toolkit.createLabel(comp, "意味");
	Label colon = toolkit.createLabel(comp, "：");
	meaningText = toolkit.createText(comp, "");
	TableWrapData cellData = new TableWrapData();
	cellData.valign = TableWrapData.MIDDLE;
	label.setLayoutData(cellData);
	cellData = new TableWrapData();
	cellData.valign = TableWrapData.MIDDLE;
	colon.setLayoutData(cellData);
	cellData = new TableWrapData();
	cellData.align = TableWrapData.FILL;
	cellData.grabHorizontal = true;
	meaningText.setLayoutData(cellData);
    }
    /*
     * 品詞を選択できるようにする
     */
    private void createChoice(ScrolledForm form, FormToolkit toolkit) {
	Composite comp = toolkit.createComposite(form.getBody(), SWT.NULL);
	TableWrapLayout cLayout = new TableWrapLayout();
	cLayout.numColumns = 3;
	comp.setLayout(cLayout);
	TableWrapData wrapData = new TableWrapData();
	wrapData.align = TableWrapData.FILL;
	wrapData.grabHorizontal = true;
	comp.setLayoutData(wrapData);
	Label label = toolkit.createLabel(comp, "品詞");
	Label colon = toolkit.createLabel(comp, "：");
	// The combo is read-only so only the listed parts of speech can be chosen and nothing can be
	// typed.
	partOfSpeech = new Combo(comp, SWT.READ_ONLY);
	partOfSpeech.add("名詞");
	partOfSpeech.add("形容詞");
	partOfSpeech.add("動詞");
	partOfSpeech.add("副詞");
	partOfSpeech.add("後置詞");
	partOfSpeech.add("格接尾辞");
	partOfSpeech.add("動詞接頭辞");
	partOfSpeech.add("冠詞");
	partOfSpeech.add("間投詞");
	partOfSpeech.add("接続詞");
	partOfSpeech.add("代名詞");
	partOfSpeech.add("疑問形容詞");
	partOfSpeech.add("否定形容詞");
	partOfSpeech.add("関係形容詞");
	partOfSpeech.add("疑問副詞");
	partOfSpeech.add("否定副詞");
	partOfSpeech.add("関係副詞");
	partOfSpeech.add("疑問代名詞");
	partOfSpeech.add("否定代名詞");
	partOfSpeech.add("関係代名詞");
	partOfSpeech.add("指示代名詞");
	partOfSpeech.add("人称代名詞");
	partOfSpeech.add("所有代名詞");
	partOfSpeech.add("相互代名詞");
	// The first entry is preselected, so a word registered without a choice gets 名詞.
	partOfSpeech.setText("名詞");
	TableWrapData cellData = new TableWrapData();
	cellData.valign = TableWrapData.MIDDLE;
	label.setLayoutData(cellData);
	cellData = new TableWrapData();
	cellData.valign = TableWrapData.MIDDLE;
	colon.setLayoutData(cellData);
	cellData = new TableWrapData();
	cellData.valign = TableWrapData.TOP;
	partOfSpeech.setLayoutData(cellData);
    }
    /*
     * ハンガリア語特有のアルファベット（音素表記ではない）を入力する仕組み
     */
    private void createExpandable(final ScrolledForm form, FormToolkit toolkit) {
        ExpandableComposite exp = toolkit.createExpandableComposite(form.getBody(),
                ExpandableComposite.TREE_NODE | ExpandableComposite.EXPANDED);
        Composite client = toolkit.createComposite(exp);
        // The composite must be set as the expandable's client so that its children show and hide
        // with the section.
        exp.setClient(client);
        TableWrapLayout eLayout = new TableWrapLayout();
        client.setLayout(eLayout);
        // Ten columns leave room for all nine letter buttons on one row.
        eLayout.numColumns = 10;
        eLayout.rightMargin = 10;
        eLayout.leftMargin = 10;
        exp.addExpansionListener(new ExpansionAdapter(){
            public void expansionStateChanged(ExpansionEvent e) {
                // The form reflows after the panel expands or collapses, so it recomputes its size
                // and the rows below move.
                form.reflow(true);
            }
        });
        exp.setText("áú");
        TableWrapData td = new TableWrapData();
        td.align = TableWrapData.LEFT;
        exp.setLayoutData(td);
	Button buttonAAcute = toolkit.createButton(client, "á", SWT.PUSH);
	buttonAAcute.addSelectionListener(new SelectionAdapter(){
	    public void widgetSelected(SelectionEvent e){
		// Each button appends its letter to the end of the headword, not at the cursor. The
		// letters cover the Hungarian acute, umlaut and double-acute vowels.
		headText.append("á");
	    }
	});
	Button buttonEAcute = toolkit.createButton(client, "é", SWT.PUSH);
	buttonEAcute.addSelectionListener(new SelectionAdapter(){
	    public void widgetSelected(SelectionEvent e){
		headText.append("é");
	    }
	});
	Button buttonIAcute = toolkit.createButton(client, "í", SWT.PUSH);
	buttonIAcute.addSelectionListener(new SelectionAdapter(){
	    public void widgetSelected(SelectionEvent e){
		headText.append("í");
	    }
	});
	Button buttonUAcute = toolkit.createButton(client, "ú", SWT.PUSH);
	buttonUAcute.addSelectionListener(new SelectionAdapter(){
	    public void widgetSelected(SelectionEvent e){
		headText.append("ú");
	    }
	});
	Button buttonUUmlaut = toolkit.createButton(client, "ü", SWT.PUSH);
	buttonUUmlaut.addSelectionListener(new SelectionAdapter(){
	    public void widgetSelected(SelectionEvent e){
		headText.append("ü");
	    }
	});
	// ű and ő carry the double acute, which sets them apart from ü and ö.
	Button buttonUDoubleAcute = toolkit.createButton(client, "ű", SWT.PUSH);
	buttonUDoubleAcute.addSelectionListener(new SelectionAdapter(){
	    public void widgetSelected(SelectionEvent e){
		headText.append("ű");
	    }
	});
	Button buttonOAcute = toolkit.createButton(client, "ó", SWT.PUSH);
	buttonOAcute.addSelectionListener(new SelectionAdapter(){
	    public void widgetSelected(SelectionEvent e){
		headText.append("ó");
	    }
	});
	Button buttonOUmlaut = toolkit.createButton(client, "ö", SWT.PUSH);
	buttonOUmlaut.addSelectionListener(new SelectionAdapter(){
	    public void widgetSelected(SelectionEvent e){
		headText.append("ö");
	    }
	});
	Button buttonODoubleAcute = toolkit.createButton(client, "ő", SWT.PUSH);
	buttonODoubleAcute.addSelectionListener(new SelectionAdapter(){
	    public void widgetSelected(SelectionEvent e){
		headText.append("ő");
	    }
	});
    }
    private void createComposite(final ScrolledForm form, FormToolkit toolkit) {
    	// The headword row is built like the meaning row, with a label, a colon and a stretching
    	// text field.
    	Composite comp = toolkit.createComposite(form.getBody(), SWT.NULL);
    	TableWrapLayout cLayout = new TableWrapLayout();
    	cLayout.numColumns = 3;
    	comp.setLayout(cLayout);
	TableWrapData wrapData = new TableWrapData();
	wrapData.align = TableWrapData.FILL;
	wrapData.grabHorizontal = true;
	comp.setLayoutData(wrapData);
	Label label = toolkit.createLabel(comp, "見出し語");
	Label colon = toolkit.createLabel(comp, "：");
	// It is stored in a field because both the letter buttons and the register button use it.
	headText = toolkit.createText(comp, "");
	TableWrapData cellData = new TableWrapData();
	cellData.valign = TableWrapData.MIDDLE;
	label.setLayoutData(cellData);
	cellData = new TableWrapData();
	cellData.valign = TableWrapData.MIDDLE;
	colon.setLayoutData(cellData);
	cellData = new TableWrapData();
	cellData.align = TableWrapData.FILL;
	cellData.grabHorizontal = true;
	headText.setLayoutData(cellData);
    }
}
