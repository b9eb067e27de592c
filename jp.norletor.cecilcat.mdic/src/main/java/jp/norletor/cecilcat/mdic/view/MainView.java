/*
 * Builds an Eclipse view on a scrolled form. It holds dictionary radio buttons, a search field
 * with a button and check box, a panel of accented-letter buttons, a result table and a footer.
 * Enter in the field or a click on the button picks one of four searches from the two toggles. The
 * first radio uses DataSetJ when the box is checked and DataSet when not; the other radio uses
 * UserSetJ or UserSet. Each search creates a fresh data object, reads the field and sets the
 * returned list as table input, which replaces the previous results.
 */
package jp.norletor.cecilcat.mdic.view;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.ExpandableComposite;
import org.eclipse.ui.forms.widgets.FormText;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ScrolledForm;
import org.eclipse.ui.part.ViewPart;

public class MainView extends ViewPart {
	
	/**
	 * Both are assigned in createPartControl and used while building the form; dispose releases
	 * the toolkit with the view.
	 */
	private FormToolkit toolkit;
	private ScrolledForm form;
	
	private TableViewer viewer;

	/**
	 * The search listeners read the states of both buttons at event time.
	 */
	private Button japaneseCheck;
	private Button szilvaRadio; 
	/**
	 * This is the search field: every search method reads it and the accented-letter buttons
	 * append to it.
	 */
	Text text;
	
	/**
	 * This markup is parsed as tags because createLabel passes parseTags as true.
	 */
	private static final String TEXT = 
		"<form>" +
		"<p>" +
		"<b>" +
		"Developed by Sample Studio" +
		"</b>" +
		"</p>" +	
		"</form>";
	
	public MainView(){
	}
	
	/**
	 * The form body's GridLayout has one column by default, so this call order fixes the
	 * top-to-bottom order of the sections.
	 */
	public void createPartControl(Composite parent){
		toolkit = new FormToolkit(parent.getDisplay());

		form = toolkit.createScrolledForm(parent);
		GridLayout layout = new GridLayout();
		layout.marginLeft = 5;
		layout.marginRight = 5;
		form.getBody().setLayout(layout);
		
		createSelect(form, toolkit);
		createSearch(form, toolkit);
		createBt(form, toolkit);
		createTab(form, toolkit);
		createLabel(form, toolkit);
	}
	
	public void dispose(){
		toolkit.dispose();
		super.dispose();
	}
	
	/**
	 * Depends on createPartControl having already created text.
	 */
	public void setFocus(){
		text.setFocus();
	}
	
	private void createSelect(ScrolledForm form, FormToolkit toolkit){
		Composite scomp = toolkit.createComposite(form.getBody(), SWT.NONE);
		// Two columns put both radio buttons side by side.
		scomp.setLayout(new GridLayout(2, false));
		GridData gd = new GridData();
		gd.horizontalAlignment = SWT.FILL;
		gd.grabExcessHorizontalSpace = true;
		scomp.setLayoutData(gd);
		
		szilvaRadio = toolkit.createButton(scomp, "Szilva", SWT.RADIO);
		// The first radio is the default. The second is not kept in a field: radios in one parent
		// exclude each other, so szilvaRadio's state alone tells them apart.
		szilvaRadio.setSelection(true);
		toolkit.createButton(scomp, "ユーザー辞書", SWT.RADIO);
		
	}
	
	private void createSearch(ScrolledForm form, FormToolkit toolkit){
		Composite comp = toolkit.createComposite(form.getBody(), SWT.NONE);
		// Three columns place the field, the search button and the check box in one row.
		comp.setLayout(new GridLayout(3, false));
		GridData gd = new GridData();
		gd.horizontalAlignment = SWT.FILL;
		gd.grabExcessHorizontalSpace = true;
		comp.setLayoutData(gd);
		
		text = toolkit.createText(comp, "");
		text.selectAll();
		text.addKeyListener(new KeyAdapter(){
			public void keyPressed(KeyEvent e){
				// Enter runs the same dispatch as the search button.
				if(e.keyCode == SWT.CR){
			        // With szilvaRadio selected, the box chooses between DataSetJ (meaning contains
			        // keyword) and DataSet (headword prefix).
			        if(szilvaRadio.getSelection()){
			        	if(japaneseCheck.getSelection()){
			        		searchKisMacskaJ();
			        	}else{
							searchKisMacska();			        		
			        	}
					}else{
				        if(japaneseCheck.getSelection()){
				        	searchUserDicJ();
				        }else{
							searchUserDic();			        	
				        }
					}
				}
			}
			public void keyReleased(KeyEvent e){}
		});
		Button sc = toolkit.createButton(comp, "検索", SWT.PUSH);
		sc.addSelectionListener(new SelectionAdapter(){
			@Override
			public void widgetSelected(SelectionEvent e){
		        if(szilvaRadio.getSelection()){
		        	if(japaneseCheck.getSelection()){
		        		searchKisMacskaJ();
		        	}else{
						searchKisMacska();			        		
		        	}
				}else{
			        if(japaneseCheck.getSelection()){
			        	searchUserDicJ();
			        }else{
						searchUserDic();			        	
			        }
				}
			}
		});

		// The check box is created after the listeners above but before any event can fire, so
		// japaneseCheck is set whenever they run.
		japaneseCheck = toolkit.createButton(comp, "日本語検索", SWT.CHECK);
		
		gd = new GridData();
		gd.horizontalAlignment = SWT.FILL;
		gd.grabExcessHorizontalSpace = true;
		// The field stretches across the free width, while the button keeps its natural size at
		// the start of its cell.
		text.setLayoutData(gd);
		
		gd = new GridData();
		gd.horizontalAlignment = SWT.BEGINNING;
		gd.grabExcessHorizontalSpace = true;
		sc.setLayoutData(gd);
	}
	
	private void createBt(ScrolledForm form, FormToolkit toolkit){
		final ExpandableComposite exp = toolkit.createExpandableComposite(form.getBody(),
				ExpandableComposite.TWISTIE | ExpandableComposite.TREE_NODE | ExpandableComposite.EXPANDED);
		exp.setText("áú");
		GridData td = new GridData();
		td.horizontalAlignment = SWT.BEGINNING;
		exp.setLayoutData(td);
		
		final Composite client = toolkit.createComposite(exp);
		exp.setClient(client);
		
		GridLayout elayout = new GridLayout();
		client.setLayout(elayout);
		// These settings come after setLayout but change the same object, so they still apply at
		// layout time; nine columns put all nine buttons in one row.
		elayout.numColumns = 9;
		elayout.marginRight = 10;
		elayout.marginLeft = 10;
		
		Button button = toolkit.createButton(client, "á", SWT.PUSH);
		button.addSelectionListener(new SelectionAdapter(){
			public void widgetSelected(SelectionEvent e){
				// append adds the letter at the end of the field, wherever the caret is.
				text.append("á");
			}
		});
		Button button1 = toolkit.createButton(client, "é", SWT.PUSH);
		button1.addSelectionListener(new SelectionAdapter(){
			public void widgetSelected(SelectionEvent e){
				text.append("é");
			}
		});
		Button button2 = toolkit.createButton(client, "í", SWT.PUSH);
		button2.addSelectionListener(new SelectionAdapter(){
			public void widgetSelected(SelectionEvent e){
				text.append("í");
			}
		});
		Button button3 = toolkit.createButton(client, "ú", SWT.PUSH);
		button3.addSelectionListener(new SelectionAdapter(){
			public void widgetSelected(SelectionEvent e){
				text.append("ú");
			}
		});
		Button button4 = toolkit.createButton(client, "ü", SWT.PUSH);
		button4.addSelectionListener(new SelectionAdapter(){
			public void widgetSelected(SelectionEvent e){
				text.append("ü");
			}
		});
		Button button5 = toolkit.createButton(client, "ű", SWT.PUSH);
		button5.addSelectionListener(new SelectionAdapter(){
			public void widgetSelected(SelectionEvent e){
				text.append("ű");
			}
		});
		Button button6 = toolkit.createButton(client, "ó", SWT.PUSH);
		button6.addSelectionListener(new SelectionAdapter(){
			public void widgetSelected(SelectionEvent e){
				text.append("ó");
			}
		});
		Button button7 = toolkit.createButton(client, "ö", SWT.PUSH);
		button7.addSelectionListener(new SelectionAdapter(){
			public void widgetSelected(SelectionEvent e){
				text.append("ö");
			}
		});
		Button button8 = toolkit.createButton(client, "ő", SWT.PUSH);
		button8.addSelectionListener(new SelectionAdapter(){
			public void widgetSelected(SelectionEvent e){
				text.append("ő");
			}
		});		
	}
	
	private void createTab(ScrolledForm form, FormToolkit toolkit){
		Composite composite = toolkit.createComposite(form.getBody(), SWT.NONE);
		composite.setLayout(new FillLayout());
		// FILL_BOTH lets the result area take spare space in both directions.
		composite.setLayoutData(new GridData(GridData.FILL_BOTH));
		
		TabFolder tabFolder = new TabFolder(composite, SWT.NONE);
		TabItem tabItem1 = new TabItem(tabFolder, SWT.NONE);	// the child of TabFolder

		tabItem1.setText("検索結果");															// Tab1
	    
	    // The table's parent is tabFolder, which lets it become the tab's control below.
	    viewer = new TableViewer(tabFolder, SWT.FULL_SELECTION | SWT.MULTI | SWT.BORDER);	// TableViewer (the child of tabFolder)
	    final Table tbl = viewer.getTable();													// tbl -- Table
	    
	    tbl.setLinesVisible(true);
	    tbl.setHeaderVisible(true);
	    
	    // The three column widths, 100, 70 and 310, total 480 pixels.
	    final TableColumn column1 = new TableColumn(tbl, SWT.NONE);
	    column1.setText("見出し語");
	    column1.setWidth(100);
	    
	    final TableColumn column2 = new TableColumn(tbl, SWT.NONE);
	    column2.setText("品詞");
	    column2.setWidth(70);
	    
	    final TableColumn column3 = new TableColumn(tbl, SWT.NONE);
	    column3.setText("意味");
	    column3.setWidth(310);
	    
	    // ArrayContentProvider accepts the List returned by getItems directly as input.
	    viewer.setContentProvider(new ArrayContentProvider());
	    viewer.setLabelProvider(new ResultLabelProvider());
	    
		
		tabItem1.setControl(tbl);
	}
	
	private void createLabel(ScrolledForm form, FormToolkit toolkit){
		FormText copyright = toolkit.createFormText(form.getBody(), false);
		// The two true flags parse TEXT as markup and turn URLs into links.
		copyright.setText(TEXT, true, true);
		GridData cr = new GridData();
		cr.minimumWidth = 130;
		// The footer is centered in its row and given a minimum width of 130.
		cr.horizontalAlignment = GridData.CENTER;
		cr.grabExcessHorizontalSpace = true;
		copyright.setLayoutData(cr);
		
	}
	
	/**
	 * A new DataSet per search keeps earlier matches out, because DataSet never clears its list.
	 */
	private void searchKisMacska(){
		DataSet ds = new DataSet();
		String st = text.getText();
		ds.readIndex(st); 
		// If readIndex caught an error, the fresh list is empty and the table is cleared.
		viewer.setInput(ds.getItems());
	}
	
	private void searchKisMacskaJ(){
		DataSetJ dsj = new DataSetJ();
		String st = text.getText();
		dsj.readIndex(st); 
		viewer.setInput(dsj.getItems());
	}
	
	/**
	 * Follows the same flow with UserSet, which prefix-searches heads in "index.xml" from the
	 * "DATA" project.
	 */
	private void searchUserDic(){
		UserSet us = new UserSet();
		String st = text.getText();
		us.readIndex(st); 
		viewer.setInput(us.getItems());
	}
	/**
	 * Follows the same flow with UserSetJ; a new instance per search, then its list becomes the
	 * table input.
	 */
	private void searchUserDicJ(){
		UserSetJ usj = new UserSetJ();
		String st = text.getText();
		usj.readIndex(st); 
		viewer.setInput(usj.getItems());
	}
}
