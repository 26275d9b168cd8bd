// Stands in for Robolectric's own shadow of android.provider.MediaStore.Images.Media, whose
// getBitmap returns a blank 100x100 bitmap. Registering this shadow in its place lets the
// framework's own getBitmap run: it opens the uri's stream and decodes it with BitmapFactory.
package host;

import android.provider.MediaStore;
import org.robolectric.annotation.Implements;

@Implements(MediaStore.Images.Media.class)
public class ShadowImagesMedia {
}
