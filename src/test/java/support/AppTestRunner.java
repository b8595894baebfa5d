/*
 * Robolectric runner that makes each test method's class-loader configuration unique by adding one
 * more never-loaded class name. Robolectric reuses a sandbox only for an equal configuration, so
 * every test gets a new one.
 */
package support;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Runs each test in a sandbox of its own, so every test starts the app as a new process would:
 * the app's static state (TIFA.init's once-only setup, singletons, caches) never carries over.
 */
public class AppTestRunner extends RobolectricTestRunner {

    /**
     * Lives in the runner's own class loader, outside every sandbox, so it keeps counting across
     * tests: Sandbox0, Sandbox1 and so on.
     */
    private static int sandboxes;

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        // The named class need not exist; the name only changes the configuration's equality.
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquireClass("support.Sandbox" + (sandboxes++))
                .build();
    }
}
