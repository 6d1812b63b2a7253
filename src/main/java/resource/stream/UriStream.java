package resource.stream;

import android.content.ContentResolver;
import android.content.res.Resources;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayDeque;
import java.util.Scanner;

/** Opens a {@link Uri} as an {@link InputStream}, chosen by its file name, and counts its length. */
public final class UriStream {

    public final ContentResolver resolver;

    public final Resources resources;

    public final Uri uri;

    /** 3: bundled .bin asset, 1: .bin file, 2: .img hex text, 0: anything else. */
    public final int kind;

    /** Creates {@link UriStream} and counts the bytes behind the uri. */
    public UriStream(final Resources resources, final ContentResolver resolver, final Uri uri) {
        // Lowercased so that ".BIN" and ".IMG" match as well.
        final String pathSegment = uri.getLastPathSegment().toLowerCase();

        // A name ending in "bin" counts as an asset only under the android.resource scheme;
        // otherwise it is read as a plain file. The endings are matched without a dot, so "cabin"
        // also counts as "bin".
        kind =
                pathSegment.endsWith("bin") && uri.getScheme().equals(ContentResolver.SCHEME_ANDROID_RESOURCE)
                        ? 3
                        : pathSegment.endsWith("bin")
                                ? 1
                                : pathSegment.endsWith("img") ? 2 : 0;

        this.resolver = resolver;
        this.resources = resources;
        this.uri = uri;

        // The length is found by reading every byte once, so building this costs a full pass over
        // the data.
        final InputStream resource = openStream();
        if (resource == null) {
            throw new IllegalArgumentException("Cannot open " + uri);
        }
        long count = 0;
        long c = 0;

        try {
            while (resource.read() >= 0) {
                c++;
            }

            resource.close();
            // Set only after a clean close, so a read error part way leaves the length at 0 rather
            // than a partial count.
            count = c;
        } catch (IOException ignored) {
        }

        length = count;
    }

    /** Length in bytes, counted by reading the whole stream once; 0 if reading fails. */
    public long length = 0;

    /** Opens a new stream for the uri; null if it cannot be opened. */
    public InputStream openStream() {
        InputStream stream = null;

        if (kind == 3) {
            try {
                // The leading "/" of the uri path is dropped because asset paths are relative to
                // the assets root.
                stream = resources.getAssets().open(uri.getPath().substring(1));
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (kind == 2) {
            final InputStream text;
            try {
                text = resolver.openInputStream(uri);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return null;
            }
            final HexInputStream hexStream = new HexInputStream();
            hexStream.buffer = new ArrayDeque<>(4);
            // Built for kind 2; the scanner reads the hex text lines from the uri.
            hexStream.scanner = new Scanner(text);
            return hexStream;
        } else {
            try {
                stream = resolver.openInputStream(uri);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }

        return stream;
    }
}
