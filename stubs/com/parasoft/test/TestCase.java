// Stand-in for com.parasoft.test.TestCase of the Parasoft framework (not available):
// a JUnit 3 test case whose data files are in its package folder under the build root.
package com.parasoft.test;

import com.parasoft.file.FileUtil;

import java.io.File;

import junit.framework.TestSuite;

public class TestCase extends junit.framework.TestCase {
    /** The test class's package folder under the build root (FileUtil.findBLDROOT()). */
    protected File testRoot;

    public TestCase(String name) {
        super(name);
        String path = "";
        Package classPackage = getClass().getPackage();
        if (classPackage != null) {
            path = classPackage.getName().replace('.', File.separatorChar);
        }
        testRoot = new File(FileUtil.findBLDROOT(), path);
    }

    /** The test's own data file _<TestClass>_<name> in testRoot. */
    public File getTestFile(String name) {
        String className = getClass().getName();
        return new File(testRoot, "_" + className.substring(className.lastIndexOf('.') + 1) + "_" + name);
    }

    /** The file of the given name in testRoot. */
    public File getFile(String name) {
        return new File(testRoot, name);
    }

    /** Runs the tests of the class with JUnit's text runner. */
    public static void start(Class<?> testClass, String[] args) {
        junit.textui.TestRunner.run(new TestSuite(testClass));
    }
}
