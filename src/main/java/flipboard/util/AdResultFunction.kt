package flipboard.util

import flipboard.service.AdManager
import io.reactivex.Observable
import io.reactivex.functions.Function

/** The last step of every ad request: only an ad that is ready fills the slot. */
internal class AdResultFunction(private val request: AdPretaggingFunction, private val result: AdManager.AdResult) :
        Function<AdManager.AdResult, Observable<AdManager.AdResult>> {

    /**
     * An ad that isn't ready ends the stream with an error, so subscribers get onError instead of
     * an ad. The message names the slot and the requested ad's id.
     */
    override fun apply(served: AdManager.AdResult): Observable<AdManager.AdResult> =
            if (served.ready) Observable.just(served)
            else Observable.error(IllegalStateException("No ad ready for slot ${request.adPosition}: ${result.ad.id}"))
}
