/*
 * Shows the user's profile page: name, avatar, balance, power and VIP state, plus entries for
 * settings, history, payments, feedback and an offer wall. Displayed values are read from
 * ConfigService. When the fragment resumes or becomes unhidden and the user is logged in, a
 * StringSyncThread request starts. Its reply, tagged 3, reaches handleMessage, which saves it into
 * ConfigService and redraws through refreshUserView. The name and avatar open the login screen for
 * a result, and several entries show a login toast when signed out. initOffers sets the offer
 * wall's user id on every resume but runs the rest of its setup only once per fragment instance.
 */
package com.zaltetec.reader.business.home.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zaltetec.reader.R;
import com.zaltetec.reader.application.ReaderApplication;
import com.zaltetec.reader.business.bookbaoyue.BookBaoYueActivity;
import com.zaltetec.reader.business.common.BaseFragment;
import com.zaltetec.reader.business.feedback.FeedbackActivity;
import com.zaltetec.reader.business.followus.FollowUsActivity;
import com.zaltetec.reader.business.home.EnergyDetailActivity;
import com.zaltetec.reader.business.login.UserLoginActivity;
import com.zaltetec.reader.business.money.BuyRecordsActivity;
import com.zaltetec.reader.business.money.MoneyActivity;
import com.zaltetec.reader.business.money.RechargeActivity;
import com.zaltetec.reader.business.readhistory.BookHistoryActivity;
import com.zaltetec.reader.business.setting.SettingActivity;
import com.zaltetec.reader.business.userinfo.UserInfoActivity;
import com.zaltetec.reader.common.thread.StringSyncThread;
import com.zaltetec.reader.dic.EnumMethodType;
import com.zaltetec.reader.model.service.ConfigService;
import com.zaltetec.reader.util.ImageLoaderUtil;
import com.zaltetec.reader.util.JsonUtil;
import com.zaltetec.reader.util.LogUtil;
import com.zaltetec.reader.util.ResultUtil;
import com.zaltetec.reader.util.StringUtil;
import com.zaltetec.reader.widget.view.CircleImageView;

import org.json.JSONObject;

import app.config.AdManager;
import zk.qdf.adf.os.OffersManager;

public class MineFragment extends BaseFragment implements View.OnClickListener {
    private String TAG = "MineFragment";

    private TextView nameView;
    private TextView moneyView;
    private TextView powerView;
    private TextView vipInfoView;
    private ImageView vipIcon;
    /**
     * Request code used when starting the login screen.
     */
    public static final int REQUEST_CODE_TO_LOGIN = 4;
    /**
     * Holds the latest user-info request. Each requestUserInfo call replaces it.
     */
    private StringSyncThread userInfoThread;

    private CircleImageView avatarView;
    /**
     * Set after the first full initOffers run, so the setup calls happen only once per instance.
     */
    private boolean offersInitialized = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my, null);

        avatarView = (CircleImageView) view.findViewById(R.id.userAvatar);
        avatarView.setOnClickListener(this);
        this.nameView = (TextView) view.findViewById(R.id.userName);
        this.nameView.setOnClickListener(this);
        this.moneyView = (TextView) view.findViewById(R.id.accountMoney);
        this.powerView = (TextView) view.findViewById(R.id.accountPower);
        this.vipInfoView = (TextView) view.findViewById(R.id.vipInfo);
        this.vipIcon = (ImageView) view.findViewById(R.id.vipIcon);

        View settingPanel = view.findViewById(R.id.setting);
        settingPanel.setOnClickListener(this);
        
        View userAvatar = view.findViewById(R.id.userAvatar);
        userAvatar.setOnClickListener(this);

        View readHistory = view.findViewById(R.id.readHistory);
        readHistory.setOnClickListener(this);
        View followUs = view.findViewById(R.id.followUs);
        followUs.setOnClickListener(this);
        View account = view.findViewById(R.id.account);
        account.setOnClickListener(this);

        View userInfo = view.findViewById(R.id.userInfo);
        userInfo.setOnClickListener(this);
        View withdraw = view.findViewById(R.id.withdraw);
        withdraw.setOnClickListener(this);
        View month = view.findViewById(R.id.month);
        month.setOnClickListener(this);
        View rechargeHistory = view.findViewById(R.id.rechargeHistory);
        rechargeHistory.setOnClickListener(this);
        View feedback = view.findViewById(R.id.feedback);
        feedback.setOnClickListener(this);
        View offerWall = view.findViewById(R.id.offerWall);
        offerWall.setOnClickListener(this);
        View power = view.findViewById(R.id.power);
        power.setOnClickListener(this);


        // Draws the name and avatar from stored values before any network reply arrives.
        refreshHeader();
        
        // The offerWall config flag, false by default, shows or hides both the entry and the
        // view_gap spacer.
        boolean showOfferWall = ConfigService.getBooleanValue("offerWall", false);
        offerWall.setVisibility(showOfferWall ? View.VISIBLE : View.GONE);
        View view_gap = view.findViewById(R.id.view_gap);
        view_gap.setVisibility(showOfferWall ? View.VISIBLE : View.GONE);

        return view;
    }

    private void refreshHeader() {
        // An empty stored name shows a fixed guest label. Unlike refreshUserView, this method does
        // not check the user id.
        String nickName = ConfigService.getStringValue("userName");
        if (StringUtil.strIsNull(nickName))
            this.nameView.setText("游客");
        else
            this.nameView.setText(nickName);
        String avatarUrl = ConfigService.getStringValue("userIcon");
        loadAvatar(avatarUrl);
    }

    private void openLogin()
    {
        Intent intent = new Intent(getActivity(), UserLoginActivity.class);
        // Starts the login screen for a result under REQUEST_CODE_TO_LOGIN.
        startActivityForResult(intent, REQUEST_CODE_TO_LOGIN);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Login rules differ by entry. Name and avatar open login only when signed out, and
        // userInfo opens login instead of the profile. account, withdraw, rechargeHistory,
        // feedback and offerWall show a need-login toast instead. setting, power, followUs,
        // readHistory and month open without a login check.
        switch (id) {
        case R.id.userName:
            if (!isLogin()) {
                openLogin();
            }
            break;

        case R.id.userAvatar:
            if (!isLogin()) {
                openLogin();
            }
            break;
        case R.id.setting:
            startActivity(new Intent(getActivity(), SettingActivity.class));
            break;

        case R.id.userInfo:
            if (isLogin())
                startActivity(new Intent(getActivity(), UserInfoActivity.class));
            else
                openLogin();
            break;

        case R.id.account: {
            if (!isLogin()) {
                showToast(getString(R.string.need_login_tip));
                break;
            }

            Intent newIntend = new Intent(getActivity(), MoneyActivity.class);
            startActivity(newIntend);
            break;
        }

        case R.id.withdraw: {
            if (!isLogin()) {
                showToast(getString(R.string.need_login_tip));
                break;
            }
            Intent newIntend = new Intent(getActivity(), RechargeActivity.class);
            startActivity(newIntend);

            break;
        }
            
        case R.id.power: {
            Intent newIntend = new Intent();
            newIntend.setClass(getActivity(), EnergyDetailActivity.class);
            startActivity(newIntend);
            break;
        }

        case R.id.followUs:
            startActivity(new Intent(getActivity(), FollowUsActivity.class));
            break;

        case R.id.readHistory: {
            Intent newIntend = new Intent(getActivity(), BookHistoryActivity.class);
            startActivity(newIntend);
            break;
        }


        case R.id.rechargeHistory: {
            if (!isLogin()) {
                showToast(getString(R.string.need_login_tip));
                // return ends onClick here just as break would, since nothing follows the switch.
                return;
            }
            Intent newIntend = new Intent(getActivity(), BuyRecordsActivity.class);
            startActivity(newIntend);
            break;
        }

        case R.id.feedback: {
            if (!isLogin()) {
                showToast(getString(R.string.need_login_tip));
                return;
            }

            Intent newIntend = new Intent(getActivity(), FeedbackActivity.class);
            startActivity(newIntend);
            break;
        }
        case R.id.month: {
            Intent newIntend = new Intent(getActivity(), BookBaoYueActivity.class);
            startActivity(newIntend);
            break;
        }
        case R.id.offerWall: {
            if (!isLogin()) {
                showToast(getString(R.string.need_login_tip));
                return;
            }

            OffersManager.getInstance(getActivity()).showOffersWall();

            break;
        }
        default:
            break;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        String content = (String) msg.obj;
        JSONObject result = JsonUtil.getJSONObject(content);
        Log.d(TAG, "handleMessage " + result);
        switch (msg.what) {
            case 3: {
                if (ResultUtil.isSuccess(result)) {
                    updateUserInfo(JsonUtil.getJSONObject(result, "data"));
                }
            }
        }
        return true;
    }

    private void updateUserInfo(JSONObject data) {
        // A reply without data changes nothing.
        if (data == null)
            return;
        Log.d(TAG, "refreshUserInfo " + data);
        String nick = JsonUtil.getString(data, "userName");
        String icon = JsonUtil.getString(data, "userIcon");
        // The balance is kept in hundredths and rounded, so 12.5 becomes 1250. refreshUserView
        // shows that integer as it is.
        int money = (int) Math.round(JsonUtil.getDouble(data, "userBalance") * 100);
        int power = JsonUtil.getInt(data, "physicalPower");
        boolean vip = JsonUtil.getBoolean(data, "isVip");

        // Values are saved before refreshUserView runs, because that method reads them back from
        // ConfigService rather than from data.
        ConfigService.saveValue("userIcon", icon);
        ConfigService.saveValue("userName", nick);
        ConfigService.saveValue("userLeftMoney", money);
        ConfigService.saveValue("userLeftPower", power);
        ConfigService.saveValue("userIsVip", vip);

        JSONObject userVipInfo = JsonUtil.getJSONObject(data, "userVip");
        // The VIP flag ends up stored under both userIsVip and vip.
        ConfigService.saveValue("vip", vip);
        // vipInfo is shown directly and never stored.
        vipInfoView.setText(JsonUtil.getString(data, "vipInfo"));
        refreshUserView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Fetches again only when the fragment becomes visible, not when it is hidden.
        if (!hidden) {
            requestUserInfo();
        }
    }

    private void requestUserInfo() {
        String sessionId = ReaderApplication.getInstance().getUserSd();
        // No request is sent for a signed-out user.
        if (isLogin()){
            // The session id goes in as the sd query parameter. 3 is the message code that
            // handleMessage matches.
            userInfoThread = new StringSyncThread(handler, "/1/accounts/i" + "?channel=2&sd=" + sessionId,
                    3);
            userInfoThread.execute(new EnumMethodType[0]);
        }
    }

    private void refreshUserView() {
        int userId = ReaderApplication.getInstance().getUserId();
        String userName = ConfigService.getStringValue("userName");
        // A missing name or a user id of 0 counts as a guest. Money, power and the VIP icon are
        // then cleared.
        if (StringUtil.strIsNull(userName) || userId == 0) {
            showGuestView();
            return;
        }

        this.nameView.setText(userName);
        String avatarUrl = ConfigService.getStringValue("userIcon");
        // An empty icon URL shows the bundled default avatar instead of loading one.
        if (StringUtil.strNotNull(avatarUrl)) {
            loadAvatar(avatarUrl);
        } else {
            this.avatarView.setImageResource(R.drawable.fm_user_default_avatar);
        }

        int money = ConfigService.getIntValue("userLeftMoney");
        moneyView.setText(money + "");

        int power = ConfigService.getIntValue("userLeftPower");
        this.powerView.setText(power + "");

        boolean vip = ConfigService.getBooleanValue("userIsVip");
        // INVISIBLE rather than GONE keeps the icon's space in the layout when the user is not
        // VIP.
        if (vip) {
            vipIcon.setVisibility(View.VISIBLE);
        } else {
            vipIcon.setVisibility(View.INVISIBLE);
        }
    }

    private void loadAvatar(String avatarUrl) {
        // Loads through the shared ImageLoader with the user-icon display options.
        ImageLoader.getInstance().displayImage(avatarUrl, avatarView, ImageLoaderUtil.getUserIconDisplayImageOptions());
    }

    /**
     * Resets every header field to guest values and shows a fixed prompt in place of the name.
     */
    private void showGuestView() {
        this.nameView.setText("点击登录");
        this.avatarView.setImageResource(R.drawable.fm_user_default_avatar);
        this.moneyView.setText("0");
        this.powerView.setText("0");
        this.vipIcon.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The request is asynchronous, so refreshUserView first draws the stored values and
        // handleMessage redraws when the reply arrives.
        requestUserInfo();
        refreshUserView();
        
        initOffers();
    }

    private void initOffers() {
        // The user id is passed on every resume, so a later login binds the offer wall to the new id.
        int userId = ReaderApplication.getInstance().getUserId();
        OffersManager.getInstance(getActivity()).setCustomUserId(userId + "");
        // Everything after this line runs at most once per fragment instance.
        if (offersInitialized )
            return;
        LogUtil.logd(TAG, "userId=" + userId);
        // Setup goes in sequence: server callbacks are turned on, AdManager is initialised, then
        // the offers launch hook is called.
        OffersManager.getInstance(getActivity()).setUsingServerCallBack(true);
        AdManager.getInstance(getActivity()).init("YOUR_APP_ID", "YOUR_APP_SECRET", false, false);
        OffersManager.getInstance(getActivity()).onAppLaunch();
        // Set only after every setup call has returned, so if one throws, the next resume tries
        // the setup again.
        offersInitialized = true;
        
    }

}
