/*
 * Groups a title and file path with the list of per-page InkEntInfo records.
 */
package com.galnolia.penengine.sdk.pageent;

import java.util.List;

public class PageEntInfo {
    public String title;
    public String filePath;
    public List<InkEntInfo> inkEntInfos;
}
