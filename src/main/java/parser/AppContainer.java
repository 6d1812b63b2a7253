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
        // Any 200 reply means the account exists, whatever its body.
        if (response.statusCode == 200) {
            return 0;
        }
        try {
            String code = readErrorCode(new StringReader(response.bodyAsString()));
            // The prefix check ignores case: "uss-103" passes as well, and "USS-103" gives 103.
            if (code != null && code.regionMatches(true, 0, "USS-", 0, 4)) {
                // A tail that is not a number throws NumberFormatException, which is caught below
                // and gives -1.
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
        // Only the first Code element counts; a reply without one is read to the end and gives
        // null.
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event == XmlPullParser.START_TAG && "Code".equals(parser.getName())) {
                // nextText throws when Code holds a nested element instead of text.
                return parser.nextText();
            }
        }
        return null;
    }

    /** The second-step methods of a queryMfaStatus answer (a JSON object's "mfaList"). */
    public static void parseMfaStatus(HttpResponse response, network.MfaStatusResult result) {
        try {
            org.json.JSONArray list = new org.json.JSONObject(response.bodyAsString()).optJSONArray("mfaList");
            // A missing or non-array mfaList leaves the list unchanged and sets no error code.
            for (int i = 0; list != null && i < list.length(); i++) {
                result.mfaList.add(list.getString(i));
            }
        } catch (org.json.JSONException e) {
            // Items added before a failure stay in the list.
            result.errorCode = "USS-C0203";
        }
    }

    /**
     * A service ticket reply ("TicketInfo" with "Value" and "TTL", and when the ticket-granting
     * ticket was renewed with it, "Tgt" and "TgtTTL") as "st:ttl" or "st:ttl:tgt:tgtTtl";
     * USS-C0200 when it holds no ticket.
     */
    public static String parseSt(Reader reader) throws Exception {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(reader);
        String st = null;
        String ttl = null;
        String tgt = null;
        String tgtTtl = null;
        // Names match without regard to case; a repeated element keeps its last value.
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event == XmlPullParser.START_TAG) {
                String name = parser.getName();
                if ("Value".equalsIgnoreCase(name)) {
                    st = parser.nextText();
                } else if ("TTL".equalsIgnoreCase(name)) {
                    ttl = parser.nextText();
                } else if ("Tgt".equalsIgnoreCase(name)) {
                    tgt = parser.nextText();
                } else if ("TgtTTL".equalsIgnoreCase(name)) {
                    tgtTtl = parser.nextText();
                }
            }
        }
        // Both ticket and TTL are needed. Value abc with TTL 60 gives "abc:60".
        if (st == null || ttl == null) {
            return "USS-C0200";
        }
        // Tgt without TgtTTL, or the other way round, gives the short form.
        return tgt != null && tgtTtl != null ? st + ":" + ttl + ":" + tgt + ":" + tgtTtl : st + ":" + ttl;
    }

    /** Each element's text of a reply, by its lower-cased name (a nested start tag takes its place). */
    private static java.util.Map<String, String> readValues(HttpResponse response) throws Exception {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader(response.bodyAsString()));
        java.util.Map<String, String> values = new java.util.HashMap<>();
        String name = null;
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event == XmlPullParser.START_TAG) {
                // Lower-cased in the ROOT locale, so lookups behave the same in every locale.
                name = parser.getName().toLowerCase(java.util.Locale.ROOT);
            } else if (event == XmlPullParser.TEXT && name != null) {
                values.put(name, parser.getText());
                // Clearing the name keeps later text, such as whitespace before the next tag, from
                // overwriting the value.
                name = null;
            }
        }
        return values;
    }

    /**
     * The sign-in of a registration reply (its "TicketInfo": "Value", "TTL", "Userid" and
     * "Username") as "tgt:ttl:userId:name"; null when it holds no ticket.
     */
    public static String parseLoginResult(HttpResponse response) {
        try {
            java.util.Map<String, String> values = readValues(response);
            String tgt = values.get("value");
            String ttl = values.get("ttl");
            String userId = values.get("userid");
            // Username is not required; when missing it is joined as the text "null".
            if (tgt == null || ttl == null || userId == null) {
                return null;
            }
            // Value t, TTL 60, Userid 7 and Username u give "t:60:7:u".
            return tgt + ":" + ttl + ":" + userId + ":" + values.get("username");
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * A third-party sign-in's reply: its "TicketInfo" ("Value", "TTL"), the account's "Userid"
     * and "Username" (its email), and the third party's "Screenname" and "Profileimageurl".
     */
    public static network.LoginResult parseThirdLogin(HttpResponse response) {
        network.LoginResult result = new network.LoginResult();
        // Missing elements stay null; only a parse failure sets failed.
        try {
            java.util.Map<String, String> values = readValues(response);
            result.tgt = values.get("value");
            result.tgtTtl = values.get("ttl");
            result.userId = values.get("userid");
            result.email = values.get("username");
            result.screenName = values.get("screenname");
            result.profileImageUrl = values.get("profileimageurl");
        } catch (Exception e) {
            result.failed = true;
        }
        return result;
    }

    /** The "USS-..." code of an error reply, or null. */
    public static String parseError(HttpResponse response) {
        try {
            // Unlike parseExistResult, this gives the whole code with its prefix and ignores the
            // status code.
            return readErrorCode(new StringReader(response.bodyAsString()));
        } catch (Exception e) {
            return null;
        }
    }
}
