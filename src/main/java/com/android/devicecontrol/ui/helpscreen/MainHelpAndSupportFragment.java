package com.android.devicecontrol.ui.helpscreen;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.leanback.app.RowsSupportFragment;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;

import com.android.devicecontrol.R;
import com.android.devicecontrol.ui.dialog.DialogHelpFragment;
import com.android.devicecontrol.ui.models.Card;
import com.android.devicecontrol.ui.models.HelpRow;
import com.android.devicecontrol.ui.presenters.CardPresenterSelector;
import com.android.devicecontrol.ui.presenters.HelpListRowPresenter;
import com.android.devicecontrol.ui.presenters.MainHelpSupportPresenter;
import com.android.devicecontrol.ui.settings.BoxControlSettingsActivity;
import com.android.devicecontrol.ui.videosection.MediaMetaData;
import com.android.devicecontrol.ui.videosection.PlayVideoActivity;
import com.brimevia.services.newapiretrofit.models.Device;
import com.brimevia.services.newapiretrofit.models.EarlyProgramItem;
import com.brimevia.services.newapiretrofit.models.Help;
import com.brimevia.services.newapiretrofit.models.HelpVideo;
import com.brimevia.services.newapiretrofit.models.UiData;

import java.util.ArrayList;
import java.util.List;

/**
 * This {@link androidx.fragment.app.Fragment} is a part of Help & Support screen, where it is responsible to
 * fill incoming data from {@link UiData} and {@link Device}
 * into cards and rows, besides of handling user interactions with cards.
 */
public class MainHelpAndSupportFragment extends RowsSupportFragment
        implements MainHelpAndSupportContract.IMainHelpSupportView {

    private static final String TAG = "MainHelpAndSupportFragment";
    public static final String EXTRA_RELEASE_CYCLE = "EXTRA_RELEASE_CYCLE";
    public static final String EXTRA_ISALLOWED = "EXTRA_ISALLOWED";
    private static final String ARG_SYNC_DATA = "ARG_SYNC_DATA";
    private static final String ARG_SYNC_RELEASE = "ARG_SYNC_RELEASE";
    private static final String ARG_HELP = "ARG_HELP";

    private UiData uiData;
    private Device deviceData;
    private Help help;
    private ArrayObjectAdapter mRowsAdapter;
    String[] rowTitles;
    private HelpRow videosRow;
    private CardListRow easyAccessRow;
    private ListRowPresenter rowPresenter;

    private MainHelpAndSupportContract.IMainHelpSupportPresenter presenter =
            new MainHelpSupportPresenter();
    String releaseCycle;

    /**
     * Static method to instantiate and set the needed data for this
     * fragment using {@link Bundle}
     */
    public static MainHelpAndSupportFragment newInstance(UiData data, Device device, Help help) {
        MainHelpAndSupportFragment fragment = new MainHelpAndSupportFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_SYNC_DATA, data);
        args.putParcelable(ARG_SYNC_RELEASE, device);
        args.putParcelable(ARG_HELP, help);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Public no-arg constructor required for {@link androidx.fragment.app.Fragment} API
     */
    public MainHelpAndSupportFragment() {
        presenter.setView(this);
        rowPresenter = new HelpListRowPresenter();
        rowPresenter.setNumRows(1);
        rowPresenter.setShadowEnabled(false);
        mRowsAdapter = new ArrayObjectAdapter(rowPresenter);
        setAdapter(mRowsAdapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            uiData = getArguments().getParcelable(ARG_SYNC_DATA);
            deviceData = getArguments().getParcelable(ARG_SYNC_RELEASE);
            help = getArguments().getParcelable(ARG_HELP);
            if (deviceData != null) {
                releaseCycle = deviceData.getReleaseCycleLabel();
            }
            fillRowsWithConfigs();
             /*
             * Registers a listener to get notified once any of the cards are clicked
             */
            setOnItemViewClickedListener(new OnItemViewClickedListener() {
                @Override
                public void onItemClicked(Presenter.ViewHolder viewHolder,
                                          Object item,
                                          RowPresenter.ViewHolder rowViewHolder,
                                          Row row) {
                    presenter.onCardItemClicked((Card) item,
                            (CardListRow) row,
                            releaseCycle);
                }
            });
        }
    }

    /**
     * Fill&add required cards and its corresponding data and further rows
     */
    public void fillRowsWithConfigs() {
        rowTitles = getResources().getStringArray(R.array.help_screen_titles);
        List<HelpRow> rows = new ArrayList<>();
        // settings cards (status, app usage, about box) are collected here and added as the last row
        List<Card> settingsList = new ArrayList<>();

        if (uiData != null && uiData.isEnabled()) {
            /////////////// Contact Support Section ////////////////////
            List<Card> supportList = new ArrayList<>();
            fillListAccordingTo(supportList, uiData.getSupportContactNumber(), Card.CARD_CONTACTS_CALL);
            fillListAccordingTo(supportList, uiData.getSupportEmail(), Card.CARD_CONTACTS_EMAIL);
            addRow(supportList, rowTitles[0], rows);

            ////////////// Release Cycle Section //////////////////////
            if (uiData.getEarlyPrograms() != null && !uiData.getEarlyPrograms().isEmpty()) {
                List<Card> cycleList = new ArrayList<>();
                String releaseCycleIconName;
                for (EarlyProgramItem item : uiData.getEarlyPrograms()) {
                    if (item.getName().equalsIgnoreCase("Beta")) {
                        releaseCycleIconName = "ic_beta";
                    } else if (item.getName().equalsIgnoreCase("Release Candidate")) {
                        releaseCycleIconName = "ic_rc";
                    } else if (item.getName().equalsIgnoreCase("Release")) {
                        releaseCycleIconName = "ic_stable";
                    } else {
                        releaseCycleIconName = "ic_alpha";
                    }
                    Card card = new Card(Card.CARD_TYPE_EASY_ACCESS, item.getName(), releaseCycleIconName, Card.CATEGORY_EARLY_ACCESS);
                    card.id = item.getId();
                    cycleList.add(card);
                }
                addRow(cycleList, rowTitles[1], rows);
            }
            ///////////// FAQ Section ////////////////////
            List<Card> faqList = new ArrayList<>();
            fillListAccordingTo(faqList, uiData.getFaqUrl(), Card.CARD_INFO_FAQ);
            fillListAccordingTo(faqList, uiData.getUserManualUrl(), Card.CARD_INFO_MANUAL);
            addRow(faqList, rowTitles[2], rows);
            ////////////// Terms Section //////////////////
            List<Card> termsList = new ArrayList<>();
            fillListAccordingTo(termsList, uiData.getTcUrl(), Card.CARD_TERMS_CONDITIONS);
            addRow(termsList, rowTitles[3], rows);
            ///////////// Videos Section /////////////////
            if (uiData.getHelpVideos() != null && !uiData.getHelpVideos().isEmpty()) {
                List<Card> videoList = new ArrayList<>();
                for (HelpVideo video : uiData.getHelpVideos()) {
                    Card card = new Card(Card.CARD_TYPE_VIDEO,
                            video.getName(),
                            "group_12",
                            video.getUrl(),
                            video.getThumbnailUrl(),
                            Card.CATEGORY_VIDEO_TUTORIALS,
                            Card.CARD_VIDEO);
                    videoList.add(card);
                }
                addRow(videoList, rowTitles[4], rows);
            }
            ///////// App Usage && Status Report Section ///////////
            if (uiData.isAllowUserToDisableStatusReport()) {
                // Status report card
                Card card = new Card(Card.CARD_TYPE_DEFAULT,
                        getString(R.string.card_item_status),
                        "ic_status",
                        Card.CATEGORY_PRIVACY,
                        Card.CARD_DEVICE_STATUS);
                card.subTitle = getString(R.string.device_status_subtitle);
                card.clearTitle = getString(R.string.device_status_clear);
                settingsList.add(card);
                // App usage card
                fillListAccordingTo(settingsList, uiData.getTcUrl(), Card.CARD_APP_USAGE);
            }
        }
        /*
         * Note: always needed to be shown to user
         * */
        Card aboutBoxCard = new Card(Card.CARD_TYPE_DEFAULT,
                getString(R.string.card_item_info),
                "group_18",
                Card.CATEGORY_PRIVACY,
                Card.CARD_DEVICE_INFO);
        aboutBoxCard.subTitle = getString(R.string.card_item_info_subtitle);
        settingsList.add(aboutBoxCard);

        addRow(settingsList, rowTitles[5], rows);

        mRowsAdapter.clear();// remove pre-data
        /*
         * Now start filling the installed data
         * */
        for (HelpRow item : rows) {
            Row itemRow = createCardRow(item);
            if (item.title.equals(rowTitles[1])) {
                easyAccessRow = (CardListRow) itemRow;
            }
            mRowsAdapter.add(itemRow);
        }

        if (uiData != null && uiData.isEnabled()) {
            selectEasyAccessItem(easyAccessRow, deviceData);
        }
    }

    @Override
    public void selectEasyAccessItem(CardListRow row, Device device) {
        if (row == null || device == null) return;
        HelpRow cardRow = row.getCardRow();
        for (Card card : cardRow.cardList) {
            if (card.title.equals(device.getReleaseCycleLabel())) {
                card.isSelected = true;
                releaseCycle = device.getReleaseCycleLabel();
            } else {
                card.isSelected = false;
            }
        }
        row.getAdapter().notifyItemRangeChanged(0, cardRow.cardList.size());
    }

    /**
     * Add rows only if there is data inside of cards of that specific row, with the given title
     * and the corresponding cards as filled&ordered above in {@link #fillRowsWithConfigs()}.
     *
     * @param cardList   list contains the data of this row.
     * @param rowTitle   the title of this row, taken from the titles array.
     * @param rows       main list of all rows, until the time of creating the row.
     */
    private void addRow(List<Card> cardList, String rowTitle, List<HelpRow> rows) {
        if (cardList.isEmpty()) return;

        HelpRow helpRow = new HelpRow(rowTitle, cardList);
        String[] helpScreenTitles = getResources().getStringArray(R.array.help_screen_titles);
        if (rowTitle.equals(helpScreenTitles[4])/*videos row*/) {
            videosRow = helpRow;
        }
        rows.add(helpRow);
    }

    /**
     * Adding the fixed order of each card, by the its fixed type(item), which holds the data of
     * customer from api call
     *
     * @param cardList      actually keeps the order of insertion till the time of creating each
     * @param qrCodeValue   qrCode data added directly, for popup call support
     * @param cardInfo      item values, according it fill card data accordingly
     */
    private void fillListAccordingTo(List<Card> cardList,
                                     String qrCodeValue,

                                     int cardInfo) {
        if (TextUtils.isEmpty(qrCodeValue)) return;

        Card card = null;
        switch (cardInfo) {
            case Card.CARD_CONTACTS_CALL:
                card = new Card(Card.CARD_TYPE_DEFAULT,
                        getString(R.string.card_item_call),
                        "ic_call",
                        Card.CATEGORY_CONTACTS,
                        Card.CARD_CONTACTS_CALL);
                break;
            case Card.CARD_CONTACTS_EMAIL:
                card = new Card(Card.CARD_TYPE_DEFAULT,
                        getString(R.string.card_item_email),
                        "ic_email3",
                        Card.CATEGORY_CONTACTS,
                        Card.CARD_CONTACTS_EMAIL);
                break;
            case Card.CARD_INFO_FAQ:
                card = new Card(Card.CARD_TYPE_DEFAULT,
                        getString(R.string.card_item_faq),
                        "ic_faq3",
                        Card.CATEGORY_INFO,
                        Card.CARD_INFO_FAQ);
                break;
            case Card.CARD_INFO_MANUAL:
                card = new Card(Card.CARD_TYPE_DEFAULT,
                        getString(R.string.card_item_manual),
                        "ic_manual2",
                        Card.CATEGORY_INFO,
                        Card.CARD_INFO_MANUAL);
                break;
            case Card.CARD_TERMS_CONDITIONS:
                card = new Card(Card.CARD_TYPE_DEFAULT,
                        getString(R.string.card_item_terms),
                        "ic_terms",
                        Card.CATEGORY_TERMS_AND_CONDITIONS,
                        Card.CARD_TERMS_CONDITIONS);
                break;
            case Card.CARD_DEVICE_STATUS:
                card = new Card(Card.CARD_TYPE_DEFAULT,
                        getString(R.string.card_item_status),
                        "ic_status",
                        Card.CATEGORY_PRIVACY,
                        Card.CARD_DEVICE_STATUS);
                card.subTitle = getString(R.string.device_status_subtitle);
                card.clearTitle = getString(R.string.device_status_clear);
                break;
            case Card.CARD_APP_USAGE:
                card = new Card(Card.CARD_TYPE_DEFAULT,
                        getString(R.string.card_item_app),
                        "ic_usage",
                        Card.CATEGORY_PRIVACY,
                        Card.CARD_APP_USAGE);
                card.subTitle = getString(R.string.app_usage_subtitle);
                card.clearTitle = getString(R.string.app_usage_clear);
                break;
        }
        if (card != null) {
            card.qrCodeValue = qrCodeValue;
            cardList.add(card);
        }
    }

    /**
     * Filling each row with its data cards&post-actions for each of them
     *
     * @param helpRow the corresponding row that hold the filled data in form of card-list
     * @return the created and filled row, according the given list of cards inside the
     * passed list object
     */
    private Row createCardRow(HelpRow helpRow) {
        CardPresenterSelector cardPresenterSelector = new CardPresenterSelector(getActivity());
        ArrayObjectAdapter arrayObjectAdapter = new ArrayObjectAdapter(cardPresenterSelector);
        int pos = 0; // positioning index of where the given card in each row
        for (Card card : helpRow.cardList) {
            if (card.cardType != Card.CARD_TYPE_EASY_ACCESS) card.id = pos;
            arrayObjectAdapter.add(card);
            pos++;
        }
        HeaderItem headerItem = new HeaderItem(helpRow.title.toUpperCase());
        return new CardListRow(headerItem, arrayObjectAdapter, helpRow);
    }

    @Override
    public void showVideoScreen(MediaMetaData data) {
        Intent intent = new Intent(getActivity(), PlayVideoActivity.class);
        intent.putExtra("EXTRA_META_DATA", data);
        intent.putExtra("EXTRA_VIDEOS_ROW", videosRow);
        startActivity(intent);
    }

    @Override
    public void showSettingsMenu(Card item, String releaseCycle) {
        final Intent intent = new Intent(getActivity(), BoxControlSettingsActivity.class);
        intent.putExtra("EXTRA_CARD_ITEM", item);
        if (help != null) {
            intent.putExtra(EXTRA_ISALLOWED, item.cardInfo == Card.CARD_APP_USAGE ?
                    help.isShareAppInstallsWithStatusReport() :
                    help.isAllowUserToDisableStatusReport());
        } else {
            intent.putExtra(EXTRA_ISALLOWED, false);
        }
        intent.putExtra(EXTRA_RELEASE_CYCLE, releaseCycle);
        startActivity(intent);
    }

    @Override
    public void showInfoDialog(Card card) {
        card.dialogSubtitle2 = getResources().getString(R.string.paired_code_label, card.pairedCode);
        DialogHelpFragment dialogHelp = DialogHelpFragment.newInstance(card);
        dialogHelp.show(getChildFragmentManager(), "TAG");
    }

    @Override
    public void showInfoMessage() {
        Toast.makeText(getContext(),
                "An error has occurred, try again later.",
                Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showNoNetworkMessage() {
        Toast.makeText(getContext(),
                "Enable network to perform this operation.",
                Toast.LENGTH_SHORT).show();
    }
}
