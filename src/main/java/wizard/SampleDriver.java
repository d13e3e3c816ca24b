/*
 * Launches a second JVM with a fixed classpath, system properties and rule-wizard options, and
 * copies everything the child prints to this process's standard output. Two reader threads drain
 * the child's output and error streams while the main thread waits for it to exit and then prints
 * its exit code.
 */
package wizard;

import com.parasoft.util.ProcessUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import wizard.rule.WizardLicense;

public class SampleDriver {
    private static final String JAVA_COMMAND = "java";
    private static final String CLASSPATH_FLAG = "-cp";
    /**
     * The value is wrapped in literal double quotes, and semicolons separate the entries as in
     * Windows path lists.
     */
    private static final String CLASSPATH_VALUE = "\"jython.jar;mail.jar;xercesImpl.jar;xmlParserAPIs.jar;wizard.jar;parasoft.jar\"";
     private static final String INSTALL_ROOT_PROPERTY ="-Dinstall.root=\"c:/home/gopher/jdoe\"";
     private static final String DB_EXCLUDE_PROPERTY = "-Dwizard.db.exclude=\"Java.cwd\"";
    private static final String MAIN_CLASS = "webtool.app.WebtoolApp";

    private static final String INSTALL_ROOT_DIR = "c:/home/gopher/jdoe";
    private static final String RULEDOCS_FLAG = "-ruledocs";
    private static final String CONFIG_FLAG = "-config";
    private static final String CONFIG_FILE = "JTestRuleWizard.xml";
    private static final String RULEDIR_FLAG = "-ruledir";
     private static final String RULEWIZARD_FLAG ="-rulewizard";

    public static void main(String args[]) {
        // The incoming arguments are discarded. The order matters: JVM options (-cp and the -D
        // properties) must come before the main class, and every element after MAIN_CLASS is
        // passed to that application. -ruledir takes INSTALL_ROOT_DIR as its value, and the last
        // element comes from WizardLicense.enablingString().
        args = new String[] { JAVA_COMMAND
                                                    , CLASSPATH_FLAG
                                                    , CLASSPATH_VALUE
                                                    , INSTALL_ROOT_PROPERTY
                                                    ,DB_EXCLUDE_PROPERTY
                                                    , MAIN_CLASS
                                                    , CONFIG_FLAG
                                                    , CONFIG_FILE
                                                    , RULEDOCS_FLAG
                                                    , RULEDIR_FLAG
                                                    ,INSTALL_ROOT_DIR
                                                   , RULEWIZARD_FLAG
                                                   , WizardLicense.enablingString()
        };
        Process process = null;
        try {
        	// The array form of exec passes each element as a separate argument, with the first
        	// element being the program to run.
        	process = Runtime.getRuntime().exec(args);
            final InputStream processOut = process.getInputStream();
            final BufferedReader processReader = new BufferedReader(
                    new InputStreamReader(processOut));
            final InputStream processErr = process.getErrorStream();
            final BufferedReader errorReader = new BufferedReader(
                    new InputStreamReader(processErr));
            // Each stream gets its own thread so that the child cannot stall on a full output or
            // error pipe while this thread is blocked in waitFor.
            Thread readFromProcess = new Thread() {
                public void run() {
                    try {
                        while (true) {
                            String line = processReader.readLine();
                            // readLine returns null at end of stream, once the child closes its
                            // output, and that ends this thread.
                            if (line != null)
                                System.out.println(line);
                            else
                                break;
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            };
            Thread readErrorFromProcess = new Thread() {
                public void run() {
                    try {
                        while (true) {
                            // Error lines are also written to System.out, so both streams
                            // interleave on one console with nothing marking which stream a line
                            // came from.
                            String line = errorReader.readLine();
                            if (line != null)
                                System.out.println(line);
                            else
                                break;
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            };
            readFromProcess.start();
            readErrorFromProcess.start();
            process.waitFor();
            // Prints the child's numeric exit status, which is only available once waitFor has
            // returned.
            System.out.println(process.exitValue());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs whether or not exec or waitFor succeeded, so process is still null here if exec
            // itself threw.
            ProcessUtil.closeStreams(process);
        }
    }

}
