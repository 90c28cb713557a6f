// Stand-in for KJFrameForAndroid's org.kymjs.kjframe.bitmap.BitmapConfig: the image cache folder under the SD card.
package org.kymjs.kjframe.bitmap;

public class BitmapConfig {

    public static String CACHEPATH = "KJLibrary/image";
}
