/*
 * Resets a member's password using a phone number, an SMS code and a new password. It follows the
 * same code flow as registration: the phone is checked first, a code of type 2 is requested, and
 * the code button counts down 60 seconds through a Timer and verifyHandler. An SMS observer fills
 * the code field while the screen is open and is removed in onDestroy. On success the response is
 * saved as member data, the user centre is told to refresh, and the screen returns RESULT_OK with
 * its start intent.
 */
package com.meldavan.qiguanbang.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import com.selvovex.android.widget.edittext.CleanableEditText;
import com.meldavan.qiguanbang.R;
import com.meldavan.qiguanbang.action.base.SimpleCallBackListener;
import com.meldavan.qiguanbang.action.login.CodeActionImpl;
import com.meldavan.qiguanbang.action.login.LoginAction;
import com.meldavan.qiguanbang.action.login.LoginActionImpl;
import com.meldavan.qiguanbang.action.login.RegisterAction;
import com.meldavan.qiguanbang.action.login.RegisterActionImpl;
import com.meldavan.qiguanbang.common.MerchantActivity;
import com.meldavan.qiguanbang.entity.Member;
import com.meldavan.qiguanbang.observer.ReadSmsContent;
import com.meldavan.qiguanbang.service.ServiceFactory;
import com.meldavan.qiguanbang.service.SimpleJsonResponseHandler;
import com.meldavan.qiguanbang.service.login.MerchantRegisterServiceImpl;
import com.meldavan.qiguanbang.service.login.SaveMemberInfoServiceImpl;

import java.util.Timer;
import java.util.TimerTask;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.simple.eventbus.EventBus;

@EActivity(R.layout.activity_reset_password)
public class ResetPasswordActivity extends MerchantActivity {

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
    @ViewById(R.id.submit_btn)
    protected Button submitBtn;

    private LoginAction loginAction;
    private RegisterAction registerAction;
    private CodeActionImpl codeAction;

    protected MerchantRegisterServiceImpl registerService;

    protected Timer timer;

    protected String phone;
    protected String code;
    protected String password;

    /**
     * Registered in initListener and unregistered in onDestroy.
     */
    private ReadSmsContent readSmsContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNeedWeakUpAddGold(false);
        loginAction = new LoginActionImpl(this);
        registerAction = new RegisterActionImpl(this);
        codeAction = new CodeActionImpl(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the observer added in initListener.
        getContentResolver().unregisterContentObserver(readSmsContent);
        // Stops a countdown still running.
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    protected void initData() {
        super.initData();
        titleTv.setText(R.string.reset_password_activity_title);
    }

    @Override
    protected void initListener() {
        super.initListener();
        readSmsContent = new ReadSmsContent(new Handler(), ResetPasswordActivity.this,codeEt);
        getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, readSmsContent);

        passwordBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // The selection is saved before the input type changes and restored afterwards,
                // because the change moves the cursor.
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

    @Click(R.id.code_btn)
    protected void onVerificationBtn() {
        // The final local is needed by the anonymous callback; it shadows the phone field.
        final String phone = phoneEt.getText().toString();

        // As on the register screen, success means the number is registered: only then is the
        // code sent. Any failure is shown as an unregistered number.
        registerAction.checkPhone(phone, new SimpleCallBackListener<SimpleJsonResponseHandler>() {
            @Override
            public void onSuccess(SimpleJsonResponseHandler handler) {

                getCode(phone);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                makeToast("该手机号尚未注册");
            }
        });
    }

    private void getCode(String mPhone) {

        // The countdown starts before the request, so the button locks even if the request fails.
        startVerificationTimer();
        // Type 2 is passed here; the register screen passes 1 for its code.
        codeAction.getCode(mPhone, 2, new SimpleCallBackListener<SimpleJsonResponseHandler>() {
            @Override
            public void onSuccess(SimpleJsonResponseHandler simpleJsonResponseHandler) {
                makeToast(R.string.register_get_verification_complete_hint);
            }
        });
    }


    protected void startVerificationTimer() {
        codeBtn.setClickable(false);
        codeBtn.setSelected(true);

        if (timer == null) {
            timer = new Timer("");
        }
        // The first tick sends 59 at once and the last sends 0 about 59 seconds later, one per
        // second.
        timer.schedule(new TimerTask() {

            int releaseTime = 60;

            @Override
            public void run() {

                releaseTime--;
                // Runs on the Timer thread, so the seconds left travel to the UI thread as
                // msg.what.
                verifyHandler.sendEmptyMessage(releaseTime);
            }
        }, 0, 1000);
    }

    /**
     * Built at field initialisation on the main thread, so it can update codeBtn.
     */
    private Handler verifyHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            int time = msg.what;
            codeBtn.setText(time + "秒后重新获取");

            // At 0 the timer is cancelled and cleared so a later tap creates a new one, and the
            // button is unlocked.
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

    @Click(R.id.submit_btn)
    protected void resetPassword() {

        // Values are sent as typed; nothing here checks for empty input.
        String phone = phoneEt.getText().toString();
        String code = codeEt.getText().toString();
        String password = passwordEt.getText().toString();

        // Only onSuccess is handled; failures are left to SimpleCallBackListener.
        loginAction.resetPassword(phone, code, password, new SimpleCallBackListener<SimpleJsonResponseHandler>() {
            @Override
            public void onSuccess(SimpleJsonResponseHandler handler) {
                //保存重置密码后返回的用户数据
                SaveMemberInfoServiceImpl saveService = ServiceFactory.getSaveMemberInfoServiceImpl();
                // Passes handler.getResponse(), whereas login and register pass getParsedItem()
                // from a MemberJsonHandler.
                saveService.saveMemberData(handler.getResponse());
                // The member is now logged in, so the user centre refreshes as after login.
                EventBus.getDefault().post(new Member(), "UPDATE_USER_CENTER_FRAGMENT");
                makeToast(R.string.reset_password_reset_succeed_hint);

                // Returns the intent the caller used to start this screen, so its extras come back
                // with RESULT_OK.
                Intent intent = getIntent();
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });

    }

}
