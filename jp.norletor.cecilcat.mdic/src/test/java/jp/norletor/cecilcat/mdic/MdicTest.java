/*
 * Starts Equinox with the built bundle, its dependency jars and the test classes as a fragment of
 * the bundle, runs the application on a temporary workspace as mdic.sh does, and runs each job of
 * Jobs inside it.
 */
package jp.norletor.cecilcat.mdic;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.adaptor.EclipseStarter;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;

/**
 * The jobs share one running workbench and workspace, and later jobs use state left by earlier
 * ones; for example, job9 finds the editor that job7 opened. So the tests run in name order, which
 * is job1 to job9 because each number is a single digit.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MdicTest {

    /**
     * Holds Jobs as loaded by the bundle, so it sees the framework's PlatformUI and workspace. It
     * is reached only by reflection.
     */
    private static Class<?> jobs;

    @BeforeClass
    public static void start() throws Exception {
        // The temporary directory becomes the install, configuration and instance areas. Its DATA
        // folder is seeded with szilva.xml and sort.xsl, resolved relative to the working
        // directory.
        Path tmp = Files.createTempDirectory("mdic");
        Path data = Files.createDirectories(tmp.resolve("workspace/DATA"));
        Files.copy(Path.of("data/szilva.xml"), data.resolve("szilva.xml"));
        Files.copy(Path.of("data/sort.xsl"), data.resolve("sort.xsl"));
        StringBuilder bundles = new StringBuilder();
        // Each jar in target/lib becomes an osgi.bundles entry except the Equinox framework jar,
        // which is the framework itself. Felix SCR, Equinox common and event get @2:start,
        // core.runtime gets @start, and the rest are only installed; for example, an event jar is
        // added as reference:file:<path>@2:start,. Each entry ends in a comma, so the bundle jar
        // appended after the loop completes the list.
        for (File jar : new File("target/lib").listFiles()) {
            String name = jar.getName();
            if (name.startsWith("org.eclipse.osgi-")) {
                continue;
            }
            boolean early = name.matches("(org.apache.felix.scr|org.eclipse.equinox.(common|event))-.*");
            bundles.append("reference:file:").append(jar.getAbsolutePath())
                    .append(early ? "@2:start," : name.startsWith("org.eclipse.core.runtime-") ? "@start," : ",");
        }
        // The main bundle jar and the test jar are added last. The test jar is what puts Jobs
        // inside the bundle.
        bundles.append("reference:file:").append(new File("target/jp.norletor.cecilcat.mdic-1.0.0.jar").getAbsolutePath())
                .append(",reference:file:").append(new File("target/jp.norletor.cecilcat.mdic-1.0.0-tests.jar").getAbsolutePath());
        Map<String, String> props = new HashMap<>();
        props.put("osgi.bundles", bundles.toString());
        props.put("osgi.bundles.defaultStartLevel", "4");
        // Declares the eclipse.swt capability with image.format svg on the system bundle, so
        // bundles that require it can resolve.
        props.put("org.osgi.framework.system.capabilities.extra", "eclipse.swt;image.format=\"svg\";version:Version=\"1.0\"");
        props.put("osgi.configuration.area", tmp.resolve("configuration").toUri().toString());
        props.put("osgi.instance.area", tmp.resolve("workspace").toUri().toString());
        props.put("osgi.install.area", tmp.toUri().toString());
        props.put("eclipse.application", "jp.norletor.cecilcat.mdic.application");
        // osgi.noShutdown keeps the framework running when the application returns, so it is shut
        // down only in stop.
        props.put("osgi.noShutdown", "true");
        // the tests inside the framework use JUnit from this class path
        props.put("osgi.parentClassloader", "app");
        // Boot-delegating JUnit and Hamcrest makes the bundle's Jobs use the same assertion
        // classes as the runner, so its AssertionError is reported as a normal test failure.
        props.put("org.osgi.framework.bootdelegation", "org.junit.*,org.hamcrest.*");
        EclipseStarter.setInitialProperties(props);
        // Starts the framework without running the application yet. jobs stays null if no bundle
        // has the symbolic name, and the invoke below then fails.
        BundleContext context = EclipseStarter.startup(new String[0], null);
        for (Bundle bundle : context.getBundles()) {
            if ("jp.norletor.cecilcat.mdic".equals(bundle.getSymbolicName())) {
                jobs = bundle.loadClass("jp.norletor.cecilcat.mdic.Jobs");
            }
        }
        // EclipseStarter.run starts eclipse.application and blocks until the application ends, so
        // it gets its own thread. The display is created there, which makes that thread the UI
        // thread.
        new Thread(() -> {
            try {
                EclipseStarter.run(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();
        // Blocks until the application's first window is up, for at most a minute.
        jobs.getMethod("waitForWorkbench").invoke(null);
    }

    @AfterClass
    public static void stop() throws Exception {
        EclipseStarter.shutdown();
    }

    /**
     * Calls Jobs.run by reflection and unwraps InvocationTargetException, so each test reports the
     * job's own failure.
     */
    private static void job(String name) throws Throwable {
        try {
            jobs.getMethod("run", String.class).invoke(null, name);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }

    @Test
    public void job1StartOpensDataAndTheViewer() throws Throwable {
        job("startOpensDataAndTheViewer");
    }

    @Test
    public void job2SzilvaHeadwordSearchOnEnter() throws Throwable {
        job("szilvaHeadwordSearchOnEnter");
    }

    @Test
    public void job3SzilvaMeaningSearch() throws Throwable {
        job("szilvaMeaningSearch");
    }

    @Test
    public void job4UserHeadwordSearch() throws Throwable {
        job("userHeadwordSearch");
    }

    @Test
    public void job5UserMeaningSearch() throws Throwable {
        job("userMeaningSearch");
    }

    @Test
    public void job6SearchAccentButton() throws Throwable {
        job("searchAccentButton");
    }

    @Test
    public void job7MenuOpensTheEditor() throws Throwable {
        job("menuOpensTheEditor");
    }

    @Test
    public void job8RegisterTwoWords() throws Throwable {
        job("registerTwoWords");
    }

    @Test
    public void job9EditorAccentButton() throws Throwable {
        job("editorAccentButton");
    }
}
