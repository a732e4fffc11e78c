/*
 * A purchase-path card that shows the user's name, email and address with accept and decline
 * buttons, coloured by one primary colour. The Builder takes the three values and the listener and
 * collects optional labels. It then fills every label left null with a string resource and colour,
 * uses a default primary colour when it is 0, and builds the CallToAction from the CTA label
 * before it constructs the card. onCreateView inflates the layout, and onBindView applies the
 * stored Text values to its views, shows each profile row only when its value is non-empty, and
 * sends button clicks to the listener.
 */
package com.rallelio.sdk.internal.purchasepath.autofill;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.rallelio.sdk.R;
import com.rallelio.sdk.internal.models.Text;
import com.rallelio.sdk.purchasepath.CallToAction;
import com.rallelio.sdk.purchasepath.Card;

public class AutofillFillCard extends Card {

    public interface Listener {

        void onAutofillFillAccepted();

        void onAutofillFillDeclined();

    }

    public static final String CARD_TYPE_FILL = "fill";

    /**
     * Gets the accept and decline taps from the bound buttons; it is taken from the builder.
     */
    private Listener listener;

    /**
     * Background of the top bar and of the accept button, as an ARGB int; build swaps in the
     * default resource colour when it is 0.
     */
    protected int primaryColor;
    protected Text title;
    protected Text nameSubtitle;
    protected Text name;
    protected Text emailSubtitle;
    protected Text email;
    protected Text addressSubtitle;
    protected Text address;
    protected Text acceptButtonLabel;
    protected Text declineButtonLabel;;

    @Override
    protected View onCreateView(ViewGroup parent) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // Passing the parent with attachToRoot false gives the view the parent's layout params
        // without attaching it, so the caller of onCreateView adds it.
        return inflater.inflate(R.layout.btn_view_autofill_fillcard, parent, false);
    }

    @Override
    protected void onBindView(View view) {
        View topbar = view.findViewById(R.id.view_topbar);
        TextView title = view.findViewById(R.id.tv_title_instructions);
        TextView name = view.findViewById(R.id.tv_name);
        TextView nameSubtitle = view.findViewById(R.id.tv_subtitle_name);
        TextView email = view.findViewById(R.id.tv_email);
        TextView emailSubtitle = view.findViewById(R.id.tv_subtitle_email);
        TextView address = view.findViewById(R.id.tv_address);
        TextView addressSubtitle = view.findViewById(R.id.tv_subtitle_address);
        Button acceptButton = view.findViewById(R.id.bt_cta_accept);
        TextView declineButton = view.findViewById(R.id.tv_cta_decline);

        topbar.setBackgroundColor(primaryColor);
        // The title and the button labels are applied without null checks, because build replaces
        // each null label with a default.
        this.title.applyTo(title);

        // The name is trimmed before the emptiness test but email and address are not, so a name
        // of "  " keeps the name row unshown while an email of " " shows its row. This method only
        // ever sets rows VISIBLE and never hides one.
        if (!this.name.getCopy().trim().isEmpty()) {
            this.name.applyTo(name);
            this.nameSubtitle.applyTo(nameSubtitle);
            name.setVisibility(View.VISIBLE);
            nameSubtitle.setVisibility(View.VISIBLE);
        }
        if (!this.email.getCopy().isEmpty()) {
            this.email.applyTo(email);
            this.emailSubtitle.applyTo(emailSubtitle);
            email.setVisibility(View.VISIBLE);
            emailSubtitle.setVisibility(View.VISIBLE);
        }
        if (!this.address.getCopy().isEmpty()) {
            this.address.applyTo(address);
            this.addressSubtitle.applyTo(addressSubtitle);
            address.setVisibility(View.VISIBLE);
            addressSubtitle.setVisibility(View.VISIBLE);
        }

        // The accept button gets both its label and the primary colour as background; the decline
        // view only gets its label.
        acceptButtonLabel.applyTo(acceptButton);
        acceptButton.setBackgroundColor(primaryColor);
        declineButtonLabel.applyTo(declineButton);

        // Each tap calls the listener; nothing here stops repeated taps from calling it again.
        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAutofillFillAccepted();
            }
        });
        declineButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAutofillFillDeclined();
            }
        });
    }

    /**
     * Private, so a card can only come from Builder.build, which fills in every null label first
     * and creates the cta passed to super.
     */
    private AutofillFillCard(Builder builder) {
        super(builder.cta);
        title = builder.title;
        nameSubtitle = builder.nameSubtitle;
        name = builder.name;
        emailSubtitle = builder.emailSubtitle;
        email = builder.email;
        addressSubtitle = builder.addressSubtitle;
        address = builder.address;
        acceptButtonLabel = builder.acceptButtonLabel;
        declineButtonLabel = builder.declineButtonLabel;
        primaryColor = builder.primaryColor;
        listener = builder.listener;
    }

    public static class Builder {

        private Context context;
        private CallToAction cta;
        private int primaryColor;
        private Text title;
        private Text nameSubtitle;
        private Text name;
        private Text emailSubtitle;
        private Text email;
        private Text addressSubtitle;
        private Text address;
        private Text acceptButtonLabel;
        private Text declineButtonLabel;
        private Text ctaLabel;
        private Listener listener;

        /**
         * The three profile values always get the light colour, and no setter changes them. The
         * context is kept because build also needs it to look up colours and strings.
         */
        public Builder(Context context, String name, String email, String address, Listener listener) {
            this.context = context;
            this.listener = listener;

            int lightColor = ContextCompat.getColor(this.context, R.color.btn_autofill_light);
            this.name = new Text(lightColor, name);
            this.email = new Text(lightColor, email);
            this.address = new Text(lightColor, address);
        }

        /**
         * Setters return the builder so calls can be chained; passing null to a Text setter leaves
         * that label to be filled with its default in build.
         */
        public Builder setPrimaryColor(int color) {
            primaryColor = color;
            return this;
        }

        public Builder setTitle(Text text) {
            title = text;
            return this;
        }

        public Builder setNameSubtitle(Text text) {
            nameSubtitle = text;
            return this;
        }

        public Builder setEmailSubtitle(Text text) {
            emailSubtitle = text;
            return this;
        }

        public Builder setAddressSubtitle(Text text) {
            addressSubtitle = text;
            return this;
        }

        public Builder setAcceptButtonLabel(Text text) {
            acceptButtonLabel = text;
            return this;
        }

        public Builder setDeclineButtonLabel(Text text) {
            declineButtonLabel = text;
            return this;
        }

        /**
         * The card does not keep this label; only its copy goes into the CallToAction in build.
         */
        public Builder setCtaLabel(Text text) {
            ctaLabel = text;
            return this;
        }

        /**
         * Only null labels get defaults; a non-null Text with empty copy is kept as it is.
         */
        public AutofillFillCard build() {
            int lightColor = ContextCompat.getColor(context, R.color.btn_autofill_light);
            int darkColor = ContextCompat.getColor(context, R.color.btn_autofill_dark);

            if (title == null) {
                title = new Text(darkColor, context.getString(R.string.btn_autofill_card_title));
            }
            if (nameSubtitle == null) {
                nameSubtitle = new Text(lightColor, context.getString(R.string.btn_autofill_card_subtitle_name));
            }
            if (emailSubtitle == null) {
                emailSubtitle = new Text(lightColor, context.getString(R.string.btn_autofill_card_subtitle_email));
            }
            if (addressSubtitle == null) {
                addressSubtitle = new Text(lightColor, context.getString(R.string.btn_autofill_card_subtitle_address));
            }
            if (acceptButtonLabel == null) {
                acceptButtonLabel = new Text(ContextCompat.getColor(context, R.color.btn_white),context.getString(R.string.btn_autofill_card_label_accept));
            }
            if (declineButtonLabel == null) {
                declineButtonLabel = new Text(darkColor, context.getString(R.string.btn_autofill_card_label_decline));
            }
            if (ctaLabel == null) {
                ctaLabel = new Text(darkColor, context.getString(R.string.btn_autofill_card_label_cta));
            }

            // 0 means "not set", so an explicit setPrimaryColor(0), which is fully transparent
            // black, also ends up with the default resource colour.
            if (primaryColor == 0) {
                primaryColor = ContextCompat.getColor(context, R.color.btn_autofill_primary_default);
            }

            // Create CTA
            cta = new CallToAction(R.drawable.btn_ic_autofill, ctaLabel.getCopy(), primaryColor);

            return new AutofillFillCard(this);
        }
    }

}
