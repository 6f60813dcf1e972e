/*
 * Shows the detail page of one product: banner, prices, shop, comments, related goods and
 * description pictures. From this page the user can collect or share the product, pick SKU options
 * and a quantity, add it to the cart or buy it, and, when the page is opened with from=1, exchange
 * it for points. init starts two separate requests: one fills product through updateView, the
 * other fills productSku and sku_price through updateSku, and either may finish first. The chosen
 * SKU options live in map_sku, and getSkuInfo turns them into sku_name, product_sku and sku_bean,
 * which the pop-up, cart and order paths read. The quantity is held as text in num_tv and parsed
 * back out when ordering.
 */
package top.jaldalin.fmz.UI.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jiguang.share.android.api.JShareInterface;
import cn.jiguang.share.android.api.PlatActionListener;
import cn.jiguang.share.android.api.Platform;
import cn.jiguang.share.android.api.ShareParams;
import cn.jiguang.share.android.utils.Logger;
import cn.jiguang.share.qqmodel.QQ;
import cn.jiguang.share.qqmodel.QZone;
import cn.jiguang.share.wechat.Wechat;
import cn.jiguang.share.wechat.WechatFavorite;
import cn.jiguang.share.wechat.WechatMoments;
import cn.jiguang.share.weibo.SinaWeibo;
import cn.jiguang.share.weibo.SinaWeiboMessage;

import com.google.gson.Gson;
import com.itheima.roundedimageview.RoundedImageView;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;
import com.se7en.utils.DeviceUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.util.DensityUtil;

import top.jaldalin.fmz.App.AppActivity;
import top.jaldalin.fmz.Manager.GlideImageLoader;
import top.jaldalin.fmz.Manager.HttpManager;
import top.jaldalin.fmz.Manager.MyCallback;
import top.jaldalin.fmz.R;
import top.jaldalin.fmz.UI.Adapter.ComRecycleViewAdapter;
import top.jaldalin.fmz.UI.Adapter.CommonAdapter;
import top.jaldalin.fmz.UI.Adapter.ViewHolder;
import top.jaldalin.fmz.UI.fragment.CounpDialogFragment;
import top.jaldalin.fmz.bean.Addressbean;
import top.jaldalin.fmz.bean.CouponCenterBean;
import top.jaldalin.fmz.bean.Product;
import top.jaldalin.fmz.bean.ProductSku;
import top.jaldalin.fmz.bean.Sku_bean;
import top.jaldalin.fmz.utils.BitmapUtil;
import top.jaldalin.fmz.utils.DateUtil;
import top.jaldalin.fmz.utils.LogUtils;
import top.jaldalin.fmz.utils.ToastUtil;
import top.jaldalin.fmz.utils.Utils;
import top.jaldalin.fmz.widget.MyListView;
import top.jaldalin.fmz.widget.star.StarBar;
import top.jaldalin.fmz.widget.uitool.ShareBoard;
import top.jaldalin.fmz.widget.uitool.ShareBoardlistener;
import top.jaldalin.fmz.widget.uitool.SnsPlatform;

public class GoodsXiangqingActivity extends AppActivity {
    /**
     * Host of the uploaded pictures: the setting fmz.imghost, by default http://wechat.shop.example.
     */
    private static final String IMG_HOST = System.getProperty("fmz.imghost", "http://wechat.shop.example");
    @BindView(R.id.banner)
    Banner mBanner;
    private int id;
    private Product product;
    @BindView(R.id.product_title)
    TextView productTitle;
    @BindView(R.id.price)
    TextView price;
    @BindView(R.id.maket_price)
    TextView maketPrice;
    @BindView(R.id.pingjia)
    LinearLayout pingjia;
    @BindView(R.id.pinglun_lay)
    LinearLayout pinglunLay;
    @BindView(R.id.line_lay)
    LinearLayout line_lay;
    /**
     * init lays these labels out as equally weighted entries in line_lay, each with a checkmark
     * drawable on its left.
     */
    private String[] chenluo = {"全场包邮", "48小时发货", "假一赔十", "7天退换"};
    @BindView(R.id.tvCoupon)
    TextView tvCoupon;
    @BindView(R.id.coupon)
    LinearLayout coupon;
    @BindView(R.id.iv_shop)
    ImageView ivShop;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.shop)
    TextView shop_tv;
    @BindView(R.id.count)
    TextView count;
    @BindView(R.id.location_tv)
    TextView locationTv;
    private Product.ProductBean productBean;
    private TextView num_tv;
    @BindView(R.id.dianpu)
    LinearLayout dianpu;
    @BindView(R.id.contactShop)
    TextView contactShop;
    @BindView(R.id.chose)
    TextView chose;
    @BindView(R.id.home)
    TextView home;
    @BindView(R.id.kefu)
    TextView kefu;
    @BindView(R.id.btnJifen)
    Button btnJifen;
    /**
     * Maps each SKU tag id to the sku id chosen for it. updateSku seeds every tag with its first
     * sku, the pop-up's onSelected overwrites the entry, and getSkuInfo reads one entry per tag.
     */
    private Map<Integer, Integer> map_sku = new HashMap<>();
    private ProductSku productSku;
    private Sku_bean sku_bean;
    /**
     * Chooses what the pop-up's confirm button does: 1 adds to the cart, 2 buys, and any other
     * value only closes the pop-up. The cart and buy buttons set it, but the choose row leaves the
     * earlier value in place, so after a cart tap a later confirm opened from choose still adds to
     * the cart.
     */
    private int clickType = -1;
    /**
     * Shows a toast with the String in msg.obj. The share listener posts through this handler so
     * that the toast appears on the thread that created it, the activity's main thread, not on the
     * thread the share callbacks run on.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage( Message msg ) {
            String msg_s = (String) msg.obj;
            Toast.makeText( GoodsXiangqingActivity.this, msg_s, Toast.LENGTH_SHORT ).show();
        }
    };
    /**
     * A Picasso transformation that rescales a picture to the screen width and keeps its aspect
     * ratio. Its key is the same for every image, and Picasso pairs that key with each request
     * when caching results.
     */
    Transformation transformation = new Transformation() {

        @Override
        public String key( ) {
            return "transformation" + " desiredWidth";
        }

        @Override
        public Bitmap transform( Bitmap source ) {
            int targetWidth = DensityUtil.getScreenWidth();

            LogUtils.e( "source.", "getHeight()=" + source.getHeight() + ",source.getWidth()=" + source.getWidth() + ",targetWidth=" + targetWidth );
            // A zero width would make the ratio below a division by zero, so the picture is
            // returned unchanged.
            if (source.getWidth() == 0) {
                return source;
            }

            //按屏幕宽度等比缩放
            int height = (int) (targetWidth * (source.getHeight() * 1.0 / source.getWidth()));
            if (height == 0 || targetWidth == 0) return source;
            if (source.getWidth() != targetWidth || source.getHeight() != height) {
                Bitmap b1 = BitmapUtil.getImageFromBitmap(source, targetWidth, height);
                // Picasso expects a transformation that returns a new bitmap to recycle its
                // source. When the helper hands back the same object, that bitmap must stay alive.
                if (b1 != source) {
                    source.recycle();
                }

                source = b1;
            }

            return source;
        }
    };
    /**
     * 购买数量
     */
    int goods_num = 1;


    @Override
    protected void init( ) {
        // Tapping the right title button reaches onClick, which opens the share board.
        setRightTitle( "分享" );

        Intent intent = getIntent();
        // When there is no id extra, the page loads product 1.
        id = intent.getIntExtra( "id", 1 );
        mFrom = intent.getIntExtra( "from", -1 );
        // In exchange mode the cart, buy and option controls are hidden and only the points button
        // stays. The required amount is kept in mMaodou so that getMaodou can compare the user's
        // score against it now and again after each exchange.
        if (mFrom == 1) {
            //来自兑换
            int maodou = intent.getIntExtra( "maodou", -1 );
            mMaodou = maodou;
            shopcar.setVisibility( View.GONE );
            buyBtn.setVisibility( View.GONE );
            btnJifen.setVisibility( View.VISIBLE );
            choose.setVisibility( View.GONE );
            getMaodou( maodou );

        }

        // 请求商品详情和sku信息
        HttpManager.getProduct_detail( id, new MyCallback() {
            @Override
            public void onSuc( String data ) {

                JSONObject obj = null;
                try {
                    obj = new JSONObject( data );
                } catch (JSONException e) {
                    e.printStackTrace(  );
                }

                JSONObject obj1 = obj.optJSONObject( "data" );
                Gson gson = new Gson();
                // 数据解析
                product = gson.fromJson( obj1.toString(), Product.class );
                updateView();
            }

            @Override
            public void onFail( int errorNo, String strMsg ) {

            }
        } );

        HttpManager.getProductSku( id, new MyCallback() {
            @Override
            public void onSuc( String data ) {
                try {
                    JSONObject obj = new JSONObject( data );
                    JSONObject obj1 = obj.optJSONObject( "data" );
                    Gson gson = new Gson();
                    productSku = gson.fromJson( obj1.toString(), ProductSku.class );
                    // A product with no SKU tags hides the option row. showGoodsPop then skips the
                    // pop-up and acts on clickType straight away.
                    if (productSku.getSku_tag().size() == 0) {
                        //如果没有sku,就隐藏
                        choose.setVisibility( View.GONE );

                    }
                    // sku_price maps keys made of dash-joined sku ids to that combination's price
                    // data, and getSku_bean looks keys up in it.
                    sku_price = obj1.optJSONObject( "sku_price" );
                    updateSku();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail( int errorNo, String strMsg ) {

            }
        } );

        // Each label gets weight 1 so that the labels share the row's width evenly. The checkmark
        // is given bounds equal to its intrinsic size, because setCompoundDrawables draws nothing
        // for a drawable without bounds.
        for (int i = 0; i < chenluo.length; i++) {

            String s = chenluo[i];
            TextView textView = new TextView( this );
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT );
            params.weight = 1;
            textView.setLayoutParams( params );
            textView.setText( s );

            Drawable drawable = getResources().getDrawable( R.mipmap.shopcar_ok );
            drawable.setBounds( 0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight() );
            textView.setCompoundDrawables( drawable, null, null, null );
            textView.setCompoundDrawablePadding( 10 );
            textView.setPadding( Utils.dip2px( this, 10 ), 0, 0, 0 );

            textView.setGravity( Gravity.CENTER );
            line_lay.addView( textView );
        }
    }

    /**
     * Seeds map_sku with the first sku of every tag, works out the default selection through
     * getSkuInfo, and adds its label to the choose row. Every tag needs at least one sku, or
     * get(0) throws. This label and num_tv both go into choose, and their order there depends on
     * which request finished first.
     */
    private void updateSku( ) {
        if (productSku != null) {
            List<ProductSku.SkuTagBean> sku_tag = productSku.getSku_tag();
            //初始化默认选中的Sku
            for (int i = 0; i < sku_tag.size(); i++) {
                ProductSku.SkuTagBean tag = sku_tag.get( i );
                List<ProductSku.SkuTagBean.SkuBean> sku1 = tag.getSku();
                map_sku.put( tag.getTag_id(), sku1.get( 0 ).getId() );
            }
            getSkuInfo();

            skutextView = new TextView( this );
            skutextView.setText( sku_name );
            choose.addView( skutextView );
        }
    }

    /**
     * The label in the choose row that shows the selected options. updatePopupView rewrites it
     * after each selection, and it is null until updateSku runs.
     */
    private TextView skutextView;

    /**
     * Fills every section of the page from product, on success of the detail request. It also
     * creates num_tv, which gotoBuy and add_to_car parse to get the quantity.
     */
    private void updateView( ) {
        mBanner.setImages( product.getFace_pic() )
                .setImageLoader( new GlideImageLoader() )
                .start();
        mBanner.setDelayTime( 5000 );
        mBanner.setOnBannerListener( new OnBannerListener() {
            @Override
            public void OnBannerClick( int position ) {
                //Do nothing

            }
        } );
        //商品

        productBean = product.getProduct();
        productTitle.setText( productBean.getTitle() );
        // Prices arrive in cents, so 1990 is shown as 19.9.
        price.setText( productBean.getDirectbuy_price() / 100f + "" );
        maketPrice.setPaintFlags( Paint.STRIKE_THRU_TEXT_FLAG );
        maketPrice.setText( "¥" + productBean.getMarket_price() / 100f );

        new Thread( new Runnable() {
            @Override
            public void run( ) {
                try {
                    // Picasso's get() loads synchronously, so the logo is fetched on a separate
                    // thread. mBitmap stays null until the load finishes, and it is used as the
                    // share image.
                    mBitmap = Picasso.with( GoodsXiangqingActivity.this ).load( productBean.getLogo() ).get();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } ).start();

        // shop_coupon only decides whether the coupon row invites a tap. The coupons themselves
        // are fetched by getCouponDate.
        shop_coupon = product.getShop_coupon();
        if (shop_coupon.size() != 0) {
            tvCoupon.setText( "点击领取" );
        }

        //是否收藏
        if (product.getProduct().getFaved() == 1) {
            collect.setText( "已收藏" );
            collect.setSelected( true );
        } else {
            collect.setText( "收藏" );
        }
        //商店
        shop = product.getShop();
        locationTv.setText( shop.getAddress() );
        Picasso.with( this ).load( shop.getLogo() ).placeholder( R.mipmap.img_loading_big ).into( ivShop );
        title.setText( shop.getTitle() );
        count.setText( "已售" + shop.getSale_num() );
        //选择弹框默认item
        num_tv = new TextView( this );
        // The quote characters are part of the text. gotoBuy and add_to_car cut the number back
        // out by position, so this exact prefix and the closing quote must be kept.
        num_tv.setText( "\"数量:" + goods_num + "\"" );
        choose.addView( num_tv );
        // 评论列表
        List<Product.CommentListBean> commentList = product.getCommentList();
        if (commentList == null || commentList.size() == 0) {
            //判断是否有评论
            pinglunLay.setVisibility( View.GONE );
            pingjia.setVisibility( View.GONE );
        } else {
            pinglunLay.setVisibility( View.VISIBLE );
            pingjia.setVisibility( View.GONE );
            lv.setFocusable( false );
            commonAdapter = new CommonAdapter<Product.CommentListBean>( this, commentList, R.layout.pinglun_item ) {
                @Override
                public void convert( ViewHolder holder, int po, Product.CommentListBean commentListBean ) {

                    holder.setImageByUrl( R.id.coment_iv, commentListBean.getLogo() );
                    holder.setText( R.id.name, commentListBean.getNickname() );
                    holder.setText( R.id.tvComDes, commentListBean.getContent() );
                    // x1000
                    holder.setText( R.id.time, DateUtil.getCommentTime( commentListBean.getCreate_time() * 1000L ) );
                    StarBar starBar = holder.getView( R.id.starBar );
                    starBar.setEnabledView( false );
                    starBar.setStarMark( commentListBean.getScore() );

                    // A recycled row may still show another comment's pictures.
                    holder.getView( R.id.ivImg1 ).setVisibility( View.GONE );
                    holder.getView( R.id.ivImg2 ).setVisibility( View.GONE );
                    holder.getView( R.id.ivImg3 ).setVisibility( View.GONE );
                    List<String> pictures = commentListBean.getPictures();
                    if (pictures != null) {
                        if (pictures.size() == 0) {

                            //没有就隐藏
                            holder.getView( R.id.ping_lay ).setVisibility( View.GONE );
                        } else {
                            holder.getView( R.id.ping_lay ).setVisibility( View.VISIBLE );
                        }

                        // The loop repeats the same branch for each picture. The branch picked by
                        // the list size (1, 2 or 3) shows that many image views, each loaded from
                        // IMG_HOST followed by the picture's path.
                        for (int i = 0; i < pictures.size(); i++) {
                            if (pictures.size() == 1) {
                                ImageView ivImg1 = holder.getView( R.id.ivImg1 );
                                ivImg1.setVisibility( View.VISIBLE );
                                Picasso.with( GoodsXiangqingActivity.this ).load( IMG_HOST + pictures.get( 0 ) ).placeholder( R.mipmap.img_loading_s ).into( ivImg1 );
                            }
                            if (pictures.size() == 2) {
                                ImageView ivImg1 = holder.getView( R.id.ivImg1 );
                                ivImg1.setVisibility( View.VISIBLE );
                                Picasso.with( GoodsXiangqingActivity.this ).load( IMG_HOST + pictures.get( 0 ) ).placeholder( R.mipmap.img_loading_s ).into( ivImg1 );
                                ImageView ivImg2 = holder.getView( R.id.ivImg2 );
                                ivImg2.setVisibility( View.VISIBLE );
                                Picasso.with( GoodsXiangqingActivity.this ).load( IMG_HOST + pictures.get( 1 ) ).placeholder( R.mipmap.img_loading_s ).into( ivImg2 );
                            }
                            if (pictures.size() == 3) {

                                ImageView ivImg1 = holder.getView( R.id.ivImg1 );
                                ivImg1.setVisibility( View.VISIBLE );
                                Picasso.with( GoodsXiangqingActivity.this ).load( IMG_HOST + pictures.get( 0 ) ).placeholder( R.mipmap.img_loading_s ).into( ivImg1 );

                                ImageView ivImg2 = holder.getView( R.id.ivImg2 );
                                ivImg2.setVisibility( View.VISIBLE );
                                Picasso.with( GoodsXiangqingActivity.this ).load( IMG_HOST + pictures.get( 1 ) ).placeholder( R.mipmap.img_loading_s ).into( ivImg2 );

                                ImageView ivImg3 = holder.getView( R.id.ivImg3 );
                                ivImg3.setVisibility( View.VISIBLE );
                                Picasso.with( GoodsXiangqingActivity.this ).load( IMG_HOST + pictures.get( 2 ) ).placeholder( R.mipmap.img_loading_s ).into( ivImg3 );
                            }
                        }
                    }

                }
            };
            lv.setAdapter( commonAdapter );
        }
        //猜你喜欢
        List<Product.ShopGoodsBean> shopGoodsList = product.getShopGoods();

        // The three slots share one item layout, so each slot's image and title are looked up
        // inside it.
        final ImageView iv1 = goods1.findViewById( R.id.shop_iv );
        final TextView tv1 = goods1.findViewById( R.id.shop_tv );

        final ImageView iv2 = goods2.findViewById( R.id.shop_iv );
        final TextView tv2 = goods2.findViewById( R.id.shop_tv );

        final ImageView iv3 = goods3.findViewById( R.id.shop_iv );
        final TextView tv3 = goods3.findViewById( R.id.shop_tv );

        //猜你喜欢
        if (shopGoodsList.size() == 1) {
            Picasso.with( this ).load( shopGoodsList.get( 0 ).getLogo() ).placeholder( R.mipmap.img_loading_s ).into( iv1 );
            tv1.setText( shopGoodsList.get( 0 ).getTitle() );
            goods2.setVisibility( View.GONE );
            goods3.setVisibility( View.GONE );
            goods1.setOnClickListener( v -> gotoGoods( shopGoodsList, 0 ) );
        } else if (shopGoodsList.size() == 2) {
            Picasso.with( this ).load( shopGoodsList.get( 0 ).getLogo() ).placeholder( R.mipmap.img_loading_s ).into( iv1 );
            Picasso.with( this ).load( shopGoodsList.get( 1 ).getLogo() ).placeholder( R.mipmap.img_loading_s ).into( iv2 );
            tv1.setText( shopGoodsList.get( 0 ).getTitle() );
            tv2.setText( shopGoodsList.get( 1 ).getTitle() );
            goods3.setVisibility( View.GONE );
            goods1.setOnClickListener( v -> gotoGoods( shopGoodsList, 0 ) );
            goods2.setOnClickListener( v -> gotoGoods( shopGoodsList, 1 ) );
        } else if (shopGoodsList.size() == 3) {
            Picasso.with( this ).load( shopGoodsList.get( 0 ).getLogo() ).placeholder( R.mipmap.img_loading_s ).into( iv1 );
            Picasso.with( this ).load( shopGoodsList.get( 1 ).getLogo() ).placeholder( R.mipmap.img_loading_s ).into( iv2 );
            Picasso.with( this ).load( shopGoodsList.get( 2 ).getLogo() ).placeholder( R.mipmap.img_loading_s ).into( iv3 );
            tv1.setText( shopGoodsList.get( 0 ).getTitle() );
            tv2.setText( shopGoodsList.get( 1 ).getTitle() );
            tv3.setText( shopGoodsList.get( 2 ).getTitle() );
            goods1.setOnClickListener( v -> gotoGoods( shopGoodsList, 0 ) );
            goods2.setOnClickListener( v -> gotoGoods( shopGoodsList, 1 ) );
            goods3.setOnClickListener( v -> gotoGoods( shopGoodsList, 2 ) );
        }

        List<String> contentPic = product.getContent_pic();
        int width = DeviceUtils.getScreenWdith();
        LogUtils.e( TAG, "screenWdith:" + width );
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT );
        // Each description picture gets its own full-width image view. RGB_565 uses two bytes per
        // pixel instead of four, and the transformation scales the picture to the screen width.
        for (int i = 0; i < contentPic.size(); i++) {
            ImageView imageView = new ImageView( this );
            imageView.setLayoutParams( params );
            imageView.setScaleType( ImageView.ScaleType.CENTER_CROP );
            Picasso.with( this ).load( contentPic.get( i ) ).config(Bitmap.Config.RGB_565).transform( transformation ).into( imageView );
            content.addView( imageView );
        }
    }

    /**
     * Opens the chosen related product in a new instance of this page. Because the current page is
     * finished first, going back skips the product that was just left.
     */
    private void gotoGoods( List<Product.ShopGoodsBean> shopGoodsList, int index ) {
        Intent intent = new Intent( this, GoodsXiangqingActivity.class );
        intent.putExtra( "id", shopGoodsList.get( index ).getId() );
        finish();
        startActivity( intent );
    }

    @BindView(R.id.tvMore)
    TextView tvMore;
    private List<String> shop_coupon;
    @BindView(R.id.lv)
    MyListView lv;
    private CommonAdapter<Product.CommentListBean> commonAdapter;
    @BindView(R.id.content)
    LinearLayout content;
    //猜你喜欢
    @BindView(R.id.goods1)
    View goods1;
    @BindView(R.id.goods2)
    View goods2;
    @BindView(R.id.goods3)
    View goods3;
    private Product.ShopBean shop;
    private ComRecycleViewAdapter<Product.ShopGoodsBean> comRecycleViewAdapter;
    /**
     * showGoodsPop creates this once and reuses it, and holder holds its views.
     */
    private PopupWindow popupWindow;
    @BindView(R.id.choose)
    LinearLayout choose;
    @BindView(R.id.collect)
    TextView collect;

    @OnClick({R.id.kefu, R.id.shopcar, R.id.buy_btn, R.id.dianpu, R.id.choose, R.id.coupon, R.id.pinglun_lay, R.id.collect, R.id.home, R.id.shop, R.id.contactShop, R.id.tvMore, R.id.btnJifen})
    @SuppressLint("NewApi")
    public void click( View v ) {
        // Until the product has loaded only the points exchange, which needs just the id, can go on.
        if (product == null && v.getId() != R.id.btnJifen) return;
        switch (v.getId()) {
            // Chat needs a logged-in NIM session and a chat account id for the shop. Without a
            // session the login page opens; without an account id a tip is shown.
            case R.id.kefu:
                //拉起聊天窗口
                if (NIMClient.getStatus() == StatusCode.LOGINED) {

                    if (TextUtils.isEmpty(shop.getYx_accid())) {
                        ToastUtil.shortTips( "该店家还没客服" );
                        return;
                    }
                    NimUIKit.startP2PSession( this, shop.getYx_accid() );
                } else {
                    startActivity( LoginActivity.class );
                }
                break;
            case R.id.tvMore:
                startActivity( new Intent( this, PinglunActivity.class ).putExtra( "product_id", productBean.getId() ) );
                break;
            case R.id.contactShop:
                showDialog();
                break;
            case R.id.home:
            case R.id.shop:
            case R.id.dianpu:
                Intent intent = new Intent( this, ShopDetaiActivity.class );
                intent.putExtra( "shop_id", product.getShop().getId() );
                startActivity( intent );
                break;
            case R.id.pinglun_lay:
                Intent intent1 = new Intent( this, PinglunActivity.class );
                intent1.putExtra( "product_id", productBean.getId() );
                startActivity( intent1 );
                break;
            // Coupons are fetched once and kept in couponlist, and later taps show the kept list.
            // The row does nothing when shop_coupon is empty.
            case R.id.coupon:
                if (shop_coupon.size() > 0) {
                    if (couponlist.size() > 0) {
                        showCouponDialog();
                    } else {
                        getCouponDate();
                    }
                }
                break;
            case R.id.shopcar:
                // The cart and buy buttons record their action in clickType before opening the
                // pop-up, and the pop-up's confirm button reads it.
                clickType = 1;
                showGoodsPop();
                break;
            case R.id.buy_btn:
                clickType = 2;
                showGoodsPop();

                break;
            case R.id.choose:
                showGoodsPop();
                break;
            case R.id.collect:
                if (collect.isSelected()) {
                    //取消收藏
                    unLike();
                } else {
                    //收藏
                    like();

                }
                break;
            case R.id.btnJifen:
                // 选收货地址后兑换
                startActivityForResult( new Intent( this, AddressActivity.class ).putExtra( "from", 1 ), 10000 );
                break;
        }
    }

    @Override
    public void onClick( View v ) {
        super.onClick( v );
        switch (v.getId()) {
            case R.id.right:
                // The share needs the loaded product.
                if (product != null) showBroadView();
                break;
        }
    }

    /**
     * The board is created once, listing every platform JShareInterface reports, and later taps
     * reuse it.
     */
    private void showBroadView( ) {
        if (mShareBoard == null) {
            mShareBoard = new ShareBoard( this );
            List<String> list = JShareInterface.getPlatformList();
            if (list != null) {
                for (String platform : list) {
                    SnsPlatform snsPlatform = createSnsPlatform( platform );
                    mShareBoard.addPlatform( snsPlatform );
                }
            }
            mShareBoard.setShareboardclickCallback( mShareBoardlistener );
        }
        mShareBoard.show();
    }

    /**
     * Maps a platform name to the resource names used for its text and icons on the board. A
     * platform not listed here keeps its own name as its text and gets empty icon names.
     */
    public static SnsPlatform createSnsPlatform( String platform ) {
        String mShowWord = platform;
        String mIcon = "";
        String mGrayIcon = "";
        if (platform.equals( Wechat.Name )) {
            mShowWord = "jiguang_socialize_text_weixin_key";
            mIcon = "jiguang_socialize_wechat";
            mGrayIcon = "jiguang_socialize_wechat";
        } else if (platform.equals( WechatMoments.Name )) {
            mShowWord = "jiguang_socialize_text_weixin_circle_key";
            mIcon = "jiguang_socialize_wxcircle";
            mGrayIcon = "jiguang_socialize_wxcircle";
        } else if (platform.equals( WechatFavorite.Name )) {
            mShowWord = "jiguang_socialize_text_weixin_favorite_key";
            mIcon = "jiguang_socialize_wxfavorite";
            mGrayIcon = "jiguang_socialize_wxfavorite";
        } else if (platform.equals( SinaWeibo.Name )) {
            mShowWord = "jiguang_socialize_text_sina_key";
            mIcon = "jiguang_socialize_sina";
            mGrayIcon = "jiguang_socialize_sina";
        } else if (platform.equals( SinaWeiboMessage.Name )) {
            mShowWord = "jiguang_socialize_text_sina_msg_key";
            mIcon = "jiguang_socialize_sina";
            mGrayIcon = "jiguang_socialize_sina";
        } else if (platform.equals( QQ.Name )) {
            mShowWord = "jiguang_socialize_text_qq_key";
            mIcon = "jiguang_socialize_qq";
            mGrayIcon = "jiguang_socialize_qq";
        } else if (platform.equals( QZone.Name )) {
            mShowWord = "jiguang_socialize_text_qq_zone_key";
            mIcon = "jiguang_socialize_qzone";
            mGrayIcon = "jiguang_socialize_qzone";
        }

        return ShareBoard.createSnsPlatform( mShowWord, platform, mIcon, mGrayIcon, 0 );
    }

    /**
     * The share callback acts only while this is 9, which is the value it is given here.
     */
    private int mAction = 9;
    private ShareBoard mShareBoard;
    private Bitmap mBitmap;
    /**
     * 1为兑换-商品兑换，其余为商品购买
     */
    private int mFrom;
    private int mScore;
    private int mMaodou;


    /**
     * Shares the product's title, a fixed text, a page URL built from the product id, and the logo
     * in mBitmap. mBitmap may still be null if the background load has not finished.
     */
    private ShareBoardlistener mShareBoardlistener = new ShareBoardlistener() {
        @Override
        public void onclick( SnsPlatform snsPlatform, String platform ) {
            if (mAction == 9) {

                ShareParams shareParams = new ShareParams();
                shareParams.setTitle( productBean.getTitle() );
                shareParams.setText( "青禾谷源产地，原生活，我们为您提供优质、健康的食品" );
                shareParams.setShareType( 3 );
                shareParams.setUrl( "http://wechat.shop.example/wxMiddle?uri=_goods_" + productBean.getId() + "&from=timeline&isappinstalled=0" );
                shareParams.setImageData( mBitmap );
                JShareInterface.share( platform, shareParams, mShareListener );
            }

        }
    };

    /**
     * Each share outcome becomes a toast message sent through handler.
     */
    private PlatActionListener mShareListener = new PlatActionListener() {
        @Override
        public void onComplete( Platform platform, int action, HashMap<String, Object> hashMap ) {
            if (handler != null) {
                Message msg = handler.obtainMessage();
                msg.obj = "分享成功";
                handler.sendMessage( msg );
            }
        }

        @Override
        public void onError( Platform platform, int action, int errorCode, Throwable error ) {
            Logger.e( TAG, "error:" + errorCode + ",msg:" + error );
            if (handler != null) {
                Message msg = handler.obtainMessage();
                msg.obj = "分享失败:" + error.getMessage() + "---" + errorCode;
                handler.sendMessage( msg );
            }
        }

        @Override
        public void onCancel( Platform platform, int action ) {
            if (handler != null) {
                Message msg = handler.obtainMessage();
                msg.obj = "分享取消";
                handler.sendMessage( msg );
            }
        }
    };

    //取消收藏
    private void unLike( ) {
        // The collect button's text and selected state change only after the server confirms. like
        // passes the same second argument, 4.
        int id = product.getProduct().getId();
        HttpManager.discardthis( id, 4, new MyCallback() {
            @Override
            public void onSuc( String data ) {
                Toast.makeText( GoodsXiangqingActivity.this, "取消成功", Toast.LENGTH_SHORT ).show();
                collect.setText( "收藏" );
                collect.setSelected( false );
            }

            @Override
            public void onFail( int errorNo, String strMsg ) {
                ToastUtil.shortTips( "取消失败" );
            }
        } );
    }

    //收藏
    private void like( ) {
        int id = product.getProduct().getId();
        HttpManager.likeThis( id, 4, new MyCallback() {
            @Override
            public void onSuc( String data ) {
                Toast.makeText( GoodsXiangqingActivity.this, "收藏成功", Toast.LENGTH_SHORT ).show();
                collect.setText( "已收藏" );
                collect.setSelected( true );
            }

            @Override
            public void onFail( int errorNo, String strMsg ) {
                ToastUtil.shortTips( "收藏失败" );
            }
        } );
    }


    /**
     * Filled by the SKU request and read by getSku_bean, so lookups can happen only after that
     * request has succeeded.
     */
    private JSONObject sku_price;
    /**
     * Holds tag names and option names as "names:values", with each side joined by backslashes.
     * getSkuInfo builds it and the cart and order requests send it; it is empty when there are no
     * tags.
     */
    private String product_sku;
    /**
     * Holds the selected option names, each in quotes and run together. It is shown in the pop-up
     * and in the choose row.
     */
    private String sku_name;

    @Override
    protected void onActivityResult( int requestCode, int resultCode, Intent data ) {
        super.onActivityResult( requestCode, resultCode, data );
        // Request 10000 is the address pick started by the points button, and its result carries
        // the chosen address as a serializable extra.
        if (resultCode == RESULT_OK && requestCode == 10000) {
            Addressbean address = (Addressbean) data.getSerializableExtra( "address" );
            exchange( address.getId() );
        }
    }

    // 毛豆兑换一件，成功后重新查询积分
    private void exchange( int addressId ) {
        // Exchanges this page's product id, one item, to the chosen address. Re-querying with
        // mMaodou can then disable the points button once the score falls below the required
        // amount.
        HttpManager.mDouExchange( id, 1, addressId, new MyCallback() {
            @Override
            public void onSuc( String data ) {
                ToastUtil.shortTips( "兑换成功" );
                getMaodou( mMaodou );
            }

            @Override
            public void onFail( int errorNo, String strMsg ) {
                ToastUtil.shortTips( "兑换失败" + strMsg );
            }
        } );
    }

    // 查询积分，不足时禁用兑换按钮
    private void getMaodou( int value ) {
        // Nothing here turns the button back on; it only goes from enabled to disabled. On a
        // request or parse failure the button stays as it was.
        HttpManager.getMyDouDetail( new MyCallback() {
            @Override
            public void onSuc( String data ) {
                JSONObject object = null;
                try {
                    object = new JSONObject( data );
                    object = object.optJSONObject( "data" );
                    mScore = object.optInt( "score" );
                    if (mScore < value) {
                        btnJifen.setText( "积分不足" );
                        btnJifen.setEnabled( false );
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onFail( int errorNo, String strMsg ) {

            }
        } );
    }

    /**
     * Opens the option pop-up and builds it the first time. Without SKU data it does nothing.
     * Without tags it runs the cart or buy action straight away, and any other clickType does
     * nothing.
     */
    private void showGoodsPop( ) {
        if (productSku == null) return;
        if (productSku.getSku_tag().size() == 0) {
            if (clickType == 1) {
                add_to_car();
            } else if (clickType == 2) {
                gotoBuy();
            }
            return;
        }
        if (popupWindow == null) {
            View view = LayoutInflater.from( this ).inflate( R.layout.window_layout, null );
            holder = new MyViewHolder( view );
            int screenHeight = DeviceUtils.getScreenHeight();
            // The height is two thirds of the screen, so 1920 pixels give 1280.
            popupWindow = new PopupWindow( view, LinearLayout.LayoutParams.MATCH_PARENT, screenHeight * 2 / 3 );
            popupWindow.setOutsideTouchable( true );
            // Together with setOutsideTouchable, the background drawable lets a tap outside the
            // pop-up dismiss it.
            popupWindow.setBackgroundDrawable( new BitmapDrawable() );

            List<ProductSku.SkuTagBean> sku_tag = productSku.getSku_tag();

            List<Integer> list = new ArrayList<Integer>();
            String s = "";
            // For each tag this adds a title, then a single-choice TagFlowLayout of its option
            // names. list and s collect the first option of every tag, the same default that
            // updateSku seeded into map_sku.
            for (int i = 0; i < sku_tag.size(); i++) {
                ProductSku.SkuTagBean tag = sku_tag.get( i );

                //初始化默认选中的Sku
                list.add( tag.getSku().get( 0 ).getId() );
                s += "\"" + tag.getSku().get( 0 ).getItem_name() + "\"";

                String tagname = tag.getTagname();

                //顶部的 选择规格
                final TextView tv = new TextView( this );
                tv.setText( tagname );
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT );
                params.topMargin = Utils.dip2px( this, 20 );
                tv.setLayoutParams( params );
                holder.skuContent.addView( tv );

                List<String> list2 = new ArrayList<>();
                for (int j = 0; j < tag.getSku().size(); j++) {
                    list2.add( tag.getSku().get( j ).getItem_name() );
                }
                final TagFlowLayout layout = new TagFlowLayout( this );
                LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT );
                params1.topMargin = Utils.dip2px( this, 10 );
                layout.setLayoutParams( params1 );

                layout.setMaxSelectCount( 1 );
                TagAdapter<String> adapter = new TagAdapter<String>( list2 ) {
                    @Override
                    public View getView( FlowLayout parent, int position, String s ) {
                        TextView tv = new TextView( GoodsXiangqingActivity.this );
                        tv.setBackground( getResources().getDrawable( R.drawable.goods_text_bg ) );
                        tv.setGravity( Gravity.CENTER );
                        tv.setPadding( 20, 15, 20, 15 );
                        tv.setText( s );

                        return tv;
                    }

                    @Override
                    public void onSelected( int position, View view ) {
                        super.onSelected( position, view );
                        view.setBackgroundResource( R.drawable.goods_text_bg_pre );
                        TextView textView = (TextView) view;
                        textView.setTextColor( getResources().getColor( R.color.white ) );
                        view.setPadding( 20, 15, 20, 15 );
                        ProductSku.SkuTagBean.SkuBean skuBean = tag.getSku().get( position );
                        map_sku.put( tag.getTag_id(), skuBean.getId() );
                        updatePopupView();
                    }

                    @Override
                    public void unSelected( int position, View view ) {
                        super.unSelected( position, view );
                        view.setBackgroundResource( R.drawable.goods_text_bg );
                        TextView textView = (TextView) view;
                        textView.setTextColor( getResources().getColor( R.color.black ) );
                        view.setPadding( 20, 15, 20, 15 );

                    }
                };
                layout.setAdapter( adapter );
                holder.skuContent.addView( layout );

            }
            // The first stock, picture, price and selection text come from the combination of
            // every tag's first option. If sku_price has no entry for it, these views keep what
            // the layout gave them.
            sku_bean = getSku_bean( list );
            if (sku_bean != null) {
                holder.kucun.setText( sku_bean.getStocknum() + "" );
                Picasso.with( this ).load( sku_bean.getLogo() ).placeholder( R.mipmap.img_loading_s ).into( holder.roundIv );
                holder.priceTv.setText( sku_bean.getDirectbuy_price() / 100f + "" );
                holder.yixuan.setText( "已选：" + s );
            }
            popupWindow.setOnDismissListener( new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss( ) {
                    backgroundAlpha( 1f );
                }
            } );
        }
        // Dims the page to 70% opacity behind the pop-up. The dismiss listener set above restores
        // it to 1.
        if (!popupWindow.isShowing()) {
            getWindow().addFlags( WindowManager.LayoutParams.FLAG_DIM_BEHIND );
            backgroundAlpha( 0.7f );
            popupWindow.showAtLocation( getContentView(), Gravity.BOTTOM, 0, 0 );
        }
    }

    /**
     * Joins the sku ids with dashes in tag order, so [12, 35] gives "12-35", and parses
     * sku_price's entry under that key. Returns null when there is no such entry.
     */
    @SuppressLint("NewApi")
    private Sku_bean getSku_bean( List<Integer> list ) {
        String name = "";
        for (int i = 0; i < list.size(); i++) {
            Integer integer = list.get( i );
            if (i == list.size() - 1) {
                name = name + integer;
            } else {
                name = name + integer + "-";
            }
        }
        LogUtils.e( TAG, sku_price.toString() );
        LogUtils.e( TAG, "name:" + name );
        JSONObject sku_data = sku_price.optJSONObject( name );
        Sku_bean sku = null;
        if (sku_data != null) {
            Gson gson = new Gson();
            sku = gson.fromJson( sku_data.toString(), Sku_bean.class );
        }
        return sku;
    }

    private MyViewHolder holder;

    /**
     * Runs after an option is picked. It recomputes the selection, then updates the pop-up, the
     * page's price and market price, and the choose label. Price and stock stay unchanged if the
     * combination has no sku_price entry.
     */
    @SuppressLint("NewApi")
    private void updatePopupView( ) {
        getSkuInfo();
        holder.yixuan.setText( "已选：" + sku_name );
        if (sku_bean != null) {
            holder.kucun.setText( sku_bean.getStocknum() + "" );
            Picasso.with( this ).load( sku_bean.getLogo() ).placeholder( R.mipmap.img_loading_s ).into( holder.roundIv );
            holder.priceTv.setText( sku_bean.getDirectbuy_price() / 100f + "" );
            price.setText( sku_bean.getDirectbuy_price() / 100f + "" );
            maketPrice.setText( "¥" + sku_bean.getMarket_price() / 100f );
        }

        if (skutextView != null) {
            skutextView.setText( sku_name );
        }
    }

    /**
     * Rebuilds sku_name, product_sku and sku_bean from map_sku in tag order. Every tag must have
     * an entry in map_sku, or unboxing the missing value throws. Example: tags Color and Size with
     * Red and L chosen give product_sku Color\Size:Red\L; the Java literal "\\" is a single
     * backslash.
     */
    private void getSkuInfo( ) {
        List<ProductSku.SkuTagBean> sku_tag = productSku.getSku_tag();
        sku_name = "";
        //sku批价格计算
        List<Integer> list = new ArrayList<Integer>();

        //product_sku
        String p_Name = "";
        String p_value = "";
        for (int i = 0; i < sku_tag.size(); i++) {
            ProductSku.SkuTagBean tag = sku_tag.get( i );
            // Separators go between entries only, never after the last one.
            if (i != sku_tag.size() - 1) {
                p_Name += tag.getTagname() + "\\";
            } else {
                p_Name += tag.getTagname();
            }

            int skuId = map_sku.get( tag.getTag_id() );

            list.add( skuId );
            List<ProductSku.SkuTagBean.SkuBean> sku = tag.getSku();
            for (int j = 0; j < sku.size(); j++) {
                // Matching the stored id against the tag's options gives the option name. The loop
                // stops at the first match.
                if (sku.get( j ).getId() == skuId) {
                    String item_name = sku.get( j ).getItem_name();
                    sku_name += "\"" + item_name + "\"";
                    if (i != sku_tag.size() - 1) {
                        p_value += item_name + "\\";
                    } else {
                        p_value += item_name;
                    }
                    break;
                }
            }
        }
        // product_sku stays empty unless both sides have text, which happens when there is at
        // least one tag.
        if (!TextUtils.isEmpty( p_Name ) && !TextUtils.isEmpty( p_value )) {

            product_sku = p_Name + ":" + p_value;
        } else {
            product_sku = "";
        }
        sku_bean = getSku_bean( list );
    }

    /**
     * Sets the whole window's alpha: 0.7 while the pop-up shows, and 1 to restore it.
     */
    private void backgroundAlpha( float bgAlpha ) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes( lp );
    }

    /**
     * Opens the order page with the product id, unit price, selected option names, quantity, price
     * id and product_sku. Without a sku_bean it sends the product's own price and a price id of 0.
     */
    private void gotoBuy( ) {
        //获取数量
        String numStr = num_tv.getText().toString();
        // The text has the form "\"数量:n\"": the first four characters are the quote, two
        // characters and the colon, and the last is the closing quote. For "\"数量:3\"", of length
        // 6, substring(4, 5) gives 3.
        int count = Integer.parseInt( numStr.substring( 4, numStr.length() - 1 ) );

        Intent intent = new Intent( this, DingdanActivity.class );
        //商品id
        intent.putExtra( "id", id );
        intent.putExtra( "skuPrice", sku_bean == null ? productBean.getDirectbuy_price() : sku_bean.getDirectbuy_price() );
        intent.putExtra( "skuName", sku_name );
        intent.putExtra( "num", count );
        //skuid
        intent.putExtra( "sku_price_id", sku_bean == null ? 0 : sku_bean.getId() );
        intent.putExtra( "product_sku", product_sku );
        startActivity( intent );
        popDismiss();
    }

    /**
     * Sends the shop, product, unit price, quantity, option text and price id to the cart. On
     * success it sends a local broadcast so that listeners can refresh, and closes the pop-up. The
     * price falls back to the product's own price, as in gotoBuy.
     */
    private void add_to_car( ) {
        //获取数量
        String numStr = num_tv.getText().toString();
        int count = Integer.parseInt( numStr.substring( 4, numStr.length() - 1 ) );
        int skuPriceId = 0;
        if (sku_bean != null) {

            skuPriceId = sku_bean.getId();
            LogUtils.e( TAG, "sku_bean:" + this.id );
        }
        HttpManager.AddtoShopCar( shop.getId(), shop.getTitle(), shop.getLogo(), productBean.getId(), productBean.getTitle(), sku_bean == null ? productBean.getDirectbuy_price() : sku_bean.getDirectbuy_price(), count, productBean.getLogo(), product_sku, skuPriceId, new MyCallback() {
            @Override
            public void onSuc( String data ) {
                ToastUtil.shortTips( "添加成功" );
                LocalBroadcastManager.getInstance( GoodsXiangqingActivity.this ).sendBroadcast( new Intent( "top.jaldalin.fmz.addtocarsuccess" ) );
                popDismiss();
            }

            @Override
            public void onFail( int errorNo, String strMsg ) {
                ToastUtil.shortTips( "添加失败" + strMsg );
            }
        } );

    }

    /**
     * The list has one entry, so a tap arrives as index 0 and calls the shop's mobile number.
     */
    private void showDialog( ) {
        AlertDialog.Builder builder = new AlertDialog.Builder( this );
        List<String> list = new ArrayList<>();
        list.add( "呼叫" );
        CommonAdapter<String> commonAdapter = new CommonAdapter<String>( this, list, R.layout.contact_layout ) {
            @Override
            public void convert( ViewHolder holder, int po, String s ) {
                holder.setText( R.id.tv, s );
            }
        };

        builder.setAdapter( commonAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick( DialogInterface dialog, int which ) {

                switch (which) {
                    case 0:
                        startCallActivity( shop.getMobile() );
                        break;
                    case 1:
                        copy( shop.getMobile() );
                        break;
                    case 2:
                        addtoTongxin( shop.getMobile() );
                        break;
                }

            }
        } );
        builder.show();
    }


    @Override
    protected int getContentViewId( ) {
        return R.layout.activity_goods_xiangqing;
    }

    @Override
    public String getTitleStr( ) {
        return "商品详情";
    }

    @BindView(R.id.shopcar)
    Button shopcar;
    @BindView(R.id.buy_btn)
    Button buyBtn;

    /**
     * Holds the coupons fetched for this shop. It stays empty until getCouponDate succeeds with
     * code 0, and later taps then show it as it is.
     */
    private List<CouponCenterBean> couponlist = new ArrayList<>();

    //显示优惠券
    private void showCouponDialog( ) {
        Bundle b = new Bundle();
        // The list goes into the bundle as a Serializable; the cast holds because couponlist is an
        // ArrayList.
        b.putSerializable( "list", (Serializable) couponlist );
        CounpDialogFragment.getInstance().show( this, b, "CounpDialogFragment" );
    }

    //获取优惠券
    private void getCouponDate( ) {
        // Asks for coupons by the shop's type and id. Only a response with code 0 fills the list
        // and opens the dialog, and failures are ignored.
        HttpManager.getCouponCenter( shop.getType_id(), 1, 1, 15, shop.getId(), new MyCallback() {
            @Override
            public void onSuc( String data ) {
                try {
                    JSONObject object = new JSONObject( data );
                    int code = object.optInt( "code" );
                    // A second tap while the coupons were on their way has them shown already.
                    if (code == 0 && couponlist.isEmpty()) {
                        JSONArray data_array = object.optJSONArray( "data" );
                        for (int i = 0; i < data_array.length(); i++) {
                            JSONObject obj = data_array.optJSONObject( i );
                            Gson gson = new Gson();
                            CouponCenterBean couponBean = gson.fromJson( obj.toString(), CouponCenterBean.class );
                            couponlist.add( couponBean );
                        }
                        showCouponDialog();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail( int errorNo, String strMsg ) {

            }
        } );
    }

    @Override
    protected void onDestroy( ) {
        // Dismissing a pop-up that is still showing, before the activity is torn down, keeps its
        // window from outliving the activity.
        popDismiss();
        super.onDestroy();
    }

    private void popDismiss( ) {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Holds the option pop-up's views, bound once when showGoodsPop first builds the pop-up. As an
     * inner class, its click handler reaches the activity's clickType, num_tv and action methods.
     */
    class MyViewHolder {
        @BindView(R.id.kucun)
        TextView kucun;
        @BindView(R.id.hide)
        ImageView hide;
        @BindView(R.id.minus)
        Button minus;
        @BindView(R.id.num)
        TextView num;
        @BindView(R.id.add)
        Button add;
        @BindView(R.id.round_iv)
        RoundedImageView roundIv;
        @BindView(R.id.price)
        TextView priceTv;
        @BindView(R.id.yixuan)
        TextView yixuan;
        @BindView(R.id.sku_content)
        LinearLayout skuContent;
        @BindView(R.id.BtnSure)
        Button BtnSure;

        MyViewHolder(View view) {
            ButterKnife.bind( this, view );
        }

        @OnClick({R.id.hide, R.id.minus, R.id.add, R.id.BtnSure})
        public void click( View view ) {
            switch (view.getId()) {
                case R.id.hide:
                    popDismiss();
                    break;
                case R.id.BtnSure:
                    // The confirm button uses the action that the cart or buy button recorded. A
                    // pop-up opened from the choose row with no earlier action just closes.
                    if (clickType == 1) {
                        //加入购物车
                        add_to_car();
                    } else if (clickType == 2) {
                        //立即购买
                        gotoBuy();
                    } else {

                        popDismiss();
                    }
                    break;
                case R.id.minus:
                    // The count never goes below 1, and minus is disabled at 1; num and num_tv are
                    // kept in step.
                    int i = Integer.parseInt( num.getText().toString() );
                    if (i > 1) {
                        i--;
                    }
                    if (i <= 1) {
                        minus.setEnabled( false );
                    }
                    num.setText( String.valueOf( i ) );
                    // 数量
                    num_tv.setText( "\"数量:" + i + "\"" );
                    break;
                case R.id.add:
                    // Adding increments both num and num_tv and turns minus back on, since minus
                    // may have been disabled at 1.
                    int j = Integer.parseInt( num.getText().toString() );
                    j++;
                    // 数量
                    num.setText( String.valueOf( j ) );
                    num_tv.setText( "\"数量:" + j + "\"" );

                    minus.setEnabled( true );
                    break;
            }
        }

    }
}
