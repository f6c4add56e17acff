/*
 * Runs three shell commands through ShellExecutor.CommandRunner and checks that it collects
 * standard output, the text sent to standard error by 1>&2, and the exit code 1 that comes from
 * false.
 */
package shell;

import static org.junit.Assert.assertEquals;

import command.CommandResult;

import org.junit.Test;

public class ShellExecutorTest {
    @Test
    public void runCollectsOutputErrorsAndExitCode() {
        CommandResult result = ShellExecutor.CommandRunner.run("echo out", "echo err 1>&2", "false");
        assertEquals("out", result.successOutput);
        assertEquals("err", result.errorOutput);
        assertEquals(1, result.code);
    }
}
