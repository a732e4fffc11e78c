package flipboard.service;

import android.util.Base64;
import android.util.Pair;

import common.toolbox.rx.ValueHolder;
import flipboard.model.Ad;
import flipboard.util.Logger;
import io.reactivex.Observable;

/** Fetches what ads show. */
public class AdHelper {

    public static final Logger log = Logger.create("ads");

    public static class AdHolder {
        public final Ad ad;
        public byte[] creative;

        public AdHolder(Ad ad) {
            this.ad = ad;
        }
    }

    /** The picture a direct ad carries (a base64 data: URI) and its content type; nothing when it carries none. */
    public static Observable<ValueHolder<Pair<byte[], String>>> downloadCreative(Ad ad) {
        return Observable.fromCallable(() -> {
            String url = ad.imageURL;
            int comma = url == null || !url.startsWith("data:") ? -1 : url.indexOf(',');
            return new ValueHolder<>(comma < 0 ? null : Pair.create(Base64.decode(url.substring(comma + 1), Base64.DEFAULT), url.substring(5, comma).replace(";base64", "")));
        });
    }
}
