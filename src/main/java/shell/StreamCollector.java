/*
 * A thread that reads a stream line by line until end of stream, adds each line to the list it was
 * given, and then closes the reader. A null list just drains the stream, and a read error ends the
 * loop silently.
 */
package shell;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

public class StreamCollector extends Thread
{
    public final BufferedReader reader;
    public List<String> lines;

    public StreamCollector(InputStream inputStream, List<String> buffer)
    {
        // The reader decodes with the platform default charset.
        this.reader = new BufferedReader(new InputStreamReader(inputStream));
        this.lines = buffer;
    }

    @Override
    public void run()
    {
        try
        {
            String line;
            while ((line = reader.readLine()) != null)
            {
                // The list is shared with the caller, which reads it after join. Callers in this
                // code pass synchronized lists.
                if (lines != null) lines.add(line);
            }
        }
        catch (IOException e)
        {
        }

        try
        {
            reader.close();
        }
        catch (IOException e)
        {
        }
    }
}
