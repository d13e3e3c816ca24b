package wizard;

import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** SampleDriver starts the WebKing host with java; the host is not here, so java's answer and exit code are echoed. */
public class SampleDriverTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @Test
    public void echoesJavaAnswerAndExitCode() throws Exception {
        String out = ForkedJava.run(temp.getRoot(), "wizard.SampleDriver");
        // The host's main class must appear in java's answer. A line holding only "1" is the
        // echoed exit code.
        assertTrue(out, out.contains("webtool.app.WebtoolApp") && Arrays.asList(out.split("\n")).contains("1"));
    }
}
