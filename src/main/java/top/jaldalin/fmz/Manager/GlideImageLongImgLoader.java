/*
 * Banner image loader that loads each String path with Picasso and uses fit() to scale the image
 * to the ImageView's measured size.
 */
package top.jaldalin.fmz.Manager;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.youth.banner.loader.ImageLoader;

import top.jaldalin.fmz.R;

public class GlideImageLongImgLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        Picasso.with(context).load((String) path).placeholder(R.mipmap.img_loading).fit().into(imageView);
    }
}
