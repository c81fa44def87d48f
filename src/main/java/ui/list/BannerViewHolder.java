package ui.list;

import android.view.View;
import android.widget.ImageView;

import com.brimelio.print.R;
import com.brimelio.print.model.BannerItemBean;

import e.b.a.c.b;
import e.c.a.a.f_2;
import e.d.a.c_2;
import e.d.a.o.o.g_2;
import e.d.a.o.o.j;
import e.d.a.o.p.c.t;

/**
 * Binds one banner item, loading its image with the saved user token sent as a header.
 */
public class BannerViewHolder extends b<BannerItemBean> {

    public ImageView imageView;

    public BannerViewHolder(View holder) {
        super(holder);
    }

    @Override
    public void a(View holder) {
        imageView = holder.findViewById(R.id.iv_banner);
    }

    @Override
    public void a(BannerItemBean bannerItemBean) {
        // The token is read on every bind, so a row bound after login uses the current value.
        String token = f_2.a().a("KEY_USER_TOKEN");
        // the banner image needs the user token as a request header
        j.a builder = new j.a();
        builder.a("token", token);
        j headers = builder.a();
        String barUrl = bannerItemBean.getUrl();
        g_2 bannerUrl = new g_2(barUrl, headers);
        c_2.a(imageView)
                .a(bannerUrl)
                .a(e.d.a.s.f_2.b(new t(e.c.a.a.g_2.a(5.0F))))
                .a(imageView);
    }
}
