// Stands in for android.graphics.pdf.PdfRenderer, whose native PDF engine Robolectric does not
// run (its constructor throws NoSuchMethodError there). The document is opened with
// pdfbox-android instead: SecurityException when it needs a password, IOException when it is
// damaged; close() closes the descriptor, as the renderer owns it. Only what the app calls.
package host;

import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.encryption.InvalidPasswordException;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(PdfRenderer.class)
public class ShadowPdfRenderer {
    private ParcelFileDescriptor input;

    @Implementation
    protected void __constructor__(ParcelFileDescriptor input) throws IOException {
        // Read from offset 0 without moving or closing the caller's descriptor.
        FileChannel channel = new FileInputStream(input.getFileDescriptor()).getChannel();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ByteBuffer buffer = ByteBuffer.allocate(8192);
        for (long pos = 0; channel.read(buffer, pos) > 0; buffer.clear()) {
            pos += buffer.position();
            bytes.write(buffer.array(), 0, buffer.position());
        }
        try {
            PDDocument.load(bytes.toByteArray()).close();
        } catch (InvalidPasswordException e) {
            throw new SecurityException("password required or incorrect password");
        } catch (IOException e) {
            throw new IOException("file not in PDF format or corrupted", e);
        }
        this.input = input;
    }

    @Implementation
    protected void close() {
        try {
            // Unlike PdfRenderer, which throws IllegalStateException when closed twice or with a
            // page open, this stub only closes the descriptor and swallows its IOException.
            input.close();
        } catch (IOException ignored) {
        }
    }
}
