package flipboard.service;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;

import flipboard.model.Ad;

/** Fills ad slots with the waiting ads in turn: a slot whose ad failed takes the next one. */
public class AdPlacer {

    public interface Loader {
        void load(int position, Ad ad);
    }

    private final Deque<Ad> waiting;
    private final Loader loader;

    public AdPlacer(List<Ad> ads, Loader loader) {
        // The ads are copied into this placer's own queue; a null ad in the list makes ArrayDeque
        // throw.
        this.waiting = new ArrayDeque<>(ads);
        this.loader = loader;
    }

    public void fill(int position) {
        // Each ad is used at most once; with none left the slot stays empty.
        Ad ad = waiting.poll();
        if (ad != null) {
            loader.load(position, ad);
        }
    }

    public void onAdFinished(int position, boolean failed, Ad ad) {
        // A success takes nothing more; a failure retries the slot with the next ad until the
        // queue runs out.
        if (failed) {
            fill(position);
        }
    }
}
