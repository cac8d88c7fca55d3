package c.e.a.b;

/**
 * Stand-in for the game's bundled image loader: hands on to Universal Image Loader.
 */
public class ImageLoader extends com.nostra13.universalimageloader.core.ImageLoader {
    private static ImageLoader instance;

    public static synchronized ImageLoader getInstance() {
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }
}
