/*
 * Runs a list of inputs through UrlCheckExample's checks with UrlUtils. By default these are a
 * temporary HTML file as a URI and as a plain path, a URI of a file that does not exist, a
 * malformed string and an http URL with a query. Inputs starting with http: get their query
 * parameters parsed; all others get checkResource.
 */
package examples;

import dev.url.UrlUtils;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;

/** A caller's part: checks URLs and paths of its own with UrlUtils (arguments, or a set it makes). */
public class UrlCheckExample {
    public static void main(String[] args) throws Exception {
        File page = File.createTempFile("urlcheck", ".html");
        page.deleteOnExit();
        Files.write(page.toPath(), "<html></html>".getBytes());
        // The .gone suffix names a file that is never created, so this URI has no resource behind
        // it.
        String[] inputs = args.length > 0 ? args : new String[] {page.toURI().toString(), page.getPath(),
            new File(page.getPath() + ".gone").toURI().toString(), "htp//not a url", "http://localhost/p?a=1&b=x%20y"};
        for (String input : inputs) {
            System.out.println(input + ": isUrl " + UrlUtils.isUrl(input) + ", checkFormat [" + UrlUtils.checkFormat(input) + "]"
                + (input.startsWith("http:") ? ", getQueryParams " + UrlUtils.getQueryParams(new URL(input))
                    : ", checkResource " + UrlUtils.checkResource(input)));
        }
        System.out.println("urlDecode(a+b%21) = " + UrlUtils.urlDecode("a+b%21"));
        // Only NumberFormatException is caught here; any other exception type from urlDecode would
        // end main.
        try {
            UrlUtils.urlDecode("bad%zz");
        } catch (NumberFormatException e) {
            System.out.println("urlDecode(bad%zz): " + e);
        }
    }
}
