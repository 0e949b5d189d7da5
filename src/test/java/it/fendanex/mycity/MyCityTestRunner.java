/*
 * A Robolectric runner for the app's tests. The constructor makes sure the shared stub server
 * exists, and beforeTest resets it before each test's application is created. The class loader
 * configuration leaves Env, the stub server and Gson outside the sandbox, so every test shares one
 * copy of each.
 */
package it.fendanex.mycity;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.Sandbox;

import java.lang.reflect.Method;

import stubserver.StubServer;

/**
 * Runs the app from its manifest against stubs/server. Env and the stub server stay outside the
 * Robolectric sandboxes: the native library loads once, and the server is started and Env pointed
 * at it before any application is created.
 */
public class MyCityTestRunner extends RobolectricTestRunner {
    public MyCityTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        // Called for its effect: the shared server is set up before any sandbox or application
        // exists.
        StubServer.get();
        // As on a device: Retrofit then delivers the responses on the main thread.
        System.setProperty("java.vm.name", "Dalvik");
    }

    /** Each test starts from the seed, before its application is created. */
    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        // The reset comes before super.beforeTest because the application is created there, and
        // its start-up may already call the server.
        StubServer.get().reset();
        super.beforeTest(sandbox, method, bootstrappedMethod);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        // Gson stays outside too, so the JsonObject values handed out by the server are the same
        // class the tests use inside the sandbox.
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquireClass("it.fendanex.mycity.util.Env")
                .doNotAcquirePackage("stubserver")
                .doNotAcquirePackage("com.google.gson")
                .build();
    }
}
