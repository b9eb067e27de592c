/*
 * The application registered in plugin.xml: creates the display and runs the workbench with
 * ApplicationWorkbenchAdvisor until its last window closes.
 */
package jp.norletor.cecilcat.mdic;

import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PlatformUI;

/**
 * Creates the display before the workbench and disposes it in the finally block, so it is released
 * whether the workbench returns normally, asks for a restart or throws. A restart code from the
 * workbench becomes EXIT_RESTART, and any other code becomes EXIT_OK.
 */
public class Application implements IApplication {

    public Object start(IApplicationContext context) {
        Display display = PlatformUI.createDisplay();
        try {
            int returnCode = PlatformUI.createAndRunWorkbench(display, new ApplicationWorkbenchAdvisor());
            if (returnCode == PlatformUI.RETURN_RESTART) {
                return IApplication.EXIT_RESTART;
            }
            return IApplication.EXIT_OK;
        } finally {
            display.dispose();
        }
    }

    /**
     * May be called off the UI thread, so closing is run through syncExec on the workbench's own
     * display. If the workbench is not running, it returns without doing anything.
     */
    public void stop() {
        if (!PlatformUI.isWorkbenchRunning()) {
            return;
        }
        final IWorkbench workbench = PlatformUI.getWorkbench();
        workbench.getDisplay().syncExec(() -> workbench.close());
    }
}
