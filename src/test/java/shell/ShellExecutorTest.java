package shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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

    @Test
    public void runArgsHandsEachArgumentOnAsItIs() {
        CommandResult result = ShellExecutor.CommandRunner.runArgs("ls", "-d", "/", "no such  file");
        assertEquals("/", result.successOutput);
        assertTrue(result.errorOutput, result.errorOutput.contains("no such  file"));
        assertEquals(2, result.code);
    }
}
