package c.e.a.b;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Stand-in for the game's bundled image loader settings: Universal Image Loader's defaults.
 */
public class ImageLoaderConfigs {
    public static ImageLoaderConfiguration defaultConfig(Context context) {
        return ImageLoaderConfiguration.createDefault(context);
    }
}
