package resource.stream;

import java.io.InputStream;
import java.util.ArrayDeque;
import java.util.Scanner;

/** {@link InputStream} reading plain text hex, four bytes per line. */
public final class HexInputStream extends InputStream {

    /** Source of the hex text lines. */
    public Scanner scanner;

    /** Bytes of the current line not yet returned. */
    public ArrayDeque<Integer> buffer;

    @Override
    public boolean markSupported() {
        return false;
    }

    @Override
    public int read() {
        // Return buffered bytes first; -1 once there are no more lines.
        if (!buffer.isEmpty()) return buffer.removeLast();
        else if (!scanner.hasNextLine()) return -1;

        // Parse the next line as four hex bytes, returned last one first.
        final String line = scanner.nextLine();

        for (int c = 0; c < 4; c++) {
            final int d = c * 2;

            // Each line must hold at least eight hex digits; a shorter line throws from substring
            // and a non-hex pair throws from parseInt.
            buffer.add(Integer.parseInt(line.substring(d, d + 2), 16));
        }

        // With add at the tail and removeLast, the four bytes come out in reverse order:
        // "0A0B0C0D" yields 0x0D, 0x0C, 0x0B, 0x0A.
        return buffer.removeLast();
    }
}
