/*
 * A bound service that lets other apps register over a Messenger, request feed updates and receive
 * the results as messages. onBind starts loading the feeds index and returns the handler's binder.
 * MessageHandler treats message what 1 as register, 2 as unregister and 3 as update. For each
 * registered client, an update posts a TimeoutTask and reloads the index with a FeedsFileCallback,
 * which calls fetchSection; SectionUpdateListener and SectionUpdateTask then send the final reply.
 * Every reply goes through replyToClient as a what-3 message carrying responseKey, result and, on
 * failure, an errorMessage.
 */
package flipboard.remoteservice;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import core.util.AppState;
import flipboard.service.AppConfig;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;
import flipboard.service.SectionService;
import flipboard.service.WatchFile;
import flipboard.util.Logger;
import flipboard.util.Tracer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;

public class MessengerService extends Service {

    public static Logger log = Logger.create("library server");

    /**
     * This is a list, so a messenger registered twice appears twice, and each unregister removes
     * only one entry.
     */
    ArrayList<Messenger> clients = new ArrayList<Messenger>(1);
    Map<Messenger,Bundle> clientBundles = new android.support.v4.util.ArrayMap<Messenger,Bundle>();// registration data of each client

    /**
     * Set in onBind. FeedsFileCallback removes itself from this file after answering.
     */
    WatchFile feedsFile;

    /**
     * Handler of incoming messages from clients.
     */
    static class MessageHandler extends Handler {
        /**
         * The reference is weak so queued messages do not keep a destroyed service alive. Once the
         * service is collected, messages are dropped.
         */
        private final WeakReference<MessengerService> serviceRef;

        MessageHandler( WeakReference<MessengerService> serviceRef ) {
            this.serviceRef = serviceRef;
        }

        @Override
        public void handleMessage(Message msg) {
            MessengerService service = this.serviceRef.get();
            if ( service == null ) {
                return;
            }
            switch (msg.what) {
                case 1:
                    // Network activity resumes whenever a client registers and is paused in case 2
                    // once the last client leaves.
                    FlipboardManager.getInstance().getNetworkManager().resume();
                    log.info("resuming network");

                    service.clients.add(msg.replyTo);
                    service.clientBundles.put(msg.replyTo, msg.getData());
                    break;
                case 2:
                    service.clients.remove(msg.replyTo);
                    service.clientBundles.remove(msg.replyTo);

                    if (service.clients.isEmpty() && !AppState.INSTANCE.isFirstLaunch()) {
                        FlipboardManager.getInstance().getNetworkManager().pause();
                        log.info("pausing network");
                    }

                    break;
                case 3:
                    // Loops over every registered client, not just the sender, with the same
                    // request data, so each client gets its own fetch and reply.
                    for (int  i=service.clients.size()-1; i>=0; i--) {
                        // Set parameters used for the sync
                        Bundle bundle = msg.getData();
                        log.info("update triggered: %s", bundle.getString("token") + " "
                                + bundle.getString("categoryId") + " "
                                + bundle.getString("pageKey") + " "
                                + bundle.getString("contentType") + " "
                                + bundle.getString("country"));
                        final String contentTypeStr = bundle.getString("contentType");
                        final String language = bundle.getString("language");
                        final String country = bundle.getString("country");
                        String categoryId = bundle.getString("categoryId");
                        // Built from the raw strings, so the result looks like "news_US_TEXT"
                        // rather than the lowercase index key. A missing field shows up as "null".
                        final String responseKey = categoryId+"_"+bundle.getString("country")+"_"+bundle.getString("contentType");
                        final Messenger messenger = service.clients.get(i);
                        // categoryId is not checked here; findSectionId later returns null for a
                        // null or empty one.
                        if (contentTypeStr == null || language == null || country == null) {
                            log.warning("Invalid arguments for: %s", responseKey);
                            replyToClient(service, responseKey, false, messenger, ErrorCode.INVALID_ARGUMENTS.toString());
                            continue;
                        }
                        FLFeedItemContentProvider.ContentType contentType;
                        try {
                            contentType = FLFeedItemContentProvider.ContentType.valueOf(contentTypeStr);
                        } catch (IllegalArgumentException e) {
                            log.warning("Invalid content type for: %s", responseKey);
                            replyToClient(service, responseKey, false, messenger, ErrorCode.INVALID_ARGUMENTS.toString());
                            continue;
                        }
                        final Locale locale = new Locale(language, country);
                        // Reply with an error if the fetch takes too long, then load the feeds file
                        final int timeoutSeconds = AppConfig.getConfigSetting().getFeedFetchLibraryTimeoutInterval();
                        TimeoutTask timeoutTask = new TimeoutTask(this, service, messenger, timeoutSeconds, responseKey);
                        // The delay is in milliseconds, so 30 seconds gives 30000. The task is not
                        // withdrawn when a reply goes out; it depends only on the client still
                        // being registered.
                        FlipboardManager.getInstance().postTaskDelayed(timeoutSeconds * 1000L, timeoutTask);
                        
                        WatchFile feedsFile = FlipboardManager.getInstance().watchFile("externalLibraryFeeds.json", new FeedsFileCallback(this, service, messenger, bundle, categoryId, locale, contentType, responseKey));
                        feedsFile.invalidate();
                        feedsFile.load();
                    }
                    break;
                default:
                    super.handleMessage(msg);
            }
        }

        void fetchSection(MessengerService service, final String sectionId, String responseKey, String pageKey,
            Map<String, String> openTargetParams, final Messenger messenger) {
            if (sectionId == null) {
                Logger.main.warning("Invalid section id for: %s", responseKey);
                replyToClient(service, responseKey, false, messenger, ErrorCode.INVALID_ARGUMENTS.toString());
            } else {
                // If the user does not have the section, one is created, hidden and added to the
                // user before the fetch.
                Section section = FlipboardManager.getInstance().getUser().findSection(sectionId);
                if ( section == null ) {
                    Logger.main.warning("Adding section to Nimbus: " + responseKey);
                    section = new Section(sectionId, null);
                    section.setHidden(true);
                    FlipboardManager.getInstance().getUser().addSection(section);
                }
                // The observer is attached before the fetch starts so that the fetch's end state
                // reaches SectionUpdateListener, which sends the reply.
                section.addObserver(new SectionUpdateListener( this, service, messenger, responseKey ));

                // A page key asks for the next page; without one, the section is refreshed.
                if ( pageKey != null ) {
                    SectionService.fetchMore(section, pageKey, openTargetParams);
                } else {
                    SectionService.refresh(section, false, -1, null, openTargetParams);
                }
            }
        }

        void replyToClient(MessengerService service, String responseKey, boolean result, Messenger messenger, String errorMessage) {
            Tracer.trace("MessengerService:reply");
            Message msg = null;
            try {
                msg = Message.obtain(null, 3);
                // replyTo is set to the service's own messenger so the client can send further
                // messages to it.
                msg.replyTo = service.messenger;
                Bundle response = new Bundle();
                response.putString("responseKey", responseKey);
                response.putBoolean("result", result);
                if ( !result ) {
                    // errorMessage is set only on failure; a success bundle holds just responseKey
                    // and result.
                    response.putString("errorMessage", errorMessage);
                }
                msg.setData(response);
                messenger.send(msg);
            } catch (RemoteException e) {
                log.warning("Message not recieved");
                Logger.main.error(e);
            }
        }
    }

    enum ErrorCode {
        INVALID_ARGUMENTS,
        NO_NETWORK_CONNECTIVITY,
        TIMEOUT,
    }

    /**
     * Target we publish for clients to send messages to MessageHandler.
     */
    final Messenger messenger = new Messenger(new MessageHandler(new WeakReference<MessengerService>(this)));

    /**
     * When binding to the service, we return an interface to our messenger
     * for sending messages to the service.
     */
    @Override
    public IBinder onBind(Intent intent) {
        // Each bind reassigns this field and starts loading the index, so it may be ready before
        // the first update arrives.
        feedsFile = FlipboardManager.getInstance().getWatchFile("externalLibraryFeeds.json");
        feedsFile.load();
        return messenger.getBinder();
    }
}
