package com.android.devicecontrol.ui.dialog;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.fragment.app.DialogFragment;

import com.android.devicecontrol.R;
import com.android.devicecontrol.ui.models.Card;
import com.android.devicecontrol.utils.Utils;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.journeyapps.barcodescanner.BarcodeEncoder;

/**
 * Help dialog window fragment
 */

public class DialogHelpFragment extends DialogFragment {
    private static String EXTRA_ITEM = "extra_item";
    private Card cardItem;

    public static DialogHelpFragment newInstance(Card cardItem) {
        DialogHelpFragment fragment = new DialogHelpFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(EXTRA_ITEM, cardItem);
        fragment.setArguments(bundle);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity().getApplicationContext()).inflate(R.layout.dialog_layout2, null);
        cardItem = (Card) getArguments().get(EXTRA_ITEM);
        int regularTextAppearance = R.style.roboto_italic;
        int boldTextAppearance = R.style.roboto_medium_italic;
        switch (cardItem.cardInfo) {
            case Card.CARD_CONTACTS_CALL:

                if (cardItem.pairedCode.contains(" ")) {
                    cardItem.pairedCode = cardItem.pairedCode.replace(" ", "");
                }
                // Group the paired code in blocks of three separated by dashes
                StringBuilder sb = new StringBuilder();
                int counter = 0;
                for (int i = 0; i < cardItem.pairedCode.length(); i++) {
                    if (counter == 3) {
                        sb.append('-');
                        counter = 0;
                    }
                    sb.append(cardItem.pairedCode.charAt(i));
                    counter++;
                }
                String pairedCode = sb.toString();

                cardItem.dialogTitle = getString(R.string.call_dialog_title);
                cardItem.dialogSubtitle1 = getString(R.string.call_dialog_subtitle, cardItem.qrCodeValue);
                cardItem.dialogSubtitle2 = getString(R.string.paired_code_label, pairedCode);
                regularTextAppearance = R.style.roboto_regular;
                boldTextAppearance = R.style.roboto_bold;
                break;
            case Card.CARD_CONTACTS_EMAIL:
                cardItem.dialogTitle = getString(R.string.email_dialog_title);
                cardItem.dialogSubtitle2 = getString(R.string.email_dialog_subtitle2, cardItem.qrCodeValue);
                cardItem.dialogSubtitle1 = getString(R.string.email_dialog_subtitle);
                break;
            case Card.CARD_INFO_FAQ:
                cardItem.dialogTitle = getString(R.string.card_item_faq);
                cardItem.dialogSubtitle2 = getString(R.string.url_dialog_subtitle2, cardItem.qrCodeValue);
                cardItem.dialogSubtitle1 = getString(R.string.faq_dialog_subtitle);
                break;

            case Card.CARD_INFO_MANUAL:
                cardItem.dialogTitle = getString(R.string.card_item_manual);
                cardItem.dialogSubtitle2 = getString(R.string.url_dialog_subtitle2, cardItem.qrCodeValue);
                cardItem.dialogSubtitle1 = getString(R.string.manual_dialog_subtitle);
                break;
            case Card.CARD_TERMS_CONDITIONS:
                cardItem.dialogTitle = getString(R.string.card_item_terms);
                cardItem.dialogSubtitle2 = getString(R.string.url_dialog_subtitle2, cardItem.qrCodeValue);
                cardItem.dialogSubtitle1 = getString(R.string.terms_dialog_subtitle);
                break;
        }


        TextView subTitle2TextView = view.findViewById(R.id.subTitle2);
        SpannableStringBuilder ssb = new SpannableStringBuilder(cardItem.dialogSubtitle2);
        int colonIndex = cardItem.dialogSubtitle2.indexOf(":");
        TextAppearanceSpan regularTextAppearanceSpan = new TextAppearanceSpan(view.getContext(), regularTextAppearance);
        ssb.setSpan(regularTextAppearanceSpan, 0, colonIndex + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ssb.setSpan(new TextAppearanceSpan(view.getContext(), boldTextAppearance), colonIndex + 1, cardItem.dialogSubtitle2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        subTitle2TextView.setText(ssb);

        TextView titleTextView = view.findViewById(R.id.title);
        titleTextView.setText(cardItem.dialogTitle.toUpperCase());

        TextView subTitle1TextView = view.findViewById(R.id.subTitle1);
        subTitle1TextView.setText(cardItem.dialogSubtitle1);

        //QRCode
        ImageView qrCodeImage = view.findViewById(R.id.qrCode);

        try {
            Bitmap bitmap = generateQRCode(cardItem.qrCodeValue);
            //Set the generated QR Code into ImageView

            RoundedBitmapDrawable roundedQrCode =
                    RoundedBitmapDrawableFactory.create(getResources(), bitmap);
            roundedQrCode.setCornerRadius(20.0f);
            qrCodeImage.setImageDrawable(roundedQrCode);
        } catch (WriterException e) {
            e.printStackTrace();
        }


        final AlertDialog dialog = new AlertDialog.Builder(getActivity(), R.style.Theme_AppCompat_Dialog_Alert)
                .setView(view)
                .create();
        Button btBack = view.findViewById(R.id.btBack);
        btBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        Utils.sendOpenSocketCommand(getActivity(), true);

        return dialog;
    }


    private Bitmap generateQRCode(String myCodeText)
            throws WriterException {
        int width = 600;
        int height = 600;

        BitMatrix result = new MultiFormatWriter().encode(
                myCodeText,
                BarcodeFormat.QR_CODE,
                width, height
        );
        BarcodeEncoder barcodeEncoder = new BarcodeEncoder();
        return barcodeEncoder.createBitmap(result);
    }
}
