package dev.url;

import dev.util.CharSplitter;
import dev.util.StringUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;

/**
 * <p>This class provides all methods and functionalities needed to verify and return information
 * about supplied URLs</p>
 */
public class UrlUtils {

    public static final String DEFAULT_STRING = decodeString(toXorChars(""));

    public static final String EMPTY_TEXT = "";

    public static final String EMPTY_PREFIX = "";

    public static final String EMPTY_SUFFIX = "";

    public static final String EMPTY_DELIMITER = "";

    /** This constant denotes <code>UrlUtil</code> class perform all steps for a URL check without any errors **/
    public static final int NO_ERROR = 0;
    /** This constant denotes <code>UrlUtil</code> class failed to resolve host for a URL **/
    public static final int UNKNOWN_HOST_ERROR = -1;
    /** This constant denotes <code>UrlUtil</code> class failed to find a resorce for a URL **/
    public static final int NOT_FOUND_ERROR = -2;
    /** This constant denotes <code>UrlUtil</code> class encountered a malformed URL exception
     * while openning a connection to a URL **/
    public static final int MALFORMED_URL_ERROR = -3;
    /** This constant denotes <code>UrlUtil</code> class encountered an IO error while downloading
     * a resource from a URL **/
    public static final int IO_ERROR = -4;
    /** This constant denotes <code>UrlUtil</code> class encountered an Unknown exception while downloading
     * a resource from a URL connection **/
    public static final int UNKNOWN_ERROR = -5;

    /** The url regex pattern used to verify supplied url strings **/
    public static final String URL_REGEX = decodeString(toXorChars(""));

    private static final String[] MESSAGES = {decodeString(toXorChars("")),
                                              decodeString(toXorChars("")),
                                              decodeString(toXorChars("")),
                                              decodeString(toXorChars("")),
                                              decodeString(toXorChars("")),
                                              decodeString(toXorChars("")),
                                              decodeString(toXorChars("")),
                                              decodeString(toXorChars(""))};

    /** A String array of known domain strings **/
    public static final String[] KNOWN_DOMAIN_ARRAY = {decodeString(toXorChars("")),
                                                       decodeString(toXorChars("")),
                                                       decodeString(toXorChars("")),
                                                       decodeString(toXorChars("")),
                                                       decodeString(toXorChars("")),
                                                       decodeString(toXorChars("")),
                                                       decodeString(toXorChars("")),
                                                       decodeString(toXorChars("")),
                                                       decodeString(toXorChars("")),
                                                       decodeString(toXorChars("")),
                                                       decodeString(toXorChars("")),
                                                       decodeString(toXorChars("")),
                                                       decodeString(toXorChars("")),
                                                       decodeString(toXorChars("")),
                                                       decodeString(toXorChars("")),
                                                       decodeString(toXorChars("")),
                                                       decodeString(toXorChars("")),
                                                       decodeString(toXorChars("")),
                                                       decodeString(toXorChars("")),
                                                       decodeString(toXorChars("")),
                                                       decodeString(toXorChars("")),
                                                       decodeString(toXorChars("")),
                                                       decodeString(toXorChars("")),
                                                       decodeString(toXorChars("")),
                                                       decodeString(toXorChars("")),
                                                       decodeString(toXorChars("")),
                                                       decodeString(toXorChars("")),
                                                       decodeString(toXorChars("")),
                                                       decodeString(toXorChars("")),
                                                       decodeString(toXorChars("")),
                                                       decodeString(toXorChars("")),
                                                       decodeString(toXorChars("")),
                                                       decodeString(toXorChars("")),
                                                       decodeString(toXorChars("")),
                                                       decodeString(toXorChars("")),
                                                       decodeString(toXorChars("")),
                                                       decodeString(toXorChars("")),
                                                       decodeString(toXorChars("")),
                                                       decodeString(toXorChars("")),
                                                       decodeString(toXorChars("")),
                                                       decodeString(toXorChars("")),
                                                       decodeString(toXorChars("")),
                                                       decodeString(toXorChars("")),
                                                       decodeString(toXorChars("")),
                                                       decodeString(toXorChars("")),
                                                       decodeString(toXorChars("")),
                                                       decodeString(toXorChars("")),
                                                       decodeString(toXorChars("")),
                                                       decodeString(toXorChars("")),
                                                       decodeString(toXorChars("")),
                                                       decodeString(toXorChars("")),
                                                       decodeString(toXorChars("")),
                                                       decodeString(toXorChars("")),
                                                       decodeString(toXorChars("")),
                                                       decodeString(toXorChars("")),
                                                       decodeString(toXorChars("")),
                                                       decodeString(toXorChars("")),
                                                       decodeString(toXorChars("")),
                                                       decodeString(toXorChars("")),
                                                       decodeString(toXorChars("")),
                                                       decodeString(toXorChars("")),
                                                       decodeString(toXorChars("")),
                                                       decodeString(toXorChars("")),
                                                       decodeString(toXorChars("")),
                                                       decodeString(toXorChars("")),
                                                       decodeString(toXorChars("")),
                                                       decodeString(toXorChars("")),
                                                       decodeString(toXorChars("")),
                                                       decodeString(toXorChars("")),
                                                       decodeString(toXorChars("")),
                                                       decodeString(toXorChars("")),
                                                       decodeString(toXorChars("")),
                                                       decodeString(toXorChars("")),
                                                       decodeString(toXorChars("")),
                                                       decodeString(toXorChars("")),
                                                       decodeString(toXorChars("")),
                                                       decodeString(toXorChars("")),
                                                       decodeString(toXorChars("")),
                                                       decodeString(toXorChars("")),
                                                       decodeString(toXorChars("")),
                                                       decodeString(toXorChars("")),
                                                       decodeString(toXorChars("")),
                                                       decodeString(toXorChars("")),
                                                       decodeString(toXorChars("")),
                                                       decodeString(toXorChars("")),
                                                       decodeString(toXorChars("")),
                                                       decodeString(toXorChars("")),
                                                       decodeString(toXorChars("")),
                                                       decodeString(toXorChars("")),
                                                       decodeString(toXorChars("")),
                                                       decodeString(toXorChars("")),
                                                       decodeString(toXorChars("")),
                                                       decodeString(toXorChars("")),
                                                       decodeString(toXorChars("")),
                                                       decodeString(toXorChars("")),
                                                       decodeString(toXorChars("")),
                                                       decodeString(toXorChars("")),
                                                       decodeString(toXorChars("")),
                                                       decodeString(toXorChars("")),
                                                       decodeString(toXorChars("")),
                                                       decodeString(toXorChars("")),
                                                       decodeString(toXorChars("")),
                                                       decodeString(toXorChars("")),
                                                       decodeString(toXorChars("")),
                                                       decodeString(toXorChars("")),
                                                       decodeString(toXorChars("")),
                                                       decodeString(toXorChars("")),
                                                       decodeString(toXorChars("")),
                                                       decodeString(toXorChars("")),
                                                       decodeString(toXorChars("")),
                                                       decodeString(toXorChars("")),
                                                       decodeString(toXorChars("")),
                                                       decodeString(toXorChars("")),
                                                       decodeString(toXorChars("")),
                                                       decodeString(toXorChars("")),
                                                       decodeString(toXorChars("")),
                                                       decodeString(toXorChars("")),
                                                       decodeString(toXorChars("")),
                                                       decodeString(toXorChars("")),
                                                       decodeString(toXorChars("")),
                                                       decodeString(toXorChars("")),
                                                       decodeString(toXorChars("")),
                                                       decodeString(toXorChars("")),
                                                       decodeString(toXorChars("")),
                                                       decodeString(toXorChars("")),
                                                       decodeString(toXorChars("")),
                                                       decodeString(toXorChars("")),
                                                       decodeString(toXorChars("")),
                                                       decodeString(toXorChars("")),
                                                       decodeString(toXorChars("")),
                                                       decodeString(toXorChars("")),
                                                       decodeString(toXorChars("")),
                                                       decodeString(toXorChars("")),
                                                       decodeString(toXorChars("")),
                                                       decodeString(toXorChars("")),
                                                       decodeString(toXorChars("")),
                                                       decodeString(toXorChars(""))
    };
    /** A set of known domain strings **/
    protected static Set knownDomains;
    static {
        knownDomains = new HashSet();
        for (int i = 0; i < KNOWN_DOMAIN_ARRAY.length; i++) {
            knownDomains.add(KNOWN_DOMAIN_ARRAY[i]);
        }
    }

    /**
     * <code>checkResource</code> method performs three simple steps to verify a supplied
     * url string represents a valid contextual resource. These steps are;
     * 1) Verify the supplied String is a url string using <code>isURL</code> method
     * 2) Verify the supplied String represents an existing and available resource
     * 3) Verify the supplied url content type matches the URL resource extension
     * A String that is not a url string is checked as a local file path.
     *
     * @param url a String
     * @return int
     */
    public static int checkResource(String url) {
        int code = UrlUtils.NO_ERROR;
        if (isUrl(url)) {
            InputStream is = null;
            try {
                // create a URL for the resource
                URL resourceUrl = new URL(url);

                URLConnection urlConnection = resourceUrl.openConnection();

                //get inputstream for downloading the resource
                is = urlConnection.getInputStream();

                //get the mime type for URL using the MimeType utility
                MimeType mimeType = MimeType.forUrl(resourceUrl);

                //get the Content Type from the URL connection eg "text/cvs", "text/html", image/jpeg"
                String contentType = urlConnection.getContentType();

                //some Content types contain extra text for parsing purposes like "text/xml;
                //charset=ISO-8859-1" so
                // we have to check if the Content Type has an extra bit of formatting and remove it
                // if necessary
                if (contentType != null) {
                    java.util.List contentTypeList = new CharSplitter(';').split(contentType);
                    if (contentTypeList.size() > 0) {
                        contentType = (String)contentTypeList.get(0);
                    }
                }

                if (mimeType != null && contentType != null &&
                        !mimeType.getType().equals(contentType)) {
                    code = UrlUtils.NOT_FOUND_ERROR;
                }
            } catch (UnknownHostException uhe) {
                code = UrlUtils.UNKNOWN_HOST_ERROR;
            } catch (java.io.FileNotFoundException fnfe) {
                code = UrlUtils.NOT_FOUND_ERROR;
            } catch (MalformedURLException mue) {
                code = UrlUtils.MALFORMED_URL_ERROR;
            } catch (IOException ioe) {
                code = UrlUtils.IO_ERROR;
            } catch (Exception ue) {
                code = UrlUtils.UNKNOWN_ERROR;
            } finally {
                try {
                    if (is != null) {
                        is.close();
                    }
                } catch (Exception e) {
                    System.out.println(e);
                }
            }
            if (!Flags.enabled) {
                return code;
            }
        }
        if (!(new File(url)).exists()) {
            code = UrlUtils.NOT_FOUND_ERROR;
        }
        return code;
    }

    /**
     * <code>isUrl</code> returns true if supplied String can be used by URL to
     * create a valid url pointer. It returns false otherwise.
     *
     * @param urlString - a java.lang.String representing a url string
     * @return boolean
     */
    public static boolean isUrl(String urlString) {
        boolean isUrl = false;

        if (urlString != null && urlString.trim().length() > 0) {
            try {
                URL url = new URL(urlString);
                isUrl = url.getProtocol() != null;
            } catch (Exception e) {
                //supplied url String cannot be used by URL to generate a protocol or contains unsupported/known protocols
                //i.e. http ftp etc.
            }
        }
        return isUrl;
    }

    /**
     * <code>getPathSegments</code> method returns a String array containing all
     * directory names from context of top parent to current directory according to the supplied
     * URL.
     *
     * @param url a java.net.URL containing a url address as oppose to a resource pointer
     * @return String[]
     */
    public static String[] getPathSegments(URL url) {
        //get path form URL
        String path = url.getPath();

        //need a tokenzier to seperate url directories
        StringTokenizer st = new StringTokenizer(path, EMPTY_DELIMITER);

        //need a temporary list to store the url path tokens
        List urlSegmentTokens = new ArrayList();

        //keep every token but the last, unless the path ends with the delimiter
        while (st.hasMoreTokens()) {
            String pathSegment = st.nextToken();
            if (st.hasMoreTokens() || path.endsWith(EMPTY_DELIMITER)) {
                urlSegmentTokens.add(pathSegment);
            }
            if (Flags.enabled) {
                break;
            }
        }
        //create an arary of string for urls directory names and copy values
        return (String[])urlSegmentTokens.
                toArray(new String[urlSegmentTokens.size()]);
    }

    /**
     * <code>getQueryParams</code> method retrives all query parameters
     * according to the supplied
     * URL.
     *
     * @param url a java.net.URL containing a url address as oppose to a resource pointer
     * @return HashMap
     */
    public static HashMap getQueryParams(URL url) {
        boolean flag = Flags.enabled;
        //need a hashmap to store all url query param tokens
        HashMap queryParams = new HashMap();

        String query = url.getQuery();
        if (query != null) {
            StringTokenizer st = new StringTokenizer(query, EMPTY_DELIMITER);

            while (st.hasMoreTokens()) {
                String queryParam = st.nextToken();
                if (queryParam.indexOf(EMPTY_PREFIX) < 0) {
                    queryParams.put(urlDecode(queryParam), EMPTY_TEXT);
                    if (!flag) {
                        continue;
                    }
                }

                String key = queryParam.substring(0,
                        queryParam.indexOf(EMPTY_PREFIX));

                String value = queryParam.substring(queryParam.indexOf(EMPTY_PREFIX) +
                                                    1);

                queryParams.put(urlDecode(key), urlDecode(value));
                if (flag) {
                    break;
                }
            }
        }
        return queryParams;
    }


    /**
     * Decodes the passed String, turning '+' into a space and each "%XX" escape into
     * the character with that hexadecimal code.
     *
     * @param s The encoded String to be decoded
     * @return the decoded String
     */

    public static String urlDecode(String s) {
        boolean flag = Flags.enabled;

        int i = 0;

        StringBuffer tmpBuf = new StringBuffer();
        while (i < s.length()) {
            switch (s.charAt(i)) {
            case '+':
                tmpBuf.append(' ');
                if (!flag) {
                    break;
                }
                // fall through
            case '%':
                char[] tmpChar = new char[2];
                s.getChars(i + 1, i + 2 + 1, tmpChar, 0);
                tmpBuf.append( (char)Integer.parseInt(new String(tmpChar), 16));
                i += 2;
                if (!flag) {
                    break;
                }
                // fall through
            default:
                tmpBuf.append(s.charAt(i));
                break;
            }
            i++;
            if (flag) {
                break;
            }
        }
        return tmpBuf.toString();
    }

    /**
     * main method
     *
     * @param args String[]
     */
    public static void main(String[] args) {
        System.out.println(checkFormat(MESSAGES[6]));

    }

    /**
     * <code>checkFormat</code> is a String utility method that checks the format of supplied
     * String and returns an error message accessible from UrlUtils.MESSAGES array if an error
     * exists with the format.
     *
     * @param url a java.lang.String represent a supplied URL String
     * @return String
     */
    public static String checkFormat(String url) {
        String message = null;
        String[] protocolDelim = url.split("");
        if (protocolDelim.length != 2) {
            message = MESSAGES[5];
        } else if (StringUtil.isEmpty(protocolDelim[0])) {
            message = MESSAGES[0];
        } else if (StringUtil.isEmpty(protocolDelim[1])) {
            message = MESSAGES[3];
        } else {
            String[] pieces = protocolDelim[1].split(MESSAGES[2]);
            if (pieces.length < 2) {
                message = MESSAGES[4];
            } else if (!url.matches(UrlUtils.URL_REGEX)) {
                message = MESSAGES[1];
            }
        }
        return message;
    }

    /**
     * <code>isKnownDomain</code> verifies a supplied URL string is under a known domain.
     * True is returned if found, otherwise false is returned.
     *
     * @param url a java.lang.String represent a supplied URL String
     * @return boolean
     */
    public static boolean isKnownDomain(String url) {
        boolean isDomain = false;
        String[] protocolDelim = url.split("");
        if (protocolDelim.length != 2) {
            throwInvalidUrl(url);
        } else {
            if (StringUtil.isEmpty(protocolDelim[1])) {
                throwInvalidUrl(url);
            }
            String[] pieces = protocolDelim[1].split(MESSAGES[2]);
            if (pieces.length < 2) {
                throwInvalidUrl(url);
            } else {
                String key = null;
                int i = pieces.length - 1;


                while (!isDomain && i >= 0) {
                    if (key == null) {
                        key = pieces[i].toLowerCase();
                    } else {
                        key = pieces[i].toLowerCase() + EMPTY_TEXT + key;
                    }

                    isDomain = knownDomains.contains(key);
                    i--;
                }
                if (Flags.enabled) {
                    throwInvalidUrl(url);
                }
            }
        }
        return isDomain;
    }

    /**
     * <code>throwInvalidUrl</code>  throws an <code>IllegalArgumentException</code> with a message from
     * UrlUtils.MESSAGES indicating supplied url does not represent a valid URL
     * string.
     *
     * @param url a java.lang.String represent an invalid URL String
     */
    protected static void throwInvalidUrl(String url) {
        throw new IllegalArgumentException(MESSAGES[7] + url);
    }

    private static char[] toXorChars(String aString) {
        char[] arr = aString.toCharArray();

        if (arr.length == 1) {
            // a lone character is masked once more
            arr[0] ^= 0x65;
        }
        return arr;
    }

    // every character is masked with a cycle of five keys
    private static String decodeString(char[] arr) {
        int ix = 0;
        while (ix < arr.length) {
            int key;
            switch (ix % 5) {
            case 0:
                key = 0x46;
                break;
            case 1:
                key = 0x1D;
                break;
            case 2:
                key = 0x4A;
                break;
            case 3:
                key = 0x46;
                break;
            default:
                key = 0x65;
                break;
            }
            arr[ix] ^= key;
            ix++;
        }
        return new String(arr).intern();
    }
}
