package flipboard.remoteservice;

import android.os.Messenger;

import core.util.Observer;

import flipboard.service.FlipboardManager;
import flipboard.service.Section;

/**
 * Observes a section fetched for a library client. On the first END_UPDATE, EXCEPTION or RELOGIN
 * state, it unregisters itself and hands the reply to SectionUpdateTask on the main thread.
 */
class SectionUpdateListener implements Observer<Section, Section.UpdateState, Object> {
    final MessengerService.MessageHandler handler;
    final MessengerService service;
    final Messenger messenger;
    final String responseKey;

    SectionUpdateListener(MessengerService.MessageHandler handler, MessengerService service, Messenger messenger, String responseKey) {
        this.handler = handler;
        this.service = service;
        this.messenger = messenger;
        this.responseKey = responseKey;
    }

    @Override
    public void onEvent(final Section section, final Section.UpdateState event, final Object object) {
        if ( event == Section.UpdateState.END_UPDATE || event == Section.UpdateState.EXCEPTION
            || event == Section.UpdateState.RELOGIN) {
            // Removed before posting so that only one reply is sent per fetch. Other states are
            // ignored and leave the listener attached.
            section.removeObserver(this);
            FlipboardManager.getInstance().runOnMainThread(new SectionUpdateTask(this, event, section));
        }
    }
}
