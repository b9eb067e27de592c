/*
 * Lays out the first page as one untitled viewer view that fills the whole window in place of the
 * hidden editor area, and the user cannot close it. An editor opened later takes the lower half.
 */
package jp.norletor.cecilcat.mdic;

import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;

public class Perspective implements IPerspectiveFactory {

    public void createInitialLayout(IPageLayout layout) {
        layout.setEditorAreaVisible(false);
        layout.addStandaloneView("jp.norletor.cecilcat.mdic.viewer", false, IPageLayout.TOP, 0.5f, layout.getEditorArea());
        layout.getViewLayout("jp.norletor.cecilcat.mdic.viewer").setCloseable(false);
    }
}
