package command;

import java.util.List;

/**
 * What one shell run gave: its exit code and its standard output and error output, line by line.
 */
public class CommandResult {
    public final int code;
    public final String successOutput;
    public final String errorOutput;

    public CommandResult(List<String> stdout, List<String> stderr, int code) {
        this.code = code;
        this.successOutput = String.join("\n", stdout);
        this.errorOutput = String.join("\n", stderr);
    }
}
