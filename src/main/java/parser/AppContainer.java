package parser;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.Reader;
import java.io.StringReader;

import network.HttpResponse;

/**
 * Reads the sign-in service's form replies. An error reply is an XML document whose "Code"
 * element holds a code "USS-<number>".
 */
public final class AppContainer {
    /**
     * The answer to accounts/1.4/getIsExistBtName: 0 when the account exists, otherwise the
     * number of the error code (103: no such account, 100: a malformed name), -1 when the reply
     * holds no code.
     */
    public static Integer parseExistResult(HttpResponse response) {
        if (response.statusCode == 200) {
            return 0;
        }
        try {
            String code = readErrorCode(new StringReader(response.bodyAsString()));
            if (code != null && code.regionMatches(true, 0, "USS-", 0, 4)) {
                return Integer.valueOf(code.substring(4));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /** The text of the first "Code" element, or null. */
    public static String readErrorCode(Reader reader) throws Exception {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(reader);
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event == XmlPullParser.START_TAG && "Code".equals(parser.getName())) {
                return parser.nextText();
            }
        }
        return null;
    }
}
