/*
 * Sets up the workbench: each window opens in the dictionary perspective, and before its window
 * advisor is built the workspace project DATA, which holds the dictionary files, is created if
 * absent and opened.
 */
package jp.norletor.cecilcat.mdic;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.ui.application.IWorkbenchWindowConfigurer;
import org.eclipse.ui.application.WorkbenchAdvisor;
import org.eclipse.ui.application.WorkbenchWindowAdvisor;

public class ApplicationWorkbenchAdvisor extends WorkbenchAdvisor {

    private static final String PERSPECTIVE_ID = "jp.norletor.cecilcat.mdic.perspective";

    public WorkbenchWindowAdvisor createWorkbenchWindowAdvisor(
            IWorkbenchWindowConfigurer configurer) {
	// Runs before every window advisor is made, so DATA is open before that window's views or
	// editors use it.
	postStartUp();
        return new ApplicationWorkbenchWindowAdvisor(configurer);
    }
    
    public String getInitialWindowPerspectiveId() {
        return PERSPECTIVE_ID;
    }
        
    public void postStartUp() {
	IWorkspace ws = ResourcesPlugin.getWorkspace();
	IWorkspaceRoot wsroot = ws.getRoot();
	IProject dict = wsroot.getProject("DATA");
	// A new project is created and then opened, while an existing one is only opened; failures are
	// printed and startup goes on.
	if(!dict.exists()){
	    try {
		dict.create(null);
		dict.open(null);
            } catch (CoreException e) {
                e.printStackTrace();
            }
	} else {
	    try {
		dict.open(null);
            } catch (CoreException e) {
                e.printStackTrace();
            }
	}
    }
}
