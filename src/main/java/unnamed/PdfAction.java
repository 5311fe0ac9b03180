/*
 * Turns an action dictionary into a PdfAction subclass chosen by its /S entry, and turns a file
 * specification into a path string for the running platform. parseAction compares names with ==,
 * so lookup must return the very String instances of these literals for any named branch to match.
 * resolveFileSpec takes a plain string, or from a dictionary the /DOS entry on Windows and /Unix
 * elsewhere, falling back to /F; on Windows it then rewrites slash-separated paths with
 * backslashes.
 */
package unnamed;

public abstract class PdfAction {
    /**
     * Wraps any object as a GoTo destination without inspecting it.
     */
    static PdfAction createAction(Object actionObj) throws ActionException
    {
        return new GoToAction(actionObj);
    }

    static PdfAction parseAction(Object actionObj) throws ActionException
    {
        PdfAction result = null;

        if (!( actionObj instanceof PdfDictionary ))
            throw new ActionException("Bad annotation action");

        PdfDictionary dict = (PdfDictionary)actionObj;

        Object temp = dict.lookup("/S");
        // A GoTo whose destination the constructor rejects yields null instead of an exception.
        if (temp == "/GoTo") {
            temp = dict.lookup("/D");
            result = null;
            try {
                result = new GoToAction(temp);
            } catch (ActionException ignored) {
                result = null;
            }
        }
        else if (temp == "/GoToR") {
            Object fileObj = dict.lookup("/F");
            temp = dict.lookup("/D");
            result = new GoToRAction(fileObj, temp);
        }
        else if (temp == "/Launch")
            result = new LaunchAction(dict);
        else if (temp == "/URI") {
            temp = dict.lookup("/URI");
            result = new UriAction(temp, null);
        }
        else if (temp == "/Named")  {
            temp = dict.lookup("/N");
            result = new NamedAction(temp);
        }
        else if (temp == "/Movie") {
            Object annotationObj = dict.lookup("/Annot");
            Object titleObj = dict.lookup("/T");
            result = new MovieAction(annotationObj, titleObj);
        }
        else if (temp instanceof String && ((String)temp).startsWith("/"))
            result = new GenericAction(((String)temp).substring(1));
        else
            throw new ActionException("Bad annotation action");
        return result;
    }

    static String resolveFileSpec(Object obj) throws ActionException
    {
        String platform = System.getProperty("os.name");
        boolean isWindows = platform != null
                && platform.startsWith("Windows");
        StringBuffer fileName = null;
        if (obj instanceof PdfNameSource)
            fileName = new StringBuffer(((PdfNameSource)obj).getString());
        else if (obj instanceof PdfDictionary) {
            PdfDictionary dict = (PdfDictionary)obj;
            Object desc = isWindows ? dict.lookup("/DOS") : dict.lookup("/Unix");
            if (desc instanceof PdfNameSource)
                fileName = new StringBuffer(((PdfNameSource)desc).getString());
            else {
                desc = dict.lookup("/F");
                if (desc instanceof PdfNameSource)
                    fileName = new StringBuffer(((PdfNameSource)desc).getString());
            }
        }
        int startPos = 0;
        // A spec of neither kind, or a dictionary with no usable string entry, ends here.
        if (fileName == null)
            throw new ActionException("Illegal file spec in link");
        if (isWindows) {
            // Three leading-slash forms: //x drops one slash; /c or /c/dir puts the letter first
            // with a colon, giving c:\dir after the loop; /server/share becomes \\server\share
            // when a later unescaped slash exists.
            if (fileName.charAt(0) == '/')
                if (fileName.length() >= 2 && fileName.charAt(1) == '/')
                    fileName.deleteCharAt(0);
                else if (fileName.length() >= 2 && ((fileName.charAt(1) >= 97 && fileName.charAt(1) <= 122)
                        || (fileName.charAt(1) >= 65 && fileName.charAt(1) <= 90))
                        && (fileName.length() == 2 || fileName.charAt(2) == '/')) {
                    fileName.setCharAt(0, fileName.charAt(1));
                    fileName.setCharAt(1, ':');
                    startPos = 2;
                } else {
                    // find the next unescaped '/'
                    int i = 2;
                    while (i < fileName.length() && (fileName.charAt(i - 1) == '\\' || fileName.charAt(i) != '/'))
                        i++;
                    if (i < fileName.length()) {
                        fileName.setCharAt(0, '\\');
                        fileName.insert(0, '\\');
                        startPos = 2;
                    }
                }
            // Turns the remaining slashes into backslashes and drops a backslash that escapes a
            // slash, so a\/b becomes a/b.
            for (int i = startPos; i < fileName.length(); i++)
                if (fileName.charAt(i) == '/')
                    fileName.setCharAt(i, '\\');
                else if (fileName.charAt(i) == '\\' && i + 1 < fileName.length() && fileName.charAt(i + 1) == '/')
                    fileName.deleteCharAt(i);
        }
        return fileName.toString();
    }
}
