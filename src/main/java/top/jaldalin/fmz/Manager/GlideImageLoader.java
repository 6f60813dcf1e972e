/*
 * Banner image loader that casts each path to a String and loads it with Picasso into the view,
 * showing a placeholder meanwhile.
 */
package top.jaldalin.fmz.Manager;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.youth.banner.loader.ImageLoader;

import top.jaldalin.fmz.R;

public class GlideImageLoader extends ImageLoader{
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        Picasso.with(context).load((String) path).placeholder(R.mipmap.img_loading_big).into(imageView);
    }
}
