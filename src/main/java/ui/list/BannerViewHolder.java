/*
 * Binds a banner item to an ImageView for the convenientbanner carousel. It loads the item's URL
 * with Glide, adds the stored login token as a request header, and draws the image with corners
 * rounded by 5dp.
 */
package ui.list;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.SPUtils;
import android.view.View;
import android.widget.ImageView;

import com.brimelio.print.R;
import com.brimelio.print.model.BannerItemBean;

import com.bigkoo.convenientbanner.holder.Holder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

public class BannerViewHolder extends Holder<BannerItemBean> {

    public ImageView imageView;

    public BannerViewHolder(View holder) {
        super(holder);
    }

    @Override
    public void initView(View holder) {
        imageView = holder.findViewById(R.id.iv_banner);
    }

    @Override
    public void updateUI(BannerItemBean bannerItemBean) {
        // The token is read on every bind, so a token saved after the holder was created is still
        // used by the next page shown.
        String token = SPUtils.getInstance().getString("KEY_USER_TOKEN");
        // the banner image needs the user token as a request header
        LazyHeaders.Builder builder = new LazyHeaders.Builder();
        builder.addHeader("token", token);
        LazyHeaders headers = builder.build();
        String barUrl = bannerItemBean.getUrl();
        GlideUrl bannerUrl = new GlideUrl(barUrl, headers);
        // dp2px converts the 5dp corner radius into pixels for the screen density, for example
        // 10px at density 2.
        Glide.with(imageView)
                .load(bannerUrl)
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(SizeUtils.dp2px(5.0F))))
                .into(imageView);
    }
}
