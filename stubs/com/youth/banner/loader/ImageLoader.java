// Stand-in for youth Banner's image loader base (the library isn't served): the banner hands each
// image path and the ImageView that shows it to displayImage.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {

    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
