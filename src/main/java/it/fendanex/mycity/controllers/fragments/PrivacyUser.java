/*
 * Shows the city's user policy in a dialog and enables the accept button only while the consent
 * box is ticked. Click listeners are passed through show, kept in fields, and attached to the
 * buttons once the view is created. setListeners replaces them on a view that already exists. The
 * policy text, taken from the application's city, is wrapped in an HTML page with a bundled font
 * before it loads into the WebView, and onStart sizes the dialog to nearly fill the screen.
 */
package it.fendanex.mycity.controllers.fragments;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentTransaction;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import it.fendanex.mycity.MyCityApplication;
import it.fendanex.mycity.R;
import it.fendanex.mycity.util.Utils;

public class PrivacyUser extends DialogFragment {

    @BindView(R.id.dialog_privacy_user_webview)
    WebView webView;

    @BindView(R.id.dialog_privacy_user_positive_button)
    Button positiveBt;

    @BindView(R.id.dialog_privacy_user_checkbox)
    CheckBox checkBox;

    @BindView(R.id.dialog_privacy_user_negative_button)
    Button negativeBt;

    View.OnClickListener positiveListener;

    View.OnClickListener negativeListener;

    public static PrivacyUser newInstance() {
        return new PrivacyUser();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_privacy_user, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Attaches whatever show stored. Listeners supplied later need setListeners.
        positiveBt.setOnClickListener(positiveListener);
        negativeBt.setOnClickListener(negativeListener);

        // The font comes from the app's assets through a file URL. The policy HTML is inserted
        // into the body as it stands.
        String styling = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>" +
                "<html><head><meta http-equiv=\"content-type\" content=\"text/html; charset=utf-8\" />" +
                "<meta name=\"viewport\" content=\"width=device-width\"/>" +
                "<style type=\"text/css\">" +
                "@font-face {" +
                "font-family: Titillium-Regular;" +
                "src: url(\"file:///android_asset/fonts/Titillium-Regular.otf\")" +
                "}" +
                "body {" +
                "font-family: Titillium-Regular;" +
                "font-size: 10px; " +
                "font-color: #58595B;" +
                "background-color: #E7EEF3" +
                "}" +
                "</style>" +
                "</head>" +
                "<body style=\"margin: 0; padding: 0\">" + ((MyCityApplication)getActivity().getApplication()).city.user_policy +
                "</body></html>";
        webView.loadDataWithBaseURL("", styling, "text/html; charset=utf-8", "UTF-8", "");

        // The accept button follows the box: ticked enables it, unticked disables it.
        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                positiveBt.setEnabled(true);
            } else {
                positiveBt.setEnabled(false);
            }
        });

        // Starts disabled. The listener above reacts only to changes, so it sets no initial state.
        positiveBt.setEnabled(false);
    }

    /**
     * The listeners must be stored before super.show, because the view that attaches them is built
     * after the dialog is shown.
     */
    public int show(FragmentTransaction transaction, String tag, View.OnClickListener positiveListener, View.OnClickListener negativeListener) {
        this.negativeListener = negativeListener;
        this.positiveListener = positiveListener;
        return super.show(transaction, tag);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Each dimension is the screen size less 32 dp. If 32 dp came to 96 px, a 1080 px wide
            // screen would give a 984 px wide dialog.
            int width = Utils.getScreenSizePx((AppCompatActivity) getActivity())[0] - Utils.dpToPx(getActivity(), 32);
            int height = Utils.getScreenSizePx((AppCompatActivity) getActivity())[1] - Utils.dpToPx(getActivity(), 32);
            dialog.getWindow().setLayout(width, height);
            // A transparent window background leaves only the layout's own drawing visible.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    /**
     * Needs the bound buttons, so it works only after onCreateView.
     */
    public void setListeners(View.OnClickListener positiveListener, View.OnClickListener negativeListener) {
        positiveBt.setOnClickListener(positiveListener);
        negativeBt.setOnClickListener(negativeListener);
    }
}
