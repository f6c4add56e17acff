package shell;

import static org.junit.Assert.assertEquals;

import app.trace.StackTraceChain;

import java.util.Arrays;

import org.junit.Test;

public class ShellExecutorTest {
    @Test
    public void runCollectsOutputErrorsAndExitCode() {
        StackTraceChain result = ShellExecutor.CommandRunner.run("echo out", "echo err 1>&2", "false");
        assertEquals(Arrays.asList("out"), result.filters);
        assertEquals(Arrays.asList("err"), result.trimmer);
        assertEquals(1, result.maxDepth);
    }
}
