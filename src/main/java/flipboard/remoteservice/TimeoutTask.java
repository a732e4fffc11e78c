/*
 * MessageHandler posts this with a delay for each update. When it runs, it replies TIMEOUT under
 * the request's responseKey if the client is still registered, whether or not a fetch reply has
 * already gone out. It does nothing for a client that has unregistered.
 */
package flipboard.remoteservice;

import android.os.Messenger;

class TimeoutTask implements Runnable {
    final MessengerService.MessageHandler handler;
    final MessengerService service;
    final Messenger messenger;
    final int timeoutSeconds;
    final String responseKey;

    TimeoutTask(MessengerService.MessageHandler handler, MessengerService service, Messenger messenger, int timeoutSeconds, String responseKey) {
        this.handler = handler;
        this.service = service;
        this.messenger = messenger;
        this.timeoutSeconds = timeoutSeconds;
        this.responseKey = responseKey;
    }

    @Override
    public void run() {
        if (service.clients.contains(messenger)) {
            MessengerService.log.warning("Timeout of %d seconds has occured while fetching items for library, replying error",timeoutSeconds);
            handler.replyToClient(service, responseKey, false, messenger, MessengerService.ErrorCode.TIMEOUT.toString());
        }
    }
}
