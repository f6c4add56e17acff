/*
 * Runs external commands and gathers their output. execWithEnv starts a process with the current
 * environment overlaid by KEY=VALUE entries. CommandRunner.run feeds commands line by line into
 * one sh process, while runArgs starts a single program with an argument list. Both drain stdout
 * and stderr on separate StreamCollector threads into synchronized lists and return those lists
 * with the exit code in a CommandResult.
 */
package shell;

import command.CommandResult;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShellExecutor
{
    /**
     * Passing a non-null envp to exec replaces the whole environment, so the current environment
     * is copied first and the given entries are laid over it. Each entry splits at its first "=",
     * and later entries win. For example, {"PATH=/x", "A=b=c", "NOEQ"} sets PATH to /x and A to
     * "b=c", and ignores NOEQ.
     */
    public static Process execWithEnv(String command, String[] envp) throws IOException
    {
        if (envp != null)
        {
            Map<String, String> environment = new HashMap<>();
            environment.putAll(System.getenv());

            for (String env : envp)
            {
                int index = env.indexOf("=");
                if (index >= 0)
                {
                    String key = env.substring(0, index);
                    String value = env.substring(index + 1);
                    environment.put(key, value);
                }
            }

            // Map order is arbitrary, but the environment does not depend on order.
            int slot = 0;
            envp = new String[environment.size()];
            for (Map.Entry<String, String> entry : environment.entrySet())
            {
                envp[slot] = entry.getKey() + "=" + entry.getValue();
                slot++;
            }
        }
        // exec(String) splits the command on whitespace, so arguments that contain spaces cannot
        // be passed this way.
        return Runtime.getRuntime().exec(command, envp);
    }

    public static class CommandRunner
    {
        /**
         * All commands go into one shell, so they share state such as the working directory and
         * variables, and the exit code is the shell's own. An interrupt gives -1 and an I/O
         * failure gives -4, and in both cases the lines read so far are still returned.
         */
        public static CommandResult run(String... commands)
        {
            int resultCode = 0;
            List<String> stdoutLines = Collections.synchronizedList(new ArrayList<String>());
            List<String> stderrLines = Collections.synchronizedList(new ArrayList<String>());

            try
            {
                // Null envp makes execWithEnv pass null, so the shell inherits this process's
                // environment unchanged.
                Process process = execWithEnv("sh", null);

                DataOutputStream os = new DataOutputStream(process.getOutputStream());
                // The collectors start before any writing, so a command that prints a lot cannot
                // stall on a full pipe while this thread is still writing.
                StreamCollector stdoutCollector = new StreamCollector(process.getInputStream(), stdoutLines);
                StreamCollector stderrCollector = new StreamCollector(process.getErrorStream(), stderrLines);
                stdoutCollector.start();
                stderrCollector.start();

                try
                {
                    for (String command : commands)
                    {
                        os.write((command + "\n").getBytes("UTF-8"));
                        os.flush();
                    }
                    // Close the terminal
                    os.write("exit\n".getBytes("UTF-8"));
                    os.flush();
                }
                catch (IOException e)
                {
                    // EPIPE means the shell stopped reading its input early. The output is still
                    // collected and the exit code still awaited, while any other write error ends
                    // the run with -4.
                    if (! e.getMessage().contains("EPIPE")) throw e;
                }

                // When the process ends its pipes close, so the readers reach end of stream and
                // the joins below return.
                resultCode = process.waitFor();

                try
                {
                    os.close();
                }
                catch (IOException e)
                {
                }

                // Joining makes sure every line is in the lists before they are returned.
                stdoutCollector.join();
                stderrCollector.join();

                process.destroy();
            }
            catch (InterruptedException e)
            {
                resultCode = -1;
            }
            catch (IOException e)
            {
                resultCode = -4;
            }
            return new CommandResult(stdoutLines, stderrLines, resultCode);
        }

        /**
         * Runs one program with the given argument list and no shell between, so each argument
         * reaches the program as it is. The codes are those of run: -1 interrupted, -4 I/O failure.
         */
        public static CommandResult runArgs(String... args)
        {
            int resultCode;
            List<String> stdoutLines = Collections.synchronizedList(new ArrayList<String>());
            List<String> stderrLines = Collections.synchronizedList(new ArrayList<String>());

            try
            {
                // An empty args array makes ProcessBuilder throw IndexOutOfBoundsException, which
                // neither catch handles.
                Process process = new ProcessBuilder(args).start();
                // Closing stdin at once gives the program end of input, so a program that reads
                // input does not wait forever.
                process.getOutputStream().close();
                StreamCollector stdoutCollector = new StreamCollector(process.getInputStream(), stdoutLines);
                StreamCollector stderrCollector = new StreamCollector(process.getErrorStream(), stderrLines);
                stdoutCollector.start();
                stderrCollector.start();
                resultCode = process.waitFor();
                stdoutCollector.join();
                stderrCollector.join();
            }
            catch (InterruptedException e)
            {
                resultCode = -1;
            }
            catch (IOException e)
            {
                resultCode = -4;
            }
            return new CommandResult(stdoutLines, stderrLines, resultCode);
        }
    }
}
