/*
 * Converts ink page documents in both directions between two forms: a directory holding a JSON
 * .entinfo index plus binary page files, and a single self-contained JSON file. convertEntToJson
 * reads the index and streams its page metadata into the output by hand. It embeds background,
 * thumbnail and image files as Base64, and decodes each binary page through writeEntFileToJson.
 * JsonToEntTask reverses this: it rebuilds the index with paths inside a new timestamped directory
 * and encodes each page with writeEntFile. The binary reader and writer must agree on a field
 * layout whose sizes depend on the version number stored in each page.
 */
package com.galnolia.penengine.impl.natives.tool;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Base64;

import com.galnolia.penengine.sdk.tool.EntParseTool;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;



/**
 * Holds only static helpers and two AsyncTask subclasses and keeps no instance state, so each call
 * works only from its arguments and the files they name.
 */
public class EntParseToolImpl {

    /**
     * Returns the path of the JSON file it writes, or null when a JSON or I/O error occurs.
     * Invalid arguments and malformed page files throw RuntimeException instead. The JSON is built
     * by writing text fragments directly rather than building a JSONObject, so the commas and
     * brackets written below must stay balanced by hand. The result holds the index fields, a
     * pageList array, and an ent array whose i-th entry decodes the i-th page.
     */
    public static String convertEntToJson(String entPathDir, String outJsonPathDir) {

        // 1.验证(单个)ent文件夹是否合法
        if (TextUtils.isEmpty(entPathDir)) {
            throw new RuntimeException("entPathDir can not be null");
        }

        // The source directory must already exist; unlike the output directory it is never created
        // here.
        File entFilePath = new File(entPathDir);
        if (!entFilePath.exists() || !entFilePath.isDirectory()) {
            throw new RuntimeException("entPathDir should be directory");
        }

        // Null covers a missing or empty directory and one with no .entinfo file; an empty string
        // means the file was found but yielded no content.
        String entInfo = readEntInfoFile(entPathDir);
        if (entInfo == null || "".equals(entInfo)) {
            throw new RuntimeException("Illegal entInfo file");
        }

        // 创建存放生成的json文件存放文件夹
        if (TextUtils.isEmpty(outJsonPathDir)) {
            throw new RuntimeException("outJsonPathDir can not be null");
        }

        // An existing regular file at this path is rejected, while a missing directory is created
        // with its parents; the mkdirs result is not checked, so a failure only surfaces when
        // FileWriter cannot open the target.
        File outFile = new File(outJsonPathDir);
        if (outFile.isFile()) {
            throw new RuntimeException("outJsonPathDir should be directory");
        }
        if (!outFile.exists()) {
            outFile.mkdirs();
        }

        // 开始写文件
        String fileSuffix = ".suniajson";
        // The output name is the segment after the last slash, e.g. /sdcard/notes/ent1 gives ent1,
        // written as ent1 plus the suffix inside outJsonPathDir; a path ending in a slash yields
        // an empty base name.
        String newFileName = entPathDir.substring(entPathDir.lastIndexOf("/") + 1);
        String desFilepath = new StringBuilder(outJsonPathDir).append(File.separator).append(newFileName + fileSuffix).toString();
        BufferedWriter bufferedWriter;
        try {
            // FileWriter truncates an existing file of the same name, so converting the same
            // directory twice overwrites the earlier result.
            bufferedWriter = new BufferedWriter(new FileWriter(desFilepath));
            bufferedWriter.write("{");
            // The index must hold an ent object with every field read below; a missing key throws
            // JSONException, which the catch at the end turns into a null result.
            JSONObject entJsonObject = new JSONObject(entInfo);
            entJsonObject = entJsonObject.getJSONObject("ent");
            bufferedWriter.write("\"tag\":" + escapeJsonString(entJsonObject.getString("tag")) + ",");
            bufferedWriter.write("\"title\":" + escapeJsonString(entJsonObject.getString("title")) + ",");
            bufferedWriter.write("\"cover\":" + escapeJsonString(entJsonObject.getString("cover")) + ",");
            bufferedWriter.write("\"maker\":" + escapeJsonString(entJsonObject.getString("maker")) + ",");
            bufferedWriter.write("\"createTime\":" + entJsonObject.getLong("createTime") + ",");
            bufferedWriter.write("\"lastModifyTime\":" + entJsonObject.getLong("lastModifyTime") + ",");

            // pageList collects the resolved path of each binary page in index order, so the
            // second loop can decode them after the metadata array has been closed.
            JSONArray pageListArray = entJsonObject.getJSONArray("pageList");
            int array_len = pageListArray.length();

            // Pre-sized to the page count; exactly one path is added per page in the loop below.
            List<String> pageList = new ArrayList<>(array_len);
            bufferedWriter.write("\"pageList\":[");
            for (int i = 0; i < array_len; i++) {
                bufferedWriter.write("{");
                JSONObject inkJsonObject = pageListArray.getJSONObject(i);
                inkJsonObject = inkJsonObject.getJSONObject("ink");
                byte[] bytes = null;
                String entBackgroundPath = inkJsonObject.getString("background");
                // Images are embedded as Base64 text. Base64.DEFAULT inserts line breaks, which
                // escapeJsonString turns into \n escapes. A path naming a missing file gives an
                // empty string rather than an error, since readFileBytes returns null for it.
                if (!TextUtils.isEmpty(entBackgroundPath)) {
                    String backgroundName = entBackgroundPath.substring(entBackgroundPath.lastIndexOf("/") + 1);
                    bytes = readFileBytes(entBackgroundPath);
                    bufferedWriter.write("\"backgroundName\":" + escapeJsonString(backgroundName) + ",");
                    bufferedWriter.write("\"background\":" + escapeJsonString(bytes == null ? "" : Base64.encodeToString(bytes, Base64.DEFAULT)) + ",");
                } else {
                    bufferedWriter.write("\"backgroundName\":" + escapeJsonString("") + ",");
                    bufferedWriter.write("\"background\":" + escapeJsonString("") + ",");
                }

                // A fileName containing a slash is treated as a full path and only its last
                // segment is written. A bare name is resolved against entPathDir and written
                // unchanged, e.g. page1 in /a/ent1 is read from /a/ent1/page1.
                String entPageHead = inkJsonObject.getString("fileName");
                if (entPageHead.contains("/")) {
                    pageList.add(entPageHead);
                    //在转json的时候只要文件名就好了
                    String fileName = entPageHead.substring(entPageHead.lastIndexOf("/") + 1);
                    bufferedWriter.write("\"fileName\":" + escapeJsonString(fileName) + ",");
                } else {
                    pageList.add(entPathDir + File.separator + entPageHead);
                    bufferedWriter.write("\"fileName\":" + escapeJsonString(entPageHead) + ",");
                }
                bufferedWriter.write("\"type\":" + inkJsonObject.getInt("type") + ",");
                String entThumbnailPath = inkJsonObject.getString("thumbnail");
                if (!TextUtils.isEmpty(entThumbnailPath)) {
                    String name = entThumbnailPath.substring(entThumbnailPath.lastIndexOf("/") + 1);
                    bytes = readFileBytes(entThumbnailPath);
                    bufferedWriter.write("\"thumbnailName\":" + escapeJsonString(name) + ",");
                    bufferedWriter.write("\"thumbnail\":" + escapeJsonString(bytes == null ? "" : Base64.encodeToString(bytes, Base64.DEFAULT)) + ",");
                } else {
                    bufferedWriter.write("\"thumbnailName\":" + escapeJsonString("") + ",");
                    bufferedWriter.write("\"thumbnail\":" + escapeJsonString("") + ",");
                }
                bufferedWriter.write("\"hashCode\":" + escapeJsonString(inkJsonObject.getString("hashCode")) + ",");
                bufferedWriter.write("\"bgcolor\":" + inkJsonObject.getInt("bgcolor") + ",");
                bufferedWriter.write("\"texture\":" + inkJsonObject.getInt("texture") + ",");
                bufferedWriter.write("\"textureColor\":" + inkJsonObject.getInt("textureColor") + ",");
                // The last member of each page object has no trailing comma; a member added after
                // it must move the comma.
                bufferedWriter.write("\"textureLineWidth\":" + inkJsonObject.getDouble("textureLineWidth"));

                bufferedWriter.write("}");
                // Entries are comma-separated, so only the entry at index array_len - 1 gets none.
                if (i != array_len - 1) {
                    bufferedWriter.write(",");
                }
            }
            bufferedWriter.write("],");
            // Each element of this array is filled by writeEntFileToJson, which writes only the
            // members; the surrounding braces are written here.
            bufferedWriter.write("\"ent\":[");
            for (int i = 0; i < pageList.size(); i++) {
                bufferedWriter.write("{");
                writeEntFileToJson(bufferedWriter, pageList.get(i));
                bufferedWriter.write("}");
                if (i != pageList.size() - 1) {
                    bufferedWriter.write(",");
                }
            }
            bufferedWriter.write("]");
            bufferedWriter.write("}");
            bufferedWriter.flush();
            bufferedWriter.close();

            return desFilepath;
        } catch (JSONException | IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 删除文件夹内所有文件
     *
     * @param file
     */
    public static void deleteFileTree(File file) {
        // listFiles returns null for a plain file or an unreadable directory, so those go to the
        // else branch and are deleted directly. Directories are emptied recursively before they
        // delete themselves, because File.delete does not remove a non-empty directory.
        File[] files = file.listFiles();
        if (files != null && files.length != 0) {
            for (File subFile : files) {
                if (subFile.isFile()) {
                    subFile.delete();
                }
                if (subFile.isDirectory()) {
                    deleteFileTree(subFile);
                }
            }
            file.delete();
        } else {
            file.delete();
        }
    }


    /**
     * Writes the compact toString form of the object with the platform default charset, replacing
     * any existing file at outPath.
     */
    public static void writeJsonFile(JSONObject json, String outPath) throws IOException {
        FileOutputStream fos = new FileOutputStream(outPath);
        BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(fos));
        writer.write(json.toString());
        writer.close();
    }

    /**
     * Decodes one binary page file and writes its members (tag, versionNo, modifyTime,
     * canvasWidth, canvasHeight, group) into the caller's open JSON object, without braces. The
     * stream is read strictly in order, and recorded offsets are only used to skip forward, so
     * current_offset must track the byte position exactly. Throws RuntimeException on a bad header
     * or a short read of a name or text.
     */
    public static void writeEntFileToJson(BufferedWriter writer, String entPathDir) throws IOException, JSONException {
        FileInputStream fis = new FileInputStream(entPathDir);
        BufferedInputStream bis = new BufferedInputStream(fis);
        DataInputStream dis = new DataInputStream(bis);
        // The file starts with a 12-byte tag, the same HEAD_SIZE that writeEntFile pads with zero
        // bytes.
        int header_length = 12;

        byte[] headerbytes = new byte[header_length];
        int headerlen = dis.read(headerbytes);
        if (headerlen != header_length) {
            throw new RuntimeException("read forMate error");
        }
        // trim removes the zero padding as well as spaces, since String.trim strips every char up
        // to U+0020.
        String forMate = new String(headerbytes, StandardCharsets.UTF_8).trim();
        // Only three exact tag values are accepted; any other value stops the decode before a
        // member is written.
        if (!"HWPENKITDATA".equals(forMate) && !"ASAINKEDIT".equals(forMate) && !"ASAPENKIT".equals(forMate)) {
            throw new RuntimeException("not legal forMate");
        }

        //记录内容占用36个字节
        writer.write("\"tag\":" + escapeJsonString(forMate) + ",");

        // Common data block: headSize is the block's own length including this int (24 when
        // written by writeEntFile), followed by version, modification time and canvas size.
        int headSize = dis.readInt();
        int version = dis.readInt();
        long modifyTime = dis.readLong();
        int width = dis.readInt();
        int height = dis.readInt();

        writer.write("\"versionNo\":" + version + ",");
        writer.write("\"modifyTime\":" + modifyTime + ",");
        writer.write("\"canvasWidth\":" + width + ",");
        writer.write("\"canvasHeight\":" + height + ",");

        // Size block: its own length (16), the byte size of one point, the byte size of a line's
        // fixed info, then one int that is read and ignored.
        int dataSize = dis.readInt();
        // 每个点占用的字节数
        int point_stride = dis.readInt();
        int point_count_size = dis.readInt();
        dis.readInt();

        // Offset where the group table starts: 12 + 24 + 16 = 52 for files written by
        // writeEntFile.
        int offset = header_length + headSize + dataSize;
        // The group table holds its own byte length, the group count, then one absolute file
        // offset per group.
        int point_each_class_size_size = dis.readInt();
        int point_each_class_size = dis.readInt();
        int[] point_class_offset = new int[point_each_class_size];
        for (int i = 0; i < point_each_class_size; i++) {
            point_class_offset[i] = dis.readInt();
        }
        // Adding the table length moves past the table, e.g. two groups give 52 + 8 + 2 * 4 = 68
        // as the first group's start.
        offset += point_each_class_size_size;
        int current_offset = offset;

        writer.write("\"group\":[");
        for (int i = 0; i < point_each_class_size; i++) {
            // Skips only forward; a recorded offset at or before the current position is ignored
            // and reading continues where it is.
            if (point_class_offset[i] > current_offset) {
                dis.skipBytes(point_class_offset[i] - current_offset);
                current_offset = point_class_offset[i];
            }
            // Each group opens with an item table: its byte length (4 * count + 8), the item
            // count, and one absolute offset per item.
            writer.write("{");
            // 点块
            int point_class_size = dis.readInt();

            int point_count = dis.readInt();
            int[] point_offset = new int[point_count];
            for (int j = 0; j < point_count; j++) {
                point_offset[j] = dis.readInt();
            }
            // After this, current_offset points at the first item, just past the item table.
            offset = current_offset + point_class_size;

            current_offset = offset;

            writer.write("\"items\":[");
            for (int n = 0; n < point_count; n++) {
                // The same forward-only skip is applied to each item's recorded offset.
                if (point_offset[n] > current_offset) {
                    dis.skipBytes(point_offset[n] - current_offset);
                    current_offset = point_offset[n];
                }
                // Each item starts with an 8-byte header of body size, shape and pen type. The
                // body begins at next and ends at next + point_size.
                writer.write("{");
                // 点
                int point_size = dis.readInt();
                short shape = dis.readShort();
                short penType = dis.readShort();
                int next = current_offset + 8;
                // Shape 7 is written as a Bitmap item with empty line and text objects, so every
                // decoded item carries all three keys.
                if (shape == 7) {
                    writer.write("\"type\":" + escapeJsonString("Bitmap") + ",");
                    writer.write("\"shape\":" + shape + ",");
                    writer.write("\"penType\":" + penType + ",");

                    writer.write("\"line\":{},");

                    writer.write("\"bitmap\":{");
                    float fxpos = dis.readFloat();
                    float fypos = dis.readFloat();
                    float viewW = dis.readFloat();
                    float viewH = dis.readFloat();
                    writer.write("\"xPos\":" + fxpos + ",");
                    writer.write("\"yPos\":" + fypos + ",");
                    writer.write("\"viewW\":" + viewW + ",");
                    writer.write("\"viewH\":" + viewH + ",");

                    // The stored length counts its own 4 bytes, so 4 is subtracted to get the
                    // path's byte length, e.g. a stored 24 means a 20-byte path.
                    int imgLength = dis.readInt();
                    imgLength -= 4;
                    byte[] imgNamebyte = new byte[imgLength];
                    int imglen = dis.read(imgNamebyte);
                    if (imglen != imgLength) {
                        throw new RuntimeException("readImage error");
                    }
                    // The stored value is a file path. Its last segment becomes picName, and the
                    // file itself, if it exists, is embedded as Base64.
                    String imgName = new String(imgNamebyte, StandardCharsets.UTF_8).trim();
                    String name = imgName.substring(imgName.lastIndexOf("/") + 1);
                    writer.write("\"picName\":" + escapeJsonString(name) + ",");

                    byte[] bytes = readFileBytes(imgName);
                    writer.write("\"image\":" + escapeJsonString(bytes == null ? "" : Base64.encodeToString(bytes, Base64.DEFAULT)) + ",");
                    float imageAngle = 0.0f;
                    // The angle field exists only from version 7 on; older files report 0.0.
                    if (version > 6) {
                        imageAngle = dis.readFloat();
                    }
                    writer.write("\"imageAngle\":" + imageAngle);
                    writer.write("},");

                    writer.write("\"text\":{}");
                } else if (shape == 11) {
                    writer.write("\"type\":" + escapeJsonString("Text") + ",");
                    writer.write("\"shape\":" + shape + ",");
                    writer.write("\"penType\":" + penType + ",");
                    writer.write("\"line\":{},");

                    writer.write("\"bitmap\":{},");

                    writer.write("\"text\":{");
                    int txtColor = dis.readInt();
                    float fxpos = dis.readFloat();
                    float fypos = dis.readFloat();
                    float viewW = dis.readFloat();
                    float viewH = dis.readFloat();
                    float angle = dis.readFloat();
                    int format = dis.readInt();
                    float penSize = dis.readFloat();
                    writer.write("\"txtColor\":" + txtColor + ",");
                    writer.write("\"xPos\":" + fxpos + ",");
                    writer.write("\"yPos\":" + fypos + ",");
                    writer.write("\"viewW\":" + viewW + ",");
                    writer.write("\"viewH\":" + viewH + ",");
                    writer.write("\"angle\":" + angle + ",");
                    writer.write("\"format\":" + format + ",");
                    writer.write("\"penSize\":" + penSize + ",");


                    // As with bitmap paths, the length prefix includes its own 4 bytes.
                    int strTxtLength = dis.readInt();
                    strTxtLength -= 4;
                    byte[] strTxtbyte = new byte[strTxtLength];
                    int txtlen = dis.read(strTxtbyte);
                    if (txtlen != strTxtLength) {
                        throw new RuntimeException("readText error");
                    }
                    String strTxt = new String(strTxtbyte, StandardCharsets.UTF_8).trim();
                    writer.write("\"strTxt\":" + escapeJsonString(strTxt) + ",");

                    int bgcolor = dis.readInt();
                    writer.write("\"bgColor\":" + bgcolor);
                    writer.write("}");
                } else if (shape == 1) {
                    writer.write("\"type\":" + escapeJsonString("Line") + ",");
                    writer.write("\"shape\":" + shape + ",");
                    writer.write("\"penType\":" + penType + ",");

                    writer.write("\"line\":{");
                    // Fields after penSize depend on the version: tableFlag from 7, rotation and
                    // alpha from 8, id from 9, and colour from 11. Missing fields keep the
                    // defaults set here and are still written to the JSON.
                    byte shape0 = dis.readByte();
                    byte shape1 = dis.readByte();
                    int colorIndex = dis.readInt();
                    float penSize = dis.readFloat();
                    short tableFlag = 0;
                    if (version >= 7) {
                        tableFlag = dis.readShort();
                    }
                    float rotateAngle = 0.0f;
                    float alpha = 255;
                    if (version >= 8) {
                        rotateAngle = dis.readFloat();
                        alpha = dis.readInt();
                    }
                    int lineId = -1;
                    if (version >= 9) {
                        lineId = dis.readInt();
                    }
                    int colorInt = 0;
                    if (version >= 11) {
                        colorInt = dis.readInt();
                    }

                    // 写入line的基本信息
                    writer.write("\"shape0\":" + shape0 + ",");
                    writer.write("\"shape1\":" + shape1 + ",");
                    writer.write("\"colorIndex\":" + colorIndex + ",");
                    writer.write("\"penSize\":" + penSize + ",");
                    writer.write("\"tableFlag\":" + tableFlag + ",");
                    writer.write("\"rotateAngle\":" + rotateAngle + ",");
                    writer.write("\"alpha\":" + alpha + ",");
                    writer.write("\"id\":" + lineId + ",");
                    writer.write("\"colorInt\":" + colorInt + ",");

                    // offset is the end of this item's body, measured from its header start.
                    offset = current_offset + point_size;
                    // 创建各个点的属性值数组
                    JSONArray xPos = new JSONArray();
                    JSONArray yPos = new JSONArray();
                    JSONArray p = new JSONArray();
                    JSONArray a = new JSONArray();
                    JSONArray t = new JSONArray();
                    JSONArray o = new JSONArray();
                    JSONArray speedArr = new JSONArray();
                    // Iterates once per point: k starts after the header and line info and steps
                    // by the point size from the size block. With version 12 (stride 32, line info
                    // 28) and 3 points, point_size is 124. For an item at C, k takes C+36, C+68
                    // and C+100 before reaching C+124, giving three reads. The fields read per
                    // point must total point_stride bytes.
                    for (int k = next + point_count_size; k < offset; k += point_stride) {
                        float x = dis.readFloat();
                        float y = dis.readFloat();
                        float pressure = dis.readFloat();
                        float ang = dis.readFloat();
                        long time = dis.readLong();
                        float opa = 0.0f;
                        if (version >= 7) {
                            opa = dis.readFloat();
                        }
                        float speed = 0.0f;
                        if (version >= 12) {
                            speed = dis.readFloat();
                        }
                        // 记录第一个点的起始时间
                        if (xPos.length() == 0) {
                            // curveTime is the timestamp of the first point, and it is omitted for
                            // a line with no points.
                            writer.write("\"curveTime\":" + time + ",");
                        }
                        xPos.put(x);
                        yPos.put(y);
                        p.put(pressure);
                        a.put(ang);
                        t.put(time);
                        o.put(opa);
                        speedArr.put(speed);
                    }
                    // 写入各个点的属性值数组
                    writer.write("\"xPos\":" + xPos.toString() + ",");
                    writer.write("\"yPos\":" + yPos.toString() + ",");
                    writer.write("\"p\":" + p.toString() + ",");
                    writer.write("\"a\":" + a.toString() + ",");
                    writer.write("\"t\":" + t.toString() + ",");
                    writer.write("\"o\":" + o.toString() + ",");
                    writer.write("\"speed\":" + speedArr.toString() + ",");

                    int tableId = -1;
                    short tableType = 0;
                    // A positive tableFlag means a 6-byte table reference (int id, short type)
                    // follows the points.
                    if (tableFlag > 0) {
                        tableId = dis.readInt();
                        tableType = dis.readShort();
                    }
                    writer.write("\"tableId\":" + tableId + ",");
                    writer.write("\"tableType\":" + tableType);
                    writer.write("},");

                    writer.write("\"bitmap\":{},");
                    writer.write("\"text\":{}");
                }
                writer.write("}");
                // Sets the position to the end of this item's body, whatever the branch read, so
                // the next item's skip is measured from there.
                current_offset = next + point_size;

                if (n != point_count - 1) {
                    writer.write(",");
                }
            }
            writer.write("]");
            writer.write("}");
            if (i != point_each_class_size - 1) {
                writer.write(",");
            }
        }
        writer.write("]");
        // Closing the DataInputStream also closes the buffered and file streams beneath it.
        dis.close();
    }

    /**
     * Returns the content of the first entry whose path ends with .entinfo. Lines are appended
     * without separators, so line breaks are dropped. listFiles order is unspecified, so with
     * several such files any one may be picked. Returns null for a missing, unreadable or empty
     * directory, or when no such file exists.
     */
    public static String readEntInfoFile(String entPathDir) {
        File entInfoFile = new File(entPathDir);
        File[] files = entInfoFile.listFiles();
        if (files == null || files.length == 0) {
            return null;
        } else {
            String infoPath = null;
            for (File file : files) {
                // Matches by suffix only, so a subdirectory with that ending would also be picked
                // and then fail to open.
                if (file.getAbsolutePath().endsWith(".entinfo")) {
                    infoPath = file.getAbsolutePath();
                    break;
                }
            }
            if (TextUtils.isEmpty(infoPath)) {
                return null;
            } else {
                StringBuilder result = new StringBuilder();
                BufferedReader br = null;
                try {
                    br = new BufferedReader(new InputStreamReader(new FileInputStream(infoPath)));
                    String s;
                    while ((s = br.readLine()) != null) {
                        result.append(s);
                    }
                    br.close();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (br != null) {
                        try {
                            br.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // After a read error, the trace is printed and whatever was read so far is
                // returned, which may be an empty string.
                return result.toString();
            }
        }
    }

    /**
     * Resolves name against baseDir after canonicalizing both, and throws IOException unless the
     * result lies strictly below the base. For example, base /data/out with name ../x resolves to
     * /data/x and is rejected.
     */
    private static File resolveInsideDir(String baseDir, String name) throws IOException {
        File base = new File(baseDir).getCanonicalFile();
        File target = new File(base, name).getCanonicalFile();
        String basePath = base.getPath();
        // The separator is appended so that a sibling such as /data/out2 does not match /data/out,
        // and the base itself fails the check.
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        if (!target.getPath().startsWith(prefix)) {
            throw new IOException("Illegal file name: " + name);
        }
        return target;
    }

    /**
     * Encodes one page object, in the form writeEntFileToJson produces, into a binary file named
     * filename inside outPath. Fixed blocks come first, then each group's item table with zero
     * placeholders followed by its items. Real offsets are only known once the items are sized, so
     * they are patched in afterwards with RandomAccessFile. Field sizes follow the versionNo in
     * the JSON.
     */
    public static void writeEntFile(JSONObject jsonObject, String outPath, String filename) throws IOException, JSONException {
        File entOutFile = resolveInsideDir(outPath, filename);
        FileOutputStream fos = new FileOutputStream(entOutFile);
        int HEAD_SIZE = 12;
        // 头部HEADCODE写入
        byte[] head = new byte[HEAD_SIZE];
        // The tag's default-charset bytes fill at most 12 bytes; a shorter tag is padded with
        // zeros and a longer one is cut.
        byte[] tag = jsonObject.getString("tag").getBytes();
        System.arraycopy(tag, 0, head, 0, Math.min(tag.length, HEAD_SIZE));
        fos.write(head);
        // COMMONDATA写入
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(b);
        int version = jsonObject.getInt("versionNo");
        long mt = jsonObject.getLong("modifyTime");
        int cw = jsonObject.getInt("canvasWidth");
        int ch = jsonObject.getInt("canvasHeight");
        // 24 is the block's total length: the size int itself, version, an 8-byte time and two
        // ints (4 + 4 + 8 + 4 + 4).
        int DATA_SIZE = 24;
        dos.writeInt(DATA_SIZE);
        dos.writeInt(version);
        dos.writeLong(mt);
        dos.writeInt(cw);
        dos.writeInt(ch);
        b.writeTo(fos);
        dos.close();
        // 根据版本计算每个点及线基本信息占用的字节数
        int POINT_SIZE = 28;
        int LINE_INFO_SIZE = 24;
        // A point is 24 bytes (four floats and a long), plus 4 for opacity from version 7 and 4
        // for speed from version 12. Line info is 10 bytes, 12 from version 7, 20 from 8, 24 from
        // 9 and 28 from 11. These sizes must equal what the version-dependent writes below
        // produce, because the reader steps through points by POINT_SIZE.
        if (version >= 12) {
            POINT_SIZE = 32;
            LINE_INFO_SIZE = 28;
        } else if (version >= 11) {
            LINE_INFO_SIZE = 28;
        } else if (version < 9) {
            if (version >= 8) {
                LINE_INFO_SIZE = 20;
            } else if (version >= 7) {
                LINE_INFO_SIZE = 12;
            } else {
                POINT_SIZE = 24;
                LINE_INFO_SIZE = 10;
            }
        }
        // 尺寸信息写入
        b = new ByteArrayOutputStream();
        dos = new DataOutputStream(b);
        int INFO_SIZE = 16;
        dos.writeInt(INFO_SIZE);
        dos.writeInt(POINT_SIZE);
        dos.writeInt(LINE_INFO_SIZE);
        // The fourth int is a constant that the reader skips.
        dos.writeInt(6);
        b.writeTo(fos);
        dos.close();

        // 8 + N * 4 : 其中N为点块个数
        JSONArray group = jsonObject.getJSONArray("group");
        b = new ByteArrayOutputStream();
        dos = new DataOutputStream(b);
        int group_size = group.length();
        // Table length counts its own length int, the count int and one offset per group, e.g. 3
        // groups give 8 + 12 = 20 bytes.
        int group_table_size = 8 + 4 * group_size;
        dos.writeInt(group_table_size);
        dos.writeInt(group_size);
        int[] group_offset = new int[group_size];
        // Placeholders for the group offsets, overwritten at the end once each group's position is
        // known.
        for (int i = 0; i < group_size; i++) {
            dos.writeInt(0);
        }
        b.writeTo(fos);
        dos.close();

        // The first group starts right after the group table: 12 + 24 + 16 + table size.
        int current_point_offset = HEAD_SIZE + DATA_SIZE + INFO_SIZE + group_table_size;
        List<int[]> items_group_table = new ArrayList<>(group_size);
        int[] group_table_offset = new int[group_size];
        for (int i = 0; i < group_size; i++) {
            group_offset[i] = current_point_offset;
            // 创建点块的item_size 暂时填0
            JSONObject item_temp = group.getJSONObject(i);
            JSONArray items = item_temp.getJSONArray("items");
            b = new ByteArrayOutputStream();
            dos = new DataOutputStream(b);
            int item_size = items.length();
            // item_table_size starts as the table length written to the file, then grows by each
            // item's total size, so after the item loop it is the byte length of the whole group.
            int item_table_size = 4 * item_size + 8;
            dos.writeInt(item_table_size);
            dos.writeInt(item_size);
            // Position of this group's first item-offset placeholder, past the table length and
            // count ints.
            group_table_offset[i] = current_point_offset + 8;
            for (int j = 0; j < item_size; j++) {
                dos.writeInt(0);
            }
            b.writeTo(fos);
            dos.close();

            int[] item_point_offset = new int[item_size];
            int current_item_offset = current_point_offset + item_table_size;
            for (int j = 0; j < item_size; j++) {
                item_point_offset[j] = current_item_offset;
                JSONObject item = items.getJSONObject(j);
                b = new ByteArrayOutputStream();
                dos = new DataOutputStream(b);
                int itemSize = 0;
                String type = item.getString("type");
                int shape = item.getInt("shape");
                int penType = item.getInt("penType");
                if ("Line".equals(type)) {
                    JSONObject line = item.getJSONObject("line");
                    JSONArray xPos = line.getJSONArray("xPos");
                    int point_count = xPos.length();
                    int point_item_size = POINT_SIZE * point_count;
                    // Body size is points * POINT_SIZE + LINE_INFO_SIZE, plus 6 for a table
                    // reference, e.g. version 12 with 3 points gives 96 + 28 = 124. The 8-byte
                    // header is not counted.
                    itemSize = point_item_size + LINE_INFO_SIZE;
                    int tableFlag = line.getInt("tableFlag");
                    // Only a tableFlag of exactly 1 adds the 6 bytes and writes the table id and
                    // type after the points.
                    if (tableFlag == 1) {
                        itemSize += 6;
                    }
                    dos.writeInt(itemSize);
                    dos.writeShort(shape);
                    dos.writeShort(penType);

                    // 写入线基本信息
                    int shape0 = line.getInt("shape0");
                    int shape1 = line.getInt("shape1");
                    int colorIndex = line.getInt("colorIndex");
                    float penSize = (float) line.getDouble("penSize");
                    dos.writeByte(shape0);
                    dos.writeByte(shape1);
                    dos.writeInt(colorIndex);
                    dos.writeFloat(penSize);
                    if (version >= 7) {
                        //tableFlag
                        dos.writeShort(tableFlag);
                    }
                    if (version >= 8) {
                        float rotateAngle = (float) line.getDouble("rotateAngle");
                        //alpha
                        int alpha = line.getInt("alpha");
                        dos.writeFloat(rotateAngle);
                        dos.writeInt(alpha);
                    }
                    if (version >= 9) {
                        int lineid = line.getInt("id");
                        dos.writeInt(lineid);
                    }
                    if (version >= 11) {
                        int colorInt = line.getInt("colorInt");
                        dos.writeInt(colorInt);
                    }

                    JSONArray xposArr = line.getJSONArray("xPos");
                    JSONArray yposArr = line.getJSONArray("yPos");
                    JSONArray pressureArr = line.getJSONArray("p");
                    JSONArray angArr = line.getJSONArray("a");
                    JSONArray timespanArr = line.getJSONArray("t");
                    JSONArray opaArr = line.getJSONArray("o");
                    JSONArray speedArr = line.getJSONArray("speed");
                    // All seven arrays must hold at least point_count entries, counted from xPos,
                    // or getDouble and getLong throw JSONException. Fields go out as x, y,
                    // pressure, angle and time, then the version-dependent ones, the order the
                    // reader expects.
                    for (int k = 0; k < point_count; k++) {
                        float x = (float) xposArr.getDouble(k);
                        float y = (float) yposArr.getDouble(k);
                        float ang = (float) angArr.getDouble(k);
                        long time = timespanArr.getLong(k);
                        float opa = (float) opaArr.getDouble(k);
                        float pressure = (float) pressureArr.getDouble(k);
                        float speed = (float) speedArr.getDouble(k);
                        dos.writeFloat(x);
                        dos.writeFloat(y);
                        dos.writeFloat(pressure);
                        dos.writeFloat(ang);
                        dos.writeLong(time);
                        if (version >= 7) {
                            dos.writeFloat(opa);
                        }
                        if (version >= 12) {
                            dos.writeFloat(speed);
                        }
                    }

                    if (tableFlag == 1) {
                        int tableId = line.getInt("tableId");
                        int tableType = line.getInt("tableType");
                        dos.writeInt(tableId);
                        dos.writeShort(tableType);
                    }
                } else if ("Bitmap".equals(type)) {
                    JSONObject bitmap = item.getJSONObject("bitmap");
                    String picName = bitmap.getString("picName");
                    // Only a path is stored: outPath joined with picName, as default-charset
                    // bytes. The reader later opens this path to embed the image; no image content
                    // is written here.
                    String targetImgPath = new StringBuilder(outPath).append(File.separator).append(picName).toString();
                    byte[] picNameByte = targetImgPath.getBytes();
                    // The length prefix counts itself, so it is the path's byte length plus 4.
                    int picSizeInfo = picNameByte.length + 4;
                    // Body is four floats (16), the length int (4) and the path bytes, plus 4 for
                    // the angle from version 7.
                    itemSize = 16 + 4 + picNameByte.length;
                    if (version > 6) {
                        itemSize += 4;
                    }
                    dos.writeInt(itemSize);
                    dos.writeShort(shape);
                    dos.writeShort(penType);
                    float fxpos = (float) bitmap.getDouble("xPos");
                    float fypos = (float) bitmap.getDouble("yPos");
                    float viewW = (float) bitmap.getDouble("viewW");
                    float viewH = (float) bitmap.getDouble("viewH");
                    dos.writeFloat(fxpos);
                    dos.writeFloat(fypos);
                    dos.writeFloat(viewW);
                    dos.writeFloat(viewH);
                    dos.writeInt(picSizeInfo);
                    dos.write(picNameByte);
                    if (version > 6) {
                        float imageAngle = (float) bitmap.getDouble("imageAngle");
                        dos.writeFloat(imageAngle);
                    }
                } else if ("Text".equals(type)) {
                    JSONObject text = item.getJSONObject("text");
                    String strTxt = text.getString("strTxt");
                    byte[] strTxtByte = strTxt.getBytes(StandardCharsets.UTF_8);
                    int txtSizeInfo = strTxtByte.length + 4;
                    // 40 covers txtColor, five floats, format and penSize (32) plus the length int
                    // and bgColor (8), e.g. a 5-byte string gives 45.
                    itemSize = strTxtByte.length + 40;
                    dos.writeInt(itemSize);
                    dos.writeShort(shape);
                    dos.writeShort(penType);
                    int txtColor = text.getInt("txtColor");
                    float xPos = (float) text.getDouble("xPos");
                    float yPos = (float) text.getDouble("yPos");
                    float viewW = (float) text.getDouble("viewW");
                    float viewH = (float) text.getDouble("viewH");
                    float angle = (float) text.getDouble("angle");
                    int format = text.getInt("format");
                    float penSize = (float) text.getDouble("penSize");
                    int bgColor = text.getInt("bgColor");

                    dos.writeInt(txtColor);
                    dos.writeFloat(xPos);
                    dos.writeFloat(yPos);
                    dos.writeFloat(viewW);
                    dos.writeFloat(viewH);
                    dos.writeFloat(angle);
                    dos.writeInt(format);
                    dos.writeFloat(penSize);
                    dos.writeInt(txtSizeInfo);
                    dos.write(strTxtByte);
                    dos.writeInt(bgColor);
                }
                b.writeTo(fos);
                dos.close();
                // Each item advances the offsets by its 8-byte header plus its body.
                int itemTotalSize = 8 + itemSize;
                current_item_offset += itemTotalSize;
                item_table_size += itemTotalSize;
            }
            // Moves to the next group's start, since item_table_size now spans this group's table
            // and all its items.
            current_point_offset += item_table_size;
            items_group_table.add(item_point_offset);
        }
        fos.close();
        // Reopens the finished file to replace the zero placeholders.
        RandomAccessFile raf = new RandomAccessFile(entOutFile, "rw");
        if (group_size > 0) {
            // The group offsets start at 12 + 24 + 16 + 8 = 60, past the group table's length and
            // count ints.
            raf.seek(HEAD_SIZE + DATA_SIZE + INFO_SIZE + 8);
            for (int i = 0; i < group_size; i++) {
                raf.writeInt(group_offset[i]);
            }
        }
        if (items_group_table.size() > 0) {
            for (int j = 0; j < items_group_table.size(); j++) {
                int[] tempIntArr = items_group_table.get(j);
                if (tempIntArr.length > 0) {
                    // Each group's item offsets go at that group's recorded table position; groups
                    // without items have nothing to patch.
                    raf.seek(group_table_offset[j]);
                    for (int i = 0; i < tempIntArr.length; i++) {
                        raf.writeInt(tempIntArr[i]);
                    }
                }
            }
        }
        raf.close();
    }

    /**
     * Returns null when the file does not exist, otherwise the whole content read in 8 KB chunks;
     * the stream is closed even when a read throws.
     */
    public static byte[] readFileBytes(String path) throws IOException {
        File file = new File(path);
        if (!file.exists()) {
            return null;
        }
        FileInputStream fis = new FileInputStream(file);
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] b = new byte[8192];
            int readBytes;
            while ((readBytes = fis.read(b, 0, b.length)) != -1) {
                bos.write(b, 0, readBytes);
            }
            return bos.toByteArray();
        } finally {
            fis.close();
        }
    }

    /**
     * 根据json规范转义特殊字符
     *
     * @param str
     * @return
     */
    public static String escapeJsonString(String str) {
        // The result is wrapped in double quotes, so callers append it directly as a JSON value. A
        // null argument throws NullPointerException.
        StringBuilder ret = new StringBuilder();
        ret.append('"');
        int len = str.length();
        for (int i = 0; i < len; i++) {
            char c = str.charAt(i);
            switch(c) {
            case '"':   // 0x22
            // Quote, slash and backslash are prefixed with a backslash, e.g. a"b becomes "a\"b"
            // with the outer quotes.
            case '/':   // 0x2F
            case '\\':  // 0x5C
                ret.append('\\').append(c);
                break;
            case '\b':  // 0x8
                ret.append("\\b");
                break;
            case '\t':  // 0x9
                ret.append("\\t");
                break;
            case '\n':  // 0xa
                ret.append("\\n");
                break;
            case '\f':  // 0xc
                ret.append("\\f");
                break;
            case '\r':  // 0xd
                ret.append("\\r");
                break;
            default:
                if (c <= 0x1F) {
                    ret.append(String.format("\\u%04x", (int) c));
                } else {
                    ret.append(c);
                }
                break;
            }
        }
        ret.append('"');
        return ret.toString();
    }

    /**
     * Returns at once, and the conversion runs on AsyncTask's background thread. The callback
     * receives 0 and the output path, or -1 and an empty string. AsyncTask requires execute to be
     * called from the main thread.
     */
    public static void parseEntToJson(String entPathDir, String outJsonPathDir, EntParseTool.ParseEntToJsonCallback callback) {
        new EntToJsonTask(entPathDir, outJsonPathDir, callback).execute();
    }

    /**
     * Runs the reverse direction in the same way; on success the callback receives the new
     * directory created under outEntPathDir.
     */
    public static void parseJsonToEnt(String jsonFilePath, String outEntPathDir, EntParseTool.ParseJsonToEntCallback callback) {
        new JsonToEntTask(jsonFilePath, outEntPathDir, callback).execute();
    }

    /**
     * Wraps convertEntToJson so that its RuntimeExceptions become a null result instead of
     * escaping the worker thread.
     */
    public static class EntToJsonTask extends AsyncTask<Void, Void, String> {

        public final String entPathDir;
        public final String outJsonPathDir;
        public final EntParseTool.ParseEntToJsonCallback callback;

        public EntToJsonTask(String entPathDir, String outJsonPathDir, EntParseTool.ParseEntToJsonCallback callback) {
            this.entPathDir = entPathDir;
            this.outJsonPathDir = outJsonPathDir;
            this.callback = callback;
        }

        @Override
        public String doInBackground(Void... voids) {
            try {
                return EntParseToolImpl.convertEntToJson(entPathDir, outJsonPathDir);
            } catch (RuntimeException e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        public void onPostExecute(String s) {
            // A null or empty result means failure. onPostExecute runs on the main thread, and a
            // null callback is allowed and simply skipped.
            if (TextUtils.isEmpty(s)) {
                if (callback != null) {
                    callback.onParseEntToJsonFinish(-1, "");
                }
            } else {
                if (callback != null) {
                    callback.onParseEntToJsonFinish(0, s);
                }
            }
        }
    }

    /**
     * Rebuilds a page directory from a JSON file in the shape convertEntToJson writes, returning
     * the new directory path or null.
     */
    public static class JsonToEntTask extends AsyncTask<Void, Void, String> {

        public final String jsonFilePath;
        public final String outEntPathDir;
        public final EntParseTool.ParseJsonToEntCallback callback;

        public JsonToEntTask(String jsonFilePath, String outEntPathDir, EntParseTool.ParseJsonToEntCallback callback) {
            this.jsonFilePath = jsonFilePath;
            this.outEntPathDir = outEntPathDir;
            this.callback = callback;
        }

        @Override
        public String doInBackground(Void... voids) {
            String src = jsonFilePath;
            String dest = outEntPathDir;

            // 0.检查json文件是否合法
            try {
            // Argument checks throw inside this try and are caught just below, so each failed
            // check returns null and the callback gets -1.
            if (TextUtils.isEmpty(src)) {
                throw new RuntimeException("jsonFilePath can not be null");
            }
            // Only files with the suffix convertEntToJson appends are accepted.
            if (!src.endsWith(".suniajson")) {
                throw new RuntimeException("Illegal json file");
            }

            File srcFile = new File(src);
            if (!srcFile.exists() || !srcFile.isFile()) {
                throw new RuntimeException("jsonFilePath should be a json file");
            }

            // 创建ent存放文件夹
            if (TextUtils.isEmpty(dest)) {
                throw new RuntimeException("outEntPathDir can not be null");
            }

            File filePath = new File(dest);
            if (filePath.isFile()) {
                throw new RuntimeException("outEntPathDir should be directory");
            }

            if (!filePath.exists()) {
                filePath.mkdirs();
            }
            } catch (RuntimeException e) {
                e.printStackTrace();
                return null;
            }

            // Each run writes into a new subdirectory named from a fixed prefix and the current
            // time in milliseconds. If that directory already exists it is deleted first, so no
            // old files remain in it.
            String entPath = new StringBuilder(dest)
                    .append(File.separator)
                    .append("ent_multi_")
                    .append(System.currentTimeMillis()).toString();
            File entFile = new File(entPath);
            if (entFile.exists()) {
                deleteFileTree(entFile);
            }

            entFile.mkdirs();

            // json结果解析
            JSONParseToken parseToken = null;
            // These stay null if parsing fails before they are set; they are only used inside the
            // try below.
            List<String> pageList = null;
            JSONArray pageListArray = null;
            JSONArray entArray = null;

            try {
                // JSONParseToken receives both the JSON path and the new directory; only its
                // getJsonObj result is read here.
                parseToken = new JSONParseToken(src, entPath);
                JSONObject jsonObject = parseToken.getJsonObj();

                JSONObject mainObj = new JSONObject();
                JSONObject entJsonObject = new JSONObject();
                entJsonObject.put("tag", jsonObject.getString("tag"));
                entJsonObject.put("title", jsonObject.getString("title"));
                entJsonObject.put("cover", jsonObject.getString("cover"));
                entJsonObject.put("maker", jsonObject.getString("maker"));
                entJsonObject.put("createTime", jsonObject.getLong("createTime"));
                entJsonObject.put("lastModifyTime", jsonObject.getLong("lastModifyTime"));
                pageListArray = jsonObject.getJSONArray("pageList");
                JSONArray entPageListArr = new JSONArray();
                pageList = new ArrayList<>();
                // pageList的background和thumbnail部分
                for (int i = 0; i < pageListArray.length(); i++) {
                    // Each index entry is rebuilt with absolute paths inside entPath in place of
                    // the bare names from the JSON, and empty background or thumbnail names stay
                    // empty. The bare fileName is kept in pageList for writeEntFile.
                    JSONObject wrapject = new JSONObject();
                    JSONObject inkJsonObject = new JSONObject();
                    String fileName = pageListArray.getJSONObject(i).getString("fileName");
                    pageList.add(fileName);
                    String backgroundName = pageListArray.getJSONObject(i).getString("backgroundName");
                    if (!TextUtils.isEmpty(backgroundName)) {
                        inkJsonObject.put("background", entPath + File.separator + backgroundName);
                    } else {
                        inkJsonObject.put("background", "");
                    }
                    inkJsonObject.put("fileName", entPath + File.separator + fileName);
                    inkJsonObject.put("type", pageListArray.getJSONObject(i).getInt("type"));
                    String thumbnailName = pageListArray.getJSONObject(i).getString("thumbnailName");
                    if (!TextUtils.isEmpty(thumbnailName)) {
                        inkJsonObject.put("thumbnail", entPath + File.separator + thumbnailName);
                    } else {
                        inkJsonObject.put("thumbnail", "");
                    }
                    inkJsonObject.put("hashCode", pageListArray.getJSONObject(i).getString("hashCode"));
                    inkJsonObject.put("bgcolor", pageListArray.getJSONObject(i).getInt("bgcolor"));
                    inkJsonObject.put("texture", pageListArray.getJSONObject(i).getInt("texture"));
                    inkJsonObject.put("textureColor", pageListArray.getJSONObject(i).getInt("textureColor"));
                    inkJsonObject.put("textureLineWidth", pageListArray.getJSONObject(i).getDouble("textureLineWidth"));

                    wrapject.put("ink", inkJsonObject);
                    entPageListArr.put(wrapject);
                }
                entJsonObject.put("pageList", entPageListArr);
                mainObj.put("ent", entJsonObject);
                // The index is written as PageHead.entinfo, which readEntInfoFile finds by its
                // extension on a later conversion.
                writeJsonFile(mainObj, entPath + File.separator + "PageHead.entinfo");
                entArray = jsonObject.getJSONArray("ent");
                // Pages are paired by position: ent[i] is encoded into the i-th fileName, the
                // order convertEntToJson wrote them in. An ent array shorter than pageList throws
                // JSONException, and a name resolving outside entPath throws IOException.
                for (int i = 0; i < pageList.size(); i++) {
                    writeEntFile(entArray.getJSONObject(i), entPath, pageList.get(i));
                }
                // On success the returned path is the new subdirectory, not the outEntPathDir the
                // caller passed.
                dest = entPath;
            } catch (JSONException | IOException e) {
                e.printStackTrace();
                // Any JSON or I/O failure here returns null; files already written into entPath
                // stay where they are.
                dest = null;
            }

            return dest;
        }

        @Override
        public void onPostExecute(String s) {
            // Uses the same result mapping as EntToJsonTask: null or empty means -1 with an empty
            // path.
            if (TextUtils.isEmpty(s)) {
                if (callback != null) {
                    callback.onParseJsonToEntFinish(-1, "");
                }
            } else {
                if (callback != null) {
                    callback.onParseJsonToEntFinish(0, s);
                }
            }
        }
    }
}
