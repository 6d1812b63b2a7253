/*
 * Parses a JSON-like text file into a JSONObject in one pass over a character stream, keeping a
 * single lookahead character in current. The constructor opens the file and calls readValue, which
 * recursively builds objects, arrays, strings and literals. It is looser than strict JSON: it also
 * accepts single quotes, unquoted keys and values, '=' after keys and ';' as a separator. While
 * reading an object it holds back Base64 data found under background, thumbnail and image and
 * stores an empty string in their place. When that object closes, it decodes the data into files
 * in directory, named by the matching name keys, but only when isInsideDirectory accepts the path.
 */
package com.galnolia.penengine.impl.natives.tool;

import android.text.TextUtils;
import android.util.Base64;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONParseToken {
    /**
     * Opened on the input file by the constructor and closed once the root value has been read.
     */
    public final BufferedReader reader;
    /**
     * Folder that receives the decoded files; each one is written at directory plus the separator
     * plus the name taken from the JSON.
     */
    public String directory;
    /**
     * 上一个读出来的字符
     */
    public int current = -1;
    /**
     * Root object of the file, set by the constructor and returned by getJsonObj.
     */
    public JSONObject jsonObject;
    public HashMap<String, String> pendingNames = new HashMap<>(4);

    /**
     * Reads the whole file at path and keeps the result only when the top-level value is an
     * object; a file holding [1,2] fails with "Value [1,2] expected JSONObject".
     */
    public JSONParseToken(String path, String mDirectory) throws IOException, JSONException {
        directory = mDirectory;
        Object result;

        reader = new BufferedReader(
                new FileReader(path));

        // Skips whitespace and any leading 65279 characters (the Unicode byte order mark U+FEFF),
        // so that current holds the first real character, which readValue requires.
        do {
            current = nextNonWhitespace();
        } while (65279 == current);
        result = readValue();
        reader.close();

        if (result instanceof JSONObject) {
            jsonObject = (JSONObject) result;
        } else if (result == null) {
            throw new JSONException("Value is null.");
        } else {
            throw new JSONException( "Value " + result + " expected JSONObject");
        }
    }

    /**
     * Returns the next character that is not a tab, newline, carriage return or space, or -1 at
     * end of stream; other whitespace, such as a form feed, is returned as data.
     */
    public final int nextNonWhitespace() throws IOException {
        for (int c; (c = reader.read()) != -1;) {
            if (c != '\t' && c != '\n' && c != '\r' && c != ' ') {
                return c;
            }
        }
        return -1;
    }

    /**
     * Reads the next value (object, array, string, number, boolean or null).
     * The current character must be the first character of the value.
     *
     * @return the object
     */
    public final Object readValue() throws IOException, JSONException {
        // On return, current holds the character after the value: for objects, arrays and quoted
        // strings the next non-whitespace one, and for literals the character that ended them.
        int c = current;
        if (c == -1) {
            throw new JSONException("End of file");
        }
        if (c == '{') {
            JSONObject object = new JSONObject();
            current = nextNonWhitespace();
            if (current == '}') {
                current = nextNonWhitespace();
                return object;
            }
            // Each object keeps its own pending names and data, so they never carry over between
            // a nested object and its parent.
            HashMap<String, String> pendingNames = new HashMap<>(4);
            // Each pass reads one key and its value; keys go through readValue, so quoted and
            // unquoted keys both work, while a number key such as 12 becomes an Integer and fails
            // with "name must be strings".
            for (;;) {
                Object name = readValue();
                if (name instanceof String) {
                    // Both ':' and '=' separate a key from its value; the read two lines down
                    // steps past that separator to the value's first character.
                    if (current != ':' && current != '=') {
                        throw new JSONException("Expected ':' after "
                                + name);
                    }
                } else if (name == null) {
                    throw new JSONException("name cannot be null");
                } else {
                    throw new JSONException("name must be strings");
                }
                String key = (String) name;
                current = nextNonWhitespace();
                Object value = readValue();
                // File-name keys are kept both in the object and in the pending map; a non-string
                // value such as a number is recorded as null, so no file is written for it.
                if ("backgroundName".equals(key) || "thumbnailName".equals(key) || "picName".equals(key)) {
                    pendingNames.put(key, value instanceof String ? (String) value : null);
                    object.put(key, value);
                } else if ("background".equals(key) || "thumbnail".equals(key) || "image".equals(key)) {
                    // 内嵌的Base64数据先缓存，对象中只保留空串，结束时写入文件
                    String dataString = value instanceof String ? (String) value : null;
                    // Only a non-empty string is held back; an empty string, a null literal or any
                    // other value stays in the object as read.
                    if (!TextUtils.isEmpty(dataString)) {
                        pendingNames.put(key, dataString);
                        object.put(key, "");
                    } else {
                        object.put(key, value);
                    }
                } else {
                    object.put(key, value);
                }
                // Pairs are separated by ',' or ';'; any character other than those or '}' ends
                // the parse with "Unterminated object".
                if ((c = current) != ',' && c != ';') {
                    if (c == '}') {
                        // Files are written only when this object's closing brace is reached, so a
                        // name and its data must sit in the same object, in either order. With
                        // directory /d, backgroundName bg.png and non-empty background data, the
                        // bytes go to /d/bg.png; a name of ../bg.png resolves outside /d and is
                        // skipped. Base64.decode throws IllegalArgumentException on malformed
                        // data, which stops the parse.
                        if (pendingNames.size() != 0) {
                            String dataName = pendingNames.get("backgroundName");
                            String data = pendingNames.get("background");
                            if (!TextUtils.isEmpty(dataName) && !TextUtils.isEmpty(data)) {
                                String fileName = directory + File.separator + dataName;
                                if (isInsideDirectory(fileName)) {
                                    byte[] decode = TextUtils.isEmpty(data) ? null : Base64.decode(data, Base64.DEFAULT);
                                    writeFile(decode, fileName);
                                }
                            }
                            // The same rule applies to the thumbnailName and thumbnail pair.
                            dataName = pendingNames.get("thumbnailName");
                            data = pendingNames.get("thumbnail");
                            if (!TextUtils.isEmpty(dataName) && !TextUtils.isEmpty(data)) {
                                String fileName = directory + File.separator + dataName;
                                if (isInsideDirectory(fileName)) {
                                    byte[] decode = TextUtils.isEmpty(data) ? null : Base64.decode(data, Base64.DEFAULT);
                                    writeFile(decode, fileName);
                                }
                            }
                            // picName names the file for the data held under image.
                            dataName = pendingNames.get("picName");
                            data = pendingNames.get("image");
                            if (!TextUtils.isEmpty(dataName) && !TextUtils.isEmpty(data)) {
                                String fileName = directory + File.separator + dataName;
                                if (isInsideDirectory(fileName)) {
                                    byte[] decode = TextUtils.isEmpty(data) ? null : Base64.decode(data, Base64.DEFAULT);
                                    writeFile(decode, fileName);
                                }
                            }
                        }
                        pendingNames.clear();
                        break;
                    } else {
                        throw new JSONException("Unterminated object");
                    }
                }
                // Moves past the separator to the first character of the next key.
                current = nextNonWhitespace();
            }
            // Moves past '}' so the caller sees the character after the object.
            current = nextNonWhitespace();
            return object;
        } else if (c == '[') {
            // Each pass first steps past '[' or the last separator. An empty slot becomes null:
            // [1,,2] gives [1,null,2], [1,] gives [1,null], and [] stays empty.
            JSONArray array = new JSONArray();
            boolean needSeparator = false;
            for(;;) {
                current = nextNonWhitespace();
                if (current == -1) {
                    throw new JSONException("Unterminated array");
                } else if (current == ',' || current == ';') {
                    array.put(null);
                    needSeparator = true;
                } else if (current == ']') {
                    if (needSeparator) {
                        array.put(null);
                    }
                    current = nextNonWhitespace();
                    break;
                } else {
                    // The element starts at current; after it only ',', ';' or ']' may follow.
                    array.put(readValue());
                    switch (current) {
                        case ',':
                        case ';':
                            needSeparator = true;
                            continue;
                        case ']':
                            current = nextNonWhitespace();
                            return array;
                        default:
                            throw new JSONException("Unterminated array");
                    }
                }
            }
            return array;
        } else if (c == '"' || c == '\'') {
            StringBuilder builder = null;
            // The string may use double or single quotes and ends only at the same quote, so
            // "it's" keeps its apostrophe.
            char quote = (char) c;
            for (;;) {
                // Reads raw characters rather than calling nextNonWhitespace, so spaces and
                // newlines inside the string are kept.
                current = reader.read();
                if (current == -1) {
                    throw new JSONException("Unterminated string");
                }
                c = current;
                if (c == quote) {
                    break;
                }
                if (builder == null) {
                    builder = new StringBuilder();
                }
                if (c == '\\') {
                    c = reader.read();
                    switch (c) {
                        case 'u':
                            StringBuilder sb = new StringBuilder();
                            for (int i = 0; i < 4; i++) {
                                int val = reader.read();
                                if (val == -1) {
                                    throw new IOException("Unterminated escape sequence");
                                }
                                sb.append((char)val);
                            }
                            c = Integer.parseInt(sb.toString(), 16);
                            break;
                        case 't':
                            c = '\t';
                            break;
                        case 'b':
                            c = '\b';
                            break;
                        case 'n':
                            c = '\n';
                            break;
                        case 'r':
                            c = '\r';
                            break;
                        case 'f':
                            c = '\f';
                            break;
                        default:
                            break;
                    }
                }
                builder.append((char) c);
            }
            // builder is created only on the first character, so a pair of quotes with nothing
            // between them returns the empty string.
            String result = builder == null ? "" : builder.toString();
            current = nextNonWhitespace();
            return result;
        } else {
            /*
             * This covers unquoted strings as well as unquoted values like
             * booleans, numbers, and null. Numbers and booleans are converted
             * to objects. Everything else is left as a string.
             */
            StringBuilder builder = new StringBuilder();
            // The first character is taken as it is; reading then stops before a newline, any
            // listed delimiter or a space, or at end of stream, and that stopping character is
            // left in current for the caller.
            for(;;) {
                builder.append((char)c);
                current = reader.read();
                if (current == -1) {
                    break;
                }
                c = current;
                if (c == '\r' || c == '\n' || "{}[]/\\:,=;# \t\f".indexOf(c) != -1) {
                    break;
                }
            }
            // Only a whitespace terminator is skipped here; a delimiter such as ',' or ':' must
            // stay in current for the object or array loop.
            if (current == ' ' || current == '\t' || current == '\n' || current == '\r') {
                current = nextNonWhitespace();
            }
            String string = builder.toString();
            int length = string.length();
            if (length == 0) {
                throw new JSONException("Expected literal value");
            } else if ("null".equalsIgnoreCase(string)) {
                return JSONObject.NULL;
            } else if ("true".equalsIgnoreCase(string)) {
                return Boolean.TRUE;
            } else if ("false".equalsIgnoreCase(string)) {
                return Boolean.FALSE;
            }

            /* try to parse as a number */
            if (string.indexOf('.') == -1) {
                // Integers without a dot: 0x1F is read in base 16 as 31, a leading 0 as in 017
                // means base 8 and gives 15, and anything else is read in base 10.
                String numberString;
                int radix = 10;
                if (string.startsWith("0x") || string.startsWith("0X")) {
                    numberString = string.substring(2);
                    radix = 16;
                } else if (string.startsWith("0") && string.length() > 1) {
                    numberString = string.substring(1);
                    radix = 8;
                } else {
                    numberString = string;
                }
                try {
                    long longValue = Long.parseLong(numberString, radix);
                    // Values that fit an int come back as Integer; larger ones such as 3000000000
                    // come back as Long.
                    if (longValue <= Integer.MAX_VALUE && longValue >= Integer.MIN_VALUE) {
                        return (int) longValue;
                    }
                    return longValue;
                } catch (NumberFormatException e) {
                    // not an integer, fall through to double
                }
            }
            // Text that is still unparsed is tried as a double: 1.5 gives 1.5, 1e3 gives 1000.0,
            // and 08, which fails as octal, gives 8.0. Double.valueOf also accepts NaN and
            // Infinity.
            try {
                return Double.valueOf(string);
            } catch (NumberFormatException e) {
            }
            // Text that is no number, such as abc, is returned as the string itself.
            return string;
        }
    }

    /**
     * Writes the bytes to fileName at most once: null bytes or an existing file leave the disk
     * untouched, and an IOException is only printed, so the parse goes on.
     */
    public final void writeFile(byte[] bytes, String fileName) {
        if (bytes == null) {
            return;
        }
        File file = new File(fileName);
        if (file.exists()) {
            return;
        }
        OutputStream out = null;
        try {
            out = new BufferedOutputStream(new FileOutputStream(file));
            out.write(bytes);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Canonicalizes the directory and the target's parent, which resolves .. and symbolic links,
     * then walks up from that parent. It returns true when the parent is directory or lies beneath
     * it, and false on an IOException.
     */
    private boolean isInsideDirectory(String fileName) {
        try {
            File base = new File(directory + File.separator).getCanonicalFile();
            File parent = new File(fileName).getCanonicalFile().getParentFile();
            while (parent != null) {
                if (parent.equals(base)) {
                    return true;
                }
                parent = parent.getParentFile();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns the root object; a constructor that returns normally has always set it.
     */
    public JSONObject getJsonObj() {
        return jsonObject;
    }
}
