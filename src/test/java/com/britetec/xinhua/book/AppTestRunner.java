/*
 * Robolectric runner that tells the instrumenting class loader not to acquire the "backend"
 * package. Those classes therefore load outside each test sandbox, so one server and its state are
 * shared by every test in the JVM instead of being reloaded per sandbox.
 */
package com.britetec.xinhua.book;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric 运行器：后端替身（包 backend）留在沙箱之外，全 JVM 只有一个服务器与一份状态。
 */
public class AppTestRunner extends RobolectricTestRunner {

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("backend")
                .build();
    }
}
