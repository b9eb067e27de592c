/*
 * A menu action of the workbench window that opens a form editor on the window's active page.
 * Subclasses choose the input and the editor id in run.
 */
package jp.norletor.cecilcat.mdic.editor;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;
import org.eclipse.ui.PartInitException;

public abstract class OpenFormEditorAction implements IWorkbenchWindowActionDelegate {

    private IWorkbenchWindow window;

    public void init(IWorkbenchWindow window) {
        this.window = window;
    }

    protected void openEditor(IEditorInput input, String editorId) {
        try {
            window.getActivePage().openEditor(input, editorId);
        } catch (PartInitException e) {
            e.printStackTrace();
        }
    }

    public void selectionChanged(IAction action, ISelection selection) {
    }

    public void dispose() {
    }
}
