/*
 * The editor input of the form editor, carrying only its name.
 */
package jp.norletor.cecilcat.mdic.editor;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IPersistableElement;

public class FormEditorInput implements IEditorInput {

    private String name;

    public FormEditorInput(String name) {
        this.name = name;
    }

    /**
     * Returning false here, with a null persistable below, keeps the workbench from remembering or
     * restoring this input.
     */
    public boolean exists() {
        return false;
    }

    public ImageDescriptor getImageDescriptor() {
        return null;
    }

    public String getName() {
        return name;
    }

    public IPersistableElement getPersistable() {
        return null;
    }

    /**
     * The tooltip repeats the name, so both are null if the input was built with a null name.
     */
    public String getToolTipText() {
        return name;
    }

    /**
     * No adapter is offered for any type.
     */
    public <T> T getAdapter(Class<T> adapter) {
        return null;
    }
}
