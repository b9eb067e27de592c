/*
 * Opens the multi-page dictionary editor on a form input named MdicEditor when the action runs.
 */
package jp.norletor.cecilcat.mdic.editor;

import org.eclipse.jface.action.IAction;

public class OpenMdicEditorAction extends OpenFormEditorAction {

    @Override
    public void run(IAction action) {
        openEditor(new FormEditorInput("MdicEditor"), "jp.norletor.cecilcat.mdic.editors.MultiPageEditor");
    }
}
