/*
 * Waits for the feeds index reload started by an update request in MessengerService, then answers
 * that request for one client. Both a successful load and a failure end in updateSection.
 * updateSection ignores the delivered bytes because findSectionId reads the watch file itself. It
 * either starts a section fetch through the handler or replies with an error, and then detaches
 * this listener from the service's feeds file.
 */
package flipboard.remoteservice;

import android.os.Bundle;
import android.os.Messenger;

import flipboard.service.FlipboardManager;
import flipboard.service.WatchFile;
import flipboard.util.Logger;

import java.util.Locale;
import java.util.Map;

class FeedsFileCallback implements WatchFile.Listener {
    final MessengerService.MessageHandler handler;
    final MessengerService service;
    final Messenger messenger;
    /**
     * Holds the data of the update request, which is separate from the client's registration
     * bundle kept in service.clientBundles.
     */
    final Bundle bundle;
    final String categoryId;
    final Locale locale;
    final FLFeedItemContentProvider.ContentType contentType;
    final String responseKey;

    FeedsFileCallback(MessengerService.MessageHandler handler, MessengerService service, Messenger messenger, Bundle bundle, String categoryId, Locale locale, FLFeedItemContentProvider.ContentType contentType, String responseKey) {
        this.handler = handler;
        this.service = service;
        this.messenger = messenger;
        this.bundle = bundle;
        this.categoryId = categoryId;
        this.locale = locale;
        this.contentType = contentType;
        this.responseKey = responseKey;
    }

    @Override
    public void onLoaded(String path, byte[] data, boolean fromCache) {
        MessengerService.log.info("feeds file ready");
        updateSection();
    }

    @Override
    public void onFailed(String errorMessage) {
        MessengerService.log.warning("feeds file failed: %s", errorMessage);
        updateSection();
    }

    private void updateSection() {
        Logger.main.info("doing the section update");
        // This is the requesting client's registration data. If the client has unregistered it is
        // null, and the fetch goes out with no open-target parameters.
        Bundle clientBundle = service.clientBundles.get(messenger);
        Map<String,String> openTargetParams = new android.support.v4.util.ArrayMap<String, String>();
        if (clientBundle != null) {
            openTargetParams.put("apic", clientBundle.getString("AppPackageName"));
            openTargetParams.put("apiv", clientBundle.getString("LibraryVersion"));
            // The token comes from the request bundle; the package name and library version come
            // from registration.
            openTargetParams.put("apit", bundle.getString("token"));
        }
        if (FlipboardManager.getInstance().getNetworkManager().isConnected()) {
            String sectionId = LibraryFeedHelper.findSectionId(categoryId, locale, contentType);
            if (sectionId != null) {
                String pageKey = bundle.getString("pageKey");
                handler.fetchSection(service, sectionId, responseKey, pageKey, openTargetParams, messenger);
            } else {
                // A missing section id is also reported as NO_NETWORK_CONNECTIVITY.
                handler.replyToClient(service, responseKey, false, messenger, MessengerService.ErrorCode.NO_NETWORK_CONNECTIVITY.toString());
            }
        } else {
            handler.replyToClient(service, responseKey, false, messenger, MessengerService.ErrorCode.NO_NETWORK_CONNECTIVITY.toString());
        }

        // Stop listening to the service's feeds file.
        service.feedsFile.removeListener(this);
    }
}
