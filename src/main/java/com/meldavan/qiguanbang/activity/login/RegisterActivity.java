/*
 * Registers a new member with a name, phone number, SMS code, password and a terms checkbox.
 * Tapping the code button first checks the phone with the server; a code is requested only when
 * that check fails with error 100. A 60-second countdown then runs on a Timer thread and reaches
 * the button through verifyHandler. While the screen is open, the SMS content provider is watched
 * through ReadSmsContent, which is given the code field. On successful registration the member
 * data is saved, the user centre is told to refresh and the screen finishes with result 21.
 */
package com.meldavan.qiguanbang.activity.login;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.selvovex.android.widget.edittext.CleanableEditText;
import com.meldavan.qiguanbang.MerchantApplication;
import com.meldavan.qiguanbang.R;
import com.meldavan.qiguanbang.action.base.SimpleCallBackListener;
import com.meldavan.qiguanbang.action.login.CodeActionImpl;
import com.meldavan.qiguanbang.action.login.RegisterAction;
import com.meldavan.qiguanbang.action.login.RegisterActionImpl;
import com.meldavan.qiguanbang.activity.web.WebViewActivity_;
import com.meldavan.qiguanbang.common.MerchantActivity;
import com.meldavan.qiguanbang.entity.Member;
import com.meldavan.qiguanbang.observer.ReadSmsContent;
import com.meldavan.qiguanbang.service.ServiceFactory;
import com.meldavan.qiguanbang.service.SimpleJsonResponseHandler;
import com.meldavan.qiguanbang.service.Urls;
import com.meldavan.qiguanbang.service.login.SaveMemberInfoServiceImpl;
import com.meldavan.qiguanbang.service.member.MemberJsonHandler;

import java.util.Timer;
import java.util.TimerTask;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.simple.eventbus.EventBus;

@EActivity(R.layout.activity_register)
public class RegisterActivity extends MerchantActivity {

    @ViewById(R.id.name_et)
    protected CleanableEditText nameEt;
    @ViewById(R.id.phone_et)
    protected CleanableEditText phoneEt;
    @ViewById(R.id.code_et)
    protected CleanableEditText codeEt;
    @ViewById(R.id.password_et)
    protected CleanableEditText passwordEt;
    @ViewById(R.id.password_btn)
    protected ToggleButton passwordBtn;
    @ViewById(R.id.code_btn)
    protected Button codeBtn;
    @ViewById(R.id.register_btn)
    protected Button registerBtn;
    @ViewById(R.id.sheet_img)
    protected ImageView sheetImg;
    @ViewById(R.id.sheet_tv)
    protected TextView sheetTv;

    /**
     * 注册请求处理类
     */
    protected RegisterAction registerAction;
    protected CodeActionImpl codeAction;

    /**
     * Created on demand by startVerificationTimer and set back to null when the countdown reaches
     * 0, so a non-null value means a countdown may still be running.
     */
    protected Timer timer;

    protected String phone;
    protected String name;
    protected String code;
    protected String password;
    /**
     * updateData overwrites this from sheetImg's selected state before each register call;
     * initView selects the image, so the box starts ticked.
     */
    protected boolean isRead = true;
    /**
     * Registered in initListener and removed in onDestroy.
     */
    private ReadSmsContent readSmsContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setNeedWeakUpAddGold(false);
        registerAction = new RegisterActionImpl(this);
        codeAction = new CodeActionImpl(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getContentResolver().unregisterContentObserver(readSmsContent);
        // Stops a countdown still running.
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    protected void initView() {
        titleTv.setText(getString(R.string.register_activity_title));
        setSheetTxtSpan();
        sheetImg.setSelected(true);
    }

    @Override
    protected void initListener() {
        super.initListener();
        //短信监听读取
        readSmsContent = new ReadSmsContent(new Handler(), this,codeEt);
        //注册短信变化监听
        getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, readSmsContent);

        passwordBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                int textSelection = passwordEt.getSelectionStart();
                if (isChecked) {
                    passwordEt.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    passwordEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                passwordEt.setSelection(textSelection);
            }
        });
    }

    /**
     * @desc 设置用户协议文字显示样式
     */
    protected void setSheetTxtSpan() {

        String sheet = getString(R.string.register_activity_sheet);
        final String toEdit = getString(R.string.register_activity_sheet_span);
        final String url = Urls.getTermsOfServiceUrl();

        // indexOf gives -1 when the link text is not inside the sheet text, and setSpan would then
        // throw, so both strings must match in every language. If toEdit starts at index 4 and has
        // 4 characters, the span covers 4 to 8.
        int start = sheet.indexOf(toEdit);
        int end = start + toEdit.length();

        SpannableString spanText = new SpannableString(sheet);
        // The span is drawn underlined in the theme colour and opens the terms URL in
        // WebViewActivity, titled with the link text.
        spanText.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(true);
                ds.setColor(getResources().getColor(R.color.theme_color));
            }

            @Override
            public void onClick(View widget) {
                WebViewActivity_.intent(RegisterActivity.this)
                        .title(toEdit)
                        .url(url)
                        .start();
            }
        }, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        sheetTv.setText(spanText);
        // Without LinkMovementMethod the TextView does not pass taps on to the ClickableSpan.
        sheetTv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Click(R.id.code_btn)
    protected void getVerificationCode() {
        phone = phoneEt.getText().toString();

        // A successful check sends no code and only shows the server's message. Only errorCode 100
        // goes on to getCode; any other error shows its message.
        registerAction.checkPhone(phone, new SimpleCallBackListener<SimpleJsonResponseHandler>() {
            @Override
            public void onSuccess(SimpleJsonResponseHandler handler) {

                makeToast(handler.getMessage());
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                if (errorCode == 100) {
                    getCode(phone);
                } else {
                    makeToast(errorMsg);
                }
            }
        });
    }

    protected void getCode(String mPhone) {

        // The countdown starts before the request, so the button stays locked even if sending
        // fails; type 1 is passed here, while the reset screen passes 2.
        startVerificationTimer();
        codeAction.getCode(mPhone, 1, new SimpleCallBackListener<SimpleJsonResponseHandler>() {
            @Override
            public void onSuccess(SimpleJsonResponseHandler simpleJsonResponseHandler) {
                makeToast(R.string.register_get_verification_complete_hint);
            }
        });
    }

    @Click(R.id.sheet_img)
    protected void switchSheetImgStatus() {

        // Only toggles the image; the value is read later in updateData.
        sheetImg.setSelected(!sheetImg.isSelected());
    }

    protected void startVerificationTimer() {
        codeBtn.setClickable(false);
        codeBtn.setSelected(true);

        // After a finished countdown timer is null, so each new countdown gets a fresh Timer.
        if (timer == null) {
            timer = new Timer("");
        }
        // Delay 0 and period 1000 ms: the first run sends 59 at once, then 58 and so on, so the 0
        // message arrives about 59 seconds later.
        timer.schedule(new TimerTask() {

            int releaseTime = 60;

            @Override
            public void run() {

                releaseTime--;
                // run executes on the Timer thread, so the seconds left go to the Handler as
                // msg.what instead of touching the button here.
                verifyHandler.sendEmptyMessage(releaseTime);
            }
        }, 0, 1000);
    }

    /**
     * Created during field initialisation on the main thread, so handleMessage may update codeBtn.
     */
    private Handler verifyHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            int time = msg.what;
            codeBtn.setText(time + "秒后重新获取");

            // At 0 the timer is cancelled and cleared so the next startVerificationTimer builds a
            // new one; the button is then unlocked with the retry text.
            if (time == 0) {
                timer.cancel();
                timer.purge();
                timer = null;

                codeBtn.setClickable(true);
                codeBtn.setSelected(false);
                codeBtn.setText("重新获取");
            }
        }
    };

    @Click(R.id.register_btn)
    protected void onRegisterBtn() {

        updateData();

        // isRead is not checked here; it is sent along with the other fields, and only onSuccess
        // is handled.
        registerAction.register(name, phone, code, password, isRead, new SimpleCallBackListener<MemberJsonHandler>() {
            @Override
            public void onSuccess(MemberJsonHandler handler) {
                SaveMemberInfoServiceImpl saveService = ServiceFactory.getSaveMemberInfoServiceImpl();
                saveService.saveMemberData(handler.getParsedItem());
                EventBus.getDefault().post(new Member(), "UPDATE_USER_CENTER_FRAGMENT");
                MerchantApplication.destoryActivity();
                makeToast(R.string.register_succeed_hint);

                Intent intent = new Intent();
                // 21 is the result code MerchantLoginActivity treats as success; the new intent
                // carries no extras.
                setResult(21, intent);
                finish();
            }
        });

    }

    /**
     * @desc 更新成员变量数据
     **/
    private void updateData() {
        name = nameEt.getText().toString();
        phone = phoneEt.getText().toString();
        code = codeEt.getText().toString();
        password = passwordEt.getText().toString();
        isRead = sheetImg.isSelected();
    }

}
