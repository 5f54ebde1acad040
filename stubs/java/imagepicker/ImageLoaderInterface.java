// Stand-in for the ImageShowPicker library: written for this project. Creates and fills the image tiles.
package imagepicker;

import android.content.Context;
import android.widget.ImageView;

public interface ImageLoaderInterface {
    void displayImage(Context context, String path, ImageView imageView);

    void displayImage(Context context, int resId, ImageView imageView);

    ImageView createImageView(Context context);
}
