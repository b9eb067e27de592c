/*
 * The form editor registered as jp.norletor.cecilcat.mdic.editors.MultiPageEditor; its one page is
 * FirstPage, which writes the files itself, so there is nothing to save.
 */
package jp.norletor.cecilcat.mdic.editor;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.forms.editor.FormEditor;

public class MultiPageEditor extends FormEditor {

    protected void addPages() {
        try {
            addPage(new FirstPage(this));
        } catch (PartInitException e) {
            e.printStackTrace();
        }
    }

    public void doSave(IProgressMonitor monitor) {
    }

    public void doSaveAs() {
    }

    public boolean isSaveAsAllowed() {
        return false;
    }
}
