/*
 * The jobs as a user runs them, on the running workbench: MdicTest loads this class inside the
 * framework, waits for the application's window and calls each job on the display thread through run.
 */
package jp.norletor.cecilcat.mdic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import jp.norletor.cecilcat.mdic.editor.FirstPage;
import jp.norletor.cecilcat.mdic.editor.MultiPageEditor;
import jp.norletor.cecilcat.mdic.view.MainView;
import jp.norletor.cecilcat.mdic.view.ResultModel;
import jp.norletor.cecilcat.mdic.view.UserSet;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;

public class Jobs {

    /**
     * Polls every 200 ms until the workbench runs, has a window and has finished starting. i is
     * checked before each sleep, so after 300 sleeps (60 seconds) the next failed check throws.
     */
    public static void waitForWorkbench() throws InterruptedException {
        for (int i = 0; !PlatformUI.isWorkbenchRunning() || PlatformUI.getWorkbench().getWorkbenchWindowCount() == 0
                || PlatformUI.getWorkbench().isStarting(); i++) {
            if (i == 300) {
                throw new IllegalStateException("no workbench window after a minute");
            }
            Thread.sleep(200);
        }
    }

    /**
     * Invokes the named public static no-argument method of this class on the display thread,
     * because SWT widgets may only be touched there. An exception cannot leave syncExec on this
     * thread, so it is kept in the one-element array and rethrown afterwards.
     * InvocationTargetException is unwrapped, so an assertion failure reaches JUnit as itself.
     */
    public static void run(String job) throws Throwable {
        Throwable[] failure = new Throwable[1];
        PlatformUI.getWorkbench().getDisplay().syncExec(() -> {
            try {
                Jobs.class.getMethod(job).invoke(null);
            } catch (InvocationTargetException e) {
                failure[0] = e.getCause();
            } catch (ReflectiveOperationException e) {
                failure[0] = e;
            }
        });
        if (failure[0] != null) {
            throw failure[0];
        }
    }

    /**
     * Checks the state right after start: the DATA project is open, the perspective is active, the
     * editor area is hidden and the viewer is a MainView.
     */
    public static void startOpensDataAndTheViewer() {
        assertTrue(data().isOpen());
        assertEquals("jp.norletor.cecilcat.mdic.perspective", page().getPerspective().getId());
        assertFalse(page().isEditorAreaVisible());
        assertTrue(page().findView("jp.norletor.cecilcat.mdic.viewer") instanceof MainView);
    }

    public static void szilvaHeadwordSearchOnEnter() throws Exception {
        search(true, false, "alm");
        Event enter = new Event();
        // keyCode 13 is a carriage return, sent as a KeyDown to the first Text of the view, which
        // is the keyword field.
        enter.keyCode = 13;
        find(view(), Text.class, null).notifyListeners(SWT.KeyDown, enter);
        // szilva.xml holds almafa before alma; sort.xsl puts alma first
        assertEquals("[alma 名詞 りんご, almafa 名詞 りんごの木]", rows());
    }

    public static void szilvaMeaningSearch() throws Exception {
        search(true, true, "木");
        click(find(view(), Button.class, "検索"));
        assertEquals("[almafa 名詞 りんごの木, fa 名詞 木、木材]", rows());
    }

    /**
     * Runs in two phases. With index.xml deleted, the search must leave the table empty. With
     * three entries written, the prefix k keeps kert and kutya and drops ló. kert is listed first
     * although kutya was written first, so the results are ordered and not kept in file order.
     */
    public static void userHeadwordSearch() throws Exception {
        writeIndex(null);
        search(false, false, "k");
        click(find(view(), Button.class, "検索"));
        // without index.xml the search fails quietly and the table is emptied
        assertEquals("[]", rows());
        writeIndex("<each><filename>kutya</filename><pos>名詞</pos><mean>犬</mean></each>"
                + "<each><filename>kert</filename><pos>名詞</pos><mean>庭</mean></each>"
                + "<each><filename>ló</filename><pos>名詞</pos><mean>馬</mean></each>");
        click(find(view(), Button.class, "検索"));
        assertEquals("[kert 名詞 庭, kutya 名詞 犬]", rows());
    }

    public static void userMeaningSearch() throws Exception {
        writeIndex("<each><filename>kutya</filename><pos>名詞</pos><mean>犬</mean></each>"
                + "<each><filename>kiskutya</filename><pos>名詞</pos><mean>子犬</mean></each>"
                + "<each><filename>ló</filename><pos>名詞</pos><mean>馬</mean></each>");
        // 犬 is contained in 犬 and 子犬 but not in 馬, so two rows remain, again not in written order.
        search(false, true, "犬");
        click(find(view(), Button.class, "検索"));
        assertEquals("[kiskutya 名詞 子犬, kutya 名詞 犬]", rows());
    }

    public static void searchAccentButton() throws Exception {
        // Starting from k, clicking á and then ő must give káő, so each accent letter lands after
        // the existing text in click order.
        search(true, false, "k");
        click(find(view(), Button.class, "á"));
        click(find(view(), Button.class, "ő"));
        assertEquals("káő", find(view(), Text.class, null).getText());
    }

    public static void menuOpensTheEditor() throws Exception {
        // Closing every editor first ensures that the active editor found afterwards is the one
        // the menu opened.
        page().closeAllEditors(false);
        Menu menu = find(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell().getMenuBar(), "単語").getMenu();
        // The Show event lets the menu fill its items before 新規追加 is looked up.
        menu.notifyListeners(SWT.Show, new Event());
        find(menu, "新規追加").notifyListeners(SWT.Selection, new Event());
        MultiPageEditor editor = (MultiPageEditor) page().getActiveEditor();
        assertEquals("MdicEditor", editor.getEditorInput().getName());
        FirstPage first = (FirstPage) editor.getActivePageInstance();
        assertEquals("単語", first.getTitle());
        assertEquals("新規追加", first.getManagedForm().getForm().getText());
        // the perspective hides the editor area; the opened editor gets room of its own
        while (Display.getCurrent().readAndDispatch()) {
        }
        // The loop dispatches events until the queue is empty, so the layout caused by opening the
        // editor has run before the form's height is read.
        assertTrue(first.getManagedForm().getForm().getSize().y > 100);
    }

    /**
     * Deletes both index.xml and sort.xsl and registers two words. Registering must then recreate
     * sort.xsl identical to the copy saved first, write one .md per word and leave both entries in
     * the index. Combo index 0 shows as 名詞 and 2 as 動詞. eszik comes before kávé, the reverse of
     * the order they were registered in.
     */
    public static void registerTwoWords() throws Exception {
        IFile sort = data().getFile("sort.xsl");
        String shipped = new String(sort.getContents().readAllBytes(), StandardCharsets.UTF_8);
        writeIndex(null);
        sort.delete(true, null);
        register("kávé", 0, "コーヒー");
        register("eszik", 2, "食べる");
        UserSet all = new UserSet();
        all.readIndex("");
        assertEquals("[eszik 動詞 食べる, kávé 名詞 コーヒー]", rows(all.getItems()));
        assertEquals(shipped, new String(sort.getContents().readAllBytes(), StandardCharsets.UTF_8));
        String md = new String(data().getFile("kávé.md").getContents().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(md.contains("kávé") && md.contains("名詞") && md.contains("コーヒー"));
        assertTrue(data().getFile("eszik.md").exists());
    }

    public static void editorAccentButton() throws Exception {
        // editorBody opens the editor through the menu when none is active, so this job does not
        // depend on an earlier one having opened it.
        Composite body = editorBody();
        Text head = find(body, Text.class, null);
        head.setText("k");
        click(find(body, Button.class, "á"));
        click(find(body, Button.class, "ű"));
        assertEquals("káű", head.getText());
    }

    private static IProject data() {
        return ResourcesPlugin.getWorkspace().getRoot().getProject("DATA");
    }

    private static IWorkbenchPage page() {
        return PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
    }

    private static Composite view() throws Exception {
        // Reads MainView's private field form by reflection, because the search controls are
        // reachable only through it.
        Field form = MainView.class.getDeclaredField("form");
        form.setAccessible(true);
        return ((Composite) form.get(page().findView("jp.norletor.cecilcat.mdic.viewer")));
    }

    private static Composite editorBody() throws Exception {
        // Lets register and editorAccentButton work even when the form editor is not already the
        // active editor.
        if (!(page().getActiveEditor() instanceof MultiPageEditor)) {
            menuOpensTheEditor();
        }
        return ((MultiPageEditor) page().getActiveEditor()).getActivePageInstance().getManagedForm().getForm().getBody();
    }

    private static void register(String head, int pos, String mean) throws Exception {
        Composite body = editorBody();
        List<Text> texts = new ArrayList<>();
        // Relies on control order: the first Text is the headword and the second the meaning. The
        // only Combo is the part of speech, chosen by index.
        collect(body, Text.class, texts);
        texts.get(0).setText(head);
        find(body, Combo.class, null).select(pos);
        texts.get(1).setText(mean);
        click(find(body, Button.class, "登録"));
    }

    /** Sets the radios, the 日本語検索 box and the field on the search screen. */
    private static void search(boolean szilva, boolean meaning, String keyword) throws Exception {
        // Both radios are set explicitly, because setSelection on one radio does not clear the
        // other the way a user click does.
        find(view(), Button.class, "Szilva").setSelection(szilva);
        find(view(), Button.class, "ユーザー辞書").setSelection(!szilva);
        find(view(), Button.class, "日本語検索").setSelection(meaning);
        find(view(), Text.class, null).setText(keyword);
    }

    /**
     * Always deletes an existing index.xml. A null argument leaves the file absent; otherwise the
     * entries are wrapped in an index root, with no XML declaration.
     */
    private static void writeIndex(String entries) throws Exception {
        IFile index = data().getFile("index.xml");
        if (index.exists()) {
            index.delete(true, null);
        }
        if (entries != null) {
            index.create(new ByteArrayInputStream(("<index>" + entries + "</index>").getBytes(StandardCharsets.UTF_8)), true, null);
        }
    }

    /**
     * Joins the three columns of each table row with spaces and formats the list with
     * List.toString, for example [alma 名詞 りんご]. An empty table gives [].
     */
    private static String rows() throws Exception {
        List<String> rows = new ArrayList<>();
        Table table = find(view(), Table.class, null);
        for (TableItem item : table.getItems()) {
            rows.add(item.getText(0) + " " + item.getText(1) + " " + item.getText(2));
        }
        return rows.toString();
    }

    /**
     * Uses the same format as the table version, built from ResultModel objects so the index can
     * be checked without the view.
     */
    private static String rows(List<?> items) {
        List<String> rows = new ArrayList<>();
        for (Object item : items) {
            ResultModel rm = (ResultModel) item;
            rows.add(rm.getHead() + " " + rm.getPos() + " " + rm.getMean());
        }
        return rows.toString();
    }

    private static void click(Button button) {
        // Only the listeners run. A button's own selection state is not changed by this event.
        button.notifyListeners(SWT.Selection, new Event());
    }

    private static MenuItem find(Menu menu, String text) {
        for (MenuItem item : menu.getItems()) {
            // Ampersands are removed before comparing, so a label with a mnemonic marker still
            // matches the plain text.
            if (item.getText().replace("&", "").equals(text)) {
                return item;
            }
        }
        throw new AssertionError("no menu item " + text);
    }

    /** The first control of that type, with that text when text is not null. */
    private static <T extends Control> T find(Composite parent, Class<T> type, String text) {
        List<T> found = new ArrayList<>();
        collect(parent, type, found);
        for (T control : found) {
            // The text is compared only on Buttons. For any other type, a non-null text never
            // matches, and find throws.
            if (text == null || control instanceof Button && text.equals(((Button) control).getText())) {
                return control;
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " " + text);
    }

    /**
     * Walks the tree depth-first in child order. The first control in this order is what find
     * returns.
     */
    private static <T extends Control> void collect(Composite parent, Class<T> type, List<T> found) {
        for (Control child : parent.getChildren()) {
            if (type.isInstance(child)) {
                found.add(type.cast(child));
            }
            if (child instanceof Composite) {
                collect((Composite) child, type, found);
            }
        }
    }
}
