package config;

/**
 * The cloud file store's addresses. The store's host is a setting: the system property
 * "stylus.fss.url" (a base URL ending in '/'); without it the placeholder host is used.
 */
public final class ApiPaths {
    /**
     * Read once, when the class loads, so a property set later changes no URL here. The base must
     * end in '/' because each path is appended straight to it.
     */
    public static final String BASE_URL = System.getProperty("stylus.fss.url", "https://fss.example/");

    public static final String LOGIN_URL = BASE_URL + "oauth/token";
    public static final String UPLOAD_CREDIT_URL = BASE_URL + "upload/credit";
    public static final String CREATE_FILE_URL = BASE_URL + "files";
    /**
     * A download URL is prefix + id + suffix: id 42 gives BASE_URL + "files/42/download".
     */
    public static final String DOWNLOAD_URL_PREFIX = BASE_URL + "files/";
    public static final String DOWNLOAD_URL_SUFFIX = "/download";
    public static final String CAPACITY_URL_PREFIX = BASE_URL + "partitions/";
    public static final String CAPACITY_URL_SUFFIX = "/capacity";
    public static final String ROOT_DIR_URL_PREFIX = BASE_URL + "partitions/";
    public static final String ROOT_DIR_URL_SUFFIX = "/root";
    public static final String DIR_URL_PREFIX = BASE_URL + "dirs/";
    public static final String DIR_CONTENT_URL_SUFFIX = "/content";
    public static final String DIR_QUERY_URL_SUFFIX = "/query";
    /**
     * Same prefix as DOWNLOAD_URL_PREFIX; the copy URL is prefix + id + "/copy".
     */
    public static final String FILE_URL_PREFIX = BASE_URL + "files/";
    public static final String FILE_URL_SUFFIX = "/copy";
    public static final String CREATE_DIR_URL = BASE_URL + "dirs";

    private ApiPaths() {
    }
}
