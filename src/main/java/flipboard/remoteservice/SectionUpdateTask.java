/*
 * Sends the final fetch reply on the main thread, and only if the client is still registered.
 * END_UPDATE persists the section and reports success, while EXCEPTION or RELOGIN reports failure
 * with the state's name, such as "RELOGIN", as the error message.
 */
package flipboard.remoteservice;

import flipboard.service.Section;

class SectionUpdateTask implements Runnable {
    final SectionUpdateListener listener;
    final Section.UpdateState event;
    final Section section;

    SectionUpdateTask(SectionUpdateListener listener, Section.UpdateState event, Section section) {
        this.listener = listener;
        this.event = event;
        this.section = section;
    }

    @Override
    public void run() {
        if (listener.service.clients.contains(listener.messenger)) {
            if (event == Section.UpdateState.END_UPDATE) {
                section.persist();
                listener.handler.replyToClient(listener.service, listener.responseKey, true, listener.messenger, null);
            } else if (event == Section.UpdateState.EXCEPTION || event == Section.UpdateState.RELOGIN) {
                listener.handler.replyToClient(listener.service, listener.responseKey, false, listener.messenger, event.toString());
            }
        }
    }
}
